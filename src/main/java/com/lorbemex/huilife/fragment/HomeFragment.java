/*
 * A fragment on BaseFragment that also serves as its own scroll, item-click, click and
 * pull-to-refresh listener. Its work is arranged in request/response pairs. Request methods such
 * as brandQuery, listByCity or familyQuery return void. Matching Success and Failed overrides
 * declared by BaseFragment carry the outcome back. Network state arrives through
 * showNetState(boolean) and through the event-bus subscriber showNetStateView. State shared across
 * these methods includes the refresh codes, two retry counters, the last city, the current brand
 * and activity-config ids, and the click type and time.
 */
package com.lorbemex.huilife.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorbemex.huilife.adapter.ActionAdapter;
import com.lorbemex.huilife.bean.BrandDetailQueryResult;
import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.DocumentInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.ForwardInfo;
import com.lorbemex.huilife.bean.JifenTicket;
import com.lorbemex.huilife.bean.JifenTicket1;
import com.lorbemex.huilife.bean.NetState;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.bean.WeatherItem;
import com.lorbemex.huilife.customerview.NumberTextView;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lorbemex.huilife.widget.RippleBackground;

import java.util.List;

import org.simple.eventbus.Subcriber;

/**
 * 首页布局显示界面  Fragment
 * 
 * 
 */
