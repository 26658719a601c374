/*
 * Shows the home screen. A single instance, kept in a static field, is reused after every replace,
 * and its view is rebuilt each time it is shown. Its two buttons open the settings screen and the
 * key screen through the shared fragment manager.
 */
package com.baidu.carlifevehicle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.util.LogUtil;

/**
 * The home screen, which opens the settings screen and the key screen.
 */
public class MainFragment extends BaseFragment {
    private static final String TAG = "MainFragment";
    private static MainFragment mainFragment;

    public static MainFragment getInstance() {
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        return mainFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d(TAG, "onCreateView");
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the fragment manager attaches the returned view to the container.
        mContentView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.frag_main, null);
        mContentView.findViewById(R.id.main_btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.showFragment(SettingFragment.getInstance());
            }
        });
        mContentView.findViewById(R.id.main_btn_fk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.showFragment(ButtonFragment.getInstance());
            }
        });
        return mContentView;
    }
}
