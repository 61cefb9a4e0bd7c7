package com.alnolia.phone.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnolia.phone.data.request.Token;
import com.alnolia.phone.util.KKToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The login state of the teacher: logged in once the server has given a token and the user id is
 * bound (both kept in TokenStore). Listeners hear of a bound user, a failed login and a logout, on
 * the main thread.
 */
public class UserManager {

    /**
     * Set while a WeChat authorisation started by the login screen waits for its answer in
     * WXEntryActivity.
     */
    public static boolean isWxAuthPending = false;

    private static UserManager instance;

    private final List<UserListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface UserListener {
        void onLoginFailed(int resultCode, String message);

        void onUserBound(int resultCode);

        void onLogout();
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    /**
     * 0 when no user is logged in.
     */
    public static int getUserId() {
        return (int) TokenStore.getInstance().getUserId();
    }

    public boolean isLoggedIn() {
        Token token = TokenStore.getInstance().getToken();
        return token != null && !TextUtils.isEmpty(token.getTicket()) && getUserId() != 0;
    }

    /**
     * Completes a login: the token came with the server's answer, the user id comes here.
     */
    public void bindUserId(int userId) {
        TokenStore.getInstance().saveUserId(userId);
        handler.post(() -> {
            for (UserListener listener : new ArrayList<>(listeners)) {
                listener.onUserBound(0);
            }
        });
    }

    public void logout() {
        TokenStore.getInstance().clear();
        handler.post(() -> {
            for (UserListener listener : new ArrayList<>(listeners)) {
                listener.onLogout();
            }
        });
    }

    public void notifyLoginFailed(int resultCode, String message) {
        handler.post(() -> {
            for (UserListener listener : new ArrayList<>(listeners)) {
                listener.onLoginFailed(resultCode, message);
            }
        });
    }

    public void showError(String message) {
        KKToast.showText(message, Toast.LENGTH_SHORT);
    }

    public void addUserListener(UserListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserListener(UserListener listener) {
        listeners.remove(listener);
    }
}
