package com.norbevio.yybb.toc.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问时选中的图片
 */
public class Bimp {

	/**
	 * The pictures picked for the question being written, in the order picked.
	 */
	public static List<Bitmap> tempSelectBitmap = new ArrayList<Bitmap>();

	/**
	 * How many pictures are picked; kept in step with tempSelectBitmap by its users.
	 */
	public static int max = 0;
}
