/*
 * Links a phone over Wi-Fi before each test and reads the ints the car sends it; the assertions
 * pair 16 with next, 15 with previous, 31 with play and 32 with pause. The stream is read in
 * order, so an expected int also proves that nothing was sent before it, and this is how the tests
 * show that a key was ignored. The tests cover the vendor receivers chosen on the key screen, the
 * key type, and keys captured in the mapping dialog.
 */
package com.baidu.carlifevehicle.audioplayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import com.baidu.carlifevehicle.AppTestSupport;
import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.view.CarlifeMessageDialog;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SteeringKeyTest extends AppTestSupport {
    private DataInputStream phone;

    @Before
    public void linkPhone() throws Exception {
        phone = linkPhoneOverWifi();
    }

    private void broadcast(Intent intent) {
        activity.sendBroadcast(intent);
        idle();
    }

    /** A press of a key that the first Changan protocol names. */
    private static Intent changanKey(String name) {
        return new Intent("com.okl.android.MCU_KEY_IND_ACTION").putExtra("key_value", name)
                .putExtra("key_state", "PRESS_DOWN");
    }

    /** Opens a capture dialog of the key screen for 下一首. */
    private CarlifeMessageDialog captureNext(int keySpinnerId, int setLinkId) {
        // Selecting position 3 first makes the captured key map to that command, which sends 16.
        select(keySpinnerId, 3);
        click(setLinkId);
        return (CarlifeMessageDialog) ShadowDialog.getLatestDialog();
    }

    private static void save(CarlifeMessageDialog capture) {
        capture.findViewById(R.id.dialog_carlife_first_btn).performClick();
        idle();
    }

    @Test
    public void eachVendorReceiverSendsItsKeysOnceChosen() throws Exception {
        int[] positions = {1, 2, 3, 5, 6, 7};
        Intent[] keys = {
                changanKey("NEXT"),
                new Intent("com.coagent.intent.action.KEY_CHANGED").putExtra("Key_code", "PRE")
                        .putExtra("Key_state", "UP"),
                new Intent("android.intent.action.C3_HARDKEY")
                        .putExtra("android.intent.extra.c3_hardkey_keycode", 239)
                        .putExtra("android.intent.extra.c3_hardkey_action", KeyEvent.ACTION_DOWN),
                new Intent("com.spd.system.key").putExtra("value", 20).putExtra("state", 1),
                new Intent("IKeyClick.KEY_CLICK").putExtra("CLICK_KEY", 6).putExtra("STATUS_KEY", 0),
                new Intent("com.nwd.action.ACTION_KEY_VALUE").putExtra("extra_key_value", (byte) 5)};
        int[] codes = {16, 15, 32, 16, 15, 16};
        click(R.id.main_btn_fk);
        for (int i = 0; i < positions.length; i++) {
            select(R.id.button_control_select, positions[i]);
            // Before each new vendor's key, the previous vendor's key is broadcast; if that
            // receiver were still registered, its code would be read first. E.g. for i = 1,
            // Changan NEXT (16) goes out, then the coagent PRE, and the read must give 15.
            if (i > 0) {
                broadcast(keys[i - 1]);
            }
            broadcast(keys[i]);
            assertEquals(codes[i], phone.readInt());
        }
        // 奇瑞 has no receiver: the last vendor's keys are no longer heard.
        select(R.id.button_control_select, 4);
        broadcast(keys[keys.length - 1]);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(15, phone.readInt());
    }

    @Test
    public void keyTypeChoosesTheMediaButtonEventThatActs() throws Exception {
        click(R.id.main_btn_fk);
        // Type 1 acts on the down event: the up of next is ignored, and the down of previous gives
        // 15.
        select(R.id.button_control_type, 1);
        sendMediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        sendMediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(15, phone.readInt());

        // Type 2 acts on the up event, so the down of previous is ignored and the up of next gives
        // 16.
        select(R.id.button_control_type, 2);
        sendMediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        sendMediaKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(16, phone.readInt());

        select(R.id.button_control_type, 0);
        // Under type 0 the full press of previous sends nothing, since the next read is the 31 of
        // play under type 2.
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        select(R.id.button_control_type, 2);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(31, phone.readInt());
    }

    @Test
    public void capturedVendorKeyIsMappedAndOthersFallThrough() throws Exception {
        Intent play = changanKey("PLAY");
        click(R.id.main_btn_fk);
        select(R.id.button_control_select, 1);
        broadcast(play);
        assertEquals(31, phone.readInt());

        // While the capture is open, the PLAY broadcast shows in the dialog and is not sent;
        // otherwise a 31 would be read before the 16 below.
        CarlifeMessageDialog capture = captureNext(R.id.qtxy_ys_key, R.id.qtxy_ys_set);
        broadcast(play);
        assertEquals("键值:PLAY", capture.getMessage());
        save(capture);

        broadcast(play);
        assertEquals(16, phone.readInt());
        broadcast(changanKey("PAUSE"));
        assertEquals(32, phone.readInt());
    }

    @Test
    public void capturedMediaButtonIsMappedAndOthersFallThrough() throws Exception {
        click(R.id.main_btn_fk);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(31, phone.readInt());

        // The same for a media button: the dialog shows its key code, and after saving, play sends
        // 16 while pause keeps its own 32.
        CarlifeMessageDialog capture = captureNext(R.id.bzxy_ys_key, R.id.bzxy_ys_set);
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals("键值:" + KeyEvent.KEYCODE_MEDIA_PLAY, capture.getMessage());
        save(capture);

        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(16, phone.readInt());
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(32, phone.readInt());
    }

    @Test
    public void keysReachThePhoneAgainOnceACaptureIsClosedWithoutSaving() throws Exception {
        click(R.id.main_btn_fk);
        select(R.id.button_control_select, 1);
        // Back closes each capture without saving; the next key must still arrive with its default
        // code.
        captureNext(R.id.qtxy_ys_key, R.id.qtxy_ys_set).onBackPressed();
        broadcast(changanKey("NEXT"));
        assertEquals(16, phone.readInt());

        captureNext(R.id.bzxy_ys_key, R.id.bzxy_ys_set).onBackPressed();
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(15, phone.readInt());

        // The screen is built anew, as after a day/night switch, while a capture is open.
        captureNext(R.id.bzxy_ys_key, R.id.bzxy_ys_set);
        // recreate gives a new activity, stored back in activity for the helpers; media keys must
        // then reach the phone even though the capture was never closed.
        activity = controller.recreate().get();
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(16, phone.readInt());
    }

    @Test
    public void appKeyMappedOnTheKeyScreenIsSentInPlaceOfItsDefault() throws Exception {
        click(R.id.main_btn_fk);
        // The first int read after this F1 is 16, so before the mapping this press sends nothing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        CarlifeMessageDialog capture = captureNext(R.id.keyword_ys_key, R.id.keyword_ys_set);
        capture.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        save(capture);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertEquals(16, phone.readInt());
    }
}
