package com.arcsoft.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the device-bound face recognition engine behind the app's ArcFaceManager (not
 * served). Online activation is the engine's licence check: it stays in force, so this stand-in,
 * like a licence server that knows no key, always refuses it. A "feature" is the
 * 64-bit average hash of the whole picture scaled to 8 x 8 grey pixels (there is no face
 * detection), and two features compare by the share of equal bits: the same picture gives 1, a
 * very different one about 0.5 or less.
 */
public class FaceEngine {

    public static final int OK = 0;
    /** The answer to an activation the licence server does not accept. */
    public static final int ACTIVE_FAILED = 90114;
    public static final int FEATURE_SIZE = 8;

    public static int activeOnline(Context context, String appId, String sdkKey) {
        return ACTIVE_FAILED;
    }

    public static boolean isActivated() {
        return false;
    }

    /**
     * Null for a missing picture.
     */
    public byte[] extractFeature(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            int c = small.getPixel(i % 8, i / 8);
            grey[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            sum += grey[i];
        }
        long mean = sum / 64;
        byte[] feature = new byte[FEATURE_SIZE];
        for (int i = 0; i < 64; i++) {
            if (grey[i] > mean) {
                feature[i / 8] |= (byte) (1 << (i % 8));
            }
        }
        return feature;
    }

    /**
     * The share of equal bits, from 0 to 1; 0 when the sizes differ.
     */
    public float compareFeature(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return 0f;
        }
        int differing = 0;
        for (int i = 0; i < a.length; i++) {
            differing += Integer.bitCount((a[i] ^ b[i]) & 0xff);
        }
        return 1f - differing / (a.length * 8f);
    }
}
