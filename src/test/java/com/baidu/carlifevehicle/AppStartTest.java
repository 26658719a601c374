/*
 * Checks movement between the home, settings and key screens and the back key, and checks that the
 * toolbar choice sets the window's system UI flags at once and again in a freshly started
 * activity.
 */
package com.baidu.carlifevehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTestSupport {

    /**
     * The home screen is known by its settings button being present and no title bar being shown.
     */
    private void assertHomeScreen() {
        assertNotNull(view(R.id.main_btn_setting));
        assertNull(view(R.id.tv_title));
    }

    @Test
    public void startsOnHomeAndMovesBetweenScreens() {
        assertHomeScreen();
        assertEquals("设置", text(R.id.main_btn_setting));
        assertEquals("方控", text(R.id.main_btn_fk));

        click(R.id.main_btn_setting);
        assertEquals("设置", text(R.id.tv_title));
        click(R.id.ib_left);
        assertHomeScreen();

        click(R.id.main_btn_fk);
        assertEquals("方控", text(R.id.tv_title));
        activity.onBackPressed();
        // Work that the back press posts runs only when the main looper is idled, so idle comes
        // before the check.
        idle();
        assertHomeScreen();

        // On the home screen the back key is the activity's own: it closes the app.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarChoiceSetsWindowFlagsAtOnceAndAfterRestart() {
        View decor = activity.getWindow().getDecorView();
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());

        click(R.id.main_btn_setting);
        select(R.id.toolbar_set, 4);
        // Position 4 must set all three immersive bits; they are masked because other bits may be
        // set too, while positions 5 and 7 must leave exactly one flag.
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        select(R.id.toolbar_set, 5);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
        select(R.id.toolbar_set, 7);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());

        // An activity built from scratch reads the stored choice and applies the same flag; it is
        // destroyed so that it doesn't outlive the test.
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                restarted.get().getWindow().getDecorView().getSystemUiVisibility());
        restarted.destroy();
    }
}
