/*
 * Base screen for contact pages that drive a custom action bar. setTitle styles the bar through
 * SkinManager, makes this activity the click listener for the back and right icons, sets the
 * centred title and hides the right icon, so icon setters should run after it. Clicks on the left
 * view close the screen, and finish also hides the soft keyboard. The other helpers adjust title
 * size and margins, icon images, visibility and enabled state, and show short or long toasts.
 */
package ralrivia.mail139.common.base;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.R;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;

public class ContactBaseActivity extends M9Activity implements View.OnClickListener {
	/**
	 * The action bar is found in this activity's own layout, while the title view is looked up in
	 * the passed activity; both must hold these ids or the casts and calls fail. The right icon
	 * gets a click listener that onClick here ignores, and it stays INVISIBLE until a right-icon
	 * setter shows it.
	 */
	protected void setTitle(@NonNull Activity activity, String title) {
		ActionBarTitle actionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
		SkinManager.getInstance().setViewBackgroundColor(actionBar, false);
		HeadIcon leftView = actionBar.getLeftHeadIcon();
		leftView.setOnClickListener(this);
		DrawableUtil.setViewSimpleSelector(activity, leftView);
		SkinManager.getInstance().setImageViewResource(leftView.getImageView(), "pe_sdk_ic_actionbar_back");
		HeadIcon iconView = actionBar.getRightHeadIcon();
		iconView.setOnClickListener(this);
		TextView titleView = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
		titleView.setText(title);
		SkinManager.getInstance().setTitleTextColor(titleView, true);
		setRightIconHide();
	}

	protected void setTitleTextSize(@NonNull Activity activity, float textSize) {
		TextView titleView = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
		titleView.setTextSize(textSize);
	}

	protected void setTitleMargin(@NonNull Activity activity, int leftMargin,int rightMargin) {
		TextView titleView = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
		// The cast assumes the title sits in a RelativeLayout; any other parent throws
		// ClassCastException. Writing the params back with setLayoutParams is what makes the new
		// margins take effect.
		RelativeLayout.LayoutParams LayParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
		LayParams.leftMargin = leftMargin;
		LayParams.rightMargin = rightMargin;
		titleView.setLayoutParams(LayParams);
	}

	protected void setTitle(@NonNull Activity activity, int titleResourceId) {
		setTitle(activity, getString(titleResourceId));
	}

	protected void setRightIconEnabled(@NonNull Activity activity, boolean isEnable) {
		View iconView = activity.findViewById(R.id.actionbar_right_view);
		iconView.setEnabled(isEnable);
	}
	protected void setReftIconEnabled(@NonNull Activity activity, boolean isEnable) {
		View iconView = activity.findViewById(R.id.actionbar_left_view);
		iconView.setEnabled(isEnable);
	}

	/**
	 * INVISIBLE keeps the icon's space in the bar, unlike setRightIconHide1, whose GONE lets
	 * neighbouring views take that space.
	 */
	protected void setRightIconHide() {
		findViewById(R.id.actionbar_right_view).setVisibility(View.INVISIBLE);
	}
	
	protected void setRightIconVisible(){
		findViewById(R.id.actionbar_right_view).setVisibility(View.VISIBLE);
	}

	protected void setRightIconHide1() {
		findViewById(R.id.actionbar_right_view).setVisibility(View.GONE);
	}

	/**
	 * Sets a plain drawable resource, bypassing the skin lookup, and adds no click listener; the
	 * left view reaches onClick only if setTitle or setLeftIcon(Activity, String) registered one.
	 */
	protected void setLeftIcon(int iconId) {
		HeadIcon iconView = (HeadIcon) findViewById(R.id.actionbar_left_view);
		iconView.getImageView().setImageResource(iconId);
		iconView.setVisibility(View.VISIBLE);
	}

	protected void setRightIcon(int iconId) {
		HeadIcon iconView = (HeadIcon) findViewById(R.id.actionbar_right_view);
		iconView.getImageView().setImageResource(iconId);
		iconView.setVisibility(View.VISIBLE);
	}
	protected void setLeftIconHide() {
		findViewById(R.id.actionbar_left_view).setVisibility(View.GONE);
	}

	protected void setRightIcon(@NonNull Activity activity, @NonNull String iconName) {
		setRightIcon(activity, iconName, true);
	}

	/**
	 * When isEnable is false no listener is removed, but a disabled view receives no clicks; the
	 * icon is made visible in both cases and its image is resolved by skin name.
	 */
	protected void setRightIcon(@NonNull Activity activity, @NonNull String iconName,boolean isEnable) {
		HeadIcon iconView = (HeadIcon) activity.findViewById(R.id.actionbar_right_view);
		if (isEnable) {
			iconView.setEnabled(true);
			iconView.setFocusable(true);
			iconView.setOnClickListener(this);
			DrawableUtil.setViewSimpleSelector(activity, iconView);
		} else {
			iconView.setEnabled(false);
			iconView.setFocusable(false);
		}
		iconView.setVisibility(View.VISIBLE);
		SkinManager.getInstance().setImageViewResource(iconView.getImageView(), iconName);
	}

	protected void setLeftIcon(@NonNull Activity activity, @NonNull String iconName) {
		HeadIcon iconView = (HeadIcon) activity.findViewById(R.id.actionbar_left_view);
		iconView.setOnClickListener(this);
		DrawableUtil.setViewSimpleSelector(activity, iconView);
		iconView.setVisibility(View.VISIBLE);
		SkinManager.getInstance().setImageViewResource(iconView.getImageView(), iconName);
	}

	/**
	 * Only the left view is handled, and it finishes the screen; right-icon clicks need a subclass
	 * override to do anything.
	 */
	@Override
	public void onClick(@NonNull View v) {
		int id = v.getId();
		if (id == R.id.actionbar_left_view) {
			finish();
		}
	}

	/**
	 * Hiding the keyboard here covers every way the screen closes, including the back icon.
	 */
	@Override
	public void finish() {
		super.finish();
		AndroidUtil.hideKeyBoard(this);
	}

	protected void toastShort(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * strId is a string resource id, resolved by Toast itself.
	 */
	protected void toastShort(int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
	}

	protected void toastLong(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}

	protected void toastLong(int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_LONG).show();
	}

}
