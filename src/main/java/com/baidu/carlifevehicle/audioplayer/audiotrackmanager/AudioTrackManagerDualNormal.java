/*
 * Keeps one shared manager of this kind, made on the first getInstance call; the TTS track and its
 * release come from the base class.
 */
package com.baidu.carlifevehicle.audioplayer.audiotrackmanager;

public class AudioTrackManagerDualNormal extends AudioTrackManagerDualAbstract {
    private static AudioTrackManagerDualNormal sInstance;

    public static AudioTrackManagerDualNormal getInstance() {
        if (sInstance == null) {
            sInstance = new AudioTrackManagerDualNormal();
        }
        return sInstance;
    }
}
