/*
 * Shows a web page: either the "url" extra as given, or, for flag 0 or 1, a server page built from
 * host, version and the signed-in user's uid and token, with a matching title.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.widget.Navigation;

/**
 * 网页：extra "url" 原样打开；"flag" 0 为预约页，1 为萝卜币页（都带上登录用户）。
 */
public class WebActivity extends BaseActivity {

	@Override
	public void inits() {
		setContentView(R.layout.web_activity);
		Navigation navigation = (Navigation) findViewById(R.id.navigation);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebActivityWebViewClient(this));

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		// -1 means no flag was passed, so the url extra is loaded unchanged.
		int flag = intent.getIntExtra("flag", -1);
		if (flag == 0 || flag == 1) {
			// the callers check the sign-in first
			url = Constants.host + Constants.version
					+ (flag == 0 ? "/mine/appointment/" : Constants.Url.Get.myBenefits)
					+ "?uid=" + MMApp.user.uid + "&user_token=" + MMApp.user.user_token;
			// A title is set only for the built pages.
			navigation.setTitle(flag == 0 ? "预约咨询" : "我的萝卜币");
		}
		webview.loadUrl(url);
	}
}
