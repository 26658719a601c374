/*
 * Handles the android.intent.action.C3_HARDKEY broadcast, where keys arrive as integer codes
 * together with an action compared against KeyEvent constants. On ACTION_DOWN the code, turned
 * into a decimal string, goes to ButtonFragment while key setup is on, or is otherwise looked up
 * in CustomConfUtil. Only when no custom key is set do the built-in codes apply: two codes each
 * for next and previous, and one for play/pause. Ordered broadcasts with this action are then
 * aborted whether or not the key was used.
 */
package com.baidu.carlifevehicle.audioplayer.buttoncontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.carlifevehicle.fragment.ButtonFragment;
import com.baidu.carlifevehicle.touch.TouchListenerManager;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

/**
 * ＠ClassName ChanganMediaButton3Receiver
 *
 * ＠Description 长安方向盘按键监听器3
 */

public class ChanganMediaButton3Receiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + ChanganMediaButton3Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.C3_HARDKEY".equals(action)) {
            // Both extras default to -1, so a broadcast missing the action never equals
            // ACTION_DOWN (0) and is ignored, while a missing code still reaches the lookups as
            // the string "-1".
            int keyCode = intent.getIntExtra("android.intent.extra.c3_hardkey_keycode", -1);
            int keyEvent = intent.getIntExtra("android.intent.extra.c3_hardkey_action", -1);

            if (keyEvent == KeyEvent.ACTION_DOWN) {
                LogUtil.d(TAG, "carlife: onReceive is triggered!");

                if (ButtonFragment.qtxy_diy_set){
                    // The code is turned into a string so it can use the same string-keyed setup
                    // and lookup paths as receivers that get key names.
                    ButtonFragment.getInstance().updateKeywordYsMessage(String.valueOf(keyCode));
                }else {
                    String qtxyKey;
                    if ((qtxyKey = CustomConfUtil.getInstance().getQtxyKey(String.valueOf(keyCode))) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(qtxyKey);
                    }else {
                        // Any code other than 239 and 243 to 246 has no default action.
                        if (keyCode == 243 || keyCode == 245) {
                            LogUtil.d(TAG, "NEXT");
                            TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                        }
                        else if (keyCode == 244 || keyCode == 246) {
                            LogUtil.d(TAG, "PRE");
                            TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                        }
                        else if (keyCode == 239) {
                            LogUtil.d(TAG, "PLAY_PAUSE");
                            // One key toggles playback: play after a user pause, pause otherwise.
                            TouchListenerManager.getInstance().sendPlayPauseKeyEvent();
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
