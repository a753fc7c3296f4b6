/*
 * Activity with three text buttons and a FrameLayout container, injected by xUtils from
 * activity_communication, and with onBtnClick registered for three view ids. Three private change
 * methods sit beside three getters that return IntegralFragment, PhoneChargeFragment and
 * TariffeFragment, and a FragmentTransaction is kept in a field. isYNPhone carries @Subcriber, so
 * the simple EventBus can deliver IsYunNanPhone events to it once this object is registered;
 * openAttentionDialog takes a message string.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.IsYunNanPhone;
import com.lorbemex.huilife.fragment.communication.IntegralFragment;
import com.lorbemex.huilife.fragment.communication.PhoneChargeFragment;
import com.lorbemex.huilife.fragment.communication.TariffeFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.Subcriber;

@ContentView(R.layout.activity_communication)
public class Communication extends BaseActivity
{

  @ViewInject(R.id.btn_integral)
  private TextView btn_integral;

  @ViewInject(R.id.btn_phoneCharge)
  private TextView btn_phoneCharge;

  @ViewInject(R.id.btn_tariffer)
  private TextView btn_tariffer;
  /**
   * A FragmentTransaction can be committed only once, so a transaction stored here cannot serve a
   * second commit; a new one is needed each time.
   */
  private FragmentTransaction ft;

  @ViewInject(R.id.ll_content)
  private FrameLayout ll_content;

  @ViewInject(R.id.tv_city)
  private TextView tv_city;

  // binds the native method bodies
  static
  {
    fixHelper.fixfunc(new int[]{18133, 18134, 18135, 18136, 18137, 18138, 18139, 18140, 18141, 18142, 18143, 18144,
            18145, 18146});
  }

  private native void changeIntegral();

  private native void changePhoneCharge();

  private native void changeTariffe();

  private native IntegralFragment getIntegralFragment();

  private native PhoneChargeFragment getPhoneChargeFragment();

  private native TariffeFragment getTariffeFragment();

  private native void notice();

  /**
   * Receives IsYunNanPhone events only while this activity is registered with the EventBus.
   */
  @Subcriber
  public native void isYNPhone(IsYunNanPhone isYunNanPhone);

  /**
   * One method for all three listed ids; the view argument tells which button was pressed.
   */
  @OnClick({2131165440, 2131165441, 2131165442})
  public native void onBtnClick(View view);

  protected native void onCreate(Bundle savedInstanceState);

  @Override
  public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

  @Override
  public native View onCreateView(String name, Context context, AttributeSet attrs);

  public native void openAttentionDialog(String msg);
}
