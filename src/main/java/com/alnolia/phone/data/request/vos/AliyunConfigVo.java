/*
 * Data holder for a set of temporary storage credentials: key id, key secret, an expiration kept
 * as raw text, and a security token. It also holds a nested FilePath with one path for each media
 * kind: picture, text, video and voice. No field is checked or converted.
 */
package com.alnolia.phone.data.request.vos;

public class AliyunConfigVo {
    /**
     * 临时授权key
     */

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Stored as a String and never parsed here, so any time comparison is left to the caller.
     */
    private String expiration;
    private String securityToken;
    /**
     * Null until setFilePathMap is called, so callers must check it before reading a path.
     */
    private FilePath filePathMap;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public FilePath getFilePathMap() {
        return filePathMap;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setFilePathMap(FilePath filePathMap) {
        this.filePathMap = filePathMap;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Static nested, so it can be created without an outer AliyunConfigVo instance.
     */
    public static class FilePath  {

        private String picture;
        private String txt;
        private String video;
        private String voice;

        public String getPicture() {
            return picture;
        }

        public String getTxt() {
            return txt;
        }

        public String getVideo() {
            return video;
        }

        public String getVoice() {
            return voice;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
