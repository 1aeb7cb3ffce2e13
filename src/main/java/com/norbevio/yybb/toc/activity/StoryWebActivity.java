/*
 * Opens a story's URL in a WebView and records the story's aid as read in DBAdapter. When opened
 * with a "searchBack" extra it shows a search box. search returns the trimmed keyword as "str"
 * with RESULT_OK and closes, so the caller gets it in onActivityResult. showMenu passes aid, url,
 * title and desc on to MenuActivity.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.data.DBAdapter;

/**
 * 宝典详情：打开文章页并记为已读；从搜索结果打开时（"searchBack"）带一个搜索框，搜索词交回搜索页。
 */
public class StoryWebActivity extends BaseActivity {
	private EditText keyword;

	@Override
	public void inits() {
		setContentView(R.layout.story_web);
		Intent intent = getIntent();
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new StoryWebViewClient(this));
		webview.setWebChromeClient(new StoryWebChromeClient(this));
		webview.loadUrl(intent.getStringExtra("url"));
		// StoryAdapter shows no new mark for a read story
		DBAdapter.getInstance(this).insertStoryRead(intent.getStringExtra("aid"));

		((TextView) findViewById(R.id.commentNum)).setText("评论 " + intent.getStringExtra("commentNum"));
		keyword = (EditText) findViewById(R.id.keyword);
		// Only the extra's presence is checked; any value shows the box.
		if (intent.getStringExtra("searchBack") != null) {
			findViewById(R.id.searchLL).setVisibility(View.VISIBLE);
		}
	}

	/** 搜索：关键词交回 StorySearchActivity */
	public void search(View v) {
		String str = keyword.getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			MMApp.showToast("请输入搜索内容");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("str", str));
		finish();
	}

	/** 菜单：分享和收藏 */
	public void showMenu(View v) {
		Intent in = getIntent();
		Intent intent = new Intent(this, MenuActivity.class);
		intent.putExtra("aid", in.getStringExtra("aid"));
		intent.putExtra("url", in.getStringExtra("url"));
		intent.putExtra("title", in.getStringExtra("title"));
		intent.putExtra("desc", in.getStringExtra("desc"));
		startActivity(intent);
	}
}
