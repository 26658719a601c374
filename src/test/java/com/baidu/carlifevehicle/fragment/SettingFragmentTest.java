/*
 * Exercises the settings screen by setting its radio buttons, number fields and spinners, leaving
 * and re-entering it, and then checking both the restored controls and the stored configuration.
 * SPINNERS and CHOSEN are read in step, so one index gives a spinner and the position chosen for
 * it. Typing into a number field stores the value with no further action, an empty field removes
 * its key, and digits beyond what the type can hold are cut off. The last test changes the shared
 * vehicle property map and puts its entries back afterwards.
 */
package com.baidu.carlifevehicle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.baidu.carlifevehicle.AppTestSupport;
import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.CustomConfUtil;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingFragmentTest extends AppTestSupport {

    /**
     * SPINNERS[i] is set to CHOSEN[i] and later read back, so the two arrays must keep the same
     * order and length.
     */
    private static final int[] SPINNERS = {R.id.tts_focus_set, R.id.media_tts_set, R.id.toolbar_set,
            R.id.mic_select, R.id.ypcsfs_select, R.id.rate_set, R.id.backbutton_set,
            R.id.carlifeversion_set, R.id.video_surface_ms_set};
    private static final int[] CHOSEN = {1, 4, 5, 2, 1, 1, 3, 1, 0};

    private void reopen() {
        click(R.id.ib_left);
        click(R.id.main_btn_setting);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private int position(int id) {
        return ((Spinner) view(id)).getSelectedItemPosition();
    }

    private boolean checked(int id) {
        return ((RadioButton) view(id)).isChecked();
    }

    @Test
    public void everyChoiceIsStoredAndShownAgain() {
        click(R.id.main_btn_setting);
        click(R.id.connection_auto);
        click(R.id.starting_yes);
        click(R.id.pullupvehicle_yes);
        type(R.id.tts_channel_edit, "5");
        type(R.id.music_channel_edit, "4");
        type(R.id.usbclick_timeout_edit, "250");
        type(R.id.starting_timeout, "9");
        for (int i = 0; i < SPINNERS.length; i++) {
            select(SPINNERS[i], CHOSEN[i]);
        }
        // At least one of the choices above leaves a dialog showing, and it is closed before the
        // screen is left.
        ShadowDialog.getLatestDialog().dismiss();

        reopen();
        assertTrue(checked(R.id.connection_auto));
        assertFalse(checked(R.id.connection_wifi));
        assertTrue(checked(R.id.starting_yes));
        assertTrue(checked(R.id.pullupvehicle_yes));
        assertEquals("5", text(R.id.tts_channel_edit));
        assertEquals("4", text(R.id.music_channel_edit));
        assertEquals("250", text(R.id.usbclick_timeout_edit));
        assertEquals("9", text(R.id.starting_timeout));
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(CHOSEN[i], position(SPINNERS[i]));
        }
        // Some choices are stored as derived values rather than as positions: rate_set at position
        // 1 stores FRAME_RATE 30, and carlifeversion_set at position 1 stores major version 4 and
        // minor version 1.
        assertEquals(30, conf().getInt("FRAME_RATE", 0));
        assertEquals(4, conf().getInt("PROTOCOL_VERSION_MAJOR_VERSION", 0));
        assertEquals(1, conf().getInt("PROTOCOL_VERSION_MINOR_VERSION", 0));
        assertEquals(250L, conf().getLong("USB_AUTO_CLICK", 0L));
        // STREAM_MUSIC follows the typed "4", and MEDIATTSSET follows position 4 of media_tts_set.
        assertEquals(4, CustomConfUtil.STREAM_MUSIC);
        assertEquals(4, CustomConfUtil.MEDIATTSSET);
    }

    @Test
    public void clearedFieldsFallBackToTheirDefaults() {
        click(R.id.main_btn_setting);
        type(R.id.tts_channel_edit, "5");
        type(R.id.music_channel_edit, "4");
        type(R.id.usbclick_timeout_edit, "250");
        type(R.id.starting_timeout, "9");
        for (int id : new int[]{R.id.tts_channel_edit, R.id.music_channel_edit,
                R.id.usbclick_timeout_edit, R.id.starting_timeout}) {
            // Clearing a field that already holds a value removes its key, so every lookup below
            // returns the "gone" default.
            type(id, "");
        }
        for (String key : new String[]{"AUDIO_TRACK_STREAM_TYPE", "STREAM_MUSIC", "USB_AUTO_CLICK",
                "STARTING_TIMEOUT"}) {
            assertEquals(key, "gone", conf().getString(key, "gone"));
        }
        // With no stored value, STREAM_MUSIC falls back to 3.
        assertEquals(3, CustomConfUtil.STREAM_MUSIC);

        reopen();
        // On reopen the empty fields show defaults: the TTS channel shows the vehicle property
        // AUDIO_TRACK_STREAM_TYPE, and the others show the fixed values 3, 100 and 0.
        assertEquals(CarlifeConfUtil.getInstance().propertyMap.get("AUDIO_TRACK_STREAM_TYPE"),
                text(R.id.tts_channel_edit));
        assertEquals("3", text(R.id.music_channel_edit));
        assertEquals("100", text(R.id.usbclick_timeout_edit));
        assertEquals("0", text(R.id.starting_timeout));
    }

    @Test
    public void numberFieldsKeepTooLongInputWithinTheirType() {
        click(R.id.main_btn_setting);
        type(R.id.music_channel_edit, "12345678901");
        type(R.id.starting_timeout, "12345678901");
        type(R.id.usbclick_timeout_edit, "12345678901234567890");
        // An int holds at most 2147483647, which has ten digits, so only the first nine of
        // "12345678901" are kept, giving 123456789. The long field keeps eighteen of its twenty
        // digits, because a long's maximum has nineteen.
        assertEquals(123456789, conf().getInt("STREAM_MUSIC", 0));
        assertEquals(123456789, conf().getInt("STARTING_TIMEOUT", 0));
        assertEquals(123456789012345678L, conf().getLong("USB_AUTO_CLICK", 0L));
    }

    @Test
    public void unsetChoicesShowTheVehicleConfiguration() {
        // propertyMap belongs to the CarlifeConfUtil singleton that all tests share, so a full
        // copy is taken before three entries are overwritten.
        HashMap<String, String> propertyMap = CarlifeConfUtil.getInstance().propertyMap;
        HashMap<String, String> shipped = new HashMap<String, String>(propertyMap);
        propertyMap.put("VOICE_MIC", "1");
        propertyMap.put("AUDIO_TRANSMISSION_MODE", "1");
        propertyMap.put("AUDIO_TTS_REQUEST_FOCUS", "false");
        try {
            click(R.id.main_btn_setting);
            // With no stored choice, each spinner takes its position from the vehicle property:
            // "1" selects position 1, and "false" for TTS focus also selects position 1.
            assertEquals(1, position(R.id.mic_select));
            assertEquals(1, position(R.id.ypcsfs_select));
            assertEquals(1, position(R.id.tts_focus_set));
        } finally {
            // Puts the copied entries back even when an assertion fails.
            propertyMap.putAll(shipped);
        }
    }
}
