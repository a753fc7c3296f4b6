package com.evrerel.universalapp.base.view;

import android.support.v4.app.Fragment;

/**
 * 本模块 Fragment 的基类
 */
public class BaseFragment extends Fragment {

    /**
     * 处理返回键，已处理返回 true；默认不处理
     */
    public boolean onBackPress() {
        return false;
    }
}
