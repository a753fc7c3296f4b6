/*
 * Runs the new-user offer screen. It first queries the user's offer status, then builds a two-page
 * pager with a home page and a help page. onCreate calls initTitleView before sendQueryReq,
 * because the request sets the state of the loading layout that initTitleView looks up. Query
 * results come back through mHandler: success builds the pager, and failure or no network shows
 * the error view, whose click retries the query. The tab bar and the pager keep their selection in
 * step. After a claim, the result screen's result code is passed to the home fragment, which then
 * shows the claimed state.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.logic.NewUserLogic;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.parse.QueryNewUserResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class NewUserActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,TitleWidget.TitleButtonEvents{

	private NewUserLogic newUserLogic;
	private ViewPager mPager;//页卡内容 
	private ArrayList<Fragment> fragmentList;//Fragement集合
	private ImageView newHomeIv;
	private TextView newHomeTextView;
	private ImageView newHelpIv;
	private TextView newHelpTextView;
	private LinearLayout newHomeLayout;
	private LinearLayout newHelpLayout;
	private TitleWidget titleWidget;
	private UiLoadingLayout mUiLoadingLayout;
	/**
	 * Kept so onActivityResult can tell the current home page to refresh. It is replaced each time
	 * initViewPager runs.
	 */
	private NewUserHomeFragment newUserHomeFragment ;
	
	/**
	 * Both success codes end loading and build the pager, passing the code on so the home page
	 * can pick its state. The failure code shows the error view.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QueryNewUserResolver.QUERY_DRAW_SUC:
				mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				initViewPager(QueryNewUserResolver.QUERY_DRAW_SUC);
				break;
			case QueryNewUserResolver.QUERY_NO_DRAW_SUC:
				mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				initViewPager(QueryNewUserResolver.QUERY_NO_DRAW_SUC);
				break;
			case QueryNewUserResolver.QUERY_NEWUSER_FAIL:
				mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Retry from the error view: runs the whole query again, starting from the loading state.
	 */
	private View.OnClickListener errorListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			sendQueryReq();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 newUserLogic = new NewUserLogic(this);
		 setContentView(R.layout.news_user);
		 initTitleView();
		 mPager = (ViewPager)findViewById(R.id.newuser_viewpager);
		 sendQueryReq();
	} 
	
	/**
	 * Shows loading first. Without a network, the error state is posted 1000 ms later on mHandler
	 * rather than set at once, so the loading view shows briefly.
	 */
	private void sendQueryReq(){
        mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        if(HttpUtils.isNetOK()){
            newUserLogic.sendQueryNewUserReq(mHandler);
        }else{
        	mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
           
        }
	}
	private void initTitleView(){
		newHomeLayout = (LinearLayout) findViewById(R.id.new_home_layout);
		newHomeIv = (ImageView) findViewById(R.id.new_home_iv);
		newHomeTextView = (TextView) findViewById(R.id.new_home_tv);
		newHelpLayout = (LinearLayout) findViewById(R.id.new_help_layout);
		newHelpIv = (ImageView) findViewById(R.id.new_help_iv);
		newHelpTextView = (TextView) findViewById(R.id.new_help_tv);
		newHomeLayout.setOnClickListener(this);
		newHelpLayout.setOnClickListener(this);
		mUiLoadingLayout = (UiLoadingLayout) findViewById(R.id.new_user_layout);
		mUiLoadingLayout.setOnClickListener(null, errorListener, null);
		titleWidget = (TitleWidget) findViewById(R.id.new_user_tw);
		titleWidget.setMenuBtnDrawable(R.drawable.ic_title_share_selector);
		titleWidget.setTitleButtonEvents(this);
	}
	
	/**
	 * Exactly one tab is highlighted: isHome true selects the home icon and text and clears the
	 * help ones, false does the reverse.
	 */
	private void setTitleColor(boolean isHome){
		newHomeIv.setSelected(isHome);
		newHomeTextView.setSelected(isHome);
		newHelpIv.setSelected(!isHome);
		newHelpTextView.setSelected(!isHome);
	}

	/**
	 * Runs on each successful query, including retries, and builds fresh fragments and a new
	 * adapter every time. The highlight is set by hand because the page listener is attached only
	 * after setCurrentItem(0).
	 */
	public void initViewPager(int queryResult) {
		fragmentList = new ArrayList<Fragment>();
		newUserHomeFragment = new NewUserHomeFragment(queryResult);
		NewUserHelpFragment newUserHelpFragment = new NewUserHelpFragment();
		fragmentList.add(newUserHomeFragment);
		fragmentList.add(newUserHelpFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));      
		mPager.setCurrentItem(0);
		setTitleColor(true);
		mPager.setOnPageChangeListener(this);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	/**
	 * Page 0 is home and page 1 is help, matching the order of fragmentList.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if(arg0 == 0){
			setTitleColor(true);
		}else if(arg0 == 1){
			setTitleColor(false);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_home_layout:
			mPager.setCurrentItem(0);
			break;
		case R.id.new_help_layout:
			mPager.setCurrentItem(1);			
			break;
		default:
			break;
		}
	}
	/**
	 * With no list, reports zero pages and returns null for any position.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {  
		  
	    private ArrayList<Fragment> fragments;  
	      
	    public MyFragmentPagerAdapter(FragmentManager fm) {  
	        super(fm);  
	    }  
	    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {  
	        super(fm);  
	        this.fragments = fragments;  
	    }  
	    @Override  
	    public Fragment getItem(int position) {  
	        return fragments == null ? null : fragments.get(position);  
	    }  
	    @Override  
	    public int getCount() {  
	        return fragments == null ? 0 : fragments.size();  
	    }  
	}  
	@Override
	public void doTitleBtnEvent(View button) {
		switch (button.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_menu:
			toShare();
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the share screen with shareType "13".
	 */
	private void toShare(){
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		intent.putExtra("shareType", "13");
		startActivity(intent);
	}
	
	/**
	 * The home fragment starts the result screen through this activity, so the result arrives here
	 * and not in the fragment. The refresh runs only when both codes match.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == NewUserHomeFragment.NEW_USER_REQ_CODE 
				&& resultCode == NewUserResultActivity.NEW_USER_RESULT_CODE){
			newUserHomeFragment.notityFragementRefresh();
		}
	}
	
}
