// Stand-in for RongCloud's contact-card plugin (not served on Maven Central): a message carrying a user's card.
package io.rong.contactcard.message;

import io.rong.imlib.model.MessageContent;

public class ContactMessage extends MessageContent {
    private String id;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
