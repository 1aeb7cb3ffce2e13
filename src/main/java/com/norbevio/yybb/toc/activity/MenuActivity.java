package com.norbevio.yybb.toc.activity;

public class MenuActivity extends BaseActivity {
	@Override
	public void inits() {
	}
}
