/*
 * Pairs a listProperty string with a list of MicrovisionSetListBean entries. The list is kept and
 * returned as the same reference, so changes made through the getter's result show up in this
 * object; it is null until set.
 */
package com.alnolia.phone.data.request.vos;

import java.util.List;

public class PlatformRecommendBean {

    private String listProperty;
    private List<MicrovisionSetListBean> microvisionSetList;

    public String getListProperty() {
        return listProperty;
    }

    public List<MicrovisionSetListBean> getMicrovisionSetList() {
        return microvisionSetList;
    }

    public void setListProperty(String listProperty) {
        this.listProperty = listProperty;
    }

    public void setMicrovisionSetList(List<MicrovisionSetListBean> microvisionSetList) {
        this.microvisionSetList = microvisionSetList;
    }


}
