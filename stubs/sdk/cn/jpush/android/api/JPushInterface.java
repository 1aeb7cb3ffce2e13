// Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK, which is not served.
// Written for this app; it is not the SDK's code. It reaches no push service: it keeps what it
// is given and answers at once.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** The broadcast that carries a custom message to the app's receiver. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** That broadcast's extra: the message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.EXTRA_MESSAGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    /**
     * Keeps the alias and tags and answers gotResult(0, alias, tags) at once, on the calling
     * thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Set<String> kept = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<String>(tags));
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = kept;
        }
        if (callback != null) {
            // Answered at once on the calling thread. JPush answers later, once its server
            // replies.
            callback.gotResult(0, alias, kept);
        }
    }
}
