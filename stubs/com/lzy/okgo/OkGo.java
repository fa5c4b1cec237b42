/*
 * Stand-in for OkGo (com.lzy.okgo, not served on Maven Central): hands on to OkHttp, see README.
 */
package com.lzy.okgo;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the queued and running requests whose tag equals the given one. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
