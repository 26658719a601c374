/*
 * Turns steering-wheel key broadcasts with the com.okl.android.MCU_KEY_IND_ACTION action into
 * media commands. Only PRESS_DOWN events are acted on, and each one takes the first of three
 * routes that applies. While the static ButtonFragment.qtxy_diy_set flag is set, the raw key name
 * is handed to ButtonFragment and nothing is played. Otherwise a key configured through
 * CustomConfUtil wins, and only an unconfigured key falls back to the built-in PLAY, PAUSE, NEXT
 * and PREV mapping on TouchListenerManager. Every matching broadcast, pressed or not, is then kept
 * from later receivers when it is ordered.
 */
package com.baidu.carlifevehicle.audioplayer.buttoncontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.carlifevehicle.fragment.ButtonFragment;
import com.baidu.carlifevehicle.touch.TouchListenerManager;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

/**
 * ＠ClassName ChanganMediaButton1Receiver
 *
 * ＠Description 长安方向盘按键监听器1
 */

public class ChanganMediaButton1Receiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + ChanganMediaButton1Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.okl.android.MCU_KEY_IND_ACTION".equals(action)) {
            String keyValue = intent.getStringExtra("key_value");
            String keyState = intent.getStringExtra("key_state");

            if("PRESS_DOWN".equals(keyState)) {
                LogUtil.d(TAG, "carlife: onReceive is triggered!");

                // The flag is read on each event, so changing it on ButtonFragment switches
                // between capturing keys and acting on them without touching this receiver.
                if (ButtonFragment.qtxy_diy_set){
                    ButtonFragment.getInstance().updateKeywordYsMessage(keyValue);
                }else {
                    String qtxyKey;
                    // A non-null result means the key has a custom assignment, so the custom
                    // action replaces the built-in one; for example, a configured NEXT no longer
                    // seeks forward.
                    if ((qtxyKey = CustomConfUtil.getInstance().getQtxyKey(keyValue)) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(qtxyKey);
                    }else{
                        // Key names outside these four cases fall through and send nothing.
                        switch (keyValue) {
                            case "PLAY":
                                LogUtil.d(TAG, "PLAY");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_MEDIA_START);
                                break;
                            case "PAUSE":
                                LogUtil.d(TAG, "PAUSE");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_MEDIA_STOP);
                                break;
                            case "NEXT":
                                LogUtil.d(TAG, "NEXT");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                                break;
                            case "PREV":
                                LogUtil.d(TAG, "PREV");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                                break;
                        }
                    }
                }
            }

            // This also runs for non-PRESS_DOWN states, so the release is consumed along with the
            // press; abortBroadcast only applies to ordered broadcasts, hence the check.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
