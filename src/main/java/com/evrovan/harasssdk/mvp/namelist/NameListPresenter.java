/*
 * Holds the context from construction and the view passed to attach, which detach clears. submit
 * and start do no work.
 */
package com.evrovan.harasssdk.mvp.namelist;

import android.content.Context;

import com.evrovan.harasssdk.base.MvpView;

public class NameListPresenter implements NameListContact.Presenter {
    private String TAG = NameListPresenter.class.getSimpleName();
    private NameListContact.View mView;
    private final Context mContext;

    public NameListPresenter(Context context) {
        this.mContext = context;

    }

    @Override
    public void attach(MvpView view) {
        // Throws ClassCastException if the view does not implement NameListContact.View.
        mView = (NameListContact.View) view;

    }

    @Override
    public void detach() {
        mView = null;
    }


    @Override
    public void submit() {

    }


    public void start() {

    }
}
