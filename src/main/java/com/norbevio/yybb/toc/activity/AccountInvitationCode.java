/*
 * Shows the signed-in user's invitation code and, only when the server reports the account as
 * unbound, a form for entering a friend's code. inits wires the views and the bind button, then
 * getDatas starts one worker thread that makes two Net GET calls in turn, and bind starts another
 * thread for the POST. Each worker posts its result to handler tagged MSG_CODE, MSG_BIND_STATUS or
 * MSG_BIND, and handler updates the views on the main thread. All three requests read uid and
 * user_token from MMApp.user, so a user must be signed in before this screen opens.
 */
package com.norbevio.yybb.toc.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.BindStatus;
import com.norbevio.yybb.toc.entity.InviteCode;
import com.norbevio.yybb.toc.utils.Net;

/**
 * 我的邀请码：显示自己的邀请码；未绑定时可填写好友的邀请码绑定。
 */
public class AccountInvitationCode extends BaseActivity {

	/**
	 * Message tags; handler switches on them to know which type msg.obj holds.
	 */
	private static final int MSG_CODE = 1;
	private static final int MSG_BIND_STATUS = 2;
	private static final int MSG_BIND = 3;

	private TextView code;
	private View bindLayout;
	private EditText input;

	/** Results of the worker threads' Net calls. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CODE:
				InviteCode inviteCode = (InviteCode) msg.obj;
				// A null answer and an empty code are both treated as a failed request.
				if (inviteCode == null || TextUtils.isEmpty(inviteCode.invitation_code)) {
					MMApp.showToast(R.string.http_err);
				} else {
					code.setText(inviteCode.invitation_code);
				}
				break;
			case MSG_BIND_STATUS:
				// "201": 未绑定
				BindStatus bindStatus = (BindStatus) msg.obj;
				// A null status (the request failed) hides the form, and so does any status other
				// than "201".
				boolean canBind = bindStatus != null && "201".equals(bindStatus.status);
				bindLayout.setVisibility(canBind ? View.VISIBLE : View.GONE);
				break;
			case MSG_BIND:
				String status = (String) msg.obj;
				// "200" is tested before null, so a missing answer gets the network error rather
				// than the bad-code message.
				if ("200".equals(status)) {
					MMApp.showToast("绑定成功");
					// After a successful bind the form is hidden, so it cannot be sent twice from
					// this screen.
					bindLayout.setVisibility(View.GONE);
				} else if (status == null) {
					MMApp.showToast(R.string.http_err);
				} else {
					MMApp.showToast("绑定失败，请检查邀请码");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void inits() {
		setContentView(R.layout.accountinvitationcode);
		code = (TextView) findViewById(R.id.code);
		bindLayout = findViewById(R.id.bindLayout);
		input = (EditText) findViewById(R.id.input);
		findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input of only spaces counts as empty.
				String invitation = input.getText().toString().trim();
				if (TextUtils.isEmpty(invitation)) {
					MMApp.showToast("请输入邀请码");
				} else {
					bind(invitation);
				}
			}
		});
		getDatas();
	}

	private void getDatas() {
		// One query serves both GETs; it is built on the main thread before the worker starts.
		final String requests = "?uid=" + MMApp.user.uid + "&user_token=" + MMApp.user.user_token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The bind-status request starts only after this call returns, since both run in
				// order on the same thread.
				handler.obtainMessage(MSG_CODE, Net.sendGetRequestGetInviteCodeAction(requests)).sendToTarget();
				handler.obtainMessage(MSG_BIND_STATUS, Net.sendGetRequestBindStatusAction(requests)).sendToTarget();
			}
		}).start();
	}

	private void bind(final String invitation) {
		// Read when bind is tapped and captured for the worker thread.
		final String uid = MMApp.user.uid;
		final String token = MMApp.user.user_token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(MSG_BIND, Net.sendPostBindUserAction(uid, token, invitation)).sendToTarget();
			}
		}).start();
	}
}
