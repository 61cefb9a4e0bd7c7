/*
 * Drives a chain: startLoading reads rows off the main thread and adds new ones to queue. sendNext
 * takes one into current and hands it to UploadManager, with this object as listener. The item
 * callbacks update the task lists and pass each item on to UploadListener. onAllCompleted then
 * runs publish on the main thread, and publish calls sendNext again whether it succeeds or fails.
 * The chain stops when the queue is empty. The task lists are guarded by this object's lock; queue
 * and current are not.
 */
package com.alnolia.kankanbaby.manager;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;
import com.alnolia.kankanbaby.event.upload.UploadItem;
import com.alnolia.kankanbaby.event.upload.UploadListenerAdapter;
import com.alnolia.kankanbaby.event.upload.UploadManager;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.XLLog;
import com.cnet.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 云相册动态发送: sends the cloud album dynamics saved in the local database, one at a time. For
 * each, its pictures and videos go through UploadManager; once all are up, the dynamic is
 * published and its row deleted. A dynamic whose upload or publishing fails stays in the
 * database.
 */
public class CADynamicSendManager extends UploadListenerAdapter {

    private static final String TAG = "CADynamicSendManager";

    /**
     * 上传队列界面的回调. May be called from any thread.
     */
    public interface UploadListener {
        /**
         * Called for every item when the list is ready, and again on each progress, done and
         * failed callback.
         */
        void onTaskUpdated(UploadItem item);

        /**
         * Called when sendNext finds the queue empty, including when startLoading starts an idle
         * manager with nothing to send.
         */
        void onUploadFinished();
    }

    /**
     * volatile, so double-checked locking never hands out a half-built instance.
     */
    private static volatile CADynamicSendManager instance;

    private final LinkedList<CloudAlbumDynamic> queue = new LinkedList<>();
    /**
     * The dynamic now being uploaded or published. null means idle, which both isLoaded and
     * startLoading test.
     */
    private CloudAlbumDynamic current;
    /**
     * Upload items of the current dynamic not yet done, guarded by this lock. Failed items stay
     * here.
     */
    private final ArrayList<UploadItem> waitingTasks = new ArrayList<>();
    /**
     * Items whose upload finished. Nothing in this class clears it, so it grows across dynamics.
     */
    private final ArrayList<UploadItem> finishedTasks = new ArrayList<>();
    private UploadListener listener;

