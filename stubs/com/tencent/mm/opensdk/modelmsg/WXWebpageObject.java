package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's shared web page (see openapi.WXAPIFactory).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
