/*
 * Builds and shows the app's modal dialogs from layout resources, sizing most windows to the
 * screen width minus density-scaled side margins read from MainApplication. Private initialize
 * methods inflate a layout and fill the title, message and button texts from a DialogParams. They
 * also attach its click and key listeners and store the dialog back into that DialogParams, so
 * that its dismiss() can close the dialog later. Public show methods return null for a null
 * context or params and otherwise build through the matching initializer. They call show() only
 * while the context is an Activity that is not finishing, and return the dialog whether or not it
 * was shown. The image dialogs wait to show until their picture has loaded and log analytics
 * events through Util.wTEvent; Builder assembles a dialog from caller-supplied view ids instead of
 * a fixed layout.
 */
package com.valvalio.ech.woxin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static factories and no state of its own. Every dialog here uses R.style.dialog
 * except the one made by initializeDialog2, which uses R.style.dialog_vou.
 */
public class DialogUtil {

	/**
	 * 初始化一个什么都没有的Dialog
	 * 
	 * @param context
	 * @param resource
	 *            主布局文件（不能为空）
	 */
	public static Dialog initializeDialog(final Context context, int resource) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(resource);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();

		// Screen width and density come from the application singleton, so the size does not
		// depend on the passed context.
		final float screenWidth = MainApplication.getIns().getScreenWidth();
		float margin = 15f * MainApplication.getIns().getDensity();

		// The width is the screen width minus 15 density-scaled units on each side. For a 1080 px
		// screen at density 3 the margin is 45 px and the width is 1080 - 90 = 990 px. Math.round
		// turns the float into the int that the window attributes hold.
		lp.width = Math.round(screenWidth - (margin * 2));
		// The edited attributes only take effect once they are written back to the window.
		dialogWindow.setAttributes(lp);
		// Touches outside the dialog are ignored. Cancelability is not changed here, so the back
		// key follows the Dialog default unless a key listener consumes it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 加速提示用的Dialog，左右边距为25
	 * 
	 * @param context
	 * @param resource
	 *            主布局文件
	 */
	public static Dialog initializeJiasuDialog(final Context context, int resource) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(resource);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();

		final float screenWidth = MainApplication.getIns().getScreenWidth();
		float margin = 25f * MainApplication.getIns().getDensity();

