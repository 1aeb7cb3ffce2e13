/*
 * Feeds a list view with dietitian search results. The constructor keeps the caller's own list, or
 * an empty list on null; addDatas appends to that list and setDatas replaces it, and neither
 * method notifies the view. getView fills one row from the entry at its position, looks up disease
 * names in MMApp.diseaseList and loads the avatar through the shared ImageLoader.
 */
package com.norbevio.yybb.toc.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.SearchDietitionEntity;
import com.norbevio.yybb.toc.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养师搜索结果列表适配器
 */
public class DietitionAdapter extends BaseAdapter {
    Context mContext;
    private ImageLoader imageLoader;
    private List<SearchDietitionEntity.Dietition> datas = new ArrayList<SearchDietitionEntity.Dietition>();

    public DietitionAdapter(Context context,List<SearchDietitionEntity.Dietition> datas) {
        this.mContext=context;
        this.imageLoader=ImageLoader.getInstance(context);
        if(datas!=null){
            this.datas = datas;
        }
    }

    public SearchDietitionEntity.Dietition getIdxEntity(int idx){
        return datas.get(idx);
    }
    public boolean addDatas(List<SearchDietitionEntity.Dietition> datas){
        return this.datas.addAll(datas);
    }
    public void setDatas(List<SearchDietitionEntity.Dietition> datas){
        this.datas=datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so entries are read through
     * getIdxEntity.
     */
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
        SearchDietitionEntity.Dietition message = datas.get(position);
        // A recycled row view is reused as it is, and its child views are looked up again on every
        // call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dietition_items, null);
        }
        ImageView userImg = (ImageView) convertView.findViewById(R.id.userImg);
        TextView realname = (TextView) convertView.findViewById(R.id.realname);
        TextView type = (TextView) convertView.findViewById(R.id.type);
        RatingBar ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);
        TextView expertise = (TextView) convertView.findViewById(R.id.expertise);

        realname.setText(message.realname);
        type.setText(message.certificate_name);
        desc.setText("已服务" + message.customer_number + "用户");
        String expe = "擅长 : ";
        // Each non-empty entry is parsed as an index into MMApp.diseaseList; for ["2", "", "5"]
        // the text becomes "擅长 : " plus names 2 and 5, each followed by a space.
        for (int i = 0; i < message.expertise_disease.size(); i++) {
            if (!TextUtils.isEmpty(message.expertise_disease.get(i))) {
                expe += MMApp.diseaseList.get(Integer.parseInt(message.expertise_disease.get(i))) + " ";
            }
        }
        expertise.setText(expe);
        // The parsed level is used both as the star count and as the rating, so every star is
        // filled; a level of "4" shows four full stars.
        ratingbar.setNumStars(Integer.parseInt(message.level));
        ratingbar.setRating(Integer.parseInt(message.level));
        imageLoader.addTask(message.avatar, userImg);
        return convertView;
    }
}
