/*
 * Holds cache directory paths under the application's external cache directory, grouped by
 * material type. Each path ends with "/" so a file name can be added directly. Nothing here
 * creates the directories. The fields are read from PhoneKankanApplication.instance when the
 * interface is first used, so the application instance must already be set by then.
 */
package com.alnolia.phone.util;

import com.alnolia.phone.app.PhoneKankanApplication;

import java.io.File;

public interface FileSpaceConstants {
    File CACHE_DIR = PhoneKankanApplication.instance.getExternalCacheDir();

    String  AE_ALBUM                        = CACHE_DIR + "/AeMaterialCache/";
    String  AE_ALBUM_TEMPLATE               = AE_ALBUM + "AeTemplate/";
    String  AE_ALBUM_TEMPLATE_DOWNLOAD      = AE_ALBUM + "AeTemplateDownload/";
    String  AE_ALBUM_CLIP_IMAGE_TEMP        = AE_ALBUM + "AeTempClipImage/";

    String  IMAGE                           = CACHE_DIR + "/ImageCache/";
    String  IMAGE_ROTATE                    = IMAGE    + "ImageRotate/";
    String  IMAGE_VIDEO_COVER               = IMAGE    + "VideoCover/";
    String  IMAGE_CLIP                      = IMAGE    + "ImageClip/";

    String  AUDIO                           = CACHE_DIR + "/Audio/";
    String  AUDIO_RECORD_DIR                = AUDIO     + "AudioRecord/";
}
