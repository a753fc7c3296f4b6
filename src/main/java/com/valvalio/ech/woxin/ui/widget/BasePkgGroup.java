/*
 * Titled container that stacks BasePkgItem rows vertically. The constructor inflates the layout
 * into this view and caches the title row and item container. After that, setTitle and
 * addContentItem can be called in any order.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class BasePkgGroup extends LinearLayout {
	private TextView tcTitle;
	private LinearLayout itemContainer;
	private LinearLayout mTcTitleLl;
    private Context mContext;

	public BasePkgGroup(Context context) {
		super(context);
        mContext = context;
		initItem();
	}
	private void initItem() {
		LayoutInflater.from(getContext()).inflate(R.layout.base_pkg_group_by_zc, this,
				true);
		mTcTitleLl = (LinearLayout) findViewById(R.id.pdk_title_ll);
		tcTitle    = (TextView) findViewById(R.id.pkg_title);
		itemContainer   = (LinearLayout) findViewById(R.id.pkg_item_container);

	}
	/**
	 * A null or empty title hides the whole title row with GONE instead of showing a blank line.
	 * The method returns this so calls can be chained.
	 */
	public BasePkgGroup setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTcTitleLl.setVisibility(View.VISIBLE);
			tcTitle.setText(title);
		} else {
			mTcTitleLl.setVisibility(View.GONE);
		}
		return this;
	}
	public void addContentItem(BasePkgItem item)
	{
		// Items are appended in call order, and nothing in this class removes earlier ones.
		itemContainer.addView(item);
	}
}
