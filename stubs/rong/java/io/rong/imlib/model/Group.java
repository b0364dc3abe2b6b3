// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): a type only (RongIM.refreshGroupInfoCache keeps nothing).
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    public Group(String id, String name, Uri portraitUri) {
    }
}
