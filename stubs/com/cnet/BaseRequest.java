package com.cnet;

import com.squareup.okhttp.Headers;

import java.util.LinkedHashMap;

/**
 * Stand-in for the HTTP client library's request type (com.cnet): a request carries its parameters
 * (a value that is a java.io.File is sent as a file part) and its headers; ApiClient reads both.
 */
public abstract class BaseRequest {

    public abstract void addParam(String key, Object value);

    public abstract Headers getBuilder();

    public abstract LinkedHashMap<String, Object> getRequestParameter();

    public abstract void setAddHeader(String key, String header);
}
