// Stand-in for com.umeng.fb.util.c, a helper of the Umeng feedback SDK, which is not served.
// Written for this app; it is not the SDK's code. Only the member that com.umeng.fb.image.b
// calls is here.
package com.umeng.fb.util;

import android.content.Context;

import java.io.File;

public class c {

    private c() {
    }

    /**
     * The absolute path of the file with that name in the app's files directory.
     */
    public static String b(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }
}
