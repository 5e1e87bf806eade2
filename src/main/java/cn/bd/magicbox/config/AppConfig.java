/*
 * Reads the app settings from the direct child elements of one XML node. Tags are matched by
 * exact, case-sensitive name, and each text value is passed through StringUtils.normalize. appid
 * and titleBar are parsed as integers, and each module element adds one to a count. Only some of
 * the fields have getters.
 */
package cn.bd.magicbox.config;

import cn.bd.magicbox.util.StringUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class AppConfig {
	private String packageName;
	private String versionCode;
	private String versionName;
	/**
	 * Stays 0 when the appid tag is absent or empty.
	 */
	private int appId;
	private String appName;
	private String mainUrl;
	private int titleBar;

	private String umengAppKey;
	private String umengSecret;
	private String channels;
	private String adUrl;
	/**
	 * Counts module elements; it is never reset, so it keeps adding across calls.
	 */
	private int moduleCount;

	public final int getAppId() {
		return appId;
	}

	/**
	 * Reading assigns fields in place: with repeated tags the last one wins, and a second call on
	 * the same object overwrites values while moduleCount keeps growing.
	 */
	public final void loadFromNode(Node node) {
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			// Text, comment and other non-element children are skipped.
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				if ("package".equals(childNode.getNodeName())) {
					packageName = StringUtils
							.normalize(childNode.getTextContent());
				} else if ("versionCode".equals(childNode.getNodeName())) {
					versionCode = StringUtils
							.normalize(childNode.getTextContent());
				} else if ("versionName".equals(childNode.getNodeName())) {
					versionName = StringUtils
							.normalize(childNode.getTextContent());
				} else if ("appid".equals(childNode.getNodeName()) && childNode.hasChildNodes()) {
					// An empty number tag is skipped; parseInt throws NumberFormatException on
					// non-numeric text, which aborts the rest of the loading.
					appId = Integer.parseInt(StringUtils
							.normalize(childNode.getTextContent()));
				} else if ("appname".equals(childNode.getNodeName())) {
					appName = StringUtils
							.normalize(childNode.getTextContent());
				} else if ("mainurl".equals(childNode.getNodeName())) {
					mainUrl = StringUtils
							.normalize(childNode.getTextContent());
				} else if ("titleBar".equals(childNode.getNodeName()) && childNode.hasChildNodes()) {
					// Parsed in the same way as appid; when the tag is missing or empty, titleBar
					// keeps its default of 0.
					titleBar = Integer.parseInt(StringUtils
							.normalize(childNode.getTextContent()));
				} else if ("umengappkey".equals(childNode.getNodeName())) {
					umengAppKey = StringUtils.normalize(childNode.getTextContent());
				} else if ("umengsecret".equals(childNode.getNodeName())) {
					umengSecret = StringUtils.normalize(childNode.getTextContent());
				} else if ("channels".equals(childNode.getNodeName())) {
					channels = StringUtils.normalize(childNode.getTextContent());
				} else if ("adurl".equals(childNode.getNodeName())) {
					adUrl = StringUtils.normalize(childNode.getTextContent());
				} else if ("module".equals(childNode.getNodeName())) {
					// Content is ignored, so three module tags give a count of 3.
					moduleCount++;
				}
			}
		}
	}

	public final String getMainUrl() {
		return mainUrl;
	}

	public final int getTitleBar() {
		return titleBar;
	}

	public final String getAdUrl() {
		return adUrl;
	}

	public final int getModuleCount() {
		return moduleCount;
	}
}