		// Same as initializeDialog, but with a 25-unit margin. At 1080 px and density 3 that is 75
		// px per side, which gives a width of 930 px.
		lp.width = Math.round(screenWidth - (margin * 2));
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 初始化一个什么都没有的Dialog，不设置宽度
	 * 
	 * @param context
	 * @param resource
	 *            主布局文件（不能为空）
	 */
	public static Dialog initializeDialogFalse(final Context context, int resource) {

		// No window width is set, so the size comes from the layout and the dialog style alone.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(resource);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 初始化一个什么都没有的Dialog（dialog_vou样式）
	 * 
	 * @param context
	 * @param resource
	 *            主布局文件（不能为空）
	 */
	public static Dialog initializeDialog2(final Context context, int resource) {

		// Sizing matches initializeDialog (15 units per side); only the style differs.
		final Dialog dialog = new Dialog(context, R.style.dialog_vou);
		dialog.setContentView(resource);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();

		final float screenWidth = MainApplication.getIns().getScreenWidth();
		float margin = 15f * MainApplication.getIns().getDensity();

		lp.width = Math.round(screenWidth - (margin * 2));
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 初始化一个按钮的Dialog
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeOneButtonDialog(final Context context, final DialogParams p) {

		// Title text is replaced only when non-empty, and otherwise the layout's own title stays
		// visible. The message is set as given, even when null.
		final Dialog dialog = initializeDialog(context, R.layout.failure_dialog_layout);

		TextView mTitle = (TextView) dialog.findViewById(R.id.d_one_title_tv);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		}

		TextView mMessage = (TextView) dialog.findViewById(R.id.message01);
		mMessage.setText(p.messageText);

		Button mConfirmButton = (Button) dialog.findViewById(R.id.confirmButton01);

		// Without a confirm listener the button gets no click handler from here.
		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		// Storing the dialog in p lets a listener call p.dismiss(); showFailureDialog's default
		// confirm listener depends on this.
		p.dialog = dialog;
		// The key listener is set even when it is null, which leaves default key handling in
		// place.
		dialog.setOnKeyListener(p.onKeyListener);

		return dialog;
	}

	/**
	 * Returns at once with a dialog that is not yet shown; it appears only when ImageLoader
	 * finishes loading url into the image view. With an empty url it is returned and never shown.
	 * click is a tracking prefix: closing logs click + "1" and showing logs click + "2", so "x"
	 * yields "x1" and "x2".
	 */
	public static Dialog showOneimgCloseDialog(final Context context, final String url, final String contentId,
			final String infoTitle, final String click) {
		final Dialog dialog = initializeDialogFalse(context, R.layout.img_dialog_layout680);
		final ImageView content = (ImageView) dialog.findViewById(R.id.content_img);
		ImageView close_img = (ImageView) dialog.findViewById(R.id.close_img);

		close_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The close event is logged only when the host is HomeActivity; the dismiss
					// runs for any context. Because dismiss() follows the logging inside the same
					// try, an exception from the logging skips the dismiss.
					if (context instanceof HomeActivity) {
						Map<String, String> map2 = new HashMap<String, String>();
						// An empty infoTitle gives the event 首页弹窗-图片-取消, and a title such as 新品
						// gives 首页弹窗-新品-取消.
						map2.put("WT.event", TextUtils.isEmpty(infoTitle) ? "首页弹窗-图片-取消" : "首页弹窗-" + infoTitle + "-取消");
						map2.put("WT.click", click + "1");
						map2.put("WT.js", "弹窗-1");
						Util.wTEvent(map2, "首页", "shouye");
					}
					dialog.dismiss();
				} catch (Exception e) {
				}

			}
		});
		if (!TextUtils.isEmpty(url)) {
			// 图片加载完成后才弹出
			ImageLoader.getInstance().displayImage(url, content, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					try {
						// The load can complete after the Activity has begun finishing. This check
						// gates the show, the pop-out record and the show event together.
						if (context instanceof Activity && !((Activity) context).isFinishing()) {
							dialog.show();

							// Records contentId as popped out through PopUtils, and only once the
							// dialog has actually been shown.
							PopUtils.setIsPopOut(context, contentId);
							Map<String, String> map = new HashMap<String, String>();
							map.put("WT.event", TextUtils.isEmpty(infoTitle) ? "首页弹窗-图片-弹出" : "首页弹窗-" + infoTitle
									+ "-弹出");
							map.put("WT.click", click + "2");
							map.put("WT.js", "弹窗-1");
							Util.wTEvent(map, "首页", "shouye");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}
		return dialog;
	}

	/**
	 * Voucher-page variant built through initializeDialog2 with img_dialog_layout. It logs under
	 * 充值, logs the close event only for VoucherClientActivity, and makes no pop-out record. As
	 * with the home variant, an empty url means the dialog is never shown.
	 */
	public static Dialog showOneimgCloseDialogByVoucher(final Context context, final String url, final String infoTitle) {
		final Dialog dialog = initializeDialog2(context, R.layout.img_dialog_layout);
		final ImageView content = (ImageView) dialog.findViewById(R.id.content_img);
		ImageView close_img = (ImageView) dialog.findViewById(R.id.close_img);

		close_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (context instanceof VoucherClientActivity) {
						Map<String, String> map2 = new HashMap<String, String>();
						// An empty infoTitle produces 充值弹窗-图片-取消; otherwise the title is placed
						// between the prefix and the suffix.
						map2.put("WT.event", TextUtils.isEmpty(infoTitle) ? "充值弹窗-图片-取消" : "充值弹窗-" + infoTitle + "-取消");
						Util.wTEvent(map2, "充值", "chongzhi");
					}
					dialog.dismiss();
				} catch (Exception e) {
				}

			}
		});
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, content, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					try {
						if (context instanceof Activity && !((Activity) context).isFinishing()) {
							dialog.show();
							Map<String, String> map = new HashMap<String, String>();
							map.put("WT.event", TextUtils.isEmpty(infoTitle) ? "充值弹窗-图片-弹出" : "充值弹窗-" + infoTitle
									+ "-弹出");
							Util.wTEvent(map, "充值", "chongzhi");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}
		return dialog;
	}

	/**
	 * 初始化一个图片加一个按钮的Dialog
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeOneImgAndButtonDialog(final Context context, final DialogParams p) {

		// Only the confirm button and key listener are wired; the QR layout's image and text come
		// from the layout itself.
		final Dialog dialog = initializeDialog(context, R.layout.qr_dialog_layout);

		Button mConfirmButton = (Button) dialog.findViewById(R.id.confirmButton01);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);
		return dialog;
	}

	/**
	 * 初始化两个按钮的Dialog
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeTwoButtonDialog(final Context context, final DialogParams p) {

		// Unlike the one-button dialog, an empty title or message hides its view instead of
		// keeping the layout text.
		final Dialog dialog = initializeDialog(context, R.layout.dialog_layout);

		TextView mTitle = (TextView) dialog.findViewById(R.id.d_two_title_tv);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		// The button row is forced visible here, whatever visibility the layout gives it.
		dialog.findViewById(R.id.two_button_layout).setVisibility(View.VISIBLE);

		Button mConfirmButton = (Button) dialog.findViewById(R.id.confirmButton);
		Button mCancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		// Button texts are set unconditionally, so a null text leaves the button blank.
		mConfirmButton.setText(p.confirmButtonText);
		mCancelButton.setText(p.cancelButtonText);
		// Larger 16sp button text is applied only when the host is HomeActivity.
		if (context instanceof HomeActivity) {
			mConfirmButton.setTextSize(16);
			mCancelButton.setTextSize(16);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			mCancelButton.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);
		return dialog;
	}

	/**
	 * 初始化带标题、信息和两个按钮的弹窗
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializePopInfoDialog(final Context context, final DialogParams p) {

		// No width is applied, so the window is sized by the layout. Button texts are not taken
		// from p; the close button receives cancelListener.
		final Dialog dialog = initializeDialogFalse(context, R.layout.pop_dialog_layout_new_new);

		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_pop_title);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.txt_pop_message);
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}

		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);
		Button btn_pop_close = (Button) dialog.findViewById(R.id.btn_pop_close);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			btn_pop_close.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);
		return dialog;
	}

	/**
	 * 初始化信息为HTML格式的弹窗
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeSystemPopDialog(final Context context, final DialogParams p) {

		final Dialog dialog = initializeDialogFalse(context, R.layout.pop_dialog_layout_new_new);

		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_pop_title);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.txt_pop_message);
		if (!TextUtils.isEmpty(p.messageText)) {
			// The message is parsed by Html.fromHtml, so markup in messageText renders as
			// formatting instead of showing as literal tags; the rest matches
			// initializePopInfoDialog.
			mMessage.setText(Html.fromHtml(p.messageText));
		} else {
			mMessage.setVisibility(View.GONE);
		}

		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);
		Button btn_pop_close = (Button) dialog.findViewById(R.id.btn_pop_close);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			btn_pop_close.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);
		return dialog;
	}

	/**
	 * Builds the consent dialog. Button texts replace the layout defaults only when non-empty, and
	 * the notice line below them is fixed text with a highlighted span.
	 */
	private static Dialog initializePermissionDialog(final Context context, final DialogParams p) {
		final Dialog dialog = initializeDialog(context, R.layout.permission_dialog_layout);
		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_pop_title);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.txt_pop_message);
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}
		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);
		Button btn_pop_cancel = (Button) dialog.findViewById(R.id.btn_pop_cancel);
		if (!TextUtils.isEmpty(p.cancelButtonText)) {
			btn_pop_cancel.setText(p.cancelButtonText);
		}
		if (!TextUtils.isEmpty(p.confirmButtonText)) {
			mConfirmButton.setText(p.confirmButtonText);
		}
		TextView to_complete_notice_txt = (TextView) dialog.findViewById(R.id.to_complete_notice_txt);
		String str = "如您同意《隐私政策》，请点击“同意并使用”开始使用我们的产品及服务。";
		SpannableString spannableString = new SpannableString(str);
		// 书名号内的文字着色
		Util.textSpan(spannableString, str.indexOf("《"), str.indexOf("》") + 1, "#65cdff");
		to_complete_notice_txt.setText(spannableString);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			btn_pop_cancel.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);

		// Tapping the notice line opens the 公告 web page through WebViewUtil.jumpWap. This is
		// separate from the confirm and cancel handlers and does not close the dialog.
		to_complete_notice_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewUtil.jumpWap(context, "公告", "http://notice.example/GG1544413710089.html", false, " ");
			}
		});

		return dialog;
	}

	/**
	 * Like the other show methods, it still returns the built dialog when the context is not a
	 * live Activity, just without showing it.
	 */
	public static Dialog showPermissionDialog(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializePermissionDialog(context, p);
		try {
			if (isActivityAlive(context)) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static Dialog showPopInfoDialog(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializePopInfoDialog(context, p);
		try {
			if (isActivityAlive(context)) {

				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static Dialog showSystemErrorPopInfoDialog(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializeSystemPopDialog(context, p);
		try {
			if (isActivityAlive(context)) {

				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * True only for an Activity that is not finishing. An application context or a Service gives
	 * false, so dialogs built on them are returned but never shown.
	 */
	private static boolean isActivityAlive(Context context) {
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	public static Dialog showLoadingDialog(final Context context, int id) {

		// A null context makes createLoadingDialog return null. The instanceof check below is then
		// false, so show() is skipped and null is returned without a NullPointerException.
		final Dialog loadingDialog = createLoadingDialog(context, id);

		try {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loadingDialog;
	}

	/**
	 * 生成一个自定义的加载框
	 * 
	 * @param context
	 * @param id
	 *            加载文字的资源id
	 */
	public static Dialog createLoadingDialog(Context context, int id) {

		if (context == null) {
			return null;
		}

		// The parent is null because the view only becomes the dialog's content below.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_layout, null);// 得到加载view

		TextView text = (TextView) v.findViewById(R.id.loading_tv);
		// id must be a string resource; getString resolves it in the context's locale.
		text.setText(context.getString(id));// 加载文字

		Dialog loadingDialog = new Dialog(context, R.style.dialog);// 创建自定义样式dialog

		loadingDialog.setContentView(v);

		Window dialogWindow = loadingDialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();

		final float screenWidth = MainApplication.getIns().getScreenWidth();
		// A 30-unit margin is used here. At 1080 px and density 3 that is 90 px per side, so the
		// width is 900 px.
		float margin = 30f * MainApplication.getIns().getDensity();

		lp.width = Math.round(screenWidth - (margin * 2));
		dialogWindow.setAttributes(lp);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The back key can close a loading dialog, while outside touches cannot.
		loadingDialog.setCancelable(true);

		return loadingDialog;

	}

	public static Dialog createLoadingDialog(Context context) {
		// Uses R.string.loading_txt as the default loading text.
		return createLoadingDialog(context, R.string.loading_txt);
	}

	public static Dialog showLoadingDialog(final Context context) {
		return showLoadingDialog(context, R.string.loading_txt);
	}

	/**
	 * 只有一个按钮的通用Dialog
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	public static Dialog showOneButtonDialog(final Context context, final DialogParams p) {

		if (context == null || p == null) {
			return null;
		}

		// The dialog is built even when it will not be shown, so the caller always gets a non-null
		// result for non-null inputs.
		final Dialog dialog = initializeOneButtonDialog(context, p);

		try {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static Dialog showOneImgAndButtonDialog(final Context context, final DialogParams p) {

		if (context == null || p == null) {
			return null;
		}

		final Dialog dialog = initializeOneImgAndButtonDialog(context, p);

		try {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 展示一个列表Dialog
	 * 
	 * @param context
	 * @param p
	 * @param adapter
	 * @param listcls
	 *            列表项点击事件
	 */
	public static Dialog showListDialog(final Context context, final DialogParams p, BaseAdapter adapter,
			OnItemClickListener listcls) {

		if (context == null || p == null) {
			return null;
		}

		// Only p.dialog is written; the title, message, texts, listeners and key listener of p are
		// not read for list dialogs.
		final Dialog dialog = initializeDialog(context, R.layout.choose_number_layout);
		p.dialog = dialog;
		// 设置专属的事件监听
		ListView lv = (ListView) dialog.findViewById(R.id.message01);
		lv.setOnItemClickListener(listcls);
		lv.setAdapter(adapter);

		try {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 展示一个按钮的Dialog
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	public static Dialog showProWithOneBtnDialog(final Context context, final DialogParams p) {

		if (context == null || p == null) {
			return null;
		}

		// Takes the same path as showOneButtonDialog.
		final Dialog dialog = initializeOneButtonDialog(context, p);
		try {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 有两个按钮的通用Dialog
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	public static Dialog showTwoButtonDialog(final Context context, final DialogParams p) {

		if (context == null || p == null) {
			return null;
		}

		final Dialog dialog = initializeTwoButtonDialog(context, p);
		try {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 展示一个失败提示框
	 * 
	 * @param context
	 * @param msg
	 *            失败信息
	 */
	public static void showFailureDialog(final Context context, final DialogParams p, final String msg) {

		if (context == null) {
			return;
		}
		// The varargs constructor puts msg in messageText and the OK string in cancelButtonText.
		// initializeOneButtonDialog reads neither button text, so the button shows its layout
		// text.
		final DialogParams params = new DialogParams(msg, context.getString(R.string.ok));
		// The default confirm action closes the dialog through params.dismiss(). This works
		// because initializeOneButtonDialog stores the dialog in params before any click can
		// happen.
		params.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				params.dismiss();
			}
		});
		// A caller's confirm listener replaces the default, and it then has to close the dialog
		// itself. The caller's key listener is not copied, and the copied cancelListener is not
		// read by the one-button initializer.
		if (p != null && p.confirmListener != null) {
			params.confirmListener = p.confirmListener;
		}

		if (p != null && p.cancelListener != null) {
			params.cancelListener = p.cancelListener;
		}
		// The built dialog is not returned from this overload, so closing it is left to the
		// listeners.
		showOneButtonDialog(context, params);

	}

	/**
	 * 展示一个失败提示框
	 * 
	 * @param context
	 * @param msg
	 *            失败信息
	 */
	public static Dialog showFailureDialog(final Context context, final String msg) {

		if (context == null) {
			return null;
		}
		final DialogParams params = new DialogParams(msg, context.getString(R.string.ok));
		// Same default-dismiss setup as the three-argument overload, without caller overrides, and
		// the dialog is returned.
		params.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				params.dismiss();
			}
		});
		return showOneButtonDialog(context, params);
	}

	/**
	 * Null-safe close that swallows any exception from Dialog.dismiss(), so callers need no checks
	 * of their own.
	 */
	public static void dismiss(final Dialog dialog) {

		if (dialog == null) {
			return;
		}

		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * 充值页面的温馨提示弹框
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeVoucherCardDialog(final Context context, final DialogParams p) {

		// Only the message and confirm button are filled from p; an empty message hides the tip
		// text.
		final Dialog dialog = initializeDialogVoucherCard(context, R.layout.voucher_card_dialog_layout);

		TextView mMessage = (TextView) dialog.findViewById(R.id.tip_txt);
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}

		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);

		return dialog;
	}

	/**
	 * 初始化一个点击外部可关闭的Dialog
	 * 
	 * @param context
	 * @param resource
	 *            主布局文件（不能为空）
	 */
	public static Dialog initializeDialogVoucherCard(final Context context, int resource) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(resource);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();

		final float screenWidth = MainApplication.getIns().getScreenWidth();
		float margin = 15f * MainApplication.getIns().getDensity();

		lp.width = Math.round(screenWidth - (margin * 2));
		dialogWindow.setAttributes(lp);
		// Unlike initializeDialog, a touch outside this dialog closes it.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	public static Dialog showVoucherCardDia(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializeVoucherCardDialog(context, p);
		try {
			if (isActivityAlive(context)) {

				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 智慧悦选 选择本地卡弹窗
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeSelectCardDialog(final Context context, final DialogParams p) {

		// Shares its layout with initializeConfirmCardDialog. Here the button texts are left as
		// the layout defines them.
		final Dialog dialog = initializeDialog(context, R.layout.pop_select_card_dialog_layout_new);

		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_pop_title);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.txt_pop_message);
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}

		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);
		Button btn_pop_close = (Button) dialog.findViewById(R.id.btn_pop_close);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			btn_pop_close.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);

		return dialog;
	}

	public static Dialog showIsSecectCardDialog(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializeSelectCardDialog(context, p);
		try {
			if (isActivityAlive(context)) {

				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 智慧悦选 弹窗确认是否有使用过悦选
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	private static Dialog initializeConfirmCardDialog(final Context context, final DialogParams p) {

		final Dialog dialog = initializeDialog(context, R.layout.pop_select_card_dialog_layout_new);

		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_pop_title);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.txt_pop_message);
		// The red message color is applied before the text check, so it holds whenever the message
		// is visible.
		mMessage.setTextColor(Color.parseColor("#ff4d4d"));
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}

		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);
		Button btn_pop_close = (Button) dialog.findViewById(R.id.btn_pop_close);

		// Both button texts are set unconditionally; a null text shows an empty button.
		mConfirmButton.setText(p.confirmButtonText);
		btn_pop_close.setText(p.cancelButtonText);

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			btn_pop_close.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);

		return dialog;
	}

	public static Dialog showIsUseCardDialog(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializeConfirmCardDialog(context, p);
		try {
			if (isActivityAlive(context)) {

				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * 推荐页面切换号码的弹窗
	 * 
	 * @param context
	 * @param p
	 *            页面参数
	 */
	public static Dialog showChangeUserDialog(final Context context, final DialogParams p) {
		if (context == null || p == null) {
			return null;
		}
		final Dialog dialog = initializeChangeUserDialog(context, p);
		try {
			if (isActivityAlive(context)) {

				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/**
	 * Confirm text replaces the layout default only when non-empty, and the close button's text is
	 * never changed.
	 */
	private static Dialog initializeChangeUserDialog(final Context context, final DialogParams p) {

		final Dialog dialog = initializeDialog(context, R.layout.pop_dialog_layout_new);

		TextView mTitle = (TextView) dialog.findViewById(R.id.txt_pop_title);
		if (!TextUtils.isEmpty(p.title)) {
			mTitle.setText(p.title);
		} else {
			mTitle.setVisibility(View.GONE);
		}
		TextView mMessage = (TextView) dialog.findViewById(R.id.txt_pop_message);
		if (!TextUtils.isEmpty(p.messageText)) {
			mMessage.setText(p.messageText);
		} else {
			mMessage.setVisibility(View.GONE);
		}

		Button mConfirmButton = (Button) dialog.findViewById(R.id.btn_pop_confirm);
		Button btn_pop_close = (Button) dialog.findViewById(R.id.btn_pop_close);

		if (!TextUtils.isEmpty(p.confirmButtonText)) {
			mConfirmButton.setText(p.confirmButtonText);
		}

		if (p.confirmListener != null) {
			mConfirmButton.setOnClickListener(p.confirmListener);
		}
		if (p.cancelListener != null) {
			btn_pop_close.setOnClickListener(p.cancelListener);
		}
		p.dialog = dialog;
		dialog.setOnKeyListener(p.onKeyListener);

		return dialog;
	}

	/**
	 * No width is set, and a touch outside closes the dialog.
	 */
	public static Dialog initializeVoiceDialog(final Context context, int resource) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(resource);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * With a url, Glide first downloads the image to a file through the application context and
	 * decodes it. Only then does it show the dialog and log the show event, and only while the
	 * context is a live Activity. If the file no longer exists, the callback returns and the
	 * dialog is never shown. With an empty url the dialog is shown at once.
	 */
	public static Dialog showVoiceImgCloseDialog(final Context context, final String url, final String infoTitle) {
		final Dialog dialog = initializeVoiceDialog(context, R.layout.voice_img_dialog_layout);
		TextView title_txt = (TextView) dialog.findViewById(R.id.title_txt);
		final ImageView showContent = (ImageView) dialog.findViewById(R.id.content_img);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
		if (!TextUtils.isEmpty(infoTitle)) {
			title_txt.setText(infoTitle);
			title_txt.setVisibility(View.VISIBLE);
		} else {
			title_txt.setVisibility(View.GONE);
		}
		closeImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (context instanceof HomeActivity) {
						Map<String, String> map2 = new HashMap<String, String>();
						// An empty infoTitle gives 语音助手弹窗-图片-取消; otherwise the title fills the
						// middle part.
						map2.put("WT.event", TextUtils.isEmpty(infoTitle) ? "语音助手弹窗-图片-取消" : "语音助手弹窗-" + infoTitle
								+ "-取消");
						Util.wTEvent(map2, "语音助手", "yuyinzhushou");
					}
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});

		if (!TextUtils.isEmpty(url)) {
			// 图片下载完成后才弹出
			Glide.with(MainApplication.getIns()).load(url).downloadOnly(new SimpleTarget<File>() {
				@Override
				public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
					if (!resource.exists()) {
						return;
					}
					// The file is decoded on the callback thread, and the view gets the result as
					// a BitmapDrawable.
					Bitmap bit = BitmapFactory.decodeFile(resource.getPath());
					showContent.setImageDrawable(new BitmapDrawable(bit));
					if (context instanceof Activity && !((Activity) context).isFinishing()) {
						dialog.show();
						Map<String, String> map = new HashMap<String, String>();
						map.put("WT.event", TextUtils.isEmpty(infoTitle) ? "语音助手弹窗-图片-弹出" : "语音助手弹窗-" + infoTitle
								+ "-弹出");
						Util.wTEvent(map, "语音助手", "yuyinzhushou");
					}
				}
			});
		} else {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Sets the title and content directly, even when null, and shows at once without checking that
	 * the Activity is alive.
	 */
	public static Dialog showVoiceTxtCloseDialog(final Context context, String title, String content) {
		final Dialog dialog = initializeVoiceDialog(context, R.layout.voice_text_dialog_layout);
		TextView title_txt = (TextView) dialog.findViewById(R.id.title_txt);
		TextView conent_txt = (TextView) dialog.findViewById(R.id.conent_txt);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
		title_txt.setText(title);
		conent_txt.setText(content);

		closeImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (context instanceof HomeActivity) {
					}
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * 加速提示
	 * 
	 * @param context
	 */
	public static Dialog createJiasuDialog(Context context) {
		// The acceleration notice uses a 25-unit margin per side and is returned unshown.
		return initializeJiasuDialog(context, R.layout.jia_su_text_dialog_layout);
	}

	/**
	 * Carries the texts and listeners for one dialog. DialogUtil reads its private fields directly
	 * because it is the enclosing class.
	 */
	public static class DialogParams {
		private String messageText;// 通用文字
		private String title;
		private String cancelButtonText;// 取消按钮文字
		private String confirmButtonText;// 确定按钮文字
		private OnClickListener confirmListener;// 确定事件的
		private OnClickListener cancelListener;// 取消事件的

		private OnKeyListener onKeyListener;// 键盘监听

		/**
		 * Set by whichever initializer builds the dialog, and null until then.
		 */
		private Dialog dialog;

		public DialogParams() {

		}

		/**
		 * 依次为：信息、取消按钮文字、确定按钮文字、标题，可省略后面的参数
		 */
		public DialogParams(String... ss) {
			// Each index read throws ArrayIndexOutOfBoundsException once the arguments run out,
			// and the catch stops assignment at that point. new DialogParams("msg", "ok") sets
			// messageText and cancelButtonText and leaves confirmButtonText and title null. No
			// arguments leaves all four null.
			try {
				this.messageText = ss[0];
				this.cancelButtonText = ss[1];
				this.confirmButtonText = ss[2];
				this.title = ss[3];
			} catch (Exception e) {
			}
		}

		/**
		 * The text setters return this for chaining; the listener setters return void, so they end
		 * a chain.
		 */
		public DialogParams setMsg(String msg) {
			this.messageText = msg;
			return this;
		}

		public DialogParams setcancelButtonText(String msg) {
			this.cancelButtonText = msg;
			return this;
		}

		public DialogParams setconfirmButtonText(String msg) {
			this.confirmButtonText = msg;
			return this;
		}

		public DialogParams setTitle(String msg) {
			this.title = msg;
			return this;
		}

		public void setConfirmListener(OnClickListener confirmListener) {
			this.confirmListener = confirmListener;
		}

		public void setKeyListener(OnKeyListener onKeyListener) {
			this.onKeyListener = onKeyListener;
		}

		public void setCancelListener(OnClickListener cancelListener) {
			this.cancelListener = cancelListener;
		}

		/**
		 * Does nothing until an initializer has stored the dialog, because DialogUtil.dismiss
		 * ignores null.
		 */
		public void dismiss() {
			DialogUtil.dismiss(dialog);
		}

	}

	/**
	 * Collects view ids paired with texts and listeners, then build() inflates layoutId and fills
	 * only the ids that were given. The dialog it builds is not stored in p, so only the returned
	 * reference can close it.
	 */
	public static class Builder {
		private Context context;

		private int layoutId = 0;

		/**
		 * Zero means the view is not used, and build() skips it.
		 */
		private int titleId = 0;
		private int messageId = 0;
		private int positiveId = 0;
		private int negativeId = 0;

		DialogParams p;

		public Builder(@NonNull Context context, int layoutId) {
			this.context = context;
			this.layoutId = layoutId;
			p = new DialogParams();
		}

		/**
		 * In every overload the first int is the view id inside the layout; the second int is a
		 * resource resolved through the context.
		 */
		public Builder setTitle(int id, int title) {
			titleId = id;
			p.setTitle((String) context.getText(title));
			return this;
		}

		public Builder setTitle(int id, String title) {
			titleId = id;
			p.setTitle(title);
			return this;
		}

		public Builder setMessage(int id, int message) {
			messageId = id;
			p.setMsg(context.getString(message));
			return this;
		}

		public Builder setMessage(int id, String message) {
			messageId = id;
			p.setMsg(message);
			return this;
		}

		public Builder setPositiveButtonText(int id, int text) {
			positiveId = id;
			p.setconfirmButtonText((String) context.getText(text));
			return this;
		}

		public Builder setPositiveButtonText(int id, String text) {
			positiveId = id;
			p.setconfirmButtonText(text);
			return this;
		}

		public Builder setPositiveButtonListener(@NonNull OnClickListener listener) {
			p.setConfirmListener(listener);
			return this;
		}

		public Builder setNegativeButtonText(int id, int text) {
			negativeId = id;
			p.setcancelButtonText((String) context.getText(text));
			return this;
		}

		public Builder setNegativeButtonText(int id, String text) {
			negativeId = id;
			p.setcancelButtonText(text);
			return this;
		}

		public Builder setNegativeButtonListener(@NonNull OnClickListener listener) {
			p.setCancelListener(listener);
			return this;
		}

		public Builder setKeyListener(@NonNull OnKeyListener listener) {
			p.setKeyListener(listener);
			return this;
		}

		public Builder setCancelListener(@NonNull OnClickListener listener) {
			p.setCancelListener(listener);
			return this;
		}

		public Dialog build() {
			// Zero and -1 both mean no layout, in which case build() returns null.
			if (layoutId != 0 && layoutId != -1) {
				final Dialog dialog = new Dialog(context, R.style.dialog);
				dialog.setContentView(layoutId);

				Window dialogWindow = dialog.getWindow();
				LayoutParams lp = dialogWindow.getAttributes();

				final float screenWidth = MainApplication.getIns().getScreenWidth();
				// A 24-unit margin is used. At 1080 px and density 3 that is 72 px per side, so
				// the width is 936 px.
				float margin = 24f * MainApplication.getIns().getDensity();

				lp.width = Math.round(screenWidth - (margin * 2));
				dialogWindow.setAttributes(lp);
				dialog.setCanceledOnTouchOutside(false);

				// set title
				final TextView mTitle = titleId == 0 ? null : (TextView) dialog.findViewById(titleId);

				if (mTitle != null) {
					if (!TextUtils.isEmpty(p.title)) {
						mTitle.setText(p.title);
					} else {
						mTitle.setVisibility(View.GONE);
					}
				}

				// set message
				final TextView mMessage = messageId == 0 ? null : (TextView) dialog.findViewById(messageId);
				if (mMessage != null) {
					if (!TextUtils.isEmpty(p.messageText)) {
						mMessage.setText(p.messageText);
					} else {
						mMessage.setVisibility(View.GONE);
					}
				}

				// Shared fallback used by any button that was given no listener, so every
				// configured button closes the dialog by default.
				final OnClickListener dismis = new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				};

				// set positive button
				final Button mConfirmButton = positiveId == 0 ? null : (Button) dialog.findViewById(positiveId);
				if (mConfirmButton != null) {
					if (!TextUtils.isEmpty(p.confirmButtonText)) {
						mConfirmButton.setText(p.confirmButtonText);
					} else {
						// A button with empty text is hidden, though it still gets a listener.
						mConfirmButton.setVisibility(View.GONE);
					}

					if (p.confirmListener != null) {
						mConfirmButton.setOnClickListener(p.confirmListener);
					} else {
						mConfirmButton.setOnClickListener(dismis);
					}
				}

				// set negative button
				final Button mCancelButton = negativeId == 0 ? null : (Button) dialog.findViewById(negativeId);
				if (mCancelButton != null) {
					if (!TextUtils.isEmpty(p.cancelButtonText)) {
						mCancelButton.setText(p.cancelButtonText);
					} else {
						mCancelButton.setVisibility(View.GONE);
					}
					if (p.cancelListener != null) {
						mCancelButton.setOnClickListener(p.cancelListener);
					} else {
						mCancelButton.setOnClickListener(dismis);
					}
				}

				// Unlike the initializers, a null key listener is never passed to the dialog.
				if (p.onKeyListener != null) {
					dialog.setOnKeyListener(p.onKeyListener);
				}
				return dialog;
			}

			// Callers must handle null when no usable layout id was given.
			return null;
		}
	}

}
