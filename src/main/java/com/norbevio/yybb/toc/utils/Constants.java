/*
 * Gathers app-wide constants: activity request codes, the API host and version prefix, main-view
 * tab ids and list action codes, and relative API paths grouped into Url.Get and Url.Post. The
 * host has no trailing slash and the version and every path start with '/', so host + version +
 * path joins with single slashes. Fields not marked final, such as host, version and several
 * paths, can be reassigned at run time, which changes what every later reader sees.
 */
package com.norbevio.yybb.toc.utils;

import com.norbevio.yybb.toc.R;

/**
 * 系统使用到的常量
 */

public class Constants {

    // 拍照权限,及部分业务的执行情况（该类常量为Activity提供服务）
    public static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request codes only need to differ from each other within one activity: here 0, 1 and 112.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int RESULT_REQUEST_CODE = 112;

    public static final String WXAPP_ID = "YOUR_WXAPP_ID";

    public static String host = "http://api.nutrition-service.example";
    public static String version = "/1.1";

    //mainview的状态
    public static class MainView {

        /**
         * Extra key used by BroadcastReceiverMaker.sendMainViewChangeBroadCast for the chosen tab.
         */
        public static final String MAINVIEW_ID = "mainview_id";

        /**
         * These hold generated R.id values, tab_rb_1 to tab_rb_4, rather than fixed numbers.
         */
        public static final int MAINVIEW_1 = R.id.tab_rb_1;

        //发现
        public static final int MAINVIEW_2 = R.id.tab_rb_2;

        //订单
        public static final int MAINVIEW_3 = R.id.tab_rb_3;

        public static final int MAINVIEW_4 = R.id.tab_rb_4;

        /**
         * Three consecutive codes, 95 to 97, kept apart from the request codes 0, 1 and 112.
         */
        public static final int REFRESH = 95;
        public static final int LOAD_MORE = 96;
        public static final int FILTER = 97;
    }

    /**
     * A compile-time false, so code guarded by if (debug) is compiled out.
     */
    public static final boolean debug = false;

    /**
     * The body is empty, so every call does nothing whatever the debug flag.
     */
    public static void e(String tag, String str) {
    }

    public static class Url {

        /**
         * Some paths end with '/' and some do not; that trailing slash is part of each value.
         */
        public static class Get {

            public static final String nut_userList = "/findNutritionist/userList";
            public static final String nut_userDetail = "/findNutritionist/userDetail";
            public static final String nut_attentionStatus = "/findNutritionist/attentionStatus";
            public static final String commentList = "/findNutritionist/commentList";
            public static final String nut_userSearch = "/findNutritionist/userSearch";
            /**
             * mine_myNutritionist and myNutritionist differ only by the trailing slash; the same
             * holds for mine_myBenefits and myBenefits.
             */
            public static final String mine_myNutritionist = "/mine/myNutritionist";
            public static final String myNutritionist = "/mine/myNutritionist/";
            public static final String mine_myBenefits = "/mine/myBenefits";

            public static String myBenefits = "/mine/myBenefits/";

            /**
             * Same path as regStatus below. The two are separate fields, so changing one leaves
             * the other as is.
             */
            public static final String passport_regStatus = "/passport/regStatus";

            //问卷调查
            public static final String selftest = "/discovery/selftest/";

            /**
             * index ends with '/', so appending a segment needs no extra slash.
             */
            public static final String index = "/discovery/index/";

            public static final String article_getlist = "/article/getlist/";
            /**
             * Not final, unlike its neighbours, so it can be reassigned.
             */
            public static String article_getone = "/article/getone/";
            public static final String delcollect = "/article/delcollect/";
            public static final String addcollect = "/article/addcollect/";
            public static final String getcomment = "/article/getcomment/";
            public static final String mycollect = "/article/mycollect/";

            //知道
            public static final String zGetone = "/zhidao/getone/";
            public static String delagree = "/zhidao/delagree/";
            public static String agree = "/zhidao/agree/";
            public static final String gethotlist = "/zhidao/gethotlist/";
            public static final String myquestion = "/zhidao/myquestion/";

            //资讯
            public static String aGetone = "/information/getone/";

            //资讯收藏
            public static String ifcollect = "/article/ifcollect/";

            // ---------------------- 资讯优化自定义请求 ----------------------
            // 资讯 获取分类列表
            public static String get_catagory = "/article/get_catagory";

            //----------------------资讯订阅相关的----------------------
            // 资讯 获取订阅
            public static String get_subscribe = "/article/get_subscribe";

            // 资讯 获取除去我已经订阅了的结果集
            public static String add_subscribe = "/article/add_subscribe";

            // 资讯 获取除去我没有订阅了的结果集
            public static String del_subscribe = "/article/del_subscribe";

            // ---------------------- 消息 ----------------------
            public static final String customerServiceID = "/rongcloud/customerServiceID/";
            /**
             * get_notify and set_notify are not final, like several other paths in this class.
             */
            public static String get_notify = "/setting/get_notify/";
            public static String set_notify = "/setting/set_notify/";
            // ---------------------- passport ----------------------

            // 帐号 注册状态
            public static String regStatus = "/passport/regStatus";

            // 帐号 获取头像地址，昵称，性别，年龄，年龄区间，生活规则，帐号，活动要求
            public static final String account_getInfo = "/account/getInfo";


            // 获取自己的邀请码
            public static final String account_getInviteCode = "/account/getInviteCode";

            // 帐号 获取营养师个人信息
            public static final String account_getNutritionistInfo = "/account/getNutritionistInfo";

            // ---------------------- 私信、消息 ----------------------
            // 推荐好友列表
            public static final String nut_userRecommend = "/findNutritionist/userRecommend";

            // 会话检查 检查在会话中是否有营养师(有则返回id与name)
            public static final String checkComment = "/message/checkComment";

            // ---------------------- 融云请求 ----------------------
            // 获取 Token
            public static final String rc_getToken = "/rongcloud/getToken";
            /**
             * Holds the same path as rc_getToken but is not final.
             */
            public static String getRMToken = "/rongcloud/getToken";
            // 获取用户信息
            public static final String rc_getInfo = "/rongcloud/getInfo/";

        }

        /**
         * login and passport_login hold the same path, as do active and passport_active; login and
         * active are not final.
         */
        public static class Post {
            // 登录
            public static String login = "/passport/login";

            // 激活
            public static String active = "/passport/active";

            // 增加评论
            public static final String addcomment = "/article/addcomment/";

            // 增加知道问题
            public static final String addQuestion = "/zhidao/addquestion/";

            // 登录
            public static final String passport_login = "/passport/login";

            // 注册发送验证码
            public static final String passport_register = "/passport/register";

            // 注册是否已激活验证
            public static final String passport_active = "/passport/active";

            // 关注营养师
            public static final String nut_attention = "/findNutritionist/attention";

            // 取消关注营养师
            public static final String nut_attentionCancel = "/findNutritionist/attentionCancel";


            // ---------------------- 消息 ----------------------
            // 消息 增加营养师跟没人聊天的文本内容
            public static final String msg_addComment = "/message/addComment";

            // ---------------------- passport ----------------------
            // 帐号 否激活
            public static final String account_bindStatus = "/account/bindStatus";
            // 帐号 绑定手机号
            public static final String account_bindUser = "/account/bindUser";

            // 帐号 修改性别，年龄，年龄区间，活动要求...
            public static final String account_editInfo = "/account/editInfo";

        }
    }
}
