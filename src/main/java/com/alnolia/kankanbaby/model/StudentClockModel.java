/*
 * Fetches lists of clock records for two views, one paged by date and parent and one per baby.
 * Both publish a non-empty result to clocks and report progress through the loadState inherited
 * from LoadStateModel. An empty or null result leaves clocks holding its previous value and sets
 * loadState to 3 instead.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;

import com.cnet.ApiClient;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;

import java.util.List;

/**
 * loadState is set to 1 when a request starts, 3 when the result is null or empty, and 2 when
 * a request finishes.
 */
public class StudentClockModel extends LoadStateModel {
    /**
     * Only ever set to a non-empty list; observers never receive an empty list from these
     * requests.
     */
    public MutableLiveData<List<ClassNoticeBean>> clocks = new MutableLiveData<>();

    /**
     * Pages hold 10 records and pageNumber counts from zero. Example: pageNumber 2 sends offset 20
     * and limit 10, asking for records 21 to 30.
     */
    public void loadTeacherClocks(int pageNumber, int total, int childId, int classId, int parentId, int status, String dateStr){
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        request.addParam("offset", pageNumber*10);
        request.addParam("total", total);
        request.addParam("babyId", childId);
        request.addParam("classId", classId);
        request.addParam("parentId", parentId);
        request.addParam("clockDate", dateStr);
        // The status argument is sent under the name "locked".
        request.addParam("locked", status);
        ApiClient.get("https://api.example/infant/clock/getTeacherClocks", request, new ZCallback<List<ClassNoticeBean>>() {
            @Override
            public void success(List<ClassNoticeBean> classNoticeBeans) {
                // An empty page does not clear clocks, so a list that was already shown stays
                // visible while loadState reports the empty result.
                if(classNoticeBeans!=null && classNoticeBeans.size()!=0){
                    clocks.setValue(classNoticeBeans);
                }else {
                    loadState.setValue(3);
                }
            }

            // This request sets loadState to 2 when it finishes.
            @Override
            public void onStart() {
                loadState.setValue(1);
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }

    /**
     * Not paged: all records for the baby and class are requested at once, with status again sent
     * as "locked".
     */
    public void loadBabyClockedTasks(int childId, int classId, int status){
        MRequest request = new MRequest();
        request.addParam("babyId", childId);
        request.addParam("classId", classId);
        request.addParam("locked", status);
        ApiClient.get("https://api.example/infant/clock/getBabyClockedTask", request, new ZCallback<List<ClassNoticeBean>>() {
            @Override
            public void success(List<ClassNoticeBean> classNoticeBeans) {
                // Same rule as the teacher request, with the test inverted: null or empty gives
                // state 3, anything else replaces clocks.
                if(classNoticeBeans==null || classNoticeBeans.size()==0){
                    loadState.setValue(3);
                }else {
                    clocks.setValue(classNoticeBeans);
                }
            }

            @Override
            public void onStart() {
                // Both requests write the same loadState, so running them at once mixes their
                // progress values.
                loadState.setValue(1);
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }
}
