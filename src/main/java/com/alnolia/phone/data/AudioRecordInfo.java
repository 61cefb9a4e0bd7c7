/*
 * Pairs a recording's address with its length, and treats two records as equal when their
 * addresses match.
 */
package com.alnolia.phone.data;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 录音的地址与长度的实体类
 */

public class AudioRecordInfo {

    private String url;     // 录音地址
    private long   length;  // 录音时长

    public AudioRecordInfo(String url, long length) {
        this.url = url;
        this.length = length;
    }

    /**
     * Length is ignored, so records with the same url but different lengths are equal; two null
     * urls count as equal, and a null or foreign argument gives false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        AudioRecordInfo otherObj = obj instanceof AudioRecordInfo ? (AudioRecordInfo) obj : null;
        return otherObj != null && TextUtils.equals(this.url, otherObj.getUrl());
    }

    @Override
    public int hashCode() {
        // Hashes only the url, with null mapping to 0, which keeps it consistent with equals.
        return url == null ? 0 : url.hashCode();
    }

    public long getLength() {
        return length;
    }

    public String getUrl() {
        return url;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "AudioRecordInfo{" +
                "url='" + url + '\'' +
                ", length=" + length +
                '}';
    }
}
