package com.alnolia.kankanbaby.event.upload;

import java.lang.reflect.Field;

/** The upload manager's OSS client and paths are static: each test starts it on its own stand-in server. */
public final class UploadReset {
    /** The stand-in's answer to the OSS token request. */
    public static final String TOKEN = "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\","
            + "\"filePathMap\":{\"picture\":\"pic/\",\"video\":\"vid/\",\"voice\":\"voi/\"}}";

    private UploadReset() {
    }

    public static void reset() throws Exception {
        Field client = UploadManager.class.getDeclaredField("ossClient");
        client.setAccessible(true);
        client.set(null, null);
        UploadConfig.filePaths = null;
        UploadManager.pendingItems.clear();
    }
}
