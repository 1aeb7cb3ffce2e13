// Stand-in for com.lidroid.xutils.http.RequestParams of xUtils 2, which is not served.
// Written for this app; it is not the library's code.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * The body parameters of a POST, sent in the order they were added: form-encoded in UTF-8, or as
 * multipart/form-data (through the served httpmime) once a file is among them.
 */
public class RequestParams {
    /**
     * Body parameters only. xUtils' RequestParams also takes headers and query-string parameters.
     */
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<Map.Entry<String, File>> files = new ArrayList<Map.Entry<String, File>>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /**
     * A file part, its content type guessed from the file's name.
     */
    public void addBodyParameter(String name, File file) {
        files.add(new AbstractMap.SimpleEntry<String, File>(name, file));
    }

    /**
     * The request body that HttpUtils sends for these parameters.
     */
    public HttpEntity getEntity() {
        if (files.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        for (NameValuePair p : bodyParams) {
            builder.addTextBody(p.getName(), p.getValue(), text);
        }
        for (Map.Entry<String, File> f : files) {
            String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
            builder.addBinaryBody(f.getKey(), f.getValue(),
                    type == null ? ContentType.DEFAULT_BINARY : ContentType.create(type),
                    f.getValue().getName());
        }
        return builder.build();
    }
}
