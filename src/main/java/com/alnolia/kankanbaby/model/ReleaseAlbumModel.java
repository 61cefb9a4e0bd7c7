/*
 * Edits the media of an existing photo dynamic and sends the update. loadDynamic appends the
 * dynamic's current items to pickedMedia. uploadMediaAndUpdate splits that list into items that
 * already carry uploaded content and new ones, uploads the new ones through a progress dialog, and
 * then calls updateDynamic with the combined content list. state becomes TYPE_ONE once the media
 * are loaded and TYPE_TWO after the server accepts the update.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.util.ArrayList;

public class ReleaseAlbumModel extends ViewModel {
    public MutableLiveData<TYPE> state = new MutableLiveData<>();
    public ArrayList<PicAndVideoEntity> pickedMedia = new ArrayList<>();
    /**
     * Rebuilt on each uploadMediaAndUpdate call and read by updateDynamic when it builds the
     * request.
     */
    private ArrayList<PhotoDynamicContent> contents = new ArrayList<>();

    /**
     * Only local entries add paths; items that came from the server are left out of the list.
     */
    public SelectPicAndVideoInit buildSelectInit() {
        ArrayList<String> extraPaths = new ArrayList<>();
        for (PicAndVideoEntity pvE : pickedMedia) {
            if (pvE.isLocal()) {
                extraPaths.add(pvE.getPath());
            }
        }
        return new SelectPicAndVideoInit(false, 0, true, extraPaths);
    }

    public void uploadMediaAndUpdate(Activity context, PhotoDynamic dynamic) {
        // Already uploaded items go in first and new uploads are appended after them, so the order
        // sent can differ from the order in pickedMedia.
        contents.clear();
        ArrayList<PicAndVideoEntity> newPAVs = new ArrayList<>();
        for (PicAndVideoEntity pvE : pickedMedia) {
            PhotoDynamicContent pdc = pvE.getPhotoDynamicContent();
            if (pdc == null) {
                newPAVs.add(pvE);
            } else {
                contents.add(pdc);
            }
        }
        if (newPAVs.size() > 0) {
            UploadProgressDialog dialog = new UploadProgressDialog(context, newPAVs);
            // The update is sent only after the dialog reports its results. When there is no new
            // media, it is sent at once.
            dialog.setResultListener(contents1 -> {
                contents.addAll(contents1);
                updateDynamic(dynamic);
            });
            dialog.show();
        } else {
            updateDynamic(dynamic);
        }
    }

    private void updateDynamic(PhotoDynamic dynamic) {
        MRequest request = new MRequest();
        request.addParam("babyId", dynamic.getBabyId());
        request.addParam("albumId", dynamic.getAlbumId());
        request.addParam("classId", dynamic.getClassId());
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", dynamic.getDynamicType());
        // i counts pictures. For three pictures and one video, the request carries imgCount 3 and
        // videoCount 1.
        int i = 0;
        int videoCount = 0;
        for (PhotoDynamicContent pdc : contents) {
            // resource type 1 is a picture, anything else counts as video
            if (pdc.getResourceType() == 1) {
                i++;
            } else {
                videoCount++;
            }
        }
        request.addParam("videoCount", videoCount);
        request.addParam("imgCount", i);
        request.addParam("recordTime", dynamic.getRecordTime());
        request.addParam("dynamicContent", Parsers.gson.toJson(contents));
        request.addParam("dynamicId", dynamic.getId());
        ApiClient.post("https://api.example/infant/dynamic/updateDynamic", request, new MCallback() {
            @Override
            public void onError(int i, String errMsg) {
                // On failure the server's message is shown and state is left unchanged.
                KKToast.showText(errMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void success(String data) {
                KKToast.showText("动态修改成功", Toast.LENGTH_SHORT);
                state.setValue(TYPE.TYPE_TWO);
            }
        });
    }

    public void loadDynamic(PhotoDynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        ArrayList<PhotoDynamicContent> contents = dynamic.getDynamicContents();
        // Items are appended; whatever pickedMedia already holds is kept.
        for (PhotoDynamicContent content : contents) {
            pickedMedia.add(content.getPicAndVideoEntity());
        }
        state.setValue(TYPE.TYPE_ONE);
    }

    boolean openEditor(Fragment fragment) {
        return true;
    }

    public enum TYPE {
        TYPE_ONE, TYPE_TWO
    }

}
