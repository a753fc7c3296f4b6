/*
 * Hosts one fragment chosen from a start-flag extra and titles the screen from a title extra.
 * actionPublicityActivity packs both strings into the intent; onCreate reads the title, then
 * treats the flag as a file path: its parent (or whole path) picks the fragment, and its last
 * segment is handed to that fragment as its own SKIP_START_FLAG argument. As the fragment's
 * AppSettingFragmentListener, the activity forwards account logout and account changes to
 * AppInfo.messageListInstance.
 */
package com.melteza.managers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.fragment.AdAppSettingFragment;
import cn.cj.pe.fragment.AppSettingFragment;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.StringUtil;

import java.io.File;

public class PublicityActivity extends ContactBaseActivity implements AppSettingFragment.AppSettingFragmentListener {

    public static final String SKIP_START_FLAG = "flag_start_page_flag";
    public static final String SKIP_TITLE_FLAG = "flag_title_page_flag";
    /**
     * getSkipTarget compares by index, so reordering these entries changes which name opens the
     * settings fragment.
     */
    @NonNull
    private String[] skipTarget = {"setting", "calendar", "agents", "documents", "lingfuli"};

    /**
     * The only writer of the two extras; the path helpers build a File from startFlag, so a null
     * startFlag makes onCreate throw.
     */
    public static void actionPublicityActivity(@NonNull Context context, String title, String startFlag) {
        Intent mIntent = new Intent(context, PublicityActivity.class);
        mIntent.putExtra(SKIP_START_FLAG, startFlag);
        mIntent.putExtra(SKIP_TITLE_FLAG, title);
        context.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before replaceFragment, whose transaction targets
        // puiblicity_container inside it.
        setContentView(R.layout.pe_sdk_activity_publicity_layout);
        setActionBar();
        replaceFragment();
    }

    private void replaceFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only the "setting" target has a fragment; any other start flag just closes the screen.
        Fragment targetFragment = getSkipTarget(getParentPath());
        if (targetFragment == null) {
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        // getSecondSkip returns the last path segment, so for a start flag "setting/general" the
        // fragment receives "general".
        bundle.putString(SKIP_START_FLAG, getSecondSkip());
        targetFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.puiblicity_container, targetFragment);
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost that this replacement may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setActionBar() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(SKIP_TITLE_FLAG);
        setTitle(this, title);
    }

    @Override
    public void accountLogout(String account) {
        // Looks the account up by its string; when Preferences has none, the getGodAccount account
        // is shown instead, always with the diff flag true.
        Account newAccount = Preferences.getPreferences(this).getAccount(account);
        if (null == newAccount) {
            newAccount = AccountManager.getInstance().getGodAccount(AppInfo.getApp());
        }
        AppInfo.messageListInstance.actionDisplaySearch(newAccount, true);
    }

    @Override
    public void accountChange(Account account, boolean diff) {
        // A null account counts as a change: diff is forced to true and the getGodAccount account
        // is used before the message list and its menu view are refreshed.
        if (null == account) {
            diff = true;
            account = AccountManager.getInstance().getGodAccount(AppInfo.getApp());
        }
        AppInfo.messageListInstance.actionDisplaySearch(account, diff);
        AppInfo.messageListInstance.getMenuView().updateView();
    }

    // Only the "setting" target has a fragment; the other targets yield null
    private Fragment getSkipTarget(@NonNull String parentString) {
        AdAppSettingFragment result = null;
        // The first target is matched case-sensitively with equals while the others use
        // equalsIgnoreCase, so only the exact lowercase "setting" opens AdAppSettingFragment.
        if (parentString.equals(skipTarget[0])) {
            result = new AdAppSettingFragment();
        } else if (parentString.equalsIgnoreCase(skipTarget[1])) {
        } else if (parentString.equalsIgnoreCase(skipTarget[2])) {
        } else if (parentString.equalsIgnoreCase(skipTarget[3])) {
        } else if (parentString.equalsIgnoreCase(skipTarget[4])) {
        }
        return result;
    }

    private String getIntentData() {
        Intent intent = getIntent();
        return intent.getStringExtra(SKIP_START_FLAG);
    }

    private String getParentPath() {
        String urlPath = getIntentData();
        File file = new File(urlPath);
        // When StringUtil.recurring reports true for '/', the parent directory names the target;
        // otherwise the whole path, made absolute by File, goes through AndroidUtil.StringFilter.
        if (StringUtil.recurring(urlPath, '/')) {
            return AndroidUtil.StringFilter(file.getParent());
        }
        return AndroidUtil.StringFilter(file.getAbsolutePath());
    }

    private String getSecondSkip() {
        String skip139 = getIntentData();
        File secondSkipFile = new File(skip139);
        // File.getName returns the text after the last separator, or the whole string when there
        // is none, so "setting" stays "setting".
        return secondSkipFile.getName();
    }
}
