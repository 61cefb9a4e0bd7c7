/*
 * Network-backed model for the recommendation and teaching-tip screens. Each method builds an
 * MRequest, sends an ApiClient GET or POST, and pushes the result into one of its LiveData holders
 * or posts an EventPoster event. The paged loaders set the inherited loadState to 3 on an empty
 * result and to 2 in onFinished; loadInsideRecommendList and loadMovieList also set it to 1 in
 * onStart. loadMovieList chains into loadSharedRecords, which marks the movie set before
 * publishing platformRecommend. markDateHeaders keeps seenDates across calls, so date headers
 * carry over between pages.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.cnet.ApiClient;
import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.child.vos.RecommendRecordStatisticsBean;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ChildrenItemBean;
import com.alnolia.phone.data.request.vos.InsideDetailsData;
import com.alnolia.phone.data.request.vos.InsideRecommendClassifyBean;
import com.alnolia.phone.data.request.vos.InsideRecommendData;
import com.alnolia.phone.data.request.vos.MicrovisionSetListBean;
import com.alnolia.phone.data.request.vos.PlatformRecommendBean;
import com.alnolia.phone.data.request.vos.RecommendRecordDetailBean;
import com.alnolia.phone.data.request.vos.VideoShareListBean;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.ShareUtil;
import com.alnolia.preeducation.preview.entitys.PeHelpClassVo;
import com.alnolia.preeducation.preview.entitys.PeHelpRecordVo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen data as public MutableLiveData fields. Loaders return at once and fill these
 * holders only when a response succeeds.
 */
public class TreasureModel extends LoadStateModel {
    /**
     * Shared by loadNavList and loadTeachNavList, so it holds whichever response was set last.
     */
    public MutableLiveData<List<ChildrenItemBean>> navList = new MutableLiveData<>();
    /**
     * Wildcard-typed because it carries InsideRecommendData, InsideDetailsData or
     * VideoShareListBean lists, depending on which loader ran.
     */
    public MutableLiveData<List<?>> dataList = new MutableLiveData<>();
    public MutableLiveData<PlatformRecommendBean> platformRecommend = new MutableLiveData<>();

    public MutableLiveData<RecommendRecordDetailBean> recordDetail = new MutableLiveData<>();
    public MutableLiveData<RecommendRecordStatisticsBean> browseStatistics = new MutableLiveData<>();
    /**
     * Set to true only by loadSharedRecords when the movie set is empty, and never reset in this
     * class.
     */
    public MutableLiveData<Boolean> emptyFlag = new MutableLiveData<>();

    /**
     * Returns navList before the request completes, so the caller gets its previous value (null on
     * first use) and must observe it. Each classify item is wrapped with its nav text as label and
     * the bean itself as payload.
     */
    public MutableLiveData<List<ChildrenItemBean>> loadNavList() {
        //分类列表
        MRequest params = new MRequest();
        ApiClient.get("https://infant-api.example/infant/bringUpDict/getNavList", params, new ZCallback<List<InsideRecommendClassifyBean>>() {
            @Override
            public void success(List<InsideRecommendClassifyBean> data) {
                List<ChildrenItemBean> childrenData = new ArrayList<>();
                for (InsideRecommendClassifyBean i : data) {
                    childrenData.add(new ChildrenItemBean(i.getNavText(), i));
                }
                TreasureModel.this.navList.setValue(childrenData);
            }
        });
        return navList;
    }

    /**
     * Same flow as loadNavList, against the teaching-tips nav endpoint, with items labelled by
     * PeHelpClassVo name and written into the same navList.
     */
    public MutableLiveData<List<ChildrenItemBean>> loadTeachNavList() {
        //分类列表
        MRequest params = new MRequest();
        ApiClient.get("https://infant-api.example/infant/teachTips/navList", params, new ZCallback<List<PeHelpClassVo>>() {
            @Override
            public void success(List<PeHelpClassVo> data) {
                List<ChildrenItemBean> childrenData = new ArrayList<>();
                for (PeHelpClassVo i : data) {
                    childrenData.add(new ChildrenItemBean(i.getName(), i));
                }
                TreasureModel.this.navList.setValue(childrenData);
            }
        });
        return navList;
    }

    public void loadBrowseStatistics(int shareRecordId) {
        MRequest params = new MRequest();
        params.addParam("shareRecordId", shareRecordId);
        ApiClient.get("https://infant-api.example/infant/bringUpDict/getBrowseStatistics", params, new ZCallback<RecommendRecordStatisticsBean>() {
            @Override
            public void success(RecommendRecordStatisticsBean data) {
                TreasureModel.this.browseStatistics.setValue(data);
            }
        });
    }

    /**
     * Hands the fetched mini-program parameters straight to ShareUtil.shareWXmin; nothing is
     * stored in the model.
     */
    public void shareWeChatMini(int shareId) {
        MRequest params = new MRequest();
        params.addParam("id", shareId);
        ApiClient.get("https://infant-api.example/infant/bringUpDict/getShareRecordShareWechatParam", params, new ZCallback<InvitationParentMinApp>() {
            @Override
            public void success(InvitationParentMinApp minAppData) {
                ShareUtil.shareWXmin(minAppData);
            }
        });
    }

