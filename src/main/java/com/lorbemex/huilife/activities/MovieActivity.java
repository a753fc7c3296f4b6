/*
 * Screen holding a ListView and a MovieAdapter, with a separate item-click listener class,
 * MovieActivity$1. Its onCreate, initView and inflater hooks are native.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.MovieAdapter;

public class MovieActivity extends BaseActivity{
    /**
     * Private, and this class defines no static bridges, so MovieActivity$1, a separate top-level
     * class, cannot read these fields directly.
     */
    private ListView listView;
    private MovieAdapter mAdapter;

    // binds the native method implementations
    static {
        fixHelper.fixfunc(new int[]{15099, 15100, 15101, 15102, 15103});
    }

    private native void initView();
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    public native View onCreateView(String name, Context context, AttributeSet attrs);
	@Override
    protected native void onCreate(Bundle savedInstanceState);

}
