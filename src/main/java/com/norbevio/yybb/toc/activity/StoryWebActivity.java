package com.norbevio.yybb.toc.activity;

public class StoryWebActivity extends BaseActivity {
	@Override
	public void inits() {
	}
}
