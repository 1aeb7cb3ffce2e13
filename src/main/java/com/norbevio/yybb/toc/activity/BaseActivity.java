package com.norbevio.yybb.toc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 界面基类：onCreate 里调用 inits()，由子类设置界面和数据。
 */
public abstract class BaseActivity extends Activity {

	/**
	 * This activity, for the code that needs a Context.
	 */
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, since initLayout() and inits() may use mContext.
		mContext = this;
		initLayout();
		// Runs after initLayout(), so a subclass finds the base layout's views already bound.
		inits();
	}

	/**
	 * Runs before inits(); a base class that brings its own layout sets it here. Does nothing by
	 * default.
	 */
	protected void initLayout() {
	}

	/**
	 * Sets up the screen: its layout, views and first data.
	 */
	public abstract void inits();
}
