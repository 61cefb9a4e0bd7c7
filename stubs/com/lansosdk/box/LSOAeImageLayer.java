package com.lansosdk.box;

/**
 * Stands in for an image layer of the LanSong engine's AE templates (a commercial renderer that
 * cannot be had here): the id of the template picture the layer shows and how long it shows it.
 * Several layers may show the same picture.
 */
public class LSOAeImageLayer {
    public final String imageId;
    public final long durationUs;

    public LSOAeImageLayer(String imageId, long durationUs) {
        this.imageId = imageId;
        this.durationUs = durationUs;
    }
}
