/*
 * Hosts the app's single window. It applies the stored system UI layout, shows the home screen
 * through CarlifeFragmentManager and routes car keys to the phone. Keys arrive three ways: the
 * standard media button receiver registered with AudioManager, a vendor broadcast receiver chosen
 * by CarlifeConfUtil.VALUE_BUTTON_CONTROL, and onKeyDown for keys the window itself gets. Both
 * receivers are registered in onCreate and dropped in onDestroy. initCustomKeyCodeReceiver
 * unregisters any earlier receiver first, so it can be called again after the protocol setting
 * changes.
 */
package com.baidu.carlifevehicle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.carlifevehicle.audioplayer.MediaButtonReceiver;
import com.baidu.carlifevehicle.audioplayer.buttoncontrol.ChanganMediaButton1Receiver;
import com.baidu.carlifevehicle.audioplayer.buttoncontrol.ChanganMediaButton2Receiver;
import com.baidu.carlifevehicle.audioplayer.buttoncontrol.ChanganMediaButton3Receiver;
import com.baidu.carlifevehicle.audioplayer.buttoncontrol.JiliMediaButton1Receiver;
import com.baidu.carlifevehicle.audioplayer.buttoncontrol.NwdMediaButton1Receiver;
import com.baidu.carlifevehicle.audioplayer.buttoncontrol.XflMediaButton1Receiver;
import com.baidu.carlifevehicle.fragment.BaseFragment;
import com.baidu.carlifevehicle.fragment.CarlifeFragmentManager;
import com.baidu.carlifevehicle.fragment.MainFragment;
import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /**
     * Hides only the navigation bar; IMMERSIVE_STICKY lets a swipe show it briefly without
     * clearing the flag.
     */
    private static final int FLAGS_NAVIGATION_HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Lays content out under both bars and hides both, sticky, for a full-screen window.
     */
    private static final int FLAGS_IMMERSIVE_FULL_SCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /** The system UI flags of each entry of the settings screen's toolbar list, by position. */
    private static final int[] TOOLBAR_SET_FLAGS = {
            FLAGS_NAVIGATION_HIDDEN, // 导航栏隐藏1
            View.SYSTEM_UI_FLAG_VISIBLE, // 导航栏显示1
            FLAGS_NAVIGATION_HIDDEN, // 导航栏隐藏2
            View.SYSTEM_UI_FLAG_VISIBLE, // 导航栏显示2
            FLAGS_IMMERSIVE_FULL_SCREEN, // 沉浸式全屏
            View.SYSTEM_UI_FLAG_FULLSCREEN, // 隐藏状态栏
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE, // 隐藏导航栏
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, // 轻触恢复
            View.SYSTEM_UI_FLAG_VISIBLE, // 系统默认
            FLAGS_IMMERSIVE_FULL_SCREEN, // 示例厂商车机全屏
    };

    /**
     * Created in onCreate before the first screen is shown, because fragments fetch it through
     * getCarlifeFragmentManager in onAttach.
     */
    private CarlifeFragmentManager mFragmentManager;
    /**
     * The vendor key receiver registered now, or null when none is; kept so it can be unregistered
     * before a replacement or on destroy.
     */
    private BroadcastReceiver mCustomKeyCodeReceiver;
    /**
     * The component handed to AudioManager for media buttons; the same object is passed again to
     * unregister it.
     */
    private ComponentName mMediaButtonReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Applied before the first screen, so the window starts in the stored layout.
        fullScreen();
        mFragmentManager = new CarlifeFragmentManager(this);
        // The manager must already exist here, since the fragment reads it from the activity when
        // it is attached.
        mFragmentManager.showFragment(MainFragment.getInstance());
        // Reads VALUE_BUTTON_CONTROL, which CarLifeApplication loaded from the store at start.
        initCustomKeyCodeReceiver();
        // Routes ACTION_MEDIA_BUTTON events to MediaButtonReceiver, which passes them on to the
        // phone.
        mMediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(mMediaButtonReceiver);
    }

    @Override
    protected void onDestroy() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
        // Null when the stored protocol has no receiver; unregistering a receiver that was never
        // registered would throw.
        if (mCustomKeyCodeReceiver != null) {
            unregisterReceiver(mCustomKeyCodeReceiver);
            mCustomKeyCodeReceiver = null;
        }
        super.onDestroy();
    }

    public CarlifeFragmentManager getCarlifeFragmentManager() {
        return mFragmentManager;
    }

    @Override
    public void onBackPressed() {
        // The shown screen gets the back key first; only when it returns false does the activity
        // handle it, which by default finishes the activity.
        BaseFragment fragment = mFragmentManager.getCurrentFragment();
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /** A key mapped under a KEYCODE_ key is sent to the phone in place of its default. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looks the key code up, as a decimal string, among the stored KEYCODE_ mappings; null
        // means the key has no mapping and keeps its default handling.
        String key = CustomConfUtil.getInstance().getKeycodeKey(String.valueOf(keyCode));
        if (key != null) {
            CustomConfUtil.getInstance().dispatchHardKeyEvent(key);
            // Returning true consumes the key, so the window does not also act on it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Applies the stored toolbar choice to the window's system UI flags. */
    public void fullScreen() {
        // With nothing stored, the default 1 picks the second entry of TOOLBAR_SET_FLAGS,
        // SYSTEM_UI_FLAG_VISIBLE.
        int toolbarSet = CustomConfUtil.getInstance().getInt("TOOLBAR_SET", 1);
        // The flags replace the decor view's whole visibility value, so a flag set before but
        // absent here is cleared.
        getWindow().getDecorView().setSystemUiVisibility(TOOLBAR_SET_FLAGS[toolbarSet]);
    }

    /**
     * Registers the vendor key receiver of the protocol chosen on the key screen, in place of the
     * one registered before.
     */
    public void initCustomKeyCodeReceiver() {
        // Drops the earlier receiver first, so switching protocols never leaves two registered.
        if (mCustomKeyCodeReceiver != null) {
            unregisterReceiver(mCustomKeyCodeReceiver);
            mCustomKeyCodeReceiver = null;
        }
        String action;
        // Each protocol value pairs one receiver class with the broadcast action its car sends; 0,
        // 4 and any value outside 1 to 7 fall to default with nothing registered.
        switch (CarlifeConfUtil.VALUE_BUTTON_CONTROL) {
            case 1:
                mCustomKeyCodeReceiver = new ChanganMediaButton1Receiver();
                action = "com.okl.android.MCU_KEY_IND_ACTION";
                break;
            case 2:
                mCustomKeyCodeReceiver = new ChanganMediaButton2Receiver();
                action = "com.coagent.intent.action.KEY_CHANGED";
                break;
            case 3:
                mCustomKeyCodeReceiver = new ChanganMediaButton3Receiver();
                action = "android.intent.action.C3_HARDKEY";
                break;
            case 5:
                mCustomKeyCodeReceiver = new JiliMediaButton1Receiver();
                action = "com.spd.system.key";
                break;
            case 6:
                mCustomKeyCodeReceiver = new XflMediaButton1Receiver();
                action = "IKeyClick.KEY_CLICK";
                break;
            case 7:
                mCustomKeyCodeReceiver = new NwdMediaButton1Receiver();
                action = "com.nwd.action.ACTION_KEY_VALUE";
                break;
            default:
                // 不使用, and the protocols that have no receiver
                return;
        }
        LogUtil.d(TAG, "register key receiver for " + action);
        IntentFilter filter = new IntentFilter(action);
        // Just under SYSTEM_HIGH_PRIORITY, so for ordered broadcasts this receiver runs ahead of
        // receivers of lower priority.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach the receiver.
        registerReceiver(mCustomKeyCodeReceiver, filter, Context.RECEIVER_EXPORTED);
    }
}
