/*
 * Passes a message to Log.d only while DEBUG is true; the switch starts false, so nothing is
 * logged until it is set.
 */
package com.baidu.carlifevehicle.util;

import android.util.Log;

/**
 * Debug logging behind the switch that the key screen's 打印日志 choice stores as LOGCAT_JT_KG.
 * CarLifeApplication sets the switch once when the app starts, so a new choice applies after a
 * restart.
 */
public class LogUtil {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
