// Stand-in for the Aliyun face-verification SDK (com.aliyun.aliyunface, not served on Maven Central): a verify result; code 1000 = the face was seen.
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    static final int CODE_SUCCESS = 1000;

    public int code;
    public String msg;

    ZIMResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
