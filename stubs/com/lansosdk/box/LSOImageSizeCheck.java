package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's switch (shrunk to `dy.a` in the app's code) that turns
 * off the size check of a template's pictures. It stays off, so the check runs.
 */
public class LSOImageSizeCheck {

    public static boolean disabled = false;
}
