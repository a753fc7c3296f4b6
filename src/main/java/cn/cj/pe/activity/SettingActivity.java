/*
 * Opens the app settings fragment in the shared replace container. Callers start it through
 * actionSettingActivity without expecting a result.
 */
package cn.cj.pe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.fragment.AppSettingFragment;

import ralrivia.mail139.common.base.M9FragmentActivity;

public class SettingActivity extends M9FragmentActivity implements AppSettingFragment.AppSettingFragmentListener {

    private AppSettingFragment appSettingFragment;

    public static void actionSettingActivity(@NonNull Context context) {
        // The intent adds no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context
        // rather than an application context.
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_replace_activity_layout);
        openSetting();
    }

    private void openSetting() {
        // The null check keeps the fragment from being added twice within one instance.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved.
        if (appSettingFragment == null) {
            appSettingFragment = new AppSettingFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.replace_container, appSettingFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void accountChange(Account account, boolean change) {
    }

    @Override
    public void accountLogout(String account) {
    }
}
