/*
 * Stand-in for RxUtil2 (com.kyle.rxutil2, not served on Maven Central): hands on to RxJava and
 * RxAndroid, see README.
 */
package com.kyle.rxutil2.rxjava;

import android.util.Log;

import com.kyle.rxutil2.rxjava.task.RxAsyncTask;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtils {
    private static final String TAG = "RxJavaUtils";

    public static <T, R> Disposable executeAsyncTask(RxAsyncTask<T, R> task) {
        return Flowable.just(task.getInData())
                .map(task::doInIOThread)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::doInUIThread, e -> Log.e(TAG, "executeAsyncTask", e));
    }
}
