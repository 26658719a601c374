/*
 * Gives each audio track manager one TTS AudioTrack and a way to free it; the subclasses shown add
 * only a lazy singleton.
 */
package com.baidu.carlifevehicle.audioplayer.audiotrackmanager;

import android.media.AudioTrack;

/**
 * The base of the audio track managers: each holds the AudioTrack that plays the phone's TTS.
 */
public abstract class AudioTrackManagerDualAbstract {
    protected AudioTrack mTTSAudioTrack;

    /** Releases the TTS track, so that the next one is made with the stream type stored now. */
    public void releaseTTSAudioTrack() {
        if (mTTSAudioTrack != null) {
            mTTSAudioTrack.release();
            // Cleared after release, since a released AudioTrack cannot play again and a second
            // call then skips it.
            mTTSAudioTrack = null;
        }
    }
}
