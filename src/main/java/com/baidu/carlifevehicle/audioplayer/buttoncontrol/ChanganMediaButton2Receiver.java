/*
 * Handles the com.coagent.intent.action.KEY_CHANGED steering-wheel broadcast, reading the key name
 * from Key_code and its state from Key_state. Only UP events are acted on. In key-setup mode the
 * name goes to ButtonFragment; otherwise a CustomConfUtil mapping is dispatched if one exists, and
 * failing that, NEXT and PRE become seek commands through TouchListenerManager. Matching ordered
 * broadcasts are then aborted so later receivers do not also handle the key.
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
 * ＠ClassName ChanganMediaButton2Receiver
 *
 * ＠Description 长安方向盘按键监听器2
 */

public class ChanganMediaButton2Receiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + ChanganMediaButton2Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.coagent.intent.action.KEY_CHANGED".equals(action)) {
            String keyValue = intent.getStringExtra("Key_code");
            String keyState = intent.getStringExtra("Key_state");

            // Acting only on UP means a held key fires once, when it is let go.
            if("UP".equals(keyState)) {
                LogUtil.d(TAG, "carlife: onReceive is triggered!");

                if (ButtonFragment.qtxy_diy_set){
                    ButtonFragment.getInstance().updateKeywordYsMessage(keyValue);
                }else {
                    String qtxyKey;
                    if ((qtxyKey = CustomConfUtil.getInstance().getQtxyKey(keyValue)) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(qtxyKey);
                    }else{
                        // Only NEXT and PRE have built-in actions here; there is no play or pause
                        // mapping, and other names do nothing.
                        switch (keyValue) {
                            case "NEXT":
                                LogUtil.d(TAG, "NEXT");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                                break;
                            case "PRE":
                                LogUtil.d(TAG, "PRE");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                                break;
                        }
                    }
                }
            }

            // This also runs for non-UP states, so the whole press and release pair is swallowed.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
