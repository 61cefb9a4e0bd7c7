/*
 * Collects request parameters in an ordered map, builds the header set from the stored token, and
 * signs the parameters. getSigned writes a timestamp into the parameter map itself. It must
 * therefore run after every addParam call whose value the signature has to cover.
 */
package com.alnolia.phone.data.request;

import com.cnet.BaseRequest;
import com.alnolia.encryptlib.EncryptWrapper;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.phone.util.XLLog;
import com.squareup.okhttp.Headers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MRequest extends BaseRequest {
    /**
     * Insertion-ordered; a repeated key overwrites the earlier value in place.
     */
    private LinkedHashMap<String, Object> requestParameter = new LinkedHashMap<>();
    /**
     * Shared across calls: every header added through setAddHeader builds up here and is sent by
     * getBuilder.
     */
    private Headers.Builder builder = new Headers.Builder();

    public MRequest() {
    }


    @Override
    public void addParam(String k, Object v) {
        requestParameter.put(k, v);
    }

    @Override
    public Headers getBuilder() {
        TokenStore tokenStore = TokenStore.getInstance();
        Token token = tokenStore.getToken();
        // userid is always sent; ticket is added only when a token is stored.
        setAddHeader("userid", String.valueOf(tokenStore.getUserId()));
        if (token != null) {
            setAddHeader("ticket", token.getTicket());
        }
        setAddHeader("terminal", "ANDROID");
        return builder.build();
    }

    @Override
    public LinkedHashMap<String, Object> getRequestParameter() {
        return requestParameter;
    }

    @Override
    public void setAddHeader(String key, String header) {
        builder.add(key, header);
    }

    /**
     * Signs the method followed by the key-sorted "key=value" pairs joined with "&", then the
     * timestamp once more. Example: method "m", params b=2 and a=1, time 100 gives
     * "ma=1&b=2&timestamp=100100".
     */
    public String getSigned(String method) {
        long s = System.currentTimeMillis() / 1000;
        // The timestamp goes into the same map that is sent, so the sent parameters and the signed
        // text hold the same value; a second call replaces it.
        requestParameter.put("timestamp", s);
        StringBuilder sb = new StringBuilder(method);
        LinkedHashMap<String, Object> map = requestParameter;
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        List<Map.Entry<String, Object>> list = new ArrayList<>(entrySet);
        // Ordering uses String.compareTo, so uppercase keys sort before lowercase ones, e.g. "Z"
        // before "a".
        Collections.sort(list, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));


        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, Object> entry = list.get(i);
            if (i != 0)
                sb.append("&");
            sb.append(entry.getKey());
            sb.append("=");
            // Each value is appended in its string form; a null value appears as "null".
            sb.append(entry.getValue());
        }
        sb.append(s);
        XLLog.d("wff", "getSigned:" + sb.toString());
        return new EncryptWrapper().signForText(sb.toString());
    }

    public String getTicket() {
        Token token = TokenStore.getInstance().getToken();
        // Returns an empty string, not null, when no token is stored.
        String ticket = token != null ? token.getTicket() : "";
        return ticket;
    }

    public long getUserId() {
        return TokenStore.getInstance().getUserId();
    }
}
