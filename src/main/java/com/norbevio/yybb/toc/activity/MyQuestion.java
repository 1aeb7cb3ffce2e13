/*
 * Fetches the signed-in user's questions once at start, with uid and user_token from MMApp.user,
 * and hands them to QuestionAdapter. The row click listener receives this activity.
 */
package com.norbevio.yybb.toc.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.data.QuestionAdapter;
import com.norbevio.yybb.toc.entity.QuestionEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Navigation;

/**
 * 我的问答
 */
public class MyQuestion extends BaseActivity {
	QuestionAdapter adapter;

	@Override
	public void inits() {
		setContentView(R.layout.mycollection);
		((Navigation) findViewById(R.id.navigation)).setTitle("我的问答");
		ListView list = (ListView) findViewById(R.id.list);
		// Starts with null data until the answer arrives.
		adapter = new QuestionAdapter(this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new MyQuestionItemClickListener(this));
		getDatas();
	}

	public void getDatas() {
		String uriStr = Constants.host + Constants.version + Constants.Url.Get.myquestion
				+ "?uid=" + MMApp.user.uid + "&user_token=" + MMApp.user.user_token;
		new NetInterface().sendGet(uriStr, new NetInterface.NetCallBack() {
			@Override
			public void NetCallBackLitener(String result) {
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.http_err, Toast.LENGTH_SHORT).show();
				} else {
					Constants.e("result", result);
					try {
						QuestionEntity entity = new Gson().fromJson(result, QuestionEntity.class);
						if (entity.status.equals("200")) {
							// An empty result shows the placeholder and is still passed on to the
							// adapter.
							if (entity.data.size() == 0) {
								findViewById(R.id.noDatas).setVisibility(View.VISIBLE);
							}
							adapter.setDatas(entity.data);
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						MMApp.showToast("解析数据失败!");
					}
				}
			}
		});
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
