package com.alnolia.phone.data.request.vos;

/**
 * The answer read before a micro video upload: the video's id and the folder it is uploaded to.
 */
public class UploadMvBefore {
    private int videoId;
    private String folderPath;

    public int getVideoId() {
        return videoId;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
