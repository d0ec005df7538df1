/* Stand-in for Weibo's answer. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
