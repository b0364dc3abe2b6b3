// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): an image message (its URIs are kept as text).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String thumbUri;
    private String localUri;
    private String remoteUri;

    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumbUri = thumbUri == null ? null : thumbUri.toString();
        message.localUri = localUri == null ? null : localUri.toString();
        return message;
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    /** Where others load the picture from; null until the message has been sent. */
    public Uri getRemoteUri() {
        return remoteUri == null ? null : Uri.parse(remoteUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri == null ? null : remoteUri.toString();
    }
}
