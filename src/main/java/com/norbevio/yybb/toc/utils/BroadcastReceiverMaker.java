/*
 * Holds broadcast action strings and static helpers that each build an Intent for one action and
 * send it with sendBroadcast. Receivers match on the same constants; CoreService listens for
 * UPDATE_APP. Only sendCouponMSG limits delivery to this app's package; the other helpers set no
 * package or component.
 */
package com.norbevio.yybb.toc.utils;

import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverMaker {

    public static final String MAINVIEW_CHANGE = "net.iusky.yijiayou" +
            ".mainview.change";

    public static final String LOADDATAS =
            "net.iusky.yijiayou.mainview.loadDatas";

    public static final String COUPONMSG = "net.iusky.yijiayou.mainview.couponmsg";

    public static final String UPDATE_APP = "net.iusky.yijiayou.update_app";

    public static final String JPUSH_SUCCESS = "net.iusky.yijiayou.pay.jpush_success";
    public static final String LOGIN_SUCCESS = "net.iusky.yijiayou.mainview.myself_login_success";

    //跳转到优惠券组合
    public static final String TO_GROUPCOUPONS = "net.iusky.yijiayou.mainview.to_groupcoupons";

    /**
     * Shares its name with the LOAD_USERINFO method below; Java keeps field and method names
     * apart.
     */
    public static final String LOAD_USERINFO = "yymm.toc.loadbitmap";

    /**
     * 更换用户头像
     *
     * @param mContext
     */
    public static void LOAD_USERINFO(Context mContext) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.LOAD_USERINFO);
        // Carries no extras, so receivers act on the action alone.
        mContext.sendBroadcast(intent);
    }


    /**
     * 通知mainView改变fragment
     *
     * @param mContext
     */
    public static void sendMainViewChangeBroadCast(Context mContext, int mainview_id) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.MAINVIEW_CHANGE);
        // Receivers must read the value under the same Constants.MainView.MAINVIEW_ID key.
        intent.putExtra(Constants.MainView.MAINVIEW_ID, mainview_id);
        mContext.sendBroadcast(intent);
    }

    /**
     * 通知程序升级
     *
     * @param mContext
     */
    public static void sendUPDATE_APPBroadCast(Context mContext) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.UPDATE_APP);
        // Delivery is asynchronous; this returns before CoreService's receiver posts its message.
        mContext.sendBroadcast(intent);
    }

    public static void sendJPUSH_SUCCESS(Context mContext) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.JPUSH_SUCCESS);
        mContext.sendBroadcast(intent);
    }


    /**
     * 广播来执行登录过程
     *
     * @param mContext
     */
    public static void login_SUCCESS(Context mContext) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.LOGIN_SUCCESS);
        mContext.sendBroadcast(intent);
    }

    public static void sendLoadDatas(Context mContext) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.LOADDATAS);
        mContext.sendBroadcast(intent);
    }

    public static void sendCouponMSG(Context mContext, String qrCode,
                                     String stationName, String cardNum, String eventType) {
        Intent intent = new Intent(
                BroadcastReceiverMaker.COUPONMSG);
        // Receivers must read these extras with the same literal keys; they are not defined as
        // constants.
        intent.putExtra("qrCode", qrCode);
        intent.putExtra("stationName", stationName);
        intent.putExtra("cardNum", cardNum);
        intent.putExtra("eventType", eventType);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

}
