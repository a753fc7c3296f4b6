/*
 * Builds the reader's top toolbar by inflating a layout that holds a back control and a download
 * control. Each control is tagged with a ButtonType, and all clicks go through one shared
 * listener. A click toggles the stored selection through checkSelectedButton, then passes the tag
 * to the registered ToolBarObserver. updateUIResource picks the background and icons from the
 * night-theme preference, and clear drops the views, the observer and the selection.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.wideget.toolbar.CMToolBar;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;

public class TitleBar extends CMToolBar {
	
	/**
	 * Type of the currently checked button, or null; checking the same type again clears it.
	 */
	private ButtonType mSelectedTag = null;

	private Context mContext;

	private View mRootView;

	private RelativeLayout mBackLayout;
	private ImageView mBackButton;
	private RelativeLayout mDownloadLayout;
	private ImageView mDownloadIcon;

	private ToolBarObserver mObserver;

	/**
	 * Shared by every clickable view, so each one needs a ButtonType tag, which init sets. The
	 * observer is always told false for menuVisible.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			checkSelectedButton((ButtonType) (v.getTag()));
			if (mObserver != null) {
				mObserver.onTopBarChecked((ButtonType) (v.getTag()), false);
			}
		}
	};

	public TitleBar(Context context) {
		super(context);
		mContext = context;

		init(mContext);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		init(mContext);
	}

	/**
	 * Init the top bar with reader drawables.
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Inflates into this view, so child 0 is the layout root that the lookups below and the
		// theme colours use.
		LayoutInflater.from(context).inflate(R.layout.mg_read_sdk_reader_title_bar, this);
		mRootView = this.getChildAt(0);
		mBackLayout = (RelativeLayout) mRootView.findViewById(R.id.back_layout);
		mBackButton = (ImageView) mRootView.findViewById(R.id.list_go_back);
		mDownloadLayout = (RelativeLayout) mRootView.findViewById(R.id.download_layout);
		mDownloadIcon = (ImageView) mRootView.findViewById(R.id.download_layout_btn);

		// The download icon itself gets no listener; taps reach the listener through the download
		// layout, which is the only download view carrying a tag.
		mDownloadLayout.setOnClickListener(mOnClickListener);
		mBackLayout.setOnClickListener(mOnClickListener);
		mBackButton.setOnClickListener(mOnClickListener);

		// Both back views share LEAVEREADERPAGE, so either one reports the same action.
		mBackLayout.setTag(ButtonType.LEAVEREADERPAGE);
		mBackButton.setTag(ButtonType.LEAVEREADERPAGE);
		mDownloadLayout.setTag(ButtonType.DOWNLOADBUTTON);

        // Runs last because it needs all four views found above.
        updateUIResource();
	}

	/**
	 * Register observer for top bar's action.
	 * 
	 * @param observer
	 */
	public void setTitleBarObserver(ToolBarObserver observer) {
		mObserver = observer;
	}

	/**
	 * Clear the resource.After this method is executed, all resources can't
	 * visit
	 */
	public void clear() {
		// updateUIResource dereferences these view fields, so they must be set again by init
		// before it runs.
		mContext = null;
		if (mRootView != null) {
			mRootView.setBackgroundDrawable(null);
			mRootView = null;
		}
		mObserver = null;
		if (mBackLayout != null) {
			mBackLayout.removeAllViews();
			mBackLayout.setBackgroundDrawable(null);
			mBackLayout = null;
		}
		if (mBackButton != null) {
			mBackButton.setBackgroundDrawable(null);
			mBackButton = null;
		}
		if (mDownloadIcon != null) {
			mDownloadIcon = null;
		}
		if (mDownloadLayout != null) {
			mDownloadLayout = null;
		}

		mSelectedTag = null;
		this.removeAllViews();
		this.setBackgroundDrawable(null);
	}

    /**
     * update the UI Resource when switching day/night mode.
     */
    public void updateUIResource() {
        // The preference is read on each call, so calling again after a day/night switch repaints
        // the bar.
        if(MgReadSdkPreference.getNightTheme()){
            mRootView.setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
            mBackButton.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_back_night);
            mDownloadIcon.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_download_night);
        }else{
            mRootView.setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
            mBackButton.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_back_day);
            mDownloadIcon.setImageResource(R.drawable.mg_read_sdk_reader_rd_btn_download);
        }
    }

	/**
	 * Set the selected button.If the button is selected current, it will be
	 * unselected.
	 * 
	 * @param tag
	 *            : Selected button's type
	 */
	public void checkSelectedButton(ButtonType tag) {
		resetTags();

		// Example: checking DOWNLOADBUTTON once stores it; checking it again clears the field to
		// null and returns.
		if (mSelectedTag == tag) {
			mSelectedTag = null;
			return;
		}

		mSelectedTag = tag;

		// Every case only breaks, so the stored tag is the sole effect.
		if (tag != null) {
			switch (tag) {
			case LEAVEREADERPAGE:
			case ADDTOBOOKSHELF:
			case BOOKMARKBUTTON:
			case SHAREBUTTON:
			case RESERVEUPGRADE:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Does nothing; the title is not shown.
	 * 
	 * @param title
	 *            : Title text.
	 */
	public void setTitle(String title) {
	}

	/**
	 * Clear the selected button.
	 */
	public void dismissMenu() {
		// With the field null, checkSelectedButton(null) matches it and returns early, leaving
		// nothing selected.
		mSelectedTag = null;
		checkSelectedButton(mSelectedTag);
	}

	private void invisibleAll() {
	}

	private void resetTags() {
	}
}
