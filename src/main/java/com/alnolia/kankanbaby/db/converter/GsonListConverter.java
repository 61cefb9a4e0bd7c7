/*
 * Converts the two list types held by database entities to and from JSON text, so that each list
 * fits in one string column. All four methods share the single Gson instance in Parsers. Each
 * to-method is paired with a from-method for the same element type, and a list survives the round
 * trip only if Gson can rebuild its element class.
 */
package com.alnolia.kankanbaby.db.converter;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

public class GsonListConverter {

    @TypeConverter
    public String toJsonPicAndVideos(ArrayList<PicAndVideoEntity> someObjects) {
        return Parsers.gson.toJson(someObjects);
    }

    @TypeConverter
    public ArrayList<PicAndVideoEntity> fromJsonPicAndVideos(String someObjectString) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<PicAndVideoEntity>, which erasure would otherwise lose, so Gson builds
        // PicAndVideoEntity objects rather than generic maps.
        return Parsers.gson.fromJson(someObjectString, new TypeToken<ArrayList<PicAndVideoEntity>>() {
        }.getType());
    }

    @TypeConverter
    public String toJsonClassManagers(ArrayList<ClassManagerBaby> someObjects) {
        return Parsers.gson.toJson(someObjects);
    }

    @TypeConverter
    public ArrayList<ClassManagerBaby> fromJsonClassManagers(String someObjectString) {
        // Same TypeToken approach, here so that the decoded elements are ClassManagerBaby objects.
        return Parsers.gson.fromJson(someObjectString, new TypeToken<ArrayList<ClassManagerBaby>>() {
        }.getType());
    }
}
