/*
 * Coupon detail screen with an image carousel and a buy button. initView reads a CashTicketInfo
 * from the "item" extra, keeps its productId and writes its texts and three prices. onCreate then
 * creates CouponDetailPagerAdapter. When the ticket has picture URLs, setUrlsToImage builds one
 * ImageView per URL into gridList, then attaches the adapter and the CircleIndicator to the
 * ViewPager. The adapter reads gridList back through getGridList, so the list must exist before
 * the pager receives the adapter.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.customerview.RoundImageView;
import com.lorbemex.huilife.net.Contract;
import com.lorbemex.huilife.widget.CircleIndicator;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券详情
 * 
 */
@ContentView(R.layout.activity_coupon_detail)
public class CouponDetailActivity extends BaseActivity {
    /**
     * Built by setUrlsToImage and null until then. The pager adapter reads it for both the page
     * count and the pages themselves.
     */
    private List<ImageView> gridList;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    PagerAdapter pagerAdapter;
    @ViewInject(R.id.indicator)
    private CircleIndicator indicator;
    // 店铺头像
    @ViewInject(R.id.iv_shop_icon)
    private RoundImageView iv_shop_icon;
    // 店铺名称
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    // 活动简介
    @ViewInject(R.id.tv_activity_intro)
    private TextView tv_activity_intro;
    // 适合此卡的店铺
    @ViewInject(R.id.tv_match_shop)
    private TextView tv_match_shop;
    // 提货卡描述
    @ViewInject(R.id.tv_ticket_des)
    private TextView tv_ticket_des;
    // 适用范围
    @ViewInject(R.id.tv_ticket_validity)
    private TextView tv_ticket_validity;
    // 展示价格
    @ViewInject(R.id.tv_ticket_price)
    private TextView tv_ticket_price;
    // 虚拟价格
    @ViewInject(R.id.tv_showCashValue_price)
    private TextView tv_showCashValue_price;
    // 现钞价格
    @ViewInject(R.id.tv_current_price)
    private TextView tv_current_price;

    @ViewInject(R.id.rel_cashTicketPicUrls)
    private RelativeLayout rel_cashTicketPicUrls;

    @ViewInject(R.id.btn_purchase)
    private Button btn_purchase;

    @ViewInject(R.id.rl_body)
    private LinearLayout rl_body;

    private CashTicketInfo ticketInfo;

    /**
     * Set in initView from the ticket and sent with the purchase request.
     */
    public String productId;

    /** 购买请求的句柄 */
    private List<RequestHandle> mQR = new ArrayList<RequestHandle>();

    /**
     * Type code that click passes to qrPay for this purchase.
     */
    public static final int COUPON_TICKET = 1;

    private void initView() {

        // The "item" extra must hold a CashTicketInfo, because every later line dereferences it.
        ticketInfo = (CashTicketInfo) getIntent().getSerializableExtra("item");
        productId = ticketInfo.getProductId();

        tv_shop_name.setText(ticketInfo.getDescription());
        tv_ticket_des.setText(ticketInfo.getActivityDescription());

        // Prices are divided by 100 with integer division, so 2550 shows as ￥25. The original
        // price also gets the "（原价）" suffix.
        tv_ticket_price.setText("￥" + (ticketInfo.getMaxPrice() / 100));
        tv_showCashValue_price.setText("￥" + (ticketInfo.getPrice() / 100) + "（原价）");
        tv_current_price.setText("￥" + (ticketInfo.getCashValues() / 100));

    }

    List<ImageView> getGridList() {
        return gridList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Created before setUrlsToImage, which is where it gets attached. If getCashTicketPicUrls
        // is null, the pager is left without an adapter.
        pagerAdapter = new CouponDetailPagerAdapter(this);
        if (ticketInfo.getCashTicketPicUrls() != null) {
            setUrlsToImage(ticketInfo.getCashTicketPicUrls());
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public void setUrlsToImage(List<String> mPicUrls) {
        // A fresh list on every call, so repeated calls replace the pages instead of appending to
        // them.
        gridList = new ArrayList<ImageView>();
        if (mPicUrls != null) {

            for (String str : mPicUrls) {
                ImageView img = new ImageView(this);
                // ImageLoader fills each view asynchronously, so a page can appear blank until its
                // image arrives.
                ImageLoader.getInstance().displayImage(str, img);
                gridList.add(img);
            }
        }
        // Setting the adapter after the loop means getCount sees the full list. The indicator is
        // bound only after the pager has its adapter.
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @OnClick(R.id.btn_purchase)
    public void click(View v) {
        // Buys the product shown, using productId taken from the intent. The result comes back
        // through getPaySuccess or getPayFailed; mQR keeps the request.
        Contract.getInstance().qrPay(this, productId, COUPON_TICKET, 1, mQR);
    }

}
