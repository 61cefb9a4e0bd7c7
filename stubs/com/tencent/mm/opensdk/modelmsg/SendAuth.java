package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's sign-in request and answer (see openapi.WXAPIFactory).
 */
public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * The answer WeChat sends back: read from the extras errCode (int), code and state.
     */
    public static class Resp extends BaseResp {
        public static final String KEY_ERR_CODE = "errCode";
        public String code;
        public String state;

        public Resp(Bundle bundle) {
            errCode = bundle.getInt(KEY_ERR_CODE);
            code = bundle.getString("code");
            state = bundle.getString("state");
        }
    }
}
