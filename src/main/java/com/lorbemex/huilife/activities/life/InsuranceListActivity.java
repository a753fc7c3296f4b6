/*
 * Insurance choice screen. It injects ten check images, a child layout, an agreement checkbox, a
 * sure button and a separate image_check, and it has a String field named insurance. onClickBtn is
 * the single xUtils click handler for the sure button, the introduction text and eleven layout
 * rows, while getChild takes a position. The bodies are native, so the fields and click routing
 * are what Java shows.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_insurance_list)
public class InsuranceListActivity extends BaseActivity {
    @ViewInject(value = R.id.tv_insurance_introduce)
    private TextView tv_insurance_introduce;
    @ViewInject(value = R.id.lay_child)
    private LinearLayout lay_child;
    /**
     * Ten check images named in steps of ten, image_check10 through image_check100, each injected
     * by its own resource id.
     */
    @ViewInject(value = R.id.image_check10)
    private ImageView image_check10;
    @ViewInject(value = R.id.image_check20)
    private ImageView image_check20;
    @ViewInject(value = R.id.image_check30)
    private ImageView image_check30;
    @ViewInject(value = R.id.image_check40)
    private ImageView image_check40;
    @ViewInject(value = R.id.image_check50)
    private ImageView image_check50;
    @ViewInject(value = R.id.image_check60)
    private ImageView image_check60;
    @ViewInject(value = R.id.image_check70)
    private ImageView image_check70;
    @ViewInject(value = R.id.image_check80)
    private ImageView image_check80;
    @ViewInject(value = R.id.image_check90)
    private ImageView image_check90;
    @ViewInject(value = R.id.image_check100)
    private ImageView image_check100;
    @ViewInject(value = R.id.box_agree)
    private CheckBox box_agree;
    @ViewInject(value = R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(value = R.id.image_check)
    private ImageView image_check;

    private String insurance;

    // Registers the native method bodies
    static {
        fixHelper.fixfunc(new int[]{13053, 13054, 13055, 13056, 13057, 13058, 13059});
    }

    /**
     * Lets package classes reach the private sure button; a null activity throws
     * NullPointerException.
     */
    static Button access$2(InsuranceListActivity activity) {
        return activity.btn_sure;
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    public native void setDefaultData();

    private native void getChild(int position);

    /**
     * Thirteen ids share this handler, so a new clickable row needs its id added here as well as
     * in the layout.
     */
    @OnClick({ R.id.btn_sure, R.id.lay_family, R.id.lay_insure,
            R.id.lay_health, R.id.lay_two, R.id.lay_doc_call,
            R.id.lay_apponit_doc, R.id.lay_medine_complain,
            R.id.lay_medican_safe, R.id.lay_zz, R.id.lay_50, R.id.lay_12,
            R.id.tv_insurance_introduce })
    public native void onClickBtn(View view);

}
