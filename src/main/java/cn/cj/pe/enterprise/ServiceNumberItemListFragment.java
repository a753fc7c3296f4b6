/*
 * Shows the bill entries of one service number in a pull-to-refresh swipe list, merging bill
 * records from EnterpriseManager with matching local INBOX messages and fetching more from the
 * network. onResume loads the service number on a pool thread, then fillData either starts a
 * network load (firstLoadMessage, loadAndRefreshData) or builds the list from local data only
 * (getMobileBill), and sets up the title and both bottom menus. Network loads run
 * loadAndRefreshData on a pool thread; it queues card downloads and a synchronous mailbox sync,
 * and the listener2 callbacks rebuild the list and end the refresh. The footer's text doubles as
 * load state, and isLoading and isLoadMore are shared between pool threads and posted UI
 * runnables. The fragment also acts as the message view's previous/next navigator, mapping adapter
 * indexes to INBOX MessageReferences.
 */
package cn.cj.pe.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.enterprise.adapter.MobileBillAdapter;
import cn.cj.pe.enterprise.db.dao.SmartEmailDao;
import cn.cj.pe.enterprise.modle.BillPageDataBean;
import cn.cj.pe.enterprise.modle.EmailEntity;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.modle.ServiceNumberMenu;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.enterprise.operator.DownCardData;
import cn.cj.pe.enterprise.operator.MobileBillReadPageMenuOperate;
import cn.cj.pe.enterprise.view.ServiceNumberBottomBarView;
import cn.cj.pe.fragment.IMessageViewListener;
import cn.cj.pe.fragment.IRefreshResultListener;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.view.M9MenuDrawer;
import cn.cj.pe.view.ViewUtil;
import cn.cj.pe.view.messagelistitem.IItemViewClickListener;
import cn.cj.pe.view.messagelistitem.ItemViewEventType;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.melteza.account.util.AccountManager;
import com.melteza.alarm.EmailAlarmManager;
import com.melteza.utils.ActionUtil;
import com.melteza.utils.MessageUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.library.PullToRefreshBase;
import ralrivia.library.view.CustomDurationSwipeListView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.M9PullToRefreshSwipeListView;
import ralrivia.queue.TaskQueueManager;
import ralrivia.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceNumberItemListFragment extends ContactBaseFragment implements AdapterView.OnItemClickListener,
		IMessageViewListener, OnLoadMoreListener,IItemViewClickListener{
	private AccountloadingDialog loadingDialog ;

    /**
     * Static, so one listener is shared by every instance; previous and next do nothing while it
     * is null.
     */
    public static IRefreshResultListener resultListener;

	private static final String TAG = "ServiceNumberItemListAc";

	public static void setResultListener(IRefreshResultListener resultListener) {
		ServiceNumberItemListFragment.resultListener = resultListener;
	}

	private ImageView refresh_quee_view;
	@NonNull
    private List<EmailEntity> billList = new ArrayList<>();
	public static final String EXTRA_FOlDER = "extra_folder";
	public static final String SEND_ID = "send_id";

	MobileBillAdapter newAdapter;

	/**
	 * Folder and send id come from the arguments in onCreate and are replaced by showAgain; an
	 * empty folder name makes onResume reload without checking the activity's display mode.
	 */
	private String flodName;
	private String sendId;
	/**
	 * Email of the account last shown; showAgain compares it with the new email to decide whether
	 * the old rows must be cleared first.
	 */
	private String tempEmail;
	/**
	 * Holds the latest page returned by getAllSmartEmailSync; it is written on a pool thread
	 * inside loadAndRefreshData.
	 */
	private List<EmailEntity> tempList;

	@NonNull
	public static ServiceNumberItemListFragment newInstance(String flodName,
                                                            String sendId) {
		ServiceNumberItemListFragment instance = new ServiceNumberItemListFragment();

		Bundle args = new Bundle();
		args.putString(SEND_ID, sendId);
		args.putString(EXTRA_FOlDER, flodName);

		instance.setArguments(args);

		return instance;
	}

	private LayoutInflater mInflater;

	private ServiceNumber mServiceNumber;

	private View view;

	private ServiceNumberBottomBarView bottomBarView;

	private String mUrl;
	
	public static final String BILL_SENDID = "1000006";

	public static final String DEFAULT_BILL_IMAGE = "http://images.example/Upload/Photo/CommonHeadImage/commonimage/default.jpg";

	/**
	 * True while a load-more page is requested and false for a pull refresh; loadAndRefreshData
	 * reads it to choose the fetch direction, the empty-page handling and the sync type (2 for
	 * load-more, 1 for refresh).
	 */
	private boolean isLoadMore = false;

	/**
	 * Set while any load runs; showNoMessageBg keeps the empty background hidden while it is true
	 * even if the adapter is empty.
	 */
	private boolean isLoading = false;

	/**
	 * Lets initBottomBarView retry loading the service number only once when its menu comes back
	 * empty, so an always-empty menu cannot loop.
	 */
	private boolean menuReloaded = false;

	private View mListViewBackground;

	/**
	 * The footer's text doubles as state: onItemClickFooterView and the scroll listener compare it
	 * with this loading string and the no-more string to refuse a second load.
	 */
	private String loadinMoreString;

	@NonNull
    private MessagingListener listener = new MessagingListener() {
		@Override
		public void messageUidChanged(Account account, String folder, String oldUid, String newUid) {
			super.messageUidChanged(account, folder, oldUid, newUid);
		}
	};

	@NonNull
    private Comparator<ServiceNumberMenu> cmpMenu = new Comparator<ServiceNumberMenu>() {

		@Override
		public int compare(@NonNull ServiceNumberMenu lhs, @NonNull ServiceNumberMenu rhs) {
			return lhs.getMenuSortId().compareTo(rhs.getMenuSortId());
		}
	};

	@NonNull
    private ServiceNumberBottomBarView.OnItemClick bottomBarListener = new ServiceNumberBottomBarView.OnItemClick() {

		@Override
		public void OnItemClick(ServiceNumberBottomBarView.MenuItem menuItem,
				View view) {
			if (menuItem == null) {
				return;
			}
			String provinceCode = String.valueOf(ProvinceManager.getInstance()
					.getProvinceCode());
			String tag = menuItem.tag;
			String key = provinceCode + "_" + tag;
			String url = menuItem.url;
			// Only items with a non-empty url act on a click; the url's scheme picks the action in
			// dealUri.
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				dealUri(uri);
			}
		}
	};


	
	private String moreString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// Assumes arguments were set through newInstance; without them getArguments returns null
		// and this line throws.
		flodName = arg.getString(EXTRA_FOlDER);
		sendId = arg.getString(SEND_ID);
		tempEmail = getAccount().getEmail();

		// Cached once so footer texts can be compared with equals later instead of looking up
		// resources on each scroll.
		loadinMoreString = getString(R.string.pe_sdk_status_loading_more);
		noMoreString = getString(R.string.pe_sdk_status_loading_no_more);
		moreString = getString(R.string.pe_sdk_message_list_load_more_messages_action);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pe_sdk_service_number_fragment, null);
		mInflater = inflater;
		initNewView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With a folder name set, the host activity must be a MessageList, and data loads only
		// while it is in the MOBILLE_BILL display mode; the reload repeats on every resume.
		if (!TextUtils.isEmpty(flodName)) {
			if (((MessageList) getActivity()).getDisplayMode() == MessageList.DisplayMode.MOBILLE_BILL) {
				getServiceNumberByGrandId();
			}
		} else {
			getServiceNumberByGrandId();
		}

	}

	private void getServiceNumberByGrandId() {
		// The service number is looked up off the main thread; view work (hiding the background,
		// fillData) is handed back with runOnUiThread because fillData touches views.
		Runnable loadTask = new Runnable() {

			@Override
			public void run() {
				mServiceNumber = EnterpriseManager.getInstance()
						.getServiceNumberBySendId(sendId);
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mListViewBackground.setVisibility(View.GONE);
						fillData();
					}
				});
			}
		};
		CommonThreadPool.getInstance().submit(loadTask);
	}

	private Account getAccount() {
		return AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, @NonNull View view,
                            final int position, long id) {
		// Closes any swiped-open row first so a tap never acts while a row shows its back actions.
		mListView.closeOpenedItems();
        // The footer is a list row too, so a tap on it starts load-more instead of opening a
        // message.
        if(view == mFooterView){
        	onItemClickFooterView(view);
        	return;
        }
		MobileBillAdapter adapter = (MobileBillAdapter) newAdapter;
		// List positions run one ahead of adapter indexes here, so list position 3 reads adapter
		// item 2; the same offset is passed to getUid.
		EmailEntity entity = (EmailEntity) adapter.getItem(position-1);
		final Account account = getAccount();

		// Entries carrying a local Message open directly; entries with bill flag "1" also open,
		// and are then marked seen on a pool thread. Entries matching neither ignore the tap.
		if (entity.getMessage() != null) {
            // 此处请使用启动activity的方式
            MessageReference reference = new MessageReference();
            reference.accountUuid = account.getUuid();
            reference.folderName = "INBOX";
            reference.uid = getUid(position-1);
            MessageSwipeViewActivity.actionDisplay(getActivity(),reference);

			 setTouchData(((EmailEntity) newAdapter.getItem(position-1))
			 .getMessage());
		} else if (entity.getBillFlag().equals("1")) // 账单
		{
			final MessageReference ref = new MessageReference();
			ref.accountUuid = account.getUuid();
			ref.folderName = "INBOX";
			// getUid prefers the entry's IMAP id and falls back to the message uid only when that
			// id is 0.
			ref.uid = getUid(position-1);

            // 此处请使用启动activity的方式
            MessageSwipeViewActivity.actionDisplay(getActivity(),ref);

			// Parses the entry's summary in the adapter on the main thread before the mark-as-seen
			// task is queued.
			newAdapter.parseMobile(entity.getSummary());

			// 点击之后，该邮件状态会变成“已读”
			CommonThreadPool.getInstance().submit(new Runnable() {

				@Override
				public void run() {
					MessagingController.getInstance(AppInfo.getApp())
							.setFlag(account, ref.folderName, ref.uid,
									Flag.SEEN, true);
				}
			});

		}
	}
	private View mFooterView;
	/**
	 * Starts load-more only when the network is up, the footer shows neither the no-more nor the
	 * loading text, and no pull refresh is running; otherwise the tap is ignored, with a toast
	 * only for the offline case.
	 */
	private void onItemClickFooterView(@NonNull View footview){
	   	  if(!AndroidUtil.isNetworkConnected(getActivity())){	  
	 		 ToastUtils.show(BaseApp.app.getResources().getString(R.string.pe_sdk_hjl_cloud_check_netword));
	 		 	 return;
	   	  }

	        Object object = footview.getTag();
	        FooterViewHolder holder = (FooterViewHolder) object;
	        if(noMoreString.equals(holder.main.getText())){
	            return;
	        }
	        if(loadinMoreString.equals(holder.main.getText())){
	            return;
	        }
	        
	       if(mPullToRefreshView.isRefreshing()){
	    	   return;
	       }

	        // The footer text is switched to the loading string before loadMore runs, so a second
	        // tap or scroll event sees it and returns early.
	        ViewUtil.setTextViewValue(holder.main,loadinMoreString);
	        isLoading = true;
	        showMoreFooterLoadingView();
	        loadMore();
	    }
	/**
	 * Swaps the footer's text for its animated image and starts the animation if it is not already
	 * running; the image's background must be an AnimationDrawable or the cast fails.
	 */
	private void showMoreFooterLoadingView(){
	        if(mFooterView != null){
	            Object object = mFooterView.getTag();
	            FooterViewHolder holder = (FooterViewHolder) object;
	            AnimationDrawable loadingDrawable = (AnimationDrawable) holder.mainView.getBackground();
	            ViewUtil.setVisibility(holder.main,View.GONE);
	            ViewUtil.setVisibility(holder.mainView,View.VISIBLE);
	            if(!loadingDrawable.isRunning()){
	                loadingDrawable.start();
	            }
	        }
	    }
	/**
	 * Shows the given text and hides the spinner; it reads the tag set by getFooterView, so it
	 * must not run before setAdapter has created the footer.
	 */
	private void showLoadMoreText(String text){
        Object object = mFooterView.getTag();
        FooterViewHolder holder = (FooterViewHolder) object;
        ViewUtil.setTextViewValue(holder.main,text);
        ViewUtil.setVisibility(holder.main,View.VISIBLE);
        ViewUtil.setVisibility(holder.mainView,View.GONE);
    }
	/**
	 * Inflates the footer once and reuses it; the holder stored in its tag is what every footer
	 * helper reads. The parent supplies layout params while attach is false, so addFooterView can
	 * add it.
	 */
	private View getFooterView(ViewGroup parent) {
		if (mFooterView == null) {
			mFooterView = mInflater.inflate(
					R.layout.pe_sdk_message_list_item_footer, parent, false);
			FooterViewHolder holder = new FooterViewHolder();
			holder.load_more_layout = (RelativeLayout) mFooterView.findViewById(R.id.load_more_layout);
			holder.listFoot = mFooterView.findViewById(R.id.list_footview);
			holder.main = (TextView) mFooterView.findViewById(R.id.main_text);
			holder.mainView = (ImageView) mFooterView.findViewById(R.id.main_view);
			holder.main.setText(getString(R.string.pe_sdk_message_list_load_more_messages_action));
			mFooterView.setTag(holder);
		}

		return mFooterView;
	}

	private SwipeListView mListView;
	private M9PullToRefreshSwipeListView mPullToRefreshView;

	/**
	 * Needs mPullToRefreshView from initPullToRefresh, which is why initNewView calls that first.
	 */
	private void initListView() {
		mListView = mPullToRefreshView.getRefreshableView();
	    mListView.setFooterDividersEnabled(false);
	    mListView.setHeaderDividersEnabled(false);
	    mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    mListView.setFastScrollEnabled(false);
	    mListView.setScrollingCacheEnabled(false);
	    mListView.setOnItemClickListener(this);
	    mListView.setSelector(getResources().getDrawable(R.drawable.pe_sdk_transparent));
	    mListView.setSwipeOpenOnLongPress(false);
	    // Opaque white as a cache color hint; the selector above is transparent, so pressed rows
	    // show no highlight.
	    mListView.setCacheColorHint(0xFFFFFF);
		mListView.setSwipeMode(0);
		mListView.setOnSwipeScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 0 is AbsListView.SCROLL_STATE_IDLE; the check runs only once scrolling
				// stops.
				if(scrollState == 0){
					int l = mListView.getLastVisiblePosition();
	                int count = view.getCount();
	                FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
	                if(noMoreString.equals(holder.main.getText())){
	                    return;
	                }
	                if(loadinMoreString.equals(holder.main.getText())){
	                    return;
	                }
	               
	                // Fires load-more when the last visible position is within the final two rows
	                // of the count, footer included: with count 20, positions 18 and 19 trigger
	                // it, 17 does not.
	                if(l > (count-3)){
	                	onItemClickFooterView(mFooterView);
	                }
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	public void setSelection(int position) {
		if(mListView != null){
			// Negative positions are ignored; getPreviousPosition can pass -1 when the match is at
			// index 0.
			if(position>=0){
				mListView.setSelection(position);
			}
		}
	}


	private void initPullToRefresh(View contentView) {
		mListViewBackground = contentView.findViewById(R.id.list_background);
		mPullToRefreshView = (M9PullToRefreshSwipeListView) contentView.findViewById(R.id.server_bill_list);
		mPullToRefreshView.setDuration(1.2f);
		mPullToRefreshView.setEmptyView(null);
		// A pull refresh is refused when offline or while the footer spinner shows a load-more in
		// progress; each refusal calls onRefreshComplete so the header does not stay stuck.
		mPullToRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomDurationSwipeListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<CustomDurationSwipeListView> refreshView) {
						if (!AndroidUtil.isNetworkConnected(getActivity())) {
							ToastUtils.showShort("请检查网络是否已连接");
							mPullToRefreshView.onRefreshComplete();
							return ;
						}
						// 底部正在加载更多时不再刷新
						FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
						if(holder.mainView.getVisibility() == View.VISIBLE){
							mPullToRefreshView.onRefreshComplete();
							return;
						}
						mListView.closeOpenedItems();
						CommonThreadPool.getInstance().submit( new Runnable() {

							@Override
							public void run() {
								// Clears isLoadMore before loadAndRefreshData reads it, so this
								// load is fetched as a refresh and synced with type 1.
								isLoadMore = false;
								isLoading = true;
								stopBackgroundLoadAnim();
								if(billList.size()>0){
									// Refresh anchors on the first entry's receive date; with no
									// rows it falls back to the date stored in SmartEmailDao for
									// this phone and send id.
									long time = billList.get(0).getReceiveDate();
									loadAndRefreshData(""+time , BILL_SENDID);
								}else{
									long l = SmartEmailDao.getInstance().findDateByPhoneAndSendId(getAccount().getPhoneNum(),BILL_SENDID);
									// Zero means nothing is stored, so no request is made; the
									// short sleep keeps the refresh header visible briefly before
									// refreshComplete.
									if( l == 0 ){
										SystemClock.sleep(500);
										refreshComplete();
									}else{
										loadAndRefreshData(""+l , BILL_SENDID);
									}
								}
							}
						});
					}
				});

		mPullToRefreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<CustomDurationSwipeListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<CustomDurationSwipeListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Closing open rows as soon as a pull starts keeps a swiped row from staying open
				// under the refresh header.
				if(PullToRefreshBase.State.PULL_TO_REFRESH == state){
					try{
						mListView.closeOpenedItems();
					}catch (Exception e){
						e.printStackTrace();
					}
					
				}
			}
		});
		



	}

	private void initNewView(View contentView) {
    	setTitle(contentView, getString(R.string.pe_sdk_service_number));
       refresh_quee_view = (ImageView) contentView.findViewById(R.id.refresh_quee_view);
		// The list is recreated with each view; the setup order matters: the pull view must exist
		// before the list view is read from it, and the list before setAdapter adds the footer.
		billList = new ArrayList<>();
		initPullToRefresh(contentView);
		initListView();
		setAdapter();
		bottomBarView = (ServiceNumberBottomBarView) contentView
				.findViewById(R.id.bottom_bar);

		// A non-cancelable progress dialog is prepared here, with cancel listener, back key and
		// outside touches all disabled.
		loadingDialog = new AccountloadingDialog(getActivity(), true, 0, "操作中");
		loadingDialog.setOnCancelListener(null);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	}


	private void setTouchData(Message message) {
		if (message == null)
			return;
		if (message.getmSendId().equals("1000014")) {
		} else if (message.getmSendId().equals("1000013")) {
		}
	}

	private void fillData() {
		// Only the bills folder or a bill send id loads data; for anything else only the message
		// view listener is registered.
		if (Account.Bills.equals(flodName)
				|| SmartEmailType.isBill(sendId)) {
			// Online, the list is loaded with the background animation running and a network
			// fetch; offline, it is built from local data alone.
			if (AndroidUtil.isNetworkConnected(getActivity())) {
				startBackgroundLoadAnim();
				firstLoadMessage();
			} else {
				stopBackgroundLoadAnim();
				getMobileBill();
			}
			setMobileBill();
		}

		// Registers this fragment as the static previous/next navigator for the message view,
		// replacing any listener set before.
		MessageViewFragment.setMessageViewListener(this);
	}



	private void firstLoadMessage() {
		CommonThreadPool.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				// The current folder name is read from the global message list instance; outside
				// the bills folder, a folder named Account.READ asks for the read/unread filter.
				final boolean isReadfolder = Account.READ
						.equals(AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name)
						&& !Account.Bills.equals(flodName);
				List<EmailEntity> billList = EnterpriseManager
						.getInstance().getSmartBillInfoList(getAccount(),
								isReadfolder, true);
				List<EmailEntity> list = getBillMessage(billList);
				// Sorting relies on EmailEntity's own natural ordering.
				Collections.sort(list);
				notifyAdapter(list);
		        // With no local rows, the footer is reset to its load-more text and a network
		        // fetch starts from time "0"; it returns without stopping the animation, which
		        // refreshComplete or showNoMoreData stops later.
		        if(list.size() == 0 ){
		        	AppInfo.post(new Runnable() {
						@Override
						public void run() {
							 showLoadMoreText(moreString);
						}
					});
		        	
		        	isLoadMore = false;
		        	loadAndRefreshData("0", "1000006");
		        	return ;
		        }
				stopBackgroundLoadAnim();
			}
		});
	}

	private void startBackgroundLoadAnim() {
		AnimationDrawable mBackgroundAncAnimation = (AnimationDrawable) refresh_quee_view
				.getBackground();
		// The animation starts only online and only if not already running; isLoading is set and
		// the footer is hidden either way, and the footer tag must already exist.
		if (!mBackgroundAncAnimation.isRunning() && AndroidUtil.isNetworkConnected(getActivity())) {
			refresh_quee_view.setVisibility(View.GONE);
			mBackgroundAncAnimation.start();
		}
		isLoading = true;
		ViewUtil.setVisibility(((FooterViewHolder) mFooterView.getTag()).load_more_layout, View.GONE);
	}

	/**
	 * Posted to the main thread because pool threads call it; it clears isLoading, reshows the
	 * footer and re-evaluates the empty background.
	 */
	private void stopBackgroundLoadAnim() {
		AppInfo.post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable mBackgroundAncAnimation = (AnimationDrawable) refresh_quee_view.getBackground();
				mBackgroundAncAnimation.stop();
				refresh_quee_view.setVisibility(View.GONE);
				isLoading = false;
				showNoMessageBg();
				ViewUtil.setVisibility(((FooterViewHolder) mFooterView.getTag()).load_more_layout, View.VISIBLE);
			}
		});
	}

	/**
	 * Sets the province name as title and requests both menus: the bottom bar from the service
	 * number and the read-page menu for the adapter.
	 */
	private void setMobileBill() {
		setTitle(view, ProvinceManager.getInstance()
				.getProvinceName());

		getBillMenuBottomMenu();
		getReadPageBottomMenu();
	}


	@Override
	protected void setTitle(@NonNull View contentView,String mTitleString) {
		// The base title is blanked and the text is placed in the sub-title view instead.
		super.setTitle(contentView,"");
        TextView  titleView=(TextView) contentView.findViewById(R.id.actionbar_sub_title_thread2);
		titleView.setText(mTitleString);
		SkinManager.getInstance().setTitleTextColor(titleView,true);
		HeadIcon headIcon=(HeadIcon) contentView.findViewById(R.id.actionbar_left_view);
		headIcon.setOnClickListener(this);
		DrawableUtil.setViewSimpleSelector(getActivity(), headIcon);
		// Bill send ids get a back icon and the rest a menu icon; onClick makes the same split
		// between finishing the activity and toggling the drawer.
		if (SmartEmailType.isBill(sendId)) {
			SkinManager.getInstance().setImageViewResource(headIcon.getImageView(),"pe_sdk_ic_actionbar_back");
		} else {
			SkinManager.getInstance().setImageViewResource(headIcon.getImageView(),"pe_sdk_ic_actionbar_menu");
		}
		ActionBarTitle actionBarTitle = (ActionBarTitle) contentView.findViewById(R.id.actionbar_title);
		HeadIcon lefttHeadicon = actionBarTitle.getLeftHeadIcon();
		int left = lefttHeadicon.getPaddingLeft();
		int top = lefttHeadicon.getPaddingTop();
		// Only the right padding changes, to 5 dp converted to pixels; the other three paddings
		// are kept.
		int right = AndroidUtil.dp2px(getActivity(), 5);
		int bottom = lefttHeadicon.getPaddingBottom();
		lefttHeadicon.setPadding(left, top, right, bottom);

	}

	protected void initBottomBarView(@NonNull ServiceNumberBottomBarView bottomBarView) {
		// Skips when the bar already has items, so repeated calls add no duplicates. An empty menu
		// hides the bar and reloads the service number by send id, at most once.
		if (mServiceNumber == null) {
			return;
		}
		if (bottomBarView.getChildCount() > 0) {
			return;
		}
		List<ServiceNumberMenu> menu = mServiceNumber.getMenu();
		if (menu == null || menu.isEmpty()) {
			bottomBarView.setVisibility(View.GONE);
			if (!menuReloaded) {
				menuReloaded = true;
				getServiceNumberByGrandId();
			}
			return;
		}
		bottomBarView.setVisibility(View.VISIBLE);

		// Sorts the service number's menu list itself, so later readers of getMenu see it sorted
		// too.
		Collections.sort(menu, cmpMenu);

		for (int i = 0; i < menu.size(); i++) {
			ServiceNumberMenu m = menu.get(i);
			ServiceNumberBottomBarView.MenuItem item = ServiceNumberBottomBarView.createItem( String.valueOf(m.getMenuId()),"", m.getUrl(), ServiceNumberBottomBarView.ItemType.DEFAULT, m.getMenuName());

			bottomBarView.addItem(item);
		}

		bottomBarView.setOnItemClick(bottomBarListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the fragment's listeners from the shared MessagingController singleton once the
		// view is gone.
		MessagingController.getInstance(AppInfo.getApp()).removeListener(
				listener);
		MessagingController.getInstance(AppInfo.getApp()).setCheckMailListener(null);
	}


	private void dealUri(@NonNull Uri uri) {
		if (uri.getScheme().startsWith("http")) {

			final Account account = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
			final String phoneNum = account.getPhoneNum();
			final String securePass = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);

		} else if (("tel").equals(uri.getScheme())) {
			// tel links open the dialer with the number filled in rather than calling directly.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(uri);
			startActivity(intent);
		} else if (("email").equals(uri.getScheme())) {
			// email links open the composer for the default account, using the part after the
			// scheme as the recipient text.
			MessageCompose.actionCompose(
					getActivity(),
					Preferences.getPreferences(AppInfo.getApp())
							.getDefaultAccount(),
					uri.getEncodedSchemeSpecificPart());
		} else {
			// Any other scheme is passed as a string to ActionUtil.startIntent.
			ActionUtil.startIntent(getActivity(), uri.toString());
		}
	}

	  @Override
	    public void previous(Object ref, boolean canPop) {
	        MessageReference messageRef = (MessageReference)ref;
	        if (resultListener==null) return;
	        resultListener.previousResult(isFirst(messageRef), isLast(messageRef), canPop);
	        if (!canPop)return;
	        if (!isFirst(messageRef)) {
	            openPrevious(messageRef);
	        }
	    }

	    @Override
	    public void next(Object ref, boolean canPop) {
	        MessageReference messageRef = (MessageReference)ref;
	        if (resultListener==null) return;
	        // nextResult receives isLast before isFirst, the reverse of previousResult's argument
	        // order.
	        resultListener.nextResult(isLast(messageRef), isFirst(messageRef), canPop);
	        if (!canPop)  return;
	        if (!isLast(messageRef)) {
	            openNext(messageRef);
	        }
	    }

	    public void openPrevious(MessageReference messageReference) {
	        // The returned index is the current message's adapter index; 0 or -1 means no earlier
	        // message, otherwise index minus one is opened.
	        int position = getPreviousPosition(messageReference);
	        if (position <= 0) {
	            return;
	        }
	        if (position > 0) {
	            openMessageAtPosition(position -1);
	        }
	    }

	    public void openNext(@NonNull MessageReference messageReference) {
	        int position = getNextPosition(messageReference);
	        // Stops when the current message is not found or already holds the last adapter index;
	        // otherwise the next index is opened.
	        if (position < 0 || position == newAdapter.getCount() - 1) {
	            return;
	        }
	        openMessageAtPosition(position + 1);
	    }

	    public boolean isFirst(MessageReference ref) {
	        // An empty adapter counts as both first and last, so navigation stops; otherwise the
	        // reference is compared with equals against one built for the end index.
	        return newAdapter.getCount() == 0 || ref.equals(getReferenceForPosition(0));
	    }

	    public boolean isLast(MessageReference ref) {
	        return newAdapter.getCount() == 0 || ref.equals(getReferenceForPosition(newAdapter.getCount() - 1));
	    }

	    /**
	     * Scans adapter indexes for the entry whose uid matches the reference in this account's
	     * INBOX, skipping entries without a uid, moves the list selection to i + 1 and returns i,
	     * or -1 when none match.
	     */
	    public int getNextPosition(MessageReference messageReference) {
	        if(newAdapter == null){
				return -1;
			}
	        int count = newAdapter.getCount();
	        for(int i = 0; i < count; i++) {
				String accountUuid = getAccount().getUuid();
				String uid = getUid(i);
				if (TextUtils.isEmpty(uid)) {
					continue;
				}
				if (accountUuid.equals(messageReference.accountUuid) &&
						"INBOX".equals(messageReference.folderName) &&
						uid.equals(messageReference.uid)) {
					setSelection(i+1);
					return i;
				}
			}
	        return -1;
	    }

	    /**
	     * Same search as getNextPosition, but the selection moves to i - 1, which setSelection
	     * ignores when i is 0.
	     */
	    public int getPreviousPosition(MessageReference messageReference) {
	        if(newAdapter == null){
	            return -1;
	        }
	        int count = newAdapter.getCount();
	        for(int i = 0; i < count; i++) {
				String accountUuid = getAccount().getUuid();
				String uid = getUid(i);
				if (TextUtils.isEmpty(uid)) {
					continue;
				}
	            if (accountUuid.equals(messageReference.accountUuid) &&
	                    "INBOX".equals(messageReference.folderName) &&
	                    uid.equals(messageReference.uid)) {
					setSelection(i-1);
	                return i;
	            }
	        }
	        return -1;
	    }

	    /**
	     * Builds a reference for this account's INBOX using getUid, so the IMAP id or the message
	     * uid decides the uid.
	     */
	    public MessageReference getReferenceForPosition(int position) {
	        if(newAdapter == null){
	            return null;
	        }
	        String accountUuid = getAccount().getUuid();
	        MessageReference messageReference = new MessageReference();
	        messageReference.accountUuid = accountUuid;
	        messageReference.folderName = "INBOX";
	        messageReference.uid = getUid(position);
	        return messageReference;
	    }

	    public void openMessageAtPosition(int position) {
	        MessageReference ref = getReferenceForPosition(position);
	        // Reuses an open swipe view through its static refresh hook; a new activity starts
	        // only when none is registered.
	        if (MessageSwipeViewActivity.refreshView != null) {
	            MessageSwipeViewActivity.refreshView.refresh(ref);
	        } else {
	            MessageSwipeViewActivity.actionDisplay(getActivity(), ref);
	        }
	    }


	/**
	 * 获得底部菜单
	 */
	private void getBillMenuBottomMenu() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				// When no bill service number is cached, the service numbers are updated for the
				// default account and read again, all off the main thread.
				mServiceNumber = EnterpriseManager.getInstance()
						.getBillServiceNumber();
				if (mServiceNumber == null) {
					List<Account> mList = new ArrayList<Account>();
					mList.add(getAccount());
					EnterpriseManager.getInstance().updateServiceNumber(mList);
					mServiceNumber = EnterpriseManager.getInstance()
							.getBillServiceNumber();

				}
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Runs on the UI thread because it adds views to the bar.
						initBottomBarView(bottomBarView);
						}
				});

			}
		};
		CommonThreadPool.getInstance().submit(task);

	}

	private void getReadPageBottomMenu(){
		MobileBillReadPageMenuOperate.getInstance().getBillPageBottom(getAccount().getPhoneNum(), new MobileBillReadPageMenuOperate.Listerner() {
			@Override
			public void onSuccess(List<BillPageDataBean> datas) {
				// Passes the menu data to the adapter only.
				newAdapter.setMenuDatas(datas);
			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * Mutates and returns the same list it is given, or a new one for null. Local INBOX messages
	 * found by send id are appended unless their uid matches an IMAP id already in the list, so a
	 * bill present in both sources appears once.
	 */
	private List<EmailEntity> getBillMessage(List<EmailEntity> items) {
		List<String> imapIds = new ArrayList<>();
		List<EmailEntity> newList;
		if (items == null) {
			items = new ArrayList<>();
			newList = items;
		} else {
			for (int i = 0; i < items.size(); i++) {
				// IMAP ids are stored as strings so they can be compared with message uids, which
				// are strings.
				imapIds.add(String.valueOf(items.get(i).getImapId()));
			}
			newList = items;
		}

		Account account = AccountManager.getInstance().getDefaultAccount(
				getActivity());
		Message[] bills = MessagingController.getInstance(BaseApp.app)
				.searchMessage(account, "INBOX",
						"sendid",
						MessageUtil.sendList);
		if (bills.length > 0) {
			for (int i = 0; i < bills.length; i++) {
				Message message = bills[i];
				boolean isReadfolder = Account.READ
						.equals(AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name);
				// 未读文件夹中跳过已读邮件（云账单文件夹除外）
				if (message.isSet(Flag.SEEN) && isReadfolder
						&& !Account.Bills.equals(flodName)) {
					continue;
				}
				if (imapIds.contains(message.getUid())) {
					continue;
				}
				try {
					EmailEntity entity = new EmailEntity();
					entity.setAccountUuid(account.getUuid()); // uuid
					entity.setBillFlag("0"); // 电子账单标志位 定义为0
					entity.setFrom(ProvinceManager.getInstance()
							.getProvinceName());
					entity.setLogoType("1");
					entity.setPhone("");
					entity.setMid(String.valueOf(message.getId()));
					// Any message whose uid is not a number, or whose date fails to convert,
					// throws and is skipped by the catch below.
					entity.setImapId(Long.parseLong(message.getUid()));
					long date = message.getInternalDate().getTime();
					String time = String.valueOf(date);
					// Dropping the last three digits turns the millisecond date into whole seconds
					// by truncation: 123456789 becomes "123456".
					time = time.substring(0, time.length() - 3);
					entity.setReceiveDate(Long.parseLong(time));
					entity.setMessage(message);
					newList.add(entity);
				} catch (Exception e) {
					continue;
				}
			}
		}

		return newList;
	}

	/**
	 * Synchronous rebuild from local data: bill records plus local bill messages, sorted and
	 * handed to the adapter. It runs on whatever thread calls it, including the sync listener's
	 * progress callback.
	 */
	private void getMobileBill() {
		boolean isReadfolder = Account.READ
				.equals(AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name)
				&& !Account.Bills.equals(flodName);
		List<EmailEntity> billList = EnterpriseManager.getInstance()
				.getSmartBillInfoList(getAccount(), isReadfolder, true);
		// 加入云账单邮件
		List<EmailEntity> billMessage = getBillMessage(billList);
		Collections.sort(billMessage);
		if (billMessage.size() != this.billList.size()) {
			notifyAdapter(billMessage);
		} else {
			notifyAdapter(billMessage);
		}
	}

	// 每次添加数据后 调用该方法
	private void notifyAdapter(final List<EmailEntity> datas) {
		AppInfo.post(new Runnable() {
			@Override
			public void run() {
				billList.clear();
				billList.addAll(datas);
				newAdapter.setData(datas);
				newAdapter.notifyDataSetChanged();
			}
		});
	}

	private String getUid(int position) {
		String imapId = "" + ((EmailEntity) newAdapter.getItem(position)).getImapId();
		// An IMAP id of 0 becomes "0" and falls back to the Message's uid, which needs that entry
		// to carry a Message.
		if (TextUtils.isEmpty(imapId) || imapId.equals("0")) {
			return getMessageUid(position);
		}
		return imapId;
	}

	private String getMessageUid(int position) {
		return ((EmailEntity) newAdapter.getItem(position)).getMessage()
				.getUid();
	}

	@Override
	public void onClick(@NonNull View v) {
		int id = v.getId();
		if (id == R.id.actionbar_left_view) {

			if (SmartEmailType.isBill(sendId)) {
				getActivity().finish();
			} else {
				M9MenuDrawer menu = M9MenuDrawer.getInstance();
				if (menu.isMenuVisible()) {
					menu.closeMenu();
				} else {
					menu.openMenu();
					menu.updateMenuView();
				}
			}
		}
	}

	/**
	 * Runs once; the footer is added before the adapter is set, the order older ListView versions
	 * require.
	 */
	public void setAdapter() {
		if (newAdapter != null){
			return ;
		}
		newAdapter = new MobileBillAdapter(getActivity(), getAccount(),this);
		mListView.addFooterView(getFooterView(mListView));
		mListView.setAdapter(newAdapter);
	    newAdapter.setName(ProvinceManager.getInstance().getProvinceName());
	    newAdapter.setIconUrl(DEFAULT_BILL_IMAGE);
	}

	public void showAgain(String id, String folder, String email) {
		// A different account email clears the shown rows first, so the previous account's bills
		// do not stay on screen while the new ones load.
		if (!TextUtils.isEmpty(tempEmail) && !tempEmail.equals(email)) {
			billList.clear();
			newAdapter.notifyDataSetChanged();
		}
		tempEmail = email;
		sendId = id;
		flodName = folder;
		getServiceNumberByGrandId();
	}



	@Override
	public void loadMore() {
		mListView.closeOpenedItems();
		CommonThreadPool.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				// Set before loadAndRefreshData reads it, so the fetch pages onward from the last
				// row and an empty page ends in showNoMoreData.
				isLoadMore = true;
				stopBackgroundLoadAnim();
				if(billList.size()>0){
					// Load-more anchors on the last entry's receive date, the opposite end from a
					// pull refresh.
					long time = billList.get(billList.size()-1).getReceiveDate();
					loadAndRefreshData(""+time , BILL_SENDID);
				}else{

						long l = SmartEmailDao.getInstance().findDateByPhoneAndSendId(getAccount().getPhoneNum(),BILL_SENDID);
					if( l == 0 ){
						SystemClock.sleep(500);
						showNoMoreData();
					}else{
						loadAndRefreshData(""+l , BILL_SENDID);
					}
				}
			}
		});
	
	}

	/**
	 * Blocking: it performs network calls and sleeps, so callers run it on a pool thread. It
	 * fetches up to 20 entries around the given time, reloads the account, authenticates, queues
	 * card downloads and then syncs the bills folder synchronously.
	 */
	public void loadAndRefreshData(final String time , final String sendID ){

			final Account account = getAccount();
			final String phoneNum = account.getPhoneNum();
			final String securePass = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
			tempList = SmartEmailLib.getInstance().getAllSmartEmailSync("" + time, sendID, 20, phoneNum, securePass, isLoadMore); // 拉取电子账单接口
			Collections.sort(tempList);

		EnterpriseManager.getInstance()
		.getmSmartEmailInfoOperate()
		.reloadAccount(account); // 重新载入数据


		List<String> ids = new ArrayList<>();
		// An empty load-more page ends the paging with the no-more footer; an empty refresh still
		// goes on to authenticate and sync.
		if(isLoadMore&&tempList.size() == 0){
			SystemClock.sleep(500);
			showNoMoreData();
			return ;
		}
		AuthResult result = new AuthHttpClient().authentication(phoneNum, securePass);
		if (result.isSuccess()) {
			List<ralrivia.queue.ITask> downCards = new ArrayList<>();
			// Entries whose send id is in MessageUtil.sendList are collected as IMAP ids for the
			// mailbox sync; every other entry becomes a card download task.
			for(EmailEntity e : tempList){
				if(MessageUtil.sendList.contains(e.getSendId())){
					ids.add(""+e.getImapId());
					continue;
				}
				downCards.add(new DownCardData(account.getUuid(),result.getVar().getSid(),""+e.getImapId(), e.getSendId(),e.getReceiveDate()));
			}
			if(downCards.size()>0){
				TaskQueueManager manager = TaskQueueManager.Builder.me().getSmartEmailQueue();
				manager.addTask(downCards,false,false);
				// Downloads are added without starting, re-sorted by the comparator for this send
				// id and direction, and only then started.
				manager.resort(new DownCardData.DownloadCardComparator(sendID,isLoadMore),true);
				manager.actionTask();
				SystemClock.sleep(200);
			}

			// listener2 receives this sync's callbacks; finish and failure end the refresh, and
			// progress rebuilds the list from local data.
			MessagingController.getInstance(BaseApp.app).synchronizeSmartMailboxSynchronous(
					account, Account.Bills, listener2, isLoadMore ? 2 : 1, ids);
		} else {
			// When authentication fails the loading state is reset instead of syncing.
			showNoMessageBg();
			refreshComplete();
		}


	}
	private void showNoMessageBg(){
		AppInfo.post(new Runnable() {
			@Override
			public void run() {
				// The empty background shows only when the adapter has no rows and nothing is
				// loading.
				if(newAdapter.getCount() > 0 || isLoading )
					mListViewBackground.setVisibility(View.GONE);
				else
					mListViewBackground.setVisibility(View.VISIBLE);
			}
		});
	}
	MessagingListener listener2 = new MessagingListener() {

		@Override
		public void synchronizeMailboxFinished(Account account,
				String folder, int totalMessagesInMailbox,
				int numNewMessages, boolean isManual,
				int synchronizeMailboxType) {
			super.synchronizeMailboxFinished(account, folder,
					totalMessagesInMailbox, numNewMessages, isManual,
					synchronizeMailboxType);
			Log.i(TAG, "synchronizeMailboxFinished: " + totalMessagesInMailbox);
			refreshComplete();
		}

		@Override
		public void synchronizeMailboxFailed(Account account,
				String folder, String status,int type) {
			super.synchronizeMailboxFailed(account, folder, status,type);
			Log.i(TAG, "synchronizeMailboxFailed: " + status);
			refreshComplete();
		}

		@Override
		public void synchronizeMailboxProgress(Account account,
				String folder, String message, int progress, int max) {
			// The parent is called without the message argument, through its four-argument form.
			super.synchronizeMailboxProgress(account, folder, progress, max);
			Log.i(TAG, "synchronizeMailboxProgress: " + progress + " / " + max);
			getMobileBill();

			AppInfo.post(new Runnable() {
				@Override
				public void run() {
			       // The footer spinner shows only when no pull refresh is running, so the two
			       // loading indicators do not appear together.
			       if (!mPullToRefreshView.isRefreshing()) {
						showMoreFooterLoadingView();
					}
					showNoMessageBg();
				}
			});
		}
	};

	/**
	 * Cached footer views, stored in the footer's tag by getFooterView and read back by every
	 * footer helper.
	 */
	static class FooterViewHolder {
		public RelativeLayout load_more_layout;
		public TextView main;
		public ImageView mainView;
		public View listFoot;
	}
	
	/**
	 * Resets both loading indicators on the main thread and puts the footer back to its load-more
	 * text, so a new load can start.
	 */
	public void refreshComplete(){
		AppInfo.post(new Runnable() {
			@Override
			public void run() {
				isLoading = false;
				stopBackgroundLoadAnim();
				showLoadMoreText(moreString);
				mPullToRefreshView.onRefreshComplete();
				showNoMessageBg();
			}
		});
	}

	private String noMoreString;
	public void showNoMoreData(){
		// Skips all work once the fragment is detached; otherwise it clears isLoading, shows the
		// no-more footer and a toast.
		if (!isAdded()){
			return ;
		}
		isLoading = false;
		AppInfo.post(new Runnable() {
			@Override
			public void run() {
				stopBackgroundLoadAnim();
				 showLoadMoreText(noMoreString);
				 showNoMessageBg();
				 ToastUtils.show(AppInfo.getApp().getResources().getString(R.string.pe_sdk_status_loading_no_more));
			}
		});
	}

	public boolean isOpen() {
		return mListView.hasOpen();
	}

	public ListView getmListView() {
		return mListView;
	}


	@Override
	public void onItemViewClick(View clickView, @NonNull ItemViewEventType event) {
		// The list's down position carries the same one-ahead offset as in onItemClick, so the
		// adapter item read is at that position minus one.
		int downPostion = mListView.getDownPostion();
		try{
			mListView.closeAnimate(downPostion);
		}catch (Exception e ){
			e.printStackTrace();
		}

		Message message = ((EmailEntity) newAdapter.getItem(downPostion - 1)).getMessage();
		switch (event){
			case BACK_FLAG:
				boolean isFlag = message.isSet(Flag.FLAGGED);
				// Flag and read actions invert the current flag state, so each press toggles it.
				setFlag(message, Flag.FLAGGED, !isFlag);
				break;
			case BACK_READ:
				boolean isRead = message.isSet(Flag.SEEN);
				setFlag(message, Flag.SEEN, !isRead);
				break;
			case BACK_DELETE:
				List<Message> list = new ArrayList<>();
				list.add(message);
				MessagingController.getInstance(BaseApp.app).deleteMessages(list, null);
				mListView.dismiss(downPostion);
				// The list is rebuilt from local data one second after the delete request, leaving
				// the row's dismiss animation and the delete time to run first.
				BaseApp.postTaskDelay(new Runnable() {
					@Override
					public void run() {
						getMobileBill();
					}
				},1000);
				break;
			case BACK_TASK:
				MessageReference reference = getReferenceForPosition(downPostion);
				try {
					reference.uid = message.getMessageId();
				} catch (MessagingException e) {
					e.printStackTrace();
				}
				EmailAlarmManager.AlarmType type = EmailAlarmManager.getInstance(getActivity()).checkState(reference);
				setTaskFlag(message , type);
				break;
			default:
				break;
		}
	}

	private void setFlag(Message message ,final Flag flag, final boolean newState) {
		if(message != null){
			long id = message.getId();
			// The flag is set by message id for the default account, then the list is rebuilt
			// synchronously on the calling thread to show the new state.
			MessagingController.getInstance(BaseApp.app).setFlag(getAccount(), Collections.singletonList(id), flag, newState);
			getMobileBill();
		}

	}
	private void dismissDialog(){
		if (loadingDialog!=null)loadingDialog.dismiss();
	}
	private void showLoadingDialog(Context context, int title, int resId, boolean cancelable) {
		try{
			dismissDialog();
			loadingDialog = new AccountloadingDialog(context, cancelable, title, resId);
			loadingDialog.setCanceledOnTouchOutside(!cancelable);
			loadingDialog.show();
		}catch (Exception e){}
	}
	private void showToastDialog(Context context,int title,int res){
		try{
			// Shown with a two-second auto-dismiss posted on the main handler; any error while
			// building or showing it is swallowed.
			final AccountloadingDialog mToastDialog = new AccountloadingDialog(context, false, title, res);
			mToastDialog.setCanceledOnTouchOutside(true);
			mToastDialog.show();
			AppInfo.mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mToastDialog != null) {
						mToastDialog.dismiss();
					}
				}
			}, 2000);
		}catch (Exception e){}
	}

	private void setTaskFlag(Message mMessage ,@NonNull EmailAlarmManager.AlarmType type) {
	}

    @Override
    public void notifyDataCallback() {

    }
}
