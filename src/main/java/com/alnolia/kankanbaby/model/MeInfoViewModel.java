/*
 * Sends the teacher's phone and picture changes to the server and reports each outcome as text on
 * message. Binding takes two calls in order: sendSmsCode first, then bindMobile with the code the
 * user received. The head picture is also a chain, upload then update, and only uploadHeadImg
 * starts it. A successful bind or picture update writes into the teacher info that
 * ClassManagerHolder.getInstance() holds, so every observer of that LiveData is notified.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.Globe;
import com.cnet.ApiClient;

import java.io.File;

/**
 * 我的信息: binding a new phone number and changing the head picture. Results reach the screen as
 * a message; a sent SMS code sets bindSuccess, which starts the resend countdown.
 */
public class MeInfoViewModel extends ViewModel {

    /**
     * Carries either the server's error text or a fixed success text; every flow writes here, so
     * the last request to answer decides what is shown.
     */
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<Boolean> bindSuccess = new MutableLiveData<>();

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public MutableLiveData<Boolean> getBindSuccess() {
        return bindSuccess;
    }

    public void sendSmsCode(String phone) {
        MRequest request = new MRequest();
        request.addParam("mobile", phone);
        ApiClient.get(Globe.GET_BIND_MOBILE_SMS, request, new MCallback() {
            @Override
            public void success(String data) {
                message.setValue("验证码已发送");
                // Set only on success and only after the message; an error leaves bindSuccess
                // unchanged, so no countdown starts.
                bindSuccess.setValue(true);
            }

            @Override
            public void onError(int code, String msg) {
                message.setValue(msg);
            }
        });
    }

    /**
     * On success the shared teacher info gets the new number, so the screen shows it.
     */
    public void bindMobile(String phone, String code) {
        MRequest request = new MRequest();
        request.addParam("mobile", phone);
        request.addParam("code", code);
        ApiClient.post(Globe.POST_BINDMOBILE, request, new MCallback() {
            @Override
            public void success(String data) {
                // Setting the same object again makes LiveData notify observers of the new mobile;
                // with no teacher info loaded yet, only the message is shown.
                MutableLiveData<TeacherSimpleInfo> teacherInfo = ClassManagerHolder.getInstance().getTeacherInfo();
                TeacherSimpleInfo info = teacherInfo.getValue();
                if (info != null) {
                    info.setMobile(phone);
                    teacherInfo.setValue(info);
                }
                message.setValue("手机号绑定成功");
            }

            @Override
            public void onError(int code, String msg) {
                message.setValue(msg);
            }
        });
    }

    /**
     * Two steps: the picture is uploaded, then the teacher's head picture is set to the returned
     * path.
     */
    public void uploadHeadImg(String localUrl) {
        MRequest request = new MRequest();
        request.addParam("file", new File(localUrl));
        request.addParam("folderType", "headImg");
        ApiClient.post(Globe.POST_INFANT_UPLOAD_PIC, request, new MCallback() {
            @Override
            public void success(String data) {
                // The second request starts only from this success, so a failed upload never calls
                // updateHeadImg.
                updateHeadImg(Parsers.getUploadPath(data));
            }
        });
    }

    private void updateHeadImg(String headImg) {
        MRequest request = new MRequest();
        request.addParam("headImg", headImg);
        ApiClient.post(Globe.POST_INFANT_UPDATE_TEACHER, request, new MCallback() {
            @Override
            public void success(String data) {
                MutableLiveData<TeacherSimpleInfo> teacherInfo = ClassManagerHolder.getInstance().getTeacherInfo();
                TeacherSimpleInfo info = teacherInfo.getValue();
                if (info != null) {
                    info.setHeadImg(headImg);
                    teacherInfo.setValue(info);
                }
                // Same pattern as bindMobile: change the shared object, set it again so observers
                // are notified, then report.
                message.setValue("头像修改成功");
            }
        });
    }
}
