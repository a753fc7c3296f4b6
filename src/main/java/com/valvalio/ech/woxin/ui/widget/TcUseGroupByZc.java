/*
 * Builds a package-summary card from a PkgMainEntity. The constructor stores the entity before
 * initItem, which fills the title, voice total, data total and next-package line from it, so the
 * entity must not be null. The two underlined links route through this view's own onClick, which
 * switches on the clicked view's id. Rows are added afterwards through setDataSource or addItem.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.PkgMainEntity;
import com.valvalio.ech.woxin.ui.activity.HasOpenedBusinessActivity;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.List;

public class TcUseGroupByZc extends LinearLayout implements View.OnClickListener {
	private TextView tcTitle;
	private LinearLayout itemContainer;
	private LinearLayout groupBack;
	private TextView mDetailTcTxt;
	private TextView mOtherTcTxt;
	private TextView mYuYinTxt; // 语音
	private TextView mLLTxt; // 流量
	private LinearLayout mXytcLL;
	private TextView mXytcTxt; // 下月生效套餐
	private PkgMainEntity mEntity;

	private Context mContext;

	public TcUseGroupByZc(Context context, PkgMainEntity entity) {
		super(context);
		mContext = context;
		mEntity = entity;
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_use_taocan_group_by_zc, this, true);
		tcTitle = (TextView) findViewById(R.id.tc_title);
		itemContainer = (LinearLayout) findViewById(R.id.tc_item_container);
		groupBack = (LinearLayout) findViewById(R.id.group_back);
		mDetailTcTxt = (TextView) findViewById(R.id.item_use_group_detail_txt);
		mOtherTcTxt = (TextView) findViewById(R.id.item_use_group_other_txt);
		mYuYinTxt = (TextView) findViewById(R.id.item_yy_txt);
		mLLTxt = (TextView) findViewById(R.id.item_ll_txt);
		mXytcLL = (LinearLayout) findViewById(R.id.item_xytc_ll);
		mXytcTxt = (TextView) findViewById(R.id.item_xytc_txt);

		mDetailTcTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mDetailTcTxt.setText("我的套餐详情");
		mOtherTcTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mOtherTcTxt.setText("套餐体检");

		tcTitle.setText(mEntity.getDiscntName());
		// Totals are joined as given with fixed unit suffixes, so a total of 300 shows as 300
		// minutes, and a null total prints as "null".
		mYuYinTxt.setText("语音：" + mEntity.getTotalYuyin() + "分钟");
		mLLTxt.setText("流量：" + mEntity.getTotalGprs() + "M");
		// The next-package row is shown only for a non-empty name and is hidden explicitly
		// otherwise.
		if (!TextUtils.isEmpty(mEntity.getNextBrandName())) {
			mXytcLL.setVisibility(View.VISIBLE);
			mXytcTxt.setText(mEntity.getNextBrandName());
		} else {
			mXytcLL.setVisibility(View.GONE);
		}

		mDetailTcTxt.setOnClickListener(this);
		mOtherTcTxt.setOnClickListener(this);
	}

	/**
	 * Replaces the entity name set during construction.
	 */
	public TcUseGroupByZc setTitle(String title) {
		tcTitle.setText(title);

		return this;
	}

	public void setDataSource(List<TcUseItemByZc> dataSource) {
		itemContainer.removeAllViews();
		for (TcUseItemByZc tcUseItem : dataSource) {
			itemContainer.addView(tcUseItem);
		}
	}

	public void addItem(TcUseItemByZc tcUseItem) {
		itemContainer.addView(tcUseItem);
	}

	/**
	 * Only the value 6 selects flow_sx_color; every other value gets white.
	 */
	public TcUseGroupByZc setTcFlowType(int isEff) {
		if (isEff != 6) {
			groupBack.setBackgroundResource(R.color.white);
		} else {
			groupBack.setBackgroundResource(R.color.flow_sx_color);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_use_group_detail_txt: {
			Intent i = new Intent(mContext, HasOpenedBusinessActivity.class);
			mContext.startActivity(i);
		}
			break;
		case R.id.item_use_group_other_txt: {
			// A fresh, empty Intent is passed to WebViewUtil.jumpWap along with the title and page
			// address.
			Intent i = new Intent();
			WebViewUtil.jumpWap(mContext, i, "套餐体检",
					"http://wap.yn.10086.cn/ZHTJ.html", true, " ");
		}
			break;
		}
	}
}
