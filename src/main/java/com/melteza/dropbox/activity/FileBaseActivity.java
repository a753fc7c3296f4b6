/*
 * Base activity for the file screens: it drops the window title, wires a skinned action bar
 * through setTitle, closes the screen from the right action-bar icon, and runs the app's password
 * check each time the screen resumes and a follow-up call when it stops.
 */
package com.melteza.dropbox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.activity.BaseListActivity;

import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;

public class FileBaseActivity extends BaseListActivity implements android.view.View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so subclasses call setContentView after
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setTitle(Activity activity, String titleTxt) {
        // Expects the given activity's layout to contain the action-bar views; a missing id gives
        // null here and the following calls throw.
        HeadIcon headIcon = (HeadIcon) activity.findViewById(R.id.actionbar_left_view);
        headIcon.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(activity, headIcon);
        SkinManager.getInstance().setImageViewResource(headIcon.getImageView(), "pe_sdk_ic_actionbar_back");

        HeadIcon headIcon2 = (HeadIcon) activity.findViewById(R.id.actionbar_right_view);
        SkinManager.getInstance().setImageViewResource(headIcon2.getImageView(), "pe_sdk_ic_actionbar_cancel");
        headIcon2.setVisibility(View.VISIBLE);
        DrawableUtil.setViewSimpleSelector(activity, headIcon2);
        headIcon2.setOnClickListener(this);
        SkinManager.getInstance().setViewBackgroundColor(findViewById(R.id.actionbar_title),
                false);

        TextView title = (TextView) activity.findViewById(R.id.actionbar_sub_title_center);
        title.setText(titleTxt);
        SkinManager.getInstance().setTitleTextColor(title, true);
    }

    @Override
    public void onClick(View v) {
        // Only the right icon is handled; the left icon's clicks reach here but do nothing unless
        // a subclass overrides onClick.
        if (v.getId() == R.id.actionbar_right_view) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PasswordManager.getInstance().checkPassword(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PasswordManager.getInstance().postCheckInApp();
    }

}
