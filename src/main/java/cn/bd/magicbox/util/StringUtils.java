package cn.bd.magicbox.util;

public final class StringUtils {

	public static boolean isEmpty(String text) {
		// Null and zero length count as empty; whitespace-only text does not.
		return text == null || text.length() == 0;
	}

	/**
	 * Trims the text read from a config tag; null stays null.
	 */
	public static String normalize(String text) {
		return text == null ? null : text.trim();
	}
}
