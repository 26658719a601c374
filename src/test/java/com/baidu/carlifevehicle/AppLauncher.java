/*
 * Runs MainActivity through create, start and resume under Robolectric, then prints the app name
 * and, depth first, the text of every visible TextView under main_content_frame.
 */
package com.baidu.carlifevehicle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as Android would and prints what the home screen shows. Run it
 * with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println(activity.getString(R.string.app_name) + ": home screen");
        print(activity.findViewById(R.id.main_content_frame));
    }

    private static void print(View view) {
        // Buttons are TextViews, so their labels print too; visibility is checked only on the
        // TextView itself, so text inside a hidden group still prints.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
