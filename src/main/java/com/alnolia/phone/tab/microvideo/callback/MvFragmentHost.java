/*
 * Declares what a host offers: page refresh, refreshing and loading toggles, an empty view, and a
 * FragmentManager.
 */
package com.alnolia.phone.tab.microvideo.callback;

import android.support.v4.app.FragmentManager;

public interface MvFragmentHost {

    void refreshPage();

    void setRefreshing(boolean refreshing);

    void showEmptyView();

    void setLoadingEnabled(boolean enabled);

    FragmentManager getFragmentManager2();
}
