/*
 * Lets the user pick one coupon card from the "cards" extra, checked against the "money" top-up
 * amount, and returns the choice to the caller. Tapping the overlay view closes the screen without
 * a result. A tap on a card clears every other selection and toggles the tapped one. When its
 * minimum amount exceeds the money, a dialog asks first; otherwise the result is returned at once.
 * dealFinish packs the card, its position and a minimum amount into a CARD_RESULT result and
 * finishes.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.YhCardBean;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.YyCardAdapter;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherCardActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Result code the caller checks for a card choice.
	 */
	public static final int CARD_RESULT = 746;
	private ListView mCardListView;
	private View mMengCengView;
	private YyCardAdapter mCardAdapter;

	private String mMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_card_layout);
		initView();

		initData();
		initEvent();

	}

	private void initData() {
		mCardAdapter = new YyCardAdapter(this);
		mCardListView.setAdapter(mCardAdapter);

		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		List<YhCardBean> mCardList = (List<YhCardBean>) intent
				.getSerializableExtra("cards");
		mMoney = intent.getStringExtra("money");
		// The click handlers later index mCardAdapter.getData() by list position.
		mCardAdapter.setDataSource(mCardList, mMoney);
	}

	private void initView() {
		mCardListView = (ListView) findViewById(R.id.card_list);
		mMengCengView = findViewById(R.id.card_meng_ceng_view);
		mCardListView.setOnItemClickListener(this);
		mMengCengView.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.pull_slide_out_to_top,
				R.anim.pull_slide_out_to_bottom);
	}

	private void initEvent() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.card_meng_ceng_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// With no money given, the threshold check is skipped. Otherwise both values go through
		// parseDouble: minimum "100" with money "50" gives 100 > 50 and shows the dialog, while
		// money "100" selects directly.
		if (!TextUtils.isEmpty(mMoney)) {
			if (Double.parseDouble(mCardAdapter.getData().get(position)
					.getMinConsumptionAmount()) > Double.parseDouble(mMoney)) {
				view.setEnabled(false);
				final DialogUtil.DialogParams params = new DialogUtil.DialogParams("此优惠券需充值"
						+ mCardAdapter.getData().get(position)
								.getMinConsumptionAmount() + "元才能使用，是否选择立即使用？",
						"放弃", "立即使用", "温馨提示");
				params.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// On confirm the same clear-and-toggle runs. The minimum amount is
						// returned as card_min_money so the caller knows the required top-up; the
						// card is returned even if the toggle just deselected it.
						for (int i = 0; i < mCardAdapter.getData().size(); i++) {
							if (i != position) {
								mCardAdapter.getData().get(i).setSelected(false);
							}
						}
						if (mCardAdapter.getData().get(position).isSelected()) {
							mCardAdapter.getData().get(position)
									.setSelected(false);
						} else {
							mCardAdapter.getData().get(position)
									.setSelected(true);
						}
						params.dismiss();
						dealFinish(mCardAdapter.getData().get(position),
								position, mCardAdapter.getData().get(position)
										.getMinConsumptionAmount());
					}
				});
				params.setCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel only closes the dialog and stays on the list.
						params.dismiss();
					}
				});
				DialogUtil.showIsSecectCardDialog(this, params);
			} else {
				// Within the allowed amount: clear the others, toggle this card, refresh the list,
				// return with an empty minimum and log the card name.
				for (int i = 0; i < mCardAdapter.getData().size(); i++) {
					if (i != position) {
						mCardAdapter.getData().get(i).setSelected(false);
					}
				}
				if (mCardAdapter.getData().get(position).isSelected()) {
					mCardAdapter.getData().get(position).setSelected(false);
				} else {
					mCardAdapter.getData().get(position).setSelected(true);
				}
				mCardAdapter.notifyDataSetChanged();
				dealFinish(mCardAdapter.getData().get(position), position, "");
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.event", "优惠券-"
						+ mCardAdapter.getData().get(position).getCardName());
				Util.wTEvent(map, "充值", "chongzhi");

			}
		} else {
			for (int i = 0; i < mCardAdapter.getData().size(); i++) {
				if (i != position) {
					mCardAdapter.getData().get(i).setSelected(false);
				}
			}
			if (mCardAdapter.getData().get(position).isSelected()) {
				mCardAdapter.getData().get(position).setSelected(false);
			} else {
				mCardAdapter.getData().get(position).setSelected(true);
			}
			mCardAdapter.notifyDataSetChanged();
			dealFinish(mCardAdapter.getData().get(position), position, "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("WT.event", "优惠券-"
					+ mCardAdapter.getData().get(position).getCardName());
			Util.wTEvent(map,"充值", "chongzhi");
		}

	}

	public void dealFinish(YhCardBean card, int cardPosition,
			String cardMinMoney) {
		// Extras: the card bean, its index in the adapter data, and the minimum amount or "".
		Intent intent = new Intent();
		intent.putExtra("yh_card_bean", card);
		intent.putExtra("card_position", cardPosition);
		intent.putExtra("card_min_money", cardMinMoney);
		this.setResult(CARD_RESULT, intent);
		finish();
	}
}
