// Stand-in for com.lidroid.xutils.http.callback.RequestCallBack of xUtils 2, which is not served.
// Written for this app; it is not the library's code.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the end of one request; HttpUtils calls exactly one of the two methods, on the main
 * thread.
 */
public abstract class RequestCallBack<T> {

    /**
     * xUtils also has onStart, onLoading and onCancelled. They are not here.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
