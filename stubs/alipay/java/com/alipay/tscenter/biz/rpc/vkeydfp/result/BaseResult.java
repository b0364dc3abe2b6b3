// Stand-in for the Alipay security SDK's BaseResult (com.alipay.tscenter, not served on Maven Central): a type only (the reply nobody reads).
package com.alipay.tscenter.biz.rpc.vkeydfp.result;

import java.io.Serializable;

public class BaseResult implements Serializable {
}
