/*
 * Handles the IKeyClick.KEY_CLICK broadcast, reading the key from CLICK_KEY and its state from
 * STATUS_KEY. Only status 0 events are acted on. In ButtonFragment key-setup mode the key number
 * is passed there; otherwise a CustomConfUtil mapping takes precedence over the built-in next and
 * previous seek commands sent through TouchListenerManager. Every ordered broadcast with this
 * action is aborted afterwards, whatever its status.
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
 * ＠ClassName XflMediaButton1Receiver
 *
 * ＠Description 方向盘按键监听器
 */

public class XflMediaButton1Receiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + XflMediaButton1Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("IKeyClick.KEY_CLICK".equals(action)) {
            // Both extras default to -1, so a broadcast without STATUS_KEY fails the status 0
            // check, and one without CLICK_KEY is looked up as "-1".
            int click = intent.getIntExtra("CLICK_KEY",-1);
            int status = intent.getIntExtra("STATUS_KEY",-1);

            if (status == 0) {
                LogUtil.d(TAG, "carlife: onReceive is triggered!");

                if (ButtonFragment.qtxy_diy_set){
                    ButtonFragment.getInstance().updateKeywordYsMessage(String.valueOf(click));
                }else {
                    String qtxyKey;
                    // This is checked before the switch, so a user mapping for 5 or 6 replaces the
                    // built-in seek.
                    if ((qtxyKey = CustomConfUtil.getInstance().getQtxyKey(String.valueOf(click))) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(qtxyKey);
                    } else {
                        // 5 sends next, 6 sends previous, and other values send nothing.
                        switch (click) {
                            case 5:
                                LogUtil.d(TAG, "NEXT");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                                break;
                            case 6:
                                LogUtil.d(TAG, "PREV");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                                break;
                        }
                    }
                }
            }
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
