/*
 * Builds a phone-number card floor from home_number_card_layout on the HomeFloorWidgetNew base.
 * mLayoutList gets two regular slots and six card slots; setCardNumberData fills up to six card
 * slots with newly built HomeFloorItemNumber views, formatting each number through getScape, and
 * keeps the list for later taps. onClick runs the base handler, then maps a tap on card slot 05 to
 * 10 to list entry 0 to 5, or a tap on the more-numbers text to a fixed page, opening the link and
 * handing a tracking map to WTEvent. Taps on card slots do nothing here until setCardNumberData
 * has stored a list.
 */
package com.valvalio.ech.woxin.ui.widget.homefloorwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.CardNumberBean;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberCardWidget extends HomeFloorWidgetNew {
    private RelativeLayout mLayout03;
    private RelativeLayout mLayout04;
    private RelativeLayout mLayout05;
    private RelativeLayout mLayout06;
    private RelativeLayout mLayout07;
    private RelativeLayout mLayout08;
    private RelativeLayout mLayout09;
    private RelativeLayout mLayout10;
    private TextView mMoreCardTxt;
    /**
     * The last list passed to setCardNumberData, including any entries past the sixth; it is null
     * until then, which the tap handler checks.
     */
    private List<CardNumberBean> mNumberList;
    /**
     * Field initializers run only after the super constructor returns, so this sees mContext as
     * that constructor left it, and the field is still null during any hook the super constructor
     * calls.
     */
    private JudgeUrlLogic mjudgetLogic = new JudgeUrlLogic(mContext);

    public NumberCardWidget(Context context, HomeFloor floor) {
        super(context, floor);
    }

    @Override
    protected void findRootView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.home_number_card_layout, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLayout03 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_03);
        mLayout04 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_item_layout_04);

        mLayout05 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_card_item_layout_05);
        mLayout06 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_card_item_layout_06);
        mLayout07 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_card_item_layout_07);
        mLayout08 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_card_item_layout_08);
        mLayout09 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_card_item_layout_09);
        mLayout10 = (RelativeLayout) mRootView.findViewById(R.id.home_floor_card_item_layout_10);
        mMoreCardTxt = (TextView) mRootView.findViewById(R.id.more_number_txt);
    }

    /**
     * The add order matters: setCardNumberData reaches card slots by index i + 4, so mLayout05 to
     * mLayout10 must stay in this order behind mLayout03 and mLayout04, and that offset holds only
     * if exactly two entries precede mLayout03.
     */
    @Override
    protected void initData() {
        super.initData();
        mLayoutList.add(mLayout03);
        mLayoutList.add(mLayout04);
        mLayoutList.add(mLayout05);
        mLayoutList.add(mLayout06);
        mLayoutList.add(mLayout07);
        mLayoutList.add(mLayout08);
        mLayoutList.add(mLayout09);
        mLayoutList.add(mLayout10);
        mMaxSize = 4;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLayout03.setOnClickListener(this);
        mLayout04.setOnClickListener(this);
        mLayout05.setOnClickListener(this);
        mLayout06.setOnClickListener(this);
        mLayout07.setOnClickListener(this);
        mLayout08.setOnClickListener(this);
        mLayout09.setOnClickListener(this);
        mLayout10.setOnClickListener(this);
        mMoreCardTxt.setOnClickListener(this);
    }

    /**
     * A null list is ignored and the previous data stays. At most six numbers are shown: with
     * eight, slots 05 to 10 get entries 0 to 5; with two, only slots 05 and 06 are rebuilt and the
     * other card slots keep whatever they held.
     */
    public void setCardNumberData(List<CardNumberBean> list) {
        if (null == list)
            return;
        mNumberList = list;
        int nums = list.size() < 6 ? list.size() : 6;
        for (int i = 0; i < nums; i++) {
            CardNumberBean model = list.get(i);
            RelativeLayout layout = mLayoutList.get(i + 4);// 号卡控件从mLayoutList第5项开始
            HomeFloorItemNumber item = new HomeFloorItemNumber(mContext);
            if (item != null) {
                // Clearing first keeps repeated calls from stacking item views inside the same
                // slot.
                layout.removeAllViews();
                layout.addView(item);
                buildCard(item, model);
            }
        }
    }

    /**
     * Each text is set only when its source is non-empty, so an empty mobile or type leaves the
     * item's default text; the money value is appended as given, so type A卡 and money 30 give "A卡
     * 30元".
     */
    private void buildCard(HomeFloorItem item, CardNumberBean card) {
        TextView mobile = (TextView) item.findViewById(R.id.home_floor_item_txt);
        TextView desc = (TextView) item.findViewById(R.id.home_floor_item_desc_txt);

        if (!TextUtils.isEmpty(card.getMobile())) {
            mobile.setText(getScape(card.getMobile()));
        }
        if (!TextUtils.isEmpty(card.getType())) {
            desc.setText(card.getType() + " " + card.getMoney() + "元");
        }
    }

    /**
     * Splits a number into a three-character head and four-character groups, each followed by a
     * space, with any shorter remainder appended bare. For 12345678901 the tail after the head is
     * 45678901, cou is 8 / 4 = 2 and the remainder is empty, giving "123 4567 8901 " with a
     * trailing space; for 1234567890 cou is 1 and the result is "123 4567 890". Input of three
     * characters or fewer returns unchanged; null input throws.
     */
    public String getScape(String tel) {
        if (tel.length() <= 3) {
            return tel;
        }
        String subTel = tel.substring(3);
        int count = subTel.toString().length();
        // 首先截取号码前三位之后的部分
        String firstStr = subTel;
        int cou = firstStr.length() / 4;
        // 获取结尾不加空格的字符串
        String secondStr = firstStr.substring(cou * 4);
        String firstTel = tel.substring(0, 3) + " ";
        StringBuffer buffer = new StringBuffer();
        for (int i = 1; i <= cou; i++) {
            buffer.append(tel.substring((i - 1) * 4 + 3, (i) * 4 + 3) + " ");
        }
        return firstTel + buffer.toString() + secondStr;
    }

    /**
     * super.onClick runs first for every tap; taps on mLayout03, mLayout04 and any base layouts
     * match no case here and get only that base handling. A new parameter map is built per tap and
     * reaches WTEvent only in the branches that fire.
     */
    public void onClick(View v) {
        super.onClick(v);
        Map<String, String> paramsMap = new HashMap<String, String>();
        switch (v.getId()) {
            // Opens a fixed page titled 更多 whether or not any numbers were loaded, then records
            // the 号卡-更多 event.
            case R.id.more_number_txt:
                WebViewUtil.jumpWap(mContext, "更多", "http://wap.shop.example/mall/card/hmsc.html", false," ");
                paramsMap.put("WT.event", "号卡-更多");
                paramsMap.put("WT.bh", "xuanchuan");
                WTEvent(paramsMap);
                break;
            // Card slots 05 to 10 map to list entries 0 to 5; the size check makes a tap on a slot
            // with no entry, such as slot 07 when only two numbers were loaded, do nothing here.
            // The event name carries the tapped number, as 号卡- followed by getMobile().
            case R.id.home_floor_card_item_layout_05:
                if (null != mNumberList && mNumberList.size() > 0) {
                    mjudgetLogic.jumpUrl(mNumberList.get(0).getUrl(), mNumberList.get(0).getType(), " ", false);
                    paramsMap.put("WT.event", "号卡-" + mNumberList.get(0).getMobile());
                    paramsMap.put("WT.bh", "xuanchuan");
                    WTEvent(paramsMap);
                }
                break;
            case R.id.home_floor_card_item_layout_06:
                if (null != mNumberList && mNumberList.size() > 1) {
                    mjudgetLogic.jumpUrl(mNumberList.get(1).getUrl(), mNumberList.get(1).getType(), " ", false);
                    paramsMap.put("WT.event", "号卡-" + mNumberList.get(1).getMobile());
                    paramsMap.put("WT.bh", "xuanchuan");
                    WTEvent(paramsMap);
                }
                break;
            case R.id.home_floor_card_item_layout_07:
                if (null != mNumberList && mNumberList.size() > 2) {
                    mjudgetLogic.jumpUrl(mNumberList.get(2).getUrl(), mNumberList.get(2).getType(), " ", false);
                    paramsMap.put("WT.event", "号卡-" + mNumberList.get(2).getMobile());
                    paramsMap.put("WT.bh", "xuanchuan");
                    WTEvent(paramsMap);
                }
                break;
            case R.id.home_floor_card_item_layout_08:
                if (null != mNumberList && mNumberList.size() > 3) {
                    mjudgetLogic.jumpUrl(mNumberList.get(3).getUrl(), mNumberList.get(3).getType(), " ", false);
                    paramsMap.put("WT.event", "号卡-" + mNumberList.get(3).getMobile());
                    paramsMap.put("WT.bh", "xuanchuan");
                    WTEvent(paramsMap);
                }
                break;
            case R.id.home_floor_card_item_layout_09:
                if (null != mNumberList && mNumberList.size() > 4) {
                    mjudgetLogic.jumpUrl(mNumberList.get(4).getUrl(), mNumberList.get(4).getType(), " ",false);
                    paramsMap.put("WT.event", "号卡-" + mNumberList.get(4).getMobile());
                    paramsMap.put("WT.bh", "xuanchuan");
                    WTEvent(paramsMap);
                }
                break;
            case R.id.home_floor_card_item_layout_10:
                if (null != mNumberList && mNumberList.size() > 5) {
                    mjudgetLogic.jumpUrl(mNumberList.get(5).getUrl(), mNumberList.get(5).getType(), " ", false);
                    paramsMap.put("WT.event", "号卡-" + mNumberList.get(5).getMobile());
                    paramsMap.put("WT.bh", "xuanchuan");
                    WTEvent(paramsMap);
                }
                break;
        }
    }
}