    /**
     * url is passed in so one paging routine serves several endpoints. isIntelligent is sent as id
     * and itemId as classId.
     */
    public void loadInsideRecommendList(String url, int isIntelligent, int itemId, int pager, int newTotal) {
        MRequest params = new MRequest();
        params.addParam("limit", 10);
        // Pages are fixed at 10 items: pager 0 gives offset 0, and pager 3 gives offset 30.
        params.addParam("offset", pager * 10);
        params.addParam("total", newTotal);
        params.addParam("classId", itemId);
        params.addParam("id", isIntelligent);
        ApiClient.get(url, params,
                new ZCallback<List<InsideRecommendData>>() {
                    @Override
                    public void success(List<InsideRecommendData> data) {
                        // A null or empty page leaves dataList holding its previous page and sets
                        // loadState to 3.
                        if (data == null || data.size() == 0) {
                            TreasureModel.this.loadState.setValue(3);
                            return;
                        }
                        TreasureModel.this.dataList.setValue(data);
                    }

                    @Override
                    public void onFinished() {
                        // Sets 2 without looking at the outcome, whenever ZCallback reports the
                        // request finished.
                        TreasureModel.this.loadState.setValue(2);
                    }

                    @Override
                    public void onStart() {
                        TreasureModel.this.loadState.setValue(1);
                    }
                });
    }

    /**
     * Same paging as loadInsideRecommendList, but recordId goes out as id, and no start state is
     * set.
     */
    public void loadInsideDetailsList(String url, int recordId, int pager, int newTotal, int itemId) {
        MRequest params = new MRequest();
        params.addParam("limit", 10);
        params.addParam("offset", pager * 10);
        params.addParam("total", newTotal);
        params.addParam("id", recordId);
        params.addParam("classId", itemId);
        ApiClient.get(url, params,
                new ZCallback<List<InsideDetailsData>>() {
                    @Override
                    public void success(List<InsideDetailsData> data) {
                        if (data != null && data.size() > 0) {
                            TreasureModel.this.dataList.setValue(data);
                        } else {
                            TreasureModel.this.loadState.setValue(3);
                        }
                    }

                    @Override
                    public void onFinished() {
                        TreasureModel.this.loadState.setValue(2);
                    }

                });
    }

    public void loadShareRecordList(final int pager, int newTotal, int navId) {
        MRequest params = new MRequest();
        params.addParam("limit", 10);
        params.addParam("offset", pager * 10);
        params.addParam("total", newTotal);
        params.addParam("classId", navId);
        ApiClient.get("https://infant-api.example/infant/bringUpDict/getShareRecordList", params,
                new ZCallback<List<VideoShareListBean>>() {
                    @Override
                    public void success(List<VideoShareListBean> data) {
                        if (data != null && data.size() > 0) {
                            // markDateHeaders returns true only for a null list, which the size
                            // check above already excludes. Here it annotates the beans in place
                            // before they are published.
                            if (markDateHeaders(data)) return;
                            TreasureModel.this.dataList.setValue(data);
                        } else {
                            TreasureModel.this.loadState.setValue(3);
                        }
                    }

                    @Override
                    public void onFinished() {
                        TreasureModel.this.loadState.setValue(2);
                    }

                });
    }

    public void loadShareRecordDetail(int recommendId) {
        MRequest params = new MRequest();
        params.addParam("id", recommendId);
        ApiClient.get("https://infant-api.example/infant/bringUpDict/getShareRecordById", params, new ZCallback<RecommendRecordDetailBean>() {
            @Override
            public void success(RecommendRecordDetailBean data) {
                TreasureModel.this.recordDetail.setValue(data);
            }
        });
    }

    /**
     * Day strings (the part of publishDate before the space) that have already received a header.
     * Nothing in this class clears it, so after reloading from page 0 those days get no header
     * again.
     */
    public ArrayList<String> seenDates = new ArrayList<>();

    /**
     * Splits each publishDate at spaces and stores the second part as the time on the bean. Only
     * the first bean of a day not yet in seenDates gets a header: today and yesterday get a label
     * with empty small text, and other days get big and small text built below. Returns true only
     * for a null list.
     */
    public boolean markDateHeaders(List<VideoShareListBean> list) {
        if (list == null){
            return true;
        }
        for (VideoShareListBean i : list) {
            String[] split = i.getPublishDate().split(" ");
            // Entries whose publishDate has no space get neither a time nor a header.
            if (split.length > 1) {
                i.setHhmmDay(split[1]);
                String ydDay = split[0];
                if (seenDates.contains(ydDay)) continue;
                seenDates.add(ydDay);
                if (DateUtil.isToday(DateUtil.date2Time(split[0], "yyyy-MM-dd"))) {
                    i.setBigSmallDay("今天", "");
                    continue;
                }
                if (DateUtil.isYesterday(DateUtil.date2Time(split[0], "yyyy-MM-dd"))) {
                    i.setBigSmallDay("昨天", "");
                    continue;
                }
                // For a day string laid out as YYYY-MM-DD, substring(0, 7) gives YYYY-MM, which
                // becomes YYYY.MM in the small text " /  YYYY.MM", while substring(8) gives DD as
                // the big text.
                String substring = ydDay.substring(0, 7);
                String replace = substring.replace("-", ".");
                i.setBigSmallDay(ydDay.substring(8), MessageFormat.format(" /  {0}", replace));
            }
        }
        return false;
    }

