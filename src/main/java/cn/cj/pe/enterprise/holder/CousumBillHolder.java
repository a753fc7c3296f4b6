/*
 * Binds a credit-card transaction card: the service name and logo in the header, a greeting built
 * from the customer name and card tail number, and the merchant, time and amount from the bean's
 * detail.
 */
package cn.cj.pe.enterprise.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.enterprise.modle.CousumBean;

import java.text.MessageFormat;

public class CousumBillHolder extends BaseHolder<CousumBean> {

	/**
	 * MessageFormat pattern: {0} takes the customer name and {1} the card number.
	 */
	private String contentText = "尊敬的{0}，你尾号{1}的信用卡最新交易信息如下：";

	private ImageView mIvIcon;
	private TextView mTvIcon;

	private TextView mTvTipTitle;

	private TextView mTvContent;
	private TextView mTvTransTime;
	private TextView mTvSeller;
	private TextView mTvDealMoney;
	/**
	 * Holds the same ll_menu view as BaseHolder's field of the same name.
	 */
	private LinearLayout mLLMenu;


	public CousumBillHolder(View itemView) {
		super(itemView);
		mIvIcon = getView(R.id.iv_icon);
		mTvIcon = getView(R.id.tv_icon);

		mTvTipTitle = getView(R.id.tv_tip_title);
		mTvContent = getView(R.id.tv_content);
		mTvTransTime = getView(R.id.tv_trans_time);
		mTvSeller = getView(R.id.tv_seller);
		mTvDealMoney = getView(R.id.tv_deal_money);
		mLLMenu = getView(R.id.ll_menu);
	}

	@Override
	public void setData(CousumBean data) {
		// The superclass binds first, setting up the menu row and listeners before the card text
		// is filled.
		super.setData(data);
		if (data != null) {

			mTvIcon.setText(data.getServiceName());
			loadImageLogo(mIvIcon, data.getIconURL());

			String customName = data.getCustomName();
			String cardNum = data.getCardNum();
			CousumBean.DetailBean detail = data.getDetail();
			// The greeting is set only when both values are present. Otherwise tv_content keeps
			// its earlier text, which may belong to a previous item when the holder is recycled.
			if (!TextUtils.isEmpty(customName) && !TextUtils.isEmpty(cardNum)) {
				try {
					String text = MessageFormat.format(contentText, customName, cardNum);
					mTvContent.setText(text);
				} catch (Exception e) {
				}

			}

			if (detail != null) {
				mTvSeller.setText(detail.getTradeMerchant());
				mTvTransTime.setText(detail.getTradeTime());
				// The amount is shown after the yuan sign, so 12.5 displays as ¥12.5.
				mTvDealMoney.setText("¥" + detail.getTradeAmount());

			}
		}
	}
}
