/*
 * Shows one row with text and an image: the constructor inflates item_use_taocan_item_by_zc and
 * caches both views, and setTitle and setImg fill them and return this so calls can be chained.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class TcUseItemByZc extends LinearLayout {

    private TextView tcTitle;
    private ImageView tcImg;

    public TcUseItemByZc(Context context) {
	super(context);
	initItem();
    }

    private void initItem() {
	LayoutInflater.from(getContext()).inflate(R.layout.item_use_taocan_item_by_zc, this, true);
	tcTitle = (TextView) findViewById(R.id.item_use_taocan_txt);
	tcImg = (ImageView) findViewById(R.id.item_use_taocan_img);
    }

    public TcUseItemByZc setTitle(String title) {
	tcTitle.setText(title);
	return this;
    }

    public TcUseItemByZc setImg(int imgId) {
	tcImg.setImageResource(imgId);
	return this;
    }
}
