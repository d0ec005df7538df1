/*
 * Robolectric tests that launch the manifest's launcher activity and call each static entry point
 * the game uses. Results are checked through Robolectric shadows: toasts, alert dialogs, started
 * activities and services, posted notifications, and log lines under fixed tags. The SDKs the
 * activity calls write to android.util.Log. ShadowLog keeps those messages per tag, so logged(tag)
 * reads back which SDK calls happened and in what order. Tests that change GameInterface's billing
 * outcome or write pushTime.txt undo that in a finally block, so later tests start from the
 * defaults.
 */
package com.zaldavik.quanmin.zuma.mzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldavik.quanmin.zuma.mzw.wxapi.PushService;
import com.zaldavik.quanmin.zuma.mzw.wxapi.SinaShare;
import com.zaldavik.quanmin.zuma.mzw.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the game shell, run from the activity that the manifest's launcher entry starts. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    /**
     * Log tag under which Cocos2dxJavascriptJavaBridge records each script string the activity
     * evaluates, so the tests can compare game callbacks as plain strings.
     */
    private static final String GAME = "Cocos2dxJavascriptJavaBridge";
    private Application app;
    private Intent launch;
    private ActivityController<WXPayEntryActivity> controller;
    private WXPayEntryActivity activity;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest rather than built by hand, so the start test can check which
        // activity the launcher entry names.
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so registration and analytics start-up are logged
        // before every test. The controller is kept so tests can deliver new intents and pause or
        // resume the activity.
        controller = Robolectric.buildActivity(WXPayEntryActivity.class, launch).setup();
        activity = controller.get();
    }

    /**
     * Returns only the message texts for one tag, in the order they were logged. A tag that logged
     * nothing gives an empty list.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static String toast() {
        // Runs queued main-looper work first, so a toast posted through a Handler is counted. With
        // no toast shown, the result is null.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void start() {
        // The first child of android.R.id.content is the view that setContentView installed.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(WXPayEntryActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof CmgameApplication);
        assertTrue(content instanceof Cocos2dxGLSurfaceView);
        // Reads GLSurfaceView's private config chooser by reflection to check that the activity
        // asked for an 8-bit stencil buffer.
        assertEquals(8, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(content, "mEGLConfigChooser"), "mStencilSize"));
        // getContext() is the static set in Cocos2dxActivity.onCreate, so it must be this launched
        // instance.
        assertSame(activity, WXPayEntryActivity.getContext());
        // Each list must hold exactly one entry: a second registration during launch would
        // lengthen it and fail.
        assertEquals(List.of("registerApp YOUR_WX_APP_ID"), logged("WXAPI"));
        assertEquals(List.of("registerApp " + SinaShare.APP_KEY), logged("WeiboShareAPI"));
        // Order matters in both lists: debug mode is set around init, and UMGameAgent's onResume
        // comes from the activity's own resume during setup.
        assertEquals(List.of("initSDK[]", "setDebugModel[false]"), logged("WZStat"));
        assertEquals(List.of("setDebugMode[false]", "init[]", "onResume[]"), logged("UMGameAgent"));
        // Printed only for a person reading the test output; asserts nothing.
        System.out.println("started: application " + app.getClass().getName() + ", activity "
                + activity.getClass().getName() + ", content " + content.getClass().getName());
    }

    @Test
    public void musicSwitchFollowsMusicVolume() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Volume 0 must read as music off, and any positive volume (5 here) as on.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertFalse(WXPayEntryActivity.MusicIsOpened());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(WXPayEntryActivity.MusicIsOpened());
    }

    @Test
    public void exitQuestionCancelled() {
        // The exit request must show a dialog; the latest AlertDialog is that one.
        WXPayEntryActivity.CMGCexitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is cancel: the game keeps running and only a toast answers.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("取消退出", toast());
    }

    @Test
    public void purchase() {
        // With the default outcome (result code 2), billing fails: the failure toast shows and no
        // script runs.
        WXPayEntryActivity.CMGCPayment(1, "001");
        assertEquals("支付失败，请联系客服", toast());
        try {
            // Result code 1 with flag "0" counts as paid, so the script bridge gets exactly one
            // RYLShopPayment() call.
            GameInterface.setOutcomeForTest(1, "0");
            WXPayEntryActivity.CMGCPayment(2, "002");
            assertEquals(List.of("RYLShopPayment()"), logged(GAME));
            // Result code 1 with flag "10" is not success. It gives the timeout toast, and the
            // bridge log still holds its single earlier entry.
            GameInterface.setOutcomeForTest(1, "10");
            WXPayEntryActivity.CMGCPayment(2, "003");
            assertEquals("短信计费超时", toast());
            assertEquals(List.of("RYLShopPayment()"), logged(GAME));
        } finally {
            // Restores the values GameInterface starts with (2 and an empty flag), so other tests
            // see unpaid purchases.
            GameInterface.setOutcomeForTest(2, "");
        }
        // The first argument of CMGCPayment decides the repeated flag: type 1 gave repeated=true
        // and type 2 gave repeated=false.
        assertEquals(List.of("doBilling 001 repeated=true", "doBilling 002 repeated=false", "doBilling 003 repeated=false"),
                logged("GameInterface"));
    }

    @Test
    public void weChatPayAnswer() {
        // newIntent reaches the activity's onNewIntent, where the WeChat handler turns these
        // extras into a response of type 5. Error code 0 means paid, so the script runs.
        controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        assertEquals(List.of("RYLShopPayment()"), logged(GAME));
        // Error code -4 is a failure: a toast shows and no script runs.
        controller.newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -4));
        assertEquals("支付失败，请联系客服", toast());
        // An intent without the extras is not a WeChat answer, so the handler is not called. The
        // toast count stays at the single failure toast and the bridge log stays at one entry.
        controller.newIntent(new Intent());
        toast();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(List.of("RYLShopPayment()"), logged(GAME));
    }

    @Test
    public void weiboShare() throws Exception {
        // With no share.jpg in the files directory, the failure toast shows, yet the share intent
        // is still started, with no thumbnail bytes.
        SinaShare.sendSingleMessage();
        assertEquals("分享失败，请联系客服", toast());
        assertNull(shadowOf(activity).getNextStartedActivity().getByteArrayExtra("thumbData"));

        // Writes a 64x64 JPEG as files/share.jpg so the next share can load a thumbnail from it.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "share.jpg"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clears the earlier failure toast so the count below covers only the second share.
        ShadowToast.reset();
        SinaShare.sendSingleMessage();
        // getNextStartedActivity removes the intent it returns, so this is the second share; the
        // first was taken above.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(WeiboShareSDK.ACTION_SHARE, sent.getAction());
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, sent.getPackage());
        assertEquals("全民爱祖玛", sent.getStringExtra("title"));
        assertEquals("休息一下，来和我一起玩玩这游戏吧！", sent.getStringExtra("description"));
        assertEquals("http://203.0.113.10:9000/public/app.html", sent.getStringExtra("actionUrl"));
        assertEquals("Webpage 默认文案", sent.getStringExtra("defaultText"));
        // The thumbnail is the loaded image, re-encoded by WebpageObject.setThumbImage.
        assertTrue(sent.getByteArrayExtra("thumbData").length > 0);

        // A Weibo answer with error code 2 comes back through onNewIntent and must give the
        // failure toast.
        controller.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 2));
        assertEquals("分享失败，请联系客服", toast());
    }

    @Test
    public void chestReminder() throws Exception {
        // sendNotification(2) stops PushService, then starts it again with the delay passed as the
        // delayTime extra.
        WXPayEntryActivity.sendNotification(2);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("delayTime", 0));
        // Static state PushService reports before this test writes pushTime.txt.
        assertEquals(12, PushService.getTimeInfo());
        assertFalse(PushService.isPushInfo);
        assertFalse(PushService.getIsNull());

        // Absolute path under the package's data directory, where PushService reads its saved push
        // time. The parent directories are created because they may not exist yet.
        File file = new File("/data/data/com.zaldavik.quanmin.zuma.mzw/files/pushTime.txt");
        file.getParentFile().mkdirs();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The service is created directly, and onStartCommand is called by hand so each start and
        // the looper clock stay under the test's control.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        try {
            // A file with needTime 1 and isPushInfo true makes getTimeInfo() give 1 and isPushInfo
            // read true.
            writePushTime(file, System.currentTimeMillis() - Duration.ofMinutes(30).toMillis());
            assertEquals(1, PushService.getTimeInfo());
            assertTrue(PushService.isPushInfo);
            // A start with a non-null intent posts nothing, even after 31 minutes of looper time.
            service.onStartCommand(new Intent(), 0, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
            assertEquals(0, notifications.size());
            // A start with a null intent schedules the reminder. Nothing shows after 29 minutes,
            // and exactly one notification shows after 2 more.
            service.onStartCommand(null, 0, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
            assertEquals(0, notifications.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertEquals(1, notifications.size());
            // The reminder carries the game title, the chest text and the app icon. Its content
            // intent reopens WXPayEntryActivity.
            Notification posted = notifications.getAllNotifications().get(0);
            assertEquals("全民爱祖玛", posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("宝箱打开了，快来领取！！！", posted.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(R.drawable.icon, posted.getSmallIcon().getResId());
            assertEquals(WXPayEntryActivity.class.getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            // Posting the reminder also sends reClearData() to the script bridge once.
            assertEquals(List.of("reClearData()"), logged(GAME));

            // With the push time two hours back, a null-intent start followed by three hours of
            // looper time adds no second notification.
            writePushTime(file, System.currentTimeMillis() - Duration.ofHours(2).toMillis());
            service.onStartCommand(null, 0, 3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
            assertEquals(1, notifications.size());
        } finally {
            // Deleted even if an assertion fails, so no later test reads this push time.
            file.delete();
        }
        // Cancels what was posted, leaving the notification manager empty.
        PushService.cleanAllNotification();
        assertEquals(0, notifications.size());
    }

    private static void writePushTime(File file, long pushTime) throws Exception {
        // The layout PushService reads: needTime as a number, isPushInfo as a boolean, and
        // pushTime as epoch milliseconds written as a string.
        String json = "{\"needTime\":1,\"isPushInfo\":true,\"pushTime\":\"" + pushTime + "\"}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void gameToasts() {
        // toastTips() shows a fixed network-error text; toastTips2 shows the given text unchanged.
        WXPayEntryActivity.toastTips();
        assertEquals("网络请求失败，请联系客服！！！", toast());
        WXPayEntryActivity.toastTips2("宝箱已领取");
        assertEquals("宝箱已领取", toast());
    }

    @Test
    public void analytics() {
        // Drops the lines logged during launch, so the lists below hold only the calls made here.
        ShadowLog.clear();
        WXPayEntryActivity.startLevel("level-3");
        WXPayEntryActivity.failLevel("level-3");
        WXPayEntryActivity.finishLevel("level-4");
        // The activity adds a source of 9 to each payment, so payForMoney(6, 60) becomes pay[6,
        // 60, 9].
        WXPayEntryActivity.payForMoney(6, 60);
        WXPayEntryActivity.payForprop(6, "bomb", 2, 3);
        WXPayEntryActivity.buyForprop("bomb", 2, 30);
        WXPayEntryActivity.useForprop("bomb", 1, 30);
        WXPayEntryActivity.bonusForMoney(50);
        WXPayEntryActivity.bonusForprop("bomb", 1, 30);
        // A custom event reaches two SDKs: WZStat gets it with an empty JSON object and
        // MobclickAgent gets its id alone.
        WXPayEntryActivity.selfDefindEvent("share");
        // backGround() reaches only WZStat. The pause and resume that follow give UMGameAgent's
        // onPause and onResume.
        WXPayEntryActivity.backGround();
        controller.pause().resume();
        assertEquals(List.of("startLevel[level-3]", "failLevel[level-3]", "finishLevel[level-4]", "pay[6, 60, 9]",
                "pay[6, bomb, 2, 3, 9]", "buy[bomb, 2, 30]", "use[bomb, 1, 30]", "bonus[50, 1]", "bonus[bomb, 1, 30, 1]",
                "onPause[]", "onResume[]"), logged("UMGameAgent"));
        // WZStat level states, traced from the calls above: start is 1, finish is 2 and fail is 3.
        assertEquals(List.of("setLevel[level-3, 1]", "setLevel[level-3, 3]", "setLevel[level-4, 2]",
                "setPay[6, bomb, 2, 3, 9]", "setVirtualPay[bomb, 2, 30]", "setUse[bomb, 1, 30]",
                "setBonus[bomb, 1, 30, 1]", "setEvent[share, {}]", "onBackground[]"), logged("WZStat"));
        assertEquals(List.of("onEvent[share]"), logged("MobclickAgent"));
    }
}
