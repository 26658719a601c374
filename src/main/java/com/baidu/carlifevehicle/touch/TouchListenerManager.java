/*
 * Sends car keys to the phone as fixed integer codes. Callers use sendHardKeyCodeEvent with a
 * KEYCODE_ constant, or sendPlayPauseKeyEvent, which picks start or stop from ModeService's
 * user-pause flag. HARD_KEY_CODES maps command names stored on the key screen to these codes. The
 * user-pause flag changes at once on the calling thread, while the bytes are written later on one
 * background thread through ConnectManager.write, so keys reach the phone in the order they were
 * sent.
 */
package com.baidu.carlifevehicle.touch;

import com.baidu.carlifevehicle.audioplayer.ModeService;
import com.baidu.carlifevehicle.connect.ConnectManager;
import com.baidu.carlifevehicle.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the car's hard keys to the phone over the open link.
 */
public class TouchListenerManager {
    private static final String TAG = "TouchListenerManager";

    public static final int KEYCODE_SEEK_SUB = 15;
    public static final int KEYCODE_SEEK_ADD = 16;
    public static final int KEYCODE_MEDIA_START = 31;
    public static final int KEYCODE_MEDIA_STOP = 32;
    public static final int KEYCODE_MAIN = 33;
    public static final int KEYCODE_MEDIA = 34;
    public static final int KEYCODE_VR_START = 35;
    public static final int KEYCODE_VR_STOP = 36;
    public static final int KEYCODE_PHONE_CALL = 37;
    public static final int KEYCODE_PHONE_END = 38;

    /** The hard key of each command that the key screen maps, by the command's name. */
    public static final HashMap<String, Integer> HARD_KEY_CODES = new HashMap<String, Integer>();

    static {
        // Keys are the constant names as text, so a stored command name resolves only by exact,
        // case-sensitive match.
        HARD_KEY_CODES.put("KEYCODE_MEDIA_START", KEYCODE_MEDIA_START);
        HARD_KEY_CODES.put("KEYCODE_MEDIA_STOP", KEYCODE_MEDIA_STOP);
        HARD_KEY_CODES.put("KEYCODE_SEEK_ADD", KEYCODE_SEEK_ADD);
        HARD_KEY_CODES.put("KEYCODE_SEEK_SUB", KEYCODE_SEEK_SUB);
        HARD_KEY_CODES.put("KEYCODE_MAIN", KEYCODE_MAIN);
        HARD_KEY_CODES.put("KEYCODE_MEDIA", KEYCODE_MEDIA);
        HARD_KEY_CODES.put("KEYCODE_VR_START", KEYCODE_VR_START);
        HARD_KEY_CODES.put("KEYCODE_VR_STOP", KEYCODE_VR_STOP);
        HARD_KEY_CODES.put("KEYCODE_PHONE_CALL", KEYCODE_PHONE_CALL);
        HARD_KEY_CODES.put("KEYCODE_PHONE_END", KEYCODE_PHONE_END);
    }

    private static TouchListenerManager sTouchListenerManager;

    public static TouchListenerManager getInstance() {
        if (sTouchListenerManager == null) {
            sTouchListenerManager = new TouchListenerManager();
        }
        return sTouchListenerManager;
    }

    /** Writes the keys in order, off the main thread, where Android forbids network use. */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();

    /**
     * Writes the key code to the link as one 4-byte big-endian int. Pause and play also record
     * whether the user paused.
     */
    public void sendHardKeyCodeEvent(final int keyCode) {
        // The flag changes even when no phone is linked and the key is dropped, so the next
        // play/pause key still alternates.
        if (keyCode == KEYCODE_MEDIA_STOP) {
            ModeService.getInstance().setIsUserPause(true);
        } else if (keyCode == KEYCODE_MEDIA_START) {
            ModeService.getInstance().setIsUserPause(false);
        }
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                // For example, KEYCODE_SEEK_ADD, 16, becomes bytes 00 00 00 10; false means no
                // link or a broken one, and the key is not retried.
                if (!ConnectManager.getInstance().write(ByteBuffer.allocate(4).putInt(keyCode).array())) {
                    LogUtil.d(TAG, "no phone linked, hard key " + keyCode + " dropped");
                }
            }
        });
    }

    /** Play after a user pause, pause otherwise. */
    public void sendPlayPauseKeyEvent() {
        // After a user pause the toggle sends start, otherwise stop; before any key is sent the
        // flag is false, so the first toggle sends stop.
        if (ModeService.getInstance().getIsUserPause()) {
            sendHardKeyCodeEvent(KEYCODE_MEDIA_START);
        } else {
            sendHardKeyCodeEvent(KEYCODE_MEDIA_STOP);
        }
    }
}
