package com.alnolia.phone.data.request.vos;

/**
 * 微信登录的结果. An empty mobile means the WeChat account is not bound to a phone yet; weixinCode
 * then goes to the bind-phone screen.
 */
public class WeixinV2Vo {
    private String userId;
    private String mobile;
    private String weixinCode;

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWeixinCode() {
        return weixinCode;
    }
}
