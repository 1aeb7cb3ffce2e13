/*
 * Converts dp sizes to pixels.
 */
package com.norbevio.yybb.toc.utils;

import android.content.Context;

/**
 * 单位换算
 */
public class Convert {

	/**
	 * dp 转为 px，按屏幕密度四舍五入。
	 */
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// For example, 3 dp at density 1.5: 4.5 + 0.5 = 5.0, cast to 5.
		return (int) (dp * density + 0.5f);
	}
}
