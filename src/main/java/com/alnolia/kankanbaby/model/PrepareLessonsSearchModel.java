/*
 * Backs a lesson-material search screen: it keeps a recent-keyword history, stored as a JSON
 * string array in shared preferences, and fetches result pages from one search endpoint.
 * loadSearchHistory must run before recordSearchKeyword, because that method only edits a list
 * that is already loaded; the list is written back when the model is cleared. Searches read the
 * keyword set by recordSearchKeyword and the optional category in selectedCategory, replace
 * searchResults with each page, and set loadState to 2 when the call finishes.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;

import com.cnet.ApiClient;
import com.google.gson.reflect.TypeToken;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.PrepareLessonsSRVo;

import java.util.ArrayList;

public class PrepareLessonsSearchModel extends LoadStateModel {
    public MutableLiveData<ArrayList<String>> searchHistory = new MutableLiveData<>();
    public MutableLiveData<ArrayList<PrepareLessonsSRVo>> searchResults = new MutableLiveData<>();
    public MutableLiveData<LessonCategoryBean> selectedCategory = new MutableLiveData<>();
    public ArrayList<PrepareLessonsSRVo> lessons = new ArrayList<>();
    public String keyword;

    public void loadSearchHistory() {
        // The same string is both the preferences file name and the key. The "[]" default makes a
        // first run parse to an empty list rather than null.
        String json = PhoneKankanApplication.instance.getSharedPreferences("kk_prepare_lessons_search_key", 0)
                .getString("kk_prepare_lessons_search_key", "[]");
        ArrayList<String> hIt = Parsers.gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        searchHistory.setValue(hIt);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A missing history is saved as an empty array, so the next load still parses to a list.
        ArrayList<String> hIts = searchHistory.getValue();
        String json = "[]";
        if (hIts != null) {
            json = Parsers.gson.toJson(hIts);
        }
        PhoneKankanApplication.instance.getSharedPreferences("kk_prepare_lessons_search_key", 0)
                .edit().putString("kk_prepare_lessons_search_key", json).apply();
    }

    public void recordSearchKeyword(String s) {
        // The keyword is stored even when no history is loaded, so a later page request can still
        // use it.
        keyword = s;
        ArrayList<String> hIt = searchHistory.getValue();
        if (hIt != null) {
            // remove(Object) drops an earlier copy of the same keyword, so repeating a search
            // moves it to the front instead of adding a duplicate.
            hIt.remove(s);
            hIt.add(0, s);
            // keep at most 15 history entries
            if (hIt.size() > 15) {
                // Adding one entry to a list of 15 makes 16 entries, and index 15 is then the
                // oldest one.
                hIt.remove(15);
            }
            searchHistory.setValue(hIt);
        }
    }

    public void loadPage(int page) {
        MRequest request = new MRequest();
        request.addParam("keywords", keyword);
        int pageSize = 10;
        // page is zero-based: page 2 asks for offset 20 with limit 10.
        request.addParam("offset", pageSize * page);
        request.addParam("limit", pageSize);
        LessonCategoryBean value = selectedCategory.getValue();
        if (value != null) {
            // A category whose parent id is 0 adds neither categoryId nor subjectId. Otherwise the
            // parent id is sent as categoryId and the category's own id as subjectId.
            if (value.getParentId() != 0) {
                request.addParam("categoryId", value.getParentId());
                request.addParam("subjectId", value.getId());
            }
            // A file type of 0 sends no fileType filter, while the age range is sent whenever a
            // category is selected.
            if (value.getFileType() != 0) {
                request.addParam("fileType", value.getFileType());
            }
            request.addParam("startAge", value.getMinAge());
            request.addParam("endAge", value.getMaxAge());
        }
        ApiClient.get("https://api.example/infant/prepare/file/searchByKeywords", request, new ZCallback<ArrayList<PrepareLessonsSRVo>>() {
            @Override
            public void success(ArrayList<PrepareLessonsSRVo> data) {
                // Each page replaces the previous results instead of appending to them.
                searchResults.setValue(data);
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }

    /**
     * Uses the same endpoint and paging as loadPage, but sends no keywords or categoryId, and
     * takes subjectId from the argument instead of the selected category.
     */
    public void loadSubjectPage(int page, int subjectId) {
        MRequest request = new MRequest();
        int pageSize = 10;
        request.addParam("offset", pageSize * page);
        request.addParam("limit", pageSize);
        request.addParam("subjectId", subjectId);
        LessonCategoryBean value = selectedCategory.getValue();
        if (value != null) {
            if (value.getFileType() != 0) {
                request.addParam("fileType", value.getFileType());
            }
            request.addParam("startAge", value.getMinAge());
            request.addParam("endAge", value.getMaxAge());
        }
        ApiClient.get("https://api.example/infant/prepare/file/searchByKeywords", request, new ZCallback<ArrayList<PrepareLessonsSRVo>>() {
            @Override
            public void success(ArrayList<PrepareLessonsSRVo> data) {
                searchResults.setValue(data);
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }
}
