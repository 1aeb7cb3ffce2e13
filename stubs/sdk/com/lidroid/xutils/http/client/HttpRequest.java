// Stand-in for com.lidroid.xutils.http.client.HttpRequest of xUtils 2, which is not served.
// Written for this app; it is not the library's code. Only the method names are kept.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only GET and POST. xUtils also has PUT, DELETE and others.
         */
        GET, POST
    }
}
