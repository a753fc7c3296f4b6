/*
 * Shows the black list and the white list as two pages of a pager: index 0 is black and index 1 is
 * white. The two tab buttons switch pages through showTab and setMenuTab. An edit button puts the
 * current page's fragment into delete mode and reveals delete and delete-all actions, and each
 * deletion runs on that fragment after a confirmation dialog. The static currentIndex is shared by
 * all instances and reset to 0 by initView; it tells every handler which fragment to act on, so
 * each tab switch reverts edit mode on the old page before changing. Other code can post REFRESH
 * to the Handler stored in ShortCut.namelistHandler to re-check whether the edit button should
 * show.
 */
package com.evrovan.harasssdk.mvp.namelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.Utils;
import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.mvp.namelist.blacktab.BlackFragment;
import com.evrovan.harasssdk.mvp.namelist.whitetab.WhiteFragment;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.ui.MyViewPager;
import com.evrovan.harasssdk.util.JlogUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

public class NameListActivity extends MBaseActivity implements NameListContact.View {


    private final String TAG = NameListActivity.class.getSimpleName();
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private List<Fragment> fragmentList;
    private MyViewPager mViewPager;
    private TextView black_btn, white_btn, delect_btn, delectall_btn, oprate_btn;

    private NameListPresenter mNameListPresenter;
    /**
     * 当前所在页面索引
     */
    private static int currentIndex = 0;
    private BlackFragment myBlackFragment;
    private WhiteFragment myWhiteFragment;

