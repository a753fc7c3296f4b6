/*
 * Caches the host activity at onCreate, both as a Context and cast to BaseActivity, for
 * subclasses.
 */
package com.cmic.numberportable.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cmic.numberportable.activity.BaseActivity;

public class BaseFragment extends Fragment {
	protected Context mContext = null;
	protected BaseActivity mActivity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mContext = this.getActivity(); // 获取Activity的Context
		// Both fields stay null before onCreate. The cast throws ClassCastException if the host is
		// not a BaseActivity.
		mActivity = (BaseActivity) this.getActivity();  // 获取Activity
	}
}
