/*
 * Base support-library fragment that inflates a subclass layout and manages an MVP presenter.
 * onCreate records the class name as the page name; onCreateView inflates without attaching to the
 * container, creates and attaches the presenter, passes the view to initView and only afterwards
 * stores the arguments bundle. onDestroy detaches the presenter, and the remaining callbacks only
 * log.
 */
package com.evrovan.harasssdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment<V extends MvpView, T extends MvpPresenter<V>> extends Fragment {
    private final String TAG = getClass().getSimpleName();
    protected T mPresenter;
    protected Bundle mBundle;
    private String mPageName;

    protected abstract int bindLayout();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract T createPresenter();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        String pageNameStr = this.getClass().getSimpleName();
        mPageName = pageNameStr;
        Log.d(TAG, "mPageName :" + mPageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(bindLayout(), container, false);
        Log.d(TAG, "view=" + view.getId());
        Log.d(TAG, "view=" + view.toString());

        // The presenter is attached before initView, so initView can use mPresenter; the subclass
        // must implement V for the unchecked cast.
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attach((V) this);
        initView(view, savedInstanceState);
        // mBundle is assigned after initView, so on a new instance initView sees it null and
        // should read getArguments instead.
        if (getArguments() != null) {
            mBundle = getArguments();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        log("------>onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        log("------>onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("------>onDestroy");
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void log(String msg) {
        Log.i(TAG, msg);
    }
}
