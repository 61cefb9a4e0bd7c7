package com.cnet.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Stand-in for the HTTP client library's JSON helper (com.cnet.json): makes the Gson that
 * Parsers uses.
 */
public class GsonFactory {

    public static Gson create() {
        return new GsonBuilder().create();
    }
}
