/*
 * Handles the com.spd.system.key broadcast, whose int extras value and state give the key and its
 * phase. Only state 1 events are acted on. The value, as a decimal string, goes to ButtonFragment
 * in key-setup mode and otherwise to CustomConfUtil for a user mapping. Only unmapped values use
 * the built-in switch, which sends seek or play/pause through TouchListenerManager. After that, an
 * ordered broadcast with this action is aborted.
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
 * ＠ClassName JiliMediaButton1Receiver
 *
 * ＠Description 吉利方向盘按键监听器
 */

public class JiliMediaButton1Receiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + JiliMediaButton1Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spd.system.key".equals(action)) {
            // Both extras default to 0, so a broadcast without state is dropped by the state
            // check, while a missing value is looked up as "0".
            int value = intent.getIntExtra("value",0);
            int state = intent.getIntExtra("state",0);

            if (state == 1) {
                LogUtil.d(TAG, "carlife: onReceive is triggered!");

                if (ButtonFragment.qtxy_diy_set){
                    ButtonFragment.getInstance().updateKeywordYsMessage(String.valueOf(value));
                }else {
                    String qtxyKey;
                    if ((qtxyKey = CustomConfUtil.getInstance().getQtxyKey(String.valueOf(value))) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(qtxyKey);
                    }else{
                        // Two values each map to next (20, 51) and previous (19, 50), 18 toggles
                        // playback, and anything else, including 0, sends nothing.
                        switch (value) {
                            case 20:
                            case 51:
                                LogUtil.d(TAG, "NEXT");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                                break;
                            case 19:
                            case 50:
                                LogUtil.d(TAG, "PREV");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                                break;
                            case 18:
                                LogUtil.d(TAG, "PLAY_PAUSE");
                                // One key toggles playback: play after a user pause, pause otherwise.
                                TouchListenerManager.getInstance().sendPlayPauseKeyEvent();
                                break;
                        }
                    }
                }
            }
            // This sits outside the state check, so events with other states are consumed as well.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
