/*
 * Wraps one MenuDrawer that slides a menu in from the left behind the content of an Activity, and
 * keeps it as a single static instance that init must create before getInstance is called. Menu,
 * content and shade calls are passed straight to the drawer. As the drawer's state listener, it
 * tracks whether the menu is sliding and darkens the content under the "white" skin. It also tints
 * an optional status-bar drawable and reports an open ratio to a listener. On open it collapses
 * swiped list items and hides the soft keyboard; on close it removes the shade.
 */
package cn.cj.pe.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.cj.pe.R;
import cn.cj.pe.activity.MessageList;

import com.melteza.menu.MenuView;
import com.melteza.view.SlidingMenu;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.skin.SystemBarTintManager;
import ralrivia.menudrawer.MenuDrawer;
import ralrivia.menudrawer.Position;

public class M9MenuDrawer implements MenuDrawer.OnDrawerStateChangeListener,
		SlidingMenu {
	private View mMenuView;
	private MenuDrawer mMenuDrawer;
	private Activity mActivity;
	private static M9MenuDrawer sMenuInstance;
	private static final int DRAG_MODE = 0;
	private static final int TOUCH_MODE = 2;
	private static final Position POSITION = Position.LEFT;
	private static final MenuDrawer.Type MENU_TYPE = MenuDrawer.Type.BEHIND;
	/** 是否正在滑动 */
	private boolean isMenusliding = false;

	private SlidingMenu.OnSlidingMenuListener mOnSlidingMenuListener;
	private SystemBarTintManager.MoveColorDrawable drawable;

	/**
	 * Registering this object as the state listener is what routes onDrawerStateChange and
	 * onDrawerSlide here; the drop shadow uses a transparent drawable.
	 */
	private M9MenuDrawer(Activity activity) {
		mActivity = activity;
		mMenuDrawer = MenuDrawer.attach(activity, MENU_TYPE, POSITION,
				DRAG_MODE);
		mMenuDrawer.setTouchMode(TOUCH_MODE);
		mMenuDrawer.setOnDrawerStateChangeListener(this);
		mMenuDrawer.setDropShadow(R.drawable.pe_sdk_transparent);
		mMenuDrawer.setDropShadowSize(60);
	}

	/**
	 * Each call replaces the previous instance, so getInstance returns the drawer of the Activity
	 * passed most recently.
	 */
	public static void init(Activity activity) {
		sMenuInstance = new M9MenuDrawer(activity);
	}

	public static M9MenuDrawer getInstance() {
		if (isInited()) {
			return sMenuInstance;
		} else {
			throw new IllegalStateException(
					"please init it befor call getInstance!");
		}
	}

	public static boolean isInited() {
		return sMenuInstance != null;
	}

	@Override
	public void setMenuView(View v) {
		this.mMenuView = v;
		mMenuDrawer.setMenuView(mMenuView);
	}

	public void setOnInterceptMoveEventListener(
			MenuDrawer.OnInterceptMoveEventListener listener) {
		mMenuDrawer.setOnInterceptMoveEventListener(listener);
	}

	@Override
	public void setContentView(int layoutResId) {
		mMenuDrawer.setContentView(layoutResId);
	}

	public void setContentView(View v) {
		mMenuDrawer.setContentView(v);
	}

	public void removeContentShadeView() {
		mMenuDrawer.removeContentShadeView();
	}

	/**
	 * With a null view a blank one is built: it is 30% black (alpha 0.30*255 = 76.5, cast to 76)
	 * while the menu is visible, and has no background otherwise.
	 */
	public void setContentShadeView(View view) {
		if (view == null) {
			view = new View(mActivity);
			if (isMenuVisible()) {
				int alpha = (int) (0.30f * 255);
				view.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
			}
		}
		setContentShadeView(view, null);
	}

	public void setContentShadeView(View view, ViewGroup.LayoutParams params) {
		mMenuDrawer.setContentShadeView(view, null);
	}

	public void setOnSlidingMenuListener(SlidingMenu.OnSlidingMenuListener listener) {
		this.mOnSlidingMenuListener = listener;
	}

	/**
	 * The Activity must be a MessageList; opened list items are collapsed before the menu starts
	 * opening.
	 */
	@Override
	public void openMenu() {
		((MessageList) mActivity).mMessageListFragment.getmListView()
				.closeOpenedItems();
		mMenuDrawer.openMenu();
	}

	@Override
	public void closeMenu() {
		mMenuDrawer.closeMenu();
	}

	public void closeMenu(boolean animated) {
		mMenuDrawer.closeMenu(animated);
	}

	public boolean isMenuVisible() {
		return mMenuDrawer.isMenuVisible();
	}

	public void setTouchMode(int touchMode) {
		mMenuDrawer.setTouchMode(touchMode);
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		isMenusliding = false;

		// 0: closed, 8: open
		if (newState == 0) {
			removeContentShadeView();
			if (mOnSlidingMenuListener != null) {
				mOnSlidingMenuListener.onMenuClose();
			}
		} else if (newState == 8) {
			// Opened list items are collapsed here only when an OnSlidingMenuListener is set.
			if (mOnSlidingMenuListener != null) {
				mOnSlidingMenuListener.onMenuOpen();
				((MessageList) mActivity).mMessageListFragment.getmListView()
						.closeOpenedItems();
			}
			// The window token of the focused view is used to hide the soft keyboard; with no
			// focused view, nothing is hidden.
			View focusView = mActivity.getCurrentFocus();

			if (focusView != null) {
				InputMethodManager imm = ((InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}

	}

	public boolean isMenusliding() {
		return isMenusliding;
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
		isMenusliding = true;
		int menuSize = mMenuDrawer.getMenuSize();
		// The shade alpha grows linearly from 0 when closed to 76.5 at full width, the same 30%
		// used above; e.g. menuSize 600 and offset 300 give 0.1275*300 = 38.25, which becomes
		// alpha 38.
		double percent = (76.5) / menuSize;
		double shadeAlpha = percent * offsetPixels;
		// Under any other skin this stays -1, which as an ARGB int is opaque white, and that is
		// what the right status-bar overlay receives.
		int color = -1;

		if ("white".equals(SkinManager.getInstance().getSkinName())) {
			View view = mMenuDrawer.getContentShadeView();
			if (view == null) {
				view = new View(mActivity);
			}
			color = Color.argb((int) shadeAlpha, 0, 0, 0);
			view.setBackgroundColor(color);
			setContentShadeView(view);
		} else {
			removeContentShadeView();
		}

		if (drawable != null) {
			drawable.setOverlayColorRight(color);
			if (mMenuDrawer.getDrawOverlay()) {
				// The left overlay fades as the menu opens, e.g. openRatio 0.4 gives alpha 75*0.6
				// = 45.
				color = Color.argb((int) (MAX_MENU_OVERLAY_ALPHA * (1 - openRatio)),
						0, 0, 0);
				drawable.setOverlayColorLeft(color);
			}

			drawable.setOffset(offsetPixels);
		}
		if (mOnMenuOpenRatioListener != null) {
			// menuSize/3 is integer division, done before the float conversion; with menuSize 600,
			// offset 100 gives 0.5, and any offset above 200 gives 1.
			float pst = menuSize / 3;
			float ratio = offsetPixels > pst ? 1 : offsetPixels / pst;

			mOnMenuOpenRatioListener.onMenuOpenRatio(ratio);
		}
	}

	// 最大菜单覆盖透明度
	private static final int MAX_MENU_OVERLAY_ALPHA = 75;

	public void setStatubarDrawable(SystemBarTintManager.MoveColorDrawable drawable) {
		this.drawable = drawable;
	}

	public void lock() {
		mMenuDrawer.setTouchMode(0);
	}

	public void release() {
	}

	/**
	 * Only a MenuView is refreshed; the instanceof check also rules out null.
	 */
	public void updateMenuView() {
		if (mMenuView != null && mMenuView instanceof MenuView) {
			((MenuView) mMenuView).notifyDataSetChanged();
		}
	}

	/**
	 * 监听菜单打开比率回调
	 * 
	 */
	private OnMenuOpenRatioListener mOnMenuOpenRatioListener;

	public void setOnMenuOpenRatioListener(
			OnMenuOpenRatioListener mOnMenuOpenRatioListener) {
		this.mOnMenuOpenRatioListener = mOnMenuOpenRatioListener;
	}

	public static interface OnMenuOpenRatioListener {
		/**
		 * @param openRatio
		 *            = offsetPixels/(menuWidth/3);
		 */
		public void onMenuOpenRatio(float openRatio);
	};
}
