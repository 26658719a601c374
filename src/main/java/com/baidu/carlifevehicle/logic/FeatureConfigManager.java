/*
 * Loads VOICE_MIC and AUDIO_TRANSMISSION_MODE, preferring the value stored by the settings screen
 * and falling back to the vehicle configuration in CarlifeConfUtil's propertyMap.
 */
package com.baidu.carlifevehicle.logic;

import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.CustomConfUtil;

/**
 * The custom features that the settings screen changes, with the vehicle's configuration as
 * their defaults.
 */
public class FeatureConfigManager {
    private static FeatureConfigManager sFeatureConfigManager;

    private int mVoiceMic;
    private int mAudioTransmissionMode;

    public static FeatureConfigManager getInstance() {
        if (sFeatureConfigManager == null) {
            sFeatureConfigManager = new FeatureConfigManager();
        }
        return sFeatureConfigManager;
    }

    /** Loads VOICE_MIC and AUDIO_TRANSMISSION_MODE anew from the store. */
    public void resetCustomFeature() {
        // The fallback is parsed from propertyMap's string before the stored value is looked up,
        // so the vehicle entry must hold a decimal integer even when a stored value exists.
        mVoiceMic = CustomConfUtil.getInstance().getInt("VOICE_MIC",
                Integer.valueOf(CarlifeConfUtil.getInstance().propertyMap.get("VOICE_MIC")));
        mAudioTransmissionMode = CustomConfUtil.getInstance().getInt("AUDIO_TRANSMISSION_MODE",
                Integer.valueOf(CarlifeConfUtil.getInstance().propertyMap.get("AUDIO_TRANSMISSION_MODE")));
    }
}
