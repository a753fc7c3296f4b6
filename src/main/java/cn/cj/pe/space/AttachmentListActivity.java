/*
 * Shows, in selection mode, the attachment records from the local stores plus large attachments
 * that have a local file, for one chosen account, for all accounts, or for a single message when
 * started through actionToAttachmentList. loadData reads both kinds on an AsyncTask through
 * loadAllData and loadAllLargeData, which share one ReentrantLock, then merges the results into
 * mAttachments and mLargeAttachments on the UI thread. The adapter lists the regular records first
 * and the large ones after them. Checked rows are mirrored into deleteAttachList and
 * deleteLarAttachList, which the bottom bar's select-all, delete and cloud-upload actions read.
 * Per-row listener classes start, cancel, open, forward, upload or delete an attachment, and their
 * callbacks call listNotifyDataSetChanged or loadData to repaint.
 */
package cn.cj.pe.space;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageViewActivity;
import cn.cj.pe.attachment.AttachmentDownloadTask;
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
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;
import cn.cj.pe.search.SqlQueryBuilder;
import cn.cj.pe.view.AccountPopupWindow;

import com.melteza.account.util.AccountManager;
import com.melteza.managers.dialog.LoadingDialog;
import com.melteza.notfication.NotificationCenter;
import com.melteza.view.HeadTab;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;

import ralrivia.cloud.CloudManager;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.LingxiManager;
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
 * Implements the speech-recognizer callbacks so that voice search results are appended to the
 * search box, where the TextWatcher turns them into a reload like typed text.
 */
