// Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX of the old WeChat SDK, which is not
// served. Written for this app; it is not the SDK's code.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /** A request to send a message to WeChat. */
    public static class Req {
        /** scene: a chat with a friend */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;
    }
}
