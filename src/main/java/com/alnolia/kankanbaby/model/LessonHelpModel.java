package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;

import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.XLLog;
import com.alnolia.standin.ServerRoute;
import com.cnet.ApiClient;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 备课帮: the categories with their subjects, a page of lessons for a subject and filter, the
 * favourites, one lesson's detail with its article, and adding or removing a favourite.
 * currentCategory is the filter of the side menu (file type and age range), null when cleared.
 */
public class LessonHelpModel extends LoadStateModel {
    private static final String TAG = "LessonHelpModel";
    /** Lessons per page; a full page means more may follow. */
    private static final int LESSON_PAGE_SIZE = 30;
    private static final int FAVORITE_PAGE_SIZE = 10;
    /** Tells the favourite observers that the lesson is no longer collected. */
    private static final int NOT_COLLECTED = 0;
    private static OkHttpClient articleClient;

    public MutableLiveData<ArrayList<LessonCategoryBean>> categoryList = new MutableLiveData<>();
    public MutableLiveData<ArrayList<LessonCategoryBean>> subjectList = new MutableLiveData<>();
    public MutableLiveData<ArrayList<LessonSubjectContentBean>> contentList = new MutableLiveData<>();
    public MutableLiveData<ArrayList<LessonCollectionBean>> collectionList = new MutableLiveData<>();
    public MutableLiveData<LessonCategoryBean> currentCategory = new MutableLiveData<>();
    public MutableLiveData<InfantPrepareFileDetailVo> fileDetail = new MutableLiveData<>();
    /** The new collect id after adding, NOT_COLLECTED after removing. */
    public MutableLiveData<Integer> favoriteState = new MutableLiveData<>();
    /** The HTML of an article. */
    public MutableLiveData<String> articleContent = new MutableLiveData<>();

    /**
     * An empty or failed answer gives null, so the screen offers a reload.
     */
    public void loadCategoryList() {
        ApiClient.get(Globe.GET_CATEGORY_LIST, new MRequest(), new ZCallback<ArrayList<LessonCategoryBean>>() {
            @Override
            public void success(ArrayList<LessonCategoryBean> data) {
                categoryList.setValue(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                categoryList.setValue(null);
            }
        });
    }

    /**
     * The subjects of one category.
     */
    public void loadCategory(int categoryId) {
        MRequest request = new MRequest();
        request.addParam("categoryId", categoryId);
        ApiClient.get(Globe.GET_SUBJECT_LIST, request, new ZCallback<ArrayList<LessonCategoryBean>>() {
            @Override
            public void success(ArrayList<LessonCategoryBean> data) {
                subjectList.setValue(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                subjectList.setValue(null);
            }
        });
    }

    /**
     * One page of lessons. The subject tab gives the category (its parent) and, above 0, the
     * subject; the filter adds its file type and age range.
     */
    public void searchFiles(int page, int itemCount, LessonCategoryBean subject, LessonCategoryBean filter) {
        MRequest request = new MRequest();
        request.addParam("offset", page * LESSON_PAGE_SIZE);
        request.addParam("limit", LESSON_PAGE_SIZE);
        if (subject != null) {
            request.addParam("categoryId", subject.getParentId());
            if (subject.getId() > 0) {
                request.addParam("subjectId", subject.getId());
            }
        }
        addFilter(request, filter);
        ApiClient.get(Globe.SEARCH_BY_MENU, request, new ZCallback<ArrayList<LessonSubjectContentBean>>() {
            @Override
            public void success(ArrayList<LessonSubjectContentBean> data) {
                contentList.setValue(data != null ? data : new ArrayList<>());
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }

    private static void addFilter(MRequest request, LessonCategoryBean filter) {
        if (filter == null) {
            return;
        }
        if (filter.getFileType() != 0) {
            request.addParam("fileType", filter.getFileType());
        }
        request.addParam("startAge", filter.getMinAge());
        request.addParam("endAge", filter.getMaxAge());
    }

    /**
     * One page of favourites, under the current filter.
     */
    public void loadFavorites(int page, int itemCount) {
        MRequest request = new MRequest();
        request.addParam("offset", page * FAVORITE_PAGE_SIZE);
        request.addParam("limit", FAVORITE_PAGE_SIZE);
        addFilter(request, currentCategory.getValue());
        ApiClient.get(Globe.GET_FAVORITE_LIST, request, new ZCallback<ArrayList<LessonCollectionBean>>() {
            @Override
            public void success(ArrayList<LessonCollectionBean> data) {
                collectionList.setValue(data);
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }

    /**
     * A lesson by its id, or, opened from the favourites, by its favourite's id. A failed load
     * gives null.
     */
    public void loadFileDetail(int id, boolean fromCollection) {
        MRequest request = new MRequest();
        request.addParam("id", id);
        String url = fromCollection ? Globe.GET_FAVORITE_LIST_DETAILES : Globe.GET_PREPARE_LESSONS_DETAIL;
        ApiClient.get(url, request, new ZCallback<InfantPrepareFileDetailVo>() {
            @Override
            public void success(InfantPrepareFileDetailVo data) {
                fileDetail.setValue(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                fileDetail.setValue(null);
            }
        });
    }

    /**
     * @param id     the lesson, or the group a resource belongs to
     * @param type   the lesson's type (4 for a group)
     * @param fileId the resource inside the group, 0 for a lesson of its own
     */
    public void addFavorite(int id, int type, int fileId) {
        MRequest request = new MRequest();
        request.addParam("id", id);
        request.addParam("type", type);
        request.addParam("fileId", fileId);
        ApiClient.post(Globe.GET_ADD_FAVORITE, request, new ZCallback<Integer>() {
            @Override
            public void success(Integer collectId) {
                if (collectId != null) {
                    favoriteState.setValue(collectId);
                }
            }
        });
    }

    public void cancelFavorite(int collectId) {
        MRequest request = new MRequest();
        request.addParam("id", collectId);
        ApiClient.post(Globe.GET_CANCEL_FAVORITE, request, new ZCallback<String>() {
            @Override
            public void success(String data) {
                favoriteState.setValue(NOT_COLLECTED);
            }
        });
    }

    /**
     * Fetches the article's HTML from its address.
     */
    public void loadArticle(String url) {
        if (articleClient == null) {
            articleClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url(ServerRoute.route(url)).build();
        articleClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLLog.d(TAG, "article load failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    if (answer.isSuccessful() && answer.body() != null) {
                        articleContent.postValue(answer.body().string());
                    } else {
                        XLLog.d(TAG, "article load failed: " + answer.code());
                    }
                }
            }
        });
    }
}