public class AttachmentListActivity extends M9Activity implements View.OnClickListener,
        LingxiManager.OnSpeechRecognizerListener {

    public static int REQUEST_PERMISSION_RECORD_AUDIO = 100;
    /**
     * Day-precision format used by getView for every row's date; only the UI thread uses it.
     */
    @NonNull
    private SimpleDateFormat mSimpleDateFormat;
    private AttachmentListAdapter mAttachmentListAdapter;
    /**
     * Shared by loadAllData, loadAllLargeData and updataLargeAttachment. Store reads made by the
     * background load task therefore never overlap large-attachment writes made from download
     * callbacks. Both load methods are also synchronized on the activity.
     */
    @NonNull
    private ReentrantLock mRefreshDataReentrantLock;
    private ListView mAttachmentListView;
    private LinearLayout secondLayout;
    private Account mAccount;
    private TextView mSecendTitle;
    private TextView mListEmptyView;
    private BottomBarView mBottomBarView;
    private HeadTab mHeadTab;
    private LinearLayout searchLayout;
    private ImageView mListViewFrontGround;
    /**
     * Wrapper that is actually set on the ListView and owns the expand/collapse state of rows. It
     * is created in initData, after initView has registered listeners that use it, so callers
     * null-check it.
     */
    private SlideExpandableListAdapter mSlideExpandableListAdapter;
    private ActionBarTitle mActionBar;
    private HeadIcon mActionBarLeft, mActionBarRight;
    private ImageView mActionBarExpansion;
    /**
     * Created lazily and shown in initData; onPostExecute of the first load dismisses it 100 ms
     * after the data arrives.
     */
    private LoadingDialog mLoadingDialog;
    private EditText mSearchEditText;
    private ImageView mSearchDelete;
    private ImageView mSearchVoice;
    private AccountPopupWindow mAccountPopupWindow;
    private TextView mSubTitle;
    /**
     * Regular attachment rows, occupying adapter positions 0 to size-1. It is a
     * CopyOnWriteArrayList, so its iterators work on a snapshot, and onPostExecute can clear and
     * refill it while the adapter reads it.
     */
    private final List<AttachmentInfo> mAttachments = new CopyOnWriteArrayList<AttachmentInfo>();
    @NonNull
    private List<LargeAttachment> mLargeAttachments = new CopyOnWriteArrayList<LargeAttachment>();

    /**
     * Marker drawn at the right of a row's name when the attachment is present locally. initView
     * gives it explicit 10dp bounds because setCompoundDrawables uses a drawable's bounds as they
     * are.
     */
    private Drawable mDownloadDrawable;
    private FontSizes fontSizes = FontSizes.getInstance();
    /**
     * Current search text, written only by afterTextChanged. It is read by both loaders, by the
     * large-attachment name filter in onPostExecute, and by showEmptyView. Because it is static,
     * every instance of this activity shares the same value.
     */
    private static String mSearchLiskStr;
    @NonNull
    private List<AttachmentInfo> deleteAttachList = new ArrayList<AttachmentInfo>();

    @NonNull
    private List<LargeAttachment> deleteLarAttachList = new ArrayList<LargeAttachment>();

    private static final int CATEGORY_DOWNLOADED = 1;
    /**
     * Set true by the large-download started and progress callbacks and false on success, error,
     * cancel or expiry. It is public so that outside code can read it.
     */
    public boolean isDownloading;

    private boolean isLeft = true;
    /**
     * Half-turn rotations played on the dropdown arrow; arrowAnimation chooses between them
     * according to the up flag.
     */
    private RotateAnimation animation_up, animation_down;
    /**
     * The values below come from the launch intent. A non-empty message_id adds the upload item in
     * initView and selectAll; isFromMessage adds it in refreshTitle and makes both loaders
     * restrict results to that message.
     */
    private String message_id = "";
    private String uid = "";
    private String uuid = "";
    private String folderName = "";
    private boolean isFromMessage = false;

    /**
     * Both fields are created here, before onCreate, so that getView and the loaders can use them
     * without null checks.
     */
    public AttachmentListActivity() {
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mRefreshDataReentrantLock = new ReentrantLock();
    }

    /**
     * Starts this screen for one message. The extra keys must match the ones onCreate reads, and
     * isFromMessage is always true on this path. folderName is later turned into a folder_id by
     * SqlQueryBuilder.getFolderId inside loadAllData's SQL condition.
     */
    public static void actionToAttachmentList(Context context, String messageId, String messageUid, String accountUuid, String folderName) {
        Intent intent = new Intent(context, AttachmentListActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("uid", messageUid);
        intent.putExtra("isFromMessage", true);
        intent.putExtra("uuid", accountUuid);
        intent.putExtra("folderName", folderName);
        context.startActivity(intent);

    }

    /**
     * The extras are read before initView because initView uses message_id to decide whether the
     * bottom bar gets an upload item. initData runs last because it needs the views that initView
     * looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pe_sdk_attachment_list_fragment);

        Intent intent = getIntent();
        message_id = intent.getStringExtra("messageId");
        uid = intent.getStringExtra("uid");
        uuid = intent.getStringExtra("uuid");
        folderName = intent.getStringExtra("folderName");

        isFromMessage = intent.getBooleanExtra("isFromMessage", false);
        initView();
        initData();

    }

    /**
     * Puts the screen straight into selection mode: every row gets a checkbox, the right
     * action-bar icon becomes a cancel button that finishes the activity, and the tab and search
     * bars are hidden. It then shows the loading dialog and starts the first load.
     */
    private void initData() {
        mAttachmentListView.setOnItemClickListener(new AttachmentItemClickListener());

        refreshHeader();
        // Registered here and unregistered in onDestroy. The onEventMainThread handlers touch
        // views and both adapters, so registration has to come after initView and before any event
        // can arrive.
        EventBus.getDefault().register(this);

        mAttachments.clear();
        mLargeAttachments.clear();

        // Creates the inner adapter and its SlideExpandableListAdapter wrapper and attaches them
        // to the ListView. The showEmptyView, isShow and collapseLastOpen calls below depend on
        // these objects.
        newAttachmentListEndlessAdapter();

        // With both lists empty, this shows the placeholder until onPostExecute fills the lists.
        mAttachmentListAdapter.showEmptyView();

        mActionBarRight.setVisibility(View.VISIBLE);
        mBottomBarView.setVisibility(View.VISIBLE);

        mHeadTab.setVisibility(View.GONE);

        searchLayout.setVisibility(View.GONE);
        // With this set, getView shows the checkbox and hides the expand control on every row.
        mAttachmentListAdapter.isShow(true);
        mAttachmentListAdapter.notifyDataSetChanged();
        collapseLastOpen();
        secondLayout.setVisibility(View.GONE);

        SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_cancel");
        DrawableUtil.setViewSimpleSelector(this, mActionBarRight);

        // Any exception while creating or showing the dialog is caught here and dismiss is called.
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
            }
            mLoadingDialog.show();
        } catch (Exception e) {
            mLoadingDialog.dismiss();
        }

        // initView has already applied the skin, which sets the left icon to the menu image. This
        // later call replaces it with the back image, and it stays until the next ChangeSkinEvent.
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(this, mActionBarLeft);
        if (deleteAttachList != null)
            deleteAttachList.clear();
        if (deleteLarAttachList != null)
            deleteLarAttachList.clear();
        mAttachmentListAdapter.notifyDataSetChanged();

        // Builds the subtitle and bottom bar for the empty selection just set above.
        refreshTitle();

        // Starts the asynchronous load; the results replace the empty lists in onPostExecute.
        loadData();


    }

    /**
     * Looks up the views, builds the bottom bar and wires the action bar, head tab, account popup
     * and search box. Both arrow animations rotate about the view's centre for 200 ms and keep
     * their end angle (setFillAfter), so the arrow stays turned between dismissals.
     */
    private void initView() {
        animation_up = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_up.setDuration(200);
        animation_up.setFillAfter(true);
        animation_down = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_down.setDuration(200);
        animation_down.setFillAfter(true);

        mHeadTab = (HeadTab) findViewById(R.id.headTab);
        mHeadTab.setTabName(this.getString(R.string.pe_sdk_hyf_attachment_list_tab_1), this.getString(R.string.pe_sdk_hyf_attachment_list_tab_2));
        mDownloadDrawable = getResources().getDrawable(R.drawable.pe_sdk_file_tag_attachment_download);
        // 10dp square bounds are required because getView attaches this drawable with
        // setCompoundDrawables, which does not measure it.
        mDownloadDrawable.setBounds(0, 0, AndroidUtil.dp2px(AppInfo.getApp(), 10), AndroidUtil.dp2px(AppInfo.getApp(), 10));

        mActionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        mActionBarLeft = (HeadIcon) mActionBar.findViewById(R.id.actionbar_left_view);
        mActionBarRight = (HeadIcon) mActionBar.findViewById(R.id.actionbar_right_view);
        // Hidden only until initData makes it visible again as the cancel button.
        mActionBarRight.setVisibility(View.GONE);

        SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_cloud_edit");
        DrawableUtil.setViewSimpleSelector(this, mActionBarRight);

        mActionBarExpansion = (ImageView) mActionBar.findViewById(R.id.actionbar_expansion_view);
        mBottomBarView = (BottomBarView) findViewById(R.id.bottomBar_attachmentlist);
        // Rebuilding the bar always follows this order: remove the views, remove the items, set
        // the listener, then add the items. The same sequence appears in selectAll and
        // refreshTitle. Items tagged "select", "upload" or "delete" are dispatched by
        // bottomBarListener; the items with an empty tag and no icon match none of its branches.
        mBottomBarView.removeAllViews();
        mBottomBarView.removeAllChildItem();
        mBottomBarView.setOnItemClickListener(bottomBarListener);

        mBottomBarView.addItem(BottomBarView.createItem("select", R.drawable.pe_sdk_ic_bottombar_selected_all, BottomBarView.ItemType.ALWAYS, "全选"));
        mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
        // The cloud-upload item exists only when a message id was passed in, that is, when the
        // screen was opened for one message.
        if (!TextUtils.isEmpty(message_id)) {
            mBottomBarView.addItem(BottomBarView.createItem("upload", R.drawable.pe_sdk_selector_compose_add_cloud, BottomBarView.ItemType.ALWAYS, "转存彩云"));
        }
        mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
        mBottomBarView.addItem(BottomBarView.createItem("delete", R.drawable.pe_sdk_selector_bottombar_deleted, BottomBarView.ItemType.ALWAYS, "删除"));

        secondLayout = (LinearLayout) findViewById(R.id.actionbar_sub_title_layout);
        mSubTitle = (TextView) mActionBar.findViewById(R.id.actionbar_sub_title);
        mSecendTitle = (TextView) mActionBar.findViewById(R.id.actionbar_title_secondary);

        mListViewFrontGround = (ImageView) findViewById(R.id.item_front_ground);
        mListEmptyView = (TextView) findViewById(R.id.empty_view);
        mSearchEditText = (EditText) findViewById(R.id.search_edit);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        // A placeholder; refreshTitle overwrites it with the selection count.
        mSubTitle.setText(getString(R.string.pe_sdk_hyf_attachment_list_tab_title));
        mListViewFrontGround.setOnClickListener(this);
        mListViewFrontGround.setVisibility(View.GONE);
        mSearchVoice = (ImageView) findViewById(R.id.search_voice);
        mSearchDelete = (ImageView) findViewById(R.id.delete);
        mSearchVoice.setOnClickListener(this);
        mSearchDelete.setOnClickListener(this);
        mSearchDelete.setVisibility(View.GONE);
        mSearchEditText.setOnClickListener(this);

        mActionBarLeft.setOnClickListener(this);
        mActionBarRight.setOnClickListener(this);

        // Tab handlers collapse the open row and toggle the right button; only showRight reloads.
        // initData hides this tab, so these run only if other code shows it again.
        mHeadTab.setOnHeadTabClickListener(new HeadTab.OnHeadTabClickListener() {

            @Override
            public void showRight() {
                collapseLastOpen();
                loadData();
                mActionBarRight.setVisibility(View.VISIBLE);
                isLeft = false;
            }

            @Override
            public void showLeft() {
                collapseLastOpen();
                mActionBarRight.setVisibility(View.GONE);
                isLeft = true;

            }
        });
        mAttachmentListView = (ListView) findViewById(R.id.listView);

        mAccountPopupWindow = new AccountPopupWindow(this, true);
        // Choosing an account narrows both loaders to it. A null account means "all accounts", and
        // loadData then decides between the all-accounts label and the single account's address.
        // Collapsing first stops an expanded row from staying open over different data.
        mAccountPopupWindow.setOnAccountClickListener(new AccountPopupWindow.OnAccountClickListener() {

            @Override
            public void onAccountClick(Account account) {
                if (account != null) {
                    mAccount = account;
                    mSecendTitle.setText(account.getFilterAccountEmail());
                } else {
                    mAccount = null;
                    mSecendTitle.setText(getString(R.string.pe_sdk_hyf_attachment_list_account_subtitle_all));
                }
                collapseLastOpen();
                loadData();
            }

            @Override
            public void onDismiss() {
                doArrowAnimation();
            }

        });

        // onTextChanged and beforeTextChanged only repaint. afterTextChanged swaps the clear and
        // voice buttons, stores the text for the loaders, and starts a full reload on every edit.
        // Clearing the box through the delete button also ends up here.
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listNotifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listNotifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchDelete.setVisibility(View.GONE);
                    mSearchVoice.setVisibility(View.VISIBLE);

                } else {
                    mSearchDelete.setVisibility(View.VISIBLE);
                    mSearchVoice.setVisibility(View.GONE);
                }
                mSearchLiskStr = s.toString();
                collapseLastOpen();
                loadData();
            }
        });
        // Hides the soft keyboard for send, search, done and next. Returning false lets the
        // EditText carry on with its normal handling of the action.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按下回车键的监听，隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    AndroidUtil.hideKeyBoard(AttachmentListActivity.this, v);
                }
                return false;
            }
        });
        // Applies the current skin directly. This is not delivered through EventBus, because
        // registration only happens later in initData.
        onEventMainThread(new ChangeSkinEvent());
    }

    /**
     * Orders attachments newest first by date. Example: left.date 200 and right.date 100 gives -1,
     * so left sorts before right; equal dates give 0 and keep their relative order.
     */
    public class ComparatorAttachmentInfo implements Comparator<AttachmentInfo> {
        @Override
        public int compare(@NonNull AttachmentInfo left, @NonNull AttachmentInfo right) {

            if (right.date > left.date) {
                return 1;
            } else if (right.date < left.date) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Dispatches bottom-bar taps by the tag string on the tapped view. Every action does nothing
     * when the adapter has no rows. Delete and upload need at least one selected item in either
     * selection list and otherwise show a toast asking for a selection.
     */
    View.OnClickListener bottomBarListener = new View.OnClickListener() {

        @Override
        public void onClick(@NonNull View v) {
            if (v.getTag() == null) {
                return;
            }
            String tag = v.getTag().toString();
            if (tag.equals("delete")) {
                if (mAttachmentListAdapter.getCount() == 0)
                    return;
                if (deleteAttachList.size() > 0 || deleteLarAttachList.size() > 0) {
                    showDeleteDialog(deleteAttachList, deleteLarAttachList);
                } else {
                    ToastUtils.showShort("请选择要删除的附件");

                }

            } else if (tag.equals("select")) {

                if (mAttachmentListAdapter.getCount() == 0)
                    return;
                selectAll();
            } else if (tag.equals("upload")) {
                if (mAttachmentListAdapter.getCount() == 0)
                    return;
                if (deleteAttachList.size() > 0 || deleteLarAttachList.size() > 0) {
                    // finish runs as soon as uploadCloud returns, including when it stopped early
                    // after showing a toast.
                    uploadCloud();
                    finish();
                } else {
                    ToastUtils.showShort("请选择要上传的附件");
                }
            }
        }
    };

    /**
     * Uploads each selected attachment to cloud storage. For regular items it bumps the stored
     * modify date first. For accounts where is139Account is true, it queues a transfer task keyed
     * by the message uid and the account password. For other accounts, it uploads the local file
     * that getFilePath finds. Large items are uploaded from their local path through CloudManager.
     */
    private void uploadCloud() {
        if (deleteAttachList != null && deleteAttachList.size() > 0) {

            for (AttachmentInfo attachmentInfo : deleteAttachList) {
                if (attachmentInfo != null) {
                    try {
                        // A failure to update the modify date is only logged, and the upload of
                        // the same item still goes ahead.
                        attachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                .changeAttachmentModifyDate(String.valueOf(attachmentInfo.id));
                    } catch (MessagingException e1) {
                        e1.printStackTrace();
                    }

                    Account account = attachmentInfo.getAccount(AppInfo.getApp());
                    if (account != null && account.is139Account()) {
                        AttachmentUploadTask uploadTask = null;
                        try {
                            uploadTask = new AttachmentUploadTask(account, AccountManager.getInstance()
                                    .getAccountPassword(AppInfo.getApp(), account), "INBOX", account.getLocalStore()
                                    .getMessageUidById(attachmentInfo.messageId), attachmentInfo.name,
                                    String.valueOf(attachmentInfo.size), account.isSMLogin());
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        AttachmentService.getInstance().uploadAttachment(uploadTask);
                    } else {
                        AttachmentUploadTask uploadTask = null;
                        try {
                            // getFilePath throws FileNotFoundException when the attachment file
                            // isn't on disk; the catch turns that into a toast asking the user to
                            // download it first, and the loop moves on to the next item.
                            uploadTask = new AttachmentUploadTask(attachmentInfo.name, String.valueOf(attachmentInfo.size),
                                    getFilePath(attachmentInfo.accountUuid, String.valueOf(attachmentInfo.id)));
                            AttachmentService.getInstance().uploadAttachment(uploadTask);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("请先下载附件");
                        }
                    }
                }
            }
        }
        if (deleteLarAttachList != null && deleteLarAttachList.size() > 0) {
            for (LargeAttachment largeAttachment : deleteLarAttachList) {
                if (largeAttachment != null) {
                    // For large items, a missing or non-existent local file shows the toast and
                    // returns, so the remaining selected large attachments are not uploaded.
                    String filePath = largeAttachment.getLocalPath();
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        // 转存彩云时，判断文件是否存在，不存在则给提示
                        if (file != null && file.exists()) {
                            CloudManager.getInstance().uploadFile(largeAttachment.getLocalPath(), null, null);

                        } else {
                            ToastUtils.showShort("请先下载附件");
                            return;
                        }
                    } else {
                        ToastUtils.showShort("请先下载附件");
                        return;
                    }
                }
            }


        }

    }

    /**
     * Toggles between selecting everything and selecting nothing by comparing counts only.
     * Example: 3 regular and 2 large rows with 5 selected clears all; with 4 selected it selects
     * all, and the contains checks keep the lists free of duplicates. The bar is rebuilt with the
     * matching label, then refreshTitle at the end rebuilds it once more, so the layout that stays
     * on screen is refreshTitle's.
     */
    private void selectAll() {
        if (mAttachments.size() + mLargeAttachments.size() == deleteAttachList.size() + deleteLarAttachList.size()) {
            // 取消全选
            for (int i = 0; i < mAttachments.size(); i++) {
                mAttachments.get(i).isCheck = false;
            }
            for (int j = 0; j < mLargeAttachments.size(); j++) {
                mLargeAttachments.get(j).setCheck(false);
            }
            // Clearing the flags alone is not enough; the selection lists must be emptied as well,
            // because bottomBarListener and refreshTitle count those lists, not the flags.
            deleteAttachList.clear();
            deleteLarAttachList.clear();
            mBottomBarView.removeAllViews();
            mBottomBarView.removeAllChildItem();
            mBottomBarView.setOnItemClickListener(bottomBarListener);

            mBottomBarView.addItem(BottomBarView.createItem("select", R.drawable.pe_sdk_ic_bottombar_selected_all, BottomBarView.ItemType.ALWAYS, "全选"));
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            if (!TextUtils.isEmpty(message_id)) {
                mBottomBarView.addItem(BottomBarView.createItem("upload", R.drawable.pe_sdk_selector_compose_add_cloud, BottomBarView.ItemType.ALWAYS, "转存彩云"));
            }
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            mBottomBarView.addItem(BottomBarView.createItem("delete", R.drawable.pe_sdk_selector_bottombar_deleted, BottomBarView.ItemType.ALWAYS, "删除"));

        } else {
            // 全选
            for (int i = 0; i < mAttachments.size(); i++) {
                mAttachments.get(i).isCheck = true;
                if (!deleteAttachList.contains(mAttachments.get(i))) {
                    deleteAttachList.add(mAttachments.get(i));
                }
            }
            for (int j = 0; j < mLargeAttachments.size(); j++) {
                mLargeAttachments.get(j).setCheck(true);
                if (!deleteLarAttachList.contains(mLargeAttachments.get(j))) {
                    deleteLarAttachList.add(mLargeAttachments.get(j));
                }
            }
            mBottomBarView.removeAllViews();
            mBottomBarView.removeAllChildItem();
            mBottomBarView.setOnItemClickListener(bottomBarListener);
            mBottomBarView.addItem(BottomBarView.createItem("select", R.drawable.pe_sdk_ic_bottombar_unselect_all, BottomBarView.ItemType.ALWAYS, "取消"));
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            if (!TextUtils.isEmpty(message_id)) {
                mBottomBarView.addItem(BottomBarView.createItem("upload", R.drawable.pe_sdk_selector_compose_add_cloud, BottomBarView.ItemType.ALWAYS, "转存彩云"));
            }
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            mBottomBarView.addItem(BottomBarView.createItem("delete", R.drawable.pe_sdk_selector_bottombar_deleted, BottomBarView.ItemType.ALWAYS, "删除"));

        }
        mAttachmentListAdapter.notifyDataSetChanged();

        refreshTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes whatever row is expanded, then queues a repaint so the control icons in getView match
     * the collapsed state.
     */
    private void collapseLastOpen() {
        if (mSlideExpandableListAdapter != null)
            mSlideExpandableListAdapter.collapseLastOpen();
        listNotifyDataSetChanged();
    }

    /**
     * Returns what the wrapper's collapseLastOpen reports, or false before the wrapper exists. The
     * repaint is delayed 350 ms on the main handler rather than run immediately.
     */
    public boolean isOpen() {
        boolean result = false;
        if (mSlideExpandableListAdapter != null)
            result = mSlideExpandableListAdapter.collapseLastOpen();
        AppInfo.mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                listNotifyDataSetChanged();
            }
        }, 350);
        return result;
    }

    /**
     * Shows the number of selected items in the subtitle and rebuilds the bottom bar. The "取消"
     * (cancel) icon appears only when at least one item is selected and all rows are selected;
     * otherwise it shows "全选" (select all). Example: 0 rows and 0 selected gives flagNum 0, so the
     * select-all form is used. The upload item here depends on isFromMessage.
     */
    public void refreshTitle() {

        int flagNum = deleteAttachList.size() + deleteLarAttachList.size();
        if (flagNum == 0) {
            mSubTitle.setText("请选择附件");
        } else {
            mSubTitle.setText("已选择" + flagNum + "个附件");
        }
        int size = mAttachments.size() + mLargeAttachments.size();
        if (flagNum != 0 && size == flagNum) {
            mBottomBarView.removeAllViews();
            mBottomBarView.removeAllChildItem();
            mBottomBarView.setOnItemClickListener(bottomBarListener);
            mBottomBarView.addItem(BottomBarView.createItem("select", R.drawable.pe_sdk_ic_bottombar_unselect_all, BottomBarView.ItemType.ALWAYS, "取消"));
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            if (isFromMessage) {
                mBottomBarView.addItem(BottomBarView.createItem("upload", R.drawable.pe_sdk_selector_compose_add_cloud, BottomBarView.ItemType.ALWAYS, "转存彩云"));
            }
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            mBottomBarView.addItem(BottomBarView.createItem("delete", R.drawable.pe_sdk_selector_bottombar_deleted, BottomBarView.ItemType.ALWAYS, "删除"));
        } else {
            mBottomBarView.removeAllViews();
            mBottomBarView.removeAllChildItem();
            mBottomBarView.setOnItemClickListener(bottomBarListener);
            mBottomBarView.addItem(BottomBarView.createItem("select", R.drawable.pe_sdk_ic_bottombar_selected_all, BottomBarView.ItemType.ALWAYS, "全选"));
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            if (isFromMessage) {
                mBottomBarView.addItem(BottomBarView.createItem("upload", R.drawable.pe_sdk_selector_compose_add_cloud, BottomBarView.ItemType.ALWAYS, "转存彩云"));
            }
            mBottomBarView.addItem(BottomBarView.createItem("", 0, BottomBarView.ItemType.ALWAYS, null));
            mBottomBarView.addItem(BottomBarView.createItem("delete", R.drawable.pe_sdk_selector_bottombar_deleted, BottomBarView.ItemType.ALWAYS, "删除"));
        }
    }

    /**
     * With more than one account, the action bar becomes clickable and the dropdown arrow is
     * skinned and shown. Otherwise clicks are cleared, the arrow is made invisible but keeps its
     * space, and the secondary title shows the first account's filtered address.
     */
    public void refreshHeader() {
        Account[] accounts = AccountManager.getInstance().getAllAccounts(AppInfo.getApp());
        if (accounts.length > 1) {
            if (mActionBar != null) {
                mActionBar.setOnClickListener(this);
            }
            if (mActionBarExpansion != null) {
                SkinManager.getInstance().setViewBackground(mActionBarExpansion, "pe_sdk_ic_actionbar_dropdown");
                mActionBarExpansion.setVisibility(View.VISIBLE);
            }
        } else {
            if (mActionBar != null) {
                mActionBar.setOnClickListener(null);
            }
            if (mActionBarExpansion != null) {
                mActionBarExpansion.setBackgroundDrawable(null);
                mActionBarExpansion.setVisibility(View.INVISIBLE);
            }
            if (mSecendTitle != null) {
                Account minAccount = AccountManager.getInstance().getFirstAccount();
                mSecendTitle.setText(minAccount.getFilterAccountEmail());
            }
        }

    }

    /**
     * Forwards a key event to the search box, but only while the box has focus; otherwise the
     * event is dropped.
     */
    public void onDeleteKeyDown(int keyCode, KeyEvent event) {
        if (mSearchEditText.isFocused()) {
            mSearchEditText.onKeyDown(keyCode, event);
        }
    }

    /**
     * First updates the secondary title on the UI thread. With no chosen account it shows the "all
     * accounts" label when several exist, or the only account's filtered address. It then runs an
     * AsyncTask that reads both lists in the background and merges them on the UI thread. Every
     * caller, including callbacks from download threads, comes through here.
     */
    private void loadData() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mAccount == null) {
                    Account[] allAccounts = AccountManager.getInstance().getAllAccounts(AppInfo.getApp());
                    if (allAccounts.length > 1) {
                        AttachmentListActivity.this.mSecendTitle
                                .setText(AttachmentListActivity.this.getString(R.string.pe_sdk_hyf_attachment_list_account_subtitle_all));
                    } else {
                        Account minAccount = AccountManager.getInstance().getFirstAccount();
                        AttachmentListActivity.this.mSecendTitle.setText(minAccount.getFilterAccountEmail());
                    }
                } else {
                    AttachmentListActivity.this.mSecendTitle.setText(mAccount.getFilterAccountEmail());
                }

            }
        });

        // 重新加载附件
        AsyncTask<String, Void, String> loadTask = new AsyncTask<String, Void, String>() {

            // Filled in doInBackground and read in onPostExecute. AsyncTask guarantees that writes
            // made in the background step are visible to the post-execute step.
            private List<AttachmentInfo> allAttachments;
            private List<LargeAttachment> largeAttachments;

            @Override
            protected String doInBackground(String... params) {
                allAttachments = loadAllData();// 供附件列表刷新
                largeAttachments = loadAllLargeData();
                ArrayList<LargeAttachment> sizeList = new ArrayList<LargeAttachment>();

                // Collects the large attachments that lack a remain time, a URL or a send id. A
                // LargeAttachmentDownloadInfo is built for them with an empty group id. Its
                // success and error callbacks both store the whole collected list through
                // updataLargeAttachment and repaint; started does nothing.
                for (LargeAttachment l : largeAttachments) {
                    // 获取大附件剩余时间、文件大小、生命sendId
                    if (TextUtils.isEmpty(l.getRemainTime()) || TextUtils.isEmpty(l.getAttUrl())
                            || TextUtils.isEmpty(l.getSendId())) {
                        sizeList.add(l);
                    }
                }
                new LargeAttachmentDownloadInfo("",sizeList, new LargeAttachmentDownloadInfo.AttachmentInfoListener() {

                    @Override
                    public void success(String sendId, List<LargeAttachment> attachmentList) {
                        updataLargeAttachment(sizeList);
                        listNotifyDataSetChanged();
                    }

                    @Override
                    public void error(String sendId, String message, String code) {
                        updataLargeAttachment(sizeList);
                        listNotifyDataSetChanged();
                    }

                    @Override
                    public void started(String sendId) {

                    }
                })

                ;
                // The result value is unused; onPostExecute reads the two fields instead.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed 100 ms later on the main handler, after the list has
                // been updated below.
                AppInfo.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                }, 100);
                // Regular rows are replaced outright: entries for which
                // AndroidUtil.isIcsAttachment is true are removed from the fresh list, then the
                // rest are copied in. Null entries skip that check and are copied over unchanged.
                // The iterator's remove works because loadAllData returns an ArrayList.
                if (allAttachments != null) {
                    mAttachments.clear();
                    for (Iterator<AttachmentInfo> it = allAttachments.iterator(); it.hasNext(); ) {
                        AttachmentInfo attachment = it.next();
                        if (attachment == null) {
                            continue;
                        }
                        if (AndroidUtil.isIcsAttachment(attachment.name)) {
                            it.remove();
                        }
                    }
                    mAttachments.addAll(allAttachments);
                    listNotifyDataSetChanged();
                }
                // Large rows are merged rather than replaced, so existing objects keep their
                // progress and check state. Example: current [A, B] and fresh [B, C] leaves [B]
                // after the removal pass and [B, C] after the addition pass. Matching uses
                // LargeAttachment.equals through contains.
                if (mLargeAttachments != null) {
                    // 遍历已下载的大附见，判断文件是否存在，删除不存在的
                    for (final LargeAttachment largeAttachment : mLargeAttachments) {
                        String localPath = largeAttachment.getLocalPath();
                        // 若已下载过的本地地址为空，设置一个默认的
                        if (TextUtils.isEmpty(localPath)) {
                            String defaultLocalPath = StorageManager.getInstance(AppInfo.getApp())
                                    .getAttachmentDirectory(largeAttachment.getUuid()).getAbsolutePath()
                                    + "/" + largeAttachment.getAttName();
                            largeAttachment.setLocalPath(defaultLocalPath);
                        }
                        if (!largeAttachments.contains(largeAttachment)) {
                            mLargeAttachments.remove(largeAttachment);
                        }
                    }
                    // 判断已下载过大附件是否存在
                    if(largeAttachments!=null&&largeAttachments.size()>0){
                        for(LargeAttachment l:largeAttachments){
                            if(!mLargeAttachments.contains(l)){
                                mLargeAttachments.add(l);
                            }
                        }
                    }
                    // When a search is active, large rows whose name does not contain the text are
                    // dropped. String.contains is case-sensitive, and rows with an empty name are
                    // kept.
                    if (!TextUtils.isEmpty(mSearchLiskStr) && mLargeAttachments != null && !mLargeAttachments.isEmpty()) {
                        for (LargeAttachment la : mLargeAttachments) {
                            String attName = la.getAttName();
                            if (!TextUtils.isEmpty(attName) && !attName.contains(mSearchLiskStr))
                                mLargeAttachments.remove(la);
                        }
                    }
                    listNotifyDataSetChanged();
                }
            }
        };
        loadTask.execute();
    }

    /**
     * Returns the regular attachment records, newest first, without touching the shared lists. In
     * message mode it queries only the intent's account, restricted to that message and folder,
     * passing false as the last flag. Otherwise it queries each selected account with the optional
     * name filter, passing true. A query that throws for one account is logged, and the other
     * accounts still contribute.
     */
    @NonNull
    private synchronized List<AttachmentInfo> loadAllData() {
        List<AttachmentInfo> result;
        try {
            mRefreshDataReentrantLock.lock();
            result = new ArrayList<AttachmentInfo>();

            List<Account> accountList = new ArrayList<Account>();
            if (mAccount != null) {
                accountList.add(mAccount);
            } else {
                accountList.addAll(Arrays.asList(AccountManager.getInstance().getAllAccounts(this)));
            }
            String selection;
            // Both branches give the same base condition; the name filter for a search is appended
            // inside the account loop.
            if (TextUtils.isEmpty(mSearchLiskStr)) {
                selection = "content_disposition='attachment' AND size > 0";
            } else {
                selection = "content_disposition='attachment' AND size > 0";
            }
            // Filter by 单独列出邮件的附件
            if (isFromMessage) {
                Account account = AccountManager.getInstance().getAccount(this, uuid);
                // message_id and the resolved folder id are placed straight into the SQL text, so
                // both must be numeric for the condition to parse.
                selection = "content_disposition='attachment' AND size > 0" +
                        " AND " + "message_id = " + message_id
                        + " AND " + "folder_id = " + SqlQueryBuilder.getFolderId(account, folderName);
                try {
                    List<AttachmentInfo> infos = account.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", selection, " order by message_date desc", null, false);
                    if (null != infos && !infos.isEmpty()) {
                        result.addAll(infos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                for (int index = 0; index < accountList.size(); index++) {
                    Account account = accountList.get(index);
                    // Filter by 邮件名称搜索
                    if (!TextUtils.isEmpty(mSearchLiskStr)) {
                        // 转义单引号，避免搜索词破坏SQL语句
                        String escapedSearch = mSearchLiskStr.replace("'", "''");
                        if (TextUtils.isEmpty(selection)) {
                            selection = "name LIKE '%" + escapedSearch + "%'";
                        } else {
                            selection += " AND name LIKE '%" + escapedSearch + "%'";
                        }
                    }
                    try {
                        List<AttachmentInfo> infos = account.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", selection, " order by message_date desc", null, true);
                        if (null != infos && !infos.isEmpty()) {
                            LogUtil.d("Attachment", "加载附件列表完成:" + infos.size());
                            result.addAll(infos);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            java.lang.System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            // Rows gathered from several accounts are interleaved by date here, newest first,
            // using the comparator above.
            Collections.sort(result, new ComparatorAttachmentInfo());
        } finally {
            mRefreshDataReentrantLock.unlock();
        }
        return result;
    }

    /**
     * The back and cancel icons both close the screen; back also hides the keyboard. A tap on the
     * title does nothing. The voice button ignores fast double taps and asks LingxiManager for the
     * recording permission, with this activity as the recognizer callback. The clear button
     * empties the box, and the TextWatcher turns that into a reload.
     */
    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.actionbar_left_view) {
            AndroidUtil.hideKeyBoard(this, mActionBar);
            finish();
        } else if (id == R.id.actionbar_right_view) {
            finish();
        } else if (id != R.id.actionbar_title) {
            if (id == R.id.search_voice) {
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                LingxiManager.requestRecordPermission(mPermissionHelper, this, this);
            } else if (id == R.id.delete) {
                mSearchEditText.setText("");
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events into views
        // that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The lists passed in are the live selection lists, and deleteDownLoadAtt clears them at the
     * end. A confirmed delete that throws shows the failure toast, and the open row is collapsed
     * whether or not it succeeds. Errors while building the dialog are swallowed, and no dialog
     * appears.
     */
    private void showDeleteDialog(final List<AttachmentInfo> deletAtt, final List<LargeAttachment> deleteLargeAttList) {

        try {

            DialogCommon dialogCommon = new DialogCommon(this);
            dialogCommon.setTitle(R.string.pe_sdk_hyf_dialog_attachment_list_delete_title);
            dialogCommon.setMessage(R.string.pe_sdk_hyf_dialog_attachment_list_delete_msg);
            dialogCommon.setLeftButtonText(this.getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_cancel));
            dialogCommon.setRightButtonText(this.getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_true));
            dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {
                    try {
                        deleteDownLoadAtt(deletAtt, deleteLargeAttList);
                    } catch (Exception e) {
                        ToastUtils.showShort("删除失败");
                    } finally {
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
            dialogCommon.show();
        } catch (Exception e) {
        }

    }

    /**
     * For each selected regular item, the local file is deleted. A record with no linked message
     * (messageId 0) is removed. Otherwise the stored size is divided by 0.73077, the inverse of
     * the multiplier getView uses for rows without a local copy, and contentUri is cleared so the
     * row returns to its download state. Example: size 1000 becomes 1368, which displays as 999. A
     * large item's record is deleted only when isExitMessageByLarId reports 0; otherwise only its
     * path is cleared.
     */
    private void deleteDownLoadAtt(List<AttachmentInfo> attachment, List<LargeAttachment> larattachment) {
        if (attachment != null && attachment.size() > 0) {
            for (AttachmentInfo att : attachment) {
                if (att != null) {
                    try {
                        // getFilePath throws when the file is already gone; the catch below then
                        // applies only the database step through deleteAttRecord.
                        File file = new File(getFilePath(att.accountUuid, String.valueOf(att.id)));

                        if (file != null && file.exists())
                            file.delete();

                        if (att.messageId == 0) {
                            att.getAccount(this).getLocalStore().deleteAttachment("" + att.id);
                        } else {
                            att.size = (int) (att.size / 0.73077F);
                            att.contentUri = null;
                            att.getAccount(this).getLocalStore().updateUriAndSizeByPartId(att.id, att.contentUri, att.size);
                        }
                        // Runs once for each deleted item, so one bulk delete can start several
                        // overlapping reloads.
                        loadData();
                    } catch (Exception e) {
                        try {
                            deleteAttRecord(att);
                        } catch (MessagingException e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        collapseLastOpen();
                    }
                }

            }
        }

        if (larattachment != null && larattachment.size() > 0) {
            for (LargeAttachment lar : larattachment) {
                if (lar != null) {
                    // 删除大附件
                    String path = lar.getLocalPath();
                    File file = new File(path);
                    if (file != null && file.exists())
                        file.delete();
                    // Exceptions in this block other than MessagingException are not caught here
                    // and propagate to ClickRight's catch; in that case the selection lists below
                    // are not cleared.
                    Account mAccount = AccountManager.getInstance().getAccount(this, lar.getUuid());
                    try {
                        Integer existNum = mAccount.getLocalStore().isExitMessageByLarId(lar.getUid());
                        if (existNum == 0) {
                            mAccount.getLocalStore().deleteLarAttachment(lar.getId());
                        } else {
                            lar.setLocalPath("");
                            updataLargeAttachment(lar);
                        }
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    mLargeAttachments.remove(lar);
                    listNotifyDataSetChanged();
                }
            }

        }

        // After the selections are cleared, refreshTitle rebuilds the bar for zero selected.
        // DeleteEvent then tells other EventBus subscribers that files were removed.
        deleteAttachList.clear();
        deleteLarAttachList.clear();
        mAttachmentListAdapter.notifyDataSetChanged();
        ToastUtils.showShort("已删除");
        refreshTitle();
        EventBus.getDefault().post(new DeleteEvent());

    }

    /**
     * Applies the same record update as deleteDownLoadAtt without touching the file. It is used
     * when the file path can't be resolved and then reloads the list.
     */
    private void deleteAttRecord(@NonNull AttachmentInfo att) throws MessagingException {
        if (att.messageId == 0) {
            att.getAccount(this).getLocalStore().deleteAttachment("" + att.id);
        } else {
            att.size = (int) (att.size / 0.73077F);
            att.contentUri = null;
            att.getAccount(this).getLocalStore().updateUriAndSizeByPartId(att.id, att.contentUri, att.size);
        }
        loadData();
    }

    /**
     * A tap on a row is turned into a tap on one of its buttons. A row with a local copy triggers
     * action_download, which is then the open button. Any other row triggers the expand control.
     * performClick runs the listener even though the control is GONE in checkbox mode. A large row
     * counts as local only when it is not downloading (progress -1) and its file exists.
     */
    class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> adapterView, @NonNull View v, int position, long arg3) {
            if (position < mAttachments.size()) {
                AttachmentInfo attachment = (AttachmentInfo) adapterView.getAdapter().getItem(position);
                if (isDownloaded(attachment)) {
                    ((ViewHolder) v.getTag()).action_download.performClick();
                } else {
                    ((ViewHolder) v.getTag()).control.performClick();
                }
            } else {
                LargeAttachment lar = (LargeAttachment) adapterView.getAdapter().getItem(position);

                String path = lar.getLocalPath();
                if (lar.getProgress() == -1 && !TextUtils.isEmpty(path) && new File(path).exists()) {
                    ((ViewHolder) v.getTag()).action_download.performClick();
                } else {
                    ((ViewHolder) v.getTag()).control.performClick();
                }
            }
        }
    }

    /**
     * Progress listener for one regular download, bound to the ViewHolder that was showing the row
     * when the download started. Every callback first checks that action_download's tag is still
     * this listener. getView resets the tag whenever the recycled view is rebound, so callbacks
     * for an attachment that has scrolled away don't paint into another row.
     */
    class AttachmentDownloadListener extends MessagingListener {
        @NonNull
        private ViewHolder viewHolder;

        public AttachmentDownloadListener(@NonNull ViewHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void loadAttachmentStarted(Account account, Message message, Part part, Object tag,
                                          boolean requiresDownload) {

            if (viewHolder.action_download.getTag() == null) {
                return;
            }
            if (viewHolder.action_download.getTag() != this) {
                return;
            }
            listNotifyDataSetChanged();
        }

        @Override
        public void loadAttachmentProgress(Account account, Message message, Part part, final long progress,
                                           final long size, final int progressPercentage) {

            if (viewHolder.action_download.getTag() == null) {
                return;
            }
            if (viewHolder.action_download.getTag() != this) {
                return;
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    LogUtil.d("AttachemntList", "loadAttachmentProgress call");
                    // Only forward movement is applied, so late or repeated callbacks can't move
                    // the bar backwards. Example: 512 KB of 2 MB at 25 while the bar shows 20
                    // updates it to 25 and the size text to 512 KB/2 MB.
                    if (progressPercentage > viewHolder.progressBar.getProgress()) {
                        if (viewHolder.progressBar.getVisibility() == View.VISIBLE) {
                            // showSize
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

        @Override
        public void loadAttachmentFinished(final Account account, final Message message, @NonNull final Part part,
                                           Object tag) {
            // A finished part with no body is ignored. Otherwise a full reload picks up the new
            // contentUri from the store, and the row switches to the open state.
            if (part.getBody() == null) {
                return;
            }
            if (viewHolder.action_download.getTag() == null) {
                return;
            }
            if (viewHolder.action_download.getTag() != this) {
                return;
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AttachmentListActivity.this.loadData();
                }
            });
        }

        @Override
        public void loadAttachmentFailed(@NonNull final Account account, Message message, @NonNull final Part part, Object tag,
                                         String reason) {
            if (viewHolder.action_download.getTag() == null) {
                return;
            }
            if (viewHolder.action_download.getTag() != this) {
                return;
            }
            listNotifyDataSetChanged();
            // The toast appears only when the completed task's status is Cancle; other failure
            // states just repaint. The cast assumes the part is a
            // LocalStore.LocalAttachmentBodyPart, as loadAttachment creates it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AttachmentDownloadTask task = AttachmentService.getInstance().getCompletedAttachmentTask(
                            account.getUuid(),
                            ((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId());
                    if (task != null) {
                        if (task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Cancle) {
                            ToastUtils.showShort(R.string.pe_sdk_status_network_error);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts a download from a row's download button. The one-argument constructor handles a
     * regular attachment; the three-argument one handles a large attachment together with its
     * adapter position and holder. Both paths stop with a toast when neither Wi-Fi nor mobile data
     * is connected, and again when no network is reported at all. Any exception inside onClick is
     * swallowed.
     */
    class DownloadButtonClicker implements View.OnClickListener {
        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;
        private Object flag;
        private ViewHolder holder;

        public DownloadButtonClicker(AttachmentInfo attInfo) {
            super();
            this.mAttachmentInfo = attInfo;
        }

        public DownloadButtonClicker(Object id, LargeAttachment largeAttInfo, ViewHolder holder) {
            super();
            // The adapter position, passed as an Object. The download thread hands it back to
            // DownloadListener, which casts it to Integer to find the row, and
            // CancleDownloadButtonClicker passes it to cancel.
            this.flag = id;
            this.mLargeAttachment = largeAttInfo;
            this.holder = holder;
        }

        @Override
        public void onClick(@NonNull final View v) {

            try {
                if (!AndroidUtil.isWifiConnected(AttachmentListActivity.this)
                        && !AndroidUtil.isMobileConnected(AttachmentListActivity.this)) {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                    return;
                }
                if (!AndroidUtil.isNetworkConnected(AttachmentListActivity.this)) {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                    return;
                }
                // The folder name and message uid are looked up from the message id because
                // loadMessage needs them to load the message before the attachment part can be
                // found.
                if (mAttachmentInfo != null) {
                    mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                            .changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
                    String folderName = mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                            .getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
                    String messageUid = mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                            .getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
                    String downloadName = mAttachmentInfo.name;
                    long downloadSize = mAttachmentInfo.size;
                    int id = mAttachmentInfo.id;
                    loadMessage(v, mAttachmentInfo.getAccount(AttachmentListActivity.this), downloadName, downloadSize, folderName,
                            messageUid, id);
                } else if (mLargeAttachment != null) {
                    String groupId = mLargeAttachment.getGroupId();
                    // A large attachment with a URL but no group id downloads directly, unless
                    // CompareTime reports it expired. Once queued, the holder is tagged with the
                    // new listener, and the button is switched to cancel the same position.
                    if (TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(mLargeAttachment.getAttUrl())) {
                        // 附件地址不为空且groupId为空
                        if (CompareTime(mLargeAttachment.getRemainTime())) {
                            ToastUtils.showShort("附件已过期");
                            mAttachmentListAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            DownloadListener listener = new DownloadListener(holder);
                            LargeAttachmentDownloadThread.addDownloadTasks(flag, null, mLargeAttachment,
                                    listener);
                            holder.action_download.setTag(listener);
                            holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(flag,
                                    mLargeAttachment));
                            return;
                        }
                    } else {
                        // Otherwise the attachment's metadata is refreshed by group id first.
                        // started sets progress to 0, so the row draws a progress bar, and error
                        // resets it to -1. success stores the data, re-checks expiry and the URL,
                        // and only then queues the download.
                        List<LargeAttachment> list = new ArrayList<LargeAttachment>();
                        list.add(mLargeAttachment);
                        new LargeAttachmentDownloadInfo(mLargeAttachment.getGroupId(), list, new LargeAttachmentDownloadInfo.AttachmentInfoListener() {

                            @Override
                            public void success(String message, List<LargeAttachment> attachmentList) {

                                updataLargeAttachment(mLargeAttachment);
                                // 校验过期时间
                                if (CompareTime(mLargeAttachment.getRemainTime())) {
                                    // Resetting progress to -1 returns the row to its download
                                    // state; the toast must be posted to the UI thread because
                                    // this callback may run off it.
                                    isDownloading = false;
                                    mLargeAttachment.setProgress(-1);
                                    updataLargeAttachment(mLargeAttachment);
                                    listNotifyDataSetChanged();
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils.showShort("附件已过期");
                                        }
                                    });
                                    return;
                                } else if (TextUtils.isEmpty(mLargeAttachment.getAttUrl())) {
                                    isDownloading = false;
                                    mLargeAttachment.setProgress(-1);
                                    updataLargeAttachment(mLargeAttachment);
                                    listNotifyDataSetChanged();
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            ToastUtils.showShort("附件不存在或已过期");
                                        }
                                    });
                                    return;
                                }
                                DownloadListener listener = new DownloadListener(holder);
                                LargeAttachmentDownloadThread.addDownloadTasks(flag, null, mLargeAttachment, listener);
                                holder.action_download.setTag(listener);
                                holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(flag,
                                        mLargeAttachment));
                            }

                            @Override
                            public void error(String message, String code1, String code2) {
                                mLargeAttachment.setProgress(-1);
                                listNotifyDataSetChanged();
                            }

                            @Override
                            public void started(String message) {
                                mLargeAttachment.setProgress(0);
                                listNotifyDataSetChanged();
                            }
                        });
                    }

                }

            } catch (Exception e) {
            }

        }

        /**
         * Loads the owning message, then finds the attachment part by id. The listener removes
         * itself on both finish and failure, so it fires only once. If no part matches, get(0)
         * throws and the exception is only logged, so no download starts. setBody(null) clears any
         * body before the part is handed to the download task.
         */
        private void loadMessage(@NonNull final View v, final Account account, final String attachmentName, final long attachmentSize, final String folderName,
                                 final String messageUid, final int attachmentId) {
            MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(account, folderName, messageUid, new MessagingListener() {

                @Override
                public void loadMessageForViewFinished(final Account account, String folder, String msgUid,
                                                       @NonNull Message message) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                    try {
                        // 获得注册成功的附件Part
                        ArrayList<Part> attachments = new ArrayList<Part>(1);
                        renderAttachments(attachments, message, attachmentId);
                        final LocalStore.LocalAttachmentBodyPart expectedAttachment = (LocalStore.LocalAttachmentBodyPart) attachments.get(0);
                        final String attachementContentType = MimeUtility.getMimeTypeForViewing(
                                expectedAttachment.getMimeType(), attachmentName);
                        expectedAttachment.setBody(null);
                        loadAttachment(v, account, message, expectedAttachment, attachmentName, attachementContentType,
                                attachmentSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                }
            });
        }

        /**
         * v is the download button, whose tag getView set to the ViewHolder; the cast relies on
         * that. The tag is then replaced by the new listener so that the identity check in
         * AttachmentDownloadListener accepts its callbacks. A false result from downLoadAttachment
         * shows the service-error toast.
         */
        private void loadAttachment(@NonNull View v, final Account account, final Message message, final LocalStore.LocalAttachmentBodyPart part,
                                    final String attachmentName, final String attachementContentType, final long attachmentSize) {
            ViewHolder holder = (ViewHolder) v.getTag();
            AttachmentDownloadListener listener = new AttachmentDownloadListener(holder);
            holder.action_download.setTag(listener);
            holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(mAttachmentInfo));
            AttachmentDownloadTask downloadTask = new AttachmentDownloadTask(account, message, part, attachmentName,
                    attachementContentType, attachmentSize, listener, null, AttachmentDownloadTask.AttachmentTaskStatus.Waitting);
            if (!AttachmentService.getInstance().downLoadAttachment(downloadTask)) {
                ToastUtils.showShort(R.string.pe_sdk_service_error2);
            }

        }

        /**
         * Depth-first walk of the multipart tree. It collects every
         * LocalStore.LocalAttachmentBodyPart whose attachment id matches, in tree order. Parts of
         * other types are skipped.
         */
        private void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int attachmentId) {

            if (part.getBody() instanceof Multipart) {
                Multipart mp = (Multipart) part.getBody();
                for (int i = 0; i < mp.getCount(); i++) {
                    renderAttachments(attachments, mp.getBodyPart(i), attachmentId);
                }
            } else if (part instanceof LocalStore.LocalAttachmentBodyPart) {
                if (((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId() == attachmentId) {
                    attachments.add(part);
                }
            }

        }
    }

    /**
     * Cancels a running download. A regular task is stopped only while it is Downloading or
     * Waitting, and is looked up by account uuid and attachment id. A large download is cancelled
     * by the position flag it was queued with.
     */
    class CancleDownloadButtonClicker implements View.OnClickListener {
        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;
        private Object flag;

        public CancleDownloadButtonClicker(AttachmentInfo attInfo) {
            super();
            this.mAttachmentInfo = attInfo;
        }

        public CancleDownloadButtonClicker(Object flag, LargeAttachment attInfo) {
            super();
            this.flag = flag;
            this.mLargeAttachment = attInfo;
        }

        @Override
        public void onClick(View arg0) {
            if (mAttachmentInfo != null) {
                AttachmentService attachmentService = AttachmentService.getInstance();
                AttachmentDownloadTask task = attachmentService.getRunningDownloadAttachmentTask(
                        mAttachmentInfo.accountUuid,
                        mAttachmentInfo.id);
                if (task != null) {
                    if (task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Downloading
                            || task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Waitting) {
                        AttachmentService.getInstance().stopLoadAttachment(mAttachmentInfo.accountUuid,
                                task.getPart().getAttachmentId());
                        listNotifyDataSetChanged();
                    }
                }
            } else if (mLargeAttachment != null) {
                LargeAttachmentDownloadThread.cancel(flag);
                listNotifyDataSetChanged();
            }
        }

    }

    /**
     * Opens an attachment. A regular one opens from contentUri when that file exists; otherwise
     * the message is loaded and the part is handed to AttachmentService.showFile on the UI thread.
     * A large one is opened from the account's attachment directory plus its name, not from its
     * stored local path. Exceptions are swallowed.
     */
    class ViewAttachmentButtonListener implements View.OnClickListener {

        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;

        public ViewAttachmentButtonListener(AttachmentInfo attInfo) {
            super();
            this.mAttachmentInfo = attInfo;
        }

        public ViewAttachmentButtonListener(LargeAttachment attInfo) {
            super();
            this.mLargeAttachment = attInfo;
        }

        @Override
        public void onClick(View v) {
            try {

                if (mAttachmentInfo != null) {
                    File file = new File(mAttachmentInfo.contentUri);
                    if (file != null && file.exists()) {
                        AttachmentUtils.showFile(AttachmentListActivity.this, file, mAttachmentInfo.name);
                    } else {
                        mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                .changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
                        String folderName = mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                .getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
                        String messageUid = mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                .getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
                        String downloadName = mAttachmentInfo.name;
                        long downloadSize = mAttachmentInfo.size;
                        int id = mAttachmentInfo.id;
                        loadMessage(mAttachmentInfo.getAccount(AttachmentListActivity.this), downloadName, downloadSize, folderName,
                                messageUid, id);
                    }
                } else if (mLargeAttachment != null) {
                    File file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(mLargeAttachment.getUuid()), mLargeAttachment.getAttName());
                    AttachmentUtils.showFile(AttachmentListActivity.this, file, mLargeAttachment.getAttName());
                }

            } catch (Exception e) {
            }
        }

        /**
         * Same message lookup as DownloadButtonClicker.loadMessage, but the part keeps its body,
         * and it is passed to showFile instead of a download task.
         */
        private void loadMessage(final Account account, final String attachmentName, final long attachmentSize, final String folderName,
                                 final String messageUid, final int attachmentId) {
            MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(account, folderName, messageUid, new MessagingListener() {

                @Override
                public void loadMessageForViewFinished(final Account account, String folder, String msgUid,
                                                       @NonNull Message message) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                    try {
                        // 获得注册成功的附件Part
                        ArrayList<Part> attachments = new ArrayList<Part>(1);
                        renderAttachments(attachments, message, attachmentId);
                        final LocalStore.LocalAttachmentBodyPart expectedAttachment = (LocalStore.LocalAttachmentBodyPart) attachments.get(0);
                        final String attachementContentType = MimeUtility.getMimeTypeForViewing(
                                expectedAttachment.getMimeType(), attachmentName);
                        loadAttachment(account, message, expectedAttachment, attachmentName, attachementContentType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                    MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                }

            });
        }

        private void loadAttachment(final Account account, final Message message, final LocalStore.LocalAttachmentBodyPart part,
                                    final String attachmentName, final String attachementContentType) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AttachmentService.getInstance().showFile(account, part, attachmentName,
                            attachementContentType);
                }
            });
        }

        /**
         * Same depth-first part search as DownloadButtonClicker.renderAttachments.
         */
        private void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int attachmentId) {
            if (part.getBody() instanceof Multipart) {
                Multipart mp = (Multipart) part.getBody();
                for (int i = 0; i < mp.getCount(); i++) {
                    renderAttachments(attachments, mp.getBodyPart(i), attachmentId);
                }
            } else if (part instanceof LocalStore.LocalAttachmentBodyPart) {
                if (((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId() == attachmentId) {
                    attachments.add(part);
                }
            }

        }

    }

    /**
     * Opens the mail an attachment came from, after collapsing the open row. A regular item with
     * messageId 0, or a large item whose message count from isExitMessageByLarId is 0, only shows
     * the "linked mail cleared" toast. Otherwise a MessageReference is built from the account
     * uuid, the message uid and the folder name. The folder name is resolved from the message id
     * for regular items and through getFolderById for large ones.
     */
    class ViewMailButtonClicker implements View.OnClickListener {
        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;

        public ViewMailButtonClicker(AttachmentInfo attInfo) {
            super();
            this.mAttachmentInfo = attInfo;
        }

        public ViewMailButtonClicker(LargeAttachment attInfo) {
            super();
            this.mLargeAttachment = attInfo;
        }

        @Override
        public void onClick(View v) {
            try {
                if (mSlideExpandableListAdapter != null)
                    mSlideExpandableListAdapter.collapseLastOpen();
                if (mAttachmentInfo != null) {
                    MessageReference ref = new MessageReference();
                    if (mAttachmentInfo.messageId == 0) {
                        ToastUtils.showShort("关联邮件已清除，无法跳转");
                        return;
                    }
                    String folderName = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore()
                            .getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
                    String messageUid = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore()
                            .getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
                    ref.accountUuid = mAttachmentInfo.getAccount(AppInfo.getApp()).getUuid();
                    ref.uid = messageUid;
                    ref.folderName = folderName;
                    MessageViewActivity.actionDisplay(AttachmentListActivity.this, ref);
                } else if (mLargeAttachment != null) {
                    Account aacount = AccountManager.getInstance().getAccount(AttachmentListActivity.this, mLargeAttachment.getUuid());
                    Integer existNum = aacount.getLocalStore().isExitMessageByLarId(mLargeAttachment.getUid());
                    if (existNum == 0) {
                        ToastUtils.showShort("关联邮件已清除，无法跳转");
                        return;
                    }
                    Folder folder = getFolderById(aacount, mLargeAttachment.getFolder_id());
                    MessageReference ref = new MessageReference();
                    ref.accountUuid = aacount.getUuid();
                    ref.uid = mLargeAttachment.getUid();
                    ref.folderName = folder.getName();
                    MessageViewActivity.actionDisplay(AttachmentListActivity.this, ref);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Deletes the downloaded copy of a single row after the confirmation dialog, using the same
     * record rules as deleteDownLoadAtt. It does not remove the item from the selection lists. Any
     * failure shows the delete-failed toast, and the open row is collapsed either way.
     */
    class DeleteAttachmentButtonClicker implements View.OnClickListener {

        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;

        public DeleteAttachmentButtonClicker(AttachmentInfo attInfo) {
            super();
            this.mAttachmentInfo = attInfo;
        }

        public DeleteAttachmentButtonClicker(LargeAttachment attInfo) {
            super();
            this.mLargeAttachment = attInfo;
        }

        @Override
        public void onClick(@NonNull View v) {
            try {

                DialogCommon dialogCommon = new DialogCommon(AttachmentListActivity.this);
                dialogCommon.setTitle(R.string.pe_sdk_hyf_dialog_attachment_list_delete_title);
                dialogCommon.setMessage(R.string.pe_sdk_hyf_dialog_attachment_list_delete_msg);
                dialogCommon.setLeftButtonText(AttachmentListActivity.this
                        .getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_cancel));
                dialogCommon.setRightButtonText(AttachmentListActivity.this
                        .getString(R.string.pe_sdk_hyf_dialog_attachment_list_delete_true));
                dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                    @Override
                    public void ClickRight() {
                        try {
                            if (mAttachmentInfo != null) {
                                File file = new File(getFilePath(mAttachmentInfo.accountUuid, String.valueOf(mAttachmentInfo.id)));

                                if (file != null && file.exists())
                                    file.delete();

                                if (mAttachmentInfo.messageId == 0) {
                                    mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                            .deleteAttachment("" + mAttachmentInfo.id);
                                } else {
                                    // The compound /= converts the float result back to the
                                    // field's type without an explicit cast, giving the same value
                                    // as the explicit (int) in deleteDownLoadAtt.
                                    mAttachmentInfo.size /= 0.73077F;
                                    mAttachmentInfo.contentUri = null;
                                    mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                            .updateUriAndSizeByPartId(mAttachmentInfo.id, mAttachmentInfo.contentUri,
                                                    mAttachmentInfo.size);
                                }

                                ToastUtils.showShort("该文件已删除");
                                loadData();

                            } else if (mLargeAttachment != null) {
                                // 删除大附件
                                String path = mLargeAttachment.getLocalPath();
                                File file = new File(path);
                                if (file != null && file.exists())
                                    file.delete();
                                Account mAccount = AccountManager.getInstance().getAccount(AttachmentListActivity.this,
                                        mLargeAttachment.getUuid());
                                Integer existNum = mAccount.getLocalStore().isExitMessageByLarId(mLargeAttachment.getUid());
                                if (existNum == 0) {
                                    mAccount.getLocalStore().deleteLarAttachment(mLargeAttachment.getId());

                                } else {
                                    mLargeAttachment.setLocalPath("");
                                    updataLargeAttachment(mLargeAttachment);
                                }
                                mLargeAttachments.remove(mLargeAttachment);
                                listNotifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("删除失败");
                        } finally {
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
                dialogCommon.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends an attachment in a new mail. A regular item with no linked message goes straight to
     * compose with the attachment. Otherwise the message is loaded and forwarded with only this
     * attachment. A large item needs a non-empty local path and then goes to the large-attachment
     * compose. Exceptions are swallowed.
     */
    class SendAttachmentButtonClicker implements View.OnClickListener {
        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;

        public SendAttachmentButtonClicker(AttachmentInfo attInfo) {
            super();
            this.mAttachmentInfo = attInfo;
        }

        public SendAttachmentButtonClicker(LargeAttachment attInfo) {
            super();
            this.mLargeAttachment = attInfo;
        }

        @Override
        public void onClick(View v) {
            try {
                if (mAttachmentInfo != null) {
                    MessageReference ref = new MessageReference();
                    if (mAttachmentInfo.messageId == 0) {
                        MessageCompose.actionCompose(AttachmentListActivity.this, mAttachmentInfo.getAccount(AppInfo.getApp()), mAttachmentInfo);
                    } else {
                        String folderName = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore()
                                .getFolderNameByMessageId(String.valueOf(mAttachmentInfo.messageId));
                        String messageUid = mAttachmentInfo.getAccount(AppInfo.getApp()).getLocalStore()
                                .getMessageUidByMessageId(String.valueOf(mAttachmentInfo.messageId));
                        ref.accountUuid = mAttachmentInfo.getAccount(AppInfo.getApp()).getUuid();
                        ref.uid = messageUid;
                        ref.folderName = folderName;
                        onForwardMail(ref);
                    }
                } else if (mLargeAttachment != null) {
                    Account mAccount = AccountManager.getInstance().getAccount(AttachmentListActivity.this, mLargeAttachment.getUuid());
                    String localPath = mLargeAttachment.getLocalPath();
                    if (TextUtils.isEmpty(localPath)) {
                        ToastUtils.showShort("先下载附件");
                        return;
                    }

                    MessageCompose.actionComposeLar(AttachmentListActivity.this, mAccount, mLargeAttachment);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Unpacks the reference and this listener's attachment into the values loadForwardMessage
         * needs; the folder name and uid come from the reference built in onClick.
         */
        private void onForwardMail(@NonNull MessageReference ref) {
            String folderName = ref.folderName;
            String messageUid = ref.uid;
            final String attachmentName = mAttachmentInfo.name;
            final long attachmentSize = mAttachmentInfo.size;
            final int attachmentId = mAttachmentInfo.id;
            loadForwardMessage(mAttachmentInfo.getAccount(AppInfo.getApp()), attachmentName, attachmentSize, folderName, messageUid, attachmentId);

        }

        /**
         * Once the message has loaded, the listener removes itself and posts the forward to the
         * main handler, because the compose activity must be started from the UI thread.
         */
        private void loadForwardMessage(final Account account, final String attachmentName, final long attachmentSize,
                                        final String folderName, final String messageUid, final int attachmentId) {
            MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(mAttachmentInfo.getAccount(AppInfo.getApp()), folderName, messageUid,
                    new MessagingListener() {
                        @Override
                        public void loadMessageForViewFinished(final Account account, String folder, String msgUid, final Message message) {
                            MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                            AppInfo.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MessageCompose.actionForwardSingleAttachment(AttachmentListActivity.this, account, message,
                                                mAttachmentInfo);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                            MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                        }
                    });
        }
    }

    /**
     * Uploads one attachment to cloud storage after the same network checks as
     * DownloadButtonClicker. A regular item with no linked message uploads its contentUri file. A
     * linked item from an account where is139Account is true queues a transfer task by message
     * uid; other accounts upload the file that getFilePath finds.
     */
    class UploadButtonClicker implements View.OnClickListener {
        private ViewHolder mViewHolder;
        private AttachmentInfo mAttachmentInfo;
        private LargeAttachment mLargeAttachment;

        public UploadButtonClicker(AttachmentInfo attInfo, ViewHolder holder) {
            super();
            this.mAttachmentInfo = attInfo;
            this.mViewHolder = holder;
        }

        public UploadButtonClicker(LargeAttachment attInfo, ViewHolder holder) {
            super();
            this.mLargeAttachment = attInfo;
            this.mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            try {
                if (!AndroidUtil.isWifiConnected(AttachmentListActivity.this)
                        && !AndroidUtil.isMobileConnected(AttachmentListActivity.this)) {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                    return;
                }
                if (!AndroidUtil.isNetworkConnected(AttachmentListActivity.this)) {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                    return;
                }
                if (mAttachmentInfo != null) {
                    if (mAttachmentInfo.messageId == 0) {
                        String filePath = mAttachmentInfo.contentUri;
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            // 非139邮箱转存彩云时，判断文件是否存在，不存在则给提示
                            if (file != null && file.exists()) {
                                CloudManager.getInstance().uploadFile(mAttachmentInfo.contentUri, null,
                                        null);
                            } else {
                                ToastUtils.showShort("请先下载附件");
                                return;
                            }
                        } else {
                            ToastUtils.showShort("请先下载附件");
                            return;
                        }
                    } else {
                        mAttachmentInfo.getAccount(AttachmentListActivity.this).getLocalStore()
                                .changeAttachmentModifyDate(String.valueOf(mAttachmentInfo.id));
                        Account account = mAttachmentInfo.getAccount(AppInfo.getApp());
                        if (account != null && account.is139Account()) {
                            LogicLog.i("FHeCaiyun", "点击邮件详情的转存彩云走附件云端转存");
                            AttachmentUploadTask uploadTask = new AttachmentUploadTask(account, AccountManager.getInstance()
                                    .getAccountPassword(AppInfo.getApp(), account), "INBOX", account.getLocalStore()
                                    .getMessageUidById(mAttachmentInfo.messageId), mAttachmentInfo.name,
                                    String.valueOf(mAttachmentInfo.size), account.isSMLogin());
                            AttachmentService.getInstance().uploadAttachment(uploadTask);
                        } else {
                            LogicLog.i("FHeCaiyun", "非139附件上传..");
                            // getFilePath's FileNotFoundException is caught by the outer handler
                            // below, which shows the service-error toast instead of the "download
                            // first" message.
                            AttachmentUploadTask uploadTask = new AttachmentUploadTask(mAttachmentInfo.name, String.valueOf(mAttachmentInfo.size),
                                    getFilePath(mAttachmentInfo.accountUuid, String.valueOf(mAttachmentInfo.id)));
                            AttachmentService.getInstance().uploadAttachment(uploadTask);
                        }
                    }
                } else if (mLargeAttachment != null) {
                    String filePath = mLargeAttachment.getLocalPath();
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        // 转存彩云时，判断文件是否存在，不存在则给提示
                        if (file != null && file.exists()) {
                            CloudManager.getInstance().uploadFile(mLargeAttachment.getLocalPath(), null, null);

                        } else {
                            ToastUtils.showShort("请先下载附件");
                            return;
                        }
                    } else {
                        ToastUtils.showShort("请先下载附件");
                        return;
                    }

                }
            } catch (Exception e) {
                ToastUtils.showShort(R.string.pe_sdk_service_error2);
                LogicLog.i("FHeCaiyun", "上传失败",e);
            }
            // Reached after a queued upload or after an exception, but not after the early returns
            // above. Hiding delete matches getView, which also hides delete while an upload task
            // for the row is running.
            collapseLastOpen();
            mViewHolder.action_delete.setVisibility(View.GONE);
            mViewHolder.action_delete.setOnClickListener(null);
        }
    }

    /**
     * Treats both an empty contentUri and the literal text "null" as not downloaded. Example: a
     * contentUri of "null" returns false, so the row shows the download button.
     */
    private boolean isDownloaded(@NonNull AttachmentInfo attachment) {
        return !TextUtils.isEmpty(attachment.contentUri) && !"null".equals(attachment.contentUri);
    }

    /**
     * Adapter over the two lists placed end to end. Example: with 3 regular and 2 large rows,
     * positions 0–2 are AttachmentInfo and positions 3–4 map to large indexes 0–1.
     */
    class AttachmentListAdapter extends BaseAdapter {
        private boolean isShowCheckBox = false;

        public void isShow(boolean show) {
            isShowCheckBox = show;
        }

        @Override
        public int getCount() {
            return AttachmentListActivity.this.mAttachments.size() + AttachmentListActivity.this.mLargeAttachments.size();
        }

        /**
         * The large index is clamped: past the end it becomes the last item, and below zero it
         * becomes 0. With no large attachments, the clamp yields -1 and get throws
         * IndexOutOfBoundsException; DownloadListener catches exceptions around its getItem calls.
         */
        @Override
        public Object getItem(int arg0) {
            Object object = null;
            if (arg0 < AttachmentListActivity.this.mAttachments.size()) {
                object = AttachmentListActivity.this.mAttachments.get(arg0);
            } else {
                arg0 = arg0 - AttachmentListActivity.this.mAttachments.size();
                if (arg0 >= AttachmentListActivity.this.mLargeAttachments.size()) {
                    arg0 = AttachmentListActivity.this.mLargeAttachments.size() - 1;
                } else if (arg0 < 0) {
                    arg0 = 0;
                }
                object = AttachmentListActivity.this.mLargeAttachments.get(arg0);
            }
            return object;
        }

        /**
         * The position is used as the id, so ids don't stay with an attachment when the lists
         * change.
         */
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Every repaint that goes through this adapter also refreshes the empty view, so the
         * placeholder follows the row count.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            showEmptyView();
        }

        /**
         * Rows are recycled. Each bind therefore first resets the download button's tag, listener
         * and visibility and hides the progress bar, then rebuilds the row from the item's state.
         * AttachmentDownloadListener depends on this reset to detect rows that have been rebound.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AttachmentListActivity.this).inflate(R.layout.pe_sdk_attachment_list_item, null);
                ViewHolder viewHoalder = new ViewHolder();
                viewHoalder.icon = (ImageView) convertView.findViewById(R.id.icon);
                viewHoalder.control = (ImageView) convertView.findViewById(R.id.control);
                viewHoalder.check = (CheckBox) convertView.findViewById(R.id.checked);
                viewHoalder.name = (TextView) convertView.findViewById(R.id.name);
                viewHoalder.datetime = (TextView) convertView.findViewById(R.id.datetime);
                viewHoalder.size = (TextView) convertView.findViewById(R.id.size);
                viewHoalder.remain = (TextView) convertView.findViewById(R.id.remain);
                viewHoalder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                viewHoalder.expandable = (View) convertView.findViewById(R.id.expandable);
                viewHoalder.action_download = (LinearLayout) convertView.findViewById(R.id.action_download);
                viewHoalder.action_download_textview = (TextView) convertView.findViewById(R.id.action_download_txt);
                viewHoalder.action_download_icon = (ImageView) convertView.findViewById(R.id.action_download_icon);
                viewHoalder.action_upload = (LinearLayout) convertView.findViewById(R.id.action_upload);
                viewHoalder.action_send = (LinearLayout) convertView.findViewById(R.id.action_send);
                viewHoalder.action_delete = (LinearLayout) convertView.findViewById(R.id.action_delete);
                viewHoalder.action_viewmail = (LinearLayout) convertView.findViewById(R.id.action_viewmail);
                viewHoalder.checkLayout = (View) convertView.findViewById(R.id.check_lay);

                convertView.setTag(viewHoalder);

                DrawableUtil.setListViewGeneralSelector(AttachmentListActivity.this, convertView);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            SkinManager.getInstance().setItemExpandBackground(holder.expandable);
            SkinManager.getInstance().setCheckBoxBackground(holder.check);
            // This listener only re-skins the checkbox. Selection changes are handled by the click
            // listener set below.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    SkinManager.getInstance().setCheckBoxBackground(holder.check);

                }
            });

            holder.action_download.setTag(null);
            holder.action_download.setOnClickListener(null);
            holder.action_download.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.GONE);

            // The control icon follows the wrapper's expanded position, so a recycled view shows
            // the right open or closed state.
            if (mSlideExpandableListAdapter.getExpandedPosition() == position) {
                holder.control.setImageResource(R.drawable.pe_sdk_attachment_expandable_open_select);
            } else {
                holder.control.setImageResource(R.drawable.pe_sdk_attachment_expandable_close_select);
            }
            if (isShowCheckBox) {
                holder.check.setVisibility(View.VISIBLE);
                holder.control.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.GONE);
                holder.control.setVisibility(View.VISIBLE);
            }
            if (position < AttachmentListActivity.this.mAttachments.size()) {
                final AttachmentInfo attachmentInfo = (AttachmentInfo) getItem(position);
                holder.check.setChecked(attachmentInfo.isCheck);

                // Shared by the checkbox and its surrounding layout. A tap on the layout flips the
                // checkbox itself through setLayoutcheck, while a tap on the checkbox is already
                // flipped by the framework. Both then invert isCheck, update deleteAttachList, and
                // refresh the title and bar.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.check_lay) {
                            setLayoutcheck(holder);
                        }
                        if (attachmentInfo.isCheck) {
                            attachmentInfo.isCheck = false;
                            LogUtil.e("jank", "移除=" + attachmentInfo.name);
                            deleteAttachList.remove(attachmentInfo);
                        } else {
                            attachmentInfo.isCheck = true;
                            LogUtil.e("jank", "新加=" + attachmentInfo.name);
                            if (!deleteAttachList.contains(attachmentInfo)) {
                                deleteAttachList.add(attachmentInfo);
                            }
                        }

                        refreshTitle();

                    }
                };
                holder.checkLayout.setOnClickListener(listener);
                holder.check.setOnClickListener(listener);
                holder.attachmentInfo = attachmentInfo;
                holder.name.setText(attachmentInfo.name);
                int drawableId = AttachmentUtils.getAttachmentIconDrawableId(AttachmentListActivity.this,
                        attachmentInfo.name, false);
                GlideUtils.loadImage(BaseApp.app, drawableId, holder.icon);
                // When no last-modify date is stored, it is fetched once from the message time and
                // cached on the item.
                if (attachmentInfo.lastModifyDate == 0) {
                    attachmentInfo.lastModifyDate = MessagingController.getInstance(AppInfo.getApp()).getMessageTimeById(
                            attachmentInfo.getAccount(AttachmentListActivity.this), attachmentInfo.messageId);
                }
                holder.datetime.setText(mSimpleDateFormat.format(new Date(attachmentInfo.date)));
                holder.datetime.setVisibility(View.VISIBLE);
                holder.action_viewmail.setOnClickListener(new ViewMailButtonClicker(attachmentInfo));

                // Downloaded state: open, upload, send and delete are all offered, the size is
                // shown as stored, the name gets the download marker, and the main button opens
                // the file.
                if (isDownloaded(attachmentInfo)) {
                    holder.action_download.setVisibility(View.VISIBLE);
                    holder.action_upload.setVisibility(View.VISIBLE);
                    holder.action_send.setVisibility(View.VISIBLE);
                    holder.action_delete.setVisibility(View.VISIBLE);

                    holder.action_upload.setOnClickListener(new UploadButtonClicker(attachmentInfo, holder));
                    holder.action_send.setOnClickListener(new SendAttachmentButtonClicker(attachmentInfo));
                    holder.action_delete.setOnClickListener(new DeleteAttachmentButtonClicker(attachmentInfo));

                    holder.size.setText(AttachmentUtils.formatSize(attachmentInfo.size));

                    holder.action_download_textview.setText("打开");
                    holder.name.setCompoundDrawables(null, null, mDownloadDrawable, null);
                    holder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_open);
                    holder.action_download.setOnClickListener(new ViewAttachmentButtonListener(attachmentInfo));

                } else {
                    // Not downloaded: delete is hidden. Upload and send are offered only for
                    // accounts where is139Account is true, because the other upload path needs a
                    // local file.
                    holder.action_delete.setVisibility(View.GONE);
                    holder.action_delete.setOnClickListener(null);
                    if (attachmentInfo.getAccount(AppInfo.getApp()).is139Account()) {
                        holder.action_upload.setVisibility(View.VISIBLE);
                        holder.action_send.setVisibility(View.VISIBLE);
                        holder.action_upload.setOnClickListener(new UploadButtonClicker(attachmentInfo, holder));
                        holder.action_send.setOnClickListener(new SendAttachmentButtonClicker(attachmentInfo));
                    } else {
                        holder.action_upload.setVisibility(View.GONE);
                        holder.action_send.setVisibility(View.GONE);
                        holder.action_upload.setOnClickListener(null);
                        holder.action_send.setOnClickListener(null);
                    }
                    // Rows without a local copy show the stored size times 0.73077, the inverse of
                    // the division applied when a local copy is deleted. Example: 1368 shows as
                    // 999.
                    holder.size.setText(AttachmentUtils.formatSize((int) (attachmentInfo.size * 0.73077F)));
                    AttachmentDownloadTask att = null;
                    // Any exception from the lookup leaves att null, so the row falls through to
                    // the download button.
                    try {
                        att = AttachmentService.getInstance().getRunningDownloadAttachmentTask(attachmentInfo.accountUuid,
                                attachmentInfo.id);
                    } catch (Exception e) {
                    }
                    if (att != null) {
                        if (att.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Waitting
                                || att.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Downloading) {
                            holder.datetime.setVisibility(View.GONE);
                            long downloadAttachmentSize;
                            // The total is the task's size when known, otherwise the attachment
                            // size times 0.73077. The bar shows progress*100/total. Example:
                            // 250000 bytes of 1000000 gives 25.
                            if (att.getSize() > 0) {
                                downloadAttachmentSize = att.getSize();
                            } else {
                                downloadAttachmentSize = (long) (att.getAttachmentSize() * 0.73077F);
                            }
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.progressBar.setMax(100);
                            holder.progressBar.setProgress((int) (att.getProgress() * 100 / downloadAttachmentSize));
                            // The bar was made visible just above, so this always takes the first
                            // branch and shows done/total.
                            if (holder.progressBar.getVisibility() == View.VISIBLE) {
                                // showSize
                                holder.size.setText(AttachmentUtils.formatSize(att.getProgress()) + "/" + AttachmentUtils.formatSize(downloadAttachmentSize));
                            } else {
                                holder.size.setText(AttachmentUtils.formatSize(downloadAttachmentSize));
                            }
                            SkinManager.getInstance().setProgressColor(holder.progressBar);
                            // The task may still hold a listener from an earlier bind of another
                            // row. It is removed from MessagingController and replaced by one
                            // bound to this holder, so progress keeps reaching the view that is
                            // now visible.
                            if (att.getMessagingListener() != null) {
                                MessagingController.getInstance(AppInfo.getApp()).removeListener(att.getMessagingListener());
                            }
                            AttachmentDownloadListener attachmentDownloadListener = new AttachmentDownloadListener(holder);
                            att.setMessagingListener(attachmentDownloadListener);
                            holder.action_download.setTag(attachmentDownloadListener);
                            holder.action_download.setVisibility(View.VISIBLE);
                            holder.action_download_textview.setText("取消");
                            holder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_cancel);
                            holder.action_download.setOnClickListener(new CancleDownloadButtonClicker(attachmentInfo));
                        }

                    } else {
                        holder.action_download.setVisibility(View.VISIBLE);
                        holder.action_download_textview.setText("下载");
                        holder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_download);
                        // The holder is stored as the button's tag because
                        // DownloadButtonClicker.loadAttachment reads it back from the clicked
                        // view.
                        holder.action_download.setTag(holder);
                        holder.action_download.setOnClickListener(new DownloadButtonClicker(
                                attachmentInfo));
                    }
                }

                // Looks for a running upload of this attachment. Accounts where is139Account is
                // true key the lookup by name and size with a null path; other accounts add the
                // local file path. A running upload hides delete. getFilePath throws when there is
                // no local file, and that skips the lookup.
                try {
                    String attachmentFilePath = getFilePath(attachmentInfo.accountUuid, String.valueOf(attachmentInfo.id));
                    Account account = attachmentInfo.getAccount(AppInfo.getApp());
                    AttachmentUploadTask att = null;
                    if (account != null && account.is139Account()) {
                        att = AttachmentService.getInstance().getRunningUploadAttachmentTask(attachmentInfo.name,
                                String.valueOf(attachmentInfo.size), null);
                    } else {
                        att = AttachmentService.getInstance().getRunningUploadAttachmentTask(attachmentInfo.name,
                                String.valueOf(attachmentInfo.size), attachmentFilePath);
                    }

                    if (att != null) {
                        holder.action_delete.setVisibility(View.GONE);
                        holder.action_delete.setOnClickListener(null);
                    }
                } catch (Exception e) {

                }

            } else {
                // Large-attachment branch: same selection handling as above, but using
                // isCheck/setCheck and deleteLarAttachList.
                final LargeAttachment larAttachment = (LargeAttachment) getItem(position);
                holder.check.setChecked(larAttachment.isCheck());

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.check_lay) {
                            setLayoutcheck(holder);
                        }
                        if (larAttachment.isCheck()) {
                            larAttachment.setCheck(false);
                            deleteLarAttachList.remove(larAttachment);
                            LogUtil.e("jank", "移除Lar=" + larAttachment.getAttName());
                        } else {
                            larAttachment.setCheck(true);

                            if (!deleteLarAttachList.contains(larAttachment)) {
                                deleteLarAttachList.add(larAttachment);
                            }
                            LogUtil.e("jank", "新加Lar=" + larAttachment.getAttName());
                        }
                        refreshTitle();
                    }
                };
                holder.checkLayout.setOnClickListener(listener);
                holder.check.setOnClickListener(listener);
                holder.name.setText(larAttachment.getAttName());
                holder.remain.setVisibility(View.GONE);
                // The expiry note is shown only for attachments that have both a group id and a
                // send id. It starts as a 15-day placeholder that stays if parsing fails. The days
                // are computed as whole days left. Example: 3.9 days gives days 3, and (int)(3 +
                // 0.5) truncates back to 3. A time at or before now shows the expired text.
                if (!TextUtils.isEmpty(larAttachment.getGroupId()) && !TextUtils.isEmpty(larAttachment.getSendId())) {
                    holder.remain.setText("(" + 15 + "天后过期)");
                    long remainTime;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        remainTime = format.parse(larAttachment.getRemainTime()).getTime() - System.currentTimeMillis();
                        if (remainTime > 0) {
                            int days = (int) (remainTime / (1000 * 60 * 60 * 24));
                            int remainTimes = (int) (days + 0.5);
                            holder.remain.setText("(" + remainTimes
                                    + "天后过期)");
                        } else {
                            holder.remain.setText("(此文件已过期)");

                        }
                    } catch (ParseException e) {

                        e.printStackTrace();
                    }
                    holder.remain.setVisibility(View.VISIBLE);
                }
                int drawableId = AttachmentUtils.getAttachmentIconDrawableId(AttachmentListActivity.this,
                        larAttachment.getAttName(), false);
                GlideUtils.loadImage(BaseApp.app, drawableId, holder.icon);

                // The creation time is stored as epoch milliseconds in text form and parsed with
                // Long.parseLong. When it is empty, the date line is hidden.
                String time = larAttachment.getCreateTime();
                if (!TextUtils.isEmpty(time)) {
                    String smayviewTime = mSimpleDateFormat.format(new Date(Long.parseLong(time)));
                    holder.datetime.setText(smayviewTime);
                    holder.datetime.setVisibility(View.VISIBLE);
                } else {
                    holder.datetime.setVisibility(View.GONE);
                }

                holder.action_viewmail.setOnClickListener(new ViewMailButtonClicker(larAttachment));

                String localPath = larAttachment.getLocalPath();
                // A large row counts as downloaded only when it is not downloading (progress -1)
                // and its local file exists.
                if (larAttachment.getProgress() == -1 && (!TextUtils.isEmpty(localPath)) && new File(localPath).exists()) {
                    holder.action_download.setVisibility(View.VISIBLE);
                    holder.action_upload.setVisibility(View.VISIBLE);
                    holder.action_send.setVisibility(View.VISIBLE);
                    holder.action_delete.setVisibility(View.VISIBLE);

                    holder.action_upload.setOnClickListener(new UploadButtonClicker(larAttachment, holder));
                    holder.action_send.setOnClickListener(new SendAttachmentButtonClicker(larAttachment));
                    holder.action_delete.setOnClickListener(new DeleteAttachmentButtonClicker(larAttachment));

                    holder.name.setCompoundDrawables(null, null, mDownloadDrawable, null);
                    holder.size.setText(larAttachment.getAttSize());

                    holder.action_download_textview.setText("打开");
                    holder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_open);
                    holder.action_download.setOnClickListener(new ViewAttachmentButtonListener(larAttachment));

                } else {

                    // Not downloaded: upload and send appear for accounts where is139Account is
                    // true. Once CompareTime reports the attachment expired, they only show the
                    // expired toast.
                    holder.action_delete.setVisibility(View.GONE);
                    holder.action_delete.setOnClickListener(null);
                    Account mAccount = AccountManager.getInstance().getAccount(AttachmentListActivity.this, larAttachment.getUuid());
                    if (mAccount != null && mAccount.is139Account()) {

                        holder.action_upload.setVisibility(View.VISIBLE);
                        holder.action_send.setVisibility(View.VISIBLE);
                        if (CompareTime(larAttachment.getRemainTime())) {
                            holder.action_upload.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    ToastUtils.showShort("附件已过期");

                                }
                            });
                            holder.action_send.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    ToastUtils.showShort("附件已过期");

                                }
                            });
                        } else {
                            holder.action_upload.setOnClickListener(new UploadButtonClicker(larAttachment, holder));
                            holder.action_send.setOnClickListener(new SendAttachmentButtonClicker(larAttachment));
                        }
                    } else {
                        holder.action_upload.setVisibility(View.GONE);
                        holder.action_send.setVisibility(View.GONE);
                        holder.action_upload.setOnClickListener(null);
                        holder.action_send.setOnClickListener(null);

                    }
                    holder.size.setText(AndroidUtil.transfer(larAttachment.getAttSize()));
                    holder.action_download.setTag(holder);
                    // Any progress above -1 means a download is under way; DownloadButtonClicker
                    // sets 0 when the metadata request starts. The row then shows the bar, the
                    // bytes so far over the total, and a cancel button that uses the position as
                    // its flag.
                    if (larAttachment.getProgress() > -1) {
                        holder.datetime.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setMax(100);
                        holder.progressBar.setProgress((int) (larAttachment.getProgress()));
                        // As in the regular branch, the bar was just made visible, so the first
                        // text form is used.
                        if (holder.progressBar.getVisibility() == View.VISIBLE) {
                            // showSize
                            holder.size.setText(AttachmentUtils.formatSize(larAttachment.getSize()) + "/"
                                    + larAttachment.getAttSize());
                        } else {
                            holder.size.setText(larAttachment.getAttSize());
                        }
                        SkinManager.getInstance().setProgressColor(holder.progressBar);

                        holder.action_download.setVisibility(View.VISIBLE);
                        holder.action_download_textview.setText("取消");
                        holder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_cancel);
                        holder.action_download
                                .setOnClickListener(new CancleDownloadButtonClicker(position, larAttachment));
                    } else {

                        holder.action_download.setVisibility(View.VISIBLE);
                        holder.action_download_textview.setText("下载");
                        holder.action_download_icon.setImageResource(R.drawable.pe_sdk_ic_back_download);
                        holder.action_download.setTag(holder);
                        // Expired attachments get a toast-only button. Otherwise the download
                        // clicker receives the position, which DownloadListener later uses to find
                        // this row again.
                        if (CompareTime(larAttachment.getRemainTime())) {
                            holder.action_download.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    ToastUtils.showShort("附件已过期");

                                }
                            });
                        } else {
                            holder.action_download.setOnClickListener(new DownloadButtonClicker(position, larAttachment,
                                    holder));
                        }
                    }
                }
                // A large row with no local file and no running download has nothing to delete, so
                // the delete button is hidden whichever branch ran above.
                if (larAttachment.getProgress() == -1 && (TextUtils.isEmpty(localPath) || !new File(localPath).exists())) {
                    holder.action_delete.setVisibility(View.GONE);
                    holder.action_delete.setOnClickListener(null);
                }

            }
            // Font sizes are applied on every bind, so refreshTextSize only needs to trigger a
            // repaint for new sizes to take effect.
            if (holder.name != null) {
                fontSizes.setViewTextSize(holder.name, fontSizes.getAttachmentListName());
            }
            if (holder.datetime != null) {
                fontSizes.setViewTextSize(holder.datetime, fontSizes.getAttachmentListDate());
            }
            if (holder.size != null) {
                fontSizes.setViewTextSize(holder.size, fontSizes.getAttachmentListSize());
            }
            return convertView;
        }

        /**
         * When there are no rows and no search text, it shows the empty-list title with a 100dp
         * image. During a search it shows the no-match message without an image. When there are
         * rows, it hides the view.
         */
        public void showEmptyView() {

            if (this.getCount() == 0) {
                if (TextUtils.isEmpty(mSearchLiskStr)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.pe_sdk_list_backgdound_img);
                    drawable.setBounds(0, 0, AndroidUtil.dp2px(AttachmentListActivity.this, 100), AndroidUtil.dp2px(
                            AttachmentListActivity.this, 100));
                    mListEmptyView.setCompoundDrawables(null, drawable, null, null);
                    mListEmptyView.setText(R.string.pe_sdk_hyf_attachment_list_empty_title);
                } else {
                    mListEmptyView.setCompoundDrawables(null, null, null, null);
                    mListEmptyView.setText(R.string.pe_sdk_hyf_attachment_list_empty_msg);
                }
                mListEmptyView.setVisibility(View.VISIBLE);
            } else {
                mListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the inner adapter so that tapping the control view slides the expandable panel open.
     * The expand and collapse callbacks swap the control's icon to match. The ListView is given
     * the wrapper, which is why repaint paths notify both adapters.
     */
    private void newAttachmentListEndlessAdapter() {
        mAttachmentListAdapter = new AttachmentListAdapter();
        mSlideExpandableListAdapter = new SlideExpandableListAdapter(mAttachmentListAdapter, R.id.control,
                R.id.expandable);
        mSlideExpandableListAdapter.setItemExpandCollapseListener(new AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener() {

            @Override
            public void onExpand(@NonNull View itemView, View movedView, int position) {
                ((ImageView) itemView).setImageResource(R.drawable.pe_sdk_attachment_expandable_open_select);
            }

            @Override
            public void onCollapse(@NonNull View itemView, View movedView, int position) {
                ((ImageView) itemView).setImageResource(R.drawable.pe_sdk_attachment_expandable_close_select);
            }
        });

        mAttachmentListView.setAdapter(mSlideExpandableListAdapter);

    }

    /**
     * Can be called from any thread, because the work goes through runOnUiThread, which runs it at
     * once when already on the UI thread. Both the inner adapter and the wrapper are notified.
     */
    private void listNotifyDataSetChanged() {
        runOnUiThread(new Runnable() {

            @Override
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

    /**
     * Receives callbacks for one large download. The flag is the adapter position, and the row
     * there is updated only when its att id matches the callback's, ignoring case. A position that
     * now holds a regular row throws ClassCastException on the cast, which is caught, so nothing
     * is copied.
     */
    class DownloadListener implements LargeAttachmentDownloadThread.LargeAttachmentsDownloadListener {
		private ViewHolder holder;

        public DownloadListener(ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Copies the final path, progress and sizes onto the row, repaints, and clears the
         * downloading flag. It then reloads and posts the success notification on the UI thread
         * and stores the attachment's state.
         */
        @Override
        public void success(Object flag, final LargeAttachment attachment) {

            LargeAttachment currenAttachment = null;
            if (mAttachmentListAdapter.getCount() >= (Integer) flag) {
                try {
                    currenAttachment = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != attachment && null != currenAttachment
                        && currenAttachment.getAttId().equalsIgnoreCase(attachment.getAttId())) {
                    currenAttachment.setLocalPath(attachment.getLocalPath());
                    currenAttachment.setProgress(attachment.getProgress());
                    currenAttachment.setSize(attachment.getSize());
                    currenAttachment.setTotalSize(attachment.getTotalSize());
                }
            }
            listNotifyDataSetChanged();
            isDownloading = false;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadData();
                    if (attachment == null) {
                        return;
                    }
                    NotificationCenter.getInstance().notifyDownloadAttSuccess(
                            attachment.getAttId(),
                            attachment.getAttId(),
                            attachment.getAttName(), new NotificationCenter.NotificationRunnable() {

                            });
                }
            });
            updataLargeAttachment(attachment);

        }

        /**
         * Marks downloading and shows a notification with a maximum of 100 and progress 0.
         */
        @Override
        public void started(Object flag, final LargeAttachment attachment) {
            isDownloading = true;
            listNotifyDataSetChanged();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (attachment == null) {
                        return;
                    }
                    NotificationCenter.getInstance().notifyDownloadAtt(attachment.getAttId(),
                            attachment.getAttId(),
                            attachment.getAttName(), 100, 0
                    );
                }
            });
        }

        /**
         * Updates only the row's fields and the notification; the row itself redraws at the next
         * repaint from another source.
         */
        @Override
        public void progress(Object flag, final LargeAttachment attachment, long size, long count, final int progress) {
            isDownloading = true;
            LargeAttachment currenAttachment = null;
            if (mAttachmentListAdapter.getCount() >= (Integer) flag) {
                try {
                    currenAttachment = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) flag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != attachment && null != currenAttachment
                        && currenAttachment.getAttId().equalsIgnoreCase(attachment.getAttId())) {
                    currenAttachment.setLocalPath(attachment.getLocalPath());
                    currenAttachment.setProgress(attachment.getProgress());
                    currenAttachment.setSize(attachment.getSize());
                    currenAttachment.setTotalSize(attachment.getTotalSize());
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (attachment == null) {
                        return;
                    }
                    NotificationCenter.getInstance().notifyDownloadAtt(attachment.getAttId(),
                            attachment.getAttId(),
                            attachment.getAttName(), 100, progress
                    );
                }
            });
        }

        /**
         * A 404 error code shows the "original attachment deleted" toast; any other code shows the
         * error message text. It then posts a failure notification, repaints, and stores the
         * attachment's state.
         */
        @Override
        public void error(Object position, final LargeAttachment attachment, final int error, final String errorMessage) {
            LargeAttachment currenAttachment = null;
            if (mAttachmentListAdapter.getCount() >= (Integer) position) {
                try {
                    currenAttachment = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != attachment && null != currenAttachment
                        && currenAttachment.getAttId().equalsIgnoreCase(attachment.getAttId())) {
                    currenAttachment.setLocalPath(attachment.getLocalPath());
                    currenAttachment.setProgress(attachment.getProgress());
                    currenAttachment.setSize(attachment.getSize());
                    currenAttachment.setTotalSize(attachment.getTotalSize());
                }
            }
            isDownloading = false;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == 404) {
                        ToastUtils.showShort("原附件已被删除");
                    } else {
                        ToastUtils.showShort("" + errorMessage);
                    }
                    if (attachment == null) {
                        return;
                    }
                    NotificationCenter.getInstance().notifyDownloadAttFail(
                            attachment.getAttId(),
                            attachment.getAttId(), attachment.getAttName(),
                            new NotificationCenter.NotificationRunnable() {});
                }
            });
            listNotifyDataSetChanged();
            updataLargeAttachment(attachment);
        }

        /**
         * Copies the state after the cancel, clears the downloading flag, posts a cancel
         * notification, stores the state and repaints.
         */
        @Override
        public void cancel(Object positionOrHandle, final LargeAttachment attachment) {
            LargeAttachment currenAttachment = null;
            if (mAttachmentListAdapter.getCount() >= (Integer) positionOrHandle) {
                try {
                    currenAttachment = (LargeAttachment) mAttachmentListAdapter.getItem((Integer) positionOrHandle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != attachment && null != currenAttachment
                        && currenAttachment.getAttId().equalsIgnoreCase(attachment.getAttId())) {
                    currenAttachment.setLocalPath(attachment.getLocalPath());
                    currenAttachment.setProgress(attachment.getProgress());
                    currenAttachment.setSize(attachment.getSize());
                    currenAttachment.setTotalSize(attachment.getTotalSize());
                }
            }
            isDownloading = false;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (attachment == null) {
                        return;
                    }
                    NotificationCenter.getInstance().notifyDownloadAttCancel(
                            attachment.getAttId(),
                            attachment.getAttId(), attachment.getAttName());
                }
            });
            updataLargeAttachment(attachment);
            listNotifyDataSetChanged();
        }

    }

    /**
     * Stored as each row view's tag. action_download's own tag varies: the holder while idle, an
     * AttachmentDownloadListener during a regular download, a DownloadListener after a large
     * download is started, and null right after getView's reset.
     */
    public class ViewHolder {
        public ImageView icon, control;
        private CheckBox check;
        public TextView name;
        public TextView remain;
        public TextView size;
        public TextView datetime;
        public ProgressBar progressBar;
        public LinearLayout action_download, action_upload, action_send, action_delete;
        public View expandable, checkLayout;
        public LinearLayout action_viewmail;
        public ImageView action_download_icon;
        public TextView action_download_textview;
        public AttachmentInfo attachmentInfo;
    }

    /**
     * Returns true once the given time is now or in the past, meaning the attachment has expired.
     * Empty or unparseable text returns false, so such attachments are treated as not expired.
     * Example: a time one hour ahead returns false.
     */
    private boolean CompareTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parseDate = null;
        try {
            parseDate = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (parseDate != null && System.currentTimeMillis() - parseDate.getTime() >= 0) {
            return true;
        }
        return false;

    }

    /**
     * Flips the checkbox and re-skins it. Used when the surrounding layout, not the checkbox
     * itself, was tapped.
     */
    private void setLayoutcheck(ViewHolder viewHolder) {
        boolean bool = viewHolder.check.isChecked();
        viewHolder.check.setChecked(!bool);
        SkinManager.getInstance().setCheckBoxBackground(viewHolder.check);
    }

    /**
     * Returns large attachments whose local path is non-empty, not the text "null", and exists on
     * disk, with duplicates removed by equals. In message mode it asks only the intent's account
     * for the intent's uid. Otherwise it asks each selected account, passing the search text. A
     * MessagingException ends the whole read, and the items gathered so far are returned.
     */
    @NonNull
    private synchronized List<LargeAttachment> loadAllLargeData() {
        List<LargeAttachment> list = new ArrayList<LargeAttachment>();
        try {
            mRefreshDataReentrantLock.lock();
            List<Account> accountList = new ArrayList<Account>();
            if (mAccount != null) {
                accountList.add(mAccount);
            } else {
                accountList.addAll(Arrays.asList(AccountManager.getInstance().getAllAccounts(this)));
            }
            if (isFromMessage) {
                Account account = AccountManager.getInstance().getAccount(this, uuid);
                ArrayList<LargeAttachment> tmp = account.getLocalStore().getlargeAttachment("", uid);
                if (null != tmp && !tmp.isEmpty()) {
                    for (final LargeAttachment largetAttachment : tmp) {
                        String localPath = largetAttachment.getLocalPath();
                        if (!TextUtils.isEmpty(localPath) && !"null".equals(localPath) && new File(localPath).exists()) {
                            if (!list.contains(largetAttachment)) {
                                list.add(largetAttachment);
                            }
                        }

                    }
                }
            } else {
                for (int index = 0; index < accountList.size(); index++) {
                    Account account = accountList.get(index);
                    ArrayList<LargeAttachment> tmp = account.getLocalStore().getlargeAttachment(mSearchLiskStr, "");
                    if (null != tmp && !tmp.isEmpty()) {
                        for (final LargeAttachment largetAttachment : tmp) {
                            String localPath = largetAttachment.getLocalPath();
                            if (!TextUtils.isEmpty(localPath) && !"null".equals(localPath) && new File(localPath).exists()) {
                                if (!list.contains(largetAttachment)) {
                                    list.add(largetAttachment);
                                }
                            }

                        }
                    }

                }
            }

        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {
            mRefreshDataReentrantLock.unlock();
        }
        return list;

    }

    /**
     * Writes one large attachment's state into its folder under the shared lock: open, update,
     * close. The id is passed as text only when it is positive, otherwise null. A
     * MessagingException is logged, and the lock is released in every case.
     */
    private void updataLargeAttachment(@NonNull LargeAttachment currenLam) {
        try {
            mRefreshDataReentrantLock.lock();
            Account mAccount = AccountManager.getInstance().getAccount(this, currenLam.getUuid());
            LocalStore.LocalFolder folder = mAccount.getLocalStore().getFolderById(currenLam.getFolder_id());
            folder.open(0);
            folder.updataLargeAttachment(currenLam, currenLam.getUid(), currenLam.getId() > 0 ? "" + currenLam.getId() : null, currenLam.getFolder_id());
            folder.close();
        } catch (MessagingException e) {
            e.printStackTrace();
        } finally {

            mRefreshDataReentrantLock.unlock();
        }
    }

    /**
     * Writes each item in turn, taking the lock separately for each one.
     */
    private void updataLargeAttachment(@NonNull List<LargeAttachment> larList) {
        for (LargeAttachment lar : larList) {
            updataLargeAttachment(lar);
        }

    }

    /**
     * Finds the record for partId and returns the path of "<id>_<name>" in the account's
     * attachment directory. If that file is missing, it checks the directory returned by
     * getAttachmentDirectory(uuid, true). Example: id 42 and name a.pdf gives 42_a.pdf. Storage,
     * store and null-pointer failures, such as an unknown account or record, are all rethrown as
     * FileNotFoundException.
     */
    private String getFilePath(String accountUuid, String partId) throws FileNotFoundException {
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid);
        try {
            AttachmentInfo attachment = account.getLocalStore().getAttachmentInfo(partId, null, null);
            File storeDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid);
            File file = new File(storeDir, attachment.id + "_" + attachment.name);
            if (!file.exists()) {
                storeDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true);
                file = new File(storeDir, attachment.id + "_" + attachment.name);
            }
            if (!file.exists()) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            return file.getPath();

        } catch (UnavailableStorageException e) {
            throw new FileNotFoundException();
        } catch (MessagingException e) {
            throw new FileNotFoundException();
        } catch (NullPointerException e) {
            throw new FileNotFoundException();
        }

    }

    /**
     * Returns the local folder already opened in mode 0, or null after logging if anything fails.
     * Callers receive the folder open.
     */
    public Folder getFolderById(@NonNull Account account, long id) {
        Folder folder = null;

        try {
            LocalStore.LocalFolder localFolder = account.getLocalStore().getFolderById(id);
            localFolder.open(0);

            folder = localFolder;
        } catch (Exception e) {
            LogUtil.e("139PE", "getFolderNameById() failed.", e);
        }

        return folder;
    }

    /**
     * Both branches restore the idle voice icon. Non-empty recognized text is appended, the cursor
     * moves to the end and the box takes focus; the append fires the TextWatcher, which reloads.
     */
    @Override
    public void onSpeechRecognizerSuccess(String partial) {
        if (TextUtils.isEmpty(partial)) {
            mSearchVoice.setImageDrawable(getResources().getDrawable(R.drawable.pe_sdk_search_voice));
        } else {
            mSearchVoice.setImageDrawable(getResources().getDrawable(R.drawable.pe_sdk_search_voice));
            mSearchEditText.append(partial);
            mSearchEditText.setSelection(mSearchEditText.getText().toString().length());
            mSearchEditText.requestFocus();
        }
    }

    @Override
    public void onInitFailed() {
        mSearchVoice.setImageDrawable(getResources().getDrawable(R.drawable.pe_sdk_search_voice));
    }

    /**
     * Which arrow animation plays next; true selects the upward one.
     */
    private boolean up = true;

    /**
     * Plays the animation for the current direction and then flips it, so successive popup
     * dismissals alternate between the upward and downward rotations.
     */
    private void doArrowAnimation() {
        if (up) {
            arrowAnimation();
            up = false;
        } else {
            arrowAnimation();
            up = true;
        }
    }

    private void arrowAnimation() {
        if (up) {
            mActionBarExpansion.startAnimation(animation_up);
        } else {
            mActionBarExpansion.startAnimation(animation_down);
        }
    }

    /**
     * Reload events rebuild both lists and collapse the open row. Any other change event only
     * repaints.
     */
    public void onEventMainThread(@NonNull AttachmentChangeEvent event) {
        if (event.isReLoad()) {
            loadData();
            mSlideExpandableListAdapter.collapseLastOpen();
        } else {
            listNotifyDataSetChanged();
        }
    }

    /**
     * Reapplies skin resources to the action bar, tab, titles and rows. It sets the left icon to
     * the menu image, and initData overrides that with the back image on startup.
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_menu");
        DrawableUtil.setViewSimpleSelector(this, mActionBarLeft);

        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
        SkinManager.getInstance().setViewBackground(mActionBarExpansion, "pe_sdk_ic_actionbar_dropdown");
        mHeadTab.changeSkin();

        SkinManager.getInstance().setTitleTextColor(mSecendTitle, true);
        SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
        listNotifyDataSetChanged();

    }

    /**
     * A change to the account set resets the filter to all accounts, then re-evaluates the
     * header's dropdown and reloads.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        mAccount = null;
        refreshHeader();
        loadData();
    }

    /**
     * Notifies both adapters directly on the calling thread instead of posting, so it must be
     * called on the UI thread; getView then reapplies the font sizes.
     */
    public void refreshTextSize() {
        if (mAttachmentListAdapter != null)
            mAttachmentListAdapter.notifyDataSetChanged();
        if (mSlideExpandableListAdapter != null)
            mSlideExpandableListAdapter.notifyDataSetChanged();
    }
}
