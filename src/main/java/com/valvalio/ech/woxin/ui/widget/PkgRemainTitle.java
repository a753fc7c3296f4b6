/*
 * Builds one tab-like title cell for a row. It inflates its layout into itself, finds its image,
 * text, bottom arrow and container views, and gives itself a fixed view id chosen by type. The
 * setters then change the icon, the text, the background, and the arrow's visibility and image.
 * Equal-weight LinearLayout params let several cells share a horizontal row evenly.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class PkgRemainTitle extends RelativeLayout {
	private int type = 0;
	private Context mContext = null;
	private ImageView titleImg;
	private TextView titleTxt;
	private ImageView bottomImg;
	private RelativeLayout mContainer;

	/**
	 * type 0 to 3 selects the view id. initItem runs here, so the child views exist as soon as the
	 * constructor returns.
	 */
	public PkgRemainTitle(Context context, int type) {
		super(context);
		this.mContext = context;
		this.type = type;
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_remain_taocan_title_by_zc,
				this, true);
		// Width 0 with weight 1 gives each cell an equal share of a horizontal LinearLayout
		// parent.
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		setLayoutParams(rp);
		titleImg = (ImageView) findViewById(R.id.remain_taocan_title_img);
		titleTxt = (TextView) findViewById(R.id.tc_title_txt);
		bottomImg = (ImageView) findViewById(R.id.taocan_title_selected_img);
		mContainer = (RelativeLayout) findViewById(R.id.remain_taocan_title_container);
		// A fixed id per type lets other code find the cell with findViewById; any other type
		// value leaves the id unset.
		switch (type) {
			case 0:
				setId(R.id.remain_taocan_gprs);
				break;
			case 1:
				setId(R.id.remain_taocan_yuyin);
				break;
			case 2:
				setId(R.id.remain_taocan_duancai);
				break;
			case 3:
				setId(R.id.remain_taocan_wlan);
				break;
			default:
				break;
		}
	}

	public void setBackgroundColorByResource(int res) {
		mContainer.setBackgroundResource(res);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden arrow takes up no space.
	 */
	public void isShowBottomImg(boolean isSelected) {
		if (isSelected) {
			bottomImg.setVisibility(View.VISIBLE);
		} else {
			bottomImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps between the blue arrow and the plain arrow drawable; visibility is controlled
	 * separately by isShowBottomImg.
	 */
	public void showBlueBottomImg(boolean isbule) {
		if (isbule) {
			bottomImg.setImageResource(R.drawable.blue_arrow_bottom);
		} else {
			bottomImg.setImageResource(R.drawable.taocan_bottom);
		}
	}

	public void setTitleImg(int ressrc) {
		titleImg.setImageResource(ressrc);
	}

	public void setTitleTxt(String title) {
		titleTxt.setText(title);
	}

}
