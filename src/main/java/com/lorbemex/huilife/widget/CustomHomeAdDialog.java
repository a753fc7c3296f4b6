/*
 * Ad dialog that shows an image with a close view. initDialog picks a remote or local loader from
 * the source's prefix. It then attaches two click listeners, one to the close view and one to the
 * image, each keeping a reference to this dialog.
 */
package com.lorbemex.huilife.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.utils.BitmapHelp;
import com.lorbemex.huilife.util.Utils;

public class CustomHomeAdDialog extends Dialog {
	private Context context;
	private String adUrl;
	private String urlLink;

	public CustomHomeAdDialog(Context context, String adUrl, String urlLink, int theme) {
		super(context, theme);
		this.context = context;
		this.adUrl = adUrl;
		this.urlLink = urlLink;
		initDialog(context);
	}

	/**
	 * Builds no content and leaves adUrl null.
	 */
	public CustomHomeAdDialog(Context context) {
		super(context);
		this.context = context;
	}

	private void initDialog(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.app_view_custom_dialog_home_ad,
				null);
		setContentView(view);

		// adUrl must be non-null. Sources starting with http: or https: load remotely with the
		// progress view. Anything else goes to bindLocalImage at a fixed 300 by 400 dp.
		if (adUrl.startsWith("http:") || adUrl.startsWith("https:")) {
			BitmapHelp.bindImage(this.context,
					this.findViewById(R.id.ad_pic_vie),
					this.findViewById(R.id.ad_pic_prog), adUrl);
		} else {
			ImageView imageView = (ImageView) this
					.findViewById(R.id.ad_pic_vie);
			// The width and height are changed on the view's existing layout params object before
			// the image is bound.
			LayoutParams tvcontent = (LayoutParams) imageView
					.getLayoutParams();
			tvcontent.width = Utils.dpToPx(this.context, 300);
			tvcontent.height = Utils.dpToPx(this.context, 400);
			BitmapHelp.bindLocalImage(this.context, imageView, adUrl);
		}
		this.findViewById(R.id.close_dialog_vie).setOnClickListener(
				new CustomHomeAdDialogFirstClickListener(this));
		this.findViewById(R.id.ad_pic_vie).setOnClickListener(
				new CustomHomeAdDialogSecondClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	static {
		fixHelper.fixfunc(new int[] { 18269, 18270, 18271, 18272 });
	}

}
