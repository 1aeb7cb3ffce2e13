// Stand-in for com.lidroid.xutils.BitmapUtils of xUtils 2, which is not served.
// Written for this app; it is not the library's code. It downloads for real, through the served
// Apache httpclient, and decodes with android.graphics.BitmapFactory.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures from the net into ImageViews: display shows the default loading picture (when
 * one is configured), downloads and decodes the picture on a worker thread, and sets it on the
 * main thread. A view that was given another url in the meantime (a recycled list row) keeps its
 * newer picture. Decoded pictures are kept in a small memory cache shared by all instances.
 */
public class BitmapUtils {
    private static final int TIMEOUT = 15000;

    private static final CloseableHttpClient CLIENT = Transport.newClient(TIMEOUT);

    /**
     * Memory only. xUtils also keeps pictures in a disk cache.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16L * 1024 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getByteCount());
                }
            };

    /** The url that each view waits for; read and written on the main thread only. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

    private int loadingImage;

    /**
     * The context is not needed by this stand-in: pictures come from the net and the default
     * picture is set on the view by its resource id.
     */
    public BitmapUtils(Context context) {
    }

    /**
     * The drawable shown while a picture loads, and kept when it can't be had.
     */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /**
     * Call on the main thread. A null or empty url leaves only the loading picture.
     */
    public void display(final ImageView view, final String url) {
        if (view == null) {
            return;
        }
        PENDING.put(view, url);
        Bitmap cached = (url == null || url.length() == 0) ? null : CACHE.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        Transport.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                Transport.toMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // only if the view still waits for this url
                        if (url.equals(PENDING.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only http and https urls load here. xUtils also takes local file paths.
     */
    private static Bitmap download(String url) {
        try {
            HttpGet get = new HttpGet(url);
            try (CloseableHttpResponse response = CLIENT.execute(get)) {
                int code = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                if (code < 200 || code >= 300 || entity == null) {
                    EntityUtils.consumeQuietly(entity);
                    return null;
                }
                byte[] bytes = EntityUtils.toByteArray(entity);
                // Decoded at full size. xUtils scales pictures down to a maximum size.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            // an unusable url, an I/O error or an undecodable picture: the view keeps what it shows
            return null;
        }
    }
}
