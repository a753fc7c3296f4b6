/*
 * Car-wash booking screen that lists five sample shops and opens a dropdown filter popup. onCreate
 * sets the layout, injects the annotated views, records the screen size and builds the list. A tap
 * on a trigger view calls showPopupWindow, which stores the popup's idx in a field, fills a
 * SubAdapter with district names and attaches CarDetailItemClickListener. That listener reads idx
 * and the adapter back through getIdx and getAdapter, then writes the chosen entry into the header
 * text view that setHeadText selects.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.ShopAdapter;
import com.lorbemex.huilife.adapter.SubAdapter;
import com.lorbemex.huilife.bean.MatchShopInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车预约
 * 
 * 
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    @ViewInject(R.id.tv_washcar_buy)
    private TextView tv_washcar_buy;

    @ViewInject(R.id.lv_washcar_list)
    private ListView lv_washcar_list;

    // popuwindow
    private TextView tv_all;
    private TextView tv_hot;
    private TextView tv_price;
    private RelativeLayout lay_all;
    private RelativeLayout lay_hot;
    private RelativeLayout lay_price;
    /**
     * Replaced on every showPopupWindow call, so getAdapter returns the list of the most recent
     * popup.
     */
    private SubAdapter adapter;
    private ShopAdapter washingCarAdapter;
    /**
     * Set once by initScreenWidth in onCreate. The popup's size is derived from these two values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by each showPopupWindow call and read by the item listener to choose the header: 1 is
     * all, 2 is hot, 3 is price. Any other value changes no header.
     */
    private int idx;
    private LinearLayout lv1_layout;
    private ListView lv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // ViewUtils.inject must come after setContentView so that the ViewInject fields find their
        // views in the inflated layout; initView uses them next.
        ViewUtils.inject(this); // 注入view和事件
        // Runs before any popup can be shown, because showPopupWindow sizes the window from these
        // values.
        initScreenWidth();
        initView();
    }

    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's size in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void initView() {

        // The buy button is the only view given a click listener here.
        tv_washcar_buy.setOnClickListener(this);

        System.out.println("TTTTTTTTTTTTTTTTTTTTTTTT==========print");

        lay_all = (RelativeLayout) findViewById(R.id.lay_all);
        lay_hot = (RelativeLayout) findViewById(R.id.lay_hot);
        lay_price = (RelativeLayout) findViewById(R.id.lay_price);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        tv_price = (TextView) findViewById(R.id.tv_price);
        System.out.println("2222222222222222222222222222222222222222");

        // 洗车列表
        List<MatchShopInfo> list = new ArrayList<MatchShopInfo>();
        // Sample data: item i gets the name "23#"+i, the field value 1 + (i % 5) * 0.3 and the
        // price i*5 as text. For example, i = 2 gives 1.6 and "10".
        for (int i = 0; i < 5; i++) {
            MatchShopInfo shopInfo = new MatchShopInfo();
            shopInfo.setShopName("23#" + i);
            shopInfo.setShopField((float) (1 + (i % 5) * 0.3));
            shopInfo.setShopPrice(i * 5 + "");
            list.add(shopInfo);
        }
        washingCarAdapter = new ShopAdapter(this, list);
        lv_washcar_list.setAdapter(washingCarAdapter);

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Opens the popup with idx 0, which matches no case in setHeadText, so picking an entry
        // from this popup changes no header.
        case R.id.tv_washcar_buy:

            initArrayData(1);
            showPopupWindow(v, 0);

            break;

        // Resets all three header texts before opening popup 1.
        case R.id.lay_all:
            setHeadText(1, "江岸（我的位置）");
            setHeadText(2, "智能排序");
            setHeadText(3, "筛选");

            initArrayData(1);
            showPopupWindow(v, 1);
            break;
        case R.id.lay_hot:
            setHeadText(1, "附近");
            setHeadText(2, "智能排序");
            setHeadText(3, "筛选");

            initArrayData(2);
            showPopupWindow(v, 2);
            break;
        case R.id.lay_price:

            break;
        default:
            break;
        }
    }

    /**
     * Maps 1, 2 and 3 to the all, hot and price header text views. Any other idx is ignored.
     */
    private void setHeadText(int idx, String text) {
        switch (idx) {
        case 1:
            tv_all.setText(text);
            break;
        case 2:
            tv_hot.setText(text);
            break;
        case 3:
            tv_price.setText(text);
            break;
        }
    }

    int getIdx() {
        return idx;
    }

    SubAdapter getAdapter() {
        return adapter;
    }

    void updateHeadText(int idx, String text) {
        setHeadText(idx, text);
    }

    // 筛选列表填数据
    private List<String> initArrayData(int idx) {

        List<String> arrayIdx = new ArrayList<String>();
        /**
         * 借用商家筛选列表,进行简化
         */
        arrayIdx.add("江岸(我的位置)");
        arrayIdx.add("江汉");
        arrayIdx.add("武昌");
        arrayIdx.add("汉口");
        arrayIdx.add("青山");
        arrayIdx.add("黄陂");
        return arrayIdx;
    }

    /**
     * Builds a fresh popup window, adapter and item listener on every call.
     */
    public void showPopupWindow(View parent, int idx) {
        // Stored before the listener is created, so a tap in this popup reads this idx through
        // getIdx.
        this.idx = idx;
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.deal_popuwindow_layout, null);
        // The width leaves 4% of the screen free. On a 1080 x 1920 px screen the window is 1080 -
        // 43 = 1037 px wide and (int)(0.7 * 1920) = 1344 px tall; the true argument makes it
        // focusable.
        PopupWindow menuWindow = new PopupWindow(layout, screenWidth - (int) (0.04 * screenWidth),
                (int) (0.7 * screenHeight), true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setFocusable(true);
        menuWindow.setOnDismissListener(this);
        lv1_layout = (LinearLayout) layout.findViewById(R.id.lv1_layout);
        lv1 = (ListView) layout.findViewById(R.id.deal_list);
        adapter = new SubAdapter(this, initArrayData(idx));
        lv1.setAdapter(adapter);

        // The listener gets this window so it can dismiss it after a pick.
        CarDetailItemClickListener carDetailItemClickListener = new CarDetailItemClickListener(this, menuWindow);
        lv1.setOnItemClickListener(carDetailItemClickListener);

        // Popup 2 has its layout background alpha set to 70 out of 255. Both branches drop the
        // window 10 px below the parent view.
        if (idx == 2) {
            layout.getBackground().setAlpha(70);
            menuWindow.showAsDropDown(parent, 0, 10);

        } else {
            menuWindow.showAsDropDown(parent, 0, 10);
        }

    }

    /**
     * Dismissal needs no cleanup on this screen.
     */
    @Override
    public void onDismiss() {

    }
}
