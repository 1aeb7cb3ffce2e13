// Stand-in for io.rong.imlib.model.Conversation of the RongCloud IM SDK, which is not served.
// Written for this app; it is not the SDK's code.
package io.rong.imlib.model;

/**
 * One chat in the IM stand-in's conversation list: its kind and the id of the other side.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, CUSTOMER_SERVICE
    }

    private final ConversationType conversationType;
    private final String targetId;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
