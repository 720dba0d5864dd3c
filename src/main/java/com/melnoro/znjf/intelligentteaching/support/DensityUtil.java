/*
 * Converts dp to pixels with the screen density and rounds half up; dpToPx is the same call. For
 * example, 15 dp at density 1.5 gives 22.5, plus 0.5, which is 23.
 */
package com.melnoro.znjf.intelligentteaching.support;

import android.content.Context;

public class DensityUtil {

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		return dp2px(context, dp);
	}
}
