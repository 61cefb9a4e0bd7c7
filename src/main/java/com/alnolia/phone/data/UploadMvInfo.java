/*
 * Plain holder for a newly finished video's folder, numeric id, file name and full local path; the
 * constructor sets them together and setters can change them, with no parceling or validation.
 */
package com.alnolia.phone.data;

/**
 * 保存用户新完成的视频相关的信息 用以之后的恢复
 */

public class UploadMvInfo {
    private String folderPath;      // 文件夹路径 用以删除时候保存
    private int    videoId;         // 视频ID
    private String fileName;        // 文件名
    private String localFilePath;   // 完整的文件路径 用以恢复时的文件存储路径


    /**
     * Nothing is checked or derived, so the full path and the folder plus file name can disagree
     * if a caller passes them that way.
     */
    public UploadMvInfo(String folderPath, int videoId, String fileName, String localFilePath) {
        this.folderPath = folderPath;
        this.videoId = videoId;
        this.fileName = fileName;
        this.localFilePath = localFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
