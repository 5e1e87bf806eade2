package cn.bd.magicbox.load;

import cn.bd.magicbox.abs.BaseModel;

/**
 * One splash ad of the feed.
 */
public final class AdInfo extends BaseModel {
	/**
	 * Text fields the feed leaves out are stored as empty strings, not null.
	 */
	public String title;
	public String imageUrl;
	public String linkUrl;
	public String clickUrl;
	public String impressionUrl;
	/** Seconds the splash shows the ad. */
	public int duration;
}
