package com.evrovan.harasssdk.mvp.interrupt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.mvp.interrupt.section.DaySectionFragment;
import com.evrovan.harasssdk.mvp.interrupt.section.HourSectionFragment;
import com.evrovan.harasssdk.mvp.interrupt.section.WeekSectionFragment;
import com.evrovan.harasssdk.mvp.interrupt.section.monthSectionFragment;

/**
 * 2、3G用户的拦截记录：按时、日、周、月分页
 */
public class InterruptListActivity extends MBaseActivity {
    protected Fragment[] fragments;
    protected String[] titles;

    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, InterruptListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    protected void initFragments() {
        fragments = new Fragment[]{new HourSectionFragment(), new DaySectionFragment(), new WeekSectionFragment(),
                new monthSectionFragment()};
        titles = getResources().getStringArray(R.array.intercept_section_titles);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interrupt_list;
    }

    @Override
    protected void initView() {
        initFragments();
        ViewPager pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText(R.string.intercept_record_title);
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_icon) {
            finish();
        }
    }
}
