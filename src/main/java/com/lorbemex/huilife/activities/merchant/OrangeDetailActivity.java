/*
 * Product detail screen for one item sold in three grades. It loads a fixed description page into
 * a WebView and keeps a single ShopItem that the grade images fill with id, price and name while
 * they swap their drawables. The pay button sends that item to GoodsPayActivity, the phone control
 * opens the dialer, and the guarantee link opens BannerActivity. Page views and clicks are
 * reported through WTDataCollectorUtils.
 */
package com.lorbemex.huilife.activities.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.ShopItem;
import com.lorbemex.huilife.util.SharedPreferencesUtils;
import com.lorbemex.huilife.util.StringUtils;
import com.lorbemex.huilife.util.ToastUtil;
import com.lorbemex.huilife.util.WTDataCollectorUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OrangeDetailActivity extends BaseActivity {
    protected final static String TAG = OrangeDetailActivity.class.getSimpleName();
    protected BitmapUtils bitmapUtils;
    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_good)
    private TextView tv_good;
    @ViewInject(R.id.tv_good_pay)
    private TextView tv_good_pay;
    @ViewInject(R.id.tv_goods_tel)
    private TextView tv_goods_tel;
    @ViewInject(R.id.wv_goods_detail)
    private WebView wv_goods_detail;
    @ViewInject(R.id.iv_yiji)
    private ImageView iv_yiji;
    @ViewInject(R.id.iv_youji)
    private ImageView iv_youji;
    @ViewInject(R.id.iv_teji)
    private ImageView iv_teji;
    @ViewInject(R.id.iv_goods_image)
    private ImageView iv_goods_image;


    private ShopItem goods;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No @ContentView annotation is used here, so the layout has to be set before
        // ViewUtils.inject looks up the annotated views.
        setContentView(R.layout.activity_orange_detail);
        ViewUtils.inject(this);
        bitmapUtils = new BitmapUtils(this);
        super.initTitle("", "商品详情");
        WTDataCollectorUtils.pagephoneDataCollector(SharedPreferencesUtils.getStringPreferences("user", "uid"), "桔子详情页");
        tv_smalltitle.setVisibility(View.VISIBLE);
        // This one item holds the shopper's choice; only the grade clicks below change it, and the
        // pay button reads it.
        goods = new ShopItem();
        WTDataCollectorUtils.workLDataCollector(goods.getProductId(), "21");
        // TEXT_AUTOSIZING exists only from API 19 (KITKAT), which is why @SuppressLint is on this
        // method; older devices use NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_goods_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wv_goods_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        loadGoodsDetail("79243921");
    }

    private void loadGoodsDetail(String goodsId) {
        // Cached content is preferred here, so the description can show from the cache without the
        // network.
        wv_goods_detail.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_goods_detail.loadUrl("http://mall.12580.com//item/getRemark.chtml?pictureSize=640&saleId=79243921");
    }

    @OnClick({R.id.tv_good_pay, R.id.tv_goods_tel, R.id.tv_good, R.id.iv_teji, R.id.iv_youji, R.id.iv_yiji})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_good_pay:
                // If StringUtils.isEmpty reports no product id, a short toast asks for a choice
                // and nothing else happens. Otherwise event code "22" is recorded and the whole
                // goods object is passed as the "goods" extra, along with an int "image" extra.
                if (StringUtils.isEmpty(goods.getProductId())) {
                    ToastUtil.showShortToast("请选择一种");
                } else {
                    WTDataCollectorUtils.workLDataCollector(goods.getProductId(), "22");
                    Intent in = new Intent(OrangeDetailActivity.this, GoodsPayActivity.class);
                    in.putExtra("goods", goods);
                    in.putExtra("image", 112);
                    startActivity(in);
                }
                break;
            case R.id.tv_goods_tel:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:55500100");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.tv_good:
                WTDataCollectorUtils.pageDataCollector("桔子详情页", "三方商品服务保障");
                // BannerActivity loads the "url" extra and uses the "ticket" text as its small
                // title and analytics page name.
                Intent in = new Intent(OrangeDetailActivity.this, BannerActivity.class);
                in.putExtra("url", "http://203.0.113.10:8081/erkuai/h5/gzsm/zpbz.html");
                in.putExtra("ticket", "三方商品服务保障");
                startActivity(in);
                break;
            // Each grade case sets the price text and the item fields, and it swaps the drawables
            // so the tapped image gets its plain drawable while the other two get their "2"
            // variants.
            case R.id.iv_yiji:
                goods.setProductId("1111");
                goods.setCurrentPrice("128");
                tv_price.setText("￥ 128.0");
                iv_yiji.setImageResource(R.drawable.m);
                iv_youji.setImageResource(R.drawable.l2);
                iv_teji.setImageResource(R.drawable.xl2);
                break;
            case R.id.iv_youji:
                goods.setProductId("2222");
                tv_price.setText("￥ 148.0");
                iv_yiji.setImageResource(R.drawable.m2);
                iv_youji.setImageResource(R.drawable.l);
                iv_teji.setImageResource(R.drawable.xl2);
                // This overwrites the id set at the top of this case, so after the tap
                // getProductId returns "79243371", not "2222"; the iv_teji case does the same.
                goods.setProductId("79243371");
                goods.setCurrentPrice("148.0");
                goods.setName("褚橙L优级");
                break;
            case R.id.iv_teji:
                goods.setProductId("3333");
                tv_price.setText("￥ 168.0");
                iv_yiji.setImageResource(R.drawable.m2);
                iv_youji.setImageResource(R.drawable.l2);
                iv_teji.setImageResource(R.drawable.xl);
                goods.setProductId("79243921");
                goods.setCurrentPrice("168.0");
                goods.setName("褚橙XL特级");
                break;
        }
    }

}
