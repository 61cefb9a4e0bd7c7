/*
 * Backs the class album screens: listing a class's albums, creating, renaming, re-covering and
 * deleting an album, and publishing or editing a photo dynamic in it. The current album lives in
 * albumInfo, read from the launching Intent or set by createAlbum. deleteAlbum, publishDynamic and
 * updateAlbum take their ids from it, so they do nothing while it is null. Screen outcomes go out
 * through stateEvent as bare integer codes: 1 after the list loads, 3 when media arrive by Intent,
 * 4 after publishing, 5 after a dynamic edit, and 6 from the empty-content check or the cancel
 * confirmation. Media uploads run through UploadProgressDialog, and their results feed publishing
 * or editing.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.text.TextUtils;

import com.cnet.ApiClient;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.io.File;
import java.util.ArrayList;

public class ClassAlbumModel extends ViewModel {

    public MutableLiveData<Integer> stateEvent = new MutableLiveData<>();
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public MutableLiveData<ClassAlbumVo> albumInfo = new MutableLiveData<>();
    /**
     * Receives the uploaded contents from uploadResources; it is fed with postValue, which, unlike
     * setValue, may be called off the main thread.
     */
    public MutableLiveData<ArrayList<PhotoDynamicContent>> uploadResult = new MutableLiveData<>();
    public MutableLiveData<Integer> optionSelected = new MutableLiveData<>();
    /**
     * Gets the saved album after updateAlbum and null after deleteAlbum, so observers can tell a
     * delete from an update by the null.
     */
    public MutableLiveData<ClassAlbumVo> updatedAlbum = new MutableLiveData<>();

    public int classId;
    /**
     * These edit fields are checked by hasChanges; when one is empty, updateAlbum falls back to
     * the current album's own name or allowInteract.
     */
    public String editedName;
    public String editedAllowInteract;
    public String originalAllowInteract;
    /**
     * Path of a newly picked cover on the device; when it is set, saveAlbum uploads it before
     * updating the album.
     */
    public String localCoverPath;

    /**
     * Replaced wholesale by loadAlbumList before it fires stateEvent 1; it is a plain list, not
     * LiveData.
     */
    public ArrayList<ClassAlbumVo> albumList = new ArrayList<>();
    public ArrayList<PicAndVideoEntity> selectedMedia = new ArrayList<>();
    /**
     * Media of a dynamic being edited: entries that carry a PhotoDynamicContent are already on the
     * server, and the rest are local picks still to upload.
     */
    public ArrayList<PicAndVideoEntity> dynamicMedia = new ArrayList<>();
    /**
     * Rebuilt by updateDynamic and read by sendDynamicUpdate, so the two must run in that order.
     */
    private ArrayList<PhotoDynamicContent> editContents = new ArrayList<>();

    private void deleteAlbum() {
        ClassAlbumVo currentAlbum = albumInfo.getValue();
        if (currentAlbum == null) {
            return;
        }
        MRequest request = new MRequest();
        request.addParam("albumId", currentAlbum.getId());
        ApiClient.post("https://api.example/infant/classAlbum/delete", request, new MCallback() {
            @Override
            public void success(String data) {
                toastMessage.setValue("删除成功");
                // null here, not an album, marks the deletion for updatedAlbum observers.
                updatedAlbum.setValue(null);
            }
        });
    }

    public void readClassId(Intent intent) {
        // A missing extra gives classId 0.
        classId = intent.getIntExtra("start_act_data", 0);
    }

    public void readAlbumAndMedia(Intent intent) {
        ClassAlbumVo vo = intent.getParcelableExtra("start_act_data");
        albumInfo.setValue(vo);
        // stateEvent 3 fires only when the Intent carried a media list, which is appended to
        // selectedMedia rather than replacing it.
        ArrayList<PicAndVideoEntity> medias = intent.getParcelableArrayListExtra("start_act_data_one");
        if (medias != null) {
            selectedMedia.addAll(medias);
            stateEvent.setValue(3);
        }
    }

    public void readAlbum(Intent intent) {
        ClassAlbumVo vo = intent.getParcelableExtra("start_act_data");
        albumInfo.setValue(vo);
    }

    public void ckeckAndPublish(Activity activity, String content) {
        // With neither text nor media, stateEvent 6 fires at once; otherwise the cancel-edit
        // confirmation is shown, and its index 0 choice fires the same 6.
        if (TextUtils.isEmpty(content) && selectedMedia.size() <= 0) {
            stateEvent.setValue(6);
        } else {
            showCancelEditConfirm(activity);
        }
    }

    /**
     * Example: five entries in dynamicMedia, two of them local, give a limit of 9 - (5 - 2) = 6,
     * with the two local paths passed as already selected ids.
     */
    public SelectPicAndVideoInit buildPickerInit() {
        ArrayList<String> ids = new ArrayList<>();
        for (PicAndVideoEntity entity : dynamicMedia) {
            if (entity.isLocal()) {
                ids.add(entity.getPath());
            }
        }
        // at most nine items, minus the ones already uploaded
        return new SelectPicAndVideoInit(true, 9 - (dynamicMedia.size() - ids.size()), true, ids);
    }

    /**
     * Does nothing without a current album. The record time is the moment of publishing, the
     * dynamic type is fixed at 8 and the source type at 1.
     */
    public void publishDynamic(String content, ArrayList<PhotoDynamicContent> contents) {
        ClassAlbumVo currentAlbum = albumInfo.getValue();
        if (currentAlbum == null) {
            return;
        }
        MRequest request = new MRequest();
        request.addParam("dynamicDes", content);
        request.addParam("recordTime", DateUtil.getDateTime());
        request.addParam("classId", currentAlbum.getClassId());
        request.addParam("classAlbumId", currentAlbum.getId());
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", 8);
        // With null or empty contents, dynamicContent, count and both counters are left out
        // entirely. Example: contents with resource types 1, 1 and 2 send count 3, imgCount 2 and
        // videoCount 1.
        if (contents != null && contents.size() > 0) {
            request.addParam("dynamicContent", Parsers.gson.toJson(contents));
            request.addParam("count", contents.size());
            int videoCount = 0;
            int imgCount = 0;
            for (PhotoDynamicContent dynamicContent : contents) {
                // resource type 1 is an image, anything else counts as a video
                if (dynamicContent.getResourceType() == 1) {
                    imgCount++;
                } else {
                    videoCount++;
                }
            }
            request.addParam("videoCount", videoCount);
            request.addParam("imgCount", imgCount);
        }
        ApiClient.post("https://api.example/infant/dynamic/addDynamic", request, new ZCallback<PhotoDynamic>() {
            @Override
            public void success(PhotoDynamic photoDynamic) {
                toastMessage.setValue("发布成功");
                stateEvent.setValue(4);
            }
        });
    }

    public void uploadResources(Activity activity) {
        // Uploads everything in selectedMedia; publishing is left to whoever observes
        // uploadResult.
        UploadProgressDialog dialog = new UploadProgressDialog(activity, selectedMedia);
        dialog.setResultListener(result -> uploadResult.postValue(result));
        dialog.setDescription("资源上传中");
        dialog.show();
    }

    private void uploadCover(String localPath) {
        MRequest request = new MRequest();
        request.addParam("file", new File(localPath));
        request.addParam("folderType", "cover");
        ApiClient.post("https://api.example/infant/fileOps/uploadPicForInfant", request, new MCallback() {
            @Override
            public void success(String data) {
                String uploadPath = Parsers.getUploadPath(data);
                // The cover path parsed from the upload response goes straight into the album
                // update.
                updateAlbum(uploadPath);
            }
        });
    }

    public void loadAlbumList() {
        MRequest request = new MRequest();
        request.addParam("classId", classId);
        ApiClient.get("https://api.example/infant/classAlbum/list", request, new ZCallback<ArrayList<ClassAlbumVo>>() {
            @Override
            public void success(ArrayList<ClassAlbumVo> classAlbumVos) {
                // A null response keeps the old albumList and fires no event.
                if (classAlbumVos == null) {
                    return;
                }
                albumList.clear();
                albumList.addAll(classAlbumVos);
                stateEvent.setValue(1);
            }
        });
    }

    public void createAlbum(String name, boolean allowInteract) {
        MRequest request = new MRequest();
        request.addParam("name", name);
        request.addParam("classId", classId);
        // The boolean is sent as the string Y or N.
        request.addParam("allowInteract", allowInteract ? "Y" : "N");
        ApiClient.post("https://api.example/infant/classAlbum/save", request, new ZCallback<ClassAlbumVo>() {
            @Override
            public void success(ClassAlbumVo vo) {
                toastMessage.setValue("创建成功");
                // The created album becomes the current one, so later updates and deletes act on
                // it.
                albumInfo.setValue(vo);
            }
        });
    }

    public void showCoverOptions(Activity activity) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(activity);
        dialog.setOneText("拍照");
        dialog.setTwoText("从相册选");
        dialog.setTwoTextColor(0xff007aff);
        // Every index is forwarded without filtering.
        dialog.setListener(index -> {
            optionSelected.setValue(index);
        });
        dialog.show();
    }

    private void updateAlbum(String coverUrl) {
        ClassAlbumVo currentAlbum = albumInfo.getValue();
        if (currentAlbum == null) {
            return;
        }
        MRequest request = new MRequest();
        request.addParam("albumId", currentAlbum.getId());
        // An empty edit keeps the stored value, so the request always carries a name and an
        // allowInteract.
        request.addParam("name", TextUtils.isEmpty(editedName) ? currentAlbum.getName() : editedName);
        request.addParam("allowInteract", TextUtils.isEmpty(editedAllowInteract) ? currentAlbum.getAllowInteract() : editedAllowInteract);
        // An empty coverUrl, which saveAlbum passes when no cover was picked, leaves the cover
        // parameter out.
        if (!TextUtils.isEmpty(coverUrl)) {
            request.addParam("coverUrl", coverUrl);
        }
        ApiClient.post("https://api.example/infant/classAlbum/update", request, new ZCallback<ClassAlbumVo>() {
            @Override
            public void success(ClassAlbumVo vo) {
                updatedAlbum.setValue(vo);
            }
        });
    }

    public void saveAlbum() {
        // No request is sent when hasChanges finds nothing edited.
        if (!hasChanges()) {
            return;
        }
        if (TextUtils.isEmpty(localCoverPath)) {
            updateAlbum("");
        } else {
            uploadCover(localCoverPath);
        }
    }

    /**
     * Appends without clearing, so calling it twice for the same dynamic lists its media twice; a
     * null dynamic or null contents add nothing.
     */
    public void addDynamicMedia(PhotoDynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        ArrayList<PhotoDynamicContent> contents = dynamic.getDynamicContents();
        if (contents != null) {
            for (PhotoDynamicContent content : contents) {
                dynamicMedia.add(content.getPicAndVideoEntity());
            }
        }
    }

    public void showDeleteConfirm(Activity activity) {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(activity);
        builder.setTitle("确定删除相册?");
        builder.setContent("删除后此相册数据将全部消失");
        builder.setLeftText("取消");
        builder.setRightText("确定");
        // Only listener index 0 deletes; any other index does nothing here.
        builder.setListener(index -> {
            if (index == 0) {
                deleteAlbum();
            }
        });
        builder.create().show();
    }

    public void showCancelEditConfirm(Activity activity) {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(activity);
        builder.setTitle("取消编辑?");
        builder.setLeftText("不取消");
        builder.setRightText("取消");
        builder.setListener(index -> {
            // Index 0 fires stateEvent 6; other indexes do nothing here.
            if (index == 0) {
                stateEvent.setValue(6);
            }
        });
        builder.create().show();
    }

    /**
     * Example: an empty editedName, with editedAllowInteract and originalAllowInteract both Y and
     * no cover, gives false; switching the edit to N or picking a cover gives true. A non-empty
     * editedName always gives true, even if it matches the old name.
     */
    public boolean hasChanges() {
        if (!TextUtils.isEmpty(editedName)) {
            return true;
        } else if (!TextUtils.isEmpty(editedAllowInteract)) {
            return !TextUtils.equals(originalAllowInteract, editedAllowInteract) || !TextUtils.isEmpty(localCoverPath);
        } else {
            return !TextUtils.isEmpty(localCoverPath);
        }
    }

    public void updateDynamic(Activity activity, PhotoDynamic dynamic, String content) {
        // Cleared first, so a repeated call starts only from the current dynamicMedia.
        editContents.clear();
        ArrayList<PicAndVideoEntity> entities = new ArrayList<>();
        for (PicAndVideoEntity media : dynamicMedia) {
            PhotoDynamicContent dynamicContent = media.getPhotoDynamicContent();
            // entries without uploaded content still have to be uploaded
            if (dynamicContent == null) {
                entities.add(media);
            } else {
                editContents.add(dynamicContent);
            }
        }
        // Only local picks are uploaded. Their results are appended after the kept contents, so
        // kept items come first in the list that is sent.
        if (entities.size() > 0) {
            UploadProgressDialog dialog = new UploadProgressDialog(activity, entities);
            dialog.setResultListener(success -> {
                editContents.addAll(success);
                sendDynamicUpdate(dynamic, content);
            });
            dialog.show();
        } else {
            sendDynamicUpdate(dynamic, content);
        }
    }

    private void sendDynamicUpdate(PhotoDynamic dynamic, String content) {
        MRequest request = new MRequest();
        // recordTime and dynamicType come from the existing dynamic, unlike publishDynamic, which
        // uses the current time and type 8.
        request.addParam("classId", dynamic.getClassId());
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", dynamic.getDynamicType());
        request.addParam("dynamicDes", content);
        int videoCount = 0;
        int imgCount = 0;
        for (PhotoDynamicContent dynamicContent : editContents) {
            if (dynamicContent.getResourceType() == 1) {
                imgCount++;
            } else {
                videoCount++;
            }
        }
        request.addParam("videoCount", videoCount);
        request.addParam("imgCount", imgCount);
        request.addParam("recordTime", dynamic.getRecordTime());
        request.addParam("dynamicContent", Parsers.gson.toJson(editContents));
        request.addParam("dynamicId", dynamic.getId());
        ApiClient.post("https://api.example/infant/dynamic/updateDynamic", request, new MCallback() {
            // Errors surface only as a toast with the server message; stateEvent is not touched.
            @Override
            public void onError(int code, String message) {
                KKToast.showText(message, 0);
            }

            @Override
            public void success(String data) {
                KKToast.showText("动态修改成功", 0);
                stateEvent.setValue(5);
            }
        });
    }
}
