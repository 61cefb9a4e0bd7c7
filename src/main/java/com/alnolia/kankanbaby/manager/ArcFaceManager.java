package com.alnolia.kankanbaby.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.util.XLLog;
import com.arcsoft.face.FaceEngine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 人脸识别: wraps the face engine. Activation runs once per process; features travel as hex text
 * (the babies' facials from the server, and the feature of a clipped head picture).
 */
public class ArcFaceManager {

    private static final String TAG = "ArcFaceManager";
    private static final String APP_ID = "YOUR_ARCFACE_APP_ID";
    private static final String SDK_KEY = "YOUR_ARCFACE_SDK_KEY";
    /**
     * Two features at or above this similarity are taken as the same face.
     */
    private static final float MATCH_SIMILARITY = 0.8f;

    private static volatile ArcFaceManager instance;
    private FaceEngine faceEngine;

    public static ArcFaceManager getInstance() {
        if (instance == null) {
            synchronized (ArcFaceManager.class) {
                if (instance == null) {
                    instance = new ArcFaceManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (faceEngine == null) {
            faceEngine = new FaceEngine();
        }
    }

    /**
     * Activates the engine on an io thread and emits the result code on the main thread; a failed
     * activation goes to onError, so the observer's onNext runs only with an active engine.
     */
    public void activateOnline(RxObserver<Integer> observer) {
        Observable.<Integer>create(emitter -> {
            int code = FaceEngine.isActivated() ? FaceEngine.OK
                    : FaceEngine.activeOnline(PhoneKankanApplication.appContext, APP_ID, SDK_KEY);
            XLLog.d(TAG, "人脸识别SDK激活结果:" + code);
            if (code == FaceEngine.OK) {
                emitter.onNext(code);
                emitter.onComplete();
            } else {
                emitter.onError(new IllegalStateException("人脸识别SDK激活失败:" + code));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The feature of the picture at path as hex text; "" when the file gives no picture.
     */
    public String extractFeatureHex(String path) {
        init();
        byte[] feature = faceEngine.extractFeature(BitmapFactory.decodeFile(path));
        if (feature == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : feature) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public boolean matchImageFile(String path, ArrayList<String> facials) {
        return matchBitmap(BitmapFactory.decodeFile(path), facials);
    }

    /**
     * True when the picture's feature is close enough to any one of the facials.
     */
    public boolean matchBitmap(Bitmap bitmap, ArrayList<String> facials) {
        init();
        byte[] feature = faceEngine.extractFeature(bitmap);
        if (feature == null) {
            return false;
        }
        for (String facial : facials) {
            byte[] other = fromHex(facial);
            if (other != null && faceEngine.compareFeature(feature, other) >= MATCH_SIMILARITY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null for text that is not whole hex bytes.
     */
    private static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
