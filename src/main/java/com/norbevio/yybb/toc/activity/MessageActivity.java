package com.norbevio.yybb.toc.activity;

public class MessageActivity extends BaseActivity {
	@Override
	public void inits() {
	}
}
