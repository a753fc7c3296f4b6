/*
 * Activity extending HttpBaseActivity that hosts the wv_charge WebView with a progress bar and a
 * title view, all injected by xUtils from activity_charge. Other classes reach its private parts
 * only through the static access$ helpers: access$3 turns a URL into a PayResultBean through
 * parseUrlToPayResultBean, and access$4 hands such a bean to forwardPageByType, so a caller can
 * parse a URL and then route on the result. Result methods take a BusTicketOrder or a list of
 * OrderItem on success and a String message on failure.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.HttpBaseActivity;
import com.lorbemex.huilife.bean.BusTicketOrder;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.bean.PayResultBean;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@ContentView(R.layout.activity_charge)
public class ChargeActivity extends HttpBaseActivity
{
  private String bannerUrl;

  @ViewInject(R.id.pb_webview)
  private ProgressBar pb_web;

  @ViewInject(R.id.tv_city)
  private TextView tv_city;

  @ViewInject(R.id.wv_charge)
  private WebView wv_charge;

  // binds the native method bodies
  static
  {
    fixHelper.fixfunc(new int[]{8210, 8211, 8212, 8213, 8214, 8215, 8216, 8217, 8218, 8219, 8220, 8221, 8222, 8223});
  }

  /**
   * Returns the injected WebView; null if called before view injection.
   */
  static WebView access$6(ChargeActivity activity)
  {
    return activity.wv_charge;
  }

  static ProgressBar access$5(ChargeActivity activity)
  {
    return activity.pb_web;
  }

  static TextView access$2(ChargeActivity activity)
  {
    return activity.tv_city;
  }

  static void access$4(ChargeActivity activity, PayResultBean bean)
  {
    activity.forwardPageByType(bean);
  }

  /**
   * Static wrapper so code outside the class can call the private parser; the bean it returns
   * comes straight from parseUrlToPayResultBean.
   */
  static PayResultBean access$3(ChargeActivity activity, String url)
  {
    return activity.parseUrlToPayResultBean(url);
  }

  private native void forwardPageByType(PayResultBean bean);

  private native PayResultBean parseUrlToPayResultBean(String url);

  private native void queryBusTicketOrderById(String orderId);

  private native void queryGoodsOrderById(String orderId);

  public native void detailByOrderIdFailed(String msg);

  public native void detailByOrderIdSuccess(BusTicketOrder order);

  public native void getOrderListFailed(String msg);

  public native void getOrderListSuccess(String msg, List<OrderItem> orderItems);

  public native void initTitle(String title, String subtitle);

  protected native void onCreate(Bundle savedInstanceState);

  @Override
  public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

  @Override
  public native View onCreateView(String name, Context context, AttributeSet attrs);

  /**
   * Per Activity, returning true consumes the key event; false lets default handling, such as Back
   * finishing the activity, go ahead.
   */
  public native boolean onKeyDown(int keyCode, KeyEvent event);
}
