// Stand-in for cn.jpush.android.api.TagAliasCallback of the JPush SDK, which is not served.
// Written for this app; it is not the SDK's code.
package cn.jpush.android.api;

import java.util.Set;

/**
 * The answer to JPushInterface.setAliasAndTags: responseCode 0 means they were set.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
