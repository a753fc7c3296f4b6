/*
 * Lists the mail attachments and stored large attachments of the default account under an all tab
 * and a downloaded tab, and lets the user download, cancel, open, forward, upload, delete each one
 * or jump to its mail. loadData runs loadAllData and loadAllLargeData on a pool thread. loadFinish
 * then copies the results, on the UI thread, into the two copy-on-write lists that
 * AttachmentListAdapter reads, regular items first and large ones after them. mCurrentCategory,
 * isLeft and the static search keyword decide what each load fetches, and a result tagged with a
 * category the screen has since left is dropped. A long press on the downloaded tab starts a
 * selection mode that fills deleteAttachList and deleteLarAttachList for the bottom bar's
 * select-all and delete. Row buttons built in getView start download or upload tasks whose
 * listeners redraw rows and trigger reloads, and EventBus events for attachment, account, delete
 * and skin changes reload or restyle the screen.
 */
package cn.cj.pe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentDownloadTask;
import cn.cj.pe.attachment.AttachmentDownloadTask.AttachmentTaskStatus;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUploadTask;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.LargeAttachmentDownloadInfo;
import cn.cj.pe.attachment.LargeAttachmentDownloadThread;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.event.AttachmentChangeEvent;
import cn.cj.pe.event.DeleteEvent;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBodyPart;
import cn.cj.pe.mail.store.LocalStore.LocalFolder;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.dialog.LoadingDialog;
import com.melteza.notfication.NotificationCenter;
import com.melteza.view.HeadTab;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import ralrivia.cloud.CloudManager;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.vvip.collect.DownLoadAttLog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.BottomBarView;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 附件管理界面
 */
public class AttachmentActivity  extends ContactBaseActivity implements OnClickListener{
	private static final String TAG = "MyDocumentsFragment";
	
	// 全部数据
	private static final int CATEGORY_ALL = 0;
	public static final int OPEN_CLOUD_INDEX = 2;
	public static final int OPEN_CLOUD_SUB_FOLDER = 1;

	// 已下载
	private static final int CATEGORY_DOWNLOADED = 1;
	
	private ListView mAttachmentListView;
	private SlideExpandableListAdapter mSlideExpandableListAdapter;
	private TextView mListEmptyView;

	/**
	 * Formats row dates as year-month-day. SimpleDateFormat keeps internal state, and this
	 * instance is used only from getView.
	 */
	@NonNull
	private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Serialises updataLargeAttachment, which is reached from the loadData pool thread,
	 * info-request callbacks, download callbacks and delete handlers, so only one folder open,
	 * update and close sequence runs at a time.
	 */
	@NonNull
	private ReentrantLock mRefreshDataReentrantLock = new ReentrantLock();
	
	/**
	 * The raw adapter; the list view itself holds mSlideExpandableListAdapter, which wraps this
	 * one.
	 */
	private AttachmentListAdapter mAttachmentListAdapter;

	private LoadingDialog mLoadingDialog;
	private Context mContext;
	private ActionBarTitle mActionBar;
	private HeadIcon mActionBarLeft;
	private HeadIcon mActionBarRight;
	private ImageView mActionBarExpansion;

	/**
	 * Read on the pool thread when a load starts and by getView; loadFinish compares it with the
	 * category a result was fetched for.
	 */
	private int mCurrentCategory = CATEGORY_ALL;
	private Account mAccount ;		
	/**
	 * Copy-on-write, so getView can read these lists on the UI thread while download callbacks and
	 * pool threads also reach them.
	 */
	private final List<AttachmentInfo> mAttachments = new CopyOnWriteArrayList<AttachmentInfo>();

	/**
	 * Besides concurrent reads, copy-on-write lets loadFinish remove entries from this list while
	 * a for-each loop walks it, because the loop iterates a snapshot.
	 */
	@NonNull
	private List<LargeAttachment> mLargeAttachments = new CopyOnWriteArrayList<LargeAttachment>();

	/**
	 * searchLayout's tag also serves as a search-state flag: onClick treats null as closed and
	 * stores Boolean false when it opens the search, while afterTextChanged and hideFrontGround
	 * reset it.
	 */
	private LinearLayout secondLayout, searchLayout;

	//"全部", "已下载"
	private HeadTab mHeadTab;
	/**
	 * Static, so the keyword outlives this activity instance. loadAllData and loadAllLargeData
	 * filter by it, and onResume on the all tab and the cancel button clear it.
	 */
	private static String mSearchLiskStr;
	/**
	 * Set on each text change and cleared when an editor action or the cancel button hides the
	 * keyboard.
	 */
	public static boolean isSHowKeyBoard;
	
	private TextView  mSubTitle;
	private TextView  mSecendTitle;

	private BottomBarView mBottomBarView;

	private EditText mSearchEditText;

	private Button mSearchCancel;

	private RelativeLayout mListViewFrontGround;

	private FontSizes fontSizes = FontSizes.getInstance();
	/**
	 * Tag icons drawn after the name text: the first for downloaded rows, the second for rows not
	 * yet downloaded.
	 */
	private  Drawable mDownloadDrawable;
	private Drawable mUndownloadDrawable;

	private LinearLayout  ll_could;

