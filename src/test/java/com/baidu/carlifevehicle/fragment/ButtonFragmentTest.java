/*
 * Drives the key settings screen of the running app through Robolectric and checks that each
 * choice reaches both the stored configuration and the static fields that read it. Each test opens
 * the screen with openKeyScreen and then works its spinners and the dialogs they raise. Most tests
 * re-enter the screen with reopen, so the spinners are filled again from what was stored. Dialog
 * actions always target the latest dialog Robolectric recorded, and every dialog-button press is
 * followed by idle(). The last test calls the application's onCreate again to show that the log
 * switch follows the stored value at creation.
 */
package com.baidu.carlifevehicle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.carlifevehicle.AppTestSupport;
import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.audioplayer.MediaButtonReceiver;
import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;
import com.baidu.carlifevehicle.view.CarlifeMessageDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ButtonFragmentTest extends AppTestSupport {

    private void openKeyScreen() {
        click(R.id.main_btn_fk);
    }

    /**
     * Leaves through ib_left and enters again, so the assertions that follow check what the screen
     * loads, not what was just selected.
     */
    private void reopen() {
        click(R.id.ib_left);
        openKeyScreen();
    }

    /**
     * Callers rely on the dialog they want being the most recently shown one.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void press(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void protocolChoicesAreStoredAndShownAgain() {
        openKeyScreen();
        select(R.id.button_control_select, 5);
        select(R.id.button_control_type, 1);
        select(R.id.logcat_jt_kg, 1);
        // Changing logcat_jt_kg to 1 raises the restart prompt tested in
        // logChoiceAsksForARestartOnlyWhenItChanges, and its second button closes it before the
        // screen is left.
        press(R.id.dialog_carlife_second_btn);

        reopen();
        assertEquals(5, ((Spinner) view(R.id.button_control_select)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view(R.id.button_control_type)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) view(R.id.logcat_jt_kg)).getSelectedItemPosition());
        // Spinner positions go straight into the static fields: position 5 gives
        // VALUE_BUTTON_CONTROL 5, and position 1 gives KEY_ACTION 1.
        assertEquals(5, CarlifeConfUtil.VALUE_BUTTON_CONTROL);
        assertEquals(1, MediaButtonReceiver.KEY_ACTION);
    }

    @Test
    public void captureShowsThePressedKeyAndSavesOrResetsIt() {
        // Seeding "87" shows that the capture dialog opens with the stored code before any key is
        // pressed.
        conf().putString("KEYCODE_SEEK_ADD", "87");
        openKeyScreen();
        select(R.id.keyword_ys_key, 3);
        click(R.id.keyword_ys_set);
        CarlifeMessageDialog capture = (CarlifeMessageDialog) dialog();
        assertEquals("键值:87", capture.getMessage());
        // A key sent to the dialog replaces the shown code but stores nothing until the first
        // button is pressed.
        capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertEquals("键值:" + KeyEvent.KEYCODE_F1, capture.getMessage());
        press(R.id.dialog_carlife_first_btn);
        assertFalse(capture.isShowing());
        assertEquals(String.valueOf(KeyEvent.KEYCODE_F1), conf().getString("KEYCODE_SEEK_ADD", null));

        // In the reopened capture dialog, the second button deletes the entry rather than storing
        // a code, so the read falls back to null.
        click(R.id.keyword_ys_set);
        press(R.id.dialog_carlife_second_btn);
        assertNull(conf().getString("KEYCODE_SEEK_ADD", null));
    }

    @Test
    public void manualInputSavesTheTypedValueAndAnEmptyOneRemovesIt() {
        openKeyScreen();
        // Each row pairs a key spinner with its manual input button and is indexed in step with
        // keys; position 6 is selected in each spinner before its button is used.
        int[][] groups = {{R.id.keyword_ys_key, R.id.keyword_ys_set_jzsr},
                {R.id.bzxy_ys_key, R.id.bzxy_ys_set_jzsr}, {R.id.qtxy_ys_key, R.id.qtxy_ys_set_jzsr}};
        String[] keys = {"KEYCODE_MEDIA", "BZXY_KEYCODE_MEDIA", "QTXY_KEYCODE_MEDIA"};
        for (int i = 0; i < groups.length; i++) {
            conf().putString(keys[i], "7");
            select(groups[i][0], 6);
            click(groups[i][1]);
            // The input box is prefilled with the stored value.
            assertEquals("7", dialogText(R.id.carlife_msg_text_input2));
            ((EditText) dialog().findViewById(R.id.carlife_msg_text_input2)).setText("200");
            press(R.id.dialog_carlife_first_btn);
            assertEquals("200", conf().getString(keys[i], null));

            click(groups[i][1]);
            ((EditText) dialog().findViewById(R.id.carlife_msg_text_input2)).setText("");
            press(R.id.dialog_carlife_first_btn);
            assertNull(conf().getString(keys[i], null));
        }
    }

    @Test
    public void logChoiceAsksForARestartOnlyWhenItChanges() {
        openKeyScreen();
        select(R.id.logcat_jt_kg, 1);
        // Selecting 1 must show the prompt at once, and prompt is kept so it can be compared with
        // the latest dialog after reopening.
        Dialog prompt = dialog();
        assertTrue(prompt.isShowing());
        assertEquals("提示", dialogText(R.id.dialog_carlife_title_bar));
        assertEquals("确定", dialogText(R.id.dialog_carlife_first_btn));
        assertEquals("取消", dialogText(R.id.dialog_carlife_second_btn));
        press(R.id.dialog_carlife_second_btn);
        assertFalse(prompt.isShowing());
        // The choice is stored even though the prompt was closed with its second button.
        assertEquals(1, conf().getInt("LOGCAT_JT_KG", 0));

        reopen();
        // The same dialog object means that restoring the stored choice on reopen raised no new
        // prompt, because the value did not change.
        assertSame(prompt, dialog());
    }

    @Test
    public void logSwitchFollowsTheChoiceStoredAtStart() {
        // onCreate is called directly after each stored change so that the switch is read again
        // from the stored value.
        conf().putInt("LOGCAT_JT_KG", 1);
        activity.getApplication().onCreate();
        LogUtil.d("SwitchOn", "written");
        conf().putInt("LOGCAT_JT_KG", 0);
        activity.getApplication().onCreate();
        LogUtil.d("SwitchOff", "written");
        // Only the message written while the switch was 1 reaches the log, and it does so at debug
        // level.
        assertEquals(1, ShadowLog.getLogsForTag("SwitchOn").size());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("SwitchOn").get(0).type);
        assertTrue(ShadowLog.getLogsForTag("SwitchOff").isEmpty());
    }
}
