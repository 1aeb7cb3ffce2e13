/*
 * Click handler on the profile fragment that records an analytics event, checks login, and then
 * opens WebActivity with the extra "flag" set to 1.
 */
package com.norbevio.yybb.toc.activity.fragments;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;
import com.norbevio.yybb.toc.activity.WebActivity;
import com.norbevio.yybb.toc.utils.UserCheck;

/***
 * 我的萝卜币按钮事件
 *
 */
class MyselfPointsClickListener implements View.OnClickListener {

    final Myself myself;

    MyselfPointsClickListener(Myself myself) {
        this.myself = myself;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The analytics event with value 1 is sent before the login check, so it is counted even
        // when the user is not logged in.
        MobclickAgent.onEventValue(myself.getActivity(), "wodeluobobi", null, 1);
        // 检查用户是否登陆
        if (UserCheck.checkLogin(myself.getActivity(), true) == false) {
            return;
        }

        Intent intent = new Intent(myself.getActivity(),
                WebActivity.class);
        intent.putExtra("flag", 1);
        myself.startActivity(intent);

    }
}