	/**
	 * Current selection for deletion. isCheckItem, the row check boxes and selectAll keep it in
	 * step with each item's isCheck flag; it is emptied after a delete and when selection mode
	 * ends.
	 */
	@NonNull
	private List<AttachmentInfo> deleteAttachList = new ArrayList<AttachmentInfo>();
	@NonNull
	private List<LargeAttachment> deleteLarAttachList = new ArrayList<LargeAttachment>();
	private ImageView mSearchDelete;
	/**
	 * isOnLongClick turns item taps into selection toggles. isOnClick makes refreshTitle show the
	 * choose prompt instead of the default title when nothing is selected.
	 */
	private boolean isOnLongClick,isOnClick;
	/**
	 * True only on the downloaded tab; together with isOnLongClick it tells back and action-bar
	 * taps to leave selection mode instead of finishing or opening search.
	 */
	private boolean isDownloadTag = false ;
	/**
	 * True while the all tab is shown. Long press does nothing there, and reloads after events or
	 * deletes pick their category from it.
	 */
	private boolean isLeft = true;
	/**
	 * 转到附件列表界面
	 *
	 * @param context
	 */
	public static void actionAttachmentActivity(@NonNull Context context) {
		// No extras are passed; the screen chooses its account itself in initData.
		Intent intent = new Intent(context,AttachmentActivity.class);
		context.startActivity(intent);
	}


	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, since initData wires the list view found in initView
		// and builds the adapters it uses.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_attachment_activity_layout);
		mContext = this;
		initView();
		initData();
	}


	 /**
	   * 初始化列表数据
	   */
	private void initData() {

		// May be null; loadAllLargeData then searches all accounts for large attachments.
		mAccount =AccountManager.getInstance().getDefaultAccount(this);

		mAttachmentListView.setOnItemClickListener(new AttachmentItemClickListener());

		refreshHeader();

		// Paired with unregister in onDestroy; the onEventMainThread methods below are the
		// subscribers.
		EventBus.getDefault().register(this);

		mAttachments.clear();
		mLargeAttachments.clear();
		// The adapter must exist before showEmptyView is called and before any posted loadFinish
		// or redraw runs.
		newAttachmentListEndlessAdapter();
		mAttachmentListAdapter.showEmptyView();
		// The first load is posted 200 ms later on the main handler and asks for the loading
		// dialog.
		AppInfo.mainHandler.postDelayed(new Runnable() {
			public void run() {
				mCurrentCategory = CATEGORY_ALL;
				loadData(true);
			}
		},200);
	}

	private void initView() {
		mHeadTab = (HeadTab) findViewById(R.id.headTab);
		mHeadTab.setTabName(getString(R.string.pe_sdk_hyf_mydocuments_list_tab_1), getString(R.string.pe_sdk_hyf_mydocuments_list_tab_2));
		mActionBar = (ActionBarTitle) this.findViewById(R.id.actionbar_title);

		mActionBarLeft = (HeadIcon) this.findViewById(R.id.actionbar_left_view);
		mActionBarRight = (HeadIcon) this.findViewById(R.id.actionbar_right_view);

		mActionBarRight.setVisibility(View.VISIBLE);

		mActionBarExpansion = (ImageView) this.findViewById(R.id.actionbar_expansion_view);

		mBottomBarView = (BottomBarView) this.findViewById(R.id.bottomBar_attachmentlist);
		// Builds the bottom bar with the select-all label; it stays hidden until selection mode
		// starts.
		setBottomBarView(true);

		mDownloadDrawable = getResources().getDrawable(R.drawable.pe_sdk_file_tag_attachment_download);
		// setCompoundDrawables draws with the bounds exactly as set, so both tag icons are fixed
		// to 10 dp squares here.
		mDownloadDrawable.setBounds(0, 0, AndroidUtil.dp2px(AppInfo.getApp(), 10), AndroidUtil.dp2px(AppInfo.getApp(), 10));
		
		mUndownloadDrawable = getResources().getDrawable(R.drawable.pe_sdk_file_tag_attachment_undownload);
		mUndownloadDrawable.setBounds(0, 0, AndroidUtil.dp2px(AppInfo.getApp(), 10), AndroidUtil.dp2px(AppInfo.getApp(), 10));
		
		
		secondLayout = (LinearLayout) this.findViewById(R.id.actionbar_sub_title_layout);
		mSubTitle = (TextView) this.findViewById(R.id.actionbar_sub_title);
		mSecendTitle = (TextView) this.findViewById(R.id.actionbar_title_secondary);
		mListViewFrontGround = (RelativeLayout) this.findViewById(R.id.item_front_ground);
		ll_could = (LinearLayout) this.findViewById(R.id.cloud_ll);

		mListEmptyView = (TextView) this.findViewById(R.id.empty_view);
		mSearchEditText = (EditText) this.findViewById(R.id.search_edit);
		mSearchCancel = (Button) this.findViewById(R.id.cancel_btn);

		searchLayout = (LinearLayout) this.findViewById(R.id.search_layout);
		DrawableUtil.setViewSimpleSelector(mContext, searchLayout);

		mSubTitle.setText(this.getString(R.string.pe_sdk_hyf_attachment_list_tab_title));

		SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
		SkinManager.getInstance().setImageViewResource(mActionBarExpansion, "pe_sdk_ic_actionbar_dropdown");
		SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
		SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_search");
		SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
		SkinManager.getInstance().setTitleTextColor(mSecendTitle, true);

		mListViewFrontGround.setOnClickListener(this);
		mListViewFrontGround.setVisibility(View.GONE);
		mSearchDelete = (ImageView) this.findViewById(R.id.delete);
		mSearchDelete.setOnClickListener(this);
		mSearchCancel.setOnClickListener(this);
		mSearchDelete.setVisibility(View.GONE);
		mSearchEditText.setOnClickListener(this);

		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);

		// Both tab handlers reset the screen the same way: show the list, hide the cloud layout
		// and overlay, empty both lists and the search text, collapse any open row, then set the
		// category and tab flags before loadData, since the pool thread reads the category when it
		// starts.
		mHeadTab.setOnHeadTabClickListener(new HeadTab.OnHeadTabClickListener() {
			@Override
			public void showLeft() {
				setActionBarExpansionVisibility();
				mActionBarRight.setVisibility(View.VISIBLE );
				mSecendTitle.setVisibility(View.VISIBLE);
				mAttachmentListView.setVisibility(View.VISIBLE);
				ll_could.setVisibility(View.GONE);
				secondLayout.setVisibility(View.VISIBLE);

				mListViewFrontGround.setVisibility(View.GONE);

				mLargeAttachments.clear();
				mActionBarRight.setEnabled(true);
				mSecendTitle.setTag(null);
				// Setting the text fires the TextWatcher, whose afterTextChanged also calls
				// loadData before the explicit call below.
				mSearchEditText.setText("");
				mAttachments.clear();
				collapseLastOpen();
				mCurrentCategory = CATEGORY_ALL;
				isLeft = true ;
				loadData(true);
				isDownloadTag = false ;

				AndroidUtil.hideKeyBoard(mContext, mSearchEditText);
			}

			@Override
			public void showRight() {
				setActionBarExpansionVisibility();
				mActionBarRight.setVisibility(View.VISIBLE);

				mSecendTitle.setVisibility(View.VISIBLE);
				mAttachmentListView.setVisibility(View.VISIBLE);
				ll_could.setVisibility(View.GONE);
				mListViewFrontGround.setVisibility(View.GONE);
				mActionBarRight.setEnabled(true);
				secondLayout.setVisibility(View.VISIBLE);
				mSecendTitle.setTag(null);
				mSearchEditText.setText("");
				mLargeAttachments.clear();
				mAttachments.clear();
				collapseLastOpen();
				// The downloaded category makes loadAllData use the downloaded query and
				// loadAllLargeData keep only large items with an existing local file.
				mCurrentCategory = CATEGORY_DOWNLOADED;	
				isLeft = false ;
				loadData(true);
				isDownloadTag = true;
			AndroidUtil.hideKeyBoard(mContext, mSearchEditText);
			}
		});

		// Assigned after the tab listener that refers to it; that listener only runs on later
		// taps.
		mAttachmentListView = (ListView) this.findViewById(R.id.listView);
		// The long-press listener is what enters selection mode on the downloaded tab.
		mAttachmentListView.setOnItemLongClickListener(onItemLongClickListener);

		// Every keystroke redraws the list before and during the change and reloads it after, so
		// the list tracks the search keyword as it is typed.
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				isSHowKeyBoard = true;
				listNotifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				isSHowKeyBoard = true;
				listNotifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(@NonNull Editable s) {
				// Empty text while search is open (non-null tag) keeps the overlay over the list
				// and hides the clear icon; any text, or empty text with search closed, shows the
				// clear icon, removes the overlay and sets the tag to null.
				if (TextUtils.isEmpty(s.toString()) && searchLayout.getTag()!=null) {
					mSearchDelete.setVisibility(View.GONE);
					mListViewFrontGround.setVisibility(View.VISIBLE);
					searchLayout.setTag(false);
				} else {
					mSearchDelete.setVisibility(View.VISIBLE);
					mListViewFrontGround.setVisibility(View.GONE);
					searchLayout.setTag(null);
				}
				isSHowKeyBoard = true;
			
				// Stored in the static keyword before loadData so the pool thread's queries filter
				// by the new text.
				mSearchLiskStr = s.toString();
				collapseLastOpen();
				loadData(false);		

			}
		});

		mSearchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any of the four submit-style actions hides the keyboard; returning false still
				// lets the editor run its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND ||
						actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_NEXT ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					isSHowKeyBoard = false ;
					AndroidUtil.hideKeyBoard(mContext, v);
				}
				return false;
			}
		});
		
		// Returns false so the list still scrolls and takes clicks after the keyboard is hidden on
		// touch down.
		mAttachmentListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					AndroidUtil.hideKeyBoard(AttachmentActivity.this);
				}
				return false;
			}
		});

		// Applies the current skin once at start by calling the event handler directly.
		onEventMainThread(new ChangeSkinEvent());

	}

	private void setActionBarExpansionVisibility(){
		mActionBarExpansion.setVisibility(View.GONE);
	}

	/***
	 * 底部工具栏初始化
	 */
	private void setBottomBarView(boolean selectTag) {
		// Rebuilds all four items on each call. selectTag true labels the first item select-all
		// and false labels it cancel; refreshTitle passes false once every item is selected. Two
		// blank items with no icon sit between select and delete.
		mBottomBarView.removeAllViews();
		mBottomBarView.removeAllChildItem();
		mBottomBarView.setOnItemClickListener(bottomBarListener);

		mBottomBarView.addItem(BottomBarView.createItem("select", R.drawable.pe_sdk_ic_bottombar_selected_all, BottomBarView.ItemType.ALWAYS, selectTag ? "全选" : "取消"));
		mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
		mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
		mBottomBarView.addItem(BottomBarView.createItem("delete", R.drawable.pe_sdk_selector_bottombar_deleted, BottomBarView.ItemType.ALWAYS, "删除"));
	}

	/***
	 * 底部工具栏监听
	 */
	View.OnClickListener bottomBarListener = new View.OnClickListener() {

		@Override
		public void onClick(@NonNull View v) {
			// The tag is compared with the ids given to createItem in setBottomBarView; a view
			// without a tag is ignored.
			if (v.getTag() == null) return;
			
			String tag = v.getTag().toString();
			if (tag.equals("delete")) {
				// Delete needs at least one regular or large item selected, otherwise only a hint
				// toast appears.
				if (deleteAttachList.size() > 0 || deleteLarAttachList.size() > 0) {
					showDeleteDialog(deleteAttachList, deleteLarAttachList);
				} else {
					ToastUtils.showShort("请选择要删除的附件");
				}

			} else if (tag.equals("select")) {
				selectAll();
			} 
		}
	};


	/**
	  * 长按列表item
	  */
	 @NonNull
	 AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		 @Override
		 public boolean onItemLongClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
			 LogUtil.i("WLY", "long position:" + view);
			 if (isLeft) {
				 return false;
			 }
			 // With nothing listed there is nothing to select, so the mode is not entered and
			 // isOnClick is reset.
			 if (mAttachmentListAdapter.getCount() == 0) {
				 ToastUtils.showShort("暂无已下载附件");
				 isOnClick = false;
				 return false;
			 }
			 isOnLongClick = true;
			 isOnClick = true;
			 isCheckItem(position, view);
			 // A null tag means search is closed, so the action bar is shown again.
			 if (searchLayout.getTag() == null) {
				 mActionBar.setVisibility(View.VISIBLE);
			 }
			 AndroidUtil.hideKeyBoard(AttachmentActivity.this);
			 mBottomBarView.setVisibility(View.VISIBLE);
			 mHeadTab.setVisibility(View.GONE);
			 searchLayout.setVisibility(View.GONE);
			 mAttachmentListAdapter.isShow(true);
			 mAttachmentListAdapter.notifyDataSetChanged();
			 collapseLastOpen();
			 secondLayout.setVisibility(View.GONE);
			 refreshTitle();
			 SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_cancel");
			 return true;
		 }
	 };




	public void onResume() {
		// Each return to the screen rebuilds state: on the downloaded tab any selection is dropped
		// and that category reloads; on the all tab the search keyword is also forgotten before
		// reloading. Neither branch shows the loading dialog.
		super.onResume();

		if (mActionBar != null) {
			mActionBar.setVisibility(View.VISIBLE);
		}

		hideFrontGround();

		// hideFrontGround has just set the tag to null whenever the overlay view exists, so the
		// search bar and keyboard are then hidden here.
		if (searchLayout != null && searchLayout.getTag() == null) {
			searchLayout.setVisibility(View.GONE);
			AndroidUtil.hideKeyBoard(AttachmentActivity.this);
		}

		mHeadTab.isEnabledHead(true);
		if(!isLeft){
			if(deleteAttachList!=null){
				deleteAttachList.clear();
			}
			if(deleteLarAttachList!=null){
				deleteLarAttachList.clear();	
			}
			mAttachmentListAdapter.notifyDataSetChanged();
			refreshTitle();
			mCurrentCategory = CATEGORY_DOWNLOADED;
			loadData(false);
		}else{
			mCurrentCategory = CATEGORY_ALL ;
			mSearchLiskStr ="";
			loadData(false);
		}
		listNotifyDataSetChanged();
	}

	/**
	 *隐藏view（遮罩图）
	 */
	private void hideFrontGround() {
		// Closing the overlay also marks search as closed by clearing searchLayout's tag.
		if (mListViewFrontGround != null) {
			searchLayout.setTag(null);
			mListViewFrontGround.setVisibility(View.GONE);
		}
	}

	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 全选 
	 */
	private void selectAll() {
		// Toggles by count: when the selection holds as many entries as both lists together, every
		// flag is cleared and both selections emptied; otherwise every item is flagged and added
		// once. E.g. 3 regular plus 2 large with 5 selected counts as all selected, so the tap
		// clears everything.
		int maxDataSize = mAttachments.size() + mLargeAttachments.size();
		int curSelectDataSize = deleteAttachList.size() + deleteLarAttachList.size();
		if (maxDataSize == curSelectDataSize) {
			for (int i = 0; i < mAttachments.size(); i++) {
				mAttachments.get(i).isCheck = false;
			}
			for (int i = 0; i < mLargeAttachments.size(); i++) {
				mLargeAttachments.get(i).setCheck(false);
			}
			deleteAttachList.clear();
			deleteLarAttachList.clear();
			setBottomBarView(true);
		} else {
			for (int i = 0; i < mAttachments.size(); i++) {
				mAttachments.get(i).isCheck = true;
				// contains keeps an item already chosen by hand from being added twice.
				if (!deleteAttachList.contains(mAttachments.get(i))) {
					deleteAttachList.add(mAttachments.get(i));
				}
			}
			for (int i = 0; i < mLargeAttachments.size(); i++) {
				mLargeAttachments.get(i).setCheck(true);
				if (!deleteLarAttachList.contains(mLargeAttachments.get(i))) {
					deleteLarAttachList.add(mLargeAttachments.get(i));
				}
			}
			setBottomBarView(true);
		}
		// refreshTitle then sets the bottom bar label from the final count, overriding the
		// setBottomBarView(true) above when all are selected.
		mAttachmentListAdapter.notifyDataSetChanged();
		refreshTitle();
	}



	/**
	 * 收缩所有打开的item
	 */
	private void collapseLastOpen() {
		// Collapses the open row, then redraws so every row's control icon matches the collapsed
		// state.
		if (mSlideExpandableListAdapter != null) {
			mSlideExpandableListAdapter.collapseLastOpen();
			System.out.println(mSlideExpandableListAdapter.collapseLastOpen());
		}
		listNotifyDataSetChanged();
	}
	
	
	/**
	 * 是否有item打开
	 * @return
	 */
	public boolean isOpen() {
		// Collapses the open row as a side effect and returns the boolean reported by
		// collapseLastOpen; the redraw follows 350 ms later.
		boolean isOpen = false;
		if (mSlideExpandableListAdapter != null) {
			isOpen = mSlideExpandableListAdapter.collapseLastOpen();
		}
		AppInfo.mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listNotifyDataSetChanged();
			}
		}, 350);
		return isOpen;
	}
	/***
	 * ActionBar设置显示的标题
	 */
	public void refreshTitle() {
		// The title reports the selection size, e.g. 2 regular plus 1 large selected gives 3 in
		// the text; with none selected it shows the default title outside selection mode and a
		// choose prompt inside it.
		int selectDataSize = deleteAttachList.size() + deleteLarAttachList.size();
		if (selectDataSize == 0) {
			if (!isOnClick) {
				mSubTitle.setText(getString(R.string.pe_sdk_menu_my_documents));
				secondLayout.setVisibility(View.VISIBLE);
			} else {
				mSubTitle.setText("请选择附件");
			}
		} else {
			mSubTitle.setText("已选择" + selectDataSize + "个附件");
		}

		// The bottom bar offers cancel when every listed item is selected, else select-all; an
		// empty list also counts as all selected.
		if (mAttachments.size() + mLargeAttachments.size() == selectDataSize) {
			setBottomBarView(false);
		} else {
			setBottomBarView(true);
		}

		// 100 ms later, an empty list ends selection mode entirely: icons, bars, check boxes and
		// title return to normal, and on the downloaded tab the keyword is cleared and that
		// category reloads.
		AppInfo.mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mAttachmentListAdapter.notifyDataSetChanged();
				if (mAttachmentListAdapter.getCount() == 0) {
					SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_search");
					isOnClick = false;
					isOnLongClick = false;
					mBottomBarView.setVisibility(View.GONE);
					mHeadTab.setVisibility(View.VISIBLE);
					mAttachmentListAdapter.isShow(false);
					mSubTitle.setText(getString(R.string.pe_sdk_menu_my_documents));
					secondLayout.setVisibility(View.VISIBLE);
					if(!isLeft){
						mCurrentCategory = CATEGORY_DOWNLOADED;
						mSearchLiskStr = "";
						loadData(false);
					}
					mHeadTab.isEnabledHead(true);
				}
			}
		}, 100);

	}


	public void refreshHeader(){
		// Removes click handlers from the action bar and subtitle row and hides the overlay;
		// called from initData and on account change.
		if (mActionBar != null) {
			mActionBar.setOnClickListener(null);
			mListViewFrontGround.setVisibility(View.GONE);
		}		
		if (secondLayout != null) {
			secondLayout.setOnClickListener(null);
		}
		
	}
	
	/**
	 * 加载数据
	 *
	 * @param showDialog
	 */
	private void loadData(final boolean showDialog) {
		// The query work runs on the shared pool; each call creates its own result object along
		// with the Runnable, so overlapping loads do not share one.
		CommonThreadPool.getInstance().submit(new Runnable() {
			@NonNull
			AttachmentLoadResult result = new AttachmentLoadResult();
			@Override
			public void run() {
			    // The category is read when the pool task starts, not when loadData was called;
			    // loadFinish later checks the result against the category current at that point.
			    result.catogory = mCurrentCategory;
				result.allAttachments = loadAllData(mCurrentCategory);
				result.largeAttachments = loadAllLargeData();
				
				// Large attachments missing remain time, URL or send id are passed to
				// LargeAttachmentDownloadInfo; when it reports success or error those same entries
				// from the result are saved back to the local store and the list redrawn.
				final List<LargeAttachment> largeAttachments2 = new ArrayList<LargeAttachment>();				
				for (LargeAttachment largeAttachment : result.largeAttachments){					
					if(!TextUtils.isEmpty(largeAttachment.getRemainTime()) && !TextUtils.isEmpty(largeAttachment.getAttUrl()) && !TextUtils.isEmpty(largeAttachment.getSendId())){
						continue;
					}
					largeAttachments2.add(largeAttachment);
				}
				
				if (!largeAttachments2.isEmpty()) {
					new LargeAttachmentDownloadInfo("", largeAttachments2, new LargeAttachmentDownloadInfo.AttachmentInfoListener() {
						@Override
						public void success(String attIds, List<LargeAttachment> largeAttachments) {
								updataLargeAttachment(largeAttachments2);
							listNotifyDataSetChanged();
						}
						
						@Override
						public void error(String groupId, String errorCode, String errorMessage) {
								updataLargeAttachment(largeAttachments2);
							listNotifyDataSetChanged();
						}
						
						@Override
						public void started(String groupId) {
						}
					});
				}
								
				// loadFinish runs on the UI thread because it changes the lists the adapter reads.
				runOnUiThread(new Runnable() {
					public void run() {
						loadFinish(result);
					}
				});				
			}
		}, "T_loadData_MydocumentFrgment");
		// The dialog is created once, not cancelable by back or by touching outside; loadFinish
		// dismisses it.
		if (showDialog) {
			try {
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(mContext);
					mLoadingDialog.setCancelable(false);
					//点击其他区域时提示框不消失
					mLoadingDialog.setCanceledOnTouchOutside(false);  
				}
			} catch (Exception e) {
				if(mLoadingDialog != null){
					mLoadingDialog.dismiss();
				}
			}
		}
	}


	/***
	 * 异步返回更新数据
	 *
	 * @param result
	 */
	private void loadFinish(AttachmentLoadResult result) {
		// The dialog is dismissed before the stale check, so a dropped result still closes it.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		// A result for a category the user has left is discarded; e.g. a CATEGORY_ALL load that
		// finishes after a switch to the downloaded tab changes nothing.
		if (result == null || result.catogory != this.mCurrentCategory){
			return;
		}
		List<AttachmentInfo> tmpAllAttachments = result.allAttachments;
		List<LargeAttachment> tmpLargeAttachments = result.largeAttachments;

		if (tmpAllAttachments != null) {
			// The regular list is replaced wholesale, minus attachments that
			// AndroidUtil.isIcsAttachment flags by name.
			mAttachments.clear();

			// 去掉ics附件
			Iterator<AttachmentInfo> iterator = tmpAllAttachments.iterator();
			while (iterator.hasNext()) {
				AttachmentInfo attInfo = iterator.next();
				if (attInfo != null) {
					if (AndroidUtil.isIcsAttachment(attInfo.name)) {
						iterator.remove();
					}
				}
			}
			mAttachments.addAll(tmpAllAttachments);
		}

		// Large attachments are merged in place rather than replaced: entries without a local path
		// get the account's attachment directory plus the file name, entries missing from the new
		// result are removed, and new ones are appended. Both membership tests rely on
		// LargeAttachment.equals. tmpLargeAttachments comes from loadAllLargeData, which always
		// returns a list.
		if (mLargeAttachments != null) {
			String largePath = null;
			for (LargeAttachment largeAtt : mLargeAttachments) {
				if (TextUtils.isEmpty(largeAtt.getLocalPath())) {
					String uuid = largeAtt.getUuid();
					if (!TextUtils.isEmpty(uuid) && AccountManager.getInstance().getAccount(AppInfo.getApp(), uuid) != null) { 															
						largePath = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(uuid).getAbsolutePath() + "/" + largeAtt.getAttName();
						largeAtt.setLocalPath(largePath);;
					}
				}
				if (!tmpLargeAttachments.contains(largeAtt)) {
					mLargeAttachments.remove(largeAtt);
				}
			}
			for (LargeAttachment largeAtt : tmpLargeAttachments) {
				if (!mLargeAttachments.contains(largeAtt)) {
					mLargeAttachments.add(largeAtt);
				}
			}
		}
		listNotifyDataSetChanged();
		
	}
	/**
	 * Carries one load's output from the pool thread to loadFinish, tagged with the category it
	 * was fetched for.
	 */
	private class AttachmentLoadResult {
		int catogory;
		List<AttachmentInfo> allAttachments;
		List<LargeAttachment> largeAttachments;
	}
	
	/***
	 * 获取数据
	 *
	 * @param category
	 * @return
	 */
	@NonNull
	private synchronized List<AttachmentInfo> loadAllData(int category) {
		// synchronized on the activity, as is loadAllLargeData, so overlapping loads run their
		// queries one after another.
		List<AttachmentInfo> result = new ArrayList<AttachmentInfo>();
		String where = "";
		// With a keyword, single quotes are doubled so the text fits inside the quoted LIKE
		// pattern; e.g. it's becomes it''s, giving name LIKE '%it''s%' after the disposition and
		// non-zero size conditions. Without one only those two conditions apply.
		if (!TextUtils.isEmpty(mSearchLiskStr)) {
			// 转义单引号
			String keyword = mSearchLiskStr.replace("'", "''");
			if (TextUtils.isEmpty("content_disposition='attachment' AND size > 0")) {
				where = "name LIKE '%" + keyword + "%'";
			} else {
				where = "content_disposition='attachment' AND size > 0 AND name LIKE '%" + keyword + "%'";
			}
		} else {
			where = "content_disposition='attachment' AND size > 0";
		}

		try {
			List<AttachmentInfo> attachments = null;
			// The downloaded category uses the store's downloaded-attachment query; both queries
			// order by message date, newest first.
			if(category == CATEGORY_DOWNLOADED) {
				attachments =  mAccount.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", where, " order by message_date desc", null,
						true);
			}else {
				attachments =  mAccount.getLocalStore().getInboxAllAttachmentInfo("select * from attachments", where, " order by message_date desc", null);	
			}
			
			if (attachments != null && !attachments.isEmpty()) {
				LogUtil.d("Attachment", "加载附件列表完成:" + attachments.size());
				result.addAll(attachments);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sets the legacy merge sort system property, then sorts newest date first with
		// ComparatorAttachmentInfo.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(result, new ComparatorAttachmentInfo());
		return result;
	}

	/**
	 * Only the right button deletes; an exception while building or showing the dialog is
	 * swallowed, so nothing appears.
	 */
	private void showDeleteDialog(final List<AttachmentInfo> deletAtt, final List<LargeAttachment> deleteLargeAttList) {
		try {
			DialogCommon dialog = new DialogCommon(mContext);
			dialog.setTitle(R.string.pe_sdk_hyf_dialog_attachment_list_delete_title);
			dialog.setMessage(R.string.pe_sdk_hyf_dialog_attachment_list_delete_msg);
			dialog.setLeftButtonText(getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_cancel));
			dialog.setRightButtonText(getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_true));
			dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

				@Override
				public void ClickRight() {
					try {
						deleteDownLoadAtt(deletAtt, deleteLargeAttList);
					} catch (Exception e) {
						ToastUtils.showShort("删除失败");
					}finally{
						collapseLastOpen();
					}

				}

				@Override
				public void ClickMid() {
				}

				@Override
				public void ClickLeft() {
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes every selected item. A regular item loses its local file and then has its record
	 * deleted or reset by deleteAttRecord; when getFilePath throws because no file exists, the
	 * record is still handled in the catch. Afterwards both selections are emptied and
	 * refreshTitle runs, which leaves selection mode if the list is now empty.
	 */
	private void deleteDownLoadAtt(List<AttachmentInfo> atts,  List<LargeAttachment> largeAtts) {
		if(atts!=null&&atts.size()>0){
			for (AttachmentInfo att : atts) {
				if(att!=null){
					try {
						File fileTemp = new File(getFilePath(att.accountUuid, String.valueOf(att.id)));
						if(fileTemp != null && fileTemp.exists()){
							fileTemp.delete();
						}
						deleteAttRecord(att);
					} catch (Exception e) {
						try {
							deleteAttRecord(att);
						} catch (MessagingException e1) {
							e1.printStackTrace();
						}
					}finally{
						collapseLastOpen();				
					}
				}
			}	
		}
		if(largeAtts!=null&&largeAtts.size()>0){
			for (LargeAttachment largeAtt : largeAtts) {
				if (largeAtt != null) {
					// A large item's file is removed first; the store then drops its record when
					// it reports 0 messages for its uid, otherwise only the local path is cleared
					// and saved.
					String largePath = largeAtt.getLocalPath();
					File largeFile = new File(largePath);
					if (largeFile != null && largeFile.exists()) {
						largeFile.delete();
					}

					Account account = AccountManager.getInstance().getAccount(mContext, largeAtt.getUuid());
					try {
						if (account.getLocalStore().isExitMessageByLarId(largeAtt.getUid()) == 0) {
							account.getLocalStore().deleteLarAttachment(largeAtt.getId());
						} else {
							largeAtt.setLocalPath("");
							updataLargeAttachment(largeAtt);
						}
					} catch (MessagingException e) {
						e.printStackTrace();
					}
					// 1 is CATEGORY_DOWNLOADED: on that tab the item also leaves the shown list at
					// once.
					if(mCurrentCategory==1){
						mLargeAttachments.remove(largeAtt);
					}
					listNotifyDataSetChanged();

				}		
			}
		}

		// On the all tab a full reload follows, since items still tied to a mail remain listed
		// there in their undownloaded state.
		if(isLeft){
			mCurrentCategory = CATEGORY_ALL ;
			loadData(false);
			listNotifyDataSetChanged();
		}

		ToastUtils.showShort("已删除");
		deleteAttachList.clear();
		deleteLarAttachList.clear();
		mAttachmentListAdapter.notifyDataSetChanged();
		refreshTitle();
	}

	private void deleteAttRecord(@NonNull AttachmentInfo att) throws MessagingException {
		// messageId 0 marks an attachment with no linked mail, so its row is deleted outright.
		// Otherwise the row stays, its content URI is cleared and its size is divided by 0.73077,
		// the factor getView multiplies undownloaded sizes by; e.g. a stored 730 becomes 998.
		if(att.messageId==0){
			att.getAccount(mContext).getLocalStore().deleteAttachment(""+att.id);
		}else{
			att.size = (int) (att.size / 0.73077f);
			att.contentUri = null;
			att.getAccount(mContext).getLocalStore().updateUriAndSizeByPartId(att.id, att.contentUri, att.size);
		}
		// On the downloaded tab each record reset triggers its own reload.
		if(mCurrentCategory==1){
			loadData(false);
		}
	}

	/***
	 * 更新大附件记录
	 *
	 * @param att
	 */
	private void updataLargeAttachment(@NonNull LargeAttachment att) {

		// Writes one large attachment's fields back through its folder while holding the lock. The
		// id is passed only when positive, else null; a store error is logged and the object keeps
		// its in-memory values.
		try {
			mRefreshDataReentrantLock.lock();
			Account account = AccountManager.getInstance().getAccount(mContext, att.getUuid());
			LocalFolder folder = account.getLocalStore().getFolderById(att.getFolder_id());
			folder.open(0);
			folder.updataLargeAttachment(att, att.getUid(), att.getId() > 0 ? String.valueOf(att.getId()) : null, att.getFolder_id());
			folder.close();
		} catch (MessagingException e) {
			e.printStackTrace();
		}finally {
			mRefreshDataReentrantLock.unlock();
		}
	}

	private void updataLargeAttachment(@NonNull List<LargeAttachment> att) {
		// Saves each entry in turn, taking the lock once per entry.
		for (LargeAttachment attachment : att) {
			updataLargeAttachment(attachment);
		}
	}



	
	/***
	 * 获取大附件数据
	 * @return
	 */
	@NonNull
	private synchronized List<LargeAttachment> loadAllLargeData() {
		// Searches only the default account when there is one, else every account; the loop
		// variable shadows the field. On the all tab every match for the keyword is kept; on the
		// downloaded tab only items whose local path is set, is not the text null and names an
		// existing file, each added once.
		List<LargeAttachment> largeAttachments = new ArrayList<LargeAttachment>();
		try {
			ArrayList<Account> accounts = new ArrayList<Account>();
			if (mAccount != null) {
				accounts.add(mAccount);
			} else {
				accounts.addAll(Arrays.asList(AccountManager.getInstance().getAllAccounts(mContext)));				
			}
			for (Account mAccount : accounts) {
				ArrayList<LargeAttachment> largeAtts = mAccount.getLocalStore().getlargeAttachment(mSearchLiskStr, "");
				if (largeAtts == null || largeAtts.isEmpty()) {
					continue;
				}
				
				if (mCurrentCategory != CATEGORY_DOWNLOADED) {
					largeAttachments.addAll(largeAtts);
				} else {
					for (LargeAttachment largeAtt : largeAtts) {
						String largePath = largeAtt.getLocalPath();
						if (!TextUtils.isEmpty(largePath) && !"null".equals(largePath)) {
							File file = new File(largePath);
							if (file.exists()) {
								if (!largeAttachments.contains(largeAtt)) {
									largeAttachments.add(largeAtt);
								}
							}
						}
					}
				}
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return largeAttachments;
	}

	private void listNotifyDataSetChanged() {
		// Posts both notifies to the UI thread so pool threads and download callbacks can call
		// this; runOnUiThread runs the block at once when already on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (mAttachmentListAdapter != null) {
					mAttachmentListAdapter.notifyDataSetChanged();
				}
				if (mSlideExpandableListAdapter != null) {
					mSlideExpandableListAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/***
	 * 设置附件列表
	 */
	private void newAttachmentListEndlessAdapter() {
		mAttachmentListAdapter = new AttachmentListAdapter();
		// The slide adapter wraps the list adapter, with R.id.control as each row's toggle and
		// R.id.expandable as the panel it opens; the list view gets the wrapper.
		mSlideExpandableListAdapter = new SlideExpandableListAdapter(mAttachmentListAdapter, R.id.control, R.id.expandable);
		mSlideExpandableListAdapter.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {

			@Override
			public void onExpand(@NonNull View view, View extendedView, int position) {
				// The toggle view is an ImageView, so its icon swaps between open and closed, and
				// expanding also hides the keyboard.
				ImageView imageView = (ImageView) view;
				imageView.setImageResource(R.drawable.pe_sdk_attachment_expandable_open_select);
				AndroidUtil.hideKeyBoard(AttachmentActivity.this);
			}

			@Override
			public void onCollapse(@NonNull View view, View extendedView, int position) {
				ImageView imageView = (ImageView) view;
				imageView.setImageResource(R.drawable.pe_sdk_attachment_expandable_close_select);
			}
		});
		mAttachmentListView.setAdapter(mSlideExpandableListAdapter);
	}

	/**
	 * 条目view的事件监听
	 */
	class AttachmentItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long arg3) {
			// In normal mode a tap opens a downloaded item, or clicks the row's expand control to
			// show its actions; positions below mAttachments.size() are regular items and the rest
			// are large ones. In selection mode the tap toggles the item and updates the title.
			if (!isOnLongClick) {

				if (position < mAttachments.size()) {
					ListView listView = (ListView) parent;
					AttachmentInfo tmpAttachmentInfo = (AttachmentInfo) listView.getAdapter()
							.getItem(position);
					if (isDownloaded(tmpAttachmentInfo)) {
						previewAtt(tmpAttachmentInfo);
					} else {
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						viewHolder.control.performClick();
					}

				} else {
					LargeAttachment largeAttachment = (LargeAttachment) parent.getAdapter().getItem(position);
					String path = largeAttachment.getLocalPath();
					// A large item counts as downloaded when its progress is -1, meaning no
					// download is running, and its local file exists.
					if (largeAttachment.getProgress() == -1 && !TextUtils.isEmpty(path)
							&& new File(path).exists()) {
						previewAtt(largeAttachment);
					} else {
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						viewHolder.control.performClick();
					}
				}
			} else{
				isCheckItem(position, view);
				refreshTitle();	
			}
		}	
	}

	
	private boolean isDownloaded(@NonNull AttachmentInfo att) {
		// An empty content URI or the literal text null both count as not downloaded.
		return !TextUtils.isEmpty(att.contentUri) && !"null".equals(att.contentUri);
	}
	
	/**
	 * 根据文件状态切换图标
	 */
	private void setDownloadFlagIcon(@NonNull TextView actionDownloadTextview, @NonNull TextView name) {
		// Picks the tag icon from the label text currently on the action; any other label, such as
		// cancel, leaves the icon unchanged.
		String actionDownloadText = actionDownloadTextview.getText() + "";
		if (!TextUtils.isEmpty(actionDownloadText)) {
			if (actionDownloadText.equals("打开")) {
				name.setCompoundDrawables(null, null, mDownloadDrawable, null);
			} else if (actionDownloadText.equals("下载")) {
				name.setCompoundDrawables(null, null, mUndownloadDrawable, null);
			}
		}
	}
	
	/***
	 * 附件列表的适配器
	 */
	class AttachmentListAdapter extends BaseAdapter {
		
		/**
		 * When true, rows show check boxes instead of the expand control.
		 */
		private boolean isShowCheckBox = false;
		
		public void isShow(boolean flag) {
			isShowCheckBox = flag;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			showEmptyView();
		}
		@Override
		public int getCount() {
			// Regular items occupy the first positions, large items follow.
			return mAttachments.size() + mLargeAttachments.size();
		}

		/**
		 * A position past the regular items maps into mLargeAttachments with the offset clamped to
		 * its bounds; e.g. with 3 regular and 2 large items, position 4 gives large index 1, and
		 * position 7 is clamped to index 1 as well.
		 */
		public Object getItem(int position) {
			if (position < mAttachments.size()) {
				return mAttachments.get(position);
			} else {
				int i = position - mAttachments.size();
				if (i >= mLargeAttachments.size()) {
					i = mLargeAttachments.size() - 1;
				} else if (i < 0) {
					i = 0;
				}
				return mLargeAttachments.get(i);
			}
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void showEmptyView() {
			// An empty list with no keyword shows the picture and empty title; an empty search
			// result shows only the no-results text.
			if (getCount() == 0) {
				if (TextUtils.isEmpty(mSearchLiskStr)) {
					Drawable drawable = getResources()
							.getDrawable(R.drawable.pe_sdk_list_backgdound_img);
					drawable.setBounds(0, 0, AndroidUtil.dp2px(mContext, 100),
							AndroidUtil.dp2px(mContext, 100));
					mListEmptyView.setCompoundDrawables(null, drawable, null, null);
					mListEmptyView.setText(R.string.pe_sdk_hyf_attachment_list_empty_title);
				} else {
					mListEmptyView.setCompoundDrawables(null, null, null, null);
					mListEmptyView.setText(R.string.pe_sdk_hyf_attachment_list_empty_msg);
				}
				mListEmptyView.setVisibility(View.VISIBLE);
			}else{
				mListEmptyView.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.pe_sdk_attachment_list_item, null);
				viewHolder = new ViewHolder();

				viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
				viewHolder.control = (ImageView) view.findViewById(R.id.control);
				viewHolder.check = (CheckBox) view.findViewById(R.id.checked);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				viewHolder.datetime = (TextView) view.findViewById(R.id.datetime);
				viewHolder.size = (TextView) view.findViewById(R.id.size);
				viewHolder.remain = (TextView) view.findViewById(R.id.remain);
				viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

				viewHolder.expandable = view.findViewById(R.id.expandable);
				viewHolder.action_download = (LinearLayout) view.findViewById(R.id.action_download);
				viewHolder.action_download_textview = (TextView) view.findViewById(R.id.action_download_txt);
				viewHolder.action_download_icon = (ImageView) view.findViewById(R.id.action_download_icon);
				viewHolder.action_upload = (LinearLayout) view.findViewById(R.id.action_upload);

				viewHolder.action_send = (LinearLayout) view.findViewById(R.id.action_send);
				viewHolder.action_delete = (LinearLayout) view.findViewById(R.id.action_delete);
				viewHolder.action_viewmail = (LinearLayout) view.findViewById(R.id.action_viewmail);
				view.setTag(viewHolder);

				DrawableUtil.setListViewGeneralSelector(mContext, view);
			} else {
				view = convertView;
			}
			
			viewHolder = (ViewHolder) view.getTag();
			SkinManager.getInstance().setItemExpandBackground(viewHolder.expandable);
			viewHolder.action_download.setTag(null);
			viewHolder.action_download.setOnClickListener(null);
			viewHolder.action_download.setVisibility(View.INVISIBLE);
			viewHolder.progressBar.setVisibility(View.GONE);
			// The expand icon follows the wrapper's expanded position, so a recycled row never
			// shows another row's open state.
			if (mSlideExpandableListAdapter.getExpandedPosition() == position) {
				viewHolder.control.setImageResource(R.drawable.pe_sdk_attachment_expandable_open_select);
			} else {
				viewHolder.control.setImageResource(R.drawable.pe_sdk_attachment_expandable_close_select);
			}
			
			   if(isShowCheckBox){
				viewHolder.check.setVisibility(View.VISIBLE);
				viewHolder.control.setVisibility(View.GONE);
			}else{
				viewHolder.check.setVisibility(View.GONE);
				viewHolder.control.setVisibility(View.VISIBLE);
				
			}
			
			if (position < mAttachments.size()) {
				
				final AttachmentInfo  attachmentInfo = (AttachmentInfo) getItem(position);
				viewHolder.check.setChecked(attachmentInfo.isCheck);
				// The check box toggles the same flag and selection list as isCheckItem, then
				// refreshes the title and bottom bar.
				viewHolder.check.setOnClickListener(new OnClickListener() {
					@Override                                                
					public void onClick(View v) {
						if (attachmentInfo.isCheck){
							attachmentInfo.isCheck = false;          
							LogUtil.e("jank", "移除=" + attachmentInfo.name);
							deleteAttachList.remove(attachmentInfo);
						}else{
							attachmentInfo.isCheck = true;
							LogUtil.e("jank", "新加=" + attachmentInfo.name);				
							if (!deleteAttachList.contains(attachmentInfo)) { 
								deleteAttachList.add(attachmentInfo);
							}
						}
						refreshTitle();
					}
				});
				
				if (attachmentInfo.isCheck) {
					setItemColorState(true,view);
				} else {
					setItemColorState(false,view);
				}
				
				viewHolder.attachmentInfo = attachmentInfo;
				viewHolder.name.setText(TextUtils.isEmpty(attachmentInfo.name) ? "" : attachmentInfo.name.trim());
				setDownloadFlagIcon(viewHolder.action_download_textview, viewHolder.name);
				int id = AttachmentUtils.getAttachmentIconDrawableId(mContext, attachmentInfo.name, false);
				GlideUtils.loadImage(mContext, id, viewHolder.icon);
				
				// Fills lastModifyDate from the message time when it is 0; the row itself shows
				// the date field.
				if (attachmentInfo.lastModifyDate == 0) {
					attachmentInfo.lastModifyDate = MessagingController.getInstance(AppInfo.getApp()).getMessageTimeById(attachmentInfo.getAccount(mContext), 
							attachmentInfo.messageId);
				}
				viewHolder.datetime.setText(mSimpleDateFormat.format(new Date(attachmentInfo.date)));

				viewHolder.datetime.setVisibility(View.VISIBLE);
				
				viewHolder.action_viewmail.setOnClickListener(new ViewMailButtonClicker(attachmentInfo));
				
				// A downloaded item gets open, send, delete and upload handlers and its stored
				// size.
				if (isDownloaded(attachmentInfo)) {
					viewHolder.action_download.setVisibility(View.VISIBLE);
					viewHolder.action_send.setVisibility(View.VISIBLE);
					viewHolder.action_delete.setVisibility(View.VISIBLE);
					viewHolder.action_upload.setOnClickListener(new UploadButtonClicker(attachmentInfo, viewHolder));
					viewHolder.action_send.setOnClickListener(new SendAttachmentButtonClicker(attachmentInfo));
					viewHolder.action_delete.setOnClickListener(new DeleteAttachmentButtonClicker(attachmentInfo));
					viewHolder.size.setText(AttachmentUtils.formatSize(attachmentInfo.size));
					viewHolder.action_download_textview.setText("打开");
					setDownloadFlagIcon(viewHolder.action_download_textview, viewHolder.name);	
					viewHolder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_open);
					viewHolder.action_download.setOnClickListener(new ViewAttachmentButtonListener(attachmentInfo));
				} else {
					// An item not yet downloaded has no delete; send and upload are wired only for
					// accounts whose is139Account is true.
					viewHolder.action_delete.setVisibility(View.GONE);
					viewHolder.action_delete.setOnClickListener(null);

					if (attachmentInfo.getAccount(AppInfo.getApp()).is139Account()) {
						viewHolder.action_send.setVisibility(View.VISIBLE);
						viewHolder.action_upload.setOnClickListener(new UploadButtonClicker(attachmentInfo, viewHolder));
						viewHolder.action_send.setOnClickListener(new SendAttachmentButtonClicker(attachmentInfo));
					} else {
						viewHolder.action_send.setVisibility(View.GONE);
						viewHolder.action_upload.setOnClickListener(null);
						viewHolder.action_send.setOnClickListener(null);
					}
					
					// Undownloaded sizes are shown scaled by 0.73077; e.g. a stored 1000 shows as
					// 730.
					viewHolder.size.setText(AttachmentUtils.formatSize((int) (attachmentInfo.size * 0.73077f)));

					// A running task from AttachmentService means the download is waiting or in
					// progress; a lookup exception is ignored and treated as no task.
					AttachmentDownloadTask task = null;
					try {
						task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(
								attachmentInfo.accountUuid, attachmentInfo.id);					
					} catch (Exception e) {}

					if (task != null) {
						// A task in any other status leaves the download action hidden.
						if (task.getStatus() == AttachmentTaskStatus.Waitting
								|| task.getStatus() == AttachmentTaskStatus.Downloading) {
							viewHolder.datetime.setVisibility(View.GONE);
							// Percent is progress times 100 over taskSize, e.g. 300 of 1200 gives
							// 25. taskSize is the task's own size when positive, else the
							// attachment size scaled by 0.73077.
							long taskSize = 0 ;
							if(task.getSize() > 0){
								taskSize = task.getSize();
							}else{
								taskSize = (long) (task.getAttachmentSize() * 0.73077f);
							}
							
							viewHolder.progressBar.setVisibility(View.VISIBLE);
							viewHolder.progressBar.setMax(100);
							viewHolder.progressBar.setProgress((int) (task.getProgress() * 100 / taskSize));
							if (viewHolder.progressBar.getVisibility() == View.VISIBLE) {
								viewHolder.size.setText(AttachmentUtils.formatSize(task.getProgress()) + "/"
										+ AttachmentUtils.formatSize(taskSize));
							} else {
								viewHolder.size.setText(AttachmentUtils.formatSize(taskSize));
							}
							SkinManager.getInstance().setProgressColor(viewHolder.progressBar);

							// The old listener is removed from MessagingController and a new one
							// bound to this holder replaces it. The action's tag is set to that
							// listener, which AttachmentDownloadListener checks so a recycled row
							// ignores callbacks meant for another item.
							if (task.getMessagingListener() != null) {
								MessagingController.getInstance(AppInfo.getApp()).removeListener(
										task.getMessagingListener());
							}

							AttachmentDownloadListener newAttachmentDownloadListener = new AttachmentDownloadListener(viewHolder);
							task.setMessagingListener(newAttachmentDownloadListener);
							viewHolder.action_download.setTag(newAttachmentDownloadListener);
							viewHolder.action_download.setVisibility(View.VISIBLE);
							viewHolder.action_download_textview.setText("取消");
							viewHolder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_cancel);
							viewHolder.action_download.setOnClickListener(new CancleDownloadButtonClicker(attachmentInfo));
						}

					} else {
						// The holder goes into the action's tag because
						// DownloadButtonClicker.loadAttachment reads it from the clicked view.
						viewHolder.action_download.setVisibility(View.VISIBLE);
						viewHolder.action_download_textview.setText("下载");
						setDownloadFlagIcon(viewHolder.action_download_textview, viewHolder.name);	
						viewHolder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_download);
						viewHolder.action_download.setTag(viewHolder);
						viewHolder.action_download.setOnClickListener(new DownloadButtonClicker(attachmentInfo));
					}
				}
				// Upload is visible only for accounts whose is139Account is true, whatever the
				// download state.
				if (attachmentInfo.getAccount(mContext).is139Account()) {
					viewHolder.action_upload.setVisibility(View.VISIBLE);
				} else {
					viewHolder.action_upload.setVisibility(View.GONE);
				}
				// While an upload with this name and size runs, delete is hidden; such accounts
				// look it up without a path, others by the local file path. getFilePath throws
				// when no file exists, and that exception is ignored, leaving delete as set above.
				try {
					String filePath = getFilePath(attachmentInfo.accountUuid, String.valueOf(attachmentInfo.id));
					Account account = attachmentInfo.getAccount(AppInfo.getApp());
					AttachmentUploadTask task = null;
					if(account != null && account.is139Account()) {
						task = AttachmentService.getInstance().getRunningUploadAttachmentTask(attachmentInfo.name, String.valueOf(attachmentInfo.size), null);
					} else {
						task = AttachmentService.getInstance().getRunningUploadAttachmentTask(attachmentInfo.name, String.valueOf(attachmentInfo.size), filePath);
					}
					
					if (task != null) {
						viewHolder.action_delete.setVisibility(View.GONE);
						viewHolder.action_delete.setOnClickListener(null);
					}
				} catch (Exception ex) {}
			} else {
				// A large row's account is looked up by the attachment's uuid and decides send and
				// upload below.
				final LargeAttachment largeAttachment = (LargeAttachment) getItem(position);
				Account account = AccountManager.getInstance().getAccount(AttachmentActivity.this.mContext, largeAttachment.getUuid());

				viewHolder.check.setChecked(largeAttachment.isCheck());
				viewHolder.check.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (largeAttachment.isCheck()) {
							largeAttachment.setCheck(false);
							deleteLarAttachList.remove(largeAttachment);
							LogUtil.e("jank", "移除Lar=" + largeAttachment.getAttName());
						} else {
							largeAttachment.setCheck(true);	
							if (!deleteLarAttachList.contains(largeAttachment)) {
								deleteLarAttachList.add(largeAttachment);
							}
							LogUtil.e("jank", "新加Lar=" + largeAttachment.getAttName());
						}
						refreshTitle();
					}
				});

				// The row background follows the item's check flag, so recycled rows show the
				// right selection colour.
				if (largeAttachment.isCheck()) {
					setItemColorState(true,view);
				} else {
					setItemColorState(false,view);
				}
				
				viewHolder.name.setText(largeAttachment.getAttName());
				viewHolder.remain.setVisibility(View.GONE);

				
				// On the all tab, items with a group id and send id show days left. The text
				// starts at 15 and is replaced by the value from getRemainTime: the gap is cut to
				// whole days, so 2.9 days shows 2; a past time shows the expired text, and a parse
				// failure keeps 15.
				if (mCurrentCategory != CATEGORY_DOWNLOADED){
					if (!TextUtils.isEmpty(largeAttachment.getGroupId()) && !TextUtils.isEmpty(largeAttachment.getSendId())) {//显示有效期
						viewHolder.remain.setText("(" + 15 + "天后过期)");
						try {
							long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(largeAttachment.getRemainTime()).getTime() - System.currentTimeMillis();
							if (time > 0) {
								time = (int) (time / (1000 * 60 * 60 * 24));
								int t = (int) (time + 0.5);
								
								viewHolder.remain.setText("(" + t + "天后过期)");
							} else {
								viewHolder.remain.setText("(此文件已过期)");								
							}							
							
						} catch (ParseException e) {
							e.printStackTrace();
						}
						viewHolder.remain.setVisibility(View.VISIBLE);
					}
				}

				int id = AttachmentUtils.getAttachmentIconDrawableId(mContext, largeAttachment.getAttName(), false);
				GlideUtils.loadImage(mContext, id, viewHolder.icon);
				// The create time is epoch milliseconds stored as text; an empty value hides the
				// date.
				String datetime = largeAttachment.getCreateTime();
				if (!TextUtils.isEmpty(datetime)) {
					
					viewHolder.datetime.setText(mSimpleDateFormat.format(new Date(Long.parseLong(datetime))));
					viewHolder.datetime.setVisibility(View.VISIBLE);
				} else {
					viewHolder.datetime.setVisibility(View.GONE);
				}

				viewHolder.action_viewmail.setOnClickListener(new ViewMailButtonClicker(largeAttachment));

				String path = largeAttachment.getLocalPath();
				
				// Downloaded large items get open, send, delete and upload handlers.
				if (largeAttachment.getProgress() == -1 && !TextUtils.isEmpty(path) && new File(path).exists()) {
					viewHolder.action_download.setVisibility(View.VISIBLE);
					viewHolder.action_send.setVisibility(View.VISIBLE);
					viewHolder.action_delete.setVisibility(View.VISIBLE);
					viewHolder.action_upload.setOnClickListener(new UploadButtonClicker(largeAttachment, viewHolder));					
					viewHolder.action_send.setOnClickListener(new SendAttachmentButtonClicker(largeAttachment));
					viewHolder.action_delete.setOnClickListener(new DeleteAttachmentButtonClicker(largeAttachment));
					// AndroidUtil.transfer gives the size text; when that text is a plain number
					// it is reformatted with formatSize.
					viewHolder.size.setText(AndroidUtil.transfer(largeAttachment.getAttSize()));
					if(AndroidUtil.isNumeric(viewHolder.size.getText().toString()))
					{
						viewHolder.size.setText(AttachmentUtils.formatSize(Long.valueOf(viewHolder.size
								.getText().toString())));
					}
					viewHolder.action_download_textview.setText("打开");
					viewHolder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_open);
					setDownloadFlagIcon(viewHolder.action_download_textview, viewHolder.name);
					viewHolder.action_download.setOnClickListener(new ViewAttachmentButtonListener(largeAttachment));
				} else {
					viewHolder.action_delete.setVisibility(View.GONE);
					viewHolder.action_delete.setOnClickListener(null);
					
					if (account != null && account.is139Account()) {
						viewHolder.action_send.setVisibility(View.VISIBLE);
						// For an expired item, upload and send only show a toast.
						if(CompareTime(largeAttachment.getRemainTime())){		
							viewHolder.action_upload.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									ToastUtils.showShort("附件已过期");								
								}
							});
							viewHolder.action_send.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ToastUtils.showShort("附件已过期");																	
								}
							});						
						}else{
							viewHolder.action_upload.setOnClickListener(new UploadButtonClicker(largeAttachment, viewHolder));							
							
							viewHolder.action_send.setOnClickListener(new SendAttachmentButtonClicker(largeAttachment));
						}
					} else {
						viewHolder.action_send.setVisibility(View.GONE);
						viewHolder.action_upload.setOnClickListener(null);
						viewHolder.action_send.setOnClickListener(null);
					}
					viewHolder.size.setText(AndroidUtil.transfer(largeAttachment.getAttSize()));
					if(AndroidUtil.isNumeric(viewHolder.size.getText().toString())){
						viewHolder.size.setText(AttachmentUtils.formatSize(Long.valueOf(viewHolder.size.getText().toString())));
					}
					viewHolder.action_download.setTag(viewHolder);
					// Progress above -1 means a download is running: the bar shows the percent,
					// the size shows done over total, and the action cancels using the row
					// position as its flag.
					if (largeAttachment.getProgress() > -1) {
						viewHolder.datetime.setVisibility(View.GONE);
						
						viewHolder.progressBar.setVisibility(View.VISIBLE);
						viewHolder.progressBar.setMax(100);
						viewHolder.progressBar.setProgress(largeAttachment.getProgress());
						if (viewHolder.progressBar.getVisibility() == View.VISIBLE) {							
							viewHolder.size.setText(AttachmentUtils.formatSize(largeAttachment.getSize() ) + "/"
									+ AndroidUtil.transfer(largeAttachment.getAttSize()));
						} else {
							viewHolder.size.setText(AndroidUtil.transfer(largeAttachment.getAttSize()));
						}
						SkinManager.getInstance().setProgressColor(viewHolder.progressBar);
						viewHolder.action_download.setVisibility(View.VISIBLE);
						viewHolder.action_download_textview.setText("取消");
						viewHolder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_cancel);
						viewHolder.action_download.setOnClickListener(new CancleDownloadButtonClicker(position, largeAttachment));
					} else {
						viewHolder.action_download.setVisibility(View.VISIBLE);
						viewHolder.action_download_textview.setText("下载");
						setDownloadFlagIcon(viewHolder.action_download_textview, viewHolder.name);
						viewHolder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_download);
						viewHolder.action_download.setTag(viewHolder);
						// An expired item's download only shows a toast.
						if(CompareTime(largeAttachment.getRemainTime())){
							viewHolder.action_download.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ToastUtils.showShort("附件已过期");
									
								}
							});
						}else{
							// The row position becomes the flag that LargeAttachmentDownloadThread
							// hands back to DownloadListener, which uses it to find this item in
							// the adapter again.
							viewHolder.action_download.setOnClickListener(new DownloadButtonClicker(position,largeAttachment, viewHolder));
						}
					}
				}
				// Hides delete for any large item with no download running and no local file,
				// whichever branch ran above.
				if (largeAttachment.getProgress() == -1 && (TextUtils.isEmpty(path) || !new File(path).exists())) {
					viewHolder.action_delete.setVisibility(View.GONE);
					viewHolder.action_delete.setOnClickListener(null);
				}
				
				if (account.is139Account()) {
					viewHolder.action_upload.setVisibility(View.VISIBLE);
				} else {
					viewHolder.action_upload.setVisibility(View.GONE);
				}
			}
			
			if (viewHolder.name != null) {
				fontSizes.setViewTextSize(viewHolder.name, fontSizes.getAttachmentListName());
			}
			if (viewHolder.datetime != null) {
				fontSizes.setViewTextSize(viewHolder.datetime, fontSizes.getAttachmentListDate());
			}
			if (viewHolder.size != null) {
				fontSizes.setViewTextSize(viewHolder.size, fontSizes.getAttachmentListSize());
			}
			
			SkinManager.getInstance().setCheckBoxBackground(viewHolder.check);
			
			return view;
		}
		
	}
	
	/**
	 * Per-row view cache stored in the row's tag; the download action's own tag holds either this
	 * holder or the active download listener.
	 */
	public class ViewHolder {
		public AttachmentInfo attachmentInfo;
		public ImageView icon;
		public LinearLayout action_upload, action_send;
		public ImageView control;
		public TextView name;
		public TextView size;
		public TextView datetime;
		public TextView remain;
		public CheckBox check;
		public LinearLayout action_download;
		public LinearLayout action_delete;
		public TextView action_download_textview;
		public ImageView action_download_icon;
		public LinearLayout action_viewmail;
		public View expandable;
		public ProgressBar progressBar;
	}

	/**
	 * 发送附件
	 */
	class SendAttachmentButtonClicker implements OnClickListener {
		/**
		 * One of the two fields is set by the constructor used, and onClick branches on which.
		 */
		private LargeAttachment mLargeAttachment;
		private AttachmentInfo mAttachmentInfo;

		public SendAttachmentButtonClicker(AttachmentInfo attachmentInfo) {
			mAttachmentInfo = attachmentInfo;
		}

		public SendAttachmentButtonClicker(LargeAttachment largeAttachment) {
			mLargeAttachment = largeAttachment;
		}

		@Override
		public void onClick(View v) {

			try {
				if (mAttachmentInfo != null) {
					MessageReference mMessageReferenceTemp = new MessageReference();
								
					// With no linked mail there is nothing to forward, so a new mail is composed
					// with the attachment directly.
					if(mAttachmentInfo.messageId==0) {
						MessageCompose.actionCompose(mContext, mAttachmentInfo.getAccount(AppInfo.getApp()), mAttachmentInfo);
						return ;
						
					} 
					
					final String folderName = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
					final String uid = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));

					
					mMessageReferenceTemp.accountUuid = mAttachmentInfo.getAccount(AppInfo.getApp()).getUuid();
					
					mMessageReferenceTemp.uid = uid;
					mMessageReferenceTemp.folderName = folderName;
					// Attachments of mails in the deleted folder are refused with a toast.
					if ("已删除".equals(folderName)) {
						ToastUtils.show("已删除的邮件附件不能操作");
						return;
					}

					onForwardMail(mMessageReferenceTemp);

				} else if (mLargeAttachment != null) {
					
					Account account = AccountManager.getInstance().getAccount(mContext, mLargeAttachment.getUuid());
					String largePath = mLargeAttachment.getLocalPath();

					// A large attachment can only be sent once its local file exists.
					if (!TextUtils.isEmpty(largePath) && new File(largePath).exists()) {
						MessageCompose.actionComposeLar(mContext, account, mLargeAttachment);

					} else {
						ToastUtils.showShort("请先下载附件");
					}
				}
			} catch (Exception ex) {				
			}
		}

		private void onForwardMail(@NonNull MessageReference mMessageReferenceTemp) {
			String folderName = mMessageReferenceTemp.folderName;
			String attachmentName = mAttachmentInfo.name;
			long attachmentSize = mAttachmentInfo.size;
			String uid = mMessageReferenceTemp.uid;
			int partId = mAttachmentInfo.id;
			loadForwardMessage(mAttachmentInfo.getAccount(AppInfo.getApp()), attachmentName, attachmentSize, folderName, uid, partId);

		}

		/**
		 * 加载邮件，完成后转发该附件
		 */
		private void loadForwardMessage(final Account account, final String attachmentName, final long attachmentSize, final String folderName,
				final String uid, final int partId) {

			// Loads the mail through MessagingController. On success the listener removes itself
			// and posts the forward of this single attachment to the main handler; on failure it
			// removes itself and records the error through uploadLog.
			MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAttachmentInfo.getAccount(AppInfo.getApp()), folderName, uid, new MessagingListener() {
				@Override
				public void loadMessageForViewFinished(final Account account, final String folder, final String uid, @NonNull final Message message) {
					MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
					AppInfo.mainHandler.post(new Runnable() {
						public void run() {
							try {
								MessageCompose.actionForwardSingleAttachment(mContext, account, message, mAttachmentInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void loadMessageForViewFailed(final Account account,final String folder,final String messageUid,final Throwable t) {
					MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
					uploadLog(messageUid, "", "", t.getMessage());
				}
			});
		}
	}

	private void setMobileAgent(String mobileAgent) {
	}

	/**
	 * 删除附件
	 */
	class DeleteAttachmentButtonClicker implements OnClickListener {
		/**
		 * Deletes a single item after confirmation, with the same file and record rules as
		 * deleteDownLoadAtt, then reloads the category of the shown tab.
		 */
		private AttachmentInfo mAttachmentInfo;
		private LargeAttachment mLargeAttachment;
		


		public DeleteAttachmentButtonClicker(AttachmentInfo attachmentInfo) {
			mAttachmentInfo = attachmentInfo;

		}

		public DeleteAttachmentButtonClicker(LargeAttachment largeAttachment) {
			mLargeAttachment = largeAttachment;
		}

		@Override
		public void onClick(View v) {
			try {
				DialogCommon dialog = new DialogCommon(mContext);
				dialog.setTitle(R.string.pe_sdk_hyf_dialog_attachment_list_delete_title);
				dialog.setMessage(R.string.pe_sdk_hyf_dialog_attachment_list_delete_msg);
				dialog.setLeftButtonText(getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_cancel));
				dialog.setRightButtonText(getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_true));
				dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

					@Override
					public void ClickRight() {
						try {
							if (mAttachmentInfo != null) {
								File fileTemp = new File(getFilePath(mAttachmentInfo.accountUuid, String.valueOf(mAttachmentInfo.id)));
								if(fileTemp != null && fileTemp.exists()) {
									fileTemp.delete();
								}
								
								// messageId 0 deletes the record; otherwise the URI is cleared and
								// the size divided by 0.73077, as in deleteAttRecord.
								if(mAttachmentInfo.messageId==0){
									mAttachmentInfo.getAccount(mContext).getLocalStore().deleteAttachment(""+mAttachmentInfo.id);
								}else{
									mAttachmentInfo.size = (int) (mAttachmentInfo.size / 0.73077f);
									mAttachmentInfo.contentUri = null;
									mAttachmentInfo.getAccount(mContext).getLocalStore()
									.updateUriAndSizeByPartId(mAttachmentInfo.id, mAttachmentInfo.contentUri, mAttachmentInfo.size);
								}
								
								ToastUtils.showShort("该文件已删除");
								if (isLeft) {
									mCurrentCategory = CATEGORY_ALL;
								}else{
									mCurrentCategory = CATEGORY_DOWNLOADED;
								}
								loadData(false);
							} else if (mLargeAttachment != null) {
								String largePath = mLargeAttachment.getLocalPath();
								File largeFile = new File(largePath);
								if (largeFile != null && largeFile.exists()) {
									largeFile.delete();
								}

								Account account = AccountManager.getInstance().getAccount(mContext, mLargeAttachment.getUuid());
								// The store's count of messages for the uid decides between
								// deleting the record and clearing only the local path.
								if (account.getLocalStore().isExitMessageByLarId(mLargeAttachment.getUid()) == 0) {
									account.getLocalStore().deleteLarAttachment(mLargeAttachment.getId());
								} else {
									mLargeAttachment.setLocalPath("");
									updataLargeAttachment(mLargeAttachment);
								}	
								if (isLeft) {
									mCurrentCategory = CATEGORY_ALL;
								}else{
									mCurrentCategory = CATEGORY_DOWNLOADED;
								}
								loadData(false);
								
								// On the downloaded tab the large item leaves the list at once
								// instead of waiting for the reload.
								if(mCurrentCategory==1){
									mLargeAttachments.remove(mLargeAttachment);
								}
						
									listNotifyDataSetChanged();								
							}
						} catch (Exception e) {
							// Any failure shows the failure toast; the finally block still
							// collapses the open row.
							ToastUtils.showShort("删除失败");
						}finally{
							collapseLastOpen();							
						}
					}

					@Override
					public void ClickMid() {
					}

					@Override
					public void ClickLeft() {
					}
				});
				dialog.show();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 查看邮件
	 */
	class ViewMailButtonClicker implements OnClickListener {
		private AttachmentInfo mAttachmentInfo;
		private LargeAttachment mLargeAttachment;

		public ViewMailButtonClicker(AttachmentInfo attachmentInfo) {
			mAttachmentInfo = attachmentInfo;
		}
		
		public ViewMailButtonClicker(LargeAttachment largeAttachment){
			mLargeAttachment = largeAttachment;
		}

		@Override
		public void onClick(@NonNull View clickView) {
			try {				
				// The open row is collapsed first, whichever branch follows.
				if(mSlideExpandableListAdapter != null){
					mSlideExpandableListAdapter.collapseLastOpen();
					listNotifyDataSetChanged();
				}
				
				if (mAttachmentInfo != null) {
					final MessageReference mMessageReferenceTemp = new MessageReference(); 
					final String folderName;
					final String uid;
					// messageId 0 means the linked mail is gone, so only a toast appears.
					if(mAttachmentInfo.messageId==0) {
						ToastUtils.showShort("关联邮件已清除，无法跳转");
						return ;
					} else {						
						folderName = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
						uid = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
					}
					mMessageReferenceTemp.accountUuid = mAttachmentInfo.getAccount(AppInfo.getApp()).getUuid();
					
					mMessageReferenceTemp.uid = uid;
					mMessageReferenceTemp.folderName =  folderName;
					
					ViewGroup parent = (ViewGroup) clickView.getParent();
					
					// When the button sits in the expand panel, any animation is cleared and the
					// panel hidden at once before the mail opens.
					if (parent.getId() == R.id.expandable) {
						parent.clearAnimation();
						final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
						params.bottomMargin = -parent.getMeasuredHeight();
						parent.setVisibility(View.GONE);
					}
					MessageViewActivity.actionDisplay(mContext, mMessageReferenceTemp);			
				} else if (mLargeAttachment != null) {						
					Account account = AccountManager.getInstance().getAccount(mContext, mLargeAttachment.getUuid());
					// A count of 0 messages for the uid means the mail is gone, so the jump is
					// refused.
					if (account.getLocalStore().isExitMessageByLarId(mLargeAttachment.getUid()) == 0) {
						ToastUtils.showShort("关联邮件已清除，无法跳转");
						return;
					}

					Folder folder = getFolderById(account, mLargeAttachment.getFolder_id());
					final MessageReference mMessageReferenceTemp = new MessageReference();
					mMessageReferenceTemp.accountUuid = account.getUuid();
					mMessageReferenceTemp.uid = mLargeAttachment.getUid();
					mMessageReferenceTemp.folderName = folder.getName();
					MessageViewActivity.actionDisplay(mContext, mMessageReferenceTemp);
				}
			} catch (Exception ex) {
				
			}
		}
	}
	/**
	 * 根据folder_id取得对应邮件的文件夹
	 */
	public Folder getFolderById(@NonNull Account account,long folderId) { 
        // Returns the folder opened with mode 0 and leaves it open for the caller; any failure is
        // logged and yields null.
        LocalFolder folder = null; 
        try { 
            folder = account.getLocalStore().getFolderById(folderId); 
            folder.open(0); 
            return folder; 
        } catch (Exception e) { 
            LogUtil.e("139PE", "getFolderNameById() failed.", e); 
        } 
        return null; 
    } 

	/**
	 * 查看附件
	 */
	class ViewAttachmentButtonListener implements OnClickListener {
		private AttachmentInfo mAttachmentInfo;
		private LargeAttachment mLargeAttachment;

		public ViewAttachmentButtonListener(AttachmentInfo attachmentInfo) {
			mAttachmentInfo = attachmentInfo;
		}

		public ViewAttachmentButtonListener(LargeAttachment largeAttachment) {
			mLargeAttachment = largeAttachment;
		}

		@Override
		public void onClick(@NonNull View view) {

			try {
				if (mAttachmentInfo != null) {
					
					// previewAtt opens the local file; only when it returns false, which happens
					// when the name is empty, is the mail loaded so AttachmentService can open the
					// part.
					if (previewAtt(mAttachmentInfo)) {
					} else {
						mAttachmentInfo.getAccount(mContext).getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
						final String folderName = mAttachmentInfo.getAccount(mContext).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
						final String uid = mAttachmentInfo.getAccount(mContext).getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
						final String attachmentName = mAttachmentInfo.name;
						final long attachmentSize = mAttachmentInfo.size;
						final int partId = mAttachmentInfo.id;
						loadMessage(mAttachmentInfo.getAccount(mContext), attachmentName, attachmentSize, folderName, uid, partId);
					}

				} else if (mLargeAttachment != null) {
					previewAtt(mLargeAttachment);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 异步请求数据，返回当前信息后调用listener
		 * @param account
		 * @param attachmentName
		 * @param attachmentSize
		 * @param folderName
		 * @param uid
		 * @param partId
		 */
		private void loadMessage(final Account account, final String attachmentName, final long attachmentSize, final String folderName,
				final String uid, final int partId) {

			MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(account, folderName, uid, new MessagingListener() {
				@Override
				public void loadMessageForViewFinished(Account account, final String folder, final String uid, @NonNull final Message message) {
					MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
					try {
						ArrayList<Part> attachments = new ArrayList<Part>(1);
						renderAttachments(attachments, message, partId);
						// get(0) throws when no part has the id, and the catch only logs it.
						final LocalAttachmentBodyPart attachment = (LocalAttachmentBodyPart) attachments.get(0);
						final String attachementContentType = MimeUtility.getMimeTypeForViewing(attachment.getMimeType(), attachmentName);
						loadAttachment(account, message, attachment, attachmentName, attachementContentType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
					MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
					uploadLog(uid, "", "", t.getMessage());
				}
			});
		}
		
		private void loadAttachment(final Account account, final Message mMessage, final LocalAttachmentBodyPart part, final String attachmentName, final String attachementContentType) {
			if (mContext == null) {
				return;
			}

			// AttachmentService.showFile is called on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AttachmentService.getInstance().showFile(account, part, attachmentName, attachementContentType);
				}
			});
		}
		
		private void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int attachmentId) {
			// Walks the MIME tree depth first: multipart bodies are descended into, and each
			// LocalAttachmentBodyPart whose id matches is collected.
			if (part.getBody() instanceof Multipart) {
				Multipart mp = (Multipart) part.getBody();
				for (int i = 0; i < mp.getCount(); i++) {
					renderAttachments(attachments, mp.getBodyPart(i), attachmentId);
				}
			} else if (part instanceof LocalAttachmentBodyPart) {
				if (((LocalAttachmentBodyPart) part).getAttachmentId() == attachmentId) {
					attachments.add(part);
				}			
			}
		}
	}

	/**
	 * 取消下载按钮事件监听
	 */
	class CancleDownloadButtonClicker implements OnClickListener {
		private AttachmentInfo mAttachmentInfo;
		private LargeAttachment mLargeAttachment;
		/**
		 * For large items the flag is the row position given in getView.
		 */
		private Object flag;

		public CancleDownloadButtonClicker(AttachmentInfo attachmentInfo) {
			mAttachmentInfo = attachmentInfo;
		}
		
		//大附件下载-取消按钮 
		public CancleDownloadButtonClicker(Object flag, LargeAttachment largeAttachment) {
			this.flag = flag;
			mLargeAttachment = largeAttachment;
		}
		
		@Override
		public void onClick(View v) {
			// A regular download is stopped only while its task is waiting or downloading; other
			// states are left alone.
			if (mAttachmentInfo != null && AttachmentService.getInstance() != null) {
				AttachmentDownloadTask task = AttachmentService.getInstance().getRunningDownloadAttachmentTask(mAttachmentInfo.accountUuid, mAttachmentInfo.id);
				if (task != null) {
					if (task.getStatus() == AttachmentTaskStatus.Downloading || task.getStatus() == AttachmentTaskStatus.Waitting) {
						AttachmentService.getInstance().stopLoadAttachment(mAttachmentInfo.accountUuid, task.getPart().getAttachmentId());
						listNotifyDataSetChanged();
					} 
				}
			} else if (mLargeAttachment != null) {//取消大附件的下载
				// Cancels the large download registered under the same flag that
				// DownloadButtonClicker queued it with.
				LargeAttachmentDownloadThread.cancel(flag);		
				listNotifyDataSetChanged();
			}
		}	
	}


	/**
	 * 下载按钮事件监听
	 */
	class DownloadButtonClicker implements OnClickListener {
		/**
		 * One of the two items is set by the constructor used; flag and holder are only used for
		 * large attachments.
		 */
		private AttachmentInfo mAttachmentInfo;
		private LargeAttachment mLargeAttachment;

		private Object flag;
		private ViewHolder holder;

		public DownloadButtonClicker(AttachmentInfo attachmentInfo) {
			mAttachmentInfo = attachmentInfo;
		}

		//大附件的下载 
		public DownloadButtonClicker( Object flag, LargeAttachment largeAttachment, ViewHolder holder) {
			this.flag = flag;
			mLargeAttachment = largeAttachment;
			this.holder = holder;
		}

		@Override
		public void onClick(@NonNull View view) {
			try {
				// Both checks must pass: Wi-Fi or mobile connected, then general connectivity.
				if (!AndroidUtil.isWifiConnected(mContext) && !AndroidUtil.isMobileConnected(mContext)) {
					ToastUtils.showShort(R.string.pe_sdk_service_error2);
					return;
				}

				if(!AndroidUtil.isNetworkConnected(mContext)){
					ToastUtils.showShort(R.string.pe_sdk_service_error2);
					return;
				}

				if (mAttachmentInfo != null) {
					final long size = mAttachmentInfo.size;
					// 5 * 1024 * 1024 is 5,242,880 bytes; at or above it showNetDialog may ask
					// first on mobile data, below it the same steps as downNormalAttachmet run
					// inline.
					if (size >= 5 * 1024 * 1024){
						showNetDialog(view, mAttachmentInfo);										
					} else {
						mAttachmentInfo.getAccount(mContext).getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
						final String folderName = mAttachmentInfo.getAccount(mContext).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));//id获得文件夹名字
						final String uid = mAttachmentInfo.getAccount(mContext).getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));

						final String attachmentName = mAttachmentInfo.name;
						final int partId = mAttachmentInfo.id;
								
						if ("已删除".equals(folderName)) {
							ToastUtils.show("已删除的邮件附件不能操作");
							return;
						}
						loadMessage(view, mAttachmentInfo.getAccount(mContext), attachmentName, size,folderName, uid, partId);
					}
				} else if (mLargeAttachment != null) {					
					// The large size text is parsed by AndroidUtil.formatsSize and held against
					// the same 5 MiB limit. Below it, an item with a group id or no URL first has
					// its info refreshed; otherwise an unexpired item is queued directly.
					if(AndroidUtil.formatsSize(mLargeAttachment.getAttSize()) >= 5 * 1024 * 1024){
						showLarNetDialog(view,holder, mLargeAttachment);
					}else if (!TextUtils.isEmpty(mLargeAttachment.getGroupId()) || TextUtils.isEmpty(mLargeAttachment.getAttUrl())) {
						final List<LargeAttachment> att = new ArrayList<LargeAttachment>();
						att.add(mLargeAttachment);
						new LargeAttachmentDownloadInfo(mLargeAttachment.getGroupId(), att, new LargeAttachmentDownloadInfo.AttachmentInfoListener() {
							@Override
							public void success(String attIds, List<LargeAttachment> largeAttachments) {
								// Saves the refreshed fields before checking expiry and URL.
								updataLargeAttachment(mLargeAttachment);
								// An expired attachment or one still without a URL is set back to
								// progress -1 and saved, and the user sees a toast. Any other is queued.
								if (CompareTime(mLargeAttachment.getRemainTime())) {
									mLargeAttachment.setProgress(-1);
									updataLargeAttachment(mLargeAttachment);
									
									listNotifyDataSetChanged();
									if (mContext == null) {
										return;
									}
									
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.showShort("附件已过期");
																		
										}
									});
								}else if(TextUtils.isEmpty(mLargeAttachment.getAttUrl())){
									mLargeAttachment.setProgress(-1);
									updataLargeAttachment(mLargeAttachment);
									
									listNotifyDataSetChanged();
									if (mContext == null) {
										return;
									}

									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.showShort("附件不存在或已过期");
																		
										}
									});
								} else {
									// Queuing swaps the action's tag to the new listener and its
									// click handler to cancel, so the next tap cancels this task.
									DownloadListener listener = new DownloadListener(holder);
									LargeAttachmentDownloadThread.addDownloadTasks(flag, null, mLargeAttachment, listener);
									holder.action_download.setTag(listener);
									holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(flag, mLargeAttachment));
								}
							}

							@Override
							public void error(String groupId, String errorCode, String errorMessage) {
								// A failed info request resets progress to -1, so the row shows
								// download again.
								mLargeAttachment.setProgress(-1);
								listNotifyDataSetChanged();
						}
							
							@Override
							public void started(String groupId) {
								// Progress 0 makes getView show the progress bar and cancel while
								// the info request runs.
								mLargeAttachment.setProgress(0);
								listNotifyDataSetChanged();
							}
						});
					} else {
						if (CompareTime(mLargeAttachment.getRemainTime())) {
							ToastUtils.showShort("附件已过期");
							mAttachmentListAdapter.notifyDataSetChanged();
							return;
						}
						DownloadListener listener = new DownloadListener(holder);
						LargeAttachmentDownloadThread.addDownloadTasks(flag, null, mLargeAttachment, listener);
						holder.action_download.setTag(listener);						
						holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(flag, mLargeAttachment));						
					}
				}
			} catch (Exception e) {
			}
		}

		private void showNetDialog(@NonNull final View v, @NonNull final AttachmentInfo mAttachmentInfo) {
			// Only on mobile data without Wi-Fi is the user asked; the left button opens Wi-Fi
			// settings and the right one continues the download.
			if (!AndroidUtil.isWifiConnected(mContext) && AndroidUtil.isMobileConnected(mContext)) {
				final DialogCommon dialog = new DialogCommon(mContext);
				dialog.setTitle(R.string.pe_sdk_hint);
				dialog.setMessage("该附件容量较大，是否连接Wifi后再下载？");
				dialog.setCancelable(true);
				dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_dialog_wifi));
				dialog.setRightButtonText(mContext.getString(R.string.pe_sdk_dialog_contiue_download));
				dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
					
					@Override
					public void ClickRight() {
						dialog.cancel();
						downNormalAttachmet(mAttachmentInfo, v);
					}
					
					@Override
					public void ClickMid() {
					}
					
					@Override
					public void ClickLeft() {
						Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
						mContext.startActivity(wifi);
						dialog.cancel();
						
					}
				});
				dialog.show();						
			} else {
				downNormalAttachmet(mAttachmentInfo, v);
			}
		}

		/**
		 * Refuses attachments of deleted mails, then loads the mail and starts the download.
		 */
		private void downNormalAttachmet(@NonNull AttachmentInfo mAttachmentInfo, @NonNull View v) {
			try {
				mAttachmentInfo.getAccount(mContext).getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
				final String folderName = mAttachmentInfo.getAccount(mContext).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
				final String uid = mAttachmentInfo.getAccount(mContext).getLocalStore().getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));

				final String attachmentName = mAttachmentInfo.name;
				final int partId = mAttachmentInfo.id;
						
				if ("已删除".equals(folderName)) {
					ToastUtils.show("已删除的邮件附件不能操作");
					return;
				}
				loadMessage(v, mAttachmentInfo.getAccount(mContext), attachmentName, mAttachmentInfo.size, folderName, uid, partId);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}

		private void showLarNetDialog(View view,@NonNull final ViewHolder holder,@NonNull final LargeAttachment mLargeAttachment) {
			// Same choice as showNetDialog, leading to downLargment.
			if (!AndroidUtil.isWifiConnected(mContext) && AndroidUtil.isMobileConnected(mContext)){
				final DialogCommon dialog = new DialogCommon(mContext);
				dialog.setTitle(R.string.pe_sdk_hint);
				dialog.setMessage("该附件容量较大，是否连接Wifi后再下载？");
				dialog.setCancelable(true);
				dialog.setRightButtonText(mContext.getString(R.string.pe_sdk_dialog_contiue_download));
				dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_dialog_wifi));
				dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
					
					@Override
					public void ClickRight() {
						dialog.cancel();
						downLargment(mLargeAttachment,holder);
					}
					
					@Override
					public void ClickMid() {
					}
					
					@Override
					public void ClickLeft() {
						Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
						mContext.startActivity(wifi);
						dialog.cancel();
					}
				});
				dialog.show();						
			}else{
				downLargment(mLargeAttachment, holder);
			}
		}
		
		private void downLargment(@NonNull final LargeAttachment mLargeAttachment,@NonNull final ViewHolder holder) {
			// Same refresh, expiry and queue steps as the inline large-attachment branch in
			// onClick.
			if (!TextUtils.isEmpty(mLargeAttachment.getGroupId())|| TextUtils.isEmpty(mLargeAttachment.getAttUrl())) {										
				final List<LargeAttachment> att = new ArrayList<LargeAttachment>();
				att.add(mLargeAttachment);
				new LargeAttachmentDownloadInfo(mLargeAttachment.getGroupId(), att, new LargeAttachmentDownloadInfo.AttachmentInfoListener() {
					@Override
					public void success(String attIds, List<LargeAttachment> largeAttachments) {
						updataLargeAttachment(mLargeAttachment);
						if (CompareTime(mLargeAttachment.getRemainTime())) {
							mLargeAttachment.setProgress(-1);
							updataLargeAttachment(mLargeAttachment);
							
							listNotifyDataSetChanged();
							
							if (mContext == null) {
								return;
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShort("附件已过期");
																
								}
							});
						} else if (TextUtils.isEmpty(mLargeAttachment.getAttUrl())) {
							mLargeAttachment.setProgress(-1);
							updataLargeAttachment(mLargeAttachment);
							listNotifyDataSetChanged();

							if (mContext == null) {
								return;
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShort("附件不存在或已过期");

								}
							});
						} else {
							DownloadListener listener = new DownloadListener(holder);
							LargeAttachmentDownloadThread.addDownloadTasks(flag, null, mLargeAttachment, listener);
							holder.action_download.setTag(listener);
							holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(flag, mLargeAttachment));
						}
					}

					@Override
					public void error(String groupId, String errorCode, String errorMessage) {
						mLargeAttachment.setProgress(-1);
						listNotifyDataSetChanged();
					}

					@Override
					public void started(String groupId) {
						mLargeAttachment.setProgress(0);
						listNotifyDataSetChanged();
					}
				});
			} else {
				if (CompareTime(mLargeAttachment.getRemainTime())) {
					ToastUtils.showShort("附件已过期");
					mAttachmentListAdapter.notifyDataSetChanged();
					return;
				}
				DownloadListener listener = new DownloadListener(holder);
				LargeAttachmentDownloadThread.addDownloadTasks(flag, null, mLargeAttachment, listener);
				holder.action_download.setTag(listener);													
				holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(flag, mLargeAttachment));
			}
		}			


		private void loadMessage(@NonNull final View downloadBtn, final Account account, 
				final String attachmentName, final long attachmentSize, final String folderName, final String uid, final int partId) {
			// Loads the mail, finds the part by id, resolves the MIME type for viewing and starts
			// the download; failures are logged, and a failed mail load is recorded through
			// uploadLog.
			MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(account, folderName, uid, new MessagingListener() {
				@Override
				public void loadMessageForViewFinished(Account account,  String folder,  String uid,  @NonNull Message message) {
					MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
					try {
						ArrayList<Part> attachments = new ArrayList<Part>(1);
						renderAttachments(attachments, message, partId);
						final LocalAttachmentBodyPart attachment = (LocalAttachmentBodyPart) attachments.get(0);
						final String attachementContentType = MimeUtility.getMimeTypeForViewing(attachment.getMimeType(), attachmentName);	
						// The part's body is cleared before the task gets it;
						// AttachmentDownloadListener.loadAttachmentFinished ignores callbacks
						// whose part still has no body.
						attachment.setBody(null);
						loadAttachment(downloadBtn, account, message, attachment, attachmentName, attachementContentType, attachmentSize);
					} catch (Exception e) {
						e.printStackTrace();					
					}
				}

				@Override
				public void loadMessageForViewFailed(Account account, String folder,
													 String uid, Throwable t) {
					MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
					uploadLog(uid, "", "", t.getMessage());
				}
			});
		}


		private void loadAttachment(@NonNull final View view, final Account mAccount, final Message message, final LocalAttachmentBodyPart part, 
				final String attachmentName, final String attachementContentType, final long size) {

			// view is the download action, whose tag getView set to the row's holder; that tag is
			// then replaced by the new listener, which is how the listener recognises its row.
			ViewHolder holder = (ViewHolder) view.getTag();	
			AttachmentDownloadListener listener = new AttachmentDownloadListener(holder);		
			holder.action_download.setTag(listener);				
			holder.action_download.setOnClickListener(new AttachmentActivity.CancleDownloadButtonClicker(mAttachmentInfo));		
							
			// The task starts in the waiting state; if AttachmentService refuses it, the service
			// error toast appears.
			AttachmentDownloadTask task = new AttachmentDownloadTask(mAccount, message, part, attachmentName, attachementContentType, size, listener, null, AttachmentTaskStatus.Waitting);			
			if(!AttachmentService.getInstance().downLoadAttachment(task)){
				ToastUtils.showShort(R.string.pe_sdk_service_error2);
			}
		}

		private void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int attachmentId) {
			if (part.getBody() instanceof Multipart) {
				Multipart mp = (Multipart) part.getBody();
				for (int i = 0; i < mp.getCount(); i++) {
					renderAttachments(attachments, mp.getBodyPart(i), attachmentId);
				}
			} else if (part instanceof LocalAttachmentBodyPart) {	
				if (((LocalAttachmentBodyPart) part).getAttachmentId() == attachmentId) {
					attachments.add(part);
				}		
			}
		}
	}

	/***
	 * 上传按钮监听
	 */
	class UploadButtonClicker implements OnClickListener {
		/**
		 * One of the two items is set by the constructor used; the holder is used after any upload
		 * attempt.
		 */
		private AttachmentInfo mAttachmentInfo;
		private LargeAttachment mLargeAttachment;
		private ViewHolder mViewHolder;

		public UploadButtonClicker(AttachmentInfo attachmentInfo, ViewHolder viewHolder) {
			mAttachmentInfo = attachmentInfo;
			mViewHolder = viewHolder;
		}

		public UploadButtonClicker(LargeAttachment largeAttachment, ViewHolder viewHolder) {
			mLargeAttachment = largeAttachment;
			mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			try {
				if (!AndroidUtil.isWifiConnected(mContext) && !AndroidUtil.isMobileConnected(mContext)) {
					ToastUtils.showShort(R.string.pe_sdk_service_error2);
					return;
				}

				if(!AndroidUtil.isNetworkConnected(mContext)){
					ToastUtils.showShort(R.string.pe_sdk_service_error2);
					return;
				}

				if (mAttachmentInfo != null) {					
					// With no linked mail the content URI serves as a file path and the file is
					// uploaded through CloudManager once it exists.
					if(mAttachmentInfo.messageId==0) {
						final String largePath = mAttachmentInfo.contentUri;
						if (TextUtils.isEmpty(largePath) || !new File(largePath).exists()) {
							ToastUtils.showShort("请先下载附件");
							return;
						}
						
						CloudManager.getInstance().uploadFile(mAttachmentInfo.contentUri, 
								null, 
								null);
						
					} else {						
						final String folderName = mAttachmentInfo.getAccount(mContext).getLocalStore().getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
						if ("已删除".equals(folderName)) {
							ToastUtils.show("已删除的邮件附件不能操作");
							return;
						}

						mAttachmentInfo.getAccount(mContext).getLocalStore().changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
						
						Account account = mAttachmentInfo.getAccount(AppInfo.getApp());
						AttachmentUploadTask attachmentUploadTask = null;

						// Accounts whose is139Account is true build the task from account,
						// password, the INBOX folder, the message uid, name and size; other
						// accounts build it from name, size and the local file path.
						if (account != null && account.is139Account()) {
							LogicLog.i("FHeCaiyun","点击附件管理列表的转存彩云走附件云端转存");
							attachmentUploadTask = new AttachmentUploadTask(account, 
										AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account), 
										"INBOX", 
										account.getLocalStore().getMessageUidById(mAttachmentInfo.messageId), 
										mAttachmentInfo.name, 
										String.valueOf(mAttachmentInfo.size), 
										account.isSMLogin()) ;
							
							AttachmentService.getInstance().uploadAttachment(attachmentUploadTask);
						}else{
							LogicLog.i("FHeCaiyun","非139附件上传..");
							attachmentUploadTask = new AttachmentUploadTask(mAttachmentInfo.name, String.valueOf(mAttachmentInfo.size),
									getFilePath(mAttachmentInfo.accountUuid, String.valueOf(mAttachmentInfo.id)));
							AttachmentService.getInstance().uploadAttachment(attachmentUploadTask);
						}
					}
				} else if (mLargeAttachment != null) {
					// Large attachments are uploaded from their local file, which must exist.
					final String largePath = mLargeAttachment.getLocalPath();
					if (TextUtils.isEmpty(largePath) || !new File(largePath).exists()) {
						ToastUtils.showShort("请先下载附件");
						return;
					}
					
					// 上传大附件
					CloudManager.getInstance().uploadFile(largePath, 
							null, 
							null);
					
				}
			} catch (Exception ex) {
				// Any failure, including getFilePath finding no file, shows the service error
				// toast and is logged.
				ToastUtils.showShort(R.string.pe_sdk_service_error2);
				LogicLog.i("FHeCaiyun", "上传失败", ex);
			}

			// Whatever the outcome, the row collapses and its delete action is hidden, as getView
			// also does while an upload runs.
			collapseLastOpen();
			mViewHolder.action_delete.setVisibility(View.GONE);
			mViewHolder.action_delete.setOnClickListener(null);
		}
	}


	public class ComparatorAttachmentInfo implements Comparator<AttachmentInfo> {
		@Override
		public int compare(@NonNull AttachmentInfo object1, @NonNull AttachmentInfo object2) {
			// Orders newest first: a positive result when object2 is later puts object2 ahead, so
			// dates 5 and 9 sort as 9, 5.
			if (object2.date > object1.date) {
				return 1;
			} else if (object2.date < object1.date) {
				return -1;
			} else {
				return 0;
			}
		}
	}
	
	class AttachmentDownloadListener extends MessagingListener {
	
		/**
		 * Bound to one row holder; each callback first checks that the holder's download action
		 * still has this listener as its tag, so a recycled row now showing another item ignores
		 * it.
		 */
		private ViewHolder viewHolder;
		
		public AttachmentDownloadListener(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}
		@Override
		public void loadAttachmentStarted(Account account, Message message, Part part, Object tag, boolean requiresDownload) {
			if (viewHolder.action_download.getTag() != null && viewHolder.action_download.getTag() == this) {
				listNotifyDataSetChanged();
			}
		}

		@Override
		public void loadAttachmentProgress(Account account, Message message, Part part, final long progress, final long size, final int progressPercentage) {
			if (viewHolder.action_download.getTag() != null && viewHolder.action_download.getTag() == this) {
				if (mContext == null) {
					return;
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("AttachemntList", "loadAttachmentProgress call");
						// The bar only moves forward: a percentage at or below the current one is
						// ignored, e.g. 40 after 45 changes nothing.
						if (progressPercentage > viewHolder.progressBar.getProgress()) {
							if (viewHolder.progressBar.getVisibility() == View.VISIBLE) {
								viewHolder.size.setText(AttachmentUtils.formatSize(progress) + "/" + AttachmentUtils.formatSize(size));
								viewHolder.progressBar.setMax(100);
								viewHolder.progressBar.setProgress(progressPercentage);
							} else {
								viewHolder.size.setText(AttachmentUtils.formatSize(size));
							}
						}
					}
				});
			}
		}

		@Override
		public void loadAttachmentFinished(Account account, Message message, @NonNull Part part, Object tag) {
			// A part that still has no body is ignored.
			if (part.getBody() == null) {
				return;
			}
			if (viewHolder.action_download.getTag() != null && viewHolder.action_download.getTag() == this) {
				if (mContext == null) {
					return;
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reloading lets the row switch to its downloaded state.
						loadData(false);
					}
				});
			}
		}

		@Override
		public void loadAttachmentFailed(@NonNull final Account account, Message message, @NonNull final Part part, Object tag, String reason) {
			if (viewHolder.action_download.getTag() != null && viewHolder.action_download.getTag() == this) {
				listNotifyDataSetChanged();
				if (mContext == null) {
					return;
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The failed task is looked up among completed tasks, and one in Cancle
						// status gets the network error toast.
						AttachmentDownloadTask task = AttachmentService.getInstance().getCompletedAttachmentTask(account.getUuid(), ((LocalAttachmentBodyPart) part).getAttachmentId());
						if (task != null && task.getStatus() == AttachmentTaskStatus.Cancle) {
							ToastUtils.showShort(R.string.pe_sdk_status_network_error);
						}
					}
				});
			}
		
		}

	}
	
	private boolean CompareTime(String remainTime)
	{
		// True when remainTime parses as yyyy-MM-dd HH:mm:ss and that moment is now or past; e.g.
		// a time one minute ago gives true. Empty or unparsable text counts as not expired.
		if (TextUtils.isEmpty(remainTime)) { 
			return false;
		}		
		 		
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		
		Date fdate = null;     
		try {     
			fdate = sdf.parse(remainTime);
		} catch (ParseException e) {     
			e.printStackTrace();     
		}  

		if(fdate != null && System.currentTimeMillis() - fdate.getTime() >= 0){   
			return true;   
		} else {   
			return false;   
		}  				
	}
	
	private String getFilePath(String accountUuid, String id) throws FileNotFoundException {
		// Builds the file name as id, underscore, name from the stored record, e.g. 42_a.pdf, and
		// checks the default attachment directory, then the one returned for the true flag.
		// Storage, store and null-pointer failures and a missing file all surface as
		// FileNotFoundException.
		Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid);
		AttachmentInfo attachment;
		try {
			attachment = account.getLocalStore().getAttachmentInfo(id, null, null);
			File appDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid);
			File file = new File(appDir, attachment.id + "_" + attachment.name);
			
			if (!file.exists()) {
				appDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true);
				file = new File(appDir, attachment.id + "_" + attachment.name);

				if (!file.exists()) {
					throw new FileNotFoundException(file.getAbsolutePath());
				}
			}
			return  file.getPath();
		} catch (UnavailableStorageException e) {
			throw new FileNotFoundException();
		} catch (MessagingException e) {
			throw new FileNotFoundException();
		} catch (NullPointerException e) {
			throw new FileNotFoundException();
		}
	}

	/**
	 * 附件预览
	 */
	private boolean previewAtt(@NonNull Object att) {
		// Returns false only when the name is empty or att is neither type; the file's existence
		// is not checked here.
		String name = null;
		File file = null;
		if (att instanceof AttachmentInfo) {
			AttachmentInfo attTmp = (AttachmentInfo) att;
			file = getAttPath(attTmp);
			name = attTmp.name;
		} else if (att instanceof LargeAttachment) {
			LargeAttachment attTmp = (LargeAttachment) att;
			file = getLargeAttPath(attTmp);
			name = attTmp.getAttName();
		}
		return showFile(file, name);
	}

	@NonNull
	private File getAttPath(@NonNull AttachmentInfo attachment) {
		// Uses the same id-underscore-name file name as getFilePath, but only the default
		// attachment directory.
		File appDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(attachment.accountUuid);
		return new File(appDir, attachment.id + "_" + attachment.name);
	}

	private boolean showFile(File file, String fileName) {
		if (file == null || TextUtils.isEmpty(fileName)) {
			return false;
		}
		AttachmentUtils.showFile(mContext, file, fileName);
		return true;
	}

	@NonNull
	private File getLargeAttPath(@NonNull LargeAttachment largeAtt) {
		// Large files are named by the attachment name alone, without an id prefix.
		String UUID = largeAtt.getUuid();
		File appDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(UUID);
		return new File(appDir, largeAtt.getAttName());
	}

	/**
	 * 标题栏返回、搜索/取消选择及搜索框按钮点击
	 */
	@Override
	public void onClick(@NonNull View v) {
		// Back and the right action-bar icon first leave selection mode when it is active on the
		// downloaded tab; otherwise back finishes and the right icon toggles search by
		// searchLayout's tag.
		int viewId = v.getId();
		if (viewId == R.id.actionbar_left_view) {
			// The same exit-selection steps appear in the right-icon branch and in onKeyDown, so a
			// change here needs matching changes there.
			if (isDownloadTag && isOnLongClick) {
				// 退出长按选择状态
				mHeadTab.isEnabledHead(true);
				mSearchLiskStr = "";
				loadData(false);
				isOnLongClick = false;
				isOnClick = false;
				mBottomBarView.setVisibility(View.GONE);
				mHeadTab.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				mAttachmentListAdapter.isShow(false);
				mAttachmentListAdapter.notifyDataSetChanged();
				collapseLastOpen();
				deleteAttachList.clear();
				deleteLarAttachList.clear();
				for (int i = 0; i < mAttachments.size(); i++) {
					mAttachments.get(i).isCheck = false;
				}
				for (int i = 0; i < mLargeAttachments.size(); i++) {
					mLargeAttachments.get(i).setCheck(false);
				}
				mSubTitle.setText(getString(R.string.pe_sdk_menu_my_documents));
				secondLayout.setVisibility(View.VISIBLE);
				SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_search");
			} else {
				finish();
			}
		} else if (viewId == R.id.actionbar_right_view) {
			// Leaving selection mode here mirrors the back-button branch.
			if (isDownloadTag && isOnLongClick) {
				// 退出长按选择状态
				mSearchLiskStr = "";
				loadData(false);
				isOnLongClick = false;
				isOnClick = false;
				mBottomBarView.setVisibility(View.GONE);
				mHeadTab.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				mAttachmentListAdapter.isShow(false);
				mAttachmentListAdapter.notifyDataSetChanged();
				collapseLastOpen();
				deleteAttachList.clear();
				deleteLarAttachList.clear();
				for (int i = 0; i < mAttachments.size(); i++) {
					mAttachments.get(i).isCheck = false;
				}
				for (int i = 0; i < mLargeAttachments.size(); i++) {
					mLargeAttachments.get(i).setCheck(false);
				}
				mSubTitle.setText(getString(R.string.pe_sdk_menu_my_documents));
				secondLayout.setVisibility(View.VISIBLE);
				mHeadTab.isEnabledHead(true);
				SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_search");
			} else if (searchLayout.getTag() == null) {
				// 打开搜索框
				mHeadTab.isEnabledHead(false);
				// Opening search stores Boolean false as the tag, so the setText below fires
				// afterTextChanged with an open search and keeps the overlay over the list.
				AndroidUtil.showKeyBoard(mContext);
				mActionBar.setVisibility(View.GONE);
				mSearchEditText.requestFocus();
				mListViewFrontGround.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.VISIBLE);
				searchLayout.setTag(false);
				isSHowKeyBoard = true;
				mSearchEditText.setText("");
			} else {
				// 关闭搜索框
				mActionBar.setVisibility(View.VISIBLE);
				// Closing search clears the tag and reloads, still filtering by whatever keyword
				// was last typed.
				mHeadTab.isEnabledHead(true);
				AndroidUtil.hideKeyBoard(mContext, mSearchEditText);
				mListViewFrontGround.setVisibility(View.GONE);
				searchLayout.setVisibility(View.GONE);
				searchLayout.setTag(null);
				loadData(false);
			}
		} else if (viewId == R.id.cancel_btn) {
			// Cancel forgets the keyword, reloads with the dialog and closes search; the final
			// setText fires afterTextChanged, which reloads once more.
			mSearchLiskStr = "";
			loadData(true);
			AndroidUtil.hideKeyBoard(mContext, mSearchEditText);
			searchLayout.setVisibility(View.GONE);
			mActionBar.setVisibility(View.VISIBLE);
			mListViewFrontGround.setVisibility(View.GONE);
			searchLayout.setTag(null);
			isSHowKeyBoard = false;
			mSearchEditText.setText("");
			mHeadTab.isEnabledHead(true);
		} else if (viewId == R.id.delete) {
			// Clearing the text fires afterTextChanged, which empties the keyword and reloads.
			mSearchEditText.setText("");
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistered before the lists are cleared, so no event reloads into a closing screen.
		EventBus.getDefault().unregister(this);
		clearData();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AndroidUtil.hideKeyBoard(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as the left action-bar icon: leave selection mode if active
		// on the downloaded tab, otherwise finish.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (isDownloadTag && isOnLongClick) {
				mHeadTab.isEnabledHead(true);
				mSearchLiskStr ="";
				loadData(false);
				isOnLongClick = false;
				isOnClick = false;
				mBottomBarView.setVisibility(View.GONE);
				mHeadTab.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				mAttachmentListAdapter.isShow(false);
				mAttachmentListAdapter.notifyDataSetChanged();
				collapseLastOpen();
				deleteAttachList.clear();
				deleteLarAttachList.clear();
				for (int i = 0; i < mAttachments.size(); i++) {
					mAttachments.get(i).isCheck = false;
				}
				for (int i = 0; i < mLargeAttachments.size(); i++) {
					mLargeAttachments.get(i).setCheck(false);
				}
				mSubTitle.setText(getString(R.string.pe_sdk_menu_my_documents));
				secondLayout.setVisibility(View.VISIBLE);
				SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_search");
			} else {
				finish();
			}
		}
		
		return false;
	}
	
	/**
	 * 清空列表数据
	 */
	private void clearData(){
		if (mAttachments != null) {
			mAttachments.clear();
		}
		if (mLargeAttachments != null) {
			mLargeAttachments.clear();
		}
	}

	//附件变化事件
	public void onEventMainThread(AttachmentChangeEvent event) {
		// Reloads 500 ms later with the category of the shown tab.
		AppInfo.mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {					
				mCurrentCategory = isLeft ? CATEGORY_ALL : CATEGORY_DOWNLOADED;
				loadData(false);
			}
		}, 500);
	}
	
	/**
	 * 换肤
	 */
	public void onEventMainThread(ChangeSkinEvent event) {
		// Reapplies skin colours and icons to the action bar and tabs, then redraws rows so they
		// pick up skin-based backgrounds.
		SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
		DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
		DrawableUtil.setViewSimpleSelector(mContext, mActionBarRight);
		SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
		SkinManager.getInstance().setImageViewResource(mActionBarExpansion, "pe_sdk_ic_actionbar_dropdown");
		SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_search");
		
		mHeadTab.changeSkin();
		SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
		SkinManager.getInstance().setTitleTextColor(mSecendTitle, true);
		listNotifyDataSetChanged();
	}

	public void onEventMainThread(AccountChangeEvent event) {
		this.refreshHeader();
		this.loadData(false);
	}

	public void onEventMainThread(DeleteEvent event) {
		// A mail deletion reloads the shown tab's category.
		if (isLeft) {
			mCurrentCategory = CATEGORY_ALL;
			loadData(false);
			LogUtil.i("jank", "邮件删除 刷新列表");
		}else{
			mCurrentCategory = CATEGORY_DOWNLOADED;
			loadData(false);
			LogUtil.i("jank", "邮件删除 刷新已下载列表");
		}
	}
	
	public void refreshTextSize(){
		// Redraws rows so getView reapplies the current font sizes.
		if (mAttachmentListAdapter != null) {
			mAttachmentListAdapter.notifyDataSetChanged();
		}
		if (mSlideExpandableListAdapter != null) {
			mSlideExpandableListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/***
	 * 改变item点击效果	
	 */
	private void isCheckItem(int position, @NonNull View view) {
	
		// Toggles the item at position in its selection list and isCheck flag, and paints the row
		// with setCheck; membership in the list, not the flag, decides the direction.
		Object object = mAttachmentListAdapter.getItem(position);
		if (object instanceof AttachmentInfo) {
			AttachmentInfo attach = (AttachmentInfo) object;	
			if (deleteAttachList.contains(attach)) {
				deleteAttachList.remove(attach);
				attach.isCheck = false;
				setCheck(view, false);
			} else {
				deleteAttachList.add(attach);
				attach.isCheck = true;
				setCheck(view, true);
			}
		} else if (object instanceof LargeAttachment) {
			LargeAttachment largeAttach = (LargeAttachment) object;
			if (deleteLarAttachList.contains(largeAttach)) {
				deleteLarAttachList.remove(largeAttach);
				largeAttach.setCheck(false);
				setCheck(view, false);
			} else {
				deleteLarAttachList.add(largeAttach);
				largeAttach.setCheck(true);
				setCheck(view, true);
			}
		}
	}

	private void setCheck(@NonNull View view, boolean checked) {
		// Sets the row's check box and background together; getView's setItemColorState sets only
		// the background.
		if (checked==false) {
			((ViewHolder) view.getTag()).check.setChecked(false);
			view.setBackgroundColor(getResources().getColor(R.color.pe_sdk_transparent));
		} else {
			((ViewHolder) view.getTag()).check.setChecked(true);
			view.setBackgroundColor(getResources().getColor(R.color.pe_sdk_item_gray));
		}
	}

	/***
	 * 设置条目选中状态显示
	 */
	private void setItemColorState(boolean check, @NonNull View view) {
		if (check) {
			view.setBackgroundColor(getResources().getColor(R.color.pe_sdk_item_gray));
		} else {
			view.setBackgroundColor(getResources().getColor(R.color.pe_sdk_transparent));
		}
	}
	
	class DownloadListener implements LargeAttachmentDownloadThread.LargeAttachmentsDownloadListener {
		/**
		 * The holder is passed on when a failed download is retried from its notification.
		 */
		private ViewHolder holder;

		public DownloadListener(ViewHolder holder) {
			this.holder = holder;
		}
		@Override
		public void success(Object flag, final LargeAttachment largeAttachment) {
				// flag is the row position from getView. The item there is re-read and updated
				// only when its att id matches, since the list may have changed while the download
				// ran; if a regular item now sits there, the cast fails, is logged and nothing is
				// copied.
				if (mAttachmentListAdapter.getCount() >= (Integer) flag) {
					LargeAttachment oldLar = null;
					try {
						oldLar = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) flag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (largeAttachment != null && oldLar != null && oldLar.getAttId().equalsIgnoreCase(largeAttachment.getAttId())) {
						oldLar.setLocalPath(largeAttachment.getLocalPath());
						oldLar.setProgress(largeAttachment.getProgress());
						oldLar.setSize(largeAttachment.getSize());
						oldLar.setTotalSize(largeAttachment.getTotalSize());
					}
				}
				listNotifyDataSetChanged();
				if (mContext == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// Reloads so the finished item shows as downloaded, then posts a success
						// notification keyed by its att id.
						loadData(false);
						if (largeAttachment == null) {
							return;
						}
						
						NotificationCenter.getInstance().notifyDownloadAttSuccess(
								largeAttachment.getAttId(),
								largeAttachment.getAttId(),
								largeAttachment.getAttName(),
								new NotificationCenter.NotificationRunnable() {
									
								});
					}
				});
				// Saves the finished state to the local store.
				updataLargeAttachment(largeAttachment);
		}

		@Override
		public void started(Object flag, final LargeAttachment largeAttachment) {
				listNotifyDataSetChanged();
				
				if (mContext == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {

						if (largeAttachment == null) {
							return;
						}
						
						// Starts the notification at 0 out of 100.
						NotificationCenter.getInstance().notifyDownloadAtt(
								largeAttachment.getAttId(),
								largeAttachment.getAttId(),
								largeAttachment.getAttName(), 
								100, 
								0);
					}
				});
		}

		@Override
		public void progress(Object flag, final LargeAttachment largeAttachment, long totalLen, long tmpFileLen, final int progress) {
				// Copies progress into the listed item under the same id-match rule as success.
				if (mAttachmentListAdapter.getCount() >= (Integer) flag) {
					LargeAttachment oldLar = null;
					try {
						oldLar = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) flag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (largeAttachment != null && oldLar != null && oldLar.getAttId().equalsIgnoreCase(largeAttachment.getAttId())) {
						oldLar.setLocalPath(largeAttachment.getLocalPath());
						oldLar.setProgress(largeAttachment.getProgress());
						oldLar.setSize(largeAttachment.getSize());
						oldLar.setTotalSize(largeAttachment.getTotalSize());
					}
				}
				largeAttachment.getTotalSize();
				largeAttachment.getTotalSize();
				Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), largeAttachment.getUuid());
				// If the attachment's account is gone, no redraw or notification update is posted.
				if(account==null) {
					return;
				}
				account.getEmail();

				if (mContext == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {	
						listNotifyDataSetChanged();
						if (largeAttachment == null) {
							return;
						}
						
						NotificationCenter.getInstance().notifyDownloadAtt(
								largeAttachment.getAttId(),
								largeAttachment.getAttId(),
								largeAttachment.getAttName(), 
								100,
								progress);
					}
				});
		}
		@Override
		public void error(final Object flag, final LargeAttachment largeAttachment, final int erroType, final String errorMessage) {
				LargeAttachment oldLar = null;
				if (mAttachmentListAdapter.getCount() >= (Integer) flag) {

					try {
						oldLar = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) flag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (largeAttachment != null && oldLar != null && oldLar.getAttId().equalsIgnoreCase(largeAttachment.getAttId())) {
						oldLar.setLocalPath(largeAttachment.getLocalPath());
						oldLar.setProgress(largeAttachment.getProgress());
						oldLar.setSize(largeAttachment.getSize());
						oldLar.setTotalSize(largeAttachment.getTotalSize());
					}
				}


				if (mContext == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// Error type 404 gets the original-deleted toast; other types show the
						// error message text.
						if (erroType == 404) {
							ToastUtils.showShort("原附件已被删除");
						} else {
							ToastUtils.showShort(""+errorMessage);
						}
						
						if (largeAttachment == null) {
							return;
						}
						
						// The failure notification carries a retry that checks the network,
						// re-queues the download under the same flag with a new listener for the
						// same holder, and posts AttachmentChangeEvent so the screen reloads.
						NotificationCenter.getInstance().notifyDownloadAttFail(
								largeAttachment.getAttId(),
								largeAttachment.getAttId(),
								largeAttachment.getAttName(),
								new NotificationCenter.NotificationRunnable() {
									
									@Override
									public void run() {
										if (!AndroidUtil.isNetworkConnected(mContext)) {
											ToastUtils.show(BaseApp.app.getResources().getString(R.string.pe_sdk_common_network_wrong_tip1));
											return;
										}						
										LargeAttachmentDownloadThread.addDownloadTasks(flag, null, largeAttachment, new DownloadListener(holder));										
										EventBus.getDefault().post(new AttachmentChangeEvent());
									}
								});						
					}
				});
				listNotifyDataSetChanged();
				// Saves the failed state to the local store.
				updataLargeAttachment(largeAttachment);
		
		}

		@Override
		public void cancel(Object flag, final LargeAttachment largeAttachment) {
				// Cancellation copies state under the same id-match rule, posts a cancel
				// notification, saves and redraws.
				if (mAttachmentListAdapter.getCount() >= (Integer) flag) {
					LargeAttachment oldLar = null;
					try {
						oldLar = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) flag);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (largeAttachment != null && oldLar != null && oldLar.getAttId().equalsIgnoreCase(largeAttachment.getAttId())) {
						oldLar.setLocalPath(largeAttachment.getLocalPath());
						oldLar.setProgress(largeAttachment.getProgress());
						oldLar.setSize(largeAttachment.getSize());
						oldLar.setTotalSize(largeAttachment.getTotalSize());
					}
				}



				if (mContext == null) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						
						if (largeAttachment == null) {
							return;
						}
						
						NotificationCenter.getInstance().notifyDownloadAttCancel(
								largeAttachment.getAttId(),
								largeAttachment.getAttId(), 
								largeAttachment.getAttName());										
					}
				});			
				updataLargeAttachment(largeAttachment);
				listNotifyDataSetChanged();
		}	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the keyboard on touches that reach the activity itself, but only when a focused
		// view has a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				AndroidUtil.hideKeyBoard(this);
			}
		}
		return super.onTouchEvent(event);
	}
	
	private void uploadLog(String uid, String folder, String attachmentId, String errorMessage) {
		// Records a failed mail load with the default account's phone number, or an empty one when
		// there is no default account.
		DownLoadAttLog downLoadAttLog = new DownLoadAttLog(this);
		String phoneNumber = "";
		PEAccount peAccount = AccountCommon.getInstance().getDefaultAccount(this);
		if (peAccount != null) {
			phoneNumber = peAccount.getPhoneNum();
			downLoadAttLog.collectData(phoneNumber, uid, folder, attachmentId, errorMessage);
		} else {
			downLoadAttLog.collectData("", uid, folder, attachmentId, errorMessage);
		}
	}
}
