/*
 * Callback base for plain-text responses. onSuccess parses the body into an Entity and stores its
 * token. It then either passes the raw body to the subclass's success, or sends the failure
 * through the cError hook and then onError. onError shows a short toast only for a fixed set of
 * codes.
 */
package com.alnolia.phone.data.request;

import android.widget.Toast;

import com.cnet.RequestCallback;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.phone.util.KKToast;

public abstract class MCallback implements RequestCallback {

    @Override
    public void onStart() {

    }

    public abstract void success(String succ);

    @Override
    public void onFinished() {

    }

    @Override
    public void onError(int code, String msg) {
        // Only these four codes raise a toast; any other code is ignored here.
        switch (code) {
            case 10_000:
            case 10_001:
            case 10_002:
            case 500:
                KKToast.showText(msg, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onSuccess(String data) {
        Entity entity = Parsers.getResult(data);
        // The token is saved before the code is checked, so a non-200 response still updates the
        // stored token.
        saveToken(entity);
        if (entity.getCode() == 200) {
            success(data);
        } else {
            // cError runs before onError, so a subclass sees the whole Entity and raw body ahead
            // of the default toast.
            cError(entity, data);
            onError(entity.getCode(), entity.getMessage());
        }
    }

    public void cError(Entity e, String data) {
    }

    private void saveToken(Entity entity) {
        if (entity == null) {
            return;
        }
        Token token = entity.getToken();
        TokenStore.getInstance().saveToken(token);
    }
}
