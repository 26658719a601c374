/*
 * Prepares process-wide state at launch. It keeps the application context for code that has none
 * of its own, copies stored settings into the static fields that logging, audio and key handling
 * read, and then starts the connect threads that link the phone.
 */
package com.baidu.carlifevehicle;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.baidu.carlifevehicle.audioplayer.MediaButtonReceiver;
import com.baidu.carlifevehicle.connect.ConnectManager;
import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

public class CarLifeApplication extends Application {
    /**
     * Null until onCreate runs, which happens before any activity or receiver of the app.
     */
    private static Context sContext;

    public static Context getGlobContext() {
        return sContext;
    }

    /** Loads the stored settings that the app reads from static fields, then starts the link. */
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not an activity's, so keeping it in a static field holds no
        // activity alive.
        sContext = getApplicationContext();
        CustomConfUtil conf = CustomConfUtil.getInstance();
        // Only a stored 1 turns debug logging on; the default 0 or any other value leaves it off.
        LogUtil.DEBUG = conf.getInt("LOGCAT_JT_KG", 0) == 1;
        CustomConfUtil.STREAM_MUSIC = conf.getInt("STREAM_MUSIC", AudioManager.STREAM_MUSIC);
        CustomConfUtil.MEDIATTSSET = conf.getInt("MEDIA_TTS_SET", 0);
        CarlifeConfUtil.VALUE_BUTTON_CONTROL = conf.getInt("BUTTON_CONTROL", 0);
        MediaButtonReceiver.KEY_ACTION = conf.getInt("BUTTON_CONTROL_TYPE", 2);
        // Runs after sContext is set, because the USB thread builds AOAHostSetup from
        // getGlobContext.
        ConnectManager.getInstance().startConnectThread();
    }
}
