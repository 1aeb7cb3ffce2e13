package com.norbevio.yybb.toc.activity;

public class Main20150723 extends BaseActivity {
	@Override
	public void inits() {
	}
}
