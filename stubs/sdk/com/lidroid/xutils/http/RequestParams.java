// Stand-in for com.lidroid.xutils.http.RequestParams of xUtils 2, which is not served.
// Written for this app; it is not the library's code.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The body parameters of a POST, sent form-encoded in UTF-8 in the order they were added.
 */
public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * The request body that HttpUtils sends for these parameters.
     */
    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
    }
}
