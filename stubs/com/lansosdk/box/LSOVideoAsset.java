package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's video asset (a commercial renderer that cannot be had
 * here). The app's code only passes it on to a video layer, so it carries nothing.
 */
public class LSOVideoAsset {
}
