package com.alnolia.phone.upload;

/**
 * The STS credentials of the latest upload authorization (getUploadAuthor), kept for the OSS client
 * that UploadManager builds from them.
 */
class StsCredentials {
    static String accessKeyId;
    static String accessKeySecret;
    static String securityToken;
}
