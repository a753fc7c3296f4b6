/*
 * Screen whose layout and widget fields come from xUtils annotations: @ContentView names the
 * layout and each @ViewInject field names the id of one view in it. Every behavioural method,
 * including onCreate, is native, so the Java code holds only state and static access$N helpers.
 * The separate listener classes reach the activity through their this$0 field and use these
 * helpers to read widgets and to read or write the plate parts type, numHead, numTail and
 * numLast4. Among the Java members, only these helpers touch the private fields; carnumber, flag,
 * carList, preferences and both adapters are assigned by no Java method here.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.util.EditTextUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_tra_violation)
public class TraViolationActivity extends BaseActivity {

	/**
	 * The tag is static and is returned by access$6, so the listener classes can log under the
	 * same name as the activity.
	 */
	private static String TAG = TraViolationActivity.class.getSimpleName();
	@ViewInject(R.id.tv_myCar)
	private TextView tv_myCar;
	@ViewInject(R.id.tv_payCost)
	private TextView tv_payCost;
	@ViewInject(R.id.image_help)
	private ImageView image_help;
	@ViewInject(R.id.v_line_myCar)
	private View v_line_myCar;
	@ViewInject(R.id.v_line_payCost)
	private View v_line_payCost;
	@ViewInject(R.id.ll_myCar)
	private LinearLayout ll_myCar;
	@ViewInject(R.id.rel_payCost)
	private RelativeLayout rel_payCost;
	@ViewInject(R.id.btn_queryPayCost)
	private Button btn_queryPayCost;
	@ViewInject(R.id.spr_tra_num)
	private Spinner spr_tra_num;
	@ViewInject(R.id.spr_tra_type)
	private Spinner spr_tra_type;
	@ViewInject(R.id.iv_ads)
	private ImageView iv_ads;

	@ViewInject(R.id.et_tra_last_four)
	private EditText et_tra_last_four;
	@ViewInject(R.id.edi_payCoseNo)
	private EditText edi_payCoseNo;
	/**
	 * Declared as EditTextUtils rather than EditText, so the view with this id must be of that
	 * type for injection to assign it.
	 */
	@ViewInject(R.id.et_tra_number)
	private EditTextUtils et_tra_number;
	@ViewInject(R.id.tv_close)
	private TextView tv_close;
	@ViewInject(R.id.ll_tab)
	private LinearLayout ll_tab;
	@ViewInject(R.id.btn_tra_next)
	private Button btn_tra_next;
	@ViewInject(R.id.ll_adsRoot)
	private LinearLayout ll_adsRoot;

	private ArrayAdapter<String> carNumberAdapter;
	private ArrayAdapter<String> carTypeAdapter;
	private SharedPreferences preferences;
	/**
	 * Only the native methods can set this field, because no Java method in the class assigns it.
	 */
	private int carnumber;
	private String type;
	private String numHead;
	private String numTail;
	private String numLast4;
	/**
	 * Read from outside the class only through access$20; the class has no Java setter for it.
	 */
	private int flag;
	private List<BreakRolsReqBean> carList;

	// Method bodies are bound natively.
	static {
		// Runs once, when the class is initialized, so it comes before onCreate or any other
		// native method can run on an instance.
		fixHelper.fixfunc(new int[]{18074, 18075, 18076, 18077, 18078, 18079, 18080, 18081, 18082, 18083, 18084, 18085,
				18086, 18087, 18088, 18089, 18090});
	}

	// Accessors used by the listener classes.
	static String access$6() {
		return TAG;
	}

	static Spinner access$7(TraViolationActivity activity) {
		return activity.spr_tra_type;
	}

	static Spinner access$9(TraViolationActivity activity) {
		return activity.spr_tra_num;
	}

	static EditTextUtils access$11(TraViolationActivity activity) {
		return activity.et_tra_number;
	}

	static EditText access$13(TraViolationActivity activity) {
		return activity.et_tra_last_four;
	}

	static RelativeLayout access$5(TraViolationActivity activity) {
		return activity.rel_payCost;
	}

	static LinearLayout access$3(TraViolationActivity activity) {
		return activity.ll_myCar;
	}

	static View access$2(TraViolationActivity activity) {
		return activity.v_line_myCar;
	}

	static View access$4(TraViolationActivity activity) {
		return activity.v_line_payCost;
	}

	static LinearLayout access$21(TraViolationActivity activity) {
		return activity.ll_adsRoot;
	}

	/**
	 * The setters access$10, access$12, access$14 and access$8 pair with the getters access$16,
	 * access$17, access$18 and access$15, so listeners write and read the same plate fields.
	 */
	static void access$10(TraViolationActivity activity, String numHead) {
		activity.numHead = numHead;
	}

	static void access$12(TraViolationActivity activity, String numTail) {
		activity.numTail = numTail;
	}

	static void access$14(TraViolationActivity activity, String numLast4) {
		activity.numLast4 = numLast4;
	}

	static String access$15(TraViolationActivity activity) {
		return activity.type;
	}

	static String access$16(TraViolationActivity activity) {
		return activity.numHead;
	}

	static String access$17(TraViolationActivity activity) {
		return activity.numTail;
	}

	static String access$18(TraViolationActivity activity) {
		return activity.numLast4;
	}

	static void access$8(TraViolationActivity activity, String type) {
		activity.type = type;
	}

	static int access$20(TraViolationActivity activity) {
		return activity.flag;
	}

	/**
	 * Returns a raw List, so callers receive the BreakRolsReqBean elements typed only as Object
	 * unless they cast.
	 */
	static List access$19(TraViolationActivity activity) {
		return activity.carList;
	}

	/**
	 * Android creates activities through the no-argument constructor, so all setup is left to the
	 * native onCreate.
	 */
	public TraViolationActivity() {
	}

	private native String carTypeConvert(String type);

	/**
	 * The generic parameter restricts callers to passing BreakRolesCheckActivity.class.
	 */
	private native void clearActivity(Class<BreakRolesCheckActivity> activityClass);

	private native void getBanner();

	private native void initData();

	private native void notice();

	private native void setAds(String url);

	public native void VehicletoCreate();

	/**
	 * The create, banner and other callbacks below override BaseActivity methods in success and
	 * failure pairs; each failure variant receives only a message string.
	 */
	@Override
	public native void createVehicleFailed(String msg);

	@Override
	public native void createVehicleSuccess(String result);

	@Override
	public native boolean dispatchKeyEvent(KeyEvent event);

	@Override
	public native void getBannerFailed(String msg);

	@Override
	public native void getBannerSuccess(List<AdsInfo> ads);

	protected native void initMyTitle(String Midtitle, String Lefttitle);

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	/**
	 * Both onCreateView overloads are overridden, so view creation goes to native code for the
	 * parent-aware and parentless forms alike.
	 */
	@Override
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

}
