/*
 * Builds a remaining-allowance card with a title and optional icon, a container of rows, and a top
 * tip with an action button. The constructor inflates item_taocan_use_group2_by_zc_new and caches
 * its views, and callers then chain setters and append rows. The top tip appears only when
 * showTopTip gets both a title and a URL. Its button then opens the URL and records two tracking
 * events.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TcUseGroup2ByZcForRemain extends LinearLayout {
	private TextView tcTitle;
	private LinearLayout itemContainer;
	private LinearLayout groupBack;
	private Context mContext;
	private RelativeLayout mTopTipContainer;
	private TextView mTopTipTitleTxt;
	private TextView mTopTipButtonTxt;

	private TextView mBottomTitleTxt;
	private TextView mBottomTipButtonTxt;
	private RelativeLayout mBottomTipContainer;
	private ImageView mTitleImg;

	public TcUseGroup2ByZcForRemain(Context context) {
		super(context);
		mContext = context;
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_taocan_use_group2_by_zc_new, this, true);
		tcTitle = (TextView) findViewById(R.id.tc_title);
		itemContainer = (LinearLayout) findViewById(R.id.tc_item_container);
		groupBack = (LinearLayout) findViewById(R.id.group_back);
		mTopTipContainer = (RelativeLayout) findViewById(R.id.remain_tip_rl);
		mTopTipTitleTxt = (TextView) findViewById(R.id.remain_tip_txt);
		mTopTipButtonTxt = (TextView) findViewById(R.id.remain_tip_button_txt);

		mBottomTipContainer = (RelativeLayout) findViewById(R.id.remain_bottom_rl);
		mBottomTitleTxt = (TextView) findViewById(R.id.remain_bottom_txt);
		mBottomTipButtonTxt = (TextView) findViewById(R.id.remain_bottom_to_check_txt);
		mTitleImg = (ImageView) findViewById(R.id.tc_title_img);
	}

	public TcUseGroup2ByZcForRemain setTitle(String title) {
		tcTitle.setText(title);
		// Non-empty text reveals the title, but empty text never hides it, so the title keeps
		// whatever visibility it already had.
		if (!"".equals(tcTitle.getText().toString())) {
			if (tcTitle.getVisibility() == View.GONE) {
				tcTitle.setVisibility(View.VISIBLE);
			}
		}
		return this;
	}

	public TcUseGroup2ByZcForRemain showMore(boolean showMore) {

		return this;
	}

	public void setDataSource(List<TcItemByzc> dataSource) {
		// Replaces all current rows with the list, whereas the add methods append.
		itemContainer.removeAllViews();
		for (TcItemByzc tcUseItem : dataSource) {
			itemContainer.addView(tcUseItem);
		}
	}

	public void addItem(TcNoLineItem tcUseItem) {
		itemContainer.addView(tcUseItem);

	}

	public void addRemainItem(TcRemainItemNew tcUseItem) {
		itemContainer.addView(tcUseItem);

	}

	public TcUseGroup2ByZcForRemain setTcFlowType(String isEff) {
		// Any value other than the fixed status string, null included, gets the white background.
		if (!"失效".equals(isEff)) {
			groupBack.setBackgroundResource(R.color.white);
		} else {
			groupBack.setBackgroundResource(R.color.flow_sx_color);
		}
		return this;
	}

	public TcUseGroup2ByZcForRemain showTopTip(String remainTcTitle,
			final String remainTcUrl, String remainTcBtnContent) {

		// If the title or the URL is null or empty, the container is left as it was and no
		// listener is set. An empty button label is still accepted.
		if (!TextUtils.isEmpty(remainTcTitle)
				&& !TextUtils.isEmpty(remainTcUrl)) {
			mTopTipContainer.setVisibility(View.VISIBLE);
			mTopTipTitleTxt.setText(remainTcTitle);
			mTopTipButtonTxt.setText(remainTcBtnContent);
			mTopTipButtonTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new JudgeUrlLogic(mContext).jumpUrl(remainTcUrl, " ", " ",
							true);
					Map<String, String> wtparam = new HashMap<String, String>();
					// Both event names read the tip title at click time, so they carry whatever
					// text the tip shows then. Each map goes to Util.wTEvent with its own category
					// strings.
					wtparam.put("WT.event", "套餐余量-办理-"
							+ mTopTipTitleTxt.getText());
					Util.wTEvent(wtparam, "套餐余量", "tcylcx");

					Map<String, String> wt2param = new HashMap<String, String>();
					wt2param.put("WT.event", "流量查询-办理-"
							+ mTopTipTitleTxt.getText());
					Util.wTEvent(wt2param, "流量查询", "llcx");
				}
			});
		}

		return this;
	}

	public TcUseGroup2ByZcForRemain setTitleImg(int resId) {
		mTitleImg.setImageResource(resId);
		return this;
	}

	public TcUseGroup2ByZcForRemain isShowTitleImg(boolean isShow) {
		if (isShow) {
			mTitleImg.setVisibility(View.VISIBLE);
		} else {
			mTitleImg.setVisibility(View.GONE);
		}
		return this;
	}

}
