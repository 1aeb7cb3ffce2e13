// Stand-in for com.tencent.mm.sdk.openapi.WXWebpageObject of the old WeChat SDK, which is not
// served. Written for this app; it is not the SDK's code.
package com.tencent.mm.sdk.openapi;

/** A web page as a message's content. */
public class WXWebpageObject {
    public String webpageUrl;
}
