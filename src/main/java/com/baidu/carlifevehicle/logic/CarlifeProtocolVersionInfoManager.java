/*
 * Keeps the protocol major and minor version stored by the settings screen, loaded again on each
 * init call; with nothing stored they are 1 and 0.
 */
package com.baidu.carlifevehicle.logic;

import com.baidu.carlifevehicle.util.CustomConfUtil;

/**
 * The protocol version that the car offers the phone, as chosen on the settings screen.
 */
public class CarlifeProtocolVersionInfoManager {
    private static CarlifeProtocolVersionInfoManager sVersionInfoManager;

    /**
     * Both hold what the last init loaded, and are 0 before init is first called.
     */
    private int mMajorVersion;
    private int mMinorVersion;

    public static CarlifeProtocolVersionInfoManager getInstance() {
        if (sVersionInfoManager == null) {
            sVersionInfoManager = new CarlifeProtocolVersionInfoManager();
        }
        return sVersionInfoManager;
    }

    /** Loads the major and minor version anew from the store. */
    public void init() {
        mMajorVersion = CustomConfUtil.getInstance().getInt("PROTOCOL_VERSION_MAJOR_VERSION", 1);
        mMinorVersion = CustomConfUtil.getInstance().getInt("PROTOCOL_VERSION_MINOR_VERSION", 0);
    }
}
