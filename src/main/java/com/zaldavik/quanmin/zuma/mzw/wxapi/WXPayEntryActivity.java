/*
 * Hosts the Cocos2d-x game and links its script side to the billing, WeChat, Weibo and analytics
 * SDKs. onCreate initializes those SDKs and fills the static app, mContext and myHandler fields
 * that the static helpers use, so those helpers work only after onCreate. Payment results from the
 * billing callback and from WeChat run the script function RYLShopPayment() on the GL thread on
 * success, or show a toast on failure. WeChat and Weibo replies arrive through onNewIntent, which
 * hands the intent to both SDKs.
 */
package com.zaldavik.quanmin.zuma.mzw.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.wz.sdk.statlib.WZStat;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Cocos2dxActivity implements IWXAPIEventHandler, IWeiboHandler.Response
{

    public static Handler myHandler = null;

    public static WXPayEntryActivity app = null;
    private static Context mContext = null;
    private String level = "level-1";
    private IWXAPI api;
    public static IWeiboShareAPI mWeiboShareAPI = null;
  
    /**
     * Result code 1 counts as success unless obj reads "10", which is reported as an SMS billing
     * timeout. Code 2 shows a failure toast and any other code does nothing. On success,
     * RYLShopPayment() is run on the GL thread through the static app.
     */
    static final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {
            String result = "";
            switch (resultCode) {
                case 1: // 计费成功
                    if("10".equals(obj.toString())){
                        result = "短信计费超时";
                        Toast.makeText(getContext(), result,
                                Toast.LENGTH_SHORT).show();
                    }else {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("RYLShopPayment()");
                            }
                        });
                    }
                    break;
                case 2: // 计费失败
                    result = "支付失败，请联系客服";
                    Toast.makeText(getContext(), result,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	/**始化计费代码，初始化成功后就可以进行购买和退订等操作*/
        GameInterface.initializeApp(WXPayEntryActivity.this);
        WXPayment.regToWx();
        SinaShare.regToSina();
        //wz
        WZStat.initSDK(getApplicationContext());
        WZStat.setDebugModel(false);//关闭调试模式
        // Assigned after the billing and share SDKs are set up; the static analytics and exit
        // helpers pass it to WZStat and Umeng.
        mContext = this;
        
      //umeng
        UMGameAgent.setDebugMode(false);
		UMGameAgent.init(this);
		
        // Lets static callbacks reach this activity. The handler created next binds to the main
        // looper, so toastTips and toastTips2 can be called from any thread and their toasts still
        // show on the UI thread.
        app = this;

        //判断网络弹出 toast用的
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 shows a fixed network error toast; what 1 shows msg.obj, which must be a
                // String.
                switch (msg.what) {
                    case 0:
                    	 Toast.makeText(getContext(),"网络请求失败，请联系客服！！！",  
                                Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                    	Toast.makeText(getContext(),(String)msg.obj, Toast.LENGTH_LONG).show();
              			
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public static Boolean MusicIsOpened()
    {
        return GameInterface.isMusicEnabled();//返回用户是否选择背景音乐，游戏应根据此值决定bgMusic的开始或结束
    }

    public static void CMGCexitGame()
    {
    	// Confirming records the exit with WZStat, finishes the activity and ends the process with
    	// System.exit(0); cancelling only shows a toast.
    	GameInterface.GameExitCallback exitCallback = new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
                WZStat.onExit(mContext);
                ((Activity) WXPayEntryActivity.getContext()).finish();
                System.exit(0);
            }
			@Override
			public void onCancelExit() {
				Toast.makeText(WXPayEntryActivity.getContext(),"取消退出",  
                        Toast.LENGTH_SHORT).show();
			}
		};
    	GameInterface.exit(getContext(), exitCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(mContext);
    }

    public static void backGround(){
        WZStat.onBackground(mContext);
    }
    
    public static void sendNotification(int needTime){
        PushService.addNotification(needTime);
	}
    
    /**
     * WZStat level states used here are 1 on start, 2 on finish and 3 on failure, each paired with
     * the matching Umeng call.
     */
    public static void startLevel(String ryl)
	{
    	UMGameAgent.startLevel(ryl);
		WZStat.setLevel(ryl,1);
	}

	public static void failLevel(String ryl)
	{
		UMGameAgent.failLevel(ryl);
		WZStat.setLevel(ryl,3);
	}

	public static void finishLevel(String ryl)
	{
		UMGameAgent.finishLevel(ryl);
		WZStat.setLevel(ryl,2);
	}
	
	public static void payForMoney(int ryl,int credit)
	{
		UMGameAgent.pay(ryl,credit,9);
	}

	public static void payForprop(int ryl,String name,int number,int price)
	{
		UMGameAgent.pay(ryl,name,number,price,9);
		WZStat.setPay(ryl,name,number,price,9);
	}

	public static void buyForprop(String name,int number,int price)
	{
		UMGameAgent.buy(name,number,price);
		WZStat.setVirtualPay(name,number,price);
	}

	public static void useForprop(String name,int number,int price)
	{
		UMGameAgent.use(name,number,price);
		WZStat.setUse(name,number,price);
	}

	public static void bonusForMoney(int ryl)
	{
		UMGameAgent.bonus(ryl,1);
	}

	public static void bonusForprop(String name,int number,int price)
	{
		UMGameAgent.bonus(name,number,price,1);
		WZStat.setBonus(name,number,price,1);
	}

	/**
	 * Sends the same event id to Umeng and to WZStat, the latter with an empty attribute object.
	 */
	public static void selfDefindEvent(String eventID){
	    MobclickAgent.onEvent(mContext, eventID);
		try {
            WZStat.setEvent(mContext, eventID, new JSONObject("{}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
      
	}

    /**
     * Only billingIndex 1 passes true as the third doBilling argument; accesscode is forwarded
     * unchanged and payCallback receives the outcome.
     */
    public static void CMGCPayment(int billingIndex,String accesscode)
    {
    	if(billingIndex == 1){
    		GameInterface.doBilling(getContext(), true, true,accesscode, null, payCallback);
    	}else{
    		GameInterface.doBilling(getContext(), true, false,accesscode, null, payCallback);
    	}
    }

    public static void toastTips()
    {
    	// myHandler stays null until onCreate runs, so both toast helpers need the activity
    	// created first.
    	Message message = new Message();
        message.what = 0;
        myHandler.sendMessage(message);
    }

    public static void toastTips2(String str)
    {
    	Message message = new Message();
        message.what = 1;
        message.obj = str;
        myHandler.sendMessage(message);
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The EGL arguments are red, green, blue, alpha, depth and stencil bits: RGB565 colour, no
        // alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
		default:
			break;
		}
    }
    @Override
    public void onResp(BaseResp resp) {
    	
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// errCode 0 triggers the same RYLShopPayment() call as billing success; -4 shows a
			// failure toast and other codes show nothing.
			switch (resp.errCode) {
			case 0:
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("RYLShopPayment()");
                    }
                });
				break;
			case -4:
                Toast.makeText(getContext(), "支付失败，请联系客服",
                        Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
    @Override
	protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// A new IWXAPI is created on each call. setIntent makes getIntent return the new intent
    	// before both SDKs parse it and call back onResp or onResponse. mWeiboShareAPI must
    	// already be set by regToSina in onCreate.
    	api = WXAPIFactory.createWXAPI(getContext(),"YOUR_WX_APP_ID");
		this.setIntent(intent);
    	api.handleIntent(intent, this);
    	mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

    // 从微博客户端返回第三方应用时调用本方法
    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Only errCode 2 is surfaced, as a share failure toast; a null response is ignored.
            switch (baseResp.errCode) {
                case 2: // 分享失败
                    Toast.makeText(getContext(),"分享失败，请联系客服",  
                        Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }
}
