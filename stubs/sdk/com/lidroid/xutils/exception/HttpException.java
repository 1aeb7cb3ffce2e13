// Stand-in for com.lidroid.xutils.exception.HttpException of xUtils 2, which is not served.
// Written for this app; it is not the library's code.
package com.lidroid.xutils.exception;

/**
 * The failure that HttpUtils hands to RequestCallBack.onFailure: an HTTP status other than 2xx
 * (named in the message), or the I/O error that ended the request (as the cause).
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * No exception code here, unlike xUtils. The status is only in the message.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
