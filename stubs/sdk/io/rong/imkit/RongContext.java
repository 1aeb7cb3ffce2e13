// Stand-in for io.rong.imkit.RongContext of the RongCloud IM SDK, which is not served.
// Written for this app; it is not the SDK's code.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The IM kit's context: the application's context, made by RongIM.init.
 */
public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        sInstance = new RongContext(app != null ? app : context);
    }

    /**
     * Null until RongIM.init has run.
     */
    public static synchronized RongContext getInstance() {
        return sInstance;
    }
}
