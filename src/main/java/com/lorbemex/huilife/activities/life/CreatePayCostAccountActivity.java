/*
 * Activity, laid out from activity_create_pay_cost_account, whose text views, spinner, door-number
 * field, buttons and layouts are injected by xUtils. It runs three request steps, familyQuery,
 * boundCreate and updateBound(flag), each paired with a success and a failed method. Because those
 * six result methods carry @Override, a supertype must declare them, so renaming them or changing
 * their parameters breaks compilation. State between the steps lives in the billType, payItem,
 * boundInfo, payCompanys, familyId and boundId fields, and in the two boolean flags.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BoundCreateRes;
import com.lorbemex.huilife.bean.BoundInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.PayCompany;
import com.lorbemex.huilife.bean.PayItem;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.activity_create_pay_cost_account)
public class CreatePayCostAccountActivity extends BaseActivity {

    @ViewInject(R.id.tv_family)
    private TextView tv_family;

    @ViewInject(R.id.spr_tra_type)
    private Spinner spr_tra_type;

    @ViewInject(R.id.edi_doorNo)
    private EditText edi_doorNo;

    @ViewInject(R.id.tv_pay_cost_unit)
    private TextView tv_pay_cost_unit;

    @ViewInject(R.id.btn_next)
    private Button btn_next;


    @ViewInject(R.id.tv_smalltitle)
    private TextView tv_smalltitle;

    @ViewInject(R.id.iv_xiala)
    private ImageView iv_xiala;

    @ViewInject(R.id.lay_back)
    private RelativeLayout lay_back;  //返回

    @ViewInject(R.id.tv_city)
    private TextView tv_city;  //城市名称

    @ViewInject(R.id.ll_other_sel)
    private LinearLayout ll_other_sel;

    @ViewInject(R.id.ll_water_sel)
    private LinearLayout ll_water_sel;

    /**
     * Object and string fields start out null until a step assigns them, so code that reads them
     * must cope with null.
     */
    private String billType;
    private PayItem payItem;
    private BoundInfo boundInfo;
    private List<PayCompany> payCompanys;


    /**
     * Both flags default to false until set, so a fresh instance behaves as if neither edit nor
     * bound-family mode applies.
     */
    private boolean isFamilyEdi;
    private String familyId;
    private String boundId;
    private boolean isBoundFamily;

    // binds the native method bodies
    static {
        fixHelper.fixfunc(new int[]{14370, 14371, 14372, 14373, 14374, 14375, 14376, 14377, 14378, 14379, 14380, 14381,
                14382, 14383, 14384, 14385, 14386, 14387});
    }

    /**
     * 查询缴费户名
     */
    public native void familyQuery();

    /**
     * Gets the List of FamilyInfo on success; the failed counterpart below gets only a message.
     */
    @Override
    public native void familyQuerySuccess(List<FamilyInfo> familyInfos);

    @Override
    public native void familyQueryFailed(String msg);
    /**
     * Clicks on any of the three listed ids arrive here, and the view argument tells them apart.
     */
    @OnClick({2131165471, 2131165478, 2131165369})
    public native void onBtnClick(View v);
    public native void boundCreate();

    /**
     * The create result comes back as a BoundCreateRes, unlike the list that updateBoundSuccess
     * receives.
     */
    @Override
    public native void boundCreateSuccess(BoundCreateRes res);

    @Override
    public native void boundCreateFailed(String msg);

    public native void backByIsBoundFamily();
    public native void setDefault();

    private native void updateBound(String flag);

    @Override
    public native void updateBoundSuccess(List<BoundInfo> boundInfos);

    @Override
    public native void updateBoundFailed(String msg);


    protected native void onCreate(Bundle savedInstanceState);
    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    /**
     * Receives results from activities started for a result; requestCode tells which start call it
     * answers, and data may be null.
     */
    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Overriding onBackPressed replaces the default finish on Back; the screen closes only if this
     * override calls super or finish itself.
     */
    @Override
    public native void onBackPressed();

}