public class HomeFragment extends BaseFragment implements  AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private View rootView;
	/**
	 * These are instance fields rather than static constants, so each HomeFragment has its own
	 * copy of 11 and 12, and any caller can reassign them.
	 */
	public int UPREFRESH = 11;
	public int DOWNREFRESH = 12;
	/**
	 * Both retry counters start at 0 and are public, so code outside the fragment can read or
	 * reset them.
	 */
	public int integralRetry = 0;
	public int electronicTicketRetry = 0;

	@SuppressWarnings("unused")
	private View myView;
	private ListViewForScroll listView;
	private PullToRefreshScrollView sv_root;
	private LinearLayout lay_jifen, lay_ticket;
	private ImageView img_weather,iv_exchange;
	private TextView tv_area, tv_weather, tv_username;
	private NumberTextView tv_e_ticket, tv_jifen;
	private String lastCity;

	private View hearderViewLayout;
	private RippleBackground rippleBackground;
	private long ticket;
	@SuppressWarnings("unused")
	private boolean isInMask;
	private int clickType;
	private long clickTime;
	private Handler handler;
	@SuppressWarnings("unused")
	private ActionAdapter selectAdapter;
	private String curBrandId;
	private String activityCfgId;
	/**
	 * The dialog field and the four index fields below are package-private. The listeners and
	 * handlers in this package that hold a HomeFragment can therefore read and write them
	 * directly.
	 */
	Dialog dialog;
	int startfirstItemIndex;
	int endfirstItemIndex;
	int startlastItemIndex;
	int endlastItemIndex;

	/**
	 * Must stay public and take no arguments, because Android re-creates the fragment through it.
	 */
	public HomeFragment() {
		super();
	}

	private void createRecordAction() {
	}

	@Subcriber
	public void showNetStateView(NetState netState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fragment lifecycle methods must call super. Skipping it makes Android throw
		// SuperNotCalledException.
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * The two weather callbacks differ in what they carry: the failure side gets only a message
	 * string, while requestWeatherSuccess gets a parsed WeatherItem.
	 */
	@Override
	public void requestWeatherFailed(String message) {
	}

	@Override
	public void requestWeatherSuccess(WeatherItem weather) {
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void getUserJifenAction() {
	}
	@Override
	public void getUserJifenFailed(String message) {
	}

	@Override
	public void getUserJifenSuccess(String message, JifenTicket jifenTicket) {
	}

	private void getUserTicketAction() {
	}
	@Override
	public void getUserTicketFailed(String message) {
	}

	/**
	 * Receives the same JifenTicket bean type as getUserJifenSuccess, whereas
	 * exchangeTicketSuccess further down takes JifenTicket1.
	 */
	@Override
	public void getUserTicketSuccess(String message, JifenTicket jifenTicket) {
	}

	/**
	 * A final parameter can be captured by an anonymous inner class, which Java before version 8
	 * requires.
	 */
	private void getWeatherAction(final String city) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * This method takes a brand id, while brandQuery and listByCity below take none. Their
	 * outcomes arrive through the brandDetailQuery, brandQuery and listByCity Success/Failed
	 * overrides respectively.
	 */
	private void brandDetailQuery(final String brandId) {
	}

	private void listByCity() {
	}

	private void brandQuery() {
	}

	@Override
	public void brandDetailQueryFailed(final String result) {
	}

	@Override
	public void brandDetailQuerySuccess(final BrandDetailQueryResult brandDetailQueryResult) {
	}

	@SuppressWarnings("unused")
	@Override
	public void brandQueryFailed(String message) {
	}

	@Override
	public void brandQuerySuccess(final List<BrandQueryBean> brands) {
	}
	@Override
	public void listByCityFailed(String message) {
	}

	@Override
	public void listByCitySuccess(List<BrandTickets> brands) {
	}

	private void exchangeDialog(int type, DocumentInfo document) {
	}

	@Override
	public void queryProducDetailFailed(String result) {
	}
	@Override
	public void queryProducDetailSuccess(ProductDetail detail) {
	}

	/**
	 * Android passes one of AbsListView's SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL or
	 * SCROLL_STATE_FLING constants here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}



	/**
	 * firstVisibleItem is the index of the top visible row and visibleItemCount is the number of
	 * rows shown. For example, 40 rows with rows 10 to 15 on screen give 10, 6 and 40, so the last
	 * visible index is 10 + 6 - 1 = 15.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * If the list has header views, position counts them. With one header, the first data row
	 * arrives as position 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * The pull-to-refresh library calls this for a downward pull and onPullUpToRefresh for an
	 * upward pull. It keeps refreshView in its refreshing state until onRefreshComplete() is
	 * called on it.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	
	/**
	 * Runs when hide() or show() toggles this fragment, a case in which onResume is not called.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	/***
	 * 如果没有网络，界面直接显示无网络
	 * @param isConnectNetwork
	 */
	public void showNetState(boolean isConnectNetwork) {
	}

	public void checkVehicle() {
	}

	@Override
	public void checkVehicleFailed(String message) {
	}

	@Override
	public void checkVehicleSuccess(List<BreakRolsReqBean> breakRoles) {
	}

	private void insterLifeCostDataConfig() {
	}

	public void checkLifeCostDataConfig() {
	}

	private void getWeatherCity(String city) {
	}
	
	@SuppressWarnings("unused")
	@Override
	public void documentFailed(String message) {
	}

	@SuppressWarnings("unused")
	@Override
	public void documentSuccess(List<DocumentInfo> documents) {
	}

	public void doQueryDocument() {
	}

	/**
	 * The result of this call comes back through exchangeTicketFailed or exchangeTicketSuccess,
	 * the latter with a JifenTicket1 bean.
	 */
	public void exChangeTicket() {
	}

	@Override
	public void exchangeTicketFailed(String message) {
	}

	@Override
	public void exchangeTicketSuccess(String message,JifenTicket1 jifenTicket) {
	}
	
	@SuppressWarnings("unused")
	private void getSelectList(String type) {
	}

	@SuppressWarnings("unused")
	@Override
	public void getSelectListFailed(String message) {
	}

	@SuppressWarnings("unused")
	@Override
	public void getSelectListSuccess(List<ForwardInfo> forwards) {
	}

	/**
	 * Both this method and queryGoods take a config key. The subject-config outcome comes back as
	 * a SubjectConfigBean or a failure string.
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	private void subjectConfig(String configKey) {
	}

	@Override
	public void subjectConfigSuccess(SubjectConfigBean result) {
	}

	@Override
	public void subjectConfigFailed(String result) {
	}

	@Override
	public void createRecordFailed(String message) {
	}

	@Override
	public void createRecordSuccess(String message) {
	}


	/**
	 * A product id goes in, and a successful reply comes back as a list of CashTicketInfo through
	 * queryTicketByProductIdSuccess.
	 */
	public void queryTicketByProductId(String productId) {
	}
	@Override
	public void queryTicketByProductIdFailed(String message) {
	}

	@Override
	public void queryTicketByProductIdSuccess(List<CashTicketInfo> cashTicket) {
	}
	
	
	private void queryGoods(String configKey) {
	}
	
	@SuppressWarnings("unused")
	@Override
	public void familyQueryFailed(String message) {
	}
	/**
	 * 家庭信息查询成功
	 * @param familyInfos
	 */
	@Override
	public void familyQuerySuccess(List<FamilyInfo> familyInfos) {
	}

	
	/**
	 * Answered through familyQuerySuccess with a list of FamilyInfo, or through familyQueryFailed
	 * with a message.
	 */
	public void familyQuery() {
	}

	@Override
	public void createUserAddressFailed(String message) {
	}

	@Override
	public void createUserAddressSuccess(String message) {
	}
}
