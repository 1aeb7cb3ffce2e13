// Stand-in for com.lidroid.xutils.HttpUtils of xUtils 2, which is not served.
// Written for this app; it is not the library's code. It does the requests for real, through the
// served Apache httpclient.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Sends GET and POST requests on a worker thread and hands the body of a 2xx answer to
 * onSuccess; any other status, an I/O error or an unusable url ends in onFailure. Either call
 * arrives on the main thread. Nothing is cached.
 */
public class HttpUtils {
    private final CloseableHttpClient client;

    /**
     * @param connTimeout milliseconds allowed for connecting and for each wait on the answer
     */
    public HttpUtils(int connTimeout) {
        client = Transport.newClient(connTimeout);
    }

    /**
     * Kept for the callers; this stand-in caches no answers, so every request goes out.
     */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * A POST sends params form-encoded in UTF-8; a GET sends no body.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        Transport.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = execute(method, url, params);
                    Transport.toMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(new ResponseInfo<String>(body));
                            }
                        }
                    });
                } catch (final HttpException e) {
                    fail(callBack, e);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e));
                } catch (IllegalArgumentException e) {
                    // an url that is not a valid URI
                    fail(callBack, new HttpException(e));
                }
            }
        });
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        HttpRequestBase request;
        if (method == HttpRequest.HttpMethod.POST) {
            HttpPost post = new HttpPost(url);
            if (params != null) {
                post.setEntity(params.getEntity());
            }
            request = post;
        } else {
            request = new HttpGet(url);
        }
        // Sent once, with no retry. xUtils retries failed requests.
        try (CloseableHttpResponse response = client.execute(request)) {
            int code = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null
                    ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " " + response.getStatusLine().getReasonPhrase());
            }
            return body;
        }
    }

    private static void fail(final RequestCallBack<String> callBack, final HttpException e) {
        Transport.toMainThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(e, e.getMessage());
                }
            }
        });
    }
}
