package com.norbevio.yybb.toc.activity;

public class AskQuestion extends BaseActivity {
	@Override
	public void inits() {
	}
}
