/* Stand-in for WZStat analytics: no analytics server here, so each event and its values go to the log. */
package com.wz.sdk.statlib;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class WZStat {
    public static void initSDK(Context context) {
        log("initSDK");
    }

    public static void setDebugModel(boolean debug) {
        log("setDebugModel", debug);
    }

    public static void onExit(Context context) {
        log("onExit");
    }

    public static void onBackground(Context context) {
        log("onBackground");
    }

    public static void setLevel(String level, int state) {
        log("setLevel", level, state);
    }

    public static void setPay(int money, String item, int number, int price, int source) {
        log("setPay", money, item, number, price, source);
    }

    public static void setVirtualPay(String item, int number, int price) {
        log("setVirtualPay", item, number, price);
    }

    public static void setUse(String item, int number, int price) {
        log("setUse", item, number, price);
    }

    public static void setBonus(String item, int number, int price, int trigger) {
        log("setBonus", item, number, price, trigger);
    }

    public static void setEvent(Context context, String eventId, JSONObject values) {
        log("setEvent", eventId, values);
    }

    private static void log(String event, Object... values) {
        Log.i("WZStat", event + Arrays.asList(values));
    }
}
