/*
 * Schedules a one-shot local notification from a JSON timing record in the app's files directory.
 * addNotification stops and restarts the service through the activity's context. onStartCommand
 * then reloads the record via getTimeInfo into the static timeRYL and isPushInfo fields and posts
 * a delayed runnable for the time that remains. When the runnable fires, it posts a notification
 * that opens WXPayEntryActivity and asks the game script to run reClearData() on the GL thread.
 * The static helpers that need a context take it from WXPayEntryActivity.getContext().
 */
package com.zaldavik.quanmin.zuma.mzw.wxapi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zaldavik.quanmin.zuma.mzw.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class PushService extends Service {
	/**
	 * Start time in epoch milliseconds, read from the record's pushTime field; it is reset to 0
	 * when the record is missing or unreadable.
	 */
	public static Long timeRYL=0L;
	/**
	 * Whether a notification is wanted; getTimeInfo sets it on every call, and sets it false for a
	 * missing file or any parse error.
	 */
	public static Boolean isPushInfo=false;

	@Override
	public void onCreate() {
		Log.e("addNotification", "===========create=======");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 清除所有的通知栏
	 */
	public static void cleanAllNotification(){
		NotificationManager mn = (NotificationManager) WXPayEntryActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		mn.cancelAll();
	}

	public static void CancelNotification(){
	}
	
	/**
	 * Returns true when the activity context's package name is null or empty, otherwise false.
	 */
	public static Boolean getIsNull()
	{
		 if(WXPayEntryActivity.getContext().getPackageName() == null || "".equals(WXPayEntryActivity.getContext().getPackageName()))
		 {
			 return true;
		 }else{
			 return false;
		 }
	}
	

	/**
	 * Returns the record's needTime in hours and defaults to 12 when the file is absent. If
	 * parsing fails after needTime was read, that value is still returned while both flags are
	 * reset, so callers must check isPushInfo before using the result.
	 */
	public static int getTimeInfo()
	{
		int result=12;
		//从本地文件中读取 通知推送的时间timeRYL	和时间长度needTime
		File file = new File("/data/data/com.zaldavik.quanmin.zuma.mzw/files/pushTime.txt");
		if(file.exists()){
			try {
				InputStream in = new FileInputStream(file);
				// available() sizes the buffer for the whole file and a single read fills it; the
				// bytes are decoded as GB2312 before JSON parsing.
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();
				String jsonStr = new String(buffer, "GB2312");
				JSONObject jsonObject = new JSONObject(jsonStr);
				 result=jsonObject.getInt("needTime");
				isPushInfo=jsonObject.getBoolean("isPushInfo");
				// pushTime is stored as a string and parsed to a long, so a non-numeric value ends
				// in the catch block.
				timeRYL=Long.parseLong(jsonObject.getString("pushTime"));

			} catch (Exception e) {
				isPushInfo=false;
				timeRYL=0L;
			}
		}else{
			isPushInfo=false;
			timeRYL=0L;
		}
		return result;
	}

	@Override
	public int onStartCommand(final Intent i, int flags, int startId) {
		// The remaining delay is needTime hours in milliseconds minus the time elapsed since
		// pushTime. For example, needTime 12 gives 43,200,000 ms; with pushTime 2 hours ago
		// (7,200,000 ms elapsed), 36,000,000 ms remain. Nothing is scheduled once that value is
		// negative.
		int result=getTimeInfo();
		if(isPushInfo){
			if(((result*60*60*1000)-(((new Date()).getTime())-timeRYL))>=0){
				// onStartCommand runs on the main thread, so this Handler binds to the main looper
				// and the runnable runs there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Acts only when the start intent captured by this runnable is null.
						if (i == null)
						{
							NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
							Notification.Builder mBuilder = new Notification.Builder(PushService.this);
							Intent notificationIntent = new Intent(PushService.this, WXPayEntryActivity.class); // 点击该通知后要跳转的Activity
							PendingIntent contentIntent = PendingIntent.getActivity(PushService.this, 0, notificationIntent, 0);
							mBuilder.setContentIntent(contentIntent);
							mBuilder.setSmallIcon(R.drawable.icon);  //设置小图标
							mBuilder.setTicker("全民开宝箱");//启动时显示的信息
							mBuilder.setContentText("宝箱打开了，快来领取！！！");//通知内容
							mBuilder.setContentTitle("全民爱祖玛");//通知标题
							mBuilder.setAutoCancel(true);
							mBuilder.setDefaults(Notification.DEFAULT_ALL);  //使用默认的声音、振动和灯光
							Notification notification = mBuilder.build();
							// The current time, cast to int, is the notification id, so each
							// notification gets its own slot instead of replacing an earlier one.
							mn.notify((int) System.currentTimeMillis(), notification);
							((WXPayEntryActivity)WXPayEntryActivity.getContext()).runOnGLThread(new Runnable() {
								@Override
								public void run() {
									// Runs in the game's script context on the GL thread, which
									// needs the activity returned by getContext() to be a live
									// WXPayEntryActivity.
									Cocos2dxJavascriptJavaBridge.evalString("reClearData()");
								}
							});
						}
					}
				}, (result*60*60*1000)-(((new Date()).getTime())-timeRYL));
			}
		}
		return super.onStartCommand(i, flags, startId);
	}

	/**
	 * Stopping before starting forces a new onStartCommand, which rereads the timing record; the
	 * extras travel on that intent.
	 */
	public static void addNotification(int needTime)
	{
		Intent intent = new Intent(WXPayEntryActivity.getContext(), PushService.class);
		intent.putExtra("delayTime", needTime);
		intent.putExtra("tickerText", 0);
		intent.putExtra("contentTitle", 0);
		intent.putExtra("contentText", 0);

		WXPayEntryActivity.getContext().stopService(intent);
		WXPayEntryActivity.getContext().startService(intent);
	}
	@Override
	public void onDestroy() {
		Log.e("addNotification", "===========destroy=======");
		super.onDestroy();
	}
}
