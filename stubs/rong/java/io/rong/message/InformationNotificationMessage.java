// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): a notice in a conversation, e.g. a changed group setting.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {
    private String message;

    public String getMessage() {
        return message;
    }
}
