package com.norbevio.yybb.toc.activity;

public class WebActivity extends BaseActivity {
	@Override
	public void inits() {
	}
}
