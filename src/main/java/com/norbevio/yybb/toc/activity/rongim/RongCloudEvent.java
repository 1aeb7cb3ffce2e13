package com.norbevio.yybb.toc.activity.rongim;

import android.content.Context;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.utils.Constants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云事件监听：连接状态变化时更新 MMApp.RMConnected。
 */
public class RongCloudEvent implements RongIMClient.ConnectionStatusListener {

	/**
	 * There is one listener per process, so repeated init calls register the same object.
	 */
	private static RongCloudEvent instance;

	private RongCloudEvent() {
	}

	/**
	 * Registers the connection listener with the IM kit; call before connecting. Calling it again
	 * registers the same listener again (RongIM.init forgets listeners).
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new RongCloudEvent();
		}
		RongIM.setConnectionStatusListener(instance);
	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatus status) {
		Constants.e("RongCloudEvent", "ConnectionStatus---" + status);
		// Every status other than CONNECTED, including a connection in progress, counts as not
		// connected.
		MMApp.RMConnected = status == RongIMClient.ConnectionStatus.CONNECTED;
	}
}
