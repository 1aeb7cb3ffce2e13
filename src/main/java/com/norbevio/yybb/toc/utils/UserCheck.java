/*
 * Checks login only by whether MMApp.user is non-null. When it is null, opens the login screen or
 * shows a toast and returns false either way.
 */
package com.norbevio.yybb.toc.utils;

import android.app.Activity;
import android.content.Intent;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.activity.AccountLogin;

public class UserCheck {
    public static boolean checkLogin(Activity ac, boolean toLogin) {
        boolean res = false;
        if (MMApp.user == null) {
            if (toLogin) {
                Intent intent = new Intent(ac, AccountLogin.class);
                ac.startActivity(intent);
            } else {
                MMApp.showToast("请登录!");
            }
        } else {
            res = true;
        }
        return res;
    }
}
