/*
 * Dialog-style menu for the story given in the extras. It can share the story's link to a WeChat
 * chat or add it to and remove it from the user's collection. When a user is signed in, onResume
 * asks the server whether the story is collected. After a sign-in check, collect sends addcollect
 * or delcollect depending on that flag. All three calls go through sendCollect, whose callback
 * updates collected and the button label from the answer.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.DefaultResult;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.UserCheck;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 宝典菜单（对话框样式，点外部关闭）：分享到微信、收藏 / 取消收藏。
 */
public class MenuActivity extends BaseActivity {
	private String aid;
	private String url;
	private String title;
	private String desc;
	private TextView collect;
	/** the story is in the user's collection, as the server last said */
	private boolean collected = false;

	@Override
	public void inits() {
		setContentView(R.layout.menu_activity);
		setFinishOnTouchOutside(true);
		findViewById(R.id.menuLL).setOnClickListener(new MenuOutsideClickListener(this));
		collect = (TextView) findViewById(R.id.collect);
		Intent intent = getIntent();
		aid = intent.getStringExtra("aid");
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		desc = intent.getStringExtra("desc");
	}

	/**
	 * Asks again on each resume, so coming back from the sign-in shows the user's state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Asked only when signed in, because sendCollect reads MMApp.user's uid and token.
		if (MMApp.user != null) {
			sendCollect(Constants.Url.Get.ifcollect);
		}
	}

	/** 分享到微信好友 */
	public void share(View v) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// WXSceneSession sends the link to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		MMApp.wxapi.sendReq(req);
		// The menu closes as soon as the request is handed to WeChat.
		finish();
	}

	/** 收藏 / 取消收藏 */
	public void collect(View v) {
		if (UserCheck.checkLogin(this, true)) {
			// For example, when collected is true this sends delcollect.
			sendCollect(collected ? Constants.Url.Get.delcollect : Constants.Url.Get.addcollect);
		}
	}

	/**
	 * ifcollect answers "200" collected, "201" not; addcollect and delcollect "200" when done.
	 */
	private void sendCollect(final String path) {
		String uriStr = Constants.host + Constants.version + path + "?aid=" + aid
				+ "&uid=" + MMApp.user.uid + "&user_token=" + MMApp.user.user_token;
		Constants.e("sendCollect", path);
		new NetInterface().sendGet(uriStr, new NetInterface.NetCallBack() {
			@Override
			public void NetCallBackLitener(String result) {
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.http_err, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					DefaultResult def = new Gson().fromJson(result, DefaultResult.class);
					if (path.equals(Constants.Url.Get.ifcollect)) {
						// For ifcollect, any status other than "200" means not collected, and no
						// toast is shown.
						collected = def.status.equals("200");
					} else if (def.status.equals("200")) {
						// After a "200" from add or delete, the flag follows the path that was
						// sent: addcollect gives true and delcollect gives false.
						collected = path.equals(Constants.Url.Get.addcollect);
						MMApp.showToast(collected ? "收藏成功" : "已取消收藏");
					} else {
						// On a failed add or delete the flag is left unchanged and the server's
						// message is shown.
						MMApp.showToast(def.message);
					}
					// Runs for all three paths, so after a parsed answer the label always matches
					// collected.
					collect.setText(collected ? "取消收藏" : "收藏");
				} catch (Exception e) {
					// A parse error or a missing status leaves both the flag and the label as they
					// were.
					MMApp.showToast("解析数据失败!");
				}
			}
		});
	}
}
