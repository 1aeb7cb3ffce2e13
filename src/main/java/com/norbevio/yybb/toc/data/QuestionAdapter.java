/*
 * Feeds the main page's question list. It holds the caller's list, or an empty one on null;
 * addDatas appends to that list and setDatas replaces it. getView shows each question's content, a
 * tag text taken from MMApp.throngList by its numeric type, and its answer count.
 */
package com.norbevio.yybb.toc.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.R;
import com.norbevio.yybb.toc.entity.MainEntity;
import com.norbevio.yybb.toc.utils.Convert;
import com.norbevio.yybb.toc.widget.CheckTextRim;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面问题列表适配器
 */
public class QuestionAdapter extends BaseAdapter {
    Context mContext;
    private List<MainEntity.MASK> datas = new ArrayList<MainEntity.MASK>();

    public QuestionAdapter(Context context, List<MainEntity.MASK> datas) {
        this.mContext = context;
        if (datas != null) {
            this.datas = datas;
        }
    }

    public MainEntity.MASK getIdxEntity(int idx){
        return datas.get(idx);
    }

    public boolean addDatas(List<MainEntity.MASK> datas) {
        return this.datas.addAll(datas);
    }

    public void setDatas(List<MainEntity.MASK> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every row, so entries are reached through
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
        MainEntity.MASK message = datas.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.myquestion_items, null);
        }
        TextView content = (TextView) convertView.findViewById(R.id.content);
        CheckTextRim tag = (CheckTextRim) convertView.findViewById(R.id.tag);
        TextView answerNums = (TextView) convertView.findViewById(R.id.answerNums);

        content.setText( message.content);
        // type must be a decimal index into MMApp.throngList; a type of "3" shows
        // throngList.get(3).
        tag.setText(MMApp.throngList.get(Integer.parseInt(message.type)));
        answerNums.setText( message.answer_count + "个回答");

        // Only the last row's divider has no left padding, so it spans the full width; with 3
        // rows, position 2 gets 0 and positions 0 and 1 get 10 dp.
        if (position == datas.size() - 1) {
            convertView.findViewById(R.id.gray_line).setPadding(0, 0, 0, 0);
        } else {
            convertView.findViewById(R.id.gray_line).setPadding(Convert.dp2px(mContext, 10), 0, 0, 0);
        }
        return convertView;
    }
}