    public static CADynamicSendManager getInstance() {
        if (instance == null) {
            synchronized (CADynamicSendManager.class) {
                if (instance == null) {
                    instance = new CADynamicSendManager();
                }
            }
        }
        return instance;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * True while dynamics are being sent.
     */
    public boolean isLoaded() {
        return current != null;
    }

    /**
     * Returns copies, so callers can iterate while upload threads change the lists.
     */
    public synchronized ArrayList<UploadItem> getWaitingTasks() {
        return new ArrayList<>(waitingTasks);
    }

    public synchronized ArrayList<UploadItem> getFinishedTasks() {
        return new ArrayList<>(finishedTasks);
    }

    /**
     * Queues the saved dynamics of these babies and starts sending when idle.
     */
    public void startLoading(ArrayList<Integer> babyIds) {
        // blockingFirst takes only the first emission of the DAO stream, so the query runs once,
        // on the io thread.
        Observable.fromCallable(() -> RoomDbHelper.getInstance().getCloudAlbumDao().queryByBabyIds(babyIds).blockingFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<List<CloudAlbumDynamic>>() {
                    @Override
                    public void onNext(List<CloudAlbumDynamic> dynamics) {
                        for (CloudAlbumDynamic dynamic : dynamics) {
                            // Skips rows already current or queued. Calling startLoading twice for
                            // the same baby therefore does not send a row twice.
                            if (!isQueued(dynamic)) {
                                queue.add(dynamic);
                            }
                        }
                        XLLog.d(TAG, "待发送动态:" + queue.size());
                        // While a dynamic is in progress, new entries are reached later through
                        // sendNext.
                        if (current == null) {
                            sendNext();
                        }
                    }
                });
    }

    /**
     * Uploads the failed item with this file name again.
     */
    public void removeTask(String md5File) {
        // Finds the waiting item by file name, keeping the last match if several share it. The
        // upload starts only after the lock is released.
        UploadItem retry = null;
        synchronized (this) {
            for (UploadItem item : waitingTasks) {
                if (item.md5File.equals(md5File)) {
                    retry = item;
                }
            }
        }
        if (retry != null) {
            UploadManager.getInstance().uploadItem(retry);
        }
    }

    /**
     * Compares by localId, so a row fetched again as a different object still counts as queued.
     */
    private boolean isQueued(CloudAlbumDynamic dynamic) {
        if (current != null && current.localId == dynamic.localId) {
            return true;
        }
        for (CloudAlbumDynamic queued : queue) {
            if (queued.localId == dynamic.localId) {
                return true;
            }
        }
        return false;
    }

    private void sendNext() {
        // poll gives null on an empty queue. This ends the chain and leaves current null, so the
        // manager is idle.
        current = queue.poll();
        if (current == null) {
            if (listener != null) {
                listener.onUploadFinished();
            }
            return;
        }
        UploadManager manager = UploadManager.getInstance();
        manager.setListener(this);
        manager.setEntitiesFromDb(Collections.singletonList(current));
    }

    private void publish(CloudAlbumDynamic dynamic, ArrayList<PhotoDynamicContent> contents) {
        MRequest request = new MRequest();
        request.addParam("babyId", dynamic.babyId);
        request.addParam("albumId", dynamic.albumId);
        request.addParam("classId", dynamic.classId);
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", 1);
        int imgCount = 0;
        int videoCount = 0;
        for (PhotoDynamicContent content : contents) {
            // Resource type 1 counts as a picture and any other value as a video. For example,
            // types 1, 1 and 2 give count 3, imgCount 2 and videoCount 1.
            if (content.getResourceType() == 1) {
                imgCount++;
            } else {
                videoCount++;
            }
        }
        request.addParam("count", contents.size());
        request.addParam("imgCount", imgCount);
        request.addParam("videoCount", videoCount);
        request.addParam("recordTime", dynamic.recordTime);
        request.addParam("dynamicContent", Parsers.gson.toJson(contents));
        ApiClient.post(Globe.URL_CHILD_ADD_DYNAMIC, request, new MCallback() {
            @Override
            public void success(String data) {
                XLLog.d(TAG, "动态发布成功:" + dynamic.localId);
                // The row is deleted only after a successful publish. On error it stays and a
                // later startLoading picks it up again.
                RoomDbHelper.getInstance().getCloudAlbumDao().delete(dynamic);
                sendNext();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                XLLog.d(TAG, "动态发布失败:" + code + "," + msg);
                // Goes on after a failure, so one failing dynamic does not stall the rest of the
                // queue.
                sendNext();
            }
        });
    }

    private void notifyTask(UploadItem item) {
        if (listener != null) {
            listener.onTaskUpdated(item);
        }
    }

    @Override
    public void onListReady(ArrayList<UploadItem> items) {
        synchronized (this) {
            // Replaces rather than merges: each dynamic's item list replaces the previous waiting
            // items.
            waitingTasks.clear();
            waitingTasks.addAll(items);
        }
        for (UploadItem item : items) {
            notifyTask(item);
        }
    }

    @Override
    public void onItemProgress(UploadItem item) {
        notifyTask(item);
    }

    @Override
    public void onItemDone(UploadItem item) {
        synchronized (this) {
            waitingTasks.remove(item);
            finishedTasks.add(item);
        }
        notifyTask(item);
    }

    @Override
    public void onItemFailed(UploadItem item) {
        // Leaves the item in waitingTasks, so removeTask can find it and upload it again.
        notifyTask(item);
    }

    /**
     * Called by UploadManager on an upload thread; publishing goes on from the main thread.
     */
    @Override
    public void onAllCompleted(ArrayList<PhotoDynamicContent> photoContents) {
        // current and a copy of the contents are taken before the thread hop, so publish gets this
        // dynamic's data even if the source list changes afterwards.
        CloudAlbumDynamic dynamic = current;
        ArrayList<PhotoDynamicContent> contents = new ArrayList<>(photoContents);
        AndroidSchedulers.mainThread().scheduleDirect(() -> publish(dynamic, contents));
    }
}
