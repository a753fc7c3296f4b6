/*
 * Builds the same kind of title cell as PkgRemainTitle, but from a different layout and without
 * the bottom arrow. It inflates into itself, takes an equal-weight share of a horizontal row, and
 * sets a fixed view id by type. Its setters change the icon, the text and the container
 * background.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class PkgRemainTitleNew extends RelativeLayout {
	private int type = 0;
	private Context mContext = null;
	private ImageView titleImg;
	private TextView titleTxt;
	private RelativeLayout mContainer;

	public PkgRemainTitleNew(Context context, int type) {
		super(context);
		this.mContext = context;
		this.type = type;
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.item_remain_taocan_title_by_zc_new,
				this, true);
		// Width 0 with weight 1 gives each cell an equal share of a horizontal LinearLayout.
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		setLayoutParams(rp);
		titleImg = (ImageView) findViewById(R.id.remain_taocan_title_img);
		titleTxt = (TextView) findViewById(R.id.tc_title_txt);
		mContainer = (RelativeLayout) findViewById(R.id.remain_taocan_title_container);
		// Types 0 to 3 map to the same ids PkgRemainTitle uses; any other type leaves the id
		// unset.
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

	/**
	 * The background applies to the inner container, not to this layout itself.
	 */
	public void setBackgroundColorByResource(int res) {
		mContainer.setBackgroundResource(res);
	}

	public void setTitleImg(int ressrc) {
		titleImg.setImageResource(ressrc);
	}

	public void setTitleTxt(String title) {
		titleTxt.setText(title);
	}

}
