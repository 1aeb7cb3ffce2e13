/*
 * Shows the signed-in user's nutritionists in a list. inits sets up the ListView with an adapter
 * that starts with no data, sends row taps to DietitionDetail, and calls getDatas. getDatas
 * requests the user's entries over HTTP and hands the Gson-parsed reply to the adapter. onResume
 * and onPause only report the session to the MobclickAgent analytics library.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.data.DietitionAdapter;
import com.norbevio.yybb.toc.entity.SearchDietitionEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Navigation;

public class MyDietition extends BaseActivity {

	private ListView list;
	DietitionAdapter adapter;

	@Override
	public void inits() {
		setContentView(R.layout.mycollection);
		list = (ListView) findViewById(R.id.list);
		Navigation navigation = (Navigation) findViewById(R.id.navigation);
		navigation.setTitle("我的营养师");

		// The adapter starts with null data; getDatas fills it through setDatas once the reply
		// arrives.
		adapter = new DietitionAdapter(MyDietition.this, null);
		list.setDividerHeight(1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the adapter's current data, and that entry's nId is what
				// DietitionDetail receives under the "nid" key.
				SearchDietitionEntity.Dietition idxEntity = adapter
						.getIdxEntity(position);

				Intent intent = new Intent(mContext, DietitionDetail.class);
				intent.putExtra("nid", idxEntity.nId);
				startActivity(intent);
			}
		});
		getDatas();
	}

	public void getDatas() {

		// Without a signed-in user no request is sent and the list stays empty.
		if (null == MMApp.user) {
			MMApp.showToast("未登录");
			return;
		}
		String uriStr = Constants.host + Constants.version + "/mine/myNutritionist/?uid="+MMApp.user.uid+"&user_token="+MMApp.user.user_token;

		Constants.e("getDatas", uriStr);

		NetInterface ni = new NetInterface();
		ni.sendGet(uriStr, new NetInterface.NetCallBack() {

			@Override
			public void NetCallBackLitener(String result) {

				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.http_err,
							Toast.LENGTH_SHORT).show();
				} else {
					Constants.e("result", result);
					try {
						Gson gson = new Gson();
						SearchDietitionEntity entity = gson.fromJson(result,
								SearchDietitionEntity.class);
						// Any status other than "200" leaves the list as it was, with no message.
						// A missing status or data field throws inside the try and ends in the
						// parse-failure toast.
						if (entity.status.equals("200")) {
							adapter.setDatas(entity.data);
							adapter.notifyDataSetChanged();
							// An empty result shows the noDatas image instead of rows.
							if (entity.data.size() == 0) {
								ImageView noDatas = (ImageView) findViewById(R.id.noDatas);
								noDatas.setVisibility(View.VISIBLE);
							}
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
