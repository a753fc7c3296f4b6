/*
 * General two-button dialog that chooses between two layouts. With a title it uses the confirm
 * layout and wires both the text and image buttons. Without a title it uses the delete layout,
 * enlarges the message and gives the left button a default gray label. Constructors store their
 * text and then call initDialog, which inflates and injects the view, sets the message and
 * installs a key listener. Clicks go to DialogClickListener together with the dialog, and closing
 * is left to the listener. Builder collects the same values plus button images and shows the
 * result.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.Utils;
import com.lidroid.xutils.ViewUtils;

/**
 * 自定义弹窗
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
	Context context;
	private DialogClickListener listener;
	private TextView dialog_textViewID;
	private TextView dialog_textViewID1;
	private String title, content, leftText, rightText;

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Themed form with no title, so the delete layout is used. rightText is null, so the confirm
	 * button keeps its layout text.
	 */
	public CustomDialog(Context context, int theme, String content,
			DialogClickListener listener) {
		super(context, theme);
		this.context = context;
		this.content = content;
		this.listener = listener;
		initDialog(context);
	}

	/**
	 * type is not stored. content stays null, so the message view shows empty text.
	 */
	public CustomDialog(Context context, int type, String title,
			String leftText, String rightText, DialogClickListener listener) {
		super(context);
		this.context = context;
		this.title = title;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
		initDialog(context);
	}

	public CustomDialog(Context context, int type, String title,
			String content, String leftText, String rightText,
			DialogClickListener listener) {
		super(context);
		this.context = context;
		this.title = title;
		this.content = content;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
		initDialog(context);
	}

	/**
	 * Delegates with type 0, then sets cancelability. When false, the back key and outside touches
	 * do not close the dialog.
	 */
	public CustomDialog(Context context, String title, String content,
			DialogClickListener listener, String leftText, String rightText,
			boolean cancelable) {
		this(context, 0, title, content, leftText, rightText, listener);
		setCancelable(cancelable);
	}

	private void initDialog(Context context) {
		View view = null;
		// The title decides the layout. The image buttons and dialog_textViewID1 are only set up
		// in the titled branch further down, which tests the same condition.
		if (TextUtils.isEmpty(title)) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_user_common_delete, null);

		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_confirm_dialog, null);
		}

		ViewUtils.inject(this, view);

		setContentView(view);
		// initView must run after setContentView, because it finds the message view through the
		// dialog's own findViewById.
		initView();
		setOnKeyListener(new CustomDialogKeyListener(this));

		// Both layouts must contain top_layout, txv_cancel, txv_confirm and dialog_textViewID,
		// since these are used without null checks.
		this.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);

		TextView txv_cancel = (TextView) view.findViewById(R.id.txv_cancel);
		TextView txv_confirm = (TextView) view.findViewById(R.id.txv_confirm);
		if (rightText != null) {
			txv_confirm.setText(rightText);
		}

		ImageView tv_restinfo_pop_tel_cancel = (ImageView) view
				.findViewById(R.id.tv_restinfo_pop_tel_cancel);
		ImageView tv_restinfo_pop_tel_confirm = (ImageView) view
				.findViewById(R.id.tv_restinfo_pop_tel_confirm);

		// The titled path returns early, so the text size and default left label below are skipped
		// and leftText is not applied.
		if (!TextUtils.isEmpty(title)) {
			dialog_textViewID1 = (TextView) view
					.findViewById(R.id.dialog_textViewID1);
			dialog_textViewID1.setText(title);
			tv_restinfo_pop_tel_confirm.setOnClickListener(this);
			tv_restinfo_pop_tel_cancel.setOnClickListener(this);
			txv_cancel.setOnClickListener(this);
			txv_confirm.setOnClickListener(this);
			return;

		}

		// px2sp converts 32 pixels to sp for this device, and setTextSize adds 3 for the message;
		// e.g. if px2sp returns 16, the message becomes 19. dialog_textViewID1 is still null on
		// this path.
		setTextSize(Utils.px2sp(context, 32));
		// A missing left label defaults to 取消 and is written back to the field.
		if(leftText==null){
			leftText="取消";
		}
		txv_cancel.setText(leftText);
		txv_cancel.setTextColor(context.getResources().getColor(
				R.color.text_gray_color));

		txv_cancel.setOnClickListener(this);
		txv_confirm.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txv_cancel:
		case R.id.tv_restinfo_pop_tel_cancel:
			// listener must be non-null. The dialog passes itself so the callback can dismiss it.
			this.listener.onLeftBtnClick(this);
			break;
		case R.id.txv_confirm:
		case R.id.tv_restinfo_pop_tel_confirm:
			this.listener.onRightBtnClick(this);
			break;
		}
	}

	// 初始化控件
	private void initView() {

		dialog_textViewID = (TextView) this.findViewById(R.id.dialog_textViewID);

		dialog_textViewID.setText(this.content);
	}

	/**
	 * The message gets textSize + 3 and the title, when present, gets textSize; e.g. 14 gives 17
	 * and 14.
	 */
	public void setTextSize(int textSize) {

		dialog_textViewID.setTextSize(textSize+3);
		if (dialog_textViewID1 != null)
			dialog_textViewID1.setTextSize(textSize);
	}

	/**
	 * 按步骤组装对话框: 标题, 内容, 左右按钮的文字与图片, 点击回调, 最后 show.
	 */
	public static class Builder {
		private Context context;
		private String title, message, leftText, rightText;
		private int leftImage, rightImage;
		private DialogClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setLeftBtn(String text, int imageRes) {
			leftText = text;
			leftImage = imageRes;
			return this;
		}

		public Builder setRightBtn(String text, int imageRes) {
			rightText = text;
			rightImage = imageRes;
			return this;
		}

		public Builder setDialogClickListener(DialogClickListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Builds with type 0, which is not stored. Images are set only when the layout has the
		 * image views and a non-zero resource was given; 0 keeps the layout image. The dialog is
		 * shown and then returned.
		 */
		public CustomDialog show() {
			CustomDialog dialog = new CustomDialog(context, 0, title, message, leftText, rightText, listener);
			ImageView left = (ImageView) dialog.findViewById(R.id.tv_restinfo_pop_tel_cancel);
			ImageView right = (ImageView) dialog.findViewById(R.id.tv_restinfo_pop_tel_confirm);
			if (left != null && leftImage != 0) {
				left.setImageResource(leftImage);
			}
			if (right != null && rightImage != 0) {
				right.setImageResource(rightImage);
			}
			dialog.show();
			return dialog;
		}
	}

	/**
	 * Both callbacks receive the clicked dialog; neither click dismisses it by itself.
	 */
	public interface DialogClickListener {

		void onLeftBtnClick(Dialog dialog);
		void onRightBtnClick(Dialog dialog);
	}

	static {
		fixHelper.fixfunc(new int[] { 17903, 17904, 17905, 17906, 17907, 17908,
				17909, 17910, 17911 });
	}
}
