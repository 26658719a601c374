/*
 * Handles the com.nwd.action.ACTION_KEY_VALUE broadcast, which carries only a byte key value and
 * no press state, so every matching broadcast is treated as a key event. The value goes to
 * ButtonFragment in key-setup mode, otherwise to a CustomConfUtil mapping, and failing that to the
 * built-in seek mapping. The broadcast is then aborted if it is ordered.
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
 * ＠ClassName NwdMediaButton1Receiver
 *
 * ＠Description 方向盘按键监听器
 */

public class NwdMediaButton1Receiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + NwdMediaButton1Receiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.nwd.action.ACTION_KEY_VALUE".equals(action)) {
            // The byte is widened with its sign, so values above 127 become negative (0xFF becomes
            // -1), and a missing extra gives 0, which is looked up as "0".
            int keyValue= intent.getByteExtra("extra_key_value",(byte) 0);

                // There is no state filter here, so if the sender broadcasts both press and
                // release, each one triggers the action.
                LogUtil.d(TAG, "carlife: onReceive is triggered!");

                if (ButtonFragment.qtxy_diy_set){
                    ButtonFragment.getInstance().updateKeywordYsMessage(String.valueOf(keyValue));
                }else {
                    String qtxyKey;
                    if ((qtxyKey = CustomConfUtil.getInstance().getQtxyKey(String.valueOf(keyValue))) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(qtxyKey);
                    } else {
                        // 5 and 24 seek forward, 6 and 25 seek back, and other values send
                        // nothing.
                        switch (keyValue) {
                            case 5:
                            case 24:
                                LogUtil.d(TAG, "NEXT");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                                break;
                            case 6:
                            case 25:
                                LogUtil.d(TAG, "PREV");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                                break;
                        }
                    }
                }
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
