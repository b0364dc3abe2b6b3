// Stand-in for the Aliyun face-verification SDK (com.aliyun.aliyunface, not served on Maven Central): makes the device stand-in.
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
