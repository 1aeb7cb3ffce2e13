/*
 * Static helpers that ask ConnectivityManager whether a network is active and what kind it is,
 * optionally warning the user with a toast. getUserInfo requests one user's profile through
 * NetInterface and, when the reply's status is "200", passes the first returned entry to
 * MMApp.addUserInfo. The connectivity checks run synchronously and keep no state. getUserInfo
 * returns at once and does all its work later in the callback.
 */
package com.norbevio.yybb.toc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.entity.ConversationEntity;

import io.rong.imlib.model.UserInfo;

public class NetHelper {

	/**
	 * 判断网络连接状态,可以设置有网和无网的提示
	 * 
	 * @param context
	 *            上下文对象
	 * @param isShowTost
	 *            无网络的时候是否需要toast提示
	 * @param tostText
	 *            无网络的时候自定义的toast提示文本,可以传空,使用默认的提示;传空字符串则不提示
	 * @return true有网，false无网
	 */
	public static boolean state(Context context, boolean isShowTost,
			String tostText) {

		// Stays false unless there is an active network that reports itself available; the toast
		// branch only decides what the user is told.
		boolean ret = false;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conMan.getActiveNetworkInfo();
		if (mobile != null && mobile.isAvailable()) {// 判断有网
			ret = true;
		} else {
			if (isShowTost) {
				// A null text falls back to the built-in message, an empty string suppresses the
				// toast, and any other text is shown as given.
				if (tostText == null) {
					Toast.makeText(context, "您的网络有些问题哦,请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else if (!tostText.equals("")) {
					Toast.makeText(context, tostText, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
		return ret;
	}

	/**
	 * 判断wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi.isConnected();
	}
	/*
	 * 是否为3G网络
	 */
	public static boolean is3G(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Gives true for any active connection of mobile type, whatever its generation, because
		// only getType is checked and the subtype is not.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	/**
	 * 判断网络是否为2G网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean is2G(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only the subtype of the active network is compared, against EDGE, GPRS and CDMA; getType
		// is not checked, and a null active network gives false.
		if (activeNetInfo != null
				&& (activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE
						|| activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || activeNetInfo
							.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 获取用户信息并加入对话中
	 * @param userid 
	 */
	public static void getUserInfo(final String userid) {
		String url = Constants.host
				+ Constants.version
				+ "/rongcloud/getInfo/"
				+ userid;
		Constants.e("getDatas",url);
		NetInterface netInstance = new NetInterface();
		// The request is asynchronous, so getUserInfo returns before the profile arrives;
		// NetInterface reports failure as an empty string, which the isEmpty check drops.
		netInstance.sendGet(url, new NetInterface.NetCallBack() {
			@Override
			public void NetCallBackLitener(String result) {
				if (!TextUtils.isEmpty(result)) {
					Constants.e("result", result);
					// A parse error, a missing status or data field, or an empty data list all end
					// in this catch, so nothing is added and the caller is not told.
					try {
						Gson gson = new Gson();
						ConversationEntity entity = gson.fromJson(result,ConversationEntity.class);
						if (entity.status.equals("200")) {
							// Only the first element of data is used; any further entries are
							// ignored.
							final ConversationEntity.TargetInfo info = entity.data.get(0);
							MMApp.addUserInfo(new UserInfo(info.uid, info.username, Uri.parse(info.avatar)));

						}
					} catch (Exception e) {
						Constants.e("解析数据失败", result);
					}
				}

			}
		});
	}

}
