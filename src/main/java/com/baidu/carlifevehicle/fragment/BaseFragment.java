/*
 * Gives each screen the hosting MainActivity, its context and the shared CarlifeFragmentManager,
 * all taken in onAttach, so subclasses can use them from onCreateView on. It also keeps the last
 * attached activity in a static field for code without a fragment reference. It turns off state
 * saving for the hierarchy under each top-level child of a screen's view.
 */
package com.baidu.carlifevehicle.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.carlifevehicle.MainActivity;

/**
 * The base of the app's screens, which MainActivity shows one at a time.
 */
public class BaseFragment extends Fragment {
    private static MainActivity sMainActivity;

    protected MainActivity mActivity;
    protected Context mContext;
    protected ViewGroup mContentView;
    protected CarlifeFragmentManager mFragmentManager;

    public static MainActivity getMainActivity() {
        return sMainActivity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
        mContext = context;
        mFragmentManager = mActivity.getCarlifeFragmentManager();
        sMainActivity = mActivity;
    }

    /**
     * A screen is built anew from the stored settings each time it is shown, so the views of its
     * last showing keep no state to restore over the new ones.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup root = (ViewGroup) view;
        // Disabling saving from the parent also skips every descendant of each child.
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setSaveFromParentEnabled(false);
        }
    }

    /** Handles the back key; false leaves it to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
