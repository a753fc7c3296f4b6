/*
 * Builds a grouped card with a title, a container of item rows, and an over-allowance section that
 * holds a count, an underlined description link and its own row container. The constructor
 * inflates the layout and wires the link, and callers then fill the card with chained setters and
 * the add methods. setBeyondNum and setBeyondDes show the section, while isShowBeyond can show or
 * hide it, so the last of these calls decides its visibility.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.List;

public class TcUseGroup2ByZc extends LinearLayout {
	private TextView tcTitle;
	private LinearLayout itemContainer;
	private LinearLayout groupBack;
	private RelativeLayout mBeyondRl;
	private TextView mBeyondNumTxt;
	private TextView mBeyondNotEno;
	private LinearLayout mBeyondContainer;
	private Context mContext;

	public TcUseGroup2ByZc(Context context) {
		super(context);
		mContext = context;
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_taocan_use_group2_by_zc, this, true);
		tcTitle = (TextView) findViewById(R.id.tc_title);
		itemContainer = (LinearLayout) findViewById(R.id.tc_item_container);
		groupBack = (LinearLayout) findViewById(R.id.group_back);
		mBeyondRl = (RelativeLayout) findViewById(R.id.tc_use_beyond_num_rl);
		mBeyondContainer = (LinearLayout) findViewById(R.id.tc_item_beyond_container);
		mBeyondNotEno = (TextView) findViewById(R.id.item_use_beyond_not_eno_txt);
		mBeyondNumTxt = (TextView) findViewById(R.id.item_use_beyond_num_txt);
		// The underline makes the description read as a link. Clicking it opens a fixed web page
		// through WebViewUtil.jumpWap.
		mBeyondNotEno.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mBeyondNotEno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewUtil.jumpWap(mContext, "语音流量互转",
						"http://wap.yn.10086.cn/YYLLHZ.html", true, "");
			}
		});
	}

	public TcUseGroup2ByZc setTitle(String title) {
		tcTitle.setText(title);

		return this;
	}

	public TcUseGroup2ByZc showMore(boolean showMore) {

		return this;
	}

	public TcUseGroup2ByZc setBeyondNum(String num) {
		mBeyondRl.setVisibility(View.VISIBLE);
		mBeyondNumTxt.setText(num);
		return this;
	}

	public TcUseGroup2ByZc setBeyondDes(String des) {
		mBeyondRl.setVisibility(View.VISIBLE);
		mBeyondNotEno.setText(des);
		return this;
	}

	public void setDataSource(List<TcItemByzc> dataSource) {
		// Clearing first means a second call replaces the rows instead of appending them, while
		// addItem and addRemainItem append without clearing. A row that already has another parent
		// cannot be added here.
		itemContainer.removeAllViews();
		for (TcItemByzc tcUseItem : dataSource) {
			itemContainer.addView(tcUseItem);
		}
	}

	public void addItem(TcNoLineItem tcUseItem) {
		itemContainer.addView(tcUseItem);

	}

	public void addRemainItem(TcRemainItem tcUseItem) {
		itemContainer.addView(tcUseItem);

	}

	public TcUseGroup2ByZc setTcFlowType(String isEff) {
		// A null status does not equal the fixed string, so it also gets the white background.
		if (!"失效".equals(isEff)) {
			groupBack.setBackgroundResource(R.color.white);
		} else {
			groupBack.setBackgroundResource(R.color.flow_sx_color);
		}
		return this;
	}

	public void addBeyondItem(TcUseBeyondItemByZc item) {
		mBeyondContainer.addView(item);
	}

	public TcUseGroup2ByZc isShowBeyond(boolean status) {
		if (status) {
			mBeyondRl.setVisibility(View.VISIBLE);
		} else {
			mBeyondRl.setVisibility(View.GONE);
		}
		return this;
	}

	public TcUseGroup2ByZc isShowBeyondItem(boolean status) {
		if (status) {
			mBeyondContainer.setVisibility(View.VISIBLE);
		} else {
			mBeyondContainer.setVisibility(View.GONE);
		}
		return this;
	}
}
