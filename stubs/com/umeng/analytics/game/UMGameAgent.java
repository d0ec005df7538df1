/* Stand-in for Umeng game analytics: no analytics server here, so each event and its values go to the log. */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class UMGameAgent {
    public static void setDebugMode(boolean debug) {
        log("setDebugMode", debug);
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void startLevel(String level) {
        log("startLevel", level);
    }

    public static void failLevel(String level) {
        log("failLevel", level);
    }

    public static void finishLevel(String level) {
        log("finishLevel", level);
    }

    public static void pay(int money, int coin, int source) {
        log("pay", money, coin, source);
    }

    public static void pay(int money, String item, int number, int price, int source) {
        log("pay", money, item, number, price, source);
    }

    public static void buy(String item, int number, int price) {
        log("buy", item, number, price);
    }

    public static void use(String item, int number, int price) {
        log("use", item, number, price);
    }

    public static void bonus(int coin, int trigger) {
        log("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, int price, int trigger) {
        log("bonus", item, number, price, trigger);
    }

    private static void log(String event, Object... values) {
        Log.i("UMGameAgent", event + Arrays.asList(values));
    }
}
