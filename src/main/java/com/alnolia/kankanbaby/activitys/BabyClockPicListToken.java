/*
 * Captures the generic type ArrayList<PicAndVideoEntity> for Gson through a TypeToken subclass,
 * and keeps a reference to the releasing activity.
 */
package com.alnolia.kankanbaby.activitys;

import com.google.gson.reflect.TypeToken;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

class BabyClockPicListToken extends TypeToken<ArrayList<PicAndVideoEntity>> {

    BabyClockPicListToken(ReleaseBabyClockNoticeActivity activity){
        super();
        this.activity = activity;
    }

    final ReleaseBabyClockNoticeActivity activity;

}
