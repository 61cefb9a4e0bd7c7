/*
 * Event pairing an int code with an untyped data object; both can be changed later, and the
 * code-only constructor leaves data null, so readers must cast data by code.
 */
package com.alnolia.kankanbaby.model.event;

public class PairHolder {
    private int code;
    private Object data;

    public PairHolder(int code, Object data) {

        this.code = code;
        this.data = data;
    }

    public void setCode(int code) {

        this.code = code;
    }

    public int getCode() {

        return code;
    }

    public Object getData() {

        return data;
    }

    public void setData(Object data) {

        this.data = data;
    }

    public PairHolder(int code) {

        this.code = code;
    }
}
