/*
 * Loads dynamics (posts) page by page for a baby, a class album or one dynamic opened by id,
 * together with their likes and comments, and also handles item menus, deletion, clipboard copy
 * and audio playback. An entry point sets the mode first: setupFromIntent, setClassAlbum or
 * initFromDynamicIntent. dynamicList, commentsByDynamic and likesByDynamic are the shared state;
 * network callbacks fill them and then signal observers through dataChanged or updatedPosition.
 * showItemMenu sets selectedIndex, and openEditor and loadSelectedDynamic read it. The MediaPlayer
 * is created on first use and released in onCleared.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.SparseArray;

import com.cnet.ApiClient;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.DynamicLike;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.activitys.DynamicEditActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.data.request.vos.UserAndBabyRelation;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.AudioPlayAnimationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class BabyDynamicModel extends LoadStateModel {
    /**
     * Only ONE is posted here, once a single dynamic has loaded by id.
     */
    public enum TYPE {
        ONE, TWO
    }

    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public MutableLiveData<ClassManagerBaby> babyInfoData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<PhotoDynamic>> dynamicListData = new MutableLiveData<>();
    public MutableLiveData<Boolean> dataChanged = new MutableLiveData<>();
    public MutableLiveData<Integer> updatedPosition = new MutableLiveData<>();
    public MutableLiveData<TYPE> stateData = new MutableLiveData<>();
    public MutableLiveData<DynamicComment> deletedComment = new MutableLiveData<>();
    public MutableLiveData<List<DynamicLike>> likeListData = new MutableLiveData<>();
    public MutableLiveData<Boolean> emptyFlag = new MutableLiveData<>();
    public MutableLiveData<Integer> pageTotalData = new MutableLiveData<>();

    public ClassManagerBaby babyInfo;
    public String dynamicTypeCode;
    private boolean fromExternal;
    public UserAndBabyRelation userRelation;
    public ClassNoticeBean parentNotice;
    private ClassAlbumVo classAlbum;
    public ArrayList<PhotoDynamic> dynamicList = new ArrayList<>();
    /**
     * Both caches are keyed by dynamic id. Each likes or comments load replaces the entries for
     * the ids it returns. No code here removes an entry, not even when its dynamic is deleted.
     */
    public SparseArray<List<DynamicComment>> commentsByDynamic = new SparseArray<>();
    public SparseArray<List<DynamicLike>> likesByDynamic = new SparseArray<>();
    private MediaPlayer mediaPlayer;
    /**
     * Counts the pages already appended. The offset is pageIndex * 10, so with pageIndex 2 the
     * next request asks for 10 items starting at offset 20.
     */
    private int pageIndex = 0;
    /**
     * -1 means no item is selected. showItemMenu sets it and loadSelectedDynamic resets it.
     */
    public int selectedIndex = -1;
    private AudioRecordInfo lastAudioInfo;
    /**
     * Holds the comma-joined ids of the last loaded page, or a single id after
     * loadSelectedDynamic. loadLikes and loadComments read it when they are not in single mode.
     */
    private String dynamicIdList;
    /**
     * Stays 0 unless the screen was opened through initFromDynamicIntent. A nonzero value also
     * makes loadDynamicDetailAt map type 2 to 1.
     */
    private int startDynamicId;

    @Override
    protected void onCleared() {
        super.onCleared();
        // The player exists only after playAudio has run, so the null check covers screens that
        // never played audio.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * typeCode must not be null, because equals is called on it. For "7" the parent notice is also
     * read; its id becomes the parentId filter, and loadDynamics then uses the clock endpoint.
     */
    public void setupFromIntent(Intent intent, String typeCode, boolean fromExt) {
        dynamicTypeCode = typeCode;
        fromExternal = fromExt;
        babyInfo = intent.getParcelableExtra("start_act_data");
        if (typeCode.equals("7")) {
            parentNotice = intent.getParcelableExtra("start_act_data_two");
        }
        babyInfoData.setValue(babyInfo);
        loadDynamics(true);
    }

    /**
     * babyInfo starts as an empty object so that loadDynamicDetail can fill its fields from the
     * fetched dynamic. An absent id defaults to 0.
     */
    public void initFromDynamicIntent(Intent intent) {
        fromExternal = true;
        startDynamicId = intent.getIntExtra("start_act_data", 0);
        String sign = intent.getStringExtra("start_act_data_one");
        babyInfo = new ClassManagerBaby();
        loadDynamicDetail(startDynamicId, sign);
    }

    public void setClassAlbum(ClassAlbumVo album) {
        fromExternal = true;
        // "8,9" sends loadDynamics to the class-album endpoint and turns on page totals.
        dynamicTypeCode = "8,9";
        classAlbum = album;
        loadDynamics(true);
    }

    private void loadUserRelation() {
        // With no babyInfo there is no baby id to send, as in class-album mode, so no request is
        // made.
        if (babyInfo == null) return;
        int id = babyInfo.getId();
        MRequest request = new MRequest();
        request.addParam("babyId", id);
        ApiClient.get("https://main-api.example/infant/user/getLoginUserInfo", request, new ZCallback<UserAndBabyRelation>() {
            @Override
            public void success(UserAndBabyRelation data) {
                userRelation = data;
            }
        });
    }

    /**
     * reset true starts again at page 0 and refetches the user relation; false appends the next
     * page.
     */
    public void loadDynamics(boolean reset) {
        if (reset) {
            pageIndex = 0;
            loadUserRelation();
        }
        MRequest request = new MRequest();
        if (babyInfo != null) {
            request.addParam("albumId", babyInfo.getAlbumId());
            request.addParam("babyId", babyInfo.getId());
            request.addParam("classId", babyInfo.getClassId());
        }
        // If both babyInfo and classAlbum are set, classId is added twice, with the album's value
        // added last.
        if (classAlbum != null) {
            request.addParam("classId", classAlbum.getClassId());
            request.addParam("classAlbumId", classAlbum.getId());
        }
        request.addParam("offset", pageIndex * 10);
        request.addParam("dynamicType", dynamicTypeCode);
        request.addParam("limit", 10);
        if (parentNotice != null) {
            request.addParam("parentId", parentNotice.getId());
        }
        String url = "https://main-api.example/infant/album/albumDynamics";
        // Any other code, null included, uses the baby album endpoint.
        if ("7".equals(dynamicTypeCode)) {
            url = "https://main-api.example/infant/clock/getPatriarchClocks";
        } else if ("8,9".equals(dynamicTypeCode)) {
            url = "https://main-api.example/infant/classAlbum/albumDynamics";
        }
        ApiClient.get(url, request, new MCallback() {
            @Override
            public void onFinished() {
                loadState.setValue(2);
            }

            @Override
            public void success(String data) {
                ArrayList<PhotoDynamic> list = Parsers.getDynamicList(data);
                // A failed parse leaves dynamicList and pageIndex unchanged, so the next call asks
                // for the same page again.
                if (list == null) return;
                // The old list is cleared only once the response arrives, so after a reset the old
                // items stay until the first page is in.
                if (pageIndex == 0) {
                    dynamicList.clear();
                }
                // An empty page sets loadState to 3 but still advances pageIndex.
                if (list.size()==0){
                    loadState.setValue(3);
                }
                XLLog.d("ffw", "列表刷新");
                // Observers get only the new page. It is posted before addAll, so an observer that
                // reads dynamicList during this synchronous setValue does not see the new page
                // yet.
                dynamicListData.setValue(list);
                dynamicList.addAll(list);
                pageIndex++;
                loadListInteractions(list);
                if ("8,9".equals(dynamicTypeCode)) {
                    // The page total is parsed only in class-album mode.
                    int total = Parsers.getPageTotal(data);
                    pageTotalData.setValue(total);
                }
            }

        });
    }

    private void loadDynamicDetail(int id, String sign) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", id);
        request.addParam("sign", sign);
        ApiClient.get("https://main-api.example/infant/dynamic/getDynamicDetail", request, new MCallback() {
            @Override
            public void success(String data) {
                PhotoDynamic photo = Parsers.getPhotoDynamic(data);
                // A dynamicStatus of 1 is handled the same as a failed parse: a toast is shown and
                // emptyFlag is set.
                if (photo == null || photo.getDynamicStatus() == 1) {
                    toastMessage.setValue("动态走丢了哦");
                    emptyFlag.setValue(true);
                    return;
                }
                // These fields fill the empty babyInfo so that later like and message requests
                // carry the dynamic's album and class ids.
                babyInfo.setId(photo.getBabyId());
                babyInfo.setTeacherHeadImg(photo.getBabyTeacherHeadImg());
                babyInfo.setClassId(String.valueOf(photo.getClassId()));
                babyInfo.setAlbumId(photo.getAlbumId());
                babyInfo.setBirthday(photo.getBabyBirthday());
                dynamicTypeCode = String.valueOf(photo.getDynamicType());
                int type = photo.getDynamicType();
                // Type 2 is shown as type 1 for this item only. dynamicTypeCode keeps "2", which
                // lets openEditor set it back to 2 before editing.
                if (type == 2) {
                    photo.setDynamicType(1);
                }
                // Types 8 and 9 switch to class-album mode. babyInfo becomes null so baby fields
                // drop out of later requests, and classAlbum supplies the classId.
                if (type == 8 || type == 9) {
                    babyInfo = null;
                    classAlbum = new ClassAlbumVo();
                    classAlbum.setClassId(photo.getClassId());
                }
                dynamicList.add(photo);
                stateData.setValue(TYPE.ONE);
                dataChanged.setValue(true);
                loadUserRelation();
                // Single mode queries by startDynamicId, since dynamicIdList is still unset on
                // this path.
                loadLikes(true);
                loadComments(true);
            }
        });
    }

    private void loadListInteractions(ArrayList<PhotoDynamic> list) {
        // Likes and comments are fetched per page only in external modes; setupFromIntent with
        // fromExt false skips them.
        if (list == null || !fromExternal) return;
        StringBuilder sb = new StringBuilder();
        Iterator<PhotoDynamic> iterator = list.iterator();
        // Joins ids with commas without a trailing comma, so ids 3, 5 and 8 give "3,5,8". An empty
        // page returns before any request is sent.
        if (iterator.hasNext()) {
            sb.append(iterator.next().getId());
        } else {
            return;
        }
        while (iterator.hasNext()) {
            sb.append(",").append(iterator.next().getId());
        }
        dynamicIdList = sb.toString();
        loadLikes(false);
        loadComments(false);
    }

    private void loadLikes(boolean single) {
        MRequest request = new MRequest();
        if (single) {
            request.addParam("dynamicIds", startDynamicId);
        } else {
            request.addParam("dynamicIds", dynamicIdList);
        }
        request.addParam("reqSource", "1");
        ApiClient.get("https://social-api.example/ac/infant/like/getLike", request, new MCallback() {
            @Override
            public void success(String data) {
                Map<String, List<DynamicLike>> map = Parsers.parseLikeMap(data);
                if (map != null) {
                    Set<String> ids = map.keySet();
                    for (String id : ids) {
                        // Response keys must be numeric strings, or parseInt throws
                        // NumberFormatException. Ids missing from the response keep their old
                        // cache entries.
                        int did = Integer.parseInt(id);
                        likesByDynamic.put(did, map.get(id));
                    }
                    dataChanged.setValue(true);
                }
            }
        });
    }

    private void loadLikesFor(final int dynamicId, final int pos) {
        MRequest request = new MRequest();
        request.addParam("dynamicIds", dynamicId);
        request.addParam("reqSource", "1");
        ApiClient.get("https://social-api.example/ac/infant/like/getLike", request, new MCallback() {
            @Override
            public void success(String data) {
                Map<String, List<DynamicLike>> map = Parsers.parseLikeMap(data);
                if (map != null) {
                    // Only this id's entry is replaced, and it becomes null if the response lacks
                    // the id. pos is posted even when parsing fails, so the row still redraws.
                    List<DynamicLike> list = map.get(String.valueOf(dynamicId));
                    likesByDynamic.put(dynamicId, list);
                }
                updatedPosition.setValue(pos);
            }
        });
    }

    /**
     * Both paths update likeListData and the cache when data comes back, then send a like message
     * with type 1 for a like or 0 for a cancel.
     */
    public void toggleLike(int dynamicId, boolean like, int dynamicType) {
        if (like) {
            sendLike(dynamicId, dynamicType);
        } else {
            cancelLike(dynamicId);
        }
    }

    private void sendLike(final int dynamicId, int dynamicType) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        // -1 stands in as albumId when there is no baby, as in class-album mode.
        request.addParam("albumId", babyInfo == null ? -1 : babyInfo.getAlbumId());
        request.addParam("dynamicType", dynamicType);
        request.addParam("machineId", "");
        request.addParam("sign", request.getSigned("/ac/infant/like/doLike"));
        request.addParam("reqSource", "1");
        if (babyInfo != null) {
            request.addParam("classId", babyInfo.getClassId());
        }
        if (classAlbum != null) {
            request.addParam("classId", classAlbum.getClassId());
        }
        if (userRelation != null) {
            request.addParam("userName", userRelation.getUserName());
            request.addParam("userIdentity", userRelation.getUserIdentity());
            request.addParam("babyName", userRelation.getBabyName());
            request.addParam("babyNickname", userRelation.getBabyNickname());
        }
        // In class-album mode the teacher from ClassManagerHolder, if loaded, is added after any
        // relation fields, with the identity fixed to 老师.
        if (classAlbum != null) {
            TeacherSimpleInfo info = ClassManagerHolder.getInstance().getTeacherInfo().getValue();
            if (info != null) {
                request.addParam("userName", info.getName());
                request.addParam("userIdentity", "老师");
            }
        }
        ApiClient.post("https://social-api.example/ac/infant/like/doLike", request, new ZCallback<List<DynamicLike>>() {
            @Override
            public void success(List<DynamicLike> data) {
                if (data != null) {
                    likeListData.setValue(data);
                    likesByDynamic.put(dynamicId, data);
                }
                // The message is sent even when the returned list is null.
                sendLikeMessage(dynamicId, 1);
            }

        });
    }

    private void sendLikeMessage(int dynamicId, int isLike) {
        MRequest request = new MRequest();
        request.addParam("sign", request.getSigned("/infant/message/addLikeMessage"));
        request.addParam("dynamicId", dynamicId);
        request.addParam("type", isLike);
        if (babyInfo != null) {
            request.addParam("albumId", babyInfo.getAlbumId());
            request.addParam("classId", babyInfo.getClassId());
        }
        if (classAlbum != null) {
            request.addParam("classId", classAlbum.getClassId());
        }
        request.addParam("requestSource", 1);
        // With a null callback, the result and any error of this request are ignored.
        ApiClient.get("https://main-api.example/infant/message/addLikeMessage",
                request,
                null);
    }

    private void cancelLike(final int dynamicId) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        request.addParam("reqSource", "1");
        request.addParam("sign", request.getSigned("/ac/infant/like/cancelLike"));
        ApiClient.post("https://social-api.example/ac/infant/like/cancelLike", request, new ZCallback<List<DynamicLike>>() {
            @Override
            public void success(List<DynamicLike> data) {
                if (data != null) {
                    likeListData.setValue(data);
                    likesByDynamic.put(dynamicId, data);
                }
                sendLikeMessage(dynamicId, 0);
            }

        });
    }

    private void loadComments(boolean single) {
        MRequest request = new MRequest();
        if (single) {
            request.addParam("dynamicIds", startDynamicId);
        } else {
            request.addParam("dynamicIds", dynamicIdList);
        }
        request.addParam("reqSource", "1");
        ApiClient.get("https://social-api.example/ac/infant/comment/getInfantsComments", request, new MCallback() {
            @Override
            public void success(String data) {
                Map<String, List<DynamicComment>> map = Parsers.parseCommentMap(data);
                if (map != null) {
                    Set<String> ids = map.keySet();
                    for (String id : ids) {
                        // Merges the same way loadLikes does: numeric keys are required, and ids
                        // absent from the response keep their old comments.
                        int did = Integer.parseInt(id);
                        commentsByDynamic.put(did, map.get(id));
                    }
                    dataChanged.setValue(true);
                }
            }
        });
    }

    private void loadCommentsFor(final int dynamicId, final int pos) {
        MRequest request = new MRequest();
        request.addParam("dynamicIds", dynamicId);
        request.addParam("reqSource", "1");
        ApiClient.get("https://social-api.example/ac/infant/comment/getInfantsComments", request, new MCallback() {
            @Override
            public void success(String data) {
                Map<String, List<DynamicComment>> map = Parsers.parseCommentMap(data);
                if (map != null) {
                    List<DynamicComment> list = map.get(String.valueOf(dynamicId));
                    commentsByDynamic.put(dynamicId, list);
                }
                // pos is posted even when parsing fails, so the row redraws with whatever the
                // cache holds.
                updatedPosition.setValue(pos);
            }
        });
    }

    /**
     * Types 5 and 7 get a delete-only menu, while other types also offer edit. The delete-only
     * path uses photo.getId(), and the other path uses the dynamicId argument.
     */
    public void showItemMenu(Activity activity, int dynamicId, int pos) {
        selectedIndex = pos;
        PhotoDynamic photo = dynamicList.get(pos);
        if (photo.getDynamicType() == 5 || photo.getDynamicType() == 7) {
            showDeleteDialog(activity, photo.getId(), photo.getDynamicType());
        } else {
            showEditOrDeleteDialog(activity, dynamicId, photo.getDynamicType());
        }
    }

    private void showEditOrDeleteDialog(final Activity activity, final int dynamicId, final int dynamicType) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(activity);
        dialog.setOneText("编辑");
        dialog.setOneTextColor(0xFF007AFF);
        dialog.setTwoText("删除");
        dialog.setTwoTextColor(0xFF007AFF);
        // Option 1 opens the editor; option 2 asks for confirmation before deleting.
        dialog.setListener(which -> {
            if (which == 1) {
                openEditor(activity, dynamicId);
            } else if (which == 2) {
                showDeleteConfirm(activity, option -> deleteDynamic(dynamicId, dynamicType));
            }
        });
        dialog.show();
    }

    private void showDeleteDialog(final Activity activity, final int dynamicId, final int dynamicType) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(activity);
        dialog.setOneText("删除");
        dialog.setTwoTextColor(0xFF007AFF);
        dialog.setListener(which -> {
            if (which == 1) {
                showDeleteConfirm(activity, option -> deleteDynamic(dynamicId, dynamicType));
            }
        });
        dialog.show();
    }

    private void openEditor(Activity activity, int dynamicId) {
        PhotoDynamic photo = dynamicList.get(selectedIndex);
        // When the list type is "2", this undoes the 2-to-1 display mapping from loadDynamicDetail
        // on the list item itself before the editor receives it.
        if("2".equals(dynamicTypeCode)&&photo.getDynamicType() == 1){
            photo.setDynamicType(2);
        }
        DynamicEditActivity.start(activity, photo);
    }

    public void showCommentDialog(Activity activity, final DynamicComment comment) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(activity);
        dialog.setOneText("删除");
        dialog.setOneTextColor(0xFFFF222D);
        dialog.setListener(which -> {
            if (which == 1) {
                deleteComment(comment);
            }
        });
        dialog.show();
    }

    public void copyToClipboard(String content) {
        // Uses the application instance, so it works without an Activity. The clip gets a null
        // label.
        ClipboardManager cmb = (ClipboardManager) PhoneKankanApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, content);
        cmb.setPrimaryClip(clip);
        toastMessage.setValue("复制成功");
    }

    private void deleteComment(final DynamicComment comment) {
        MRequest request = new MRequest();
        request.addParam("commentId", comment.getId());
        request.addParam("dynamicId", comment.getDynamicId());
        request.addParam("reqSource", "1");
        request.addParam("sign", request.getSigned("/ac/infant/comment/deleteInfantComment"));
        ApiClient.post("https://social-api.example/ac/infant/comment/deleteInfantComment", request, new MCallback() {
            @Override
            public void onError(int code, String message) {
                toastMessage.setValue("删除评论失败，请稍候再试");
            }

            @Override
            public void success(String data) {
                toastMessage.setValue("评论已删除");
                // commentsByDynamic is left unchanged here, so observers of deletedComment must
                // remove the comment themselves.
                deletedComment.setValue(comment);
            }
        });
    }

    private void showDeleteConfirm(Context context, DialogViewModel.OptionSelectListener listener) {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(context);
        builder.setContent("您要删除这条记录吗？");
        builder.setLeftText("取消");
        builder.setRightText("确定");
        builder.setListener(which -> {
            // Only which == 0 reaches the listener; any other choice closes without deleting.
            if (which == 0) {
                listener.onOptionSelected(which);
            }
        });
        builder.create().show();
    }

    private void deleteDynamic(final int dynamicId, int dynamicType) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        request.addParam("reqSource", 1);
        request.addParam("dynamicType", dynamicType);
        ApiClient.post("https://main-api.example/infant/dynamic/delDynamic", request, new MCallback() {
            @Override
            public void success(String data) {
                //动态列表数据变化
                for (PhotoDynamic dynamic : dynamicList) {
                    if (dynamic.getId() == dynamicId) {
                        dynamicList.remove(dynamic);
                        dataChanged.setValue(true);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Replaces the item at index in place, so index must still be valid when the response arrives.
     */
    private void loadDynamicDetailAt(String dynamicId, String sign, final int index) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", dynamicId);
        request.addParam("sign", sign);
        ApiClient.get("https://main-api.example/infant/dynamic/getDynamicDetail", request, new MCallback() {
            @Override
            public void success(String data) {
                PhotoDynamic photo = Parsers.getPhotoDynamic(data);
                if (photo == null) return;
                int type = photo.getDynamicType();
                // Maps type 2 to 1 only in single-dynamic mode, matching what loadDynamicDetail
                // shows.
                if (startDynamicId != 0 && type == 2) {
                    photo.setDynamicType(1);
                }
                dynamicList.set(index, photo);
                updatedPosition.setValue(index);
            }
        });
    }

    /**
     * Refreshes the item chosen by showItemMenu. Detail, likes and comments are requested side by
     * side, and each posts updatedPosition with the same index. dynamicIdList is overwritten with
     * this one id, and selectedIndex is cleared at once, so a second call does nothing.
     */
    public void loadSelectedDynamic() {
        if (selectedIndex == -1) return;
        PhotoDynamic dynamic = dynamicList.get(selectedIndex);
        if (dynamic == null) return;
        dynamicIdList = String.valueOf(dynamic.getId());
        loadDynamicDetailAt(dynamicIdList, dynamic.getSign(), selectedIndex);
        loadLikesFor(dynamic.getId(), selectedIndex);
        loadCommentsFor(dynamic.getId(), selectedIndex);
        selectedIndex = -1;
    }

    public void playAudio(final AudioRecordInfo info, final AudioPlayAnimationView audioAnimationView) {
        // Tapping the recording that is playing stops it. Otherwise the player is reset, or
        // created the first time, and prepared asynchronously; once prepared it starts along with
        // an animation of info.getLength().
        if(Objects.equals(info,lastAudioInfo) && mediaPlayer != null && mediaPlayer.isPlaying()){
            audioAnimationView.stopPlayAnimation();
            mediaPlayer.reset();
        }else {
            if(mediaPlayer != null){
                mediaPlayer.reset();
            }else {
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setDataSource(info.getUrl());
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    audioAnimationView.startPlayAnimation((int)info.getLength());
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastAudioInfo = info;
    }

    public void pauseAudio(){
        // Pauses without resetting. isPlaying is then false, so playAudio with the same info takes
        // the else branch and plays from the start.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }
}
