// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the old WeChat SDK, which is not served (the
// served wechat-sdk-android uses other package names). Written for this app; it is not the SDK's
// code.
package com.tencent.mm.sdk.openapi;

/**
 * The app's handle on WeChat, made by WXAPIFactory.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Sends the request to WeChat; true when it was handed over. */
    boolean sendReq(SendMessageToWX.Req req);
}
