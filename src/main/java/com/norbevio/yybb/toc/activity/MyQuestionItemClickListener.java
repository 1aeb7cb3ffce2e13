/*
 * Opens AskDetail for a tapped row of MyQuestion's list, passing as "qid" the id of the
 * MainEntity.MASK at that position in the activity's adapter; it reads the adapter and context
 * straight from the activity it holds.
 */
package com.norbevio.yybb.toc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norbevio.yybb.toc.entity.MainEntity;

class MyQuestionItemClickListener implements AdapterView.OnItemClickListener {
    final MyQuestion activity;

    MyQuestionItemClickListener(MyQuestion activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        MainEntity.MASK mask = activity.adapter.getIdxEntity(position);
        Intent intent = new Intent(activity.mContext, AskDetail.class);
        intent.putExtra("qid", mask.id);
        activity.startActivity(intent);
    }
}
