/*
 * Coupon detail screen. onCreate reads a MyCashTicket from the "myTicket" extra and writes its
 * counts, description and price gap into the injected views. It then makes the body layout open
 * the transfer screen through CashvoucherDetailClickListener, which uses getMyCashTicket to pass
 * the same ticket on.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.MyCashTicket;
import com.lorbemex.huilife.customerview.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 券详情
 * 
 */
@ContentView(R.layout.activity_cashvoucher_detail)
public class CashvoucherDetailActivity extends BaseActivity {

    // 店铺头像
    @ViewInject(R.id.iv_shop_icon)
    private RoundImageView iv_shop_icon;
    // 券名称
    @ViewInject(R.id.tv_ticket_des)
    private TextView tv_ticket_des;
    // 券描述隐藏 1
    @ViewInject(R.id.tv_appdesc)
    private TextView tv_appdesc;
    // 店铺名称
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    // 券内容描述
    @ViewInject(R.id.tv_description)
    private TextView tv_description;
    // 二维码展示
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    // 串码number
    @ViewInject(R.id.num)
    private TextView num;
    // 限……
    @ViewInject(R.id.en)
    private TextView en;
    @ViewInject(R.id.tv_ku)
    private TextView tv_ku;
    // 展示当天
    @ViewInject(R.id.tv_current_day)
    private TextView tv_current_day;
    // 券有效期
    @ViewInject(R.id.tv_ticket_validity)
    private TextView tv_ticket_validity;
    // 券剩下的价格标识
    @ViewInject(R.id.tv_ticket_price)
    private TextView tv_ticket_price;

    @ViewInject(R.id.lay_body)
    private RelativeLayout lay_body;

    private MyCashTicket myCashTicket;

    BitmapUtils bitmapUtils;

    /**
     * Must run after myCashTicket has been read from the intent, because every line here
     * dereferences it.
     */
    private void initView() {
        // num and en show the count as a pair: nowCount 3 and totalCount 10 display as "3" and
        // "/10".
        en.setText("/" + myCashTicket.getTotalCount());
        num.setText(myCashTicket.getNowCount() + "");
        tv_ticket_des.setText(myCashTicket.getDescription());
        // The subtraction runs before the string concatenation, so a price of 50 and a sale price
        // of 30 display as "20".
        tv_ticket_price.setText(myCashTicket.getPrice() - myCashTicket.getSalePrice() + "");
    }

    MyCashTicket getMyCashTicket() {
        return myCashTicket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and the body listener, because both use it.
        myCashTicket = (MyCashTicket) getIntent().getSerializableExtra("myTicket");
        initView();
        lay_body.setOnClickListener(new CashvoucherDetailClickListener(this));

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }
}
