package com.alnolia.phone.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.Token;
import com.google.gson.Gson;

/**
 * Holds the logged-in user's token and id, kept in SharedPreferences so they outlive the process.
 * MRequest sends them with each request; the callbacks store a token an answer carries, and the
 * login screens store the user id and clear both on logout. Until the application context exists
 * the values are kept in memory only.
 */
public class TokenStore {
    private static final String PREFS = "kankan_token";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final Gson GSON = new Gson();
    private static TokenStore instance;

    private Token token;
    private long userId;
    private boolean loaded;

    public static synchronized TokenStore getInstance() {
        if (instance == null) {
            instance = new TokenStore();
        }
        return instance;
    }

    public synchronized Token getToken() {
        load();
        return token;
    }

    /** Stores the token an answer carries; an answer without one (null) keeps the stored token. */
    public synchronized void saveToken(Token token) {
        if (token == null) {
            return;
        }
        load();
        this.token = token;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_TOKEN, GSON.toJson(token)).apply();
        }
    }

    public synchronized long getUserId() {
        load();
        return userId;
    }

    public synchronized void saveUserId(long userId) {
        load();
        this.userId = userId;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(KEY_USER_ID, userId).apply();
        }
    }

    /** Forgets the token and the user id (logout). */
    public synchronized void clear() {
        token = null;
        userId = 0;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    private void load() {
        SharedPreferences sp = prefs();
        if (loaded || sp == null) {
            return;
        }
        loaded = true;
        String json = sp.getString(KEY_TOKEN, null);
        if (json != null && token == null) {
            token = GSON.fromJson(json, Token.class);
        }
        if (userId == 0) {
            userId = sp.getLong(KEY_USER_ID, 0);
        }
    }

    private static SharedPreferences prefs() {
        Context context = PhoneKankanApplication.appContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
