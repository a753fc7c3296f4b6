/*
 * Shows a store's comments in a pull-to-refresh list and lets the user post a new one. initData
 * reads the shop id from the arguments and requests page 1. onRefresh resets to page 1 and
 * onLoadMore asks for the next page, both through getComment, whose callback either appends the
 * page or shows the error. onCreateView hands this fragment to the host StoreDetailActivity, so
 * that activity's add-comment action opens the comment dialog. A successful submit reloads page 1,
 * and pageNo, pageSize and isFinish are shared by all these paths to track paging.
 */
package com.lorbemex.huilife.fragment.store;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.merchant.StoreDetailActivity;
import com.lorbemex.huilife.adapter.EvaluateAdapter;
import com.lorbemex.huilife.bean.EvaluateItem;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.http.MerchantRestClient;
import com.lorbemex.huilife.http.ResultCallback;
import com.lorbemex.huilife.util.StringUtils;
import com.lorbemex.huilife.util.ToastUtil;
import com.lorbemex.huilife.widget.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌评价
 * 
 */
public class CommentFragment extends BaseFragment implements
		StoreDetailActivity.OnAddComment, XListView.IXListViewListener {

	/**
	 * Filled by ViewUtils.inject in onCreateView; null before the view is created.
	 */
	@ViewInject(R.id.lv_list)
	public XListView lv_list;
	private EvaluateAdapter eAdapter;
	private String shopId;
	/**
	 * Page most recently requested, starting at 1; onLoadMore increments it before each request.
	 */
	private int pageNo;
	private int pageSize;
	/**
	 * True once a page came back shorter than pageSize; onLoadMore then stops sending requests.
	 */
	private boolean isFinish;
	/**
	 * Built on the first show and set back to null after a submit, so the next show builds a new
	 * one.
	 */
	private Dialog dialog;
	private BitmapUtils bitmapUtils;

	public CommentFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.merchant_evaluate, container,
				false);
		ViewUtils.inject(this, view);
		((StoreDetailActivity) this.getActivity()).setOnAddComment(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView's caller chain because it needs both the injected
		// views and the attached activity.
		initData();
	}

	private void initData() {
		this.shopId = this.getArguments().getString("shopID");
		pageNo = 1;
		pageSize = 10;
		// 初始化位图工具类
		bitmapUtils = new BitmapUtils(this.getActivity());
		getComment(pageNo);

		// Pull gestures call back into onRefresh and onLoadMore on this fragment.
		lv_list.setPullRefreshEnabled(true);
		lv_list.setPullLoadEnabled(true);
		lv_list.setXListViewListener(this);
		// Only holds the list until the first page arrives, because requestCommentViewSuccess
		// replaces the adapter whenever pageNo is 1.
		eAdapter = new EvaluateAdapter(getActivity());
		lv_list.setAdapter(eAdapter);
	}

	/** 获取评论信息 */
	private void getComment(int pageNo) {
		RequestParams params = new RequestParams();
		// Paging travels as string parameters "pageno" and "pagesize".
		params.put("pageno", String.valueOf(pageNo));
		params.put("pagesize", String.valueOf(pageSize));

		MerchantRestClient.getInstance().requestStoreCommentView(
				this.getActivity(), this.shopId, params, new ResultCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj) {
						// Unchecked cast: the callback's result is taken to be a list of
						// EvaluateItem.
						requestCommentViewSuccess((List<EvaluateItem>) obj);
					}

					@Override
					public void onFailure(String errMsg) {
						requestCommentViewFailed(errMsg);
					}
				});
	}

	/**
	 * 获取评论信息成功
	 */
	@Override
	public void requestCommentViewSuccess(List<EvaluateItem> obj) {
		// A short page marks the end. With pageSize 10, a page of 7 items sets isFinish, while
		// exactly 10 items leave it false, so one more page may still be requested.
		isFinish = obj.size() < pageSize;
		// Page 1, whether from the first load, a refresh or a reload after posting, starts a fresh
		// adapter so that old rows are dropped instead of duplicated.
		if (pageNo == 1) {
			eAdapter = new EvaluateAdapter(getActivity());
			lv_list.setAdapter(eAdapter);
		}
		eAdapter.add(obj);
		// Both indicators are stopped because the handler does not know which gesture started the
		// request.
		lv_list.stopRefresh();
		lv_list.stopLoadMore();
	}

	/**
	 * 获取评论信息失败
	 */
	@Override
	public void requestCommentViewFailed(String error) {
		ToastUtil.showShortToast(this.getActivity(), error);
		lv_list.stopRefresh();
		lv_list.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the success handler rebuild the adapter.
		pageNo = 1;
		getComment(pageNo);
	}

	@Override
	public void onLoadMore() {
		// Past the last page: shows the last-item toast and closes the indicator without sending a
		// request.
		if (isFinish) {
			ToastUtil.showShortToast(this.getActivity(),
					R.string.Overview_last_item);
			lv_list.stopLoadMore();
			return;
		}
		// Advances pageNo first, so after page 1 the next request asks for page 2.
		getComment(++pageNo);
	}

	/**
	 * 弹出评论框
	 */
	@Override
	public void onAddComment() {
		showCommentDialog();
	}

	/**
	 * 显示评论框
	 */
	private void showCommentDialog() {
		LayoutInflater inflater = LayoutInflater.from(this.getActivity());
		// A new dialog view is inflated on every call, but it is attached only when a new dialog
		// is built below.
		View view = inflater.inflate(R.layout.dialog_comment, null, false);
		final EditText etComment = (EditText) view
				.findViewById(R.id.dialog_comment_et);
		final RatingBar ratingBar = (RatingBar) view
				.findViewById(R.id.dialog_comment_rb);
		((Button) view.findViewById(R.id.dialog_comment_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Empty text shows a toast and leaves the dialog open. The rating is
						// truncated to an int, so 3.5 stars becomes 3.
						if (StringUtils
								.isEmpty(etComment.getText().toString())) {
							ToastUtil.showShortToast(CommentFragment.this
									.getActivity(), R.string.comment_null);
						} else {
							submitComment(etComment.getText().toString(),
									(int) ratingBar.getRating());
						}
					}
				});
		// A dialog is built only when none is held. submitComment sets it back to null, so the
		// first show after a submit builds a new dialog with the view inflated in that call.
		if (dialog == null) {
			dialog = new Dialog(this.getActivity(), R.style.Custom_Progress);
			dialog.addContentView(view, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			Window window = dialog.getWindow();
			// The window is pinned to the top with a slide-in animation, and its decor is made
			// transparent so only the layout's own background shows.
			window.setGravity(Gravity.TOP);
			window.setWindowAnimations(R.anim.dialog_in_up);
			View v = window.getDecorView();
			v.setBackgroundResource(android.R.color.transparent);
			ViewGroup.MarginLayoutParams le = new ViewGroup.MarginLayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The side margins come from rank_dialog_margin, the top margin from the window's y
			// offset, and the bottom margin is 100 px.
			le.setMargins(getResources().getDimensionPixelSize(
					R.dimen.rank_dialog_margin), window.getAttributes().y,
					getResources().getDimensionPixelSize(
							R.dimen.rank_dialog_margin), 100);
			view.setLayoutParams(le);
			dialog.onWindowAttributesChanged(lp);
		}
		dialog.show();
	}

	/**
	 * 提交评论
	 */
	private void submitComment(String content, int rating) {
		// Dismisses the dialog and drops it before sending, so the next onAddComment builds a new
		// one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The request body carries the text under the key "cmtContent".
		params.put("cmtContent", content);

		MerchantRestClient.getInstance().requestStoreConmentCreat(
				this.getActivity(), this.shopId, params, new ResultCallback() {
					@Override
					public void onSuccess(Object obj) {
						requesConmentCreatSuccess((String) obj);
					}

					@Override
					public void onFailure(String errMsg) {
						requestConmentCreatFailed(errMsg);
					}
				});
	}

	@Override
	public void requesConmentCreatSuccess(String obj) {
		ToastUtil.showShortToast(this.getActivity(), R.string.comment_success);
		// Reloading from page 1 replaces the list, so the new comment appears.
		pageNo = 1;
		getComment(pageNo);
	}

	@Override
	public void requestConmentCreatFailed(String error) {
		ToastUtil.showShortToast(this.getActivity(), error);
	}

}
