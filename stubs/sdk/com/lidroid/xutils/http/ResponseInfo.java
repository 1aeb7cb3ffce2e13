// Stand-in for com.lidroid.xutils.http.ResponseInfo of xUtils 2, which is not served.
// Written for this app; it is not the library's code.
package com.lidroid.xutils.http;

/**
 * A successful answer: result holds the response body.
 */
public final class ResponseInfo<T> {
    /**
     * Only the body. xUtils' ResponseInfo also has the status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
