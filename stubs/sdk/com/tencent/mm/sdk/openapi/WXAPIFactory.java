// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK, which is not served
// (the served wechat-sdk-android uses other package names). Written for this app; it is not the
// SDK's code. It reaches no WeChat: the handle only keeps what it is given.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    /** The handle: it keeps the app id and the last request sent. */
    public static final class StandInWXAPI implements IWXAPI {
        private String appId;
        private SendMessageToWX.Req lastReq;

        StandInWXAPI(String appId) {
            this.appId = appId;
        }

        /**
         * Keeps the app id and answers true.
         */
        @Override
        public synchronized boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        /**
         * Keeps the request and answers true.
         */
        @Override
        public synchronized boolean sendReq(SendMessageToWX.Req req) {
            lastReq = req;
            return true;
        }

        public synchronized SendMessageToWX.Req lastReq() {
            return lastReq;
        }
    }
}
