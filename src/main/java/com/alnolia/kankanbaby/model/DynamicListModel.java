/*
 * Loads, publishes, deletes and shares class dynamics through the server API, and keeps local
 * drafts of them in the Room database. Network results arrive in the ZCallback success handlers
 * and are either posted to the public LiveData fields or sent as typed events through EventPoster.
 * List loads also drive loadState from LoadStateModel, with 1 on start, 3 for an empty page and 2
 * when finished. currentNotice is set from the launching Intent or from the detail request and is
 * read later when a share completes, so one of those must have run first.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;

import com.cnet.ApiClient;
import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.NoticeReadStatisticsBean;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.BehaviorStatsVo;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.ShareUtil;
import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicListModel extends LoadStateModel {

    /**
     * Holds the latest page from either list request. Each new page replaces the previous one
     * rather than being appended.
     */
    public MutableLiveData<List<ClassNoticeBean>> noticesData = new MutableLiveData<>();
    public MutableLiveData<NoticeReadStatisticsBean> readStatisticsData = new MutableLiveData<>();
    public MutableLiveData<BehaviorStatsVo> behaviorStatsData = new MutableLiveData<>();
    public MutableLiveData<Boolean> shareSavedData = new MutableLiveData<>();
    public MutableLiveData<Integer> insertResultData = new MutableLiveData<>();
    public MutableLiveData<ClassNoticeBean> detailData = new MutableLiveData<>();

    public ClassNoticeBean currentNotice;

    /**
     * Holds only the most recent insert's subscription, because each insert overwrites it.
     */
    private Disposable disposable;

    /**
     * The int extra picks the source. 0, which is also the value when the extra is missing, reads
     * a ClassNoticeBean from the Intent. 1 loads the bean from the server by id and sign. Other
     * values change nothing.
     */
    public void handleIntentData(Intent intent){
        if (intent == null) {
            // Posts null, the same value a failed detail request posts.
            detailData.setValue(null);
            return;
        }
        int type = intent.getIntExtra("start_act_data", 0);
        if (type == 0) {
            // object data
            ClassNoticeBean bean = intent.getParcelableExtra("start_act_data_one");
            this.currentNotice = bean;
            this.detailData.setValue(bean);
        } else if (type == 1) {
            //article id+sign
            int dynamicId = intent.getIntExtra("start_act_data_one", 0);
            String sign = intent.getStringExtra("start_act_data_two");
            fetchDynamicDetail(dynamicId, sign);
        }
    }

    public void reloadFromIntent(Intent intent) {
        handleIntentData(intent);
    }

    /**
     * Only on success does this post a type 2 event.
     */
    public void completeClockTask(int dynamicId) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        String url = "https://infant-api.example/infant/clock/overClockTask";
        ApiClient.post(url, request, new ZCallback<String>() {
            @Override
            public void success(String body) {
                EventPoster.postTypeEvent(2);
            }
        });
    }

    @Override
    protected void onCleared() {
        // Disposes only the subscription of the latest insert, as earlier ones were overwritten.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onCleared();
    }

    public void loadReadStatistics(int dynamicId) {
        MRequest request = new MRequest();
        String url = "https://infant-api.example/infant/dynamic/getNoticeReadInfo";
        request.addParam("dynamicId", dynamicId);
        ApiClient.get(url, request, new ZCallback<NoticeReadStatisticsBean>() {
            @Override
            public void success(NoticeReadStatisticsBean body) {
                readStatisticsData.setValue(body);
            }
        });
    }

    public void deleteDynamicRecord(ReleaseClassNotice classNotice) {
        // Runs on the calling thread. Room rejects database work on the main thread unless the
        // database allows it.
        RoomDbHelper.getInstance().getClassNoticeDao().delete(classNotice);
    }

    public void insertDynamicRecord(ReleaseClassNotice classNotice){
        // No subscribeOn is set, so the insert runs on the thread that subscribes, which is the
        // caller's. Only the result is moved to the main thread.
        disposable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            emitter.onNext(RoomDbHelper.getInstance().getClassNoticeDao().insert(classNotice));
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            // Posts 0 whatever row id the insert returned. The id is only logged.
            insertResultData.setValue(0);
            MLog.d("插入成功,along:" + aLong);
        });
    }

    public Flowable<ReleaseClassNotice> queryDynamicRecords(int draft, int type) {
        // Returns the query unsubscribed, so nothing runs until the caller subscribes.
        return RoomDbHelper.getInstance().getClassNoticeDao().queryByClassAndType(draft, type);
    }

    private void fetchDynamicDetail(int dynamicId, String sign) {
        MRequest request = new MRequest();
        String url = "https://infant-api.example/infant/dynamic/getDynamicDetail";
        request.addParam("dynamicId", dynamicId);
        request.addParam("sign", sign);

        ApiClient.get(url, request, new ZCallback<ClassNoticeBean>() {
            @Override
            public void success(ClassNoticeBean body) {
                // currentNotice is set together with detailData so that a later share can read it.
                currentNotice = body;
                detailData.setValue(body);
            }

            @Override
            public void onError(int code, String msg) {
                // A failure posts null, as a null launching Intent does.
                detailData.setValue(null);
            }
        });
    }

    public void publishDynamic(int dynamicType, String title, String content, ManagerClassInfo currentClass,
                               ArrayList<PhotoDynamicContent> dynamicContent, String visibleBabys,
                               ClassNoticeBean editDynamic) {
        // Clock fields are passed as 0 and null. saveDynamic sends them only for dynamicType 6.
        saveDynamic(0, null, null, 0, dynamicType, title, content, currentClass, dynamicContent, visibleBabys, editDynamic);
    }

    /**
     * Adds a new dynamic, or updates editDynamic when it is non-null. currentClass must not be
     * null, because its class id is read first. On success, the returned ClassNoticeBean is posted
     * as a type 3 event.
     */
    public void saveDynamic(int clockDays, String createTime, String alterTime, int privacy,
                            int dynamicType, String title, String content, ManagerClassInfo currentClass,
                            ArrayList<PhotoDynamicContent> dynamicContent, String visibleBabys,
                            ClassNoticeBean editDynamic) {
        MRequest request = new MRequest();
        String url;

        request.addParam("classId", currentClass.getClassId());
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", dynamicType);
        request.addParam("recordTime", DateUtil.getDateTime());
        if (visibleBabys != null) request.addParam("visibleBabys", visibleBabys);

        request.addParam("dynamicTitle", title);
        request.addParam("dynamicDes", content);

        if (dynamicType == 6) {
            request.addParam("clockDays", clockDays);
            request.addParam("lockedTime", createTime);
            request.addParam("alertTime", alterTime);
            request.addParam("privacy", privacy);
        }

        // Content, when present, is sent as JSON. An edit without content sends an empty string,
        // while a new dynamic without content leaves the field out.
        if (dynamicContent != null && dynamicContent.size() > 0) {
            request.addParam("dynamicContent", Parsers.gson.toJson(dynamicContent));
        } else if (editDynamic != null) {
            request.addParam("dynamicContent", "");
        }
        if (editDynamic != null) url = "https://infant-api.example/infant/dynamic/updateDynamic";
        else url = "https://infant-api.example/infant/dynamic/addDynamic";

        // The id tells the update endpoint which dynamic to change. It is not sent when adding.
        if (editDynamic != null) request.addParam("dynamicId", editDynamic.getId());
        ApiClient.post(url, request, new ZCallback<ClassNoticeBean>() {
            @Override
            public void success(ClassNoticeBean body) {
                EventPoster.postTypedDataEvent(3, body);
            }
        });
    }

    public void fetchTeacherClocks(int page, int total, ManagerClassInfo currentClass, int locked) {
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        // Pages hold ten items and are zero-based: page 0 asks for offset 0, and page 2 asks for
        // offset 20.
        request.addParam("offset", (page) * 10);
        request.addParam("total", total);
        request.addParam("dynamicType", 6);
        request.addParam("classId", currentClass.getClassId());
        request.addParam("locked", locked);

        String url = "https://infant-api.example/infant/clock/getTeacherClocks";
        ApiClient.get(url, request, new ZCallback<List<ClassNoticeBean>>() {
            @Override
            public void success(List<ClassNoticeBean> body) {
                if (body == null || body.size() == 0) {
                    // An empty or null page posts state 3 and leaves noticesData as it was.
                    loadState.setValue(3);
                } else {
                    noticesData.setValue(body);
                }
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }

            @Override
            public void onStart() {
                loadState.setValue(1);
            }
        });

    }

    /**
     * Uses the same paging and load states as fetchTeacherClocks, but type filters the album
     * dynamics instead of the fixed clock type 6.
     */
    public void fetchAlbumDynamics(int type, int page, int total, ManagerClassInfo currentClass) {
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        request.addParam("offset", (page) * 10);
        request.addParam("total", total);
        request.addParam("classId", currentClass.getClassId());
        request.addParam("dynamicType", type);

        String url = "https://infant-api.example/infant/album/albumDynamics";
        ApiClient.get(url, request, new ZCallback<List<ClassNoticeBean>>() {
            @Override
            public void success(List<ClassNoticeBean> body) {
                if (body == null || body.size() == 0) {
                    loadState.setValue(3);
                } else {
                    noticesData.setValue(body);
                }
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }

            @Override
            public void onStart() {
                loadState.setValue(1);
            }
        });

    }

    public void deleteDynamic(int dynamicId, int dynamicType) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        request.addParam("reqSource", 1);
        request.addParam("dynamicType", dynamicType);
        ApiClient.post("https://infant-api.example/infant/dynamic/delDynamic", request, new ZCallback<Integer>() {
            @Override
            public void success(Integer body) {
                // Only success posts the type 1 event.
                EventPoster.postTypeEvent(1);
            }
        });
    }

    public void shareDynamicToWeChat(int dynamicId) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        ApiClient.get("https://infant-api.example/infant/dynamic/getDynamicDetailWechatParam", request, new ZCallback<InvitationParentMinApp>() {
            @Override
            public void success(InvitationParentMinApp body) {
                // When the share callback fires, saveShare records the share with the ids of
                // currentNotice, not with dynamicId, so currentNotice must be non-null by then.
                ShareUtil.shareWXmin(body, shareListener -> saveShare(currentNotice.getAlbumId(), currentNotice.getId()
                        , currentNotice.getClassId(), currentNotice.getDynamicType()), R.drawable.icon);
            }
        });
    }

    public void fetchInfantStats(int albumId, int dynamicId, int classId) {
        MRequest request = new MRequest();
        request.addParam("albumId", albumId);
        // The single id is sent under the plural parameter name. The reply is a map keyed by
        // dynamic id as a string, so dynamicId 42 is looked up as "42".
        request.addParam("dynamicIds", dynamicId);
        request.addParam("classId", classId);
        ApiClient.get("https://paths-api.example/ac/infant/stat/getInfantStats", request, new MCallback() {
            @Override
            public void success(String body) {
                // The raw map returns an Object, which is posted through a raw MutableLiveData
                // cast without a type check. behaviorStatsData therefore receives null when the id
                // is absent from the map.
                Map map = Parsers.parseBehaviorStatsVoMap(body);
                if (body != null) {
                    ((MutableLiveData) behaviorStatsData).setValue(map.get(String.valueOf(dynamicId)));
                }
            }
        });
    }

    /**
     * Records a share, and success posts true to shareSavedData.
     */
    public void saveShare(int albumId, int dynamicId, int classId, int dynamicType) {
        MRequest request = new MRequest();
        request.addParam("albumId", albumId);
        request.addParam("dynamicId", dynamicId);
        request.addParam("classId", classId);
        request.addParam("dynamicType", dynamicType);
        ApiClient.post("https://paths-api.example/ac/infant/share/saveShare", request,new ZCallback<String>() {
            @Override
            public void success(String body) {
                shareSavedData.setValue(true);
            }
        });
    }

    public void updateDynamicRecord(ReleaseClassNotice classNotice) {
        // Runs on the calling thread, as deleteDynamicRecord does.
        RoomDbHelper.getInstance().getClassNoticeDao().update(classNotice);
    }
}
