/*
 * Single raw MutableLiveData shared by every caller of getInstance, created lazily on first call
 * under a lock on the class, so all observers and posters use the same stream.
 */
package com.alnolia.kankanbaby.model.viewmodel;

import android.arch.lifecycle.MutableLiveData;

public class AppViewModel extends MutableLiveData {

    public static AppViewModel instance;

    public static AppViewModel getInstance() {

        if (instance == null) {

            synchronized (AppViewModel.class) {

                if (instance == null) {

                    instance = new AppViewModel();
                }
            }
        }

        return instance;
    }
}
