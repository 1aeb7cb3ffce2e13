// Stand-in for io.rong.imlib.RongIMClient of the RongCloud IM SDK, which is not served.
// Written for this app; it is not the SDK's code. It talks to no IM service.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM client: here only the list of conversations that RongIM records when a chat is opened.
 */
public class RongIMClient {
    private final List<Conversation> conversations = new ArrayList<Conversation>();

    /**
     * Made by RongIM, one for each RongIM.init.
     */
    public RongIMClient() {
    }

    /**
     * A copy of the conversations, the most recently opened first.
     */
    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(conversations);
    }

    /**
     * Puts the conversation with that kind and target first, adding it when it is new. Called by
     * RongIM when a chat opens.
     */
    public synchronized void recordConversation(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < conversations.size(); i++) {
            Conversation c = conversations.get(i);
            if (c.getConversationType() == type && equal(c.getTargetId(), targetId)) {
                conversations.remove(i);
                break;
            }
        }
        conversations.add(0, new Conversation(type, targetId));
    }

    /**
     * Removes the conversation with that kind and target; false when there is none.
     */
    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < conversations.size(); i++) {
            Conversation c = conversations.get(i);
            if (c.getConversationType() == type && equal(c.getTargetId(), targetId)) {
                conversations.remove(i);
                return true;
            }
        }
        return false;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The answer to RongIM.connect: exactly one method is called.
     */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /**
     * The errors of the IM service. This stand-in reaches no service, so none of them arises and
     * onError is never called.
     */
    public enum ErrorCode {
    }

    /**
     * The state of the connection to the IM service, as RongIM.setConnectionStatusListener
     * reports it.
     */
    public enum ConnectionStatus {
        CONNECTED, DISCONNECTED
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);
    }
}
