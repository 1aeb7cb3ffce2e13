/*
 * Lets the user rate a nutritionist, whose id comes in the "nid" extra, on service and on
 * expertise. It shows the sum of the two as a radish count and posts the rating with optional
 * text. service_rate and profession_rate are package fields, within reach of the listener classes
 * that receive this activity; resetRadish shows their sum. showDialog asks for confirmation, and
 * its yes button calls sendComment. The result returns through mHandler on the main thread, and a
 * "200" closes the screen.
 */
package com.norbevio.yybb.toc.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.utils.Net;
import com.norbevio.yybb.toc.widget.IuDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 评价营养师：服务和专业各选一项，两项之和为萝卜数
 */
public class MakeGradeActivity extends BaseActivity {
	private static final int MSG_COMMENT = 1;
	/**
	 * Both rates start at 3, so the count reads 6 before any choice is made.
	 */
	int service_rate = 3;
	int profession_rate = 3;
	private String nId;
	private TextView radish;
	private EditText content;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_COMMENT) {
				String status = (String) msg.obj;
				if ("200".equals(status)) {
					MMApp.showToast("评价成功");
					finish();
				} else if (status == null) {
					MMApp.showToast(R.string.http_err);
				} else {
					// Any other status is appended to the failure toast.
					MMApp.showToast("评价失败" + status);
				}
			}
		}
	};

	@Override
	public void inits() {
		setContentView(R.layout.makegrade);
		nId = getIntent().getStringExtra("nid");
		radish = (TextView) findViewById(R.id.radish);
		content = (EditText) findViewById(R.id.content);
		((RadioGroup) findViewById(R.id.serviceGroup)).setOnCheckedChangeListener(new ServiceRateCheckedListener(this));
		((RadioGroup) findViewById(R.id.professionGroup)).setOnCheckedChangeListener(new ProfessionRateCheckedListener(this));
		findViewById(R.id.submit).setOnClickListener(new MakeGradeDialogClickListener(this));
		// Shows the starting sum before any group is touched.
		resetRadish();
	}

	/**
	 * 显示两项评分之和
	 */
	public void resetRadish() {
		radish.setText((service_rate + profession_rate) + "萝卜");
	}

	public void showDialog() {
		new IuDialog(mContext).setTitle("提交评价").setText("确定提交这条评价吗？")
				.setYesClickListener("确定", new IuDialog.OnButtonClickLister() {
					@Override
					public void onClick(View v) {
						sendComment();
					}
				}).setNoClickListener("取消", null).show();
	}

	private void sendComment() {
		final String uid = MMApp.user.uid;
		final String user_token = MMApp.user.user_token;
		// The values are read on the main thread when the user confirms; changes made afterwards
		// do not affect this send.
		final String profession = String.valueOf(profession_rate);
		final String service = String.valueOf(service_rate);
		final String text = content.getText().toString().trim();
		// A single-thread executor runs the one task. shutdown right after queueing lets that task
		// finish and then the thread ends.
		ExecutorService exec = Executors.newSingleThreadExecutor();
		exec.execute(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = MSG_COMMENT;
				// A null result means no answer from the server, which the handler reports as a
				// network error.
				msg.obj = Net.sendPostRequestAddComment(uid, nId, user_token, profession, service, text);
				mHandler.sendMessage(msg);
			}
		});
		exec.shutdown();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
