/*
 * Activity whose screen comes from xUtils annotations: @ContentView selects activity_catv1_layout
 * and each @ViewInject field receives the view with the given id, so those fields stay null until
 * injection runs. The static block calls fixHelper.fixfunc when the class is first initialized,
 * which by JVM rules happens before any instance exists and so before onCreate. Other classes in
 * the package read the private edNum and tv_co views only through the static access$2 and access$3
 * helpers.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_catv1_layout)
public class CATVCheckActivity extends BaseActivity {

    /**
     * Simple class name, kept for use as a log tag.
     */
    private static String TAG = CATVCheckActivity.class.getSimpleName();
    @ViewInject(R.id.btnNext)
    private Button btnNext;  //下一步
    @ViewInject(R.id.ed_address)
    private EditText ed_address;  //地址
    @ViewInject(R.id.edNum)
    private EditText edNum;   //电视号码
    @ViewInject(R.id.tv_city)
    private TextView tv_city;  //定位城市
    @ViewInject(R.id.tv_co)
    private TextView tv_co;    //户名
    private String gpsCity;
    List<String> yList;

    // binds the native method bodies
    static {
        fixHelper.fixfunc(new int[]{8449, 8450, 8451, 8452, 8453, 8454});
    }

    /**
     * Static accessor that returns the private edNum field as it stands, so it yields null if
     * called before view injection.
     */
    static EditText access$2(CATVCheckActivity activity) {
        return activity.edNum;
    }

    static TextView access$3(CATVCheckActivity activity) {
        return activity.tv_co;
    }

    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    @Override
    public native void onResume();

}
