/*
 * Lets the user edit an existing photo dynamic by holding its media list, uploading any new local
 * media and then posting the update. loadDynamic fills mediaEntities from the dynamic and posts
 * TYPE_ONE on state. createPickerInit sizes the next media pick from mediaEntities. updateDynamic
 * splits mediaEntities into already-uploaded contents and items still to upload, shows an upload
 * dialog for the latter, and only then calls submitDynamic, which posts TYPE_TWO on success.
 * selectedContents is shared between updateDynamic and submitDynamic. Teacher constants are
 * fetched separately and exposed as a list of non-empty strings.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cnet.ApiClient;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.TeacherConstantsVo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.util.ArrayList;
import java.util.List;

public class ReleaseGrowingModel extends ViewModel {
    /**
     * Observed by the screen: TYPE_ONE after loadDynamic has filled the media list, TYPE_TWO after
     * the server accepts the update.
     */
    public MutableLiveData<TYPE> state = new MutableLiveData<>();
    private MutableLiveData<ArrayList<String>> teacherConstants = new MutableLiveData<>();
    /**
     * Mixes entries taken from the existing dynamic with newly picked local ones; loadDynamic
     * appends without clearing, so calling it twice adds the same contents twice.
     */
    public ArrayList<PicAndVideoEntity> mediaEntities = new ArrayList<>();
    /**
     * Rebuilt by each updateDynamic call and read by submitDynamic, which serializes it as the
     * dynamic's content.
     */
    private ArrayList<PhotoDynamicContent> selectedContents = new ArrayList<>();

    public SelectPicAndVideoInit createPickerInit(){
        ArrayList<String> hasSelected = new ArrayList<>();
        for (PicAndVideoEntity e :
                mediaEntities) {
            if(e.isLocal()){
                hasSelected.add(e.getPath());
            }
        }
        // Non-local entries count against the cap of nine, while local paths are handed back as
        // already selected. Example: 5 entries, 2 of them local, gives 9-(5-2)=6 with those 2
        // paths preselected.
        return new SelectPicAndVideoInit(true, 9-(mediaEntities.size()-hasSelected.size()), true, hasSelected);
    }

    public void loadTeacherConstants(){
        MRequest request = new MRequest();
        request.addParam("type", "1");
        ApiClient.get("https://api.example/infant/teacher/constants", request, new ZCallback<ArrayList<TeacherConstantsVo>>() {
            @Override
            public void success(ArrayList<TeacherConstantsVo> teacherConstantsVos) {
                // A null list leaves teacherConstants unchanged; entries with empty content are
                // dropped, so the published list can be empty.
                if(teacherConstantsVos !=null){
                    ArrayList<String> array = new ArrayList<>();
                    for (TeacherConstantsVo vo :
                            teacherConstantsVos) {
                        String content = vo.getContent();
                        if(!TextUtils.isEmpty(content)){
                            array.add(content);
                        }
                    }
                    teacherConstants.setValue(array);
                }
            }
        });
    }

    public MutableLiveData<ArrayList<String>> getTeacherConstants() {
        return teacherConstants;
    }

    public void loadDynamic(PhotoDynamic dynamic){
        if(dynamic == null) return;
        ArrayList<PhotoDynamicContent> dynamicContents = dynamic.getDynamicContents();
        if(dynamicContents!=null){
            for (PhotoDynamicContent content :
                    dynamicContents) {
                mediaEntities.add(content.getPicAndVideoEntity());
            }
        }
        state.setValue(TYPE.TYPE_ONE);
    }

    public void updateDynamic(Activity activity, PhotoDynamic dynamic, String content){
        // Cleared first so that a second submit does not send contents from the previous attempt
        // again.
        selectedContents.clear();
        ArrayList<PicAndVideoEntity> toUpload = new ArrayList<>();
        for (PicAndVideoEntity entity :
                mediaEntities) {
            PhotoDynamicContent photoDynamicContent = entity.getPhotoDynamicContent();
            // An entity without a PhotoDynamicContent has not been uploaded yet and must go
            // through the upload dialog.
            if(photoDynamicContent==null){
                toUpload.add(entity);
            }else {
                selectedContents.add(photoDynamicContent);
            }
        }
        if(toUpload.size()>0){
            UploadProgressDialog dialog = new UploadProgressDialog(activity, toUpload);
            dialog.setResultListener(new UploadProgressDialog.UploadResultListener() {
                @Override
                public void onUploaded(ArrayList<PhotoDynamicContent> stringList) {
                    // Uploaded contents are appended after the existing ones, so the posted list
                    // keeps existing media first and new media last, whatever their order in
                    // mediaEntities.
                    selectedContents.addAll(stringList);
                    submitDynamic(dynamic, content);
                }
            });
            dialog.show();
        }else{
            // With nothing new to upload, the update is posted at once with the existing contents.
            submitDynamic(dynamic, content);
        }
    }

    private void submitDynamic(PhotoDynamic dynamic, String content){
        MRequest request = new MRequest();
        request.addParam("babyId", dynamic.getBabyId());
        request.addParam("albumId", dynamic.getAlbumId());
        request.addParam("classId", dynamic.getClassId());
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", dynamic.getDynamicType());
        request.addParam("dynamicDes", content);
        int videoCount = 0;
        int imgCount = 0;
        for (PhotoDynamicContent contentBean :
                selectedContents) {
            // resourceType 1 is counted as an image; any other value counts as a video.
            if(contentBean.getResourceType()==1){
                imgCount++;
            }else {
                videoCount++;
            }
        }
        request.addParam("videoCount", videoCount);
        request.addParam("imgCount", imgCount);
        request.addParam("recordTime", dynamic.getRecordTime());
        request.addParam("dynamicContent", Parsers.gson.toJson(selectedContents));
        request.addParam("dynamicId", dynamic.getId());
        ApiClient.post("https://api.example/infant/dynamic/updateDynamic", request, new MCallback() {
            @Override
            public void success(String body) {
                KKToast.showText("动态修改成功", 0);
                state.setValue(TYPE.TYPE_TWO);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the server message is shown; state is not changed, so the screen
                // stays open.
                KKToast.showText(msg, 0);
            }
        });
    }

    boolean isFragmentHandled(Fragment fragment){
        return false;
    }

    public enum TYPE{TYPE_ONE, TYPE_TWO}

}
