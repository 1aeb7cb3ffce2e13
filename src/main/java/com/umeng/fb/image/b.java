/*
 * Decodes images at reduced size and writes them out as JPEG. The asynchronous entry a(Context,
 * Uri, String) runs c on a background task. c decodes the Uri sampled to the screen's longer edge
 * through b(Context, Uri), halves the result with a(Bitmap) if it is still large, compresses it at
 * quality 80 and recycles it. a(String, int) decodes a file sampled by a(Options, int), and
 * a(Context, Uri) only checks whether a Uri can be decoded.
 */
package com.umeng.fb.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.umeng.fb.util.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class b {
    private static final String a = b.class.getName();

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with the sample
     * factor from a(Options, int).
     */
    public static Bitmap a(String filePath, int size) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;

        NBSBitmapFactoryInstrumentation.decodeFile(filePath, option);

        option.inSampleSize = a(option, size);
        option.inJustDecodeBounds = false;

        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, option);
    }

    /**
     * Divides the longer side by 0.36 × edgeLength and truncates: a 1000×800 image with edgeLength
     * 500 gives 1000 / 180 = 5.55, so 5. A longer side below the divisor gives 0, which
     * BitmapFactory treats as 1.
     */
    public static int a(BitmapFactory.Options opt, int edgeLength) {
        int h = opt.outHeight;
        int w = opt.outWidth;
        float l = (float) (edgeLength * (float) 0.36);

        return (int) (h > w ? h / l : w / l);
    }

    private static void b(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * The result of c is discarded, so the caller is not told whether or when the file was
     * written.
     */
    public static void a(final Context ctx, final Uri input, final String output) {
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                c(ctx, input, output);
                return null;
            }
        }, new Void[0]);
    }


    /**
     * Returns false when an exception was thrown or the input could not be decoded; no output file
     * is written then.
     */
    static boolean c(Context ctx, Uri input, String output) {
        String absPath = c.b(ctx, output);
        File outputFile = new File(absPath);
        FileOutputStream out = null;
        boolean result = true;
        Bitmap outputBitmap = null;
        try {
            Bitmap bmp = b(ctx, input);
            outputBitmap = a(bmp);

            if (outputBitmap != null) {
                out = new FileOutputStream(outputFile);
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
            outputFile.delete();
            e.printStackTrace();
        } finally {
            // The output bitmap is recycled in every case; when a(Bitmap) returned its input
            // unchanged, that is the decoded bitmap itself.
            b(outputBitmap);
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap a(Bitmap in) {
        // Bitmaps taking more than 15 MB are scaled down to half size.
        Bitmap out = null;
        if (in != null) {
            int height = in.getHeight();
            // Integer division rounds down: 4000×3000 ARGB_8888 is 16000 bytes per row × 3000 =
            // 48,000,000 bytes, or 45 MB, so it is halved to 2000×1500; 16,000,000 bytes gives 15
            // and stays as is.
            int memSize = (int) (in.getRowBytes() * in.getHeight() / 1024 / 1024);

            if (memSize > 15) {
                Matrix m = new Matrix();
                m.postScale(0.5f, 0.5f);
                out = Bitmap.createBitmap(in, 0, 0, in.getWidth(), height, m, true);
                // The source is recycled once the scaled copy exists, so callers must use only the
                // returned bitmap.
                b(in);
            } else {
                out = in;
            }
        }

        return out;
    }

    /**
     * Synchronized on the class, so only one Uri decode runs through here at a time.
     */
    private static synchronized Bitmap b(Context ctx, Uri uri) throws IOException {
        Bitmap bmp = null;
        ContentResolver res = ctx.getContentResolver();
        InputStream input = res.openInputStream(uri);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        // The bounds-only pass consumes the stream, so the Uri is reopened for the real decode; a
        // failed read leaves outWidth or outHeight at -1 and null is returned.
        bmp = NBSBitmapFactoryInstrumentation.decodeStream(input, null, opt);
        input.close();

        if (opt.outWidth == -1 || opt.outHeight == -1) {
            return null;
        }

        int s = 1;
        int l = opt.outHeight > opt.outWidth ? opt.outHeight : opt.outWidth;
        int max = a(ctx);
        // Integer sampling against the longer screen edge: a 4000-pixel side on a 1920 screen
        // gives 4000 / 1920 = 2, and at or below the screen size s stays 1.
        if (l > max) {
            s = l / max;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = s;

        input = res.openInputStream(uri);
        bmp = NBSBitmapFactoryInstrumentation.decodeStream(input, null, opt);
        input.close();

        return bmp;
    }

    private static int a(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * Probes the Uri with a quarter-size decode and returns true when a size could be read; the
     * bitmap is recycled right away, and any exception yields false.
     */
    public static boolean a(Context ctx, Uri input) {
        Bitmap bmp = null;
        boolean result = false;
        ContentResolver res = ctx.getContentResolver();
        try {
            InputStream input2 = res.openInputStream(input);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = 4;
            bmp = NBSBitmapFactoryInstrumentation.decodeStream(input2, null, opt);
            input2.close();

            if (opt.outWidth == -1 || opt.outHeight == -1) {
                result = false;
            } else {
                result = true;
            }

        } catch (Exception e) {
            result = false;
        } finally {
            b(bmp);
        }
        return result;
    }
}
