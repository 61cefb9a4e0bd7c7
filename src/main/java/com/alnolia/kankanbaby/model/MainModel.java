/*
 * Fetches the app configuration with an empty request each time it is called and publishes the
 * result on appConfig for the screen to observe.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cnet.ApiClient;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.AppConfigVo;
import com.alnolia.phone.util.Globe;

/**
 * Model of the My tab: the app configuration that decides which entries are shown.
 */
public class MainModel extends ViewModel {
    public MutableLiveData<AppConfigVo> appConfig = new MutableLiveData<>();

    public void loadAppConfig() {
        ApiClient.get(Globe.GET_APP_CONFIG, new MRequest(), new ZCallback<AppConfigVo>() {
            @Override
            public void success(AppConfigVo appConfigVo) {
                // appConfig changes only here, on success, so a failed request leaves any earlier
                // value in place.
                appConfig.setValue(appConfigVo);
            }
        });
    }
}
