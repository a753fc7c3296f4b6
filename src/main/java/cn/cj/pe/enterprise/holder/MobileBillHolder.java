/*
 * Fills a card row with a mobile phone bill summary. onFinishInflate looks up the views, colors
 * the header and sizes the icon; setData then copies text fields from a MobileBean, so it must
 * come after inflation. The header title is built from a template with a month placeholder.
 */
package cn.cj.pe.enterprise.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.enterprise.modle.MobileBean;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;

public class MobileBillHolder extends LinearLayout {

    /**
     * getTitleText fills the {month} placeholder with a parenthesised period, or with nothing.
     */
    private static final String TITLE = "中国移动话费账单{month}";
    private Context mContext;

    public LinearLayout llMiddle;
    public RelativeLayout rlHead;
    private LinearLayout mLLMenu;
    private ImageView mIvIcon;
    private TextView mTvIcon;
    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvCycleDate;
    private TextView mTvConsumeDate;
    private TextView mTvBalence;
    private TextView mTvIntergal;

    public MobileBillHolder(Context context) {
        super(context);

    }

    public MobileBillHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileBillHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        mContext = getContext();
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvIcon = (TextView) findViewById(R.id.tv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvCycleDate = (TextView) findViewById(R.id.tv_cycle_date);
        mTvConsumeDate = (TextView) findViewById(R.id.tv_consum_money);
        mTvBalence = (TextView) findViewById(R.id.tv_current_balance);
        mTvIntergal = (TextView) findViewById(R.id.tv_integral);
        mLLMenu = (LinearLayout) findViewById(R.id.ll_menu);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        llMiddle = (LinearLayout) findViewById(R.id.ll_middle);

        rlHead.setBackgroundResource(R.drawable.pe_sdk_item_selector);
        rlHead.setBackgroundColor(BaseApp.app.getResources().getColor(R.color.pe_sdk_card_head_bg));
        mTvIcon.setTextColor(BaseApp.app.getResources().getColor(R.color.pe_sdk_white));
        // The width and height are converted from 45 dp, but the left margin of 14 is passed as
        // raw pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        layoutParams.height = AndroidUtil.dp2px(mContext, 45);
        layoutParams.width = AndroidUtil.dp2px(mContext, 45);
        layoutParams.setMargins(14, 0, 0, 0);
        mIvIcon.setLayoutParams(layoutParams);

    }

    /**
     * The 元 unit character is removed from consumption and balance, so "58.00元" is shown as
     * "58.00". Name, number, cycle and points are shown unchanged.
     */
    public void setData(MobileBean mobileBean) {

        mTvIcon.setText(getTitleText(mobileBean.getPeriod()));
        mIvIcon.setImageDrawable(BaseApp.app.getResources().getDrawable(R.drawable.pe_sdk_list_ydzd));
        mTvName.setText(mobileBean.getName());
        mTvNumber.setText(mobileBean.getNumber());
        mTvCycleDate.setText(mobileBean.getTime());
        mTvConsumeDate.setText(mobileBean.getConsum().replace("元",""));
        mTvBalence.setText(mobileBean.getBlance().replace("元", ""));
        mTvIntergal.setText(mobileBean.getIntergal());
    }

    /**
     * An empty or null period removes the placeholder. Otherwise the first two characters are
     * dropped, so "201805" gives "(1805)". The period must therefore have at least two characters
     * for substring(2).
     */
    private String getTitleText(String period) {
        if (TextUtils.isEmpty(period)) {
            return TITLE.replace("{month}", "");
        }
        return TITLE.replace("{month}", "(" + period.substring(2) + ")");

    }
}
