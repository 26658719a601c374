/*
 * Holds one flag shared by the key paths: TouchListenerManager sets it when start or stop is sent,
 * and reads it to choose which of the two a play/pause key sends.
 */
package com.baidu.carlifevehicle.audioplayer;

/**
 * Keeps whether the user paused the phone's playback, so that one play/pause key can toggle it.
 */
public class ModeService {
    private static ModeService sModeService;

    private boolean mIsUserPause = false;

    public static ModeService getInstance() {
        if (sModeService == null) {
            sModeService = new ModeService();
        }
        return sModeService;
    }

    public boolean getIsUserPause() {
        return mIsUserPause;
    }

    public void setIsUserPause(boolean isUserPause) {
        mIsUserPause = isUserPause;
    }
}
