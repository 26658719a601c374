/*
 * Wraps one private SharedPreferences store with typed get and put calls, and answers reverse
 * lookups: for a stored value such as a key code, which KEYCODE_, BZXY_ or QTXY_ entry holds it.
 * Each reverse map is built from the whole store on its first lookup and then reused until its
 * public flag is set back to false. The put and remove calls never touch the flags, so a caller
 * that saves a new mapping must clear the flag itself before the lookup can see it.
 * dispatchHardKeyEvent turns a found mapping key into a key event through TouchListenerManager.
 */
package com.baidu.carlifevehicle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.baidu.carlifevehicle.CarLifeApplication;
import com.baidu.carlifevehicle.touch.TouchListenerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's settings, kept in the app's SharedPreferences, and the key mappings saved on the key
 * screen under the KEYCODE_, BZXY_ and QTXY_ keys.
 */
public class CustomConfUtil {
    private static final String TAG = "CustomConfUtil";
    private static final String PREF_NAME = "carlife_custom_conf";

    /** Mirrors of the stored STREAM_MUSIC and MEDIA_TTS_SET, loaded when the app starts. */
    public static int STREAM_MUSIC = AudioManager.STREAM_MUSIC;
    public static int MEDIATTSSET = 0;

    private static CustomConfUtil sCustomConfUtil;

    /** False while the value-to-key map of that prefix must be built anew from the store. */
    public boolean keycodeinit = false;
    public boolean bzxyMapInit = false;
    public boolean qtxyMapInit = false;

    private final Context mContext;
    private final HashMap<String, String> mKeycodeMap = new HashMap<String, String>();
    private final HashMap<String, String> mBzxyMap = new HashMap<String, String>();
    private final HashMap<String, String> mQtxyMap = new HashMap<String, String>();

    /**
     * A new application context, as after a restart, gets a new store with its maps unbuilt.
     */
    public static CustomConfUtil getInstance() {
        Context context = CarLifeApplication.getGlobContext();
        // Only the context's identity is compared; a new instance starts with empty maps and all
        // three flags false.
        if (sCustomConfUtil == null || sCustomConfUtil.mContext != context) {
            sCustomConfUtil = new CustomConfUtil(context);
        }
        return sCustomConfUtil;
    }

    private CustomConfUtil(Context context) {
        mContext = context;
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // following get already sees the value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /** The KEYCODE_ key whose stored value is the given key code, or null. */
    public String getKeycodeKey(String value) {
        if (!keycodeinit) {
            initKeyMap(mKeycodeMap, "KEYCODE_");
            keycodeinit = true;
        }
        return mKeycodeMap.get(value);
    }

    /** The BZXY_ key whose stored value is the given media button code, or null. */
    public String getBzxyKey(String value) {
        if (!bzxyMapInit) {
            initKeyMap(mBzxyMap, "BZXY_");
            bzxyMapInit = true;
        }
        return mBzxyMap.get(value);
    }

    /** The QTXY_ key whose stored value is the given vendor key value, or null. */
    public String getQtxyKey(String value) {
        if (!qtxyMapInit) {
            initKeyMap(mQtxyMap, "QTXY_");
            qtxyMapInit = true;
        }
        return mQtxyMap.get(value);
    }

    /**
     * Inverts the store, e.g. an entry QTXY_KEYCODE_SEEK_ADD = "PLAY" becomes "PLAY" ->
     * "QTXY_KEYCODE_SEEK_ADD". Entries that aren't strings are skipped; when two keys of the
     * prefix hold the same value only the one getAll yields last survives, and getAll gives no
     * fixed order.
     */
    private void initKeyMap(HashMap<String, String> map, String prefix) {
        // Clearing first drops mappings removed from the store since the last build.
        map.clear();
        for (Map.Entry<String, ?> entry : getPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof String) {
                map.put((String) entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Sends the hard key of the command that a mapping key names, e.g. QTXY_KEYCODE_SEEK_ADD sends
     * next.
     */
    public void dispatchHardKeyEvent(String key) {
        LogUtil.d(TAG, "dispatchHardKeyEvent " + key);
        // The key must contain KEYCODE_, otherwise indexOf gives -1 and substring throws; the
        // command is the rest of the key from there, e.g. index 5 in QTXY_KEYCODE_SEEK_ADD gives
        // KEYCODE_SEEK_ADD, so one command is found whatever the prefix.
        String command = key.substring(key.indexOf("KEYCODE_"));
        // Play/pause has its own sender; other commands go through HARD_KEY_CODES, and a command
        // not in that table sends nothing.
        if ("KEYCODE_MEDIA_PLAY_PAUSE".equals(command)) {
            TouchListenerManager.getInstance().sendPlayPauseKeyEvent();
        } else if (TouchListenerManager.HARD_KEY_CODES.containsKey(command)) {
            TouchListenerManager.getInstance().sendHardKeyCodeEvent(
                    TouchListenerManager.HARD_KEY_CODES.get(command));
        }
    }
}
