/*
 * Keeps one baby's profile for a screen and edits it on the server. loadBabyInfo fetches the
 * record for babyId into babyInfo. The name, sex, birthday and head-image updates all post to the
 * same update endpoint, each sending only the changed field. Each successful update writes the new
 * value into the cached BabyInfo object and publishes it again through babyInfo so observers
 * redraw. Dialog helpers turn user picks into these updates or into the change and reload events.
 * babyId must be assigned before any request, since every request that needs it reads it as it
 * stands.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.cnet.ApiClient;
import com.alnolia.child.vos.BabyInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.HideBabyDialog;
import com.alnolia.kankanbaby.dialog.TimePickerDialog;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;

import java.io.File;

public class BabyInfoModel extends ViewModel {

    /**
     * Receives the shield dialog's pick and is exposed through getChangeEvent.
     */
    private MutableLiveData<Integer> optionSelected = new MutableLiveData<>();
    /**
     * Carries the HideBabyDialog result and is exposed through getReloadEvent.
     */
    private MutableLiveData<Boolean> hideResult = new MutableLiveData<>();
    /**
     * Set to true by markModified and never reset here, so it stays true once any edit has
     * succeeded.
     */
    public Boolean infoChanged = false;

    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    /**
     * Sent as the babyId parameter by the load and update requests; it stays 0 until the owner
     * sets it.
     */
    public int babyId;
    private MutableLiveData<BabyInfo> babyInfo = new MutableLiveData<>();

    public MutableLiveData<Boolean> getReloadEvent() {
        return hideResult;
    }

    public MutableLiveData<Integer> getChangeEvent() {
        return optionSelected;
    }

    public void showShieldDialog(Activity activity) {
        IosThreeOptionDialog iosThreeOptionDialog = new IosThreeOptionDialog(activity);
        iosThreeOptionDialog.setTexts(new String[]{"屏蔽"});
        // Any other index is ignored, so observers only ever see the value 1.
        iosThreeOptionDialog.setListener(index -> {
            if (index == 1) {
                optionSelected.setValue(index);
            }
        });
        iosThreeOptionDialog.show();
    }

    /**
     * Does nothing until loadBabyInfo has filled babyInfo, because the dialog is built from the
     * current teacher head image.
     */
    public void handleChange(Activity activity) {
        BabyInfo babyInfoVal = babyInfo.getValue();
        if (babyInfoVal == null) {
            return;
        }
        HideBabyDialog hideBabyDialog = new HideBabyDialog(activity, babyInfoVal.getTeacherHeadImg());
        hideBabyDialog.setListener(success -> {
            hideResult.setValue(success);
        });
        hideBabyDialog.show();
    }

    public void loadBabyInfo() {
        MRequest request = new MRequest();
        request.addParam("babyId", babyId);
        // A null result is dropped, so an earlier babyInfo value survives an empty response.
        ApiClient.get("https://api.example/infant/baby/getBabyInfo", request, new ZCallback<BabyInfo>() {
            @Override
            public void success(BabyInfo babyInfo) {
                if (babyInfo != null) {
                    BabyInfoModel.this.babyInfo.setValue(babyInfo);
                }
            }
        });
    }

    public MutableLiveData<BabyInfo> getBabyInfo() {
        return babyInfo;
    }

    public void showBirthdayPicker(Activity activity) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity);
        timePickerDialog.setListener(date -> {
            updateBirthday(date);
        });
        timePickerDialog.show();
    }

    /**
     * sex is the raw option index from showSexPicker, sent unchanged to the server and stored
     * unchanged on success.
     */
    private void updateSex(final int sex) {
        MRequest request = new MRequest();
        request.addParam("sex", sex);
        request.addParam("babyId", babyId);
        ApiClient.post("https://api.example/infant/baby/updateBabyInfoByTeacher", request, new MCallback() {
            @Override
            public void success(String data) {
                // If nothing was loaded yet, the server still gets the change but the cache
                // update, toast and event are skipped; the name, birthday and head-image updates
                // behave the same way.
                BabyInfo babyInfoVal = babyInfo.getValue();
                if (babyInfoVal != null) {
                    babyInfoVal.setSex(sex);
                    markModified();
                    babyInfo.setValue(babyInfoVal);
                }
            }
        });
    }

    public void showSexPicker(Activity activity) {
        IosThreeOptionDialog iosThreeOptionDialog = new IosThreeOptionDialog(activity);
        iosThreeOptionDialog.setTexts(new String[]{"男", "女"});
        iosThreeOptionDialog.setTwoTextColor(ContextCompat.getColor(activity,R.color.C_007AFF));
        // The dialog index is used directly as the sex value.
        iosThreeOptionDialog.setListener(index -> {
            updateSex(index);
        });
        iosThreeOptionDialog.show();
    }

    /**
     * facial and version are added only when facialFeature is non-empty, so a plain image change
     * sends just babyId and headUrl.
     */
    private void updateHeadImage(final String headUrl,String facialFeature) {
        MRequest request = new MRequest();
        request.addParam("babyId", babyId);
        request.addParam("headUrl", headUrl);
        if(!TextUtils.isEmpty(facialFeature)){
            request.addParam("facial",facialFeature);
            request.addParam("version","3.0");
        }
        ApiClient.post("https://api.example/infant/baby/updateBabyInfoByTeacher", request, new MCallback() {
            @Override
            public void success(String data) {
                BabyInfo babyInfoVal = babyInfo.getValue();
                if (babyInfoVal != null) {
                    babyInfoVal.setTeacherHeadImg(headUrl);
                    markModified();
                    babyInfo.setValue(babyInfoVal);
                }
            }
        });
    }

    public void updateName(final String name) {
        MRequest request = new MRequest();
        request.addParam("name", name);
        request.addParam("babyId", babyId);
        ApiClient.post("https://api.example/infant/baby/updateBabyInfoByTeacher", request, new MCallback() {
            @Override
            public void success(String data) {
                BabyInfo babyInfoVal = babyInfo.getValue();
                if (babyInfoVal != null) {
                    babyInfoVal.setName(name);
                    markModified();
                    babyInfo.setValue(babyInfoVal);
                }
            }
        });
    }

    /**
     * Two steps: the file goes to the upload endpoint first, and only the path parsed from that
     * response is saved as the head image, with facialFeature carried along.
     */
    public void uploadHeadImage(String path,String facialFeature) {
        MRequest request = new MRequest();
        request.addParam("file", new File(path));
        request.addParam("folderType", "headImg");
        ApiClient.post("https://api.example/infant/fileOps/uploadPicForInfant", request, new MCallback() {
            @Override
            public void success(String data) {
                String uploadPath = Parsers.getUploadPath(data);
                updateHeadImage(uploadPath,facialFeature);
            }
        });
    }

    /**
     * Needs a loaded babyInfo for its albumId and classId; with none it sends nothing.
     */
    public void reload() {
        BabyInfo currentBabyInfo = babyInfo.getValue();
        if (currentBabyInfo == null) {
            return;
        }
        MRequest request = new MRequest();
        request.addParam("albumId", currentBabyInfo.getAlbumId());
        request.addParam("classId", currentBabyInfo.getClassId());
        ApiClient.post("https://api.example/infant/album/overCourse", request, new MCallback() {
            @Override
            public void success(String data) {
                // The status goes onto the BabyInfo captured before the request, not one re-read
                // from babyInfo.
                currentBabyInfo.setStudyStatus(2);
                markModified();
            }
        });
    }

    /**
     * date is the string given by TimePickerDialog and is sent and cached exactly as received.
     */
    private void updateBirthday(final String date) {
        MRequest request = new MRequest();
        request.addParam("birthday", date);
        request.addParam("babyId", babyId);
        ApiClient.post("https://api.example/infant/baby/updateBabyInfoByTeacher", request, new MCallback() {
            @Override
            public void success(String data) {
                BabyInfo babyInfoVal = babyInfo.getValue();
                if (babyInfoVal != null) {
                    babyInfoVal.setBirthday(date);
                    markModified();
                    babyInfo.setValue(babyInfoVal);
                }
            }
        });
    }

    /**
     * Shared by every successful edit: it raises the infoChanged flag, shows the toast and posts the
     * signal event. Callers run it before re-setting babyInfo.
     */
    public void markModified(){
        this.infoChanged = true;
        toastMessage.setValue("修改成功");
        EventPoster.postSignalEvent();
    }
}
