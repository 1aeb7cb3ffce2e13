/*
 * Posts a status-bar notification that opens Main20150723 when tapped, filling in default text
 * when the title or content is empty. The NotificationManager is fetched only on the first call
 * and kept in a static field; on Android O and later the "push" channel is also created at that
 * point. Each posting takes a new id, so notifications stack instead of replacing each other.
 */
package com.norbevio.yybb.toc.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.Main20150723;

/**
 * 通知栏工具类
 *
 */
public class NotificationHelper {

	/** 通知管理 */
	private static NotificationManager mNotificationManager;
	/** 通知ID */
	private static int NotifiID = 10000;

	private static NotificationManager getManager(Context mcontext) {
		mNotificationManager = (NotificationManager) mcontext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android O and later a notification must name an existing channel; the builder
			// below uses this "push" id.
			mNotificationManager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		return mNotificationManager;
	}

	public static void sendNotifi(Context mContext, String title,
			String content, int num) {
		if (mNotificationManager == null) {
			getManager(mContext);
		}
		if (TextUtils.isEmpty(title)) {
			title = "您有新信息";
		}
		if (TextUtils.isEmpty(content)) {
			content = "点击查看最新消息";
		}
		// Counts below 1, including zero and negatives, are shown as 1.
		if (num < 1) {
			num = 1;
		}

		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "TickerText:您有新短消息，请注意查收！";

		// Request code 0 and the same flags mean every notification shares one PendingIntent to the main
		// screen.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				new Intent(mContext, Main20150723.class), PendingIntent.FLAG_IMMUTABLE);

		Notification notify = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(mContext, "push") : new Notification.Builder(mContext))
				.setSmallIcon(icon).setTicker(tickerText).setContentTitle(title)
				.setContentText(content).setContentIntent(contentIntent)
				.setNumber(num).build();
		// Auto-cancel removes the notification once the user taps it.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(NotifiID, notify);
		// The id advances after each posting, so the next call shows a new notification, e.g.
		// 10000 and then 10001.
		NotifiID++;
	}
}
