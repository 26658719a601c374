/*
 * Tracks which screen is shown and swaps it in main_content_frame; getCurrentFragment lets
 * MainActivity route the back key to it.
 */
package com.baidu.carlifevehicle.fragment;

import android.app.Activity;

import com.baidu.carlifevehicle.R;

/**
 * Shows one screen at a time in the activity's main_content_frame.
 */
public class CarlifeFragmentManager {
    private final Activity mActivity;
    private BaseFragment mCurrentFragment;

    public CarlifeFragmentManager(Activity activity) {
        mActivity = activity;
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /** Puts the fragment in place of the one shown; its view is built anew. */
    public void showFragment(BaseFragment fragment) {
        // Set before the transaction, so it names the new screen while the replace is still
        // pending.
        mCurrentFragment = fragment;
        // commitAllowingStateLoss does not throw when called after the activity saved its state.
        mActivity.getFragmentManager().beginTransaction()
                .replace(R.id.main_content_frame, fragment)
                .commitAllowingStateLoss();
    }
}
