/*
 * Implements every UploadManager.UploadListener callback as an empty method, so a listener can
 * extend this class and override only the events it needs.
 */
package com.alnolia.kankanbaby.event.upload;

import com.alnolia.child.vos.PhotoDynamicContent;

import java.util.ArrayList;

public class UploadListenerAdapter implements UploadManager.UploadListener {
    @Override
    public void onTotalProgress(int total) {

    }

    @Override
    public void onItemDone(UploadItem item) {

    }

    @Override
    public void onAllCompleted(ArrayList<PhotoDynamicContent> photoContents) {

    }

    @Override
    public void onItemFailed(UploadItem item) {

    }

    @Override
    public void onListReady(ArrayList<UploadItem> items) {

    }

    @Override
    public void onItemProgress(UploadItem item) {

    }
}
