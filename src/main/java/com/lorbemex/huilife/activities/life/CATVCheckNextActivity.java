/*
 * Activity laid out by activity_catv2_layout through xUtils, with its text views, pay button and
 * checkbox injected by id and onClick registered for two view ids. Beside the lifecycle methods it
 * declares request methods (createOrder, getFreeInfo) and a set of result methods: the success
 * ones take a FreeInfo, an OrderItem, a JSONObject or a message, and every failed one takes a
 * String message. The string fields accountNum, cop, orderId and transid, plus info, hold
 * per-screen state and start out null. The private btn_pay view is handed to other classes through
 * access$2.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FreeInfo;
import com.lorbemex.huilife.bean.OrderItem;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

@ContentView(R.layout.activity_catv2_layout)
public class CATVCheckNextActivity extends BaseActivity
{
  private static String TAG = CATVCheckNextActivity.class.getSimpleName();
  private String accountNum;
  @ViewInject(R.id.btn_pay)
  private Button btn_pay;
  private String cop;
  private FreeInfo info;
  private String orderId;

  @ViewInject(R.id.radio_btn_add)
  private CheckBox radio_btn_add;

  @ViewInject(R.id.tvDate)
  private TextView tvDate;

  @ViewInject(R.id.tvMoney)
  private TextView tvMoney;

  @ViewInject(R.id.tvName)
  private TextView tvName;

  @ViewInject(R.id.tvNum)
  private TextView tvNum;

  @ViewInject(R.id.tvUnit)
  private TextView tvUnit;

  @ViewInject(R.id.tv_agree)
  private TextView tv_agree;
  private String transid;

  // binds the native method bodies
  static
  {
    // Class initialization runs this once per class loader, before the first instance, so it
    // always precedes onCreate.
    fixHelper.fixfunc(new int[]{13012, 13013, 13014, 13015, 13016, 13017, 13018, 13019, 13020, 13021, 13022, 13023,
            13024, 13025, 13026, 13027});
  }

  /**
   * Returns btn_pay as it stands; null if view injection has not yet run.
   */
  static Button access$2(CATVCheckNextActivity activity)
  {
    return activity.btn_pay;
  }

  private native void createOrder(int amount);

  private native void getFreeInfo();

  public native void getFreeFailed(String msg);

  public native void getFreeSuccess(FreeInfo freeInfo);

  public native void getPaySuccess(String msg);

  /**
   * xUtils sends clicks on either listed id to this one method, so the view argument is what tells
   * the two buttons apart.
   */
  @OnClick({2131165420, 2131165418})
  public native void onClick(View view);

  protected native void onCreate(Bundle savedInstanceState);

  @Override
  public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

  @Override
  public native View onCreateView(String name, Context context, AttributeSet attrs);

  public native void requestConfirmPayFailed(String msg);

  public native void requestConfirmPaySuccess(JSONObject json);

  public native void requestCreatOrderFailed(String msg);

  public native void requestCreatOrderSuccess(OrderItem orderItem);

  public native void requestRequestPayFailed(String msg);

  public native void requestRequestPaySuccess(JSONObject json);
}
