package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.fragments.BaseFragment;
import com.valvalio.ech.woxin.ui.fragments.FragmentMainNew;
import com.valvalio.ech.woxin.ui.fragments.MyMobileFragment;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.WebViewUtil;

/**
 * 客户端主界面：底部菜单切换首页（FragmentMainNew）和我的移动（MyMobileFragment），
 * 顶部下拉广告的 HomeViewPager 和底部栏由碎片通过 FragmentListener 取得。
 */
public class HomeActivity extends BaseFragmentActivity implements BaseFragment.FragmentListener,
        Menu.OnMenuItemClickListener {

    public static final int MENU_MAIN = 0;
    public static final int MENU_MINE = 1;
    /** 底部栏，首页按服务器配置换背景 */
    public RelativeLayout mBottomLL;
    /** 底部栏背景图 */
    public ImageView mBottomImage;

    private Menu mMenu;
    private HomeViewPager mViewPager;
    private Fragment[] mFragments = new Fragment[2];
    private int mCurrentIndex = -1;
    /** 首页数据是否已经加载过，碎片的视图重建时不再重复请求 */
    private boolean mHomeLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woxin_ui_activity_home);
        mBottomLL = (RelativeLayout) findViewById(R.id.home_bottom_layout);
        mBottomImage = (ImageView) findViewById(R.id.home_bottom_img);
        mViewPager = (HomeViewPager) findViewById(R.id.home_view_pager);
        mMenu = (Menu) findViewById(R.id.home_menu);

        MenuItem main = new MenuItem(this);
        main.setIcon(R.drawable.home_bottom_main_selector);
        main.setSelectColor(getString(R.string.woxin_ui_menu_main));
        main.setUnSelectColor(getString(R.string.woxin_ui_menu_main));
        mMenu.addMenuItem(main, MENU_MAIN);
        MenuItem mine = new MenuItem(this);
        mine.setIcon(R.drawable.home_bottom_mine_selector);
        mine.setSelectColor(getString(R.string.woxin_ui_menu_mine));
        mine.setUnSelectColor(getString(R.string.woxin_ui_menu_mine));
        mMenu.addMenuItem(mine, MENU_MINE);
        mMenu.setOnMenuItemClickListener(this);
        mMenu.setCurrentItem(MENU_MAIN);

        // 欢迎页带来的链接在首页之上打开
        String welcomeUrl = getIntent().getStringExtra("welcomeUrl");
        if (!TextUtils.isEmpty(welcomeUrl)) {
            WebViewUtil.jumpCommWap(this, getIntent().getStringExtra("welcomeTitle"), welcomeUrl, false);
        }
    }

    @Override
    public void onMenuItemClick(MenuItem item, int id) {
        showFragment(id);
    }

    private void showFragment(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("home_fragment_" + i);
                if (mFragments[i] != null && i != index) {
                    ft.hide(mFragments[i]);
                }
            }
        }
        if (mCurrentIndex >= 0 && mFragments[mCurrentIndex] != null) {
            ft.hide(mFragments[mCurrentIndex]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = index == MENU_MAIN ? new FragmentMainNew() : new MyMobileFragment();
            ft.add(R.id.home_fragment_container, mFragments[index], "home_fragment_" + index);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    /**
     * 第一次调用返回 false（首页需要加载数据），之后返回 true。
     */
    public boolean isHomeFirst() {
        boolean loaded = mHomeLoaded;
        mHomeLoaded = true;
        return loaded;
    }

    @Override
    public void fragmentCallback(int result, Fragment fragment, Object data) {
        if (result >= 0 && result < mFragments.length) {
            mMenu.setCurrentItem(result);
        }
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public HomeViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    protected void dealLoginResult(UserBean bean, int requestCode, int resultCode) {
        super.dealLoginResult(bean, requestCode, resultCode);
        notifyFragments(bean, requestCode, resultCode, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != LoginActivity.LOGIN_RESULT_CODE) {
            notifyFragments(null, requestCode, resultCode, data);
        }
    }

    private void notifyFragments(UserBean bean, int requestCode, int resultCode, Intent data) {
        for (Fragment f : mFragments) {
            if (f instanceof ILoginRefreshFragment) {
                ((ILoginRefreshFragment) f).notifyFragmentRefresh(bean, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentIndex >= 0
                && mFragments[mCurrentIndex] instanceof BaseFragment
                && ((BaseFragment) mFragments[mCurrentIndex]).handleBackEvent()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
