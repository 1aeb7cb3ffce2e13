/*
 * Binds GetListEntity.Story items to ListView rows and picks one of three layouts for each row by
 * how many image URLs the story's imgs string holds. getView splits that string on '|', shows the
 * matching block and hides the other two, fills in the text, and loads images through xUtils
 * BitmapUtils. For the two image layouts it then asks getReadState whether to show a new badge;
 * that answer combines the story's creation time with a read flag from DBAdapter. The view and
 * story fields are scratch state that each getView call rewrites.
 */
package com.norbevio.yybb.toc.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.GetListEntity;
import com.norbevio.yybb.toc.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条ListView的填充适配器
 */
public class StoryAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 when the constructor is given null; otherwise it is
	 * replaced by the caller's own list, not a copy.
	 */
	List<GetListEntity.Story> datas=new ArrayList<GetListEntity.Story>();
	Context mContext;
	private RelativeLayout style1;
	private RelativeLayout style2;
	private RelativeLayout style3;
	private TextView title;
	private TextView name;
	private TextView comment;
	private TextView watch;
	private TextView content;
	private ImageView img_story_1;
	private ImageView img_story_2;
	private ImageView img_story_3;
	private ImageView img_new;
	private BitmapUtils xBitmapUtils;
	private String stroyImgs;
	private String[] split;
	DBAdapter dbAdapter;
	/**
	 * Story of the row being bound; getReadState reads its creation time, so it must be assigned
	 * before that call.
	 */
	private GetListEntity.Story stroy;

	/** 填充数据 */
	public StoryAdapter(Context context, List<GetListEntity.Story> data) {
		mContext = context;
		xBitmapUtils = new BitmapUtils(context);
		xBitmapUtils.configDefaultLoadingImage(R.drawable.moren);
		dbAdapter=DBAdapter.getInstance(context);
		if(data!=null){
			this.datas=data;
		}
	}
	
	public GetListEntity.Story  getIdxEntity(int idx){
		return datas.get(idx);
	}

	/**
	 * Appends to the current list, which may be the list passed to the constructor, so that
	 * caller-side list grows as well; the ListView redraws only after notifyDataSetChanged.
	 */
	public boolean addDatas(List<GetListEntity.Story> datas) {
		return this.datas.addAll(datas);
	}

	/**
	 * Unlike the constructor, a null argument is kept as is, and getCount would then throw
	 * NullPointerException.
	 */
	public void setDatas(List<GetListEntity.Story> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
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
		stroy=datas.get(position);
		stroyImgs=stroy.getImgs();
		int style_idx=1;//按图片数量共3种样式
		// String.split drops trailing empty strings: "a|b" gives 2 parts and style 2, "a|b|c|d"
		// gives 4 parts and style 3 with only the first three shown, and "|" gives 0 parts and
		// stays style 1.
		if(!TextUtils.isEmpty(stroyImgs)){
			split = stroyImgs.split("\\|");
			if(split.length==0){
				style_idx=1;
			}else if(split.length<3){
				style_idx=2;
			}else if(split.length>=3){
				style_idx=3;
			}
		}
		// A recycled row already holds all three style blocks, so only visibility and content are
		// reset below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.story_item, null);
		}
		style1=(RelativeLayout) convertView.findViewById(R.id.sylte1);
		style2=(RelativeLayout) convertView.findViewById(R.id.sylte2);
		style3=(RelativeLayout) convertView.findViewById(R.id.sylte3);
		
		name = (TextView) convertView.findViewById(R.id.name);
		watch = (TextView) convertView.findViewById(R.id.watch);
		comment = (TextView) convertView.findViewById(R.id.comment);
		
		name.setText(stroy.getRealname());
		watch.setText(stroy.getPViews());
		comment.setText(stroy.getComments());
		
		switch (style_idx) {
		case 1:
			style1.setVisibility(View.VISIBLE);
			style2.setVisibility(View.GONE);
			style3.setVisibility(View.GONE);
			// Cleared so the badge step after the switch is skipped for rows without images.
			img_new = null;
			title=(TextView) convertView.findViewById(R.id.sylte1_title);
			content=(TextView) convertView.findViewById(R.id.sylte1_content);
			title.setText(stroy.getTitle());
			content.setText(stroy.getAbstractstr());
			break;
			
		case 2:
			style1.setVisibility(View.GONE);
			style2.setVisibility(View.VISIBLE);
			style3.setVisibility(View.GONE);
			title=(TextView) convertView.findViewById(R.id.sylte2_title);
			content=(TextView) convertView.findViewById(R.id.sylte2_content);
			title.setText(stroy.getTitle());
			content.setText(stroy.getAbstractstr());
			img_story_1 = (ImageView) convertView.findViewById(R.id.sylte2_img);
			img_new=(ImageView) convertView.findViewById(R.id.sylte2_img_new);
			// A leading empty part, as in "|b", shows the default image instead of loading an
			// empty URL.
			if(!TextUtils.isEmpty(split[0])){
				xBitmapUtils.display(img_story_1, split[0]);
			}else{
				img_story_1.setImageResource(R.drawable.moren);
			}
			break;
			
		case 3:
			style1.setVisibility(View.GONE);
			style2.setVisibility(View.GONE);
			style3.setVisibility(View.VISIBLE);
			title=(TextView) convertView.findViewById(R.id.sylte3_title);
			img_story_1 = (ImageView) convertView.findViewById(R.id.sylte3_img_1);
			img_story_2 = (ImageView) convertView.findViewById(R.id.sylte3_img_2);
			img_story_3 = (ImageView) convertView.findViewById(R.id.sylte3_img_3);
			img_new=(ImageView) convertView.findViewById(R.id.sylte3_img_new);
			title.setText(stroy.getTitle());
			if(!TextUtils.isEmpty(split[0])){
				xBitmapUtils.display(img_story_1, split[0]);
			}else{
				img_story_1.setImageResource(R.drawable.moren);
			}
			
			if(!TextUtils.isEmpty(split[1])){
				xBitmapUtils.display(img_story_2, split[1]);
			}else{
				img_story_2.setImageResource(R.drawable.moren);
			}
			
			if(!TextUtils.isEmpty(split[2])){
				xBitmapUtils.display(img_story_3, split[2]);
			}else{
				img_story_3.setImageResource(R.drawable.moren);
			}
			break;

		default:
			break;
		}
		//显示是否是新闻
		if(img_new!=null){
			// A true result means the badge should be visible, not that the story was read.
			boolean readState = getReadState(stroy.getId());
			if(!readState){
				img_new.setVisibility(View.GONE);
			}else{
				img_new.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	/**
	 * 返回该item是否显示新闻标志：未超过一天且未读过时为true
	 */
	private boolean getReadState(String id){
		boolean result=false;
		String time = stroy.getCreatet();
		String before = DateUtil.getBefore(time);
		// When the relative-time text from DateUtil.getBefore contains 天, the database is not
		// consulted and the result stays false.
		if(!before.contains("天")){
			//从数据库中取值
			result = dbAdapter.getStoryRead(id);
			// Inverts the stored flag: a story recorded as read yields false, an unread one true.
			if(!result){
				result=true;
			}else{
				result=false;
			}
		}
		return result;
	}
}