    /**
     * navId is not sent with this request; it is forwarded to loadSharedRecords as classId.
     * keyword goes out as listProperty, and sessionKey as deviceNo.
     */
    public void loadMovieList(int pager, PeHelpClassVo mClassVo, String keyword, String sessionKey, int navId) {
        MRequest params = new MRequest();
        params.addParam("limit", 10);
        params.addParam("offset", pager * 10);
        params.addParam("navId", mClassVo.getId());
        params.addParam("navProperty", mClassVo.getNavProperty());
        params.addParam("listProperty", keyword);
        params.addParam("deviceNo", sessionKey);
        params.addParam("moviesTypeId", mClassVo.getMoviesTypeId());

        ApiClient.get("https://svideo-api.example/infant/teachTips/movieList", params, new ZCallback<PlatformRecommendBean>() {
            @Override
            public void success(PlatformRecommendBean data) {
                // Only an empty first page sets state 3. An empty later page still goes to
                // loadSharedRecords, which raises emptyFlag instead.
                if (pager == 0 && data.getMicrovisionSetList().size() == 0) {
                    TreasureModel.this.loadState.setValue(3);
                    return;
                }
                // platformRecommend is not set here but after the second request in
                // loadSharedRecords succeeds, which can come after this request's onFinished has
                // set state 2.
                loadSharedRecords(navId, data);
            }

            @Override
            public void onFinished() {
                TreasureModel.this.loadState.setValue(2);
            }

            @Override
            public void onStart() {
                TreasureModel.this.loadState.setValue(1);
            }
        });
    }

    /**
     * On success posts event type 2 instead of updating any LiveData. Only onStart is overridden,
     * setting state 1.
     */
    public void updateShareText(String note, int recordId) {
        MRequest params = new MRequest();
        params.addParam("shareText", note);
        params.addParam("shareRecordId", recordId);
        ApiClient.post("https://infant-api.example/infant/bringUpDict/updateShareRecord", params, new ZCallback<String>() {
            @Override
            public void success(String data) {
                EventPoster.postTypeEvent(2);
            }

            @Override
            public void onStart() {
                TreasureModel.this.loadState.setValue(1);
            }
        });
    }

    /**
     * Same pattern as updateShareText, posting event type 1 on success.
     */
    public void deleteShareRecord(int recordId) {
        MRequest params = new MRequest();
        params.addParam("shareRecordId", recordId);
        ApiClient.post("https://infant-api.example/infant/bringUpDict/deleteShareRecord", params, new ZCallback<String>() {
            @Override
            public void success(String data) {
                EventPoster.postTypeEvent(1);
            }

            @Override
            public void onStart() {
                TreasureModel.this.loadState.setValue(1);
            }
        });
    }

    /**
     * Second step of loadMovieList, also callable on its own. It collects the set's movie ids,
     * asks which are already shared for the class, marks the matching beans, and publishes the
     * same recommendBean object it was given.
     */
    public void loadSharedRecords(int navId, PlatformRecommendBean recommendBean) {
        List<MicrovisionSetListBean> setList = recommendBean.getMicrovisionSetList();
        if (setList.size() == 0) {
            emptyFlag.setValue(true);
            return;
        }

        String[] selectedStr = new String[setList.size()];
        for (int i = 0; i < setList.size(); i++) {
            selectedStr[i] = String.valueOf(setList.get(i).getMovieId());
        }

        // Ids are joined without spaces: movie ids 4, 7 and 9 become "4,7,9".
        String arrayToString = TextUtils.join(",", selectedStr);

        MRequest params = new MRequest();
        params.addParam("movieIds", arrayToString);
        params.addParam("classId", navId);
        ApiClient.get("https://infant-api.example/infant/teacherTips/getSharedRecord", params, new ZCallback<List<PeHelpRecordVo>>() {
            @Override
            public void success(List<PeHelpRecordVo> recordList) {
                // A null response leaves platformRecommend untouched, so nothing is published for
                // this set.
                if (recordList == null) {
                    return;
                }

                // For each record, the inner loop stops at the first movie with the same id.
                // Movies with no record keep their current recommendStatus, and a share value
                // other than 1 sets it to false.
                for (PeHelpRecordVo recordVo : recordList) {
                    for (MicrovisionSetListBean m : setList) {
                        if (recordVo.getMoviesId() == m.getMovieId()) {
                            m.setRecommendStatus(recordVo.getShare() == 1);
                            break;
                        }
                    }
                }
                TreasureModel.this.platformRecommend.setValue(recommendBean);
            }
        });
    }
}
