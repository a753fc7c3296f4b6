/*
 * Shows one business item, asks the server whether the user already has it open, and lets the user
 * order or cancel it. onCreate takes the Bis from the intent, or loads it by a numeric bid, and
 * builds every view hidden. initData runs only once a user is logged in, either at start or from
 * dealLoginResult. sendQuerBusinessrReq posts a delayed state query whose resolver reports to
 * mHandler; a success reveals the content, fills the recommendation gallery and hands the entity
 * list to onQueryBusiStateResp. The order and cancel actions confirm through a dialog, post a
 * delayed request that reports to mDoBuniessHandler, and each success dialog runs the state query
 * again to refresh the screen.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.Bis;
import com.valvalio.ech.woxin.db.dao.LinkedBis;
import com.valvalio.ech.woxin.db.services.TodoBusiness;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.QueryBusinessStateEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.SingleBusinessGalleryAdapter;
import com.valvalio.ech.woxin.ui.parse.BLBuniessResolver;
import com.valvalio.ech.woxin.ui.parse.QueryBusinessStateResolver;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolver;
import com.valvalio.ech.woxin.ui.widget.BisItem;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.AlignLeftGallery;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SimpleOneBusinessActivity extends BaseActivity {

	public static final String tag = SimpleOneBusinessActivity.class.getSimpleName();

	private TitleWidget titleWidget;

	private UiLoadingLayout mLoadingLayout;

	/**
	 * Business being shown, or null when neither intent extra yields one; most methods check it
	 * for null before use.
	 */
	private Bis bis = null;

	/** 猜你喜欢 */
	private LinearLayout mayLikeLinearLayout;
	private TextView mayLikeTv;
	private AlignLeftGallery mayLikeGallery;
	private SingleBusinessGalleryAdapter galleryAdapter = null;

	private RadioGroup bisRadioGroup;

	private ImageButton changeBisLeftBtn, changeBisRightBtn;

	/**
	 * One slot shared by the loading, confirm and success dialogs, so each handler message
	 * dismisses whichever dialog was shown last.
	 */
	private Dialog mDialog;

	/******************* view_item_preferential_content ********************/
	private View bisTitleView;
	private TextView bisTitleTv;
	private TextView bisTitleContentTv;
	private ImageView busIv;

	private FrameLayout bisFrameLayout;
	private View bisTodoView;
	private View bisDetailView;

	/******************* layout_business_todo ********************/
	private LinearLayout bisTodoLinearLayout;

	private LinearLayout bisTodoButtonLayout;

	private View bisOpenedView;
	private LinearLayout openBisLayout;

	private View bisOptionalView;
	private TextView bisOptionalTv;
	private TextView bisDecTextView;
	private MaxGridView bisOptionalGridView;
	private Button bisTodoBtn;

	/****************** layout_business_detail *******************/
	private TextView bisDetailTv;

	private boolean isIsHaveJSONData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setNeedLogin(true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_business);
		// The serialized "simple_one" extra wins; only when it is absent is the "bid" string extra
		// parsed and looked up locally, and a non-numeric bid is only logged, leaving bis null.
		bis = (Bis) getIntent().getSerializableExtra("simple_one");
		if (bis == null) {
			String str = getIntent().getStringExtra("bid");
			if (!TextUtils.isEmpty(str)) {
				try {
					int bid = Integer.parseInt(str);
					bis = TodoBusiness.getIns().getBis(bid);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		initView();
		// Without a login, data loading waits for dealLoginResult, so the state query never goes
		// out anonymously.
		if (MainApplication.getIns().isLogin()) {
			initData();
		}
	}

	@Override
	protected void dealLoginResult(UserBean userBean) {
		super.dealLoginResult(userBean);
		if (userBean != null) {
			initData();
		}

	}

	/**
	 * Hides the content frame and the gallery block until a state query succeeds.
	 */
	protected void hideView() {
		bisFrameLayout.setVisibility(View.GONE);

		mayLikeTv.setVisibility(View.GONE);
		mayLikeLinearLayout.setVisibility(View.GONE);

	}

	/**
	 * Runs on every successful state response, so the linked gallery is rebuilt each time the
	 * state is refreshed, for example after an order or cancel.
	 */
	protected void showView() {

		bisFrameLayout.setVisibility(View.VISIBLE);

		// isShown is also false while an ancestor is hidden, so this only ensures the view's own
		// flag ends up VISIBLE.
		if (!mayLikeTv.isShown()) {
			mayLikeTv.setVisibility(View.VISIBLE);
		}
		if (!mayLikeLinearLayout.isShown()) {
			mayLikeLinearLayout.setVisibility(View.VISIBLE);
		}

		getLinkedBis();

	}

	private void initView() {

		titleWidget = (TitleWidget) findViewById(R.id.single_business_title);
		if (bis != null) {
			titleWidget.setTitle(bis.getBName());
		}
		titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_back) {
					SimpleOneBusinessActivity.this.finish();
				}
			}
		});

		changeBisLeftBtn = (ImageButton) findViewById(R.id.single_business_btn_left);
		changeBisRightBtn = (ImageButton) findViewById(R.id.single_business_btn_right);
		changeBisLeftBtn.setVisibility(View.GONE);
		changeBisRightBtn.setVisibility(View.GONE);

		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.ll_add_flow_loading);
		// The middle listener makes a click on the loading layout retry the state query.
		mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuerBusinessrReq();
			}
		}, null);

		bisTitleView = findViewById(R.id.view_item_preferential_content);
		bisTitleTv = (TextView) bisTitleView.findViewById(R.id.p_item_content_tv00);
		bisTitleContentTv = (TextView) bisTitleView.findViewById(R.id.p_item_content_tv01);
		busIv = (ImageView) bisTitleView.findViewById(R.id.p_item_content_iv);

		bisRadioGroup = (RadioGroup) findViewById(R.id.single_business_radioGroup);
		bisRadioGroup.setOnCheckedChangeListener(new MyRbtnCheckedChangeListener());

		initViewPager();

		// ---猜你喜欢---
		mayLikeTv = (TextView) findViewById(R.id.single_business_tv);
		mayLikeLinearLayout = (LinearLayout) findViewById(R.id.single_business_llayout01);

		mayLikeGallery = (AlignLeftGallery) findViewById(R.id.single_business_gallery);
		galleryAdapter = new SingleBusinessGalleryAdapter(SimpleOneBusinessActivity.this);
		mayLikeGallery.setAdapter(galleryAdapter);
		mayLikeGallery.setOnItemClickListener(new AlignLeftGallery.IOnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				Object item = galleryAdapter.getItem(position);
				if (item instanceof Bis) {
					JumpBusinessLogic.getIns(SimpleOneBusinessActivity.this).jump((Bis) item);
				}
			}
		});

		// Called last, after every field it touches has been bound.
		hideView();
	}

	@SuppressLint("InflateParams")
	private void initViewPager() {

		bisFrameLayout = (FrameLayout) findViewById(R.id.single_business_view_pager);

		bisTodoView = getLayoutInflater().inflate(R.layout.layout_business_todo, null);
		bisDetailView = getLayoutInflater().inflate(R.layout.layout_business_detail, null);
		// Clears the frame so it holds exactly these two pages, which the tab listener relies on.
		bisFrameLayout.removeAllViews();
		bisFrameLayout.addView(bisTodoView);
		bisFrameLayout.addView(bisDetailView);
		bisDetailView.setVisibility(View.GONE);

		/** ****************** todo start*********************** */
		bisTodoLinearLayout = (LinearLayout) findViewById(R.id.business_include_llayout00);
		bisTodoButtonLayout = (LinearLayout) findViewById(R.id.business_include_llayout02);

		bisOpenedView = findViewById(R.id.business_opened);
		openBisLayout = (LinearLayout) bisOpenedView.findViewById(R.id.bus_item_layout);

		bisOptionalView = findViewById(R.id.business_optional);
		bisOptionalTv = (TextView) bisOptionalView.findViewById(R.id.tv_business_optional00);

		bisOptionalTv.setText(R.string.bis_tar_intro);
		bisDecTextView = (TextView) bisOptionalView.findViewById(R.id.tv_business_optional_desc);
		bisOptionalGridView = (MaxGridView) bisOptionalView.findViewById(R.id.gridv_business_optional);
		bisOptionalGridView.setVisibility(View.GONE);

		bisTodoBtn = (Button) bisTodoView.findViewById(R.id.btn_business_todo);
		bisTodoBtn.setOnClickListener(new BtnClickedListener());
		/** ****************** todo end*********************** */

		/** ****************** detail start*********************** */
		bisDetailTv = (TextView) bisDetailView.findViewById(R.id.tv_business_detail);
		/** ****************** detail end*********************** */
	}

	/**
	 * 设置办理按钮是否显示
	 */
	private void setButtonIsVisible(boolean bool) {
		// Shows or removes the row holding the order button; onQueryBusiStateResp shows it only
		// when the business is not open.
		bisTodoButtonLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
	}

	private void initData() {

		if (bis != null) {
			final String bIntro = bis.getBIntroduce();
			if (!TextUtils.isEmpty(bIntro)) {
				bisDetailTv.setText(Util.toDBC(bIntro));
			}
			final String bImageUrl = bis.getBImage();
			if (!TextUtils.isEmpty(bImageUrl)) {
				ImageLoader.getInstance().displayImage(bImageUrl, busIv);
			}
			bisTitleTv.setText(bis.getBName());
			// An empty description hides its line rather than leaving a blank row.
			if (bis.getBDes() == null || "".equals(bis.getBDes())) {
				bisTitleContentTv.setVisibility(View.GONE);
			} else {
				bisTitleContentTv.setText(bis.getBDes());
			}
		}

		// Called even when bis is null; sendQuerBusinessrReq then does nothing.
		sendQuerBusinessrReq();
	}

	private void sendQuerBusinessrReq() {
		// Needs a non-empty sid; without one the loading state is never set and no query is sent.
		if (bis != null && !TextUtils.isEmpty(bis.getSid())) {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
			MyLog.d(tag, "the sid is :" + bis.getSid());
			sendQueryBusinessStateReq(bis.getSid());
		}
	}

	/**
	 * 获取联动业务
	 */
	private void getLinkedBis() {
		// Without a business there is no bid to look up, so the gallery stays as it was.
		if (bis == null) {
			return;
		}
		List<LinkedBis> list = TodoBusiness.getIns().getLinkedBis(bis.getBid());
		MyLog.d(tag, "-----The size is :" + String.valueOf(list == null ? 0 : list.size()));
		if (list == null || list.size() == 0) {
			// When nothing is linked to this bid, the list stored under bid 99999 is used instead;
			// if that is empty as well, the block is hidden.
			list = TodoBusiness.getIns().getLinkedBis(99999);
		}
		if (list == null || list.size() == 0) {
			mayLikeTv.setVisibility(View.GONE);
			mayLikeLinearLayout.setVisibility(View.GONE);
			return;
		}
		// The linked entries are turned into Bis objects for the gallery; a null result leaves the
		// adapter's earlier list in place.
		List<Bis> gallerList = TodoBusiness.getIns().getFavoriteBis(list);
		if (gallerList != null) {
			galleryAdapter.setList_bis(gallerList);

		}
	}

	/** 发送查询业务开通状态的请求 */
	private void sendQueryBusinessStateReq(final String sid) {

		// Posted on mHandler with a 3000 ms delay, so the request starts on the main thread three
		// seconds after the call, not at once.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String jsonParam = "jsonParam=[{\"dynamicURI\":\"/business\","
						+ "\"dynamicParameter\":{\"method\":\"queryBusListState\",\"busiNum\":\"@1\"},"
						+ "\"dynamicDataNodeName\":\"queryBusListState_node\"}]";
				// Fills the template with the sid before posting it.
				jsonParam = HttpUtils.replace(jsonParam, sid);

				// The resolver gets mHandler, so its result comes back through handleMessage
				// below.
				HttpRequestClient.postMyServer(SimpleOneBusinessActivity.this, jsonParam, 900000L, false,
						new QueryBusinessStateResolver(mHandler));
			}
		},3000);
	}

	/**
	 * Serves both as the target for state query results and as the poster for the delayed request
	 * runnables; every message dismisses mDialog first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.dismiss(mDialog);
			switch (msg.what) {
			case HttpJsonResolver.NET_TIME_OUT:
				MainApplication.getIns().showToast(getString(R.string.http_toast_busy));
				break;
			case HttpJsonResolver.NET_ERR:
				MainApplication.getIns().showToast(getString(R.string.http_toast_error));
				break;
			case QueryBusinessStateResolver.RESP_FAILURE:
				// For a failure, the resolver's message object is shown through toString, so it
				// must not be null.
				MainApplication.getIns().showToast(msg.obj.toString());
				break;
			case QueryBusinessStateResolver.RESP_ACTS_SUCCESS:
				// Reveals the content before filling it, so the gallery reload and the state views
				// update together.
				showView();
				onQueryBusiStateResp(msg.obj);
				break;
			}
		}

	};

	/**
	 * Receives results of order and cancel requests from their resolvers; as with mHandler, any
	 * message first dismisses the current dialog.
	 */
	private final Handler mDoBuniessHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtil.dismiss(mDialog);
			switch (msg.what) {
			case HttpJsonResolver.NET_TIME_OUT:
				MainApplication.getIns().showToast(getString(R.string.http_toast_busy));
				break;
			case HttpJsonResolver.NET_ERR:
				MainApplication.getIns().showToast(getString(R.string.http_toast_error));
				break;
			case 1:
				// Code 1 shows the message object as a toast, or an empty toast if it is null.
				MainApplication.getIns().showToast(msg.obj != null ? msg.obj.toString() : "");
				break;
			case TDBuniessResolver.MSG_TD_DO_BUNIESS_SUCESS:
				showTDSucessDialog();
				break;
			case TDBuniessResolver.MSG_TD_DO_BUNIESS_FAILE:
				MainApplication.getIns().showToast("退订失败！" + (msg.obj != null ? (String) msg.obj : ""));
				break;
			case BLBuniessResolver.MSG_BL_DO_BUNIESS_SUCESS:
				showBLSucessDialog();
				break;
			case BLBuniessResolver.MSG_BL_DO_BUNIESS_FAILE:
				MainApplication.getIns().showToast("办理失败！" + (msg.obj != null ? (String) msg.obj : ""));
				break;
			}
		}
	};

	/**
	 * After a cancel, confirming the dialog closes it and queries the state again so the opened
	 * view is replaced by the order view.
	 */
	private void showTDSucessDialog() {
		DialogUtil.DialogParams params = new DialogUtil.DialogParams("退订成功！", "成功！");
		params.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendQuerBusinessrReq();
			}
		});
		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}

	/**
	 * Same as the cancel success dialog, but shown after an order succeeds.
	 */
	private void showBLSucessDialog() {
		DialogUtil.DialogParams params = new DialogUtil.DialogParams("办理成功！", "成功！");
		params.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendQuerBusinessrReq();
			}
		});
		mDialog = DialogUtil.showOneButtonDialog(this, params);
	}

	protected void onQueryBusiStateResp(Object obj) {
		if (obj != null && obj instanceof List<?>) {
			List<?> list = (List<?>) obj;

			isIsHaveJSONData = list.size() > 0;
			bisTodoView.setVisibility(isIsHaveJSONData ? View.VISIBLE : View.GONE);

			if (list.size() == 0) {
				MainApplication.getIns().showToast("无法获取此业务的开通情况！");
			} else if (list.size() == 1) {
				// With one entry, the Bis is looked up by the entity's own sid rather than taken
				// from the field.
				final Bis currentBis = TodoBusiness.getIns().getBis(
						((QueryBusinessStateEntity) list.get(0)).getSid());
				// Only the string "2" counts as open; any other value, null included, shows the
				// order view.
				final boolean isOpen = "2".equals(((QueryBusinessStateEntity) list.get(0)).getIsOpen());
				MyLog.d(tag, "====the isOpen is :" + isOpen);
				if (isOpen) {
					bisTodoLinearLayout.setVisibility(View.VISIBLE);
					bisOpenedView.setVisibility(View.VISIBLE);
					if (currentBis != null) {
						openBisLayout.removeAllViews();
						BisItem bisItem = new BisItem(SimpleOneBusinessActivity.this);
						if (!TextUtils.isEmpty(currentBis.getBName())) {
							bisItem.setBisNameItem(currentBis.getBName());
						}
						String bRate = currentBis.getBRate();
						// The cost is the text before the first '#': with "abc#xyz" the item shows
						// "abc", while "#xyz" or a rate without '#' hides the cost line.
						if (bRate.contains("#")) {
							String rate = bRate.substring(0, bRate.indexOf("#"));
							if (TextUtils.isEmpty(rate)) {
								bisItem.hideBisCostItem();
							} else {
								bisItem.setBisCostItem(rate);
							}
						} else {
							bisItem.hideBisCostItem();
						}
						openBisLayout.addView(bisItem);
						bisItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clicking the opened item asks to cancel that exact business.
								showTDDialog(currentBis);

							}
						});

					}

					// The opened view and the optional view are shown one at a time.
					findViewById(R.id.business_optional).setVisibility(View.GONE);
				} else {
					findViewById(R.id.business_optional).setVisibility(View.VISIBLE);
					bisTodoLinearLayout.setVisibility(View.GONE);

					if (currentBis != null) {
						String strr = currentBis.getBRate();
						// Shows the text after the last '#'; with no '#', lastIndexOf gives -1, so
						// the start is 0 and the whole rate is shown.
						String str = strr.substring(strr.lastIndexOf("#") + 1, strr.length());
						bisDecTextView.setText(Util.toDBC(str));

					}
				}

				// The order button appears only when the business is not open.
				setButtonIsVisible(!isOpen);
			} else if (list.size() > 1) {
				// With several entries, a Bis list is built from the entities; the index taken
				// from the entity list is then used on this list.
				final List<Bis> childBisList = TodoBusiness.getIns().getChildBisList((List<QueryBusinessStateEntity>) list, 0);

				boolean isOpen = false;
				int position = -1;
				// The scan starts at index 1, so entry 0 never counts as open; the first entry
				// equal to "2" gives the position.
				for (int i = 1; i < list.size(); i++) {
					if ("2".equals(((QueryBusinessStateEntity) list.get(i)).getIsOpen())) {
						isOpen = true;
						position = i;
						break;
					}
				}

				if (isOpen) {
					bisTodoLinearLayout.setVisibility(View.VISIBLE);
					bisOpenedView.setVisibility(View.VISIBLE);
					findViewById(R.id.business_optional).setVisibility(View.GONE);
					final Bis currentBis = childBisList.get(position);
					if (currentBis != null) {
						openBisLayout.removeAllViews();
						BisItem bisItem = new BisItem(SimpleOneBusinessActivity.this);

						if (!TextUtils.isEmpty(currentBis.getBName())) {
							bisItem.setBisNameItem(currentBis.getBName());
						}
						String bRate = currentBis.getBRate();
						if (bRate.contains("#")) {
							// Unlike the single case, an empty prefix such as in "#xyz" still sets
							// an empty cost instead of hiding it.
							String rate = bRate.substring(0, bRate.indexOf("#"));
							bisItem.setBisCostItem(rate);
						} else {
							bisItem.hideBisCostItem();
						}
						openBisLayout.addView(bisItem);
						bisItem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showTDDialog(currentBis);

							}
						});

					}
				} else {
					findViewById(R.id.business_optional).setVisibility(View.VISIBLE);
					bisTodoLinearLayout.setVisibility(View.GONE);
					// When no child is open, entry 0 supplies the description: the text before the
					// first '#', or the whole rate when there is no '#'.
					Bis bis = childBisList.get(0);
					String strr = bis.getBRate();
					if (!TextUtils.isEmpty(strr)) {
						bisDecTextView.setText(Util.toDBC(strr.contains("#") ? strr.substring(0, strr.indexOf("#")) : strr));
					}

				}
				MyLog.d(tag, "====the child isOpen is :" + isOpen);
				setButtonIsVisible(!isOpen);

			}
			return;
		} else {
			// A non-List result does not change the flag, so visibility follows the last List
			// seen, or stays hidden before any.
			bisTodoView.setVisibility(isIsHaveJSONData ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * Switches the two stacked pages; the second parameter is the checked button's id, not an
	 * index.
	 */
	private class MyRbtnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int position) {

			switch (position) {
			case R.id.single_business_radioBtn00:
				if (isIsHaveJSONData) {
					bisTodoView.setVisibility(View.VISIBLE);
				}
				bisDetailView.setVisibility(View.GONE);
				break;
			case R.id.single_business_radioBtn01:
				bisTodoView.setVisibility(View.GONE);
				bisDetailView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}
	}

	public class BtnClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The order button opens the confirm dialog for the field bis.
			case R.id.btn_business_todo:
				showOpenDialog();
				break;
			}
		}
	}

	/**
	 * Two-button confirm for cancelling; confirming closes it and sends the cancel request for the
	 * given business.
	 */
	private void showTDDialog(final Bis openBis) {

		String bName = openBis.getBName();
		String str = "您当前退订的业务为：\n" + bName + "\n确认需要退订吗？";
		DialogUtil.DialogParams params = new DialogUtil.DialogParams(str, "取消", "确定", "退订");
		params.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendTDResq(openBis);
			}
		});
		params.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog = DialogUtil.showTwoButtonDialog(this, params);

	}

	/**
	 * Same confirm flow for ordering, but for the field bis.
	 */
	private void showOpenDialog() {

		String bName = bis.getBName();
		String str = "您当前办理的业务为：\n" + bName + "\n确认需要办理吗？";
		DialogUtil.DialogParams params = new DialogUtil.DialogParams(str, "取消", "确定", "办理");
		params.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				sendBLResq();
			}
		});
		params.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog = DialogUtil.showTwoButtonDialog(this, params);

	}

	private void sendTDResq(final Bis openBis) {
		// The loading dialog is shown before the sid check, so with no sid it stays open because
		// no response comes back to dismiss it.
		mDialog = DialogUtil.showLoadingDialog(this, R.string.bus_operate_txt);
		if (openBis != null && !TextUtils.isEmpty(openBis.getSid())) {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					final String sid = openBis.getSid();
					String jsonParam = "jsonParam=[{\"dynamicURI\":\"/business\","
							+ "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\","
							+ "\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\","
							+ "\"serviceId\":\"@6\"},"
							+ "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
					// Filled with the business sid, "2" and an empty string; the order request
					// below uses "1" in the same place.
					jsonParam = HttpUtils.replace(jsonParam, sid, "2", "");
					HttpRequestClient.postMyServer(SimpleOneBusinessActivity.this, jsonParam,
							new TDBuniessResolver(mDoBuniessHandler));
				}
			},3000);
		}
	}

	private void sendBLResq() {
		// Shown until mDoBuniessHandler dismisses it when the order result comes back.
		mDialog = DialogUtil.showLoadingDialog(this, R.string.bus_operate_txt);

		if (bis != null && !TextUtils.isEmpty(bis.getSid())) {
			
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Reads sid from the field when the delayed runnable runs, not when the button
					// was clicked.
					final String sid = bis.getSid();
					String jsonParam = "jsonParam=[{\"dynamicURI\":\"/business\","
							+ "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\","
							+ "\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\","
							+ "\"serviceId\":\"@6\"},"
							+ "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
					jsonParam = HttpUtils.replace(jsonParam, sid, "1", "");
					HttpRequestClient.postMyServer(SimpleOneBusinessActivity.this, jsonParam,
							new BLBuniessResolver(mDoBuniessHandler));
				}
			},3000);
		}

	}

}
