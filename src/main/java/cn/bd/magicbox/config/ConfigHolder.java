package cn.bd.magicbox.config;

/**
 * Holds the AppConfig object during the whole running of app.
 */
public final class ConfigHolder {
	/**
	 * Static and unguarded; it reads as null until something assigns it.
	 */
	public static AppConfig config;
}
