/*
 * Holds the OSS endpoint, the two bucket names and the server-supplied key prefixes that
 * UploadManager sets after each token fetch and reads when naming uploads.
 */
package com.alnolia.kankanbaby.event.upload;

import com.alnolia.phone.data.request.vos.AliyunConfigVo;

class UploadConfig {

    static final String PICTURE_BUCKET = "edu-picture";
    static final String VIDEO_BUCKET = "edu-svideo";
    /**
     * Null until the first successful token fetch, which checkTicket treats as credentials not
     * being ready.
     */
    static AliyunConfigVo.FilePath filePaths;

    static String cachedEndpoint;
    static String accessKeyId;
    static String accessKeySecret;
    static String securityToken;

    //当前的上传接口
    static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";

}
