// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): base of every message content, carried as JSON.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A message's content. Subclasses are plain field holders: on the wire and in a Parcel a content
 * is its class name plus the JSON of its fields (gson), so subclasses need no Parcel code.
 */
public abstract class MessageContent implements Parcelable {
    private static final Gson GSON = new Gson();

    public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
        @Override
        public MessageContent createFromParcel(Parcel source) {
            return decode(source.readString(), source.readString());
        }

        @Override
        public MessageContent[] newArray(int size) {
            return new MessageContent[size];
        }
    };

    /** The JSON of this content's fields. */
    public String encode() {
        return GSON.toJson(this);
    }

    /** The content of class {@code objectName} read from its JSON, or null for an unknown class. */
    public static MessageContent decode(String objectName, String json) {
        try {
            Class<? extends MessageContent> type = Class.forName(objectName).asSubclass(MessageContent.class);
            return GSON.fromJson(json, type);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(encode());
    }
}
