/*
 * Decodes bitmaps from app resources, contact photos, file paths and byte arrays. Decodes that
 * take options go through one static BitmapFactory.Options object. checkOption builds it on first
 * use and resets its sample size before each decode, so all callers share its settings. Methods
 * return null, or do nothing, when their input is null, empty or non-positive, or when decoding
 * yields nothing.
 */
package com.norbevio.yybb.toc.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Shared by every method; only inSampleSize changes between calls.
     */
    static BitmapFactory.Options opt;

    private static BitmapFactory.Options checkOption(int val) {
        if (opt == null) {
            opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so transparent areas
            // lose their transparency.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        // Set on every call because the object is reused. A value of 4 decodes at a quarter of the
        // width and height, about 1/16 of the pixels; 1 keeps full size.
        opt.inSampleSize = val;

        return opt;
    }

    /**
     * 创建一个缩放比例为1的Bitmap
     *
     * @param res
     * @param resId
     * @return
     */
    public static Bitmap createBitmap(Resources res, int resId) {
        Bitmap bm = null;
        if (res != null) {
            InputStream is;
            checkOption(1);
            is = res.openRawResource(resId);
            // decodeStream returns null if the data cannot be decoded; the stream is closed after
            // the decode.
            bm = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bm;
    }

    /***
     * 创建并设置一个原图bitmap
     *
     * @param view
     * @param res
     * @param resId
     */
    public static void setBitmap(ImageView view, Resources res, int resId) {
        // A resId of 0 is skipped since it never names a resource.
        if (res != null && view != null && resId != 0) {
            InputStream is;
            checkOption(1);
            is = res.openRawResource(resId);
            Bitmap bm = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
            view.setImageBitmap(bm);
            try {
                is.close();
                // Runs only when close succeeds; a close failure skips the collection.
                System.gc();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 创建一个缩放大小为val份之一的Bitmap
     *
     * @param res
     * @param resId
     * @param val
     * @return
     */
    public static Bitmap createBitmap(Resources res, int resId, int val) {
        Bitmap bm = null;
        if (res != null) {
            InputStream is;
            // val is the sample size, and the decoder rounds it down to a power of two, so 3
            // behaves like 2.
            checkOption(val);
            is = res.openRawResource(resId);
            bm = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    /**
     * 获取原图大小的头像bitmap
     *
     * @param context
     * @param photoId
     * @return
     */
    public static Bitmap createBitmapByPhotoId(Context context, long photoId) {
        Bitmap bm = null;
        if (context != null && photoId > 0) {
            byte[] b = null;
            String[] projection = {ContactsContract.CommonDataKinds.Photo.PHOTO};
            // The id is embedded as a quoted literal, e.g. photoId 12 gives _id='12'.
            String where = ContactsContract.Data._ID + "='" + photoId + "'";
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, projection, where, null, null);
            if (cursor != null) {
                // Only the first matching row is read; with no row, b stays null and so does the
                // result.
                if (cursor.moveToNext())
                    b = cursor.getBlob(0);// BLOB列的数据是联系人头像
                cursor.close();
            }
            if (b != null) {
                checkOption(1);
                bm = NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length, opt);
            }
        }
        return bm;
    }

    /**
     * 根据contactId获取原图大小的头像bitmap
     *
     * @param context
     * @param mContactId
     * @return
     */
    public static Bitmap createBitmapByContactId(Context context, long mContactId) {
        Bitmap mBitmap = null;
        if (context != null && mContactId > 0) {
            ContentResolver mCr = context.getContentResolver();
            // For contact id 42 this is the Contacts content URI with /42 appended.
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, mContactId);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(mCr, uri);
            // A contact without a photo yields a null stream, so null is returned.
            if (input != null) {
                checkOption(1);
                mBitmap = NBSBitmapFactoryInstrumentation.decodeStream(input, null, opt);
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mBitmap;
    }

    /**
     * 根据路径生成原图大小的bitmap
     *
     * @param path
     * @return
     */
    public static Bitmap createBitmapByPath(String path) {
        Bitmap bm = null;
        // Null and empty paths return null.
        if (TextUtils.isEmpty(path)) {

        } else {
            checkOption(1);
            bm = NBSBitmapFactoryInstrumentation.decodeFile(path);
        }
        return bm;
    }

    /**
     * 根据byte，生成原图大小的bimap
     *
     * @param val
     * @return
     */
    public static Bitmap createBitmapByByteArray(byte[] val) {
        Bitmap bm = null;
        // Both null and a zero-length array return null without decoding.
        if (val == null || val.length == 0) {

        } else {
            checkOption(1);
            bm = NBSBitmapFactoryInstrumentation.decodeByteArray(val, 0, val.length, opt);
        }
        return bm;
    }

}
