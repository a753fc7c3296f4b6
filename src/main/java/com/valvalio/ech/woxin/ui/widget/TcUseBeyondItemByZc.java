/*
 * Shows one line of over-allowance text: the constructors inflate item_taocan_beyond_by_zc and
 * cache its text view, and setTitle fills that view and returns this for chaining.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class TcUseBeyondItemByZc extends LinearLayout {

	private TextView tcContent;

	public TcUseBeyondItemByZc(Context context) {
		super(context);
		initItem();
	}

	public TcUseBeyondItemByZc(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}

	private void initItem() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_taocan_beyond_by_zc, this, true);
		tcContent = (TextView) findViewById(R.id.item_use_beyond_txt);
	}

	public TcUseBeyondItemByZc setTitle(String title) {
		tcContent.setText(title);
		return this;
	}

}
