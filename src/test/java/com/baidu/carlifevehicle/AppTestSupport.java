/*
 * Gives each test a MainActivity built through create, start and resume. After the test it winds
 * that activity down, stops the connect threads and resets the static flags of the key screen and
 * of ModeService, which outlive the activity and would otherwise carry over into the next test.
 * The helpers act on whichever activity the activity field holds and run the paused main looper
 * after each action, so posted work has finished before a test asserts.
 */
package com.baidu.carlifevehicle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.carlifevehicle.audioplayer.ModeService;
import com.baidu.carlifevehicle.connect.ConnectManager;
import com.baidu.carlifevehicle.fragment.ButtonFragment;
import com.baidu.carlifevehicle.util.CustomConfUtil;

import java.io.DataInputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity before each test and ends it, the connect threads and the static state of
 * the screens after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        ConnectManager.getInstance().stopAllConnectThread();
        ButtonFragment.bzxy_diy_set = false;
        ButtonFragment.qtxy_diy_set = false;
        ModeService.getInstance().setIsUserPause(false);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static CustomConfUtil conf() {
        return CustomConfUtil.getInstance();
    }

    /** Taps a view of the screen shown now, found by its id. */
    protected void click(int id) {
        // A test that recreates the activity must store the new one in activity, or these lookups
        // reach the old screen.
        activity.findViewById(id).performClick();
        idle();
    }

    protected void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** A media button's press and release, as the car's key sends them. */
    protected void pressMediaKey(int keyCode) {
        sendMediaKey(KeyEvent.ACTION_DOWN, keyCode);
        sendMediaKey(KeyEvent.ACTION_UP, keyCode);
    }

    protected void sendMediaKey(int action, int keyCode) {
        // Each broadcast is followed by idle, so a press arrives as two separately delivered
        // events, down then up.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        idle();
    }

    /** Plays a phone that links over Wi-Fi; returns what the car sends it. */
    protected DataInputStream linkPhoneOverWifi() throws Exception {
        // The connection choice is stored before the connect threads start, so that they take the
        // Wi-Fi path.
        conf().putInt("CONNECT_TYPE_IPHONE", 1);
        ConnectManager.getInstance().startConnectThread();
        Socket phone = new Socket("127.0.0.1", ConnectManager.WIFI_PORT);
        // The read timeout makes a missing frame fail the test after five seconds instead of
        // hanging it.
        phone.setSoTimeout(5000);
        waitForLink();
        return new DataInputStream(phone.getInputStream());
    }

    protected static void waitForLink() throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, so a link has about five seconds to appear before
        // the assertion fails.
        for (int i = 0; i < 100 && !ConnectManager.getInstance().isLinked(); i++) {
            Thread.sleep(50);
        }
        assertTrue("phone linked", ConnectManager.getInstance().isLinked());
    }
}
