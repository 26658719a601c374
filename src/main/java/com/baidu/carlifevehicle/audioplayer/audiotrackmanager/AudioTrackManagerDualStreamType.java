package com.baidu.carlifevehicle.audioplayer.audiotrackmanager;

public class AudioTrackManagerDualStreamType extends AudioTrackManagerDualAbstract {
    private static AudioTrackManagerDualStreamType sInstance;

    public static AudioTrackManagerDualAbstract getInstance() {
        if (sInstance == null) {
            sInstance = new AudioTrackManagerDualStreamType();
        }
        return sInstance;
    }
}
