package com.baidu.carlifevehicle.fragment;

import android.app.Fragment;
import android.content.Context;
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

    /** Handles the back key; false leaves it to the activity. */
    public boolean onBackPressed() {
        return false;
    }
}
