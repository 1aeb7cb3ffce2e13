/*
 * Lets the user subscribe to and unsubscribe from tags grouped by category. getListdatas fills
 * idxLL with one button per category and puts the chosen category's tags in currentStrs, which
 * TypeAdapter draws as rows. getdatas loads the tags already subscribed into hadtags, and hadtags
 * decides each row's toggle. Tapping a row flips its toggle and calls setSubscribe for that tag;
 * setSubscribe updates hadtags when the server confirms and then redraws. Category buttons switch
 * currentStrs through btnClick, which tracks the highlighted button in lastBtn.
 */
package com.norbevio.yybb.toc.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.DefaultResult;
import com.norbevio.yybb.toc.entity.HadRSSEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.Convert;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.widget.Iu4ProgressDialog;
import com.norbevio.yybb.toc.widget.RSSBtn;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RSSActivity extends BaseActivity {

	/**
	 * Names of the tags the user is subscribed to. It stays null until getdatas succeeds or a
	 * first add succeeds, and getView treats null as an empty set.
	 */
	private List<String> hadtags;
	@Override
	public void inits() {
		setContentView(R.layout.rssactivity);
		ListView list = (ListView) findViewById(R.id.list);
		idxLL = (LinearLayout) findViewById(R.id.idxLL);
		typeAdapter = new TypeAdapter();
		list.setAdapter(typeAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The toggle flips locally before the request is sent; the rows are redrawn from
				// hadtags after the reply.
				RSSBtn rssBtn = (RSSBtn) view.findViewById(R.id.rssBtn);
				boolean checked = rssBtn.getChecked();
				rssBtn.setChecked(!checked);
				// The button's tag holds the row's tag text, set in getView, so this is the tag
				// the request acts on.
				operaTag = (String) rssBtn.getTag();
				setSubscribe(!checked);
			}
		});
		// Both requests run independently. Rows drawn before getdatas returns show as unchecked,
		// because getView treats a null hadtags as nothing subscribed, and are redrawn when it
		// returns.
		getdatas();
		getListdatas();
	}

	private Dialog dialog;
	/**
	 * Tags of the selected category. It starts empty, so the list has no rows until the categories
	 * load.
	 */
	String[] currentStrs = {};
	/**
	 * Category names in server order. Button i carries i as its tag, so keyStrs[i] is its
	 * category.
	 */
	String[] keyStrs;
	Map<String, String> valueLists;
	private LinearLayout idxLL;
	private TypeAdapter typeAdapter;
	private String operaTag;
	private void getListdatas() {
		// The dialog is dismissed at the start of the callback, whatever the reply.
		dialog = Iu4ProgressDialog.createLoadingDialog(mContext, null, true, null);
		dialog.show();
		String uriStr = Constants.host + Constants.version
				+ Constants.Url.Get.get_catagory+"?uid="+MMApp.user.uid+"&user_token="+MMApp.user.user_token;

		Constants.e("getDatas", uriStr);

		NetInterface ni = new NetInterface();
		ni.sendGet(uriStr, new NetInterface.NetCallBack() {

			@Override
			public void NetCallBackLitener(String result) {
				dialog.dismiss();
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.http_err,
							Toast.LENGTH_SHORT).show();
				} else {
					Constants.e("result", result);
					try {
						// valueLists is rebuilt on each reply; it maps each category name to its
						// tags joined by commas.
						valueLists = new HashMap<String, String>();
						JSONObject js = new JSONObject(result);
						String message = (String) js.get("message");
						// "message" holds the category names separated by commas; for example
						// "A,B" gives keyStrs {"A", "B"}.
						String[] split = message.split(",");
						keyStrs = split;
						JSONObject jsonObject = js.getJSONObject("data");
						System.out.println(jsonObject.toString());
						Iterator keys = jsonObject.keys();
						while (keys.hasNext()) {
							String str = keys.next().toString();
							JSONArray jsonArray = jsonObject.getJSONArray(str);
							// A JSON array is flattened into a comma-separated string. For
							// example, ["x","y"] prints as ["x","y"], loses its brackets, then its
							// quotes, and is stored as x,y for split(",") to undo later.
							String res = jsonArray.toString()
									.replace("[", "").replace("]", "")
									.replaceAll("\"", "");
							valueLists.put(str, res+"");
						}
						// Each category button fills the width and is 50dp tall; one LayoutParams
						// is shared by all of them.
						int height = Convert.dp2px(mContext, 50);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height);
						for(int i= 0;i<keyStrs.length;i++){
							Button btn = new Button(mContext);
							btn.setText(keyStrs[i]);
							btn.setOnClickListener(new btnClick());
							btn.setBackgroundResource(0);
							btn.setTextColor(0xffa9a9a9);
							btn.setTextSize(14);
							btn.setTag(i);
							// The first category is selected on load: it gets the selected style,
							// becomes lastBtn and supplies the first set of rows.
							if(i == 0){
								btn.setTextColor(0xfffc3667);
								btn.setTextSize(16);
								lastBtn = btn;
								String[] splits = valueLists.get(keyStrs[i]).split(",");
								currentStrs = splits;
								typeAdapter.notifyDataSetChanged();
							}
							idxLL.addView(btn,layout);
						}
					} catch (Exception e) {
						MMApp.showToast("获取订阅标签失败!");
					}
				}
			}
		});
	}

	/**
	 * The highlighted category button. It is set before any category button can be clicked, so
	 * btnClick can always restyle it.
	 */
	Button lastBtn;
	/**
	 * Moves the highlight to the clicked category and shows that category's tags.
	 */
	class btnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			lastBtn.setTextColor(0xffa9a9a9);
			lastBtn.setTextSize(14);
			lastBtn = (Button) v;
			lastBtn.setTextColor(0xfffc3667);
			lastBtn.setTextSize(16);
			// The Integer index set in getListdatas maps the button back to its name in keyStrs.
			Integer idx = (Integer) lastBtn.getTag();
			String[] splits = valueLists.get(keyStrs[idx]).split(",");
			currentStrs = splits;
			typeAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Loads the user's current subscriptions. On status "200" it replaces hadtags and redraws so
	 * the toggles match.
	 */
	private void getdatas() {
		String uriStr = Constants.host + Constants.version
				+ Constants.Url.Get.get_subscribe+"?uid="+MMApp.user.uid+"&user_token="+MMApp.user.user_token;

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
						HadRSSEntity entity = gson.fromJson(result, HadRSSEntity.class);
						if (entity.status.equals("200")) {
							hadtags = entity.data;
							typeAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						MMApp.showToast("获取已订阅失败!");
					}
				}
			}
		});
	}

	
	/**
	 * Sends add_subscribe when opera is true and del_subscribe otherwise, with the tag URL-encoded
	 * in the query.
	 */
	private void setSubscribe(final boolean opera) {

		dialog = Iu4ProgressDialog.createLoadingDialog(mContext, null, true, null);
		dialog.show();
		// The tag is copied into a final local so the callback updates the tag this request named,
		// even if another tap changes operaTag first.
		final String tag = operaTag;

		String uriStr = null;
		if(opera){
			uriStr = Constants.host + Constants.version
					+ Constants.Url.Get.add_subscribe+"?uid="+MMApp.user.uid+"&user_token="+MMApp.user.user_token+"&subscribe="+URLEncoder.encode(tag);
		}else{

			uriStr = Constants.host + Constants.version
					+ Constants.Url.Get.del_subscribe+"?uid="+MMApp.user.uid+"&user_token="+MMApp.user.user_token+"&subscribe="+URLEncoder.encode(tag);
		}
		Constants.e("setSubscribe", uriStr);

		NetInterface ni = new NetInterface();
		ni.sendGet(uriStr, new NetInterface.NetCallBack() {

			@Override
			public void NetCallBackLitener(String result) {
				dialog.dismiss();
				if (TextUtils.isEmpty(result)) {
					Toast.makeText(mContext, R.string.http_err,
							Toast.LENGTH_SHORT).show();
				} else {
					Constants.e("result", result);
					try {
						Gson gson = new Gson();
						DefaultResult entity = gson.fromJson(result, DefaultResult.class);
						// hadtags changes only on a "200" reply. Because the redraw below runs on
						// every path, a toggle flipped by the tap goes back to match hadtags when
						// the server does not confirm.
						if (entity.status.equals("200")) {
							if(opera){
								MMApp.showToast("添加订阅成功！");
								// hadtags is still null if getdatas has not succeeded, so the
								// first add creates it.
								if(hadtags == null) hadtags = new ArrayList<String>();
								hadtags.add(tag);
							}else{
								MMApp.showToast("取消订阅成功！");
								hadtags.remove(tag);
							}
						}
					} catch (Exception e) {
						MMApp.showToast("操作失败,请重试");
					}
				}
				typeAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Rows come straight from currentStrs by index; getItem and getItemId carry no data.
	 */
	class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentStrs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int idx, View convertView, ViewGroup parent) {
			// Rows are recycled, so the text, toggle and tag are all set again on every bind, and
			// a reused view keeps none of its old values.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.rss_type_item,
						null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.text);
			textView.setText(currentStrs[idx]);
			RSSBtn rssBtn = (RSSBtn) convertView.findViewById(R.id.rssBtn);
			// The toggle is worked out again from hadtags on each bind; for example, a row "x"
			// shows checked only while hadtags contains "x".
			if(null != hadtags && hadtags.contains(currentStrs[idx])){
				rssBtn.setChecked(true);
			}else{
				rssBtn.setChecked(false);
			}
			// The click handler reads this tag to learn which tag the row stands for.
			rssBtn.setTag(currentStrs[idx]);
			return convertView;
		}
	}
}