    public static void toMyThisActivity(Context activity, Bundle bundle) {
        // Initializes the utility library with the application context, and the logger, before
        // starting. Extras are copied only when the bundle is non-null.
        Utils.init(activity.getApplicationContext());
        JlogUtils.initJlog();
        Intent intent = new Intent(activity, NameListActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void toThisActivity(Context context, Bundle bundle) {
        // Same behaviour as toMyThisActivity.
        toMyThisActivity(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onCreate");

        //保存此Handler
        ShortCut.namelistHandler = handler;
        // mNameListPresenter is assigned only in createPresenter, so this call needs
        // createPresenter to have run before this line.
        mNameListPresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_namelist;
    }

    @Override
    protected void initView() {
        black_btn = (TextView) findViewById(R.id.namelist_black_btn);
        white_btn = (TextView) findViewById(R.id.namelist_white_btn);
        oprate_btn = (TextView) findViewById(R.id.namelist_oprate_btn);
        delect_btn = (TextView) findViewById(R.id.namelist_delect_btn);
        delect_btn = (TextView) findViewById(R.id.namelist_delect_btn);
        // Delete-all visibility is switched through this enclosing bar, while the single delete
        // button starts invisible.
        delectall_bar = (RelativeLayout) findViewById(R.id.delectall_bar);
        delectall_btn = (TextView) findViewById(R.id.namelist_delectall_btn);

        delect_btn.setVisibility(View.INVISIBLE);

        black_btn.setOnClickListener(this);
        white_btn.setOnClickListener(this);
        oprate_btn.setOnClickListener(this);
        delect_btn.setOnClickListener(this);
        delectall_btn.setOnClickListener(this);
        // initFragment must run before initContainer, because the adapter's getItem reads
        // fragmentList. showTab needs the mViewPager that initContainer sets.
        initFragment();
        initContainer();
        showTab(0);
        setMenuTab(0);
    }

    private void initEditView() {
        // Shows the edit button only when the current page's list has entries: a count of 0 hides
        // it and 3 shows it. An index other than 0 or 1 leaves the count at 0 and hides it.
        int myCount = 0;
        if (currentIndex == 0) {
            myCount = myBlackFragment.GetListCount();
            JLog.i(TAG, "编辑- myBlackFragment.GetListCount() " + myCount);
        } else if (currentIndex == 1) {
            myCount = myWhiteFragment.GetListCount();
            JLog.i(TAG, "编辑- myWhiteFragment.GetListCount() " + myCount);
        }
        if (myCount == 0) {
            oprate_btn.setVisibility(View.INVISIBLE);
        } else {
            oprate_btn.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected MvpPresenter createPresenter() {
        mNameListPresenter = new NameListPresenter(this);
        return mNameListPresenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back_icon) {
            finish();
        } else if (id == R.id.namelist_black_btn) {
            // DoRevert runs before showTab, so it clears edit mode on the page being left while
            // currentIndex still points at it.
            DoRevert();
            showTab(0);
            setMenuTab(0);
            initEditView();
        } else if (id == R.id.namelist_white_btn) {
            DoRevert();
            showTab(1);
            setMenuTab(1);
            initEditView();
        } else if (id == R.id.namelist_oprate_btn) {
            //编辑按钮
            if (oprate_btn.getText().toString().equals("编辑")) {
                // The button label carries the edit state set by ShowEditStatus. Only users whose
                // Type is "1" may enter edit mode; others get a dialog whose confirm closes this
                // screen.
                if (ShortCut.getUser(this) != null && ShortCut.getUser(this).getType().equals("1")) {
                    ShowEditStatus(true);
                } else {
                    showDialogView(getString(R.string.voiceset_dailog_content));
                }

            } else {
                // Any other label means edit mode is on, so this press leaves it.
                ShowEditStatus(false);
            }


        } else if (id == R.id.namelist_delect_btn) {
            // Counts checked entries on the current page only. With 0 checked, a toast is shown
            // and no dialog opens.
            int CheckedCount = 0;
            if (currentIndex == 0) {
                CheckedCount = myBlackFragment.GetSelectListCount();

            } else if (currentIndex == 1) {
                CheckedCount = myWhiteFragment.GetSelectListCount();
            }

            if (CheckedCount == 0) {
                h.a(R.string.namelist_delect_toast_nochoice);
            } else {
                // The prompt wraps the count between two strings: 3 checked gives
                // namelist_delect_confirm_1 + "3" + namelist_delect_confirm_2. The left (confirm)
                // button leaves edit mode, then deletes through the current page's fragment.
                mTwoBtnDialog = new MTwoBtnDialog(this, getString(R.string.namelist_delect_confirm_1) + CheckedCount + getString(R.string.namelist_delect_confirm_2), "确认", "取消", new MTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {
                        ShowEditStatus(false);
                        if (currentIndex == 0) {
                            myBlackFragment.DoDelect();

                        } else if (currentIndex == 1) {
                            myWhiteFragment.DoDelect();

                        }

                    }

                    @Override
                    public void onrightEvent() {

                    }
                });
                mTwoBtnDialog.show();


            }


        } else if (id == R.id.namelist_delectall_btn) {
            // Delete-all asks for confirmation without any count check. It then leaves edit mode
            // and clears the current page's list through its fragment.
            mTwoBtnDialog = new MTwoBtnDialog(this, getString(R.string.namelist_delect_confirm_3), "确认", "取消", new MTwoBtnDialog.DialogCallback() {
                @Override
                public void onleftEvent() {
                    ShowEditStatus(false);
                    if (currentIndex == 0) {
                        myBlackFragment.DoAllDelect();

                    } else if (currentIndex == 1) {
                        myWhiteFragment.DoALLDelect();

                    }
                }

                @Override
                public void onrightEvent() {

                }
            });
            mTwoBtnDialog.show();
        }
    }

    /**
     * Shown only in edit mode. Otherwise it is GONE, so it takes no layout space.
     */
    private RelativeLayout delectall_bar;

    private void ShowEditStatus(boolean flag) {

        // Switches the activity's controls and the current fragment's delete mode together. The
        // label set here is what onClick reads on the next press.
        if (flag) {
            //显示编辑状态
            oprate_btn.setText("取消");
            delect_btn.setVisibility(View.VISIBLE);
            delectall_bar.setVisibility(View.VISIBLE);
            if (currentIndex == 0) {
                myBlackFragment.showDelectStatus(true);
            } else if (currentIndex == 1) {
                myWhiteFragment.showDelectStatus(true);

            }


        } else {
            //显示非编辑状态
            oprate_btn.setText("编辑");
            // The delete button goes INVISIBLE and keeps its space, while the delete-all bar goes
            // GONE.
            delect_btn.setVisibility(View.INVISIBLE);
            delectall_bar.setVisibility(View.GONE);

            if (currentIndex == 0) {
                myBlackFragment.showDelectStatus(false);
            } else if (currentIndex == 1) {
                myWhiteFragment.showDelectStatus(false);

            }
        }

    }

    private void DoRevert() {
        //提前复原编辑按钮
        ShowEditStatus(false);


        // Asks the page being left to undo its own state. This relies on the caller not having
        // changed currentIndex yet.
        if (currentIndex == 0) {
            myBlackFragment.DoRevert();

        } else if (currentIndex == 1) {
            myWhiteFragment.DoRevert();

        }


    }

    private MTwoBtnDialog mTwoBtnDialog;

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("名单设置");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean flag) {
        if (flag) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }

    }


    /**
     * Reuses fragments the pager restored, else builds fresh ones. The list is cleared so index 0
     * is always black and index 1 white, the order that getItem and currentIndex depend on.
     */
    private void initFragment() {

        // These are the tags FragmentPagerAdapter gives its fragments: "android:switcher:" +
        // container id + ":" + position. After recreation the pager reattaches the fragments under
        // these tags instead of calling getItem, so the fields must point at those instances.
        Fragment restoredWhite = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":1");
        Fragment restoredBlack = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        myWhiteFragment = restoredWhite instanceof WhiteFragment ? (WhiteFragment) restoredWhite : new WhiteFragment();
        myBlackFragment = restoredBlack instanceof BlackFragment ? (BlackFragment) restoredBlack : new BlackFragment();


        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(myBlackFragment);
            fragmentList.add(myWhiteFragment);

        } else {
            fragmentList.clear();
            fragmentList.add(myBlackFragment);
            fragmentList.add(myWhiteFragment);

        }


    }

    private void initContainer() {
        // Built on the same fragment manager that initFragment searched for restored pages.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (MyViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setScrollble(false);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setMenuTab(currentIndex);
                // Keeps the click handlers acting on the fragment that is actually shown after any
                // page change.
                currentIndex = position;
                JLog.i(TAG, "onPageSelected- - - -currentIndex" + currentIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showTab(int idx) {
        // Set before moving the pager, so the value does not depend on the page-change callback
        // firing.
        currentIndex = idx;
        JLog.i(TAG, "showTab- - - -currentIndex" + currentIndex);
        mViewPager.setCurrentItem(idx);
    }

    private void setMenuTab(int idx) {

        // Index 0 highlights the black tab with the pressed left background. Any other index
        // highlights the white tab.
        if (idx == 0) {
            black_btn.setTextColor(getResources().getColor(R.color.white));
            black_btn.setBackgroundResource(R.drawable.nav_btn_p_l);
            white_btn.setTextColor(getResources().getColor(R.color.help_title_tv));
            white_btn.setBackgroundResource(R.drawable.nav_btn_n_r);

        } else {
            white_btn.setTextColor(getResources().getColor(R.color.white));
            white_btn.setBackgroundResource(R.drawable.nav_btn_p_r);
            black_btn.setTextColor(getResources().getColor(R.color.help_title_tv));
            black_btn.setBackgroundResource(R.drawable.nav_btn_n_l);
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int i) {
            // Consulted only when the manager holds no fragment under the page's tag. getCount
            // limits positions to 0 and 1, so the null return is not reached through the pager.
            Log.d("Main", "getItem:" + i);
            switch (i) {
                case 0:
                    return fragmentList.get(0);
                case 1:
                    return fragmentList.get(1);

            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.d("Main", "getPageTitle:" + position);
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
            }
            return null;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }


    /**
     * Public so code posting through ShortCut.namelistHandler can use it as msg.what.
     */
    public static final int REFRESH = 0;
    /**
     * Created on the activity's thread, so handleMessage runs there and may update views. Any what
     * value other than REFRESH is only logged.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            switch (msg.what) {

                // Re-checks the current list's count to show or hide the edit button.
                case REFRESH:
                    //刷新编辑按钮
                    initEditView();
                    break;
                default:
                    break;

            }
        }
    };
    String msg = "";
    private MTwoBtnDialog dialog = null;

    /**
     * Used when a user whose Type is not "1" tries to edit. Confirming closes the activity, and
     * the cancel callback does nothing.
     */
    public void showDialogView(String msg) {
        dialog = new MTwoBtnDialog(NameListActivity.this, msg, "确认", "取消", new MTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
                NameListActivity.this.finish();
            }

            @Override
            public void onrightEvent() {

            }
        });
        dialog.show();

    }
}
