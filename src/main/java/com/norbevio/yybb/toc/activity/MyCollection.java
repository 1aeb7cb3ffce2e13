/*
 * Lists the logged-in user's collected articles. inits sets up the list with an adapter that has
 * no data yet and runs one load. getDatas requests the collection with the user's uid and token;
 * on status 200 it hands the stories to the adapter and shows the noDatas image when the
 * collection is empty. Tapping a row opens StoryWebActivity with that story's details.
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
import com.norbevio.yybb.toc.data.StoryAdapter;
import com.norbevio.yybb.toc.entity.GetListEntity;
import com.norbevio.yybb.toc.entity.MyStoryEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;

public class MyCollection extends BaseActivity {
	StoryAdapter adapter;
	private ListView list;

	@Override
	public void inits() {
		setContentView(R.layout.mycollection);
		list = (ListView) findViewById(R.id.list);
		// Starts with no data; getDatas fills it later through setDatas.
		adapter = new StoryAdapter(this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Passes the story's detail URL, id, title, abstract and comment count to the web view.
				GetListEntity.Story idxEntity = adapter.getIdxEntity(position);
				Intent intent = new Intent(mContext, StoryWebActivity.class);
				intent.putExtra("url", idxEntity.getDetail_url());
				intent.putExtra("aid", idxEntity.getId());
				intent.putExtra("title", idxEntity.getTitle());
				intent.putExtra("desc", idxEntity.getAbstractstr());
				intent.putExtra("commentNum", idxEntity.getComments());
				startActivity(intent);
			}
		});

		// The collection is loaded only here, not in onResume, so returning to this screen does
		// not reload it.
		getDatas();
	}

	public void getDatas() {
		// Without a logged-in user only a toast appears and the list stays empty.
		if (MMApp.user == null) {
			MMApp.showToast("未登录");
		} else {
			String uriStr = Constants.host
					+ Constants.version
					+ "/article/mycollect/"+
					"?uid=" + MMApp.user.uid
							+ "&user_token=" + MMApp.user.user_token;
			// the token is left out of the log
			Constants.e("getDatas", uriStr.substring(0, uriStr.indexOf("&user_token=")));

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
							MyStoryEntity mainEntity = new Gson().fromJson(result, MyStoryEntity.class);
							// Any other status leaves the list as it was, with no message; a parse
							// failure shows a toast.
							if (mainEntity.status.equals("200")) {
								// An empty collection still goes to the adapter; only the noDatas
								// image is added.
								if (mainEntity.data.size()==0) {
									((ImageView)findViewById(R.id.noDatas)).setVisibility(View.VISIBLE);
								}
								adapter.setDatas(mainEntity.data);
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							MMApp.showToast("解析数据失败!");
						}

					}
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Pairs with MobclickAgent.onResume so Umeng can time the page session.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
