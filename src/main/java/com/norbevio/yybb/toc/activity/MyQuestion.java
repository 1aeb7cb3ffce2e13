package com.norbevio.yybb.toc.activity;

public class MyQuestion extends BaseActivity {
	@Override
	public void inits() {
	}
}
