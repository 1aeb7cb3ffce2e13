package com.norbevio.yybb.toc.activity.rongim;

import android.content.Context;
import android.view.View;

import com.norbevio.yybb.toc.MMApp;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 聊天输入区的“我的资料”按钮：点击后把自己的资料发给当前会话的营养师（MMApp.mTargetID）。
 */
public class MyInfoProvider extends InputProvider.ExtendProvider {

	public MyInfoProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence getPluginTitle(Context context) {
		return "我的资料";
	}

	/**
	 * Hands the work to MMApp's handler (SendInfo), which posts the signed-in user's info to the
	 * chat's target on a worker thread and toasts the server's answer.
	 */
	@Override
	public void onPluginClick(View view) {
		// Nothing is sent on this call; the message only queues the work on MMApp's handler.
		MMApp.getInstance().mHandler.sendEmptyMessage(MMApp.SendInfo);
	}
}
