/*
 * A settings fragment that hides its action bar and, when its arguments carry a non-empty
 * flag_start_page_flag value, opens one of three screens half a second later. startChildSetting
 * schedules a SkipRunnable on the main handler. The runnable compares the flag with the three
 * constant keys and launches the matching activity. Any other value does nothing.
 */
package cn.cj.pe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.space.AccountSpaceActivity;

import com.melteza.account.activity.AppSkinSettingActivity;
import com.melteza.whiteblacklist.WhiteblackListManagerActivity;

/**
 * 广告打开设置
 */
public class AdAppSettingFragment extends AppSettingFragment {
    /**
     * Flag values that SkipRunnable recognizes; matching uses equals, so it is exact and
     * case-sensitive.
     */
    private final String SECOND_SKIP_SKIN = "skin", SECOND_SKIP_BLACKLIST = "blacklist", SECOND_SKIP_CLEARCACHE = "cache";

    @Override
    protected void setActionBar() {
        super.setActionBar();
        mActionBar.setVisibility(View.GONE);
    }

    @Override
    protected void startChildSetting() {
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("flag_start_page_flag", ""))) {
            // A missing bundle or an empty flag skips this. Because of the 500 ms delay, the
            // fragment may no longer have an activity when run executes, which is why run checks
            // getActivity first.
            AppInfo.mainHandler.postDelayed(new SkipRunnable(bundle.getString("flag_start_page_flag", "")), 500);
        }
    }

    class SkipRunnable implements Runnable {
        private String flag;

        public SkipRunnable(String flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }
            if (flag.equals(SECOND_SKIP_SKIN)) {
                AppSkinSettingActivity.actionAppSwapSkinActivity(getActivity());
            } else if (flag.equals(SECOND_SKIP_BLACKLIST)) {
                String accountUid = Preferences.getPreferences(AppInfo.getApp()).getDefaultAccount().getUuid();
                WhiteblackListManagerActivity.actionWhiteblackManagerActivity(getActivity(), accountUid);
            } else if (flag.equals(SECOND_SKIP_CLEARCACHE)) {
                AccountSpaceActivity.actionAccountSpaceActivity(getActivity());
            }
        }
    }

}
