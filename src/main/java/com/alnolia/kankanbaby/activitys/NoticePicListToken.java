/*
 * Gives Gson the full generic type ArrayList<PicAndVideoEntity> through a TypeToken subclass, and
 * holds the notice-release activity passed in.
 */
package com.alnolia.kankanbaby.activitys;

import com.google.gson.reflect.TypeToken;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

class NoticePicListToken extends TypeToken<ArrayList<PicAndVideoEntity>> {

    NoticePicListToken(ReleaseNoticeMsgActivity activity){
        super();
        this.activity = activity;
    }

    final ReleaseNoticeMsgActivity activity;

}
