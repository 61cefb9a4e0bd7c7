/*
 * Supports the class settings screen: toggling the teacher's comment permission, listing every
 * baby in a class, blocking or restoring a baby, searching by name and changing the class head
 * image. Block and restore change the passed ClassManagerBaby in place and then fire changeResult
 * with true. setCommentPower updates both its own LiveData and the teacher info held by
 * ClassManagerHolder. The head image goes through an upload request followed by a class update.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cnet.ApiClient;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;

import java.io.File;
import java.util.ArrayList;

public class ClassSetViewModel extends ViewModel {

    /**
     * Private and reached only through getCommentPower; it is set only after the server accepts a
     * change.
     */
    private MutableLiveData<Boolean> commentPowerState = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ClassManagerBaby>> babiesData = new MutableLiveData<>();
    public MutableLiveData<Boolean> changeResult = new MutableLiveData<>();
    public MutableLiveData<Integer> pickAction = new MutableLiveData<>();
    public MutableLiveData<String> headUrl = new MutableLiveData<>();

    /**
     * Reused by every filterBabies call, which returns this same list object.
     */
    private ArrayList<ClassManagerBaby> searchResults = new ArrayList<>();

    /**
     * On success the given baby's status is set to 1 in place, the opposite of blockBaby, which
     * sets 2.
     */
    public void unblockBaby(ClassManagerBaby baby) {
        MRequest request = new MRequest();
        // Sends the same albumId and classId pair as blockBaby, to the restore endpoint.
        request.addParam("albumId", baby.getAlbumId());
        request.addParam("classId", baby.getClassId());
        ApiClient.post("https://api.example/infant/baby/recoverBabyStudy", request, new MCallback() {
            @Override
            public void success(String data) {
                baby.setStudyStatus(1);
                changeResult.setValue(true);
            }
        });
    }

    public MutableLiveData<Boolean> getCommentPower() {
        return commentPowerState;
    }

    public void setCommentPower(final boolean checked) {
        MRequest request = new MRequest();
        // Sent as the string 1 or 0; the cached teacher info gets the same value as an int.
        request.addParam("power", checked ? "1" : "0");
        ApiClient.post("https://api.example/infant/teacher/setCommentPower", request, new MCallback() {
            @Override
            public void success(String data) {
                commentPowerState.setValue(checked);
                // Without a teacher info value the holder is left alone, though commentPowerState
                // has already changed.
                TeacherSimpleInfo user = ClassManagerHolder.getInstance().getTeacherInfo().getValue();
                if (user != null) {
                    user.setCommentPower(checked ? 1 : 0);
                    // Setting the value again lets observers of the holder's teacher info see the
                    // new power.
                    ClassManagerHolder.getInstance().setTeacherInfo(user);
                }
            }
        });
    }

    public void loadBabies(String classId) {
        MRequest request = new MRequest();
        request.addParam("classId", classId);
        // Uses the all-babies endpoint and adds no placeholder entries, unlike ClassManagerModel.
        ApiClient.get("https://api.example/infant/baby/getAllBabysByClassId", request, new ZCallback<ArrayList<ClassManagerBaby>>() {
            @Override
            public void success(ArrayList<ClassManagerBaby> classManagerBabies) {
                // A null list leaves the previous value in babiesData.
                if (classManagerBabies != null) {
                    babiesData.setValue(classManagerBabies);
                }
            }
        });
    }

    public void blockBaby(ClassManagerBaby baby) {
        MRequest request = new MRequest();
        request.addParam("albumId", baby.getAlbumId());
        request.addParam("classId", baby.getClassId());
        // Uses the same course-end endpoint as BabyInfoModel.reload and sets the same status 2.
        ApiClient.post("https://api.example/infant/album/overCourse", request, new MCallback() {
            @Override
            public void success(String data) {
                baby.setStudyStatus(2);
                changeResult.setValue(true);
            }
        });
    }

    /**
     * Case-sensitive substring match via String.contains: an empty keyword keeps every baby, and
     * each entry needs a non-null name. The returned list is emptied and refilled by the next
     * call, so a caller that keeps a result must copy it.
     */
    public ArrayList<ClassManagerBaby> filterBabies(String keyword, ArrayList<ClassManagerBaby> src) {
        searchResults.clear();
        for (ClassManagerBaby baby : src) {
            if (baby.getName().contains(keyword)) {
                searchResults.add(baby);
            }
        }
        return searchResults;
    }

    public void showHeadOptions(Activity activity) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(activity);
        dialog.setOneText("从相册选");
        dialog.setTwoText("拍照");
        dialog.setTwoTextColor(0xff007aff);
        // Every index goes to pickAction unfiltered.
        dialog.setListener(index -> {
            pickAction.setValue(index);
        });
        dialog.show();
    }

    /**
     * The upload comes first; classId is only carried along for the update that follows.
     */
    public void saveHead(String path, final int classId) {
        MRequest request = new MRequest();
        request.addParam("file", new File(path));
        request.addParam("folderType", "headImg");
        ApiClient.post("https://api.example/infant/fileOps/uploadPicForInfant", request, new MCallback() {
            @Override
            public void success(String data) {
                String uploadPath = Parsers.getUploadPath(data);
                updateClassHeadImg(uploadPath, classId);
            }
        });
    }

    private void updateClassHeadImg(final String headImgUrl, final int classId) {
        MRequest request = new MRequest();
        request.addParam("classId", classId);
        request.addParam("headImg", headImgUrl);
        ApiClient.post("https://api.example/infant/teacher/updateClassInfo", request, new MCallback() {
            @Override
            public void success(String data) {
                // headUrl is updated only after both requests succeed; if either fails, the value
                // is left as it was.
                headUrl.setValue(headImgUrl);
            }
        });
    }
}
