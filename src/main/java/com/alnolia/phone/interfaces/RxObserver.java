package com.alnolia.phone.interfaces;

import com.alnolia.phone.util.XLLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that needs only onNext: an error is logged, subscribe and complete do nothing.
 */
public abstract class RxObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        XLLog.d("RxObserver", String.valueOf(e));
    }

    @Override
    public void onComplete() {
    }
}
