/*
 * Display-metric helpers. dp2px rounds by adding 0.5 before truncating, so 3dp at density 1.5
 * gives 5 px.
 */
package cn.bd.magicbox.util;

import android.content.Context;

public final class DimenUtils {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
