// Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage of the old WeChat SDK, which is not
// served. Written for this app; it is not the SDK's code.
package com.tencent.mm.sdk.openapi;

/** A message with a title, a description and its content. */
public class WXMediaMessage {
    public String title;
    public String description;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
