package com.evrovan.harasssdk.mvp.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;

/**
 * 帮助说明
 */
public class HelpActivity extends MBaseActivity {

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HelpActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_harass_help;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(R.string.help_title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon) {
            finish();
        }
    }
}
