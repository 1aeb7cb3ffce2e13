/*
 * Signs a user in with a phone number and an SMS code. sendCode asks the server for a code and
 * keeps the returned captcha_token. login sends the phone, the code and that token; on a "200"
 * answer the same worker fetches a Rong IM token with the new uid and user_token. Both workers
 * post to mHandler. On success it saves the login and the IM token, sets MMApp.user and isLogin,
 * registers the user with MMApp and connects, broadcasts the login and closes the screen. login
 * sends whatever captchaToken holds, which is null if no code was sent successfully.
 */
package com.norbevio.yybb.toc.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.YYUserInfo;
import com.norbevio.yybb.toc.utils.BroadcastReceiverMaker;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.utils.NetRong;
import com.norbevio.yybb.toc.utils.PhoneNumberUtils;
import com.norbevio.yybb.toc.utils.ToolTime;

import io.rong.imlib.model.UserInfo;

/**
 * 登录：手机号收验证码，凭验证码登录。
 */
public class AccountLogin extends BaseActivity {
	private static final int MSG_CODE = 1;
	private static final int MSG_LOGIN = 2;

	private EditText phone;
	private EditText code;
	/** captcha_token of the last code sent; the login sends it with the code */
	private String captchaToken;

	/**
	 * The worker thread's answers arrive here, on the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CODE:
				// res[0] is read as the status and res[1] as the token.
				String[] res = (String[]) msg.obj;
				if (res != null && "200".equals(res[0])) {
					// Replaced only by a later successful sendCode.
					captchaToken = res[1];
					MMApp.showToast("验证码已发送");
				} else {
					MMApp.showToast("验证码发送失败");
				}
				break;
			case MSG_LOGIN:
				// users[0] is the login answer; users[1] is the IM token answer, which stays null
				// when login failed or the IM call returned nothing.
				YYUserInfo[] users = (YYUserInfo[]) msg.obj;
				YYUserInfo user = users[0];
				if (user == null) {
					MMApp.showToast(R.string.http_err);
				} else if ("200".equals(user.status)) {
					ToolTime.saveLoginInfo(user);
					MMApp.user = user;
					MMApp.isLogin = true;
					MMApp.addUserInfo(new UserInfo(user.uid, user.username, Uri.parse(user.avatar)));
					ToolTime.saveRongImToken(users[1]);
					MMApp.getInstance().connect();
					BroadcastReceiverMaker.login_SUCCESS(mContext);
					// Only the success branch closes the screen; on a failure the user stays here
					// to retry.
					finish();
				} else {
					MMApp.showToast(user.message);
				}
				break;
			}
		}
	};

	@Override
	public void inits() {
		setContentView(R.layout.account_login);
		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
	}

	/** 获取验证码 */
	public void sendCode(View v) {
		final String phoneStr = phone.getText().toString().trim();
		// The number is checked before any thread starts, so no request goes out for a bad number.
		if (!PhoneNumberUtils.isPhone(phoneStr)) {
			MMApp.showToast("请输入正确的手机号");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				mHandler.obtainMessage(MSG_CODE, Net.sendPostRequestRegistMaskActive(phoneStr))
						.sendToTarget();
			}
		}).start();
	}

	/** 登录 */
	public void login(View v) {
		final String phoneStr = phone.getText().toString().trim();
		final String codeStr = code.getText().toString().trim();
		if (!PhoneNumberUtils.isPhone(phoneStr)) {
			MMApp.showToast("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(codeStr)) {
			MMApp.showToast("请输入验证码");
			return;
		}
		// Copied into a final local, so the worker sends the token as it was at the tap.
		final String token = captchaToken;
		new Thread(new Runnable() {
			public void run() {
				// user_type "1": the consumer client, as every user-info request sends it
				YYUserInfo user = Net.sendPostRequestLogin(phoneStr, codeStr, token, "1");
				YYUserInfo im = null;
				// The IM token is requested only after a successful login, because its query needs
				// the new uid and user_token.
				if (user != null && "200".equals(user.status)) {
					im = NetRong.getRongIMToken("?uid=" + user.uid + "&user_token=" + user.user_token);
					Constants.e("login", "im token " + (im != null));
				}
				// Both answers travel in one message, so the handler sees them together.
				mHandler.obtainMessage(MSG_LOGIN, new YYUserInfo[] { user, im }).sendToTarget();
			}
		}).start();
	}
}
