package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's answer base (see openapi.WXAPIFactory).
 */
public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
