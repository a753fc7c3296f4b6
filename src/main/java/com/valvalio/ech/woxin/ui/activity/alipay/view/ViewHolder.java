/*
 * Keeps one ImageView and one TextView, cz_iv and cz_tv, together behind getters and setters; both
 * stay null until set.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private ImageView cz_iv;

    private TextView  cz_tv;

    public ImageView getCz_iv() {
        return cz_iv;
    }

    public void setCz_iv(ImageView cz_iv) {
        this.cz_iv = cz_iv;
    }

    public TextView getCz_tv() {
        return cz_tv;
    }

    public void setCz_tv(TextView cz_tv) {
        this.cz_tv = cz_tv;
    }

}
