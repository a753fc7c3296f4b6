/*
 * Fills a phone-bill summary panel from a Bundle: a menu grid, a histogram of past monthly
 * amounts, three consumption tiles, a points-exchange row and a recommendation bar. Only the
 * two-argument (XML) constructor runs init, which inflates home_phonebill_layout, binds the child
 * views and creates the URL jump helper, so loadViewData and clicks only work on a view built that
 * way. loadViewData stores the exchange and recommendation URLs in fields. The shared click
 * listener then reads them later, so a tap before any data load jumps with a null URL.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.ScaleAnimLogic;
import com.valvalio.ech.woxin.model.flowandbill.Cur3MonthAveConsumeBean;
import com.valvalio.ech.woxin.model.flowandbill.FlowGprsConvertBean;
import com.valvalio.ech.woxin.model.flowandbill.HistoricalGPRSTrendBean;
import com.valvalio.ech.woxin.ui.widget.HistogramView;
import com.valvalio.ech.woxin.utils.MothCerventUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*------------------------------------------------------------
 Function: 整个话费页面展示
 Others: 相关参数配置配置如下：
 1、gridMenus 页面标签的相关信息
 2、historData 历史话费趋势 柱状图
 3、gprsConverts 积分兑换的url及积分值费用数值
 4、cur3Month 最近三个月情况 三个小布局 分别填值
 5、recommendPkgName / recommendPkgUrl 推荐套餐 名称及链接
 component: mPhoneBillMenuLayout：栏目配置填值
 mHistogramView：histogram图表控件，传入需要填值的months&volume两个数组
 ----------------------------------------------------------*/
public class HomePhoneBillLayout extends LinearLayout {
    private FlowPhoneBillMenuLayout mPhoneBillMenuLayout;
    private HistogramView mHistogramView;
    private Context mContext;
    private TextView mRightOneTx;
    private TextView mRightTwoTx;
    private TextView mRightThreeTx;

    private TextView mRightOneValueTx;
    private TextView mRightTwoValueTx;
    private TextView mRightThreeValueTx;

    private TextView mBottomTipValueTx;
    private TextView mBottomLookTx;

    private TextView scoreValueTx, callValueTx;
    private TextView mExchangeTx;
    private LinearLayout mScoreExLy;
    private RelativeLayout mBottomLy;

    /**
     * Set by loadViewData only when the exchange row is shown; otherwise it keeps its previous
     * value.
     */
    private String mScoreExchangeUrl;
    private String mLookUrl; //底部跳转的链接

    private JudgeUrlLogic mJudgeUrlLogic;
    private ScaleAnimLogic scaleAnimLogic;

