package com.evrovan.harasssdk.mvp.interrupt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.mvp.interrupt.section.DaySectionVolteFragment;
import com.evrovan.harasssdk.mvp.interrupt.section.HourSectionVolteFragment;
import com.evrovan.harasssdk.mvp.interrupt.section.WeekSectionVolteFragment;

/**
 * 4G（VoLTE）用户的拦截记录：按时、日、周分页
 */
public class Interrupt4GListActivity extends InterruptListActivity {

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, Interrupt4GListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initFragments() {
        fragments = new Fragment[]{new HourSectionVolteFragment(), new DaySectionVolteFragment(),
                new WeekSectionVolteFragment()};
        titles = getResources().getStringArray(R.array.intercept_volte_section_titles);
    }
}
