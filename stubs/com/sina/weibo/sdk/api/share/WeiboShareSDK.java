/*
 * Stand-in for Weibo's share SDK: sendRequest starts the Weibo client's share screen (ACTION_SHARE in
 * WEIBO_PACKAGE) with the message in the extras; an answer comes back as an Intent whose extra
 * EXTRA_ERR_CODE (this stand-in's own key) carries its error code.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.action.SHARE";
    public static final String EXTRA_ERR_CODE = "weibo_resp_err_code";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                Log.i("WeiboShareAPI", "registerApp " + appKey);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                WebpageObject page = request.message.mediaObject;
                Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                        .putExtra("appKey", appKey)
                        .putExtra("transaction", request.transaction)
                        .putExtra("identify", page.identify)
                        .putExtra("title", page.title)
                        .putExtra("description", page.description)
                        .putExtra("actionUrl", page.actionUrl)
                        .putExtra("defaultText", page.defaultText)
                        .putExtra("thumbData", page.thumbData);
                activity.startActivity(intent);
                // Always returns true and starts the share screen without checking that the Weibo
                // client is installed; the real SDK checks for the client before sending.
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
