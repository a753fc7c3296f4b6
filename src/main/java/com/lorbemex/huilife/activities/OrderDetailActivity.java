/*
 * Order detail screen. launchActivity packs an OrderItem into the Intent extras under ORDER_ITEM
 * and starts the screen. The class holds TextView and ImageView fields for goods, payment,
 * address, invoice, order id, time and express details, plus a service phone row. Because the key
 * constant is private, other classes must go through launchActivity or repeat the literal key to
 * build a matching Intent.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.OrderItem;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Extras key for the order; reading the Bundle with any other string returns null instead of
     * the item.
     */
    private static final String ORDER_ITEM = "orderItem";


    private OrderItem orderItem;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_pay;

    private TextView goodsNameTV;
    private TextView goodsColorTV;
    private TextView goodsSizeTV;
    private TextView totalPayAmountTV;
    private TextView addressNameTV;
    private TextView receiverInfoTV;
    private TextView tv_payStyle;
    private TextView tv_invoiceSubject;
    private TextView tv_orderId;
    private TextView tv_orderTime;
    private ImageView goodsPicIV;
    private TextView tv_payStatus;
    private TextView tv_expressInfo;
    private TextView goods_buy_detail;
    private LinearLayout ll_serviceTel;

    // binds the native method implementations
    static {
        fixHelper.fixfunc(new int[]{2158, 2159, 2160, 2161, 2162});
    }

  /**
   * Builds an explicit Intent for this activity, stores orderItem as a Serializable in a Bundle
   * under ORDER_ITEM, copies that Bundle into the Intent's extras and starts it from cxt; a null
   * orderItem is stored as null, not rejected.
   */
  public static void launchActivity(Context cxt, OrderItem orderItem) {
        Intent intent = new Intent(cxt, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_ITEM, orderItem);
        intent.putExtras(bundle);
        cxt.startActivity(intent);
        }
  /**
   * The activity is itself a click listener; OrderDetailActivity$1 is another listener with its
   * own onClick.
   */
  public native void onClick(View View);
  public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
  public native View onCreateView(String name, Context context, AttributeSet attrs);
    @Override
    protected native void onCreate(Bundle savedInstanceState);

}
