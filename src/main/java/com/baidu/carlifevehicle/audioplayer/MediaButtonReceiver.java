/*
 * Turns standard media button broadcasts into commands for the phone. An event passes only on the
 * key direction that KEY_ACTION selects, so each press acts once. While
 * ButtonFragment.bzxy_diy_set is true, the key code goes to the key screen to be mapped instead.
 * Otherwise a stored mapping from getBzxyKey wins, and unmapped media keys fall back to fixed
 * TouchListenerManager codes.
 */
package com.baidu.carlifevehicle.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.carlifevehicle.fragment.ButtonFragment;
import com.baidu.carlifevehicle.touch.TouchListenerManager;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;

/**
 * ＠ClassName MediaButtonReceiver
 *
 * ＠Description 标准方向盘按键监听器
 */

public class MediaButtonReceiver extends BroadcastReceiver {
    private final static String TAG = "Audio-" + MediaButtonReceiver.class.getSimpleName();

    /** The key screen's protocol type: 0 not used, 1 act on key down, 2 act on key up. */
    public static int KEY_ACTION = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored and not aborted.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // With KEY_ACTION 2, a press gives ACTION_DOWN then ACTION_UP and only the UP acts;
            // with 0 or any other value nothing matches, yet the broadcast is still aborted below.
            if (event != null && ((KEY_ACTION == 1 && event.getAction() == KeyEvent.ACTION_DOWN)
                    || (KEY_ACTION == 2 && event.getAction() == KeyEvent.ACTION_UP))) {
                LogUtil.d(TAG, "carlife: onReceive is triggered!");
                int keyCode = event.getKeyCode();

                // Learning mode of the key screen: the raw key code is handed to it to record, and
                // nothing goes to the phone.
                if (ButtonFragment.bzxy_diy_set) {
                    ButtonFragment.getInstance().updateKeywordYsMessage(String.valueOf(keyCode));
                } else {
                    String bzxyKey;
                    // Keys mapped on the key screen override the defaults below, media keys
                    // included.
                    if ((bzxyKey = CustomConfUtil.getInstance().getBzxyKey(String.valueOf(keyCode))) != null) {
                        CustomConfUtil.getInstance().dispatchHardKeyEvent(bzxyKey);
                    } else {
                        // Unmapped keys other than these media codes are dropped.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                LogUtil.d(TAG, "NEXT");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_ADD);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                LogUtil.d(TAG, "PREV");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_SEEK_SUB);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                LogUtil.d(TAG, "PLAY");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_MEDIA_START);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                LogUtil.d(TAG, "PAUSE");
                                TouchListenerManager.getInstance().sendHardKeyCodeEvent(TouchListenerManager.KEYCODE_MEDIA_STOP);
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            // The headset hook acts as the same play/pause toggle.
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                                LogUtil.d(TAG, "PLAY_PAUSE");
                                // One toggle key alternates start and stop by the user-pause flag
                                // in ModeService.
                                TouchListenerManager.getInstance().sendPlayPauseKeyEvent();
                                break;
                        }
                    }
                }
            }

            // abortBroadcast applies only to ordered broadcasts, hence the check; it runs for
            // every media button action, whether or not the key was acted on.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        }
    }
}
