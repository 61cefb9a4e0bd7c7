/*
 * Wraps one picture, video or audio recording waiting for upload. The constructor fixes its media
 * type and a unique MD5 name, and UploadManager later calls buildUploadFileName to form the remote
 * key. UploadManager updates videoCover, progress and uploadType as the upload runs, and
 * fillContent copies the finished result into a PhotoDynamicContent.
 */
package com.alnolia.kankanbaby.event.upload;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.MD5;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

/**
 * 待上传的单项
 */
public class UploadItem {

    /**
     * 实际操作和数据对象
     */
    public PicAndVideoEntity entity;

    /**
     * 1 for a picture, 2 for a video, 3 for audio. With 3 only audioInfo is set and entity stays
     * null, so the entity-based methods apply only to types 1 and 2.
     */
    private int mediaType;

    private AudioRecordInfo audioInfo;

    /**
     * MD5加密后的文件名,防止重名
     */
    public String md5File;

    /**
     * 后台服务器存在的路径
     */
    String uploadFileName;

    /**
     * 视频封面的路径
     */
    String videoCover;

    /**
     * Percent from 0 to 100, written by UploadManager during the put and summed for the total
     * progress.
     */
    public int progress;
    public int uploadType; //0:排队中 1：上传成功 2：上传中 3上传失败 4重试上传中

    private boolean needRotate;

    public boolean isNeedRotate() {
        return needRotate;
    }


    UploadItem(PicAndVideoEntity entity) {
        this.entity = entity;
        //根据视频和图片区分类型
        this.mediaType = entity.isVideo() ? 2 : 1;
        // Mixing the current time and the user id into the hash gives two uploads of the same file
        // different names.
        md5File = MD5.encrypt(System.currentTimeMillis() + UserManager.getUserId() + entity.getPath());
        this.needRotate = entity.getNeedRotate()==1;

    }

    UploadItem(AudioRecordInfo info) {
        this.audioInfo = info;
        this.mediaType = 3;
        md5File = MD5.encrypt(System.currentTimeMillis() + UserManager.getUserId() + info.getUrl());

    }

    /**
     * Must run before the item is put or passed to fillContent, since uploadFileName stays null
     * until then. The prefix is joined with no separator, so any separator must already be part of
     * it.
     */
    void buildUploadFileName(String bucket) {
        String localPath = getLocalPath();
        // The suffix keeps its dot, e.g. "/sd/a.jpg" gives ".jpg", while a path with no dot gives
        // an empty suffix.
        int lastPos = localPath.lastIndexOf(".");
        String suffix = lastPos == -1 ? "" : localPath.substring(lastPos);
        //组装文件名,包含bucket名称在内
        uploadFileName = bucket + md5File + suffix;
    }

    public void fillContent(PhotoDynamicContent content){
        content.setVideoCover(videoCover);
        // Reads entity, so this is only valid for picture and video items, not audio ones.
        content.setResourceType(entity.isVideo()? 2 : 1);
        content.setUrl(uploadFileName);
        content.setWidth(entity.getPicWidth());
        content.setHeight(entity.getPicHeight());
        content.setShootTime(DateUtil.getDateTime(entity.getCreateTime()));
        content.setLength(entity.getDuration() / 1000L);
    }

    int getMediaType(){
        return mediaType;
    }

    /**
     * UploadManager calls this to swap in the rotated or compressed copy, so later reads of
     * getLocalPath see the new file.
     */
    void setLocalPath(String localPath){
        entity.setPath(localPath);
    }

    public String getLocalPath() {
        // Audio items keep their path in the recording's url rather than in an entity.
        if (mediaType == 3) {
            return audioInfo.getUrl();
        }
        return entity.getPath();
    }

    public int getUploadType() {
        return uploadType;
    }

    @Override
    public String toString() {
        return "AUploadItem{" +
                "pave=" + entity +
                ", md5File='" + md5File + '\'' +
                ", uploadFileName='" + uploadFileName + '\'' +
                ", progress=" + progress +
                ", uploadType=" + uploadType +
                ", videoCover='" + videoCover + '\'' +
                '}';
    }
}
