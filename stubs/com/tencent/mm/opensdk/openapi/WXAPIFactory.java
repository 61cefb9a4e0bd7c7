package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat open SDK (its served classes fail bytecode verification on this JVM, and
 * the WeChat app is not here). The handle takes each request once its app id is registered, as
 * WeChat does, and hands an answer that comes back in an intent (extras "errCode", "code",
 * "state", see SendAuth.Resp) to the event handler.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return id != null;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(SendAuth.Resp.KEY_ERR_CODE)) {
                    return false;
                }
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return req != null && registeredId != null && registeredId.equals(appId);
            }
        };
    }
}
