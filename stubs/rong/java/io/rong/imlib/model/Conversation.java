// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): a conversation and its type and notification status.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The lower-case name used in conversation URIs, e.g. "group". */
        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;

    public Conversation(ConversationType conversationType, String targetId, boolean top) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }
}
