/*
 * Lets the user pick one of eight avatar images and returns the choice as a string index. initView
 * puts each image into its container and routes all clicks to onClick; initData then applies the
 * starting state taken from the intent. A container tap stores its zero-based index twice: mIndex
 * drives the selection marker through showHeadIcon, and mHeadIndex is what handleConfirm returns
 * under "head_index" with result code EDITHEADRESULT. A tap on mengceng_view finishes without
 * setting a result.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class VoucherEditHeaderIconActivity extends Activity implements View.OnClickListener {

	/**
	 * Result code passed to setResult on confirm; the caller compares against it instead of
	 * RESULT_OK.
	 */
	public static final int EDITHEADRESULT = 632;

	private TextView mConfirmBtn;
	private RelativeLayout mHeadIconRL1;
	private RelativeLayout mHeadIconRL2;
	private RelativeLayout mHeadIconRL3;
	private RelativeLayout mHeadIconRL4;
	private RelativeLayout mHeadIconRL5;
	private RelativeLayout mHeadIconRL6;
	private RelativeLayout mHeadIconRL7;
	private RelativeLayout mHeadIconRL8;
	private View mMengcengView;

	private boolean mIsAddFriend;

	/**
	 * String form of the chosen index, "0" to "7", returned to the caller. It is kept in step with
	 * mIndex by every tap.
	 */
	private String mHeadIndex;
	private RelativeLayout[] mHeadIconArray;
	/**
	 * Numeric form of the chosen index; it is used only to position the selection marker.
	 */
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_edit_header_icon_layout);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing "isAdd" extra counts as adding. That mode preselects index 6, the seventh
		// container.
		mIsAddFriend = intent.getBooleanExtra("isAdd", true);
		if (mIsAddFriend) {
			mIndex = 6;
			mHeadIndex = "6";
			showHeadIcon(mIndex);
		} else {
			// In edit mode the incoming index is kept as the result, so confirming without a tap
			// returns it unchanged; a missing extra leaves it null. No marker is shown here,
			// because showHeadIcon is not called and mIndex stays 0.
			mHeadIndex = intent.getStringExtra("head_index_ini");
			if (!TextUtils.isEmpty(mHeadIndex)) {
				// Each branch sets the image that initView already gave the same container, so the
				// screen looks the same afterwards.
				if ("0".equals(mHeadIndex)) {
					ImageView headIconImg1 = (ImageView) mHeadIconRL1.findViewById(R.id.head_icon_img);
					headIconImg1.setImageResource(R.drawable.money_head_icon1);
				} else if ("1".equals(mHeadIndex)) {
					ImageView headIconImg2 = (ImageView) mHeadIconRL2.findViewById(R.id.head_icon_img);
					headIconImg2.setImageResource(R.drawable.money_head_icon2);
				} else if ("2".equals(mHeadIndex)) {
					ImageView headIconImg3 = (ImageView) mHeadIconRL3.findViewById(R.id.head_icon_img);
					headIconImg3.setImageResource(R.drawable.money_head_icon3);
				} else if ("3".equals(mHeadIndex)) {
					ImageView headIconImg4 = (ImageView) mHeadIconRL4.findViewById(R.id.head_icon_img);
					headIconImg4.setImageResource(R.drawable.money_head_icon4);
				} else if ("4".equals(mHeadIndex)) {
					ImageView headIconImg5 = (ImageView) mHeadIconRL5.findViewById(R.id.head_icon_img);
					headIconImg5.setImageResource(R.drawable.money_head_icon5);
				} else if ("5".equals(mHeadIndex)) {
					ImageView headIconImg6 = (ImageView) mHeadIconRL6.findViewById(R.id.head_icon_img);
					headIconImg6.setImageResource(R.drawable.money_head_icon6);
				} else if ("6".equals(mHeadIndex)) {
					ImageView headIconImg7 = (ImageView) mHeadIconRL7.findViewById(R.id.head_icon_img);
					headIconImg7.setImageResource(R.drawable.money_head_icon7);
				} else if ("7".equals(mHeadIndex)) {
					ImageView headIconImg8 = (ImageView) mHeadIconRL8.findViewById(R.id.head_icon_img);
					headIconImg8.setImageResource(R.drawable.money_head_icon8);
				}
			}
		}
	}

	private void initView() {
		mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);

		mHeadIconRL1 = (RelativeLayout) findViewById(R.id.head_icon1_container);
		mHeadIconRL2 = (RelativeLayout) findViewById(R.id.head_icon2_container);
		mHeadIconRL3 = (RelativeLayout) findViewById(R.id.head_icon3_container);
		mHeadIconRL4 = (RelativeLayout) findViewById(R.id.head_icon4_container);
		mHeadIconRL5 = (RelativeLayout) findViewById(R.id.head_icon5_container);
		mHeadIconRL6 = (RelativeLayout) findViewById(R.id.head_icon6_container);
		mHeadIconRL7 = (RelativeLayout) findViewById(R.id.head_icon7_container);
		mHeadIconRL8 = (RelativeLayout) findViewById(R.id.head_icon8_container);
		mMengcengView = findViewById(R.id.mengceng_view);

		// Array order defines the index: container k sits at position k−1, the same numbering
		// onClick uses.
		mHeadIconArray = new RelativeLayout[] {
				mHeadIconRL1, mHeadIconRL2, mHeadIconRL3, mHeadIconRL4,
				mHeadIconRL5, mHeadIconRL6, mHeadIconRL7, mHeadIconRL8 };

		// All eight images are set here regardless of mode, so every choice is visible before
		// initData runs.
		ImageView headIconImg1 = (ImageView) mHeadIconRL1.findViewById(R.id.head_icon_img);
		headIconImg1.setImageResource(R.drawable.money_head_icon1);
		ImageView headIconImg2 = (ImageView) mHeadIconRL2.findViewById(R.id.head_icon_img);
		headIconImg2.setImageResource(R.drawable.money_head_icon2);
		ImageView headIconImg3 = (ImageView) mHeadIconRL3.findViewById(R.id.head_icon_img);
		headIconImg3.setImageResource(R.drawable.money_head_icon3);
		ImageView headIconImg4 = (ImageView) mHeadIconRL4.findViewById(R.id.head_icon_img);
		headIconImg4.setImageResource(R.drawable.money_head_icon4);
		ImageView headIconImg5 = (ImageView) mHeadIconRL5.findViewById(R.id.head_icon_img);
		headIconImg5.setImageResource(R.drawable.money_head_icon5);
		ImageView headIconImg6 = (ImageView) mHeadIconRL6.findViewById(R.id.head_icon_img);
		headIconImg6.setImageResource(R.drawable.money_head_icon6);
		ImageView headIconImg7 = (ImageView) mHeadIconRL7.findViewById(R.id.head_icon_img);
		headIconImg7.setImageResource(R.drawable.money_head_icon7);
		ImageView headIconImg8 = (ImageView) mHeadIconRL8.findViewById(R.id.head_icon_img);
		headIconImg8.setImageResource(R.drawable.money_head_icon8);

		mConfirmBtn.setOnClickListener(this);
		mHeadIconRL1.setOnClickListener(this);
		mHeadIconRL2.setOnClickListener(this);
		mHeadIconRL3.setOnClickListener(this);
		mHeadIconRL4.setOnClickListener(this);
		mHeadIconRL5.setOnClickListener(this);
		mHeadIconRL6.setOnClickListener(this);
		mHeadIconRL7.setOnClickListener(this);
		mHeadIconRL8.setOnClickListener(this);
		mMengcengView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.confirm_btn:
			handleConfirm();
			break;
		case R.id.head_icon1_container:
			// Each container case writes the same index as int and as string before redrawing the
			// marker.
			mIndex = 0;
			mHeadIndex = "0";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon2_container:
			mIndex = 1;
			mHeadIndex = "1";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon3_container:
			mIndex = 2;
			mHeadIndex = "2";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon4_container:
			mIndex = 3;
			mHeadIndex = "3";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon5_container:
			mIndex = 4;
			mHeadIndex = "4";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon6_container:
			mIndex = 5;
			mHeadIndex = "5";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon7_container:
			mIndex = 6;
			mHeadIndex = "6";
			showHeadIcon(mIndex);
			break;
		case R.id.head_icon8_container:
			mIndex = 7;
			mHeadIndex = "7";
			showHeadIcon(mIndex);
			break;
		// Closing here calls finish without setResult, so the caller gets no result data.
		case R.id.mengceng_view:
			finish();
			break;
		default:
			break;
		}
	}

	private void handleConfirm() {
		Intent intent = new Intent();
		// With no tap in edit mode and no "head_index_ini" extra, this extra is null.
		intent.putExtra("head_index", mHeadIndex);
		setResult(EDITHEADRESULT, intent);
		finish();
	}

	/**
	 * Shows head_select_img only in the container at index and hides it in all others. An index
	 * outside 0–7 hides every marker.
	 */
	private void showHeadIcon(int index) {
		for (int i=0; i<mHeadIconArray.length; i++) {
			if (i == index) {
				mHeadIconArray[i].findViewById(R.id.head_select_img).setVisibility(View.VISIBLE);
			} else {
				mHeadIconArray[i].findViewById(R.id.head_select_img).setVisibility(View.GONE);
			}
		}
	}

}
