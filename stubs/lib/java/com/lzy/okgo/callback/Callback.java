// Stand-in for OkGo 3 (com.lzy.okgo), written from the app's callers: the callback a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * convertResponse runs on the network thread; onSuccess and onError run on the main thread.
 */
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
