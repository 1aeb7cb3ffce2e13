// Stand-in for io.rong.imkit.RongIM of the RongCloud IM SDK, which is not served.
// Written for this app; it is not the SDK's code. It talks to no IM service and draws no chat
// screen: it keeps in memory what the app hands it.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The IM kit. init starts it afresh (an empty conversation list, no listener, no providers);
 * connect accepts any non-empty token; opening a chat records that conversation, first in
 * getRongIMClient().getConversationList().
 */
public class RongIM {
    private static RongIM sInstance = new RongIM();

    private final RongIMClient client = new RongIMClient();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new EnumMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>(Conversation.ConversationType.class);
    private UserInfoProvider userInfoProvider;
    private RongIMClient.ConnectionStatusListener connectionStatusListener;

    private RongIM() {
    }

    public static synchronized void init(Context context) {
        RongContext.init(context);
        sInstance = new RongIM();
    }

    public static synchronized RongIM getInstance() {
        return sInstance;
    }

    /**
     * Answers at once, on the calling thread. A non-empty token connects: the connection status
     * listener hears CONNECTED and onSuccess gets the user id, which for this stand-in is the
     * token itself (the real service reads it out of the token). An empty token is refused with
     * onTokenIncorrect, the listener hearing DISCONNECTED.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIM im = getInstance();
        if (TextUtils.isEmpty(token)) {
            im.notifyStatus(RongIMClient.ConnectionStatus.DISCONNECTED);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        im.notifyStatus(RongIMClient.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /**
     * The listener that hears each change of the connection's state; null removes it.
     */
    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIM im = getInstance();
        synchronized (im) {
            im.connectionStatusListener = listener;
        }
    }

    /**
     * isCacheUserInfo is ignored here; in RongCloud's kit, true makes the kit keep the provider's
     * answers in memory.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongIM im = getInstance();
        synchronized (im) {
            im.userInfoProvider = provider;
        }
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
                                                   InputProvider.ExtendProvider[] providers) {
        RongIM im = getInstance();
        synchronized (im) {
            im.extendProviders.put(type, providers == null ? null : providers.clone());
        }
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        client.recordConversation(Conversation.ConversationType.PRIVATE, targetUserId);
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        client.recordConversation(Conversation.ConversationType.CUSTOMER_SERVICE, customerServiceId);
    }

    /**
     * Only stored here; RongCloud's kit uses the refreshed entry for the names and pictures it
     * shows.
     */
    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    private void notifyStatus(RongIMClient.ConnectionStatus status) {
        RongIMClient.ConnectionStatusListener listener;
        synchronized (this) {
            listener = connectionStatusListener;
        }
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    /**
     * Where the chat screens would look up the name and picture of a user id.
     */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
