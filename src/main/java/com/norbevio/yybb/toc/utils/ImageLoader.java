package com.norbevio.yybb.toc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.norbevio.yybb.toc.R;

/**
 * 网络图片加载，全应用一个实例。
 */
public class ImageLoader {

	private static ImageLoader instance;
	private final BitmapUtils bitmapUtils;

	private ImageLoader(Context context) {
		bitmapUtils = new BitmapUtils(context);
		// a recycled row shows the default picture, not the last one, until its own arrives
		bitmapUtils.configDefaultLoadingImage(R.drawable.defaultimg902);
	}

	/**
	 * Synchronized so that two first calls cannot build two instances.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the shared instance does not hold an activity;
			// the given context is used only when there is none.
			Context app = context.getApplicationContext();
			instance = new ImageLoader(app != null ? app : context);
		}
		return instance;
	}

	/**
	 * Loads the picture at url into the view; an empty url leaves the view as it is. Call on the
	 * main thread.
	 */
	public void addTask(String url, ImageView view) {
		if (TextUtils.isEmpty(url) || view == null) {
			return;
		}
		bitmapUtils.display(view, url);
	}
}
