/*
 * Keeps one shared manager of this kind, made on the first getInstance call; the TTS track and its
 * release come from the base class.
 */
package com.baidu.carlifevehicle.audioplayer.audiotrackmanager;

public class AudioTrackManagerDualStreamType extends AudioTrackManagerDualAbstract {
    private static AudioTrackManagerDualStreamType sInstance;

    public static AudioTrackManagerDualStreamType getInstance() {
        if (sInstance == null) {
            sInstance = new AudioTrackManagerDualStreamType();
        }
        return sInstance;
    }
}
