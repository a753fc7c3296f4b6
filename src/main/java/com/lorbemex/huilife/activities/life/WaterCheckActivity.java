/*
 * Query screen whose layout and widgets are injected by xUtils annotations, with every lifecycle
 * and result method implemented natively. Its listener classes read edNum, spr_tra_type and
 * tv_tips, and store num and cop, through the static access$N helpers. They can then start the
 * query with access$9, which calls the private getFreeInfo. The outcome comes back through
 * getFreeSuccess with a FreeInfo or through getFreeFailed with a message.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FreeInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_water1_layout)
public class WaterCheckActivity extends BaseActivity {
    private String gpsCity;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_tips)
    private TextView tv_tips;
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    @ViewInject(R.id.spr_tra_type)
    private Spinner spr_tra_type;
    @ViewInject(R.id.edNum)
    private EditText edNum;

    private ArrayAdapter<String> typeAdapter;
    private String num;
    private String cop;
    /**
     * Package-private and unassigned in Java, so listeners in the package can read it directly
     * once native code fills it.
     */
    List<String> yList;

    // Method bodies are bound natively.
    static {
        fixHelper.fixfunc(new int[]{14802, 14803, 14804, 14805, 14806, 14807, 14808, 14809, 14810});
    }

    // Accessors used by the listener classes.
    static EditText access$3(WaterCheckActivity activity) {
        return activity.edNum;
    }

    static Spinner access$5(WaterCheckActivity activity) {
        return activity.spr_tra_type;
    }

    static TextView access$2(WaterCheckActivity activity) {
        return activity.tv_tips;
    }

    /**
     * access$4 and access$6 store the num and cop values that access$7 and access$8 later read
     * back for the query.
     */
    static void access$4(WaterCheckActivity activity, String num) {
        activity.num = num;
    }

    static String access$7(WaterCheckActivity activity) {
        return activity.num;
    }

    static void access$6(WaterCheckActivity activity, String cop) {
        activity.cop = cop;
    }

    static String access$8(WaterCheckActivity activity) {
        return activity.cop;
    }

    /**
     * Lets a listener class trigger the private getFreeInfo, which it could not call directly.
     */
    static void access$9(WaterCheckActivity activity) {
        activity.getFreeInfo();
    }

    /**
     * Left empty because Android instantiates the activity itself; the setup happens in the native
     * onCreate.
     */
    public WaterCheckActivity() {
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    /**
     * Overridden so that results from activities started by this screen are handled natively.
     */
    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onResume();

    private native void getFreeInfo();

    @Override
    public native void getFreeSuccess(FreeInfo info);

    @Override
    public native void getFreeFailed(String msg);
}
