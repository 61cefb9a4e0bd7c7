package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Base view model of the paged list screens. loadState: 1 loading started, 2 loading finished,
 * 3 to 6 the empty views (no data, no message, no result, no network).
 */
public class LoadStateModel extends ViewModel {

    public MutableLiveData<Integer> loadState = new MutableLiveData<>();
}