    public HomePhoneBillLayout(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HomePhoneBillLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomePhoneBillLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePhoneBillLayout(Context context) {
        super(context);
    }

    /**
     * Inflation has to come before initView, since every findViewById there searches the children
     * that inflate just attached to this view.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_phonebill_layout, this, true);
        scaleAnimLogic = new ScaleAnimLogic();
        scaleAnimLogic.initAnim();
        // Created before initView so the helper exists before either click listener or the menu
        // layout can use it.
        mJudgeUrlLogic = new JudgeUrlLogic(mContext);
        initView();

    }

    private void initView() {
        initCensusView();
        mBottomTipValueTx = (TextView) findViewById(R.id.home_phone_bill_bottom_tip_value);
        mBottomLookTx = (TextView) findViewById(R.id.home_phone_bill_bottom_look);
        mExchangeTx = (TextView) findViewById(R.id.phone_fare_exchange_atonce_tx);
        mBottomLookTx.setOnClickListener(jumpListenter);
        mExchangeTx.setOnClickListener(jumpListenter);
        mPhoneBillMenuLayout = (FlowPhoneBillMenuLayout) findViewById(R.id.home_menu_layout);

        scoreValueTx = (TextView) findViewById(R.id.phone_score_exchange_tx);
        callValueTx = (TextView) findViewById(R.id.phone_fare_exchange_tx);
        mScoreExLy = (LinearLayout) findViewById(R.id.phonebill_score_ex_ly);
        mBottomLy = (RelativeLayout) findViewById(R.id.bottom_bar);
    }

    /**
     * Binds the three title/value tile pairs and the histogram, and gives the histogram its y-axis
     * label format.
     */
    private void initCensusView() {
        mRightOneTx = (TextView) findViewById(R.id.phone_bill_right01_title);
        mRightTwoTx = (TextView) findViewById(R.id.phone_bill_right02_title);
        mRightThreeTx = (TextView) findViewById(R.id.phone_bill_right03_title);
        mRightOneValueTx = (TextView) findViewById(R.id.phone_bill_right01_value);
        mRightTwoValueTx = (TextView) findViewById(R.id.phone_bill_right02_value);
        mRightThreeValueTx = (TextView) findViewById(R.id.phone_bill_right03_value);
        mHistogramView = (HistogramView) findViewById(R.id.home_phone_bill_histogram);
        mHistogramView.setConvertYText(new HistogramView.ConvertYText() {
            @Override
            public String convert(float yData) {
                // %.2f always prints two decimals, so each axis label is a two-place number
                // followed by 元.
                return String.format("%.2f", ResourceUtil.getTwoScale(yData)) + "元";
            }
        });
    }

    /**
     * One listener serves both buttons and tells them apart by view id; the tracking call after
     * the switch runs for every click, with an empty map if the id matches neither case.
     */
    View.OnClickListener jumpListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> params = new HashMap<String, String>();
            switch (v.getId()) {
                case R.id.home_phone_bill_bottom_look:
                    // The event name carries the recommendation text currently on screen, so it
                    // reflects the last loadViewData.
                    params.put("WT.event", "查消费-看一看-" + mBottomTipValueTx.getText());
                    mJudgeUrlLogic.jumpUrl(mLookUrl, "看一看", "", true);
                    break;
                case R.id.phone_fare_exchange_atonce_tx:
                    params.put("WT.event", "查消费-立刻兑换");
                    mJudgeUrlLogic.jumpUrl(mScoreExchangeUrl, "立刻兑换", "", true);
                    break;
            }
            Util.wTEvent(params, "查消费", "chaxiaofei");
        }
    };

    /**
     * 加载布局数据
     *
     * @param bundle
     */
    public void loadViewData(Bundle bundle) {
        // Entries from the gridMenus key; the menu is hidden when the list is absent or empty and
        // is refilled on every load.
        List gridMeunBeanList = (List) bundle
                .get("gridMenus");
        if (gridMeunBeanList == null || gridMeunBeanList.isEmpty()) {
            mPhoneBillMenuLayout.setVisibility(View.GONE);
        } else {
            mPhoneBillMenuLayout.setVisibility(View.VISIBLE);
            mPhoneBillMenuLayout.loadViewData(gridMeunBeanList, 2, mJudgeUrlLogic);
        }

        List<HistoricalGPRSTrendBean> historicalGPRSTrendls = (List<HistoricalGPRSTrendBean>) bundle
                .get("historData");
        //进行历史趋势赋值
        if (historicalGPRSTrendls != null && !historicalGPRSTrendls.isEmpty()) {
            // Month labels and values are parallel arrays of the same length, indexed identically,
            // which is what loadHisgramView receives.
            String[] moths = new String[historicalGPRSTrendls.size()];
            float[] flowAve = new float[historicalGPRSTrendls.size()]; // 对应取得数值数组

            for (int i = 0; i < historicalGPRSTrendls.size(); i++) {
                // An entry missing its month or value returns from the whole method. The
                // histogram, tiles, exchange row and recommendation bar are then left as they were
                // before this call.
                if (historicalGPRSTrendls.get(i).getMonth() == null
                        || historicalGPRSTrendls.get(i).getValue() == null) {
                    return;
                }
                moths[i] = MothCerventUtil.convertMonth(historicalGPRSTrendls
                        .get(i).getMonth());
                // Float.parseFloat throws NumberFormatException for a non-numeric value and
                // NullPointerException is avoided only by the check above.
                flowAve[i] = ResourceUtil.getTwoScale(Float
                        .parseFloat(historicalGPRSTrendls.get(i).getValue()));
            }
            mHistogramView.loadHisgramView(moths, flowAve);
        }

        //进行累计消费赋值
        List<Cur3MonthAveConsumeBean> cur3MonthConsumels = (List<Cur3MonthAveConsumeBean>) bundle
                .get("cur3Month");
        // Entries map to tiles by index, 0 to 2; extra entries are ignored and tiles without an
        // entry keep their old text.
        if (cur3MonthConsumels != null && !cur3MonthConsumels.isEmpty()) {
            for (int i = 0; i < cur3MonthConsumels.size(); i++) {
                switch (i) {
                    case 0:
                        mRightOneTx.setText(cur3MonthConsumels.get(i).getTitle());
                        // First tile shows one decimal place, e.g. a value rounded to 35.2 reads
                        // "35.2" plus its unit.
                        mRightOneValueTx.setText(String.format("%.1f",
                                ResourceUtil.getOneScale(Float.parseFloat(cur3MonthConsumels.get(i)
                                        .getValue()))) + cur3MonthConsumels.get(i).getUnit());
                        break;
                    case 1:
                        mRightTwoTx.setText(cur3MonthConsumels.get(i).getTitle());
                        // Second tile shows the raw string value unformatted, so it is never
                        // parsed and cannot throw.
                        mRightTwoValueTx.setText(cur3MonthConsumels.get(i).getValue() +
                                cur3MonthConsumels.get(i).getUnit());
                        break;
                    case 2:
                        mRightThreeTx.setText(cur3MonthConsumels.get(i).getTitle());
                        // Third tile shows two decimal places plus its unit.
                        mRightThreeValueTx.setText(String.format("%.2f",
                                ResourceUtil.getTwoScale(Float.parseFloat(cur3MonthConsumels.get(i)
                                        .getValue()))) + cur3MonthConsumels.get(i).getUnit());
                        break;
                }
            }
        }

        //兑换链接和积分更新
        FlowGprsConvertBean flowGprsConvertBean = (FlowGprsConvertBean) bundle
                .get("gprsConverts");
        // With no gprsConverts entry the exchange row keeps whatever visibility and text it had.
        if (flowGprsConvertBean != null) {

            //积分或话费值为空或为0时，隐藏兑换布局
            if (isDataShow(flowGprsConvertBean.getScoreIntegral(), flowGprsConvertBean.getScoreValue())) {
                mScoreExLy.setVisibility(View.VISIBLE);
                scoreValueTx.setText(formatEmpty(flowGprsConvertBean
                        .getScoreIntegral())); //积分
                // A null unit becomes "" because string concatenation would otherwise append the
                // text "null".
                String scoreUnit = flowGprsConvertBean.getScoreUnit() == null ? "" : flowGprsConvertBean.getScoreUnit();
                callValueTx.setText(formatEmpty(flowGprsConvertBean
                        .getScoreValue()) + scoreUnit);
                // Stored for the exchange-button click; only updated while the row is visible.
                mScoreExchangeUrl = flowGprsConvertBean.getScoreUrl();
            } else {
                mScoreExLy.setVisibility(View.GONE);
            }
        }

        String msgName = bundle.getString("recommendPkgName");

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the bottom bar.
        if (!TextUtils.isEmpty(msgName)) {

            mBottomLy.setVisibility(View.VISIBLE);
            // The link is only replaced when a name is present; hiding the bar leaves the old URL
            // in mLookUrl.
            mLookUrl = bundle.getString("recommendPkgUrl");
            mBottomTipValueTx.setText(msgName);
        } else {
            mBottomLy.setVisibility(View.GONE);
        }

    }

    /**
     * 判断为空 设为0
     *
     * @return
     */
    private String formatEmpty(String value) {
        // Null or "" becomes "0"; any other string, including whitespace, is returned unchanged.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value;
    }

    /**
     * 逻辑处理 当值为空或0 时隐藏
     *
     * @param scoreIntegral
     * @param scoreValue
     * @return boolean
     */
    private boolean isDataShow(String scoreIntegral, String scoreValue) {
        // The comparison is on exact strings, so "0" hides the row but "0.00" or " 0" count as
        // showable.
        if (TextUtils.isEmpty(scoreIntegral) || TextUtils.isEmpty(scoreValue)) {
            return false;
        }
        if (scoreIntegral.equals("0") || scoreValue.equals("0")) {
            return false;
        }
        return true;
    }

}
