/* Stand-in for Umeng analytics: no analytics server here, so each event and its values go to the log. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        log("onEvent", eventId);
    }

    private static void log(String event, Object... values) {
        Log.i("MobclickAgent", event + Arrays.asList(values));
    }
}
