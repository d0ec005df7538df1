/*
 * Registers the app with the WeChat SDK, building the API object from the game activity's static
 * context and APP_ID.
 */
package com.zaldavik.quanmin.zuma.mzw.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayment {
    /** App ID */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    //注册到微信
    public static void regToWx()
    {
        IWXAPI api = WXAPIFactory.createWXAPI(WXPayEntryActivity.getContext(), APP_ID);
        api.registerApp(APP_ID);
    }
}
