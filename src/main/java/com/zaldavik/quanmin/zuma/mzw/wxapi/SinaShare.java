/*
 * Shares a webpage card to Weibo. regToSina creates the share API, stores it in the activity's
 * static mWeiboShareAPI and registers the app, and this must happen before sendSingleMessage.
 * sendSingleMessage wraps the card built by getWebpageObj in a request and sends it from the
 * activity context. The reply comes back through the activity's onNewIntent and onResponse.
 */
package com.zaldavik.quanmin.zuma.mzw.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class SinaShare {
    // 授权回调地址
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /** App Key */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
 
    /**
     * Permission names joined into one comma-separated string.
     */
    public static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    //注册到新浪微博
 	public static void regToSina()
 	{
 		// 创建微博分享接口实例
		WXPayEntryActivity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(WXPayEntryActivity.getContext(), APP_KEY);

		// 注册第三方应用到微博客户端中
		WXPayEntryActivity.mWeiboShareAPI.registerApp();
 	}
 	
 	/**
 	 * Builds the card from share.jpg in the app's files directory. When that file is missing, a
 	 * toast is shown and the card is still returned, but without a thumbnail, action URL or
 	 * default text.
 	 */
 	private static WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "全民爱祖玛";
        mediaObject.description = "休息一下，来和我一起玩玩这游戏吧！";
        
        File file = new File(WXPayEntryActivity.getContext().getApplicationContext().getFilesDir().getAbsolutePath()+"/share.jpg");
		if (file.exists()) {
			// 压缩本地分享图片并设置为缩略图
			Bitmap thumb = BitmapFactory.decodeFile(WXPayEntryActivity.getContext().getApplicationContext().getFilesDir().getAbsolutePath()+"/share.jpg");
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Re-encoding at JPEG quality 5 and decoding the bytes back gives a far smaller image
			// for the thumbnail. The full-size source is recycled once its bytes are copied.
			thumb.compress(Bitmap.CompressFormat.JPEG, 5, output);
			thumb.recycle();
			ByteArrayInputStream isBm = new ByteArrayInputStream(output.toByteArray());
			Bitmap bitmap = BitmapFactory.decodeStream(isBm, null,null);
			mediaObject.setThumbImage(bitmap);
	        mediaObject.actionUrl = "http://203.0.113.10:9000/public/app.html";
	        mediaObject.defaultText = "Webpage 默认文案";
		} else {
			Toast.makeText(WXPayEntryActivity.getContext(),"分享失败，请联系客服", Toast.LENGTH_SHORT).show();
		}
  
        return mediaObject;
    }
	 /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    public static void sendSingleMessage() {

        // 1. 初始化微博的分享消息
         WeiboMessage weiboMessage = new WeiboMessage();
            // The card may lack a thumbnail if share.jpg was absent; the request's transaction is
            // labelled with the current millisecond time.
            weiboMessage.mediaObject = getWebpageObj();
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
         
        // 3. 发送请求消息到微博，唤起微博分享界面
        WXPayEntryActivity.mWeiboShareAPI.sendRequest((Activity) WXPayEntryActivity.getContext(), request);
    }
    
   
}
