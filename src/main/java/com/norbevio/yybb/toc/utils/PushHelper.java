package com.norbevio.yybb.toc.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.activity.AskDetail;
import com.norbevio.yybb.toc.activity.StoryWebActivity;
import com.norbevio.yybb.toc.entity.StoryOneEntity;

public class PushHelper {

	Context mContext;
	public PushHelper(Context context){
		this.mContext = context;
	}
	
	public void toDetail(String direct){
		if(direct.startsWith("yyhelp://")){
			String path = direct.replaceFirst("yyhelp://", "");
			if (path.startsWith("news/")) {
				// Takes everything after the first "=", e.g. "news/?aid=42" gives "42"; with no
				// "=", indexOf returns -1 and the whole path is used.
				String id = path.substring(path.indexOf("=")+1);
				String url = Constants.host + Constants.version ;
				url += Constants.Url.Get.aGetone + "?aid="+id;
				NetInterface netInstance = new NetInterface();
				netInstance.sendGet(url, new NetInterface.NetCallBack() {
					@Override
					public void NetCallBackLitener(String result) {
						if (TextUtils.isEmpty(result)) {
							MMApp.showToast(R.string.http_err);
						}else{
							Constants.e("result", result);
							try {
								Gson gson = new Gson();
								StoryOneEntity sEntity = gson.fromJson(result,StoryOneEntity.class);
								
								Intent intent = new Intent(mContext,StoryWebActivity.class);
								intent.putExtra("url", sEntity.data.getDetail_url());
								intent.putExtra("aid", sEntity.data.getId());
								intent.putExtra("title", sEntity.data.getTitle());
								intent.putExtra("desc", sEntity.data.getAbstractstr());
								intent.putExtra("commentNum", sEntity.data.getComments());
								// Needed because mContext need not be an Activity, and starting an
								// activity from a non-Activity context calls for a new task.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
							} catch (Exception e) {
								// Any parse failure or missing data field ends here, and the user
								// sees only a toast.
								MMApp.showToast("解析数据失败!"+e);
							}
						}
					}
				});
				
			}else if(path.startsWith("zhidao/")){
				String id = path.substring(path.indexOf("=")+1);
				Intent it = new Intent(mContext,AskDetail.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("qid", id);
				mContext.startActivity(it);
			}
		}
	}
}
