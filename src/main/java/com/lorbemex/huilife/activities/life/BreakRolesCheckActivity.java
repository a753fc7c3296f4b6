/*
 * Activity screen bound to layout activity_breakroles_query through xUtils annotations. Most of
 * its widgets are injected by view id, while four fields carry no annotation and must be assigned
 * in code. It overrides paired success and failure methods for vehicle checks, banner ads, rule
 * records and registration, and keeps the vehicle list, record list and adapter as state those
 * methods share. Companion classes named BreakRolesCheckActivity$N each hold a reference back to
 * one instance.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.BreakRulesAdapter;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.bean.Records;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_breakroles_query)
public class BreakRolesCheckActivity extends BaseActivity {
    /**
     * Log tag taken from the simple class name, giving "BreakRolesCheckActivity".
     */
    private static String TAG = BreakRolesCheckActivity.class.getSimpleName();

    static {
        // Runs once when the class is first initialized, before any instance exists, passing a
        // fixed list of ints to fixHelper.fixfunc; each companion class has its own block of the
        // same form.
        fixHelper.fixfunc(new int[]{3268, 3269, 3270, 3271, 3272, 3273, 3274, 3275, 3276, 3277, 3278, 3279, 3280, 3281,
                3282, 3283, 3284, 3285, 3286, 3287, 3288});
    }

    /**
     * Views below are bound by id from the content layout; they stay null until injection has run,
     * so no method may touch them earlier.
     */
    @ViewInject(R.id.iv_ads)
    private ImageView iv_ads;
    @ViewInject(R.id.tv_myCar)
    private TextView tv_myCar;
    @ViewInject(R.id.tv_payCost)
    private TextView tv_payCost;
    @ViewInject(R.id.v_line_myCar)
    private View v_line_myCar;
    @ViewInject(R.id.v_line_payCost)
    private View v_line_payCost;
    private TextView tvTotalMoney;
    private TextView tvTotalScore;
    private LinearLayout lay_lights;
    private CheckBox ckNotify;

    /**
     * Field name and id differ here: ll_myCar binds rlyHead, so search by id when changing the
     * layout.
     */
    @ViewInject(R.id.rlyHead)
    private RelativeLayout ll_myCar;
    @ViewInject(R.id.ll_adsRoot)
    private LinearLayout ll_adsRoot;
    @ViewInject(R.id.rel_payCost)
    private RelativeLayout rel_payCost;
    @ViewInject(R.id.imgIndicator)
    private ImageView imgIndicator;
    @ViewInject(R.id.rgCars)
    private RadioGroup rgCars;
    @ViewInject(R.id.imgAdd)
    private ImageView imgAdd;
    @ViewInject(R.id.scrollView)
    private HorizontalScrollView scrollView;
    @ViewInject(R.id.tv_close)
    private TextView tv_close;
    @ViewInject(R.id.bkListView)
    private ListView bkListView;
    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.ll_tab)
    private LinearLayout ll_tab;
    @ViewInject(R.id.btn_queryPayCost)
    private Button btn_queryPayCost;
    @ViewInject(R.id.edi_payCoseNo)
    private EditText edi_payCoseNo;

    /**
     * State shared across methods; the int and float fields start at 0 and the references at null
     * until assigned.
     */
    private int flag;
    private SharedPreferences preferences;
    /**
     * Same element type that checkVehicleSuccess receives and sortHomeList takes and returns.
     */
    private List<BreakRolsReqBean> carList;
    /**
     * Same element type that getBreakRulesSuccess receives as records.
     */
    private List<Records> recordList;
    private BreakRulesAdapter adapter;

    private float lastXposition;
    private int onPosition;
    private float spaceUnit;
    private float offset;
    private float mCurrentCheckedRadioLeft;
    @Override
    protected void onCreate(Bundle savedInstanceState){

    }

    private void getInfos(){

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * Returning null from this LayoutInflater factory hook means no view was created here, so the
     * inflater builds the view itself.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs){
return null;
    }
    /**
     * The four-argument form also gets the parent; Activity's own version of it handles fragment
     * tags, which this override does not pass on to.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs){
        return null;
    }

    @Override
    public void onResume(){

    }

    @Override
    public void checkVehicleSuccess(List<BreakRolsReqBean> cars){

    }

    @Override
    public void checkVehicleFailed(String msg){

    }

    private void getBanner(){

    }

    @Override
    public void getBannerSuccess(List<AdsInfo> ads){

    }

    @Override
    public void getBannerFailed(String msg){

    }

    private void setAds(String ads){

    }

    private void getBreakRuleList(BreakRolsReqBean car){

    }

    @Override
    public void getBreakRulesSuccess(String msg, List<Records> records){

    }

    private void notice(){

    }

    @Override
    public void registerFailed(String msg){

    }

    private void updateTypes(){

    }

    public List<BreakRolsReqBean> sortHomeList(List<BreakRolsReqBean> list){
        return  null;
    }

    private void initHeaderLayout(){

    }

    private void scrollToChild(int position){

    }
}
