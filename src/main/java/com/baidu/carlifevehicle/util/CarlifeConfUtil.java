/*
 * Loads carlife_vehicle.properties from the app's assets once, in the constructor of a lazily made
 * singleton, and copies every entry into the public propertyMap as strings. If the file can't be
 * opened or read, the failure goes only to the debug log and the map may be left empty, so lookups
 * must allow for missing keys.
 */
package com.baidu.carlifevehicle.util;

import com.baidu.carlifevehicle.CarLifeApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

/**
 * The vehicle's default configuration, read from the properties file in the app's assets.
 */
public class CarlifeConfUtil {
    private static final String TAG = "CarlifeConfUtil";
    private static final String CONF_FILE = "carlife_vehicle.properties";

    /** The key protocol chosen on the key screen, by its position in the list. */
    public static int VALUE_BUTTON_CONTROL = 0;

    private static CarlifeConfUtil sCarlifeConfUtil;

    public HashMap<String, String> propertyMap = new HashMap<String, String>();

    public static CarlifeConfUtil getInstance() {
        if (sCarlifeConfUtil == null) {
            sCarlifeConfUtil = new CarlifeConfUtil();
        }
        return sCarlifeConfUtil;
    }

    private CarlifeConfUtil() {
        Properties properties = new Properties();
        try (InputStream in = CarLifeApplication.getGlobContext().getAssets().open(CONF_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.d(TAG, "read " + CONF_FILE + " failed: " + e);
        }
        // stringPropertyNames yields each key once, so the copy holds one entry per property.
        for (String name : properties.stringPropertyNames()) {
            propertyMap.put(name, properties.getProperty(name));
        }
    }
}
