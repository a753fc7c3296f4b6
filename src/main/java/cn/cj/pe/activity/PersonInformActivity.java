/*
 * Hosts the account information fragment in one container and reports back to the caller whether
 * account settings were updated. A fragment starts it for a result with request code 123. Both the
 * system back key and the fragment's own back callback end in onBack, which returns RESULT_OK with
 * the boolean extra "isUpdateAccountInfo" and finishes.
 */
package cn.cj.pe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.cj.pe.R;

import com.melteza.managers.fragment.AccountInfoCentreFragment;

import ralrivia.mail139.common.base.ContactBaseActivity;

public class PersonInformActivity extends ContactBaseActivity implements AccountInfoCentreFragment.OnBackListener {
	public static final int SETTING_RESULT_CODE = 123;
    private AccountInfoCentreFragment accountInfoCentreFragment;

    public static void actionPersonInformActivity(@NonNull Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PersonInformActivity.class), SETTING_RESULT_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_replace_activity_layout);
        openPersonInform();
    }


    private void openPersonInform() {
        // The null check stops a second fragment from being added within one instance.
        // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
        // been saved.
        if (accountInfoCentreFragment == null) {
        	accountInfoCentreFragment = new AccountInfoCentreFragment();
        	accountInfoCentreFragment.setOnBackListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.replace_container, accountInfoCentreFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called, so back does nothing until the fragment
        // exists.
        if (accountInfoCentreFragment != null) {
        	onBack(accountInfoCentreFragment.isUpdateSettingAccount());
        }
    }

	@Override
	public void onBack(boolean isUpdateSettingAccount) {
		Intent intent = new Intent();
        intent.putExtra("isUpdateAccountInfo", isUpdateSettingAccount);
        setResult(RESULT_OK, intent);
        finish();
	}
}
