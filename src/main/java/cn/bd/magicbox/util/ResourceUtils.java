package cn.bd.magicbox.util;

import android.content.Context;

/**
 * Looks resources up by name, so that no code depends on a generated R class.
 */
public final class ResourceUtils {

	private static int getIdentifier(Context context, String name, String type) {
		// Returns 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static String getString(Context context, String name) {
		// A missing name gives id 0, for which getString throws Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}
}
