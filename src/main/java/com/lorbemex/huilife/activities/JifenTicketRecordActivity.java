/*
 * Activity with a back image, a title and an ExpandableListView. Its data is held in a one-level
 * group array and a two-level buddy array, and it can act as its own click listener.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;

public class JifenTicketRecordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private ExpandableListView expandablelistview;
    private String[] group;
    /**
     * An array of arrays, so each row may hold a different number of strings.
     */
    private String[][] buddy;
    // Method bodies are bound at runtime by fixHelper.
    static {
        fixHelper.fixfunc(new int[]{3304, 3305, 3306, 3307, 3308, 3309});
    }

    
    /**
     * Starts this activity with no extras. cxt must be non-null, and an Activity context avoids
     * needing FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchActivity(Context cxt) {
        Intent intent = new Intent(cxt, JifenTicketRecordActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);
    
    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    
    private native void initView();

    @Override
    public native void onClick(View view);
}
