/*
 * Lists the comments for the dietitian named by the "nid" intent extra, one page at a time.
 * getDatas requests page currentIdx. refreshDatas resets the page to 1 and loadMoreDatas advances
 * it. The callback either creates the adapter or appends to the list, steps the page back when
 * nothing was added, then calls refState and closes the loading dialog. The right button opens
 * MakeGradeActivity for logged-in users.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.DietitionCommentEntity;
import com.norbevio.yybb.toc.entity.DietitionDetailEntity;
import com.norbevio.yybb.toc.utils.Constants;
import com.norbevio.yybb.toc.utils.DateUtil;
import com.norbevio.yybb.toc.utils.NetInterface;
import com.norbevio.yybb.toc.utils.UserCheck;
import com.norbevio.yybb.toc.widget.Iu4ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养师评论列表
 */
public class DietitionComments extends BaseGListActivity {
	private String nId;
	private List<DietitionDetailEntity.DieComment> commentList=new ArrayList<DietitionDetailEntity.DieComment>();
	private CommentsAdapter adapter;
	private Dialog loadingDialog;
	/**
	 * currentIdx is a 1-based page number. loadMoreDatas increments it before requesting, and
	 * getDatas steps it back when a page adds nothing.
	 */
	int currentIdx=1;
	@Override
	public void inits() {
		nId = getIntent().getStringExtra("nid");
		if(TextUtils.isEmpty(nId)){
			MMApp.showToast("营养师信息有误!");
			finish();
		}else{
			// Without an id the screen closes and no request is made.
			getDatas();
			list.setBackgroundColor(Color.WHITE);
			showNavi("评价列表");
			showRightBtn("评价");
			resetListener(false, false);
		}
	}

	@Override
	public void refreshDatas() {
		// commentList is not cleared here, so when it already holds items the first page goes
		// through the append branch in getDatas.
		currentIdx=1;
		getDatas();
	}

	@Override
	public void loadMoreDatas() {
		currentIdx++;
		getDatas();
	}

	@Override
	public void itemClick() {
		
	}

	/**
	 * 评价：打开评分界面
	 */
	public void RightClick(View v) {
		if (UserCheck.checkLogin(this, true)) {
			Intent intent = new Intent(mContext, MakeGradeActivity.class);
			intent.putExtra("nid", nId);
			startActivity(intent);
		}
	}

	/**
	 * 获取评论列表
	 */
	public void getDatas() {
		// A new dialog is created on each call; the callback dismisses it whatever the outcome.
		loadingDialog = Iu4ProgressDialog.createLoadingDialog(mContext, null, true, null);
		loadingDialog.show();
		String uriStr = Constants.host + Constants.version + "/findNutritionist/commentList?nId="+nId+"&page="+currentIdx;
		Constants.e("getDatas",uriStr);
		
		NetInterface ni = new NetInterface();
		ni.sendGet(uriStr, new NetInterface.NetCallBack() {	         
			@Override
			public void NetCallBackLitener(String result) {
				boolean loaded = false;
				if(TextUtils.isEmpty(result)){
					Toast.makeText(mContext, R.string.http_err, Toast.LENGTH_SHORT).show();
				}else{
					Constants.e("result",result);
					try{
						Gson gson = new Gson();
						DietitionCommentEntity mainEntity=gson.fromJson(result, DietitionCommentEntity.class);
						if (mainEntity.status.equals("200")) {
							loaded = true;
							// The first successful page adopts the server's list object itself as
							// commentList and creates the adapter.
							if(commentList.size()==0){
								commentList=mainEntity.data;
								if(commentList.size()>5){
									resetListener(false, true);
								}
								adapter=new CommentsAdapter();
								setAdapter(adapter);
							}else{
								// addAll returns false only when the page is empty. For example,
								// when page 3 returns no items, currentIdx goes from 3 back to 2.
								// loaded is already true, so the check below does not decrement a
								// second time.
								boolean res =commentList.addAll(mainEntity.data);
								if(res){
									adapter.notifyDataSetChanged();
								}else{
									MMApp.showToast("没有更多了");
									currentIdx--;
								}
							}
						}
					}catch(Exception e){
						MMApp.showToast("解析数据失败!"+e);
					}
				}
				// A failed load-more steps the page counter back so the same page is asked again.
				if(!loaded && currentIdx>1) currentIdx--;
				// refState is called after every response, successful or not.
				refState();
				loadingDialog.dismiss();
			}
		});
	}

	
	class CommentsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		private ImageView unread;
		private TextView text;
		private TextView time;
		private TextView user_name;
		private ImageView gray_line;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DietitionDetailEntity.DieComment message = commentList.get(position);
			if(convertView==null)
				convertView = View.inflate(mContext, R.layout.comment_items, null);

			unread = (ImageView) convertView.findViewById(R.id.unread);
			text = (TextView) convertView.findViewById(R.id.text);
			time = (TextView) convertView.findViewById(R.id.time);
			user_name = (TextView) convertView.findViewById(R.id.user_name);
			gray_line = (ImageView) convertView.findViewById(R.id.gray_line);

			text.setText(message.content);
			user_name.setText(message.username);
			
			time.setText(DateUtil.getBefore(message.time));
			if(!TextUtils.isEmpty(message.avatar)){
				// Each bind sets either the avatar or the default image, so a recycled row never
				// keeps the previous comment's picture.
				xBitmapUtils.display(unread, message.avatar);
			}else{
				unread.setImageResource(R.drawable.defaultimg902);
			}
			// The divider is hidden on the last row only, and restored on all others because rows
			// are recycled.
			if(position==commentList.size()-1){
				gray_line.setVisibility(View.GONE);
			}else{
				gray_line.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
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
