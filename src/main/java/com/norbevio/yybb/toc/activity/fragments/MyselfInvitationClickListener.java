/*
 * Click handler on the profile fragment that opens the AccountInvitationCode screen, but only
 * after UserCheck.checkLogin passes for the fragment's activity.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.norbevio.yybb.toc.activity.AccountInvitationCode;
import com.norbevio.yybb.toc.utils.UserCheck;

/***
 * 我的邀请码按钮事件
 *
 */
class MyselfInvitationClickListener implements View.OnClickListener {

    final Myself myself;

    MyselfInvitationClickListener(Myself myself) {
        this.myself = myself;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // 检查用户是否登陆
        if (UserCheck.checkLogin(myself.getActivity(), true) == false) {
            return;
        }

        Intent intent = new Intent(myself.getActivity(), AccountInvitationCode.class);
        myself.startActivity(intent);
    }
}
