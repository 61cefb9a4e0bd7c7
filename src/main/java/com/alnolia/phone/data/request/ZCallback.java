/*
 * Typed response callback that does the same token save and code check as the plain callback. It
 * then reads the JSON "data" field and converts it to the subclass's type argument T before
 * calling success. T is found by reflection on the generic superclass. A subclass must therefore
 * extend this class directly with a concrete type, as in an anonymous new ZCallback<Foo>(){}.
 */
package com.alnolia.phone.data.request;

import android.widget.Toast;

import com.cnet.RequestCallback;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.phone.util.KKToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCallback<T> implements RequestCallback {

    @Override
    public void onStart() {

    }

    public abstract void success(T data);

    @Override
    public void onFinished() {

    }

    @Override
    public void onError(int code, String msg) {
        // For these four codes, event 9 is posted and the message is toasted; any other code does
        // nothing here.
        switch (code) {
            case 10_000:
            case 10_001:
            case 10_002:
            case 502:
                EventPoster.postIdEvent(9);
                KKToast.showText(msg, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onSuccess(String data) {
        Entity entity = Parsers.getResult(data);
        saveToken(entity);
        if (entity.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString gives an empty string when the body has no "data" key.
                String dataStr = jsonObject.optString("data");
                Type superType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // Any parameterized T is parsed as a List of its first type argument. For example,
                // ZCallback<List<Foo>> builds List<Foo> through type() and hands that type to
                // Gson.
                if (superType instanceof ParameterizedType) {
                    Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                    success(Parsers.gson.fromJson(dataStr, type(List.class, type)));
                } else if (superType == String.class) {
                    success((T) dataStr);
                } else {
                    success(Parsers.gson.fromJson(dataStr, (Class<T>) superType));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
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


    /**
     * Builds a ParameterizedType with the given raw class, the given arguments and no owner. This
     * lets Gson deserialize a generic type that has no class literal.
     */
    public static Type type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
