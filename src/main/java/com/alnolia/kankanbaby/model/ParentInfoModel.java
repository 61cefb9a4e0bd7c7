/*
 * Asks the server for the parents linked to a baby id and publishes the parsed list on parentList.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cnet.ApiClient;
import com.alnolia.child.vos.ParentInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.Globe;

import java.util.ArrayList;

/**
 * The parents bound to one baby.
 */
public class ParentInfoModel extends ViewModel {
    public MutableLiveData<ArrayList<ParentInfo>> parentList = new MutableLiveData<>();

    public void loadParents(int babyId) {
        MRequest request = new MRequest();
        request.addParam("babyId", babyId);
        ApiClient.get(Globe.GET_BABY_GETPATRIARCHS, request, new MCallback() {
            @Override
            public void success(String result) {
                // Each answer replaces the whole list with exactly what Parsers.getParentList
                // returns.
                parentList.setValue(Parsers.getParentList(result));
            }
        });
    }
}
