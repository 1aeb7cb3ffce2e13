package com.norbevio.yybb.toc.activity;

public class AccountLogin extends BaseActivity {
	@Override
	public void inits() {
	}
}
