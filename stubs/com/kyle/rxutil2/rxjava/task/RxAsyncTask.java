/*
 * Stand-in for RxUtil2 (com.kyle.rxutil2, not served on Maven Central): hands on to RxJava and
 * RxAndroid, see README.
 */
package com.kyle.rxutil2.rxjava.task;

/** A task whose input is worked on an IO thread; the result is then handed to the main thread. */
public abstract class RxAsyncTask<T, R> {
    private final T inData;

    public RxAsyncTask(T inData) {
        this.inData = inData;
    }

    public T getInData() {
        return inData;
    }

    public abstract R doInIOThread(T t);

    public abstract void doInUIThread(R r);
}
