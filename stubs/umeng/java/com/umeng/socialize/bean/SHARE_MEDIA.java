// Stand-in for the Umeng social SDK (com.umeng.socialize, not served on Maven Central): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
