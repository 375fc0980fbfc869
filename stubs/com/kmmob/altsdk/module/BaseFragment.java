package com.kmmob.altsdk.module;

import android.app.Activity;
import android.app.Fragment;

import com.kmmob.altsdk.until.ToastUtil;

/**
 * Stand-in for the maker's SDK base fragment: the initView/initData hooks, and the application
 * context that ToastUtil shows its toasts with.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ToastUtil.context = activity.getApplicationContext();
    }

    public void initView() {
    }

    public void initData() {
    }
}
