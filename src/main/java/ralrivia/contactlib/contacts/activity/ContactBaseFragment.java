/*
 * Base fragment for contact screens that styles a shared action bar from skin resources and routes
 * the bar's clicks to itself. setTitle wires the left icon to toggle the side menu through PE and
 * gives the right icon the same click handler, which here reacts only to the left icon. The other
 * helpers swap icon images, hide the right icon, or show toasts.
 */
package ralrivia.contactlib.contacts.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;

public class ContactBaseFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Expects rootView to contain the action bar views. The left icon gets the menu image and a
	 * press selector, and the centered title gets skinned text color.
	 */
	protected void setTitle(@NonNull View rootView,
			String title) {
		View actionBar = rootView.findViewById(R.id.actionbar_title);
		SkinManager.getInstance().setViewBackgroundColor(actionBar, false);
		HeadIcon headIcon = (HeadIcon) rootView
				.findViewById(R.id.actionbar_left_view);
		headIcon.setOnClickListener(this);
		DrawableUtil.setViewSimpleSelector(getActivity(), headIcon);
		SkinManager.getInstance().setImageViewResource(
				headIcon.getImageView(), "pe_sdk_ic_actionbar_menu");
		View rightIcon = rootView.findViewById(R.id.actionbar_right_view);
		rightIcon.setOnClickListener(this);
		TextView mActionBarTitle = (TextView) rootView
				.findViewById(R.id.actionbar_sub_title_center);
		mActionBarTitle.setText(title);
		SkinManager.getInstance().setTitleTextColor(mActionBarTitle, true);
	}

	protected void setRightIconHide(@NonNull View rootView) {
		View rightIcon = rootView
				.findViewById(R.id.actionbar_right_view);
		// INVISIBLE keeps the icon's space in the bar, so the rest of the bar keeps its spacing.
		rightIcon.setVisibility(View.INVISIBLE);
	}

	protected void setRightIcon(@NonNull View rootView, @NonNull String resName) {
		HeadIcon headIcon = (HeadIcon) rootView
				.findViewById(R.id.actionbar_right_view);
		SkinManager.getInstance().setImageViewResource(headIcon.getImageView(),
                resName);
	}

	protected void setLeftIcon(@NonNull View rootView,
			@NonNull String imageName) {
		HeadIcon headIcon = (HeadIcon) rootView
				.findViewById(R.id.actionbar_left_view);
		SkinManager.getInstance().setImageViewResource(headIcon.getImageView(),
                imageName);
	}

	@Override
	public void onClick(@NonNull View v) {
		int id = v.getId();
		if (id == R.id.actionbar_left_view) {
			closeOrOpenMenu();
		}
	}

	public void toastShort(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	public void toastLong(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks PE for the current menu state and flips it: a visible menu is closed, and a hidden one
	 * is opened.
	 */
	protected void closeOrOpenMenu() {
		if (PE.getInstance().isMenuVisiable()) {
			PE.getInstance().closeMenu();
		} else {
			PE.getInstance().openMenu();
		}
	}
}
