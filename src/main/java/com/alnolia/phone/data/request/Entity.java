package com.alnolia.phone.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every answer, as Parsers.getResult reads it: the result code (200 is success),
 * its message, and the login token when the answer carries one.
 */
public class Entity {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("token")
    private Token token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Token getToken() {
        return token;
    }
}
