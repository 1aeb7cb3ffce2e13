/*
 * Shows one nutritionist's profile, picked by the "nid" intent extra, as a list screen. A header
 * holds the profile fields, the list shows up to five newest comments, and a footer opens the full
 * comment list. Each resume reloads the profile and, for a logged-in user, the follow state; both
 * callbacks end by calling refState. The follow state sets the right button's label, picks the
 * endpoint AttentionTask posts to, and decides whether prechat opens a chat. A successful follow
 * or unfollow re-reads that state from the server.
 */
package com.norbevio.yybb.toc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.DefaultResult;
import com.norbevio.yybb.toc.entity.DietitionDetailEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.DateUtil;
import com.norbevio.yybb.toc.utils.NetHelper;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.UserCheck;
import com.norbevio.yybb.toc.widget.Iu4ProgressDialog;

import io.rong.imkit.RongIM;

import java.util.List;

public class DietitionDetail extends BaseGListActivity {
	/**
	 * Nutritionist id from the intent; used in every request here and passed on to the
	 * comment-list and story screens.
	 */
	private String nid;
	/**
	 * Set from data[0].newest.data on each successful load; the adapter reads this field directly.
	 */
	private List<DietitionDetailEntity.DieComment> commentList;
	private CommentsAdapter adapter;
	private ImageView avatar;
	private TextView realname;
	private TextView certificate_name;
	private TextView desc;
	private TextView expertise;
	private TextView tv_detail_intro;
	private LinearLayout listHead;
	private Dialog loadingDialog;
	private DietitionDetailEntity mainEntity;
	private DietitionDetailEntity.DieDetail dieDetail;
	/**
	 * Follow state as last reported by the server: true on status 200, false on 201. It picks the
	 * cancel or follow endpoint and gates the chat.
	 */
	boolean Attention = false;
	private RatingBar ratingbar;
	private View footview;

