// Stand-in for io.rong.imlib.model.UserInfo of the RongCloud IM SDK, which is not served.
// Written for this app; it is not the SDK's code.
package io.rong.imlib.model;

import android.net.Uri;

/**
 * A chat user as the chat screens would show them: id, name and picture.
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
