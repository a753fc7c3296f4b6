/*
 * Shows the details of one business from a list passed in the intent and lets the user order or
 * change it. onCreate reads the flags, the list and the index from the extras and picks
 * currentBis. showTopData then fills the title, image, name, description and introduction from
 * childBisList at currentIndex. The left and right buttons move currentIndex within the list
 * bounds and redraw. The action button opens a confirm dialog whose confirm sends a request chosen
 * by the button text; mHandler receives the outcome and, on success, a dialog sets result code 204
 * and finishes.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.BusiOprateResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 业务细化后选择多个备选业务activity
 */
public class ChoosedMultiBusinessActivity extends BaseActivity {
	public static final String TAG = "ChoosedMultiBusinessActivity";
	/** 业务办理成功,返回码 */
	public static final int BIS_TRA_SUC_RESULT_CODE = 204;
	private TitleWidget titleWidget;
	private ImageButton cMultiBisLeftBtn, cMultiBisRightBtn;
	private Button busTodoBtn;
	private ImageView busIv;
	private TextView bisNameTv, bisContentTv, bisDescTv;
	private View choiceBisView;

	private Bis fatherBis;
	private Bis currentBis;
	/** 业务列表 */
	private List<Bis> childBisList = new ArrayList<Bis>();

	/**
	 * -1 means no index was passed; currentBis then stays null.
	 */
	private int currentIndex = -1;
	/**
	 * When false, or when the list holds a single business, the left and right buttons are hidden.
	 */
	private boolean isChoosed = false;
	/**
	 * When true, the action button reads 办理 for bid 4 or 5 and 变更 for any other bid; otherwise it
	 * always reads 办理.
	 */
	private boolean is4GBis = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosed_multi_business);
		if (getIntent() != null) {
			// The extras are read through getExtras(), so a non-null intent is expected to carry a
			// bundle.
			isChoosed = getIntent().getExtras().getBoolean("isChoosed");
			currentIndex = getIntent().getExtras().getInt("choosed_index", -1);
			is4GBis = getIntent().getExtras().getBoolean("is4GBis", false);
			childBisList = (List<Bis>) getIntent().getExtras().getSerializable(
					"choosed_simple_one");
			// 取到Index位置的值
			if (childBisList != null && !childBisList.isEmpty()
					&& currentIndex != -1) {
				// currentBis is set only when the list is non-empty and an index was given.
				currentBis = childBisList.get(currentIndex);
			}
			// A null parent makes showTopData title the screen with the current child's name
			// instead.
			fatherBis = (Bis) getIntent().getSerializableExtra("fatherBis");
		}
		initView();
		initData();
	}

	private void initView() {
		titleWidget = (TitleWidget) findViewById(R.id.cMulti_business_title);
		// showTopData runs right after this and overwrites the title with the parent's name
		// whenever a parent was passed.
		if (childBisList.get(currentIndex).getBName() != null
				&& !"".equals(childBisList.get(currentIndex).getBName())) {
			int index = 0;
			if (childBisList.get(currentIndex).getBName().startsWith("(")) {
				index = childBisList.get(currentIndex).getBName().indexOf("(");
			} else if (childBisList.get(currentIndex).getBName()
					.startsWith("（")) {
				index = childBisList.get(currentIndex).getBName().indexOf("（");
			}
			titleWidget.setTitle(childBisList.get(currentIndex).getBName()
					.substring(index));
		}
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_back) {
					finish();
				}
			}
		});

		cMultiBisLeftBtn = (ImageButton) findViewById(R.id.cMulti_business_btn_left);
		cMultiBisRightBtn = (ImageButton) findViewById(R.id.cMulti_business_btn_right);
		cMultiBisLeftBtn.setOnClickListener(new MyBtnClickListener());
		cMultiBisRightBtn.setOnClickListener(new MyBtnClickListener());

		// 非选择状态或只有一个业务时隐藏左右按钮
		if (!isChoosed || childBisList.size() == 1) {
			cMultiBisLeftBtn.setVisibility(View.GONE);
			cMultiBisRightBtn.setVisibility(View.GONE);
		}

		choiceBisView = findViewById(R.id.cMulti_business_preferential_content);
		bisNameTv = (TextView) choiceBisView
				.findViewById(R.id.p_item_content_tv00);
		bisContentTv = (TextView) choiceBisView
				.findViewById(R.id.p_item_content_tv01);
		busIv = (ImageView) choiceBisView.findViewById(R.id.p_item_content_iv);
		bisDescTv = (TextView) findViewById(R.id.tv_cMulti_business_optional_desc);
		busTodoBtn = (Button) findViewById(R.id.btn_cMulti_business_todo);
		if (is4GBis) {// 4G业务下可能是变更
			busTodoBtn.setText("变更");
			if (currentBis != null) {
				int bid = currentBis.getBid();
				// The same bid rule runs again in showTopData, so the label follows the business
				// on each move left or right.
				if (bid == 4 || bid == 5) {
					busTodoBtn.setText("办理");
				} else {
					busTodoBtn.setText("变更");
				}
			}
		} else {
			busTodoBtn.setText("办理");
		}

		busTodoBtn.setOnClickListener(new MyBtnClickListener());
	}

	private void initData() {
		showTopData();
	}

	private void showTopData() {
		if (fatherBis == null) {
			// A parent's name takes priority over the child's name, so the title stays the same
			// while the user steps through the list.
			titleWidget.setTitle(childBisList.get(currentIndex).getBName());
		} else {
			titleWidget.setTitle(fatherBis.getBName());
		}
		Bis getBis = childBisList.get(currentIndex);
		if (getBis != null) {
			if (is4GBis) {
				int bid = getBis.getBid();
				busTodoBtn.setText(bid == 4 || bid == 5 ? "办理" : "变更");
			}
			String uri = getBis.getBImage();

			if (!TextUtils.isEmpty(uri)) {
				ImageLoader.getInstance().displayImage(uri, busIv);
			} else {
				Bis fatherBis = TodoBusiness.getIns().getFatherBis(getBis);
				if (fatherBis != null) {
					String uri1 = fatherBis.getBImage();
					if (!TextUtils.isEmpty(uri1)) {
						ImageLoader.getInstance().displayImage(uri1, busIv);
					}
				}
			}
		}
		bisNameTv.setText(childBisList.get(currentIndex).getBName());
		// The content line is hidden when the description is null or empty and shown again for the
		// next business that has one.
		if (childBisList.get(currentIndex).getBDes() == null
				|| "".equals(childBisList.get(currentIndex).getBDes())) {
			bisContentTv.setVisibility(View.GONE);
		} else {
			bisContentTv.setVisibility(View.VISIBLE);
			bisContentTv.setText(childBisList.get(currentIndex).getBDes());
		}
		bisDescTv.setText(Util.toDBC(childBisList.get(currentIndex)
				.getBIntroduce()));
	}

	/** 显示上一个业务 **/
	public void goPreviousBis() {
		// Clamped at 0: from index 0 a tap keeps index 0 and redraws the same business.
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		if (childBisList != null && !childBisList.isEmpty()) {
			currentBis = childBisList.get(currentIndex);
		}
		showTopData();
	}

	/** 显示下一个业务 **/
	public void goNextBis() {
		currentIndex++;
		// Clamped at the last index: with 3 businesses, index 2 goes to 3 and is set back to 2.
		if (currentIndex == childBisList.size()) {
			currentIndex = childBisList.size() - 1;
		}
		if (childBisList != null && !childBisList.isEmpty()) {
			currentBis = childBisList.get(currentIndex);
		}
		showTopData();
	}

	/** 按按钮文字发送对应的业务请求 */
	public void todoRequest() {
		// The button text selects operType: 变更 sends "3", 办理 sends "1" and 退定 sends "2"; any other
		// text sends nothing.
		String btnStr = busTodoBtn.getText().toString().trim();
		if (btnStr.equals("变更")) {
			sendBusiOperateReq("3");
		} else if (btnStr.equals("办理")) {
			sendBusiOperateReq("1");
		} else if (btnStr.equals("退定")) {
			sendBusiOperateReq("2");
		}
	}

	private void sendBusiOperateReq(String operType) {
		// A request goes out only when the current business has a non-empty sid; otherwise
		// confirming does nothing visible.
		if (currentBis != null && !TextUtils.isEmpty(currentBis.getSid())) {
			String param = HttpUtils
					.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]",
							currentBis.getSid(), operType, "");
			// The resolver reports back through mHandler, where BUSI_OPRATE_SUC opens the success
			// dialog.
			BusiOprateResolver resolver = new BusiOprateResolver(mHandler, this);
			resolver.setDialogTxt(R.string.bus_operate_txt);
			HttpRequestClient.postMyServer(this, param, resolver);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if (what == HttpJsonResolver.NET_TIME_OUT) {
				tip(getString(R.string.http_toast_busy));
			} else if (what == HttpJsonResolver.NET_ERR) {
				// A network error shows the resolver's own message when it sent a String,
				// otherwise a generic error text.
				if (msg.obj instanceof String) {
					tip((String) msg.obj);
				} else {
					tip(getString(R.string.http_toast_error));
				}
			} else if (what == BusiOprateResolver.BUSI_OPRATE_SUC) {
				showSucessDialog();
			}
		}
	};

	/**
	 * Holds the dialog shown most recently; every button listener dismisses through it.
	 */
	private Dialog mDialog;

	private void showSucessDialog() {
		DialogUtil.DialogParams params = new DialogUtil.DialogParams(
				"办理成功！", "确定");
		params.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				setResult(BIS_TRA_SUC_RESULT_CODE);
				finish();
			}
		});
		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}

	private class MyBtnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cMulti_business_btn_left:
				goPreviousBis();
				break;
			case R.id.cMulti_business_btn_right:
				goNextBis();
				break;
			case R.id.btn_cMulti_business_todo:
				showToDoBuniessDialog();
				break;

			default:
				break;
			}
		}
	}

	private void showToDoBuniessDialog() {
		String busName = currentBis.getBName();
		DialogUtil.DialogParams params = new DialogUtil.DialogParams(
				"您当前办理的业务为：\n" + busName + "\n确认需要办理吗？", "取消", "确定",
				"办理");
		params.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		params.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				todoRequest();
			}
		});
		mDialog = DialogUtil.showTwoButtonDialog(this, params);
	}

}
