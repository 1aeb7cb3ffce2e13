/*
 * Click handler on the profile fragment that logs the click to the NBS event trace and then opens
 * the fragment's edit dialog.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/***
 * 弹出编辑对话框按钮事件
 *
 */
class MyselfEditClickListener implements View.OnClickListener {

    final Myself myself;

    MyselfEditClickListener(Myself myself) {
        this.myself = myself;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        myself.showEditDialog();
    }
}
