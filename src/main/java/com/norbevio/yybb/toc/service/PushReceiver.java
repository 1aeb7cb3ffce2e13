/*
 * Handles only the push library's custom-message broadcasts. It parses the JSON payload, stores it
 * as an unread Message under a fresh random id, and then shows a notification with its content.
 */
package com.norbevio.yybb.toc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.data.DBAdapter;
import com.norbevio.yybb.toc.data.Message;
import com.norbevio.yybb.toc.entity.JPushEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NotificationHelper;

import java.util.UUID;

/**
 * 推送的自定义消息：存入消息表（未读）并在通知栏提示
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String json = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		Constants.e("PushReceiver", json);
		try {
			JPushEntity entity = new Gson().fromJson(json, JPushEntity.class);
			Message m = new Message();
			// A random id gives every push its own row, even when the content repeats.
			m.id = UUID.randomUUID().toString();
			m.text = entity.content;
			m.direct = entity.direct;
			m.time = entity.create;
			m.readed = "0";
			DBAdapter.getInstance(context).insertMessage(m);
			NotificationHelper.sendNotifi(context, null, entity.content, 1);
		} catch (Exception e) {
			// If parsing or storing fails, no row is added and no notification is shown.
			Constants.e("PushReceiver", "解析推送失败" + e);
		}
	}
}