	@Override
	public void inits() {
		nid = getIntent().getStringExtra("nid");
		// With no id the screen shows an error toast and closes before any view lookup or request.
		if (TextUtils.isEmpty(nid)) {
			MMApp.showToast("营养师信息出错");
			finish();
		} else {
			list.setBackgroundColor(Color.WHITE);
			View head = View.inflate(mContext, R.layout.dietitonhead, null);
			addHead(head);
			
			resetListener(false, false);
			
			avatar = (ImageView) findViewById(R.id.avatar);
			realname = (TextView) findViewById(R.id.realname);
			certificate_name = (TextView) findViewById(R.id.certificate_name);
			desc = (TextView) findViewById(R.id.desc);
			expertise = (TextView) findViewById(R.id.expertise);
			tv_detail_intro = (TextView) findViewById(R.id.tv_detail_intro);
			listHead = (LinearLayout) findViewById(R.id.listHead);
			ratingbar = (RatingBar) findViewById(R.id.ratingbar);
			showNavi("营养师详情");
			showRightBtn("关注");
			addMoreView();
		}
	}
	/**
	 * The footer opens DietitionComments with the same nid, where the comments beyond the five
	 * shown here can be seen.
	 */
	private void addMoreView(){
		footview = View.inflate(mContext, R.layout.showmore, null);
		footview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,DietitionComments.class);
				intent.putExtra("nid", nid);
				startActivity(intent);
			}
		});
		addFoot(footview);
	}

	/**
	 * Data is fetched on every resume, so returning from another screen reloads the profile,
	 * comments and follow state.
	 */
	protected void onResume() {
		super.onResume();
		getDatas();
		getAttentionState();
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Pairs with MobclickAgent.onResume so Umeng can time the page session.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * A new loading dialog is made on every call. The callback dismisses it and calls refState on
	 * every outcome: empty response, parse failure or any status.
	 */
	public void getDatas() {
		loadingDialog = Iu4ProgressDialog.createLoadingDialog(mContext, null,
				true, null);
		loadingDialog.show();
		String uriStr = Constants.host + Constants.version
				+ "/findNutritionist/userDetail?nId=" + nid;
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
						mainEntity = new Gson().fromJson(result,
								DietitionDetailEntity.class);

						// Any other status leaves the views and adapter untouched, with no
						// message. A non-numeric level or disease index throws inside updateViews,
						// which lands in the catch and shows the parse-failure toast.
						if (mainEntity.status.equals("200")) {
							updateViews();
							commentList = mainEntity.data.get(0).newest.data;
							// An empty comment list hides listHead.
							if (commentList.size()==0) {
								listHead.setVisibility(View.GONE);
							}
							Constants.e("getDatas", "OK");
							// A new adapter is set on each load instead of notifying the old one.
							adapter = new CommentsAdapter();
							setAdapter(adapter);
						}
					} catch (Exception e) {
						MMApp.showToast("解析数据失败");
					}
				}
				refState();
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Fills the header from data[0]. level is parsed once for the star count and again for the
	 * rating, so level "4" shows four stars, all filled.
	 */
	private void updateViews() {
		dieDetail = mainEntity.data.get(0);
		imageLoader.addTask(dieDetail.avatar, avatar);
		realname.setText(dieDetail.realname);
		certificate_name.setText(dieDetail.certificate_name);
		ratingbar.setNumStars(Integer.parseInt(dieDetail.level));
		ratingbar.setRating(Integer.parseInt(dieDetail.level));
		desc.setText("已服务"+dieDetail.customer_number+"用户");
		String str = "擅长 : ";
		// Each expertise_disease entry is an index string into MMApp.diseaseList. For entries "0"
		// and "2", the text gets list items 0 and 2, each followed by a space.
		for (int i = 0; i < dieDetail.expertise_disease.size(); i++) {
			str+=MMApp.diseaseList.get(Integer.parseInt(dieDetail.expertise_disease.get(i)))+" ";
		}
		expertise.setText(str);
		tv_detail_intro.setText(dieDetail.intro);
	}

	/**
	 * Renders the comments from commentList. getItem returns null and getItemId returns 0, so
	 * per-row data must come from commentList by position.
	 */
	class CommentsAdapter extends BaseAdapter {
		private ImageView unread;
		private TextView text;
		private TextView time;
		private TextView user_name;
		private ImageView gray_line;

		@Override
		public int getCount() {
			// Caps the rows at five: 3 comments give 3 rows, 8 give 5.
			return commentList.size()<=5?commentList.size():5;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			DietitionDetailEntity.DieComment message = commentList.get(position);
			// Rows are reused when given, but their child views are looked up again on every call.
			if (convertView == null)
				convertView = View.inflate(mContext,
						R.layout.comment_items, null);

			unread = (ImageView) convertView.findViewById(R.id.unread);
			text = (TextView) convertView.findViewById(R.id.text);
			time = (TextView) convertView.findViewById(R.id.time);
			user_name = (TextView) convertView.findViewById(R.id.user_name);
			gray_line = (ImageView) convertView.findViewById(R.id.gray_line);

			text.setText(message.content);
			user_name.setText(message.username);
			time.setText(DateUtil.getBefore(message.time));
			// The commenter's avatar goes into the view with id unread.
			imageLoader.addTask(message.avatar, unread);
			
			// the last row above the footer has no divider; a recycled row gets it back
			gray_line.setVisibility(position==getCount()-1 ? View.GONE : View.VISIBLE);
			
			return convertView;
		}
	}

	@Override
	public void refreshDatas() {
	}

	@Override
	public void loadMoreDatas() {
	}

	@Override
	public void itemClick() {
	}

	/**
	 * Opens WebActivity with flag 0, but only once UserCheck.checkLogin passes.
	 */
	public void appointment(View v) {
		if (UserCheck.checkLogin(this, true)) {
			Intent intent_pact=new Intent(this,WebActivity.class);
			intent_pact.putExtra("flag",0);
			startActivity(intent_pact);
		}
	}

	/**
	 * Chat only opens once the server has reported a follow. The id and name go into
	 * MMApp.mTargetID and mTargetTitle before the RongIM private chat starts.
	 */
	public void prechat(View v) {
		if (Attention) {
			MMApp.mTargetID=dieDetail.nId;
			MMApp.mTargetTitle=dieDetail.realname;
			RongIM.getInstance().startPrivateChat(mContext, dieDetail.nId, dieDetail.realname);
		} else {
			MMApp.showToast("关注营养师后咨询");
		}
	}

	public void showStory(View v) {
		Intent intent = new Intent(this, StorySearchActivity.class);
		// This screen gets the id under the key "nId", while the comment screen gets it under
		// "nid".
		intent.putExtra("nId", nid);
		intent.putExtra("title", "TA的宝典");
		startActivity(intent);
	}

	public void RightClick(View v) {
		if (UserCheck.checkLogin(this, true))
			AttentionTask();
	}
	
	/**
	 * Posts uid, token and nId to attentionCancel when already following, and to attention
	 * otherwise. On status 200 it shows a toast and then re-reads the state with
	 * getAttentionState, so Attention is never flipped locally. An empty response or any other
	 * status does nothing.
	 */
	public void AttentionTask() {
		if (MMApp.user == null) {
			Constants.e("getAttentionState", "未登录");
		} else {
			String uriStr = "";
			if (Attention)
				uriStr = Constants.host + Constants.version
						+ "/findNutritionist/attentionCancel";
			else
				uriStr = Constants.host + Constants.version
						+ "/findNutritionist/attention";
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", MMApp.user.uid);
			params.addBodyParameter("user_token", MMApp.user.user_token);
			params.addBodyParameter("nId", nid);
			Constants.e("getDatas", uriStr);
			NetInterface ni = new NetInterface();
			ni.sendPost(uriStr,params, new NetInterface.NetCallBack() {
				@Override
				public void NetCallBackLitener(String result) {
					if (!TextUtils.isEmpty(result)) {
						Constants.e("result", result);
						try {
							DefaultResult def = new Gson().fromJson(result,
									DefaultResult.class);
							Constants.e("result", def.toString());
							if (def.status.equals("200")){
								if (Attention){
									MMApp.showToast("取消关注");
								}else{
									MMApp.showToast("关注成功");
									// Uses the nutritionist id as uid with user_type 1; nid "12"
									// gives "?uid=12&user_type=1".
									String uid = nid;
									String user_type = "1";
									StringBuilder sb = new StringBuilder();
									sb.append("?");
									sb.append("uid" + "=" + uid);
									sb.append("&" + "user_type" + "=" + user_type);
									String requestParam = sb.toString();
									NetHelper.getUserInfo(requestParam);
								}
								getAttentionState();
							}
						} catch (Exception e) {
							MMApp.showToast("解析数据失败");
						}
					}
				}
			});
		}
	}
	
	/**
	 * Sends no request when no user is logged in, so Attention and the button keep their values.
	 * Status 200 means following and 201 means not following; any other status changes nothing.
	 * refState runs after every response.
	 */
	public void getAttentionState() {
		if (MMApp.user == null) {
			Constants.e("getAttentionState", "未登录");
		} else {
			String uriStr = Constants.host + Constants.version
					+ "/findNutritionist/attentionStatus?nId=" + nid
					+ "&uid=" + MMApp.user.uid
					+ "&user_token="
					+ MMApp.user.user_token;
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
							DefaultResult mainEntity = new Gson().fromJson(result,
									DefaultResult.class);

							if (mainEntity.status.equals("200")) {
								Constants.e("Attention", "已关注");
								Attention = true;
								showRightBtn("取消关注");
							} else if (mainEntity.status.equals("201")) {
								Constants.e("Attention", "未关注");
								Attention = false;
								showRightBtn("+关注");
							}
						} catch (Exception e) {
							MMApp.showToast("解析数据失败!");
						}
					}
					refState();
				}
			});
		}

	}
}
