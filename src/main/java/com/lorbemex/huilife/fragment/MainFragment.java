package com.lorbemex.huilife.fragment;

import com.lorbemex.huilife.fragment.base.BaseFragment;

/**
 * 主界面的"首页"页. 主界面 (MainAcitivity) 只用到它的类型; 页面的内容由加固包绑定的方法给出, 这里没有.
 */
public class MainFragment extends BaseFragment {
}
