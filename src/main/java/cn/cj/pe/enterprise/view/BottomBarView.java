/*
 * Builds a horizontal bar of menu items plus a popup for overflow items. ALWAYS and MORE items
 * become equal-width cells inside the bar itself, while NEVER items are inflated into rows kept
 * either in an ungrouped list or in a map keyed by group name. Clicking a MORE cell fills the
 * popup with the group whose name equals that item's tag, or with the ungrouped rows when the tag
 * is empty. Clicks on other items reach the listener set through setOnItemClickListener, and a
 * NEVER row closes the popup first.
 */
package cn.cj.pe.enterprise.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class BottomBarView extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	/**
	 * Orientation stays at LinearLayout's default, horizontal, which matches the other
	 * constructor.
	 */
	public BottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setGravity(Gravity.CENTER);
		// Both constructors create mExtraLayout. NEVER items, removeAllChildItem and the
		// popup all need it.
		mExtraLayout = new LinearLayout(this.mContext);
		mExtraLayout.setGravity(Gravity.CENTER);
		mExtraLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public BottomBarView(Context context) {
		super(context);
		mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		mExtraLayout = new LinearLayout(this.mContext);
		mExtraLayout.setGravity(Gravity.CENTER);
		mExtraLayout.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning true consumes every touch that reaches the bar outside its clickable cells, so
		// it never falls through to views underneath.
		return true;
	}

	private LinearLayout mExtraLayout;

	private void setBackViewBackground(@NonNull View backView) {
		Drawable[] backgroundDrawable = {null,//默认
				new ColorDrawable(Color.parseColor("#FFFFFF")),//聚焦
				new ColorDrawable(Color.parseColor("#F0F0F0"))//按下
		};
		backView.setBackgroundDrawable(DrawableUtil.getStateListDrawable(mContext, backgroundDrawable));
	}

	/**
	 * Only the NEVER rows are cleared; ALWAYS and MORE cells already added to the bar itself stay
	 * in place.
	 */
	public void removeAllChildItem() {
		if (isShowingPopupWindow()) {
			return;
		}
		mExtraLayout.removeAllViews();
		mUngroupedItems.clear();
		if (null != moreItemMap) {
			moreItemMap = null;
		}
	}

	public void addItem(@NonNull final MenuItem item) {
		addItem("", item);
	}

	public void addItem(String group, @NonNull final MenuItem item) {
		if (item.type == ItemType.ALWAYS || item.type == ItemType.MORE) {
			LinearLayout backView = new LinearLayout(mContext);
			LinearLayout.LayoutParams backviewParam = new LinearLayout.LayoutParams(
					AndroidUtil.getScreenWidth(mContext) / 4, LayoutParams.MATCH_PARENT);
			backviewParam.weight = 1;
			backView.setLayoutParams(backviewParam);
			backView.setGravity(Gravity.CENTER);
			backView.setOrientation(LinearLayout.HORIZONTAL);
			backView.setTag(item);
			setBackViewBackground(backView);

			ImageView imgview = new ImageView(mContext);
			imgview.setImageResource(item.drawableId);
			LinearLayout.LayoutParams lopdrawable = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lopdrawable.gravity = Gravity.CENTER;
			imgview.setLayoutParams(lopdrawable);
			backView.addView(imgview);
			if (!TextUtils.isEmpty(item.content)) {
				imgview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				TextView tView = new TextView(mContext);
				LinearLayout.LayoutParams tVParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tVParams.gravity = Gravity.CENTER;
				tVParams.leftMargin = AndroidUtil.dp2px(mContext, 5.0f);
				tView.setLayoutParams(tVParams);
				tView.setText(item.content);
				tView.setTextSize(12);
				tView.setTextColor(getContext().getResources().getColor(R.color.pe_sdk_text_gray));
				backView.addView(tView);
			}
			// An item with drawableId 0 gets no listener, so it can neither open the popup nor
			// reach itemClickListener.
			if ((item.drawableId) != 0) {
				backView.setOnClickListener(this);
			}
			addView(backView);
		} else if (item.type == ItemType.NEVER) {
			// The inflated layout must contain an ImageView with id icon and a TextView with id
			// text, or the lookups return null and the setters below throw.
			View backView = View.inflate(mContext, item.layoutId, null);
			backView.setTag(item);
			setBackViewBackground(backView);
			ImageView imgview = (ImageView) backView.findViewById(R.id.icon);
			TextView textView = (TextView) backView.findViewById(R.id.text);
			textView.setText(item.content);
			imgview.setImageResource(item.drawableId);
			backView.setOnClickListener(this);
			if (!TextUtils.isEmpty(group)) {
				//有分组
				if (moreItemMap == null) {
					moreItemMap = new Hashtable<>();
				}
				// Rows added under the same group name are appended in call order, which is the
				// order they later appear in the popup.
				if (!moreItemMap.containsKey(group)) {
					moreItemMap.put(group, new ArrayList<View>());
				}
				moreItemMap.get(group).add(backView);
			} else {
				//没有分组
				mUngroupedItems.add(backView);
				// Ungrouped rows are attached to the popup content at once and also kept in the
				// list, from which showMorePopWindow rebuilds the content.
				mExtraLayout.addView(backView);
			}
		}
	}

	/**
	 * Stays null until the first grouped NEVER item is added, and is set back to null by
	 * removeAllChildItem.
	 */
	private Map<String, ArrayList<View>> moreItemMap;

	private ArrayList<View> mUngroupedItems = new ArrayList<>();

	public void setOnItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onClick(@NonNull View v) {
		if (v.getTag() != null) {
			MenuItem itemTag = (MenuItem) v.getTag();
			if (itemTag.type == ItemType.MORE) {
				// A MORE item's tag doubles as the group name of the rows to show.
				showMorePopWindow(itemTag.tag, v);
			} else {
				if (itemTag.type == ItemType.NEVER) {
					mPopupWindow.dismiss();
				}
				if (null != itemClickListener) {
					itemClickListener.onClick(v);
				}
			}
		}
	}

	private View.OnClickListener itemClickListener;

	protected void showMorePopWindow(String group, @NonNull View clickView) {
		// With a group, the popup content is rebuilt from that group's views, and an unknown group
		// leaves it empty. With no group, the content is rebuilt from the ungrouped NEVER items.
		if (!TextUtils.isEmpty(group)) {
			//有分组
			mExtraLayout.removeAllViews();
			if (moreItemMap != null && moreItemMap.containsKey(group)) {
				Object obj = moreItemMap.get(group);
				for (Object aObj : (ArrayList<?>) obj) {
					mExtraLayout.addView((View) aObj);
				}
			}
		} else {
			// Clearing before re-adding matters because ungrouped rows are already attached since
			// addItem, and a view that still has a parent cannot be added again.
			mExtraLayout.removeAllViews();
			for (View aView : mUngroupedItems) {
				mExtraLayout.addView(aView);
			}
		}
		if (null == mPopupWindow) {
			// Created on the first call and then reused, with mExtraLayout as its fixed content;
			// focusable is true, so it takes focus while shown.
			mPopupWindow = new PopupWindow(mExtraLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pe_sdk_bottom_extra_background));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The parent of a MORE cell is this bar, so the popup sits at the cell's left edge,
			// raised from the bottom by the bar height, half of it again and 30 px; a 120 px bar
			// gives 120 + 60 + 30 = 210.
			mPopupWindow.showAtLocation((View) clickView.getParent(), Gravity.BOTTOM | Gravity.LEFT,
					clickView.getLeft(), getHeight() + (((View) clickView.getParent()).getHeight()) / 2 + 30);
		} else {
			// Before Android N the popup drops down below the bar, shifted to the cell's left edge
			// and 5 px down.
			mPopupWindow.showAsDropDown((View) clickView.getParent(), clickView.getLeft(), 5, Gravity.CENTER);
		}
	}

	private PopupWindow mPopupWindow;

	@NonNull
	public static MenuItem createItem(String tag, int drawableId, ItemType type, String content) {
		MenuItem item = new MenuItem();
		item.tag = tag;
		item.drawableId = drawableId;
		item.type = type;
		item.content = content;
		return item;
	}

	/** A NEVER item drawn with the given layout, which holds R.id.icon and R.id.text. */
	@NonNull
	public static MenuItem createItem(String tag, int drawableId, ItemType type, String content, int layoutId) {
		MenuItem item = createItem(tag, drawableId, type, content);
		item.layoutId = layoutId;
		return item;
	}

	@NonNull
	public static MenuItem createItem(@NonNull Context context, int tagRes, int drawableIdres, ItemType type,
			int contentRes) {
		return createItem(context.getString(tagRes), drawableIdres, type, context.getString(contentRes));
	}

	/**
	 * ALWAYS is a plain bar cell, MORE a bar cell that opens the popup, NEVER a row inside the
	 * popup.
	 */
	public enum ItemType {
		ALWAYS, NEVER, MORE
	}

	/**
	 * The fields are private, yet BottomBarView reads them directly as the enclosing class; in
	 * this code only createItem sets them, and toString returns the tag.
	 */
	public static class MenuItem {
		@Override
		public String toString() {
			return tag;
		}

		private String content;
		private int drawableId;
		private String tag;
		private ItemType type;
		private int layoutId = R.layout.pe_sdk_service_number_more_options_item;
	}

	public void closePopupWindow() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public boolean isShowingPopupWindow() {
		return null != mPopupWindow && mPopupWindow.isShowing();
	}

}
