/*
 * Searches stories by a keyword or an nId taken from the launching intent and lists the results.
 * inits checks the extras, sets up the list and title, and calls getDatas for the first page.
 * getDatas fills StoryAdapter from the Gson-parsed reply, or shows noneLayout when nothing
 * matches. Tapping a result opens StoryWebActivity for a result, and a "str" string sent back with
 * RESULT_OK starts a new keyword search.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.data.StoryAdapter;
import com.norbevio.yybb.toc.entity.GetListEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Navigation;

import java.net.URLEncoder;

public class StorySearchActivity extends BaseActivity {

	private ListView list;
	StoryAdapter resultAdapter;
	private String keyStr;
	private BitmapUtils xBitmapUtils;
	private LinearLayout noneLayout;
	private String nId;

	@Override
	public void inits() {

		Intent intent = getIntent();
		keyStr = intent.getStringExtra("str");
		String title = intent.getStringExtra("title");
		nId = intent.getStringExtra("nId");

		// With neither extra there is nothing to search, so the activity closes before any view is
		// set up.
		if (TextUtils.isEmpty(keyStr) && TextUtils.isEmpty(nId)) {
			MMApp.showToast("搜索内容出错，请重试!");
			finish();
		} else {
			setContentView(R.layout.askdetail);

			list = (ListView) findViewById(R.id.list);
			noneLayout = (LinearLayout) findViewById(R.id.noneLayout);
			resultAdapter = new StoryAdapter(StorySearchActivity.this, null);
			list.setAdapter(resultAdapter);
			xBitmapUtils = new BitmapUtils(this);

			Navigation navigation = (Navigation) findViewById(R.id.navigation);
			if (TextUtils.isEmpty(title)) {
				navigation.setTitle("宝典列表");
			} else {
				navigation.setTitle(title);
			}

			// Passes the story's URL, id, title, abstract and comment count, plus a "searchBack"
			// marker, and waits for a result.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					GetListEntity.Story getlist = resultAdapter
							.getIdxEntity(position);

					Intent intent = new Intent(StorySearchActivity.this,
							StoryWebActivity.class);
					intent.putExtra("url", getlist.getDetail_url());
					intent.putExtra("aid", getlist.getId());
					intent.putExtra("title", getlist.getTitle());
					intent.putExtra("desc", getlist.getAbstractstr());
					intent.putExtra("commentNum", getlist.getComments());
					intent.putExtra("searchBack", "searchBack");

					startActivityForResult(intent, 0);

				}

			});
			// The keyword wins when both are given: str "x" with nId "5" searches "x" with an
			// empty nId.
			if (!TextUtils.isEmpty(keyStr)) {
				getDatas(keyStr, "", 1);
			} else if (!TextUtils.isEmpty(nId)) {
				getDatas("", nId, 1);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only RESULT_OK is handled; its "str" extra starts a fresh keyword search from page 1
		 // with nId cleared. Other result codes are ignored.
		 switch(resultCode)
		 {
		 	case  RESULT_OK:
		 		String str = data.getStringExtra("str");
		 		getDatas(str, "", 1);
		 		break;
		 }
	}
	

	public void getDatas(String key, String nid, final int page) {

		// The keyword is URL-encoded, nid is appended as given, and each page holds 20 items.
		String uriStr = Constants.host + Constants.version
				+ "/article/getlist/?keyword=" + URLEncoder.encode(key) + "&nId=" + nid + "&page="
				+ page + "&perpage=" + 20;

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
						GetListEntity getlist = gson.fromJson(result,
								GetListEntity.class);
						if (getlist.status.equals("200")) {
							// An empty page hides the list and shows noneLayout instead.
							if(getlist.data.size() == 0){
								list.setVisibility(View.GONE);
								noneLayout.setVisibility(View.VISIBLE);
							}else{
								list.setVisibility(View.VISIBLE);
								noneLayout.setVisibility(View.GONE);
								// Page 1 replaces the adapter's data and later pages are appended;
								// calls in this class always pass page 1.
								if (page == 1) {
									resultAdapter.setDatas(getlist.data);
								} else {
									resultAdapter.addDatas(getlist.data);
								}
								resultAdapter.notifyDataSetChanged();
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
