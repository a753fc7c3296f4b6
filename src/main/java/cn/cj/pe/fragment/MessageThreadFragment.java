/*
 * Shows one mail conversation as a list and lets the user reply to it from a bottom input bar with
 * text, voice input and attachments. onCreate reads the arguments to decide which accounts are
 * loaded, and onActivityCreated then starts one CursorLoader per account, with the account's index
 * as the loader id. onLoadFinished stores each cursor in the slot for its id, merges the slots
 * with a comparator chain when there is more than one, and hands the result to a CursorAdapter.
 * Tapping a row once expands it to show its preview and reply, reply-all and forward buttons, and
 * tapping it again opens the message. Controller callbacks are passed through MessageListHandler
 * so the UI changes run on the handler's looper. EventBus events change focus, the skin, the
 * record permission and the attachment panel.
 */
package cn.cj.pe.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.Account.SortType;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppConst;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.ActivityListener;
import cn.cj.pe.activity.FoldInfoUtil;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.CloseLayoutEvent;
import cn.cj.pe.event.LayoutChangeEvent;
import cn.cj.pe.event.RecordEvent;
import cn.cj.pe.function.mergecursor.MergeCursorWithUniqueId;
import cn.cj.pe.helper.MessageHelper;
import cn.cj.pe.helper.Utility;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.QuotedPrintable;
import cn.cj.pe.provider.EmailProvider;
import cn.cj.pe.search.ConditionsTreeNode;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchSpecification;
import cn.cj.pe.search.SqlQueryBuilder;
import cn.cj.pe.view.MessageListBottomView;
import cn.cj.pe.view.messagelistitem.MessageDataModel;
import cn.cj.pe.view.messagelistitem.MessageEmailItemView;

import com.melteza.alarm.EmailAlarmManager;
import com.melteza.filepicker.AttachmentDisplayLayout;
import com.melteza.filepicker.AttachmentObject;
import com.melteza.filepicker.FilePickerParcelObject;
import com.melteza.utils.MessageUtil;

import ralrivia.cloud.CloudManager;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.LingxiManager;
import ralrivia.mail139.common.utils.StringUtils;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * MessageThreadFragment
 * 会话列表页面
 */
public class MessageThreadFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        LingxiManager.OnSpeechRecognizerListener {
    /**
     * Message codes for MessageListHandler; handleMessage switches on them, so each must stay
     * distinct within that handler.
     */
    private static final int ACTION_FOLDER_LOADING = 1;
    private static final int ACTION_REFRESH_TITLE = 2;
    private static final int ACTION_PROGRESS = 3;
    private static final int ACTION_REMOTE_SEARCH_FINISHED = 4;
    private static final int ACTION_GO_BACK = 5;
    private static final int ACTION_RESTORE_LIST_POSITION = 6;
    private static final int ACTION_OPEN_MESSAGE = 7;

    /**
     * Columns asked of the provider for threaded queries; the preview entry becomes
     * "substr(preview,0,60) as preview", so the trimmed text keeps the column name the item views
     * read.
     */
    public static final String[] THREADED_PROJECTION = {
            "id",
            "uid",
            "internal_date",
            "subject",
            "date",
            "sender_list",
            "to_list",
            "cc_list",
            "read",
            "flagged",
            "isbill",
            "grand",
            "attachment_count",
            "rel_attachment_count",
            "folder_id",
            MessageFormat.format("substr({0},0,60) as {0}", "preview"), "root",
            "account_uuid",
            "name",
            "xrm_flags",
            "message_id",
            "thread_count",
    };

    /**
     * The same columns without the final thread_count entry, used for the plain message and
     * single-thread URIs; thread_count must stay the last element for this copy to drop it.
     */
    public static final String[] PROJECTION = Utility.copyOf(THREADED_PROJECTION,
            THREADED_PROJECTION.length - 1);

    /**
     * Maps each sort type to the in-memory comparator used when several account cursors are
     * merged; filled once in the static block and wrapped as unmodifiable.
     */
    private static final Map<SortType, Comparator<Cursor>> SORT_COMPARATORS;

    // Messages 邮件
    public List<cn.cj.pe.mail.Message> mExtraSearchResults;
    // 消息相关的handler
    @NonNull
    private MessageHandler mMsgHandler = new MessageHandler();
    // handler
    @NonNull
    private MessageListHandler mHandler = new MessageListHandler();
    /**
     * Set to 4 in onCreate.
     */
    private int mPreviewLines = 0;
    private ListView mListView;
    private View mFooterView;
    private String[] mAccountUuids;
    private Preferences mPreferences;
    MessageHelper mMessageHelper;
    private Account mAccount;
    private MessagingController mController;
    private Context mContext;
    private boolean mSingleFolderMode;
    private boolean mAllAccounts;
    private MessageListAdapter mAdapter;
    private FolderInfoHolder mCurrentFolder;
    private LayoutInflater mInflater;
    /**
     * 当前文件夹名称
     */
    private String mFolderName;
    private MessageReference mActiveMessage;
    // 消息列表用的fragment监听
    private MessageListFragment.MessageListFragmentListener mFragmentListener;
    private boolean mRemoteSearchPerformed;
    private Future<?> mRemoteSearchFuture;
    private LocalSearch mSearch;
    // Chooses to sort by date or date or sender date
    // 选择排序方式
    private Account.SortType mSortType = SortType.SORT_DATE;
    // Sort ascending or descending
    // 升序降序
    private boolean mSortAscending = false;
    // date属性分类
    private boolean mSortDateAscending = false;
    // 发件人上方主题
    private boolean mSenderAboveSubject = false;
    // 是否显示CheckBox
    private boolean mCheckboxes = true;
    // 充当title的textview
    private TextView mSubtitle1;
    private TextView mSubtitle2;
    private String mTitle;
    private int mSelectedCount = 0;
    /**
     * 选项
     */
    @NonNull
    private Set<Long> mSelected = new HashSet<>();
    /**
     * Holds the adapter position of the expanded row, not a message id; bindView shows the preview
     * and reply buttons only for this position, and the reply buttons act on the message at this
     * position.
     */
    private int mSelectUniqId = 0;
    // 字体大小
    private FontSizes mFontSizes = FontSizes.getInstance();
    /**
     * Single controller listener added in onResume and removed in onPause, so callbacks arrive
     * only while the fragment is resumed.
     */
    private final ActivityListener mListener = new MessageListActivityListener();
    /**
     * Set if we're unable to check for connectivity change using {@ConnectivityManager}.
     * 是否能够在manager改变后更新当前连接状态
     */
    private Boolean mHasConnectivity;
    private boolean mSingleAccountMode;
    private boolean mInitialized = false;
    /**
     * Set by refresh so that the next complete load asks the host activity to show the thread view
     * once, after which onLoadFinished clears it.
     */
    private boolean mNeedRefresh;
    private ActionMode mActionMode;
    /**
     * Position passed in through newInstance and returned as is by getThreadListLastPosition.
     */
    private long mThreadListLastPosition;
    private TextView mThreadTitleView;
    private View mContent;
    // 会话列表底部输入区域
    private LinearLayout mInputLayout;
    // 底部发送按钮
    private ImageView mSendBtn;
    private EditText mThreadEditText;
    private ImageView mAttachBtn;
    private AttachmentDisplayLayout mAttachmentDisplayLayout;
    /**
     * Set to true in onActivityCreated after the loaders are started.
     */
    private boolean mLoaderJustInitialized;
    private long mContextMenuUniqueId = 0;
    /**
     * One slot per account, indexed by loader id; a slot stays null until that loader delivers.
     */
    private Cursor mCursors[];
    /**
     * Parallel to mCursors; isLoadFinished reports true only when every slot has been marked.
     */
    private boolean mCursorValid[];
    /**
     * Column used to identify rows: "_id" when several cursors are merged, "id" for a single
     * cursor; set in onLoadFinished before the selection and context menu are checked.
     */
    private String mUniqueIdColumn;
    // 当前是否使用true为使用
    private boolean mThreadedList;
    private Flag backOprate;
    private boolean isThreadFlagged;
    private float mScreenDensity;
    // listView滑动前的位置
    private Parcelable mSavedListState;
    // title的容器
    private ActionBarTitle mThreadActionBar;
    // 返回按钮的容器
    private HeadIcon mActionBarLeft;
    // 附件数量
    private TextView mAttCount;

    /**
     * Request code passed to requestPermissions for the record-audio permission.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Last row count seen by the adapter's getCount.
     */
    private int oldCount;

    static {
        // An EnumMap keyed by SortType gives direct lookup; getComparator reads this map both for
        // the chosen type and for the date tie-breaker.
        Map<SortType, Comparator<Cursor>> map = new EnumMap<>(SortType.class);
        map.put(SortType.SORT_ATTACHMENT, new AttachmentComparator());
        map.put(SortType.SORT_DATE, new DateComparator());
        map.put(SortType.SORT_ARRIVAL, new ArrivalComparator());
        map.put(SortType.SORT_FLAGGED, new FlaggedComparator());
        map.put(SortType.SORT_SUBJECT, new SubjectComparator());
        map.put(SortType.SORT_SENDER, new SenderComparator());
        map.put(SortType.SORT_UNREAD, new UnreadComparator());
        SORT_COMPARATORS = Collections.unmodifiableMap(map);
    }

    // Intents and Bundles
    // Intents和Bundles
    private static final String ARG_SEARCH = "searchObject";
    private static final String ARG_THREADED_LIST = "threadedList";
    private static final String ARG_THREADED_LIST_COUNT = "threadedList_count";
    private static final String ARG_THREADED_LIST_FLAG = "threadedList_flag";

    private static final String STATE_REMOTE_SEARCH_PERFORMED = "remoteSearchPerformed";
    private static final String STATE_MESSAGE_LIST = "listState";
    private static final String STATE_ACTIVE_MESSAGE = "activeMessage";
    private static final String STATE_SELECTED_MESSAGES = "selectedMessages";
    private static final int ACTIVITY_REQUEST_CODE = 2;
    // msg what
    private static final int MSG_ATTACHMENT_CLOUD = 2;
    private static final int MSG_ATTACHMENT_DROP = 3;
    private int mUnreadMessageCount = 0;

    /**
     * @param search        The {@link LocalSearch} instance to use.
     *                      查询处理
     * @param threadedList
     * @param threadListPos
     * @return New {@link MessageThreadFragment} instance.
     */
    @NonNull
    public static MessageThreadFragment newInstance(LocalSearch search, boolean isThreadFlagged,
                                                    boolean threadedList, long threadListPos) {
        // Only the search, the threaded flag and the list position go into the arguments;
        // decodeArguments reads them back in onCreate.
        MessageThreadFragment fragment = new MessageThreadFragment();
        Bundle args = new Bundle();
        //将查询条件放入bundle
        args.putParcelable(ARG_SEARCH, search);
        args.putBoolean(ARG_THREADED_LIST, threadedList);
        args.putLong(ARG_THREADED_LIST_COUNT, threadListPos);
        fragment.setArguments(args);
        return fragment;
    }

    public LocalSearch getSearch() {
        return mSearch;
    }

    public long getThreadListLastPosition() {
        return mThreadListLastPosition;
    }

    /**
     * Builds the merge order: the chosen comparator, reversed unless mSortAscending is set, then a
     * date tie-breaker for types other than date and arrival, then ReverseIdComparator. For
     * example, a subject sort that is not ascending, with the date not ascending, gives
     * Reverse(Subject), then Reverse(Date), then ReverseId. ReverseId never returns 0, so the
     * chain always yields a nonzero result.
     */
    @NonNull
    protected Comparator<Cursor> getComparator() {
        List<Comparator<Cursor>> chain = new ArrayList<>(3 /* we add 3 comparators at most */);

        // Add the specified comparator
        // 添加指定比较器
        Comparator<Cursor> comparator = SORT_COMPARATORS.get(mSortType);
        if (mSortAscending) {
            chain.add(comparator);
        } else {
            chain.add(new ReverseComparator<>(comparator));
        }

        // 非date和arrival排序时，添加date比较器作为次级比较器
        if (mSortType != SortType.SORT_DATE && mSortType != SortType.SORT_ARRIVAL) {
            Comparator<Cursor> dateComparator = SORT_COMPARATORS.get(SortType.SORT_DATE);
            if (mSortDateAscending) {
                chain.add(dateComparator);
            } else {
                chain.add(new ReverseComparator<>(dateComparator));
            }
        }

        // Add the id as a final comparator so that the order is always defined
        chain.add(new ReverseIdComparator());

        return new ComparatorChain<>(chain);
    }

    /**
     * 刷新状态
     *
     * @param folderName
     * @param inProgress
     */
    private void folderLoading(String folderName, boolean inProgress) {
        // 修改当前文件夹的状态为刷新中
        if (mCurrentFolder != null && mCurrentFolder.name.equals(folderName)) {
            // The loading flag is changed only when the name matches the current folder, but the
            // footer is refreshed in every case.
            mCurrentFolder.loading = inProgress;
        }
        updateFooterView();
    }

    public void updateTitle() {
        if (!mInitialized) {
            return;
        }
        setWindowTitle();
    }

    /**
     * 设置进度条
     */
    private void setWindowProgress() {
        // Progress is on a 0 to 10000 scale. With 3 folders in total and 2 completed, integer
        // division gives (10000 / 3) * 2 = 3333 * 2 = 6666; a result above 10000 is clamped back
        // to 10000.
        int progress;
        if (mCurrentFolder != null && mCurrentFolder.loading && mListener.getFolderTotal() > 0) {
            progress = 10000;

            int divisor = mListener.getFolderTotal();
            if (divisor != 0) {
                progress = (10000 / divisor) * mListener.getFolderCompleted();
                if (progress > 10000) {
                    progress = 10000;
                }
            }

        } else {
            progress = 10000;
        }
        mFragmentListener.setMessageListProgress(progress);
    }

    /**
     * mSubtitle1 shows the stored thread subject and mSubtitle2 shows the adapter's row count, for
     * example "(3封)" for three rows, so the count is only as current as the last cursor swap.
     */
    private void setWindowTitle() {
        if (mSubtitle1 != null) {
            mSubtitle1.setText(mTitle);
        }
        if (mSubtitle2 != null) {
            mSubtitle2.setText("(" + mAdapter.getCount() + "封)");
        }
    }

    /**
     * A tap first selects a row and only a second tap on the same row opens it. With mSelectUniqId
     * at 2, tapping row 5 stores 5 and rebinds so row 5 expands; tapping row 5 again opens it.
     * mSelectUniqId starts at 0, so the first tap on row 0 opens it at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The input bar is shown again and the attachment panel hidden on every tap, before the
        // cursor is checked.
        mInputLayout.setVisibility(View.VISIBLE);
        mAttachmentDisplayLayout.setVisibility(View.GONE);
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        if (cursor == null) {
            return;
        }

        if (mSelectUniqId != position) {
            /*
             * View that was touched isn't the view that was selected
             * previously.
             */
            mSelectUniqId = position;
            //刷新
            mAdapter.notifyDataSetChanged();
            return;
        }
        //打开邮件
        openMessageAtPosition(position);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The order matters: mPreferences must be set before decodeArguments, which looks accounts up
     * through it, and the saved state is read before the arguments. The host activity must
     * implement MessageListFragment.MessageListFragmentListener, or a ClassCastException naming
     * the activity class is thrown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context appContext = getActivity().getApplicationContext();
        mScreenDensity = appContext.getResources().getDisplayMetrics().density;
        mPreferences = Preferences.getPreferences(appContext);
        mController = MessagingController.getInstance(getActivity().getApplication());
        mPreviewLines = 4;
        mCheckboxes = AppConfig.messageListCheckboxes();

        restoreInstanceState(savedInstanceState);
        decodeArguments();
        mInitialized = true;
        mContext = getActivity();

        try {
            //将activity强转为MessageListFragmentListener接口类型
            mFragmentListener = (MessageListFragment.MessageListFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass() + " must implement MessageThreadFragmentListener");
        }
        // Registers for the onEventMainThread handlers below; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the thread layout and keeps references to the list, the input bar, the send and
     * attach buttons and the attachment panel; the panel gets this fragment through setFragment.
     * initializeLayout and initActionBar are called only after every view field is assigned,
     * because both use those fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        //会话列表fragment的布局
        mContent = inflater.inflate(R.layout.pe_sdk_message_thread_fragment, container, false);
        mListView = (ListView) mContent.findViewById(R.id.message_thread);
        mAttachBtn = (ImageView) mContent.findViewById(R.id.thread_attach);
        mAttCount = (TextView) mContent.findViewById(R.id.attachment_count);
        mAttachmentDisplayLayout = (AttachmentDisplayLayout) mContent.findViewById(R.id.attachment_dis_layout);
        // 通过attachmentDisplayLayout设置上下文
        mAttachmentDisplayLayout.setFragment(this);
        mSendBtn = (ImageView) mContent.findViewById(R.id.thread_send);
        mThreadEditText = (EditText) mContent.findViewById(R.id.thread_edit);
        // input响应函数
        mThreadEditText.setOnClickListener(this);
        mInputLayout = (LinearLayout) mContent.findViewById(R.id.thread_input_layout);
        // input变化监听
        mThreadEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 设置ListView和actionBer样式
        initializeLayout();
        initActionBar(mContent);
        mListView.setVerticalFadingEdgeEnabled(false);
        return mContent;
    }

    /**
     * 初始化actionBar
     *
     * @param view 上下文中的view
     */
    private void initActionBar(@NonNull View view) {
        // Binds the action bar views, applies the current skin colours and back icon, and sets
        // this fragment as the click listener for back, attach and send. The ChangeSkinEvent
        // handler repeats the same skin calls when the skin changes.
        mThreadActionBar = (ActionBarTitle) view.findViewById(R.id.actionbar_title);
        mActionBarLeft = (HeadIcon) view.findViewById(R.id.actionbar_left_view);
        mSubtitle1 = (TextView) view.findViewById(R.id.actionbar_sub_title_thread1);
        mSubtitle2 = (TextView) view.findViewById(R.id.actionbar_sub_title_thread2);
        mActionBarLeft.setOnClickListener(this);
        SkinManager.getInstance().setViewBackgroundColor(mThreadActionBar, false);
        SkinManager.getInstance().setTitleTextColor(mSubtitle1, true);
        SkinManager.getInstance().setTitleTextColor(mSubtitle2, true);
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(),
                "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
        SkinManager.getInstance().setViewBackgroundColor(mThreadActionBar, false);
        mAttachBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
    }

    /**
     * The list state is captured before the view goes away, so saveListState and the restore in
     * onLoadFinished can use it after the view is recreated.
     */
    @Override
    public void onDestroyView() {
        mSavedListState = mListView.onSaveInstanceState();
        super.onDestroyView();
    }

    /**
     * Creates the adapter and sort settings, then starts one loader per account uuid, with the
     * index as the loader id. The cursor arrays are sized to the same count, because
     * onLoadFinished writes into them by loader id. This relies on onCreate having run
     * decodeArguments to fill mAccountUuids.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMessageHelper = MessageHelper.getInstance(getActivity());
        mAttachmentDisplayLayout.setPermissionHelper(mPermissionHelper);
        initializeMessageList();
        initializeSortSettings();
        mLoaderJustInitialized = true;
        LoaderManager loaderManager = getLoaderManager();
        int len = mAccountUuids.length;
        mCursors = new Cursor[len];
        mCursorValid = new boolean[len];
        for (int i = 0; i < len; i++) {
            loaderManager.initLoader(i, null, this);
            mCursorValid[i] = false;
        }
        // The keyboard is hidden by default and the window resizes when it is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Saves the selected ids, the list scroll state, whether a remote search ran and the active
     * message; restoreInstanceState reads the same keys.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        saveSelectedMessages(outState);
        saveListState(outState);
        outState.putBoolean(STATE_REMOTE_SEARCH_PERFORMED, mRemoteSearchPerformed);
        outState.putParcelable(STATE_ACTIVE_MESSAGE, mActiveMessage);
    }

    /**
     * Does nothing when there is no saved bundle, which is the case on a first launch.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        //restore选中的邮件
        restoreSelectedMessages(savedInstanceState);
        mRemoteSearchPerformed = savedInstanceState
                .getBoolean(STATE_REMOTE_SEARCH_PERFORMED);
        mSavedListState = savedInstanceState.getParcelable(STATE_MESSAGE_LIST);
        mActiveMessage = savedInstanceState
                .getParcelable(STATE_ACTIVE_MESSAGE);
    }

    /**
     * 保存已选中的邮件
     *
     * @param outState
     */
    private void saveSelectedMessages(@NonNull Bundle outState) {
        // Copies the id set into a long array because a Bundle cannot store a Set<Long> directly;
        // the order follows the HashSet's iteration order.
        long[] selected = new long[mSelected.size()];
        int i = 0;
        for (Long id : mSelected) {
            selected[i++] = id;
        }

        outState.putLongArray(STATE_SELECTED_MESSAGES, selected);
    }

    /**
     * Adds the saved ids to the existing set instead of replacing it.
     */
    private void restoreSelectedMessages(@NonNull Bundle savedInstanceState) {
        long[] selected = savedInstanceState.getLongArray(STATE_SELECTED_MESSAGES);
        for (long id : selected) {
            mSelected.add(id);
        }
    }

    /**
     * Prefers the state captured in onDestroyView, and falls back to asking the live ListView when
     * nothing was captured.
     */
    private void saveListState(@NonNull Bundle outState) {
        if (mSavedListState != null) {
            outState.putParcelable(STATE_MESSAGE_LIST, mSavedListState);
        } else {
            if (mListView != null) {
                outState.putParcelable(STATE_MESSAGE_LIST, mListView.onSaveInstanceState());
            }
        }
    }

    /**
     * mSortAscending is always reset to true here. The date direction comes from the account in
     * single-account mode and from the global AppConfig otherwise.
     */
    private void initializeSortSettings() {
        if (mSingleAccountMode) {
            mSortType = mAccount.getSortType();
            mSortAscending = true;
            mSortDateAscending = mAccount.isSortAscending(SortType.SORT_DATE);
        } else {
            mSortType = AppConfig.getSortType();
            mSortAscending = true;
            mSortDateAscending = AppConfig.isSortAscending(SortType.SORT_DATE);
        }
    }

    /**
     * 解析数据
     */
    private void decodeArguments() {
        // Decides the account mode. A single uuid with searchAllAccounts false means
        // single-account mode for that account. A single uuid equal to "allAccounts" expands to
        // every configured account, and if exactly one account exists the fragment also switches
        // to single-account mode for it. Anything else keeps the given uuids. mSingleFolderMode is
        // set to false here.
        Bundle args = getArguments();
        //解析查询条件
        mThreadedList = args.getBoolean(ARG_THREADED_LIST, false);
        mThreadListLastPosition = args.getLong(ARG_THREADED_LIST_COUNT,
                0L);
        isThreadFlagged = args.getBoolean(ARG_THREADED_LIST_FLAG, false);
        mSearch = args.getParcelable(ARG_SEARCH);
        String[] accountUuids = mSearch.getAccountUuids();
        mSingleAccountMode = false;
        if (accountUuids.length == 1 && !mSearch.searchAllAccounts()) {
            mSingleAccountMode = true;
            mAccount = mPreferences.getAccount(accountUuids[0]);
        }
        mSingleFolderMode = false;

        mAllAccounts = false;
        if (mSingleAccountMode) {
            mAccountUuids = new String[]{mAccount.getUuid()};
        } else if (accountUuids.length == 1 && accountUuids[0].equals("allAccounts")) {
            mAllAccounts = true;
            Account[] accounts = mPreferences.getAccounts();
            mAccountUuids = new String[accounts.length];
            for (int i = 0, len = accounts.length; i < len; i++) {
                mAccountUuids[i] = accounts[i].getUuid();
            }
            if (mAccountUuids.length == 1) {
                mSingleAccountMode = true;
                mAccount = accounts[0];
            }
        } else {
            mAccountUuids = accountUuids;
        }
    }

    /**
     * Builds the adapter. The current folder is looked up only when a folder name is known, and
     * the footer is added only in single-folder mode.
     */
    private void initializeMessageList() {
        mAdapter = new MessageListAdapter();
        if (mFolderName != null) {
            mCurrentFolder = getFolder(mFolderName, mAccount);
        }
        if (mSingleFolderMode) {
            mListView.addFooterView(getFooterView(mListView));//在listview中加入底部刷新的布局,也是初始化底部刷新的地方
            updateFooterView();//刷新底部加载布局
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * Switches the fragment to a new search. The account is replaced only for a single-account
     * search, and the folder name is taken from the first folder of the search.
     */
    public void refresh(LocalSearch search) {
        mSearch = search;
        String[] accountUuids = mSearch.getAccountUuids();
        if (accountUuids.length == 1 && !mSearch.searchAllAccounts()) {
            mAccount = mPreferences.getAccount(accountUuids[0]);
        }
        mSearch.setManualSearch(false);
        // 重新设置当前search和界面folder名称
        mFolderName = mSearch.getFolderNames().get(0);
        // Loader ids are indexes into this array, so its order must match the cursor arrays sized
        // below.
        this.mAccountUuids = accountUuids;
        mNeedRefresh = true;
        // 重新loader查询数据
        LoaderManager loaderManager = getLoaderManager();
        int len = mAccountUuids.length;
        // Loaders whose ids are past the new account count are destroyed first. For example, going
        // from 3 accounts to 1 destroys loaders 1 and 2, then restarts loader 0 into the new
        // one-slot arrays.
        for (int i = len; i < mCursors.length; i++) {
            loaderManager.destroyLoader(i);
        }
        mCursors = new Cursor[len];
        mCursorValid = new boolean[len];
        for (int i = 0; i < len; i++) {
            loaderManager.restartLoader(i, null, this);
        }
        // Pending attachments and typed text belong to the previous conversation, so both are
        // cleared.
        mAttachmentDisplayLayout.delAll();
        mThreadEditText.setText("");
    }

    /**
     * Wraps a local folder in a FolderInfoHolder. Any exception is logged and gives null. The
     * LocalFolder is closed in finally on every path, including after the holder has been built.
     */
    private FolderInfoHolder getFolder(String folder, @NonNull Account account) {
        LocalStore.LocalFolder localFolder = null;
        try {
            LocalStore localStore = account.getLocalStore();
            localFolder = localStore.getFolder(folder);
            return new FolderInfoHolder(mContext, localFolder, account);
        } catch (Exception e) {
            LogUtil.e("139PE", "getFolder(" + folder + ") goes boom: ", e);
        } finally {
            if (localFolder != null) {
                localFolder.close();
            }
        }
        return null;
    }

    /**
     * Returns the folder's name, or null when the lookup or the name read fails.
     */
    private String getFolderNameById(@NonNull Account account, long folderId) {
        try {
            Folder folder = getFolderById(account, folderId);
            if (folder != null) {
                return folder.getName();
            }
        } catch (Exception e) {
            LogUtil.e("139PE", "getFolderNameById() failed.", e);
        }
        return null;
    }

    /**
     * Looks up a local folder by database id and opens it with mode 0 before returning it; any
     * failure is logged and gives null.
     */
    public Folder getFolderById(@NonNull Account account, long folderId) {
        try {
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder folder = localStore.getFolderById(folderId);
            folder.open(0);
            return folder;
        } catch (Exception e) {
            LogUtil.e("139PE", "getFolderNameById() failed.", e);
        }
        return null;
    }

    /**
     * The listener's onPause runs before it is removed from the controller, so it still gets the
     * callback while detached from further updates.
     */
    @Override
    public void onPause() {
        super.onPause();
        mListener.onPause(getActivity());
        mController.removeListener(mListener);
    }

    /**
     * Reloads the sender-above-subject setting on each resume, cancels mail notifications for the
     * shown account (or for every account when none is set), and asks for the folder's unread
     * count when a folder is shown and the search is not manual.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity().getApplicationContext();
        mSenderAboveSubject = AppConfig.messageListSenderAboveSubject();

        // Connectivity is checked only while the value is unknown; once it is true or false, later
        // resumes keep it.
        if (mHasConnectivity == null) {
            // 连接状态未知时检查一次当前网络连接
            ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo                  netInfo             = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                mHasConnectivity = true;
            } else {
                mHasConnectivity = false;
            }
        }

        mListener.onResume(getActivity());
        mController.addListener(mListener);

        Account[] accountsWithNotification;
        Account account = mAccount;
        if (account != null) {
            accountsWithNotification = new Account[]{account};
        } else {
            accountsWithNotification = mPreferences.getAccounts();
        }

        for (Account accountWithNotification : accountsWithNotification) {
            mController.notifyAccountCancel(context, accountWithNotification);
        }

        if (mAccount != null && mFolderName != null && !mSearch.isManualSearch()) {
            mController.getFolderUnreadMessageCount(mAccount, mFolderName, mListener);
        }

        updateTitle();
    }

    /**
     * Does nothing when no view in the activity has focus; otherwise it toggles the input method,
     * then forces it shown for the focused view.
     */
    private void showKeyBoard() {
        View view = getActivity().getCurrentFocus();
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // 强制显示软键盘
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

        }
    }

    /**
     * A transparent selector and cache colour hint let each row's own background show through
     * while scrolling; the scrolling cache is disabled.
     */
    private void initializeLayout() {
        mListView.setFastScrollEnabled(true);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(getResources().getDrawable(R.drawable.pe_sdk_transparent));
        mListView.setCacheColorHint(0x00FFFFFF);

    }

    /**
     * Passes the account only in single-account mode; otherwise null is sent, so the listener
     * chooses the account.
     */
    public void onCompose() {
        if (!mSingleAccountMode) {
            mFragmentListener.onCompose(null);
        } else {
            mFragmentListener.onCompose(mAccount);
        }
    }

    public void onReply(cn.cj.pe.mail.Message message) {
        mFragmentListener.onReply(message);
    }

    public void onReplyAll(cn.cj.pe.mail.Message message) {
        mFragmentListener.onReplyAll(message);
    }

    public void onForward(cn.cj.pe.mail.Message message) {
        mFragmentListener.onForward(message);
    }

    public void onResendMessage(cn.cj.pe.mail.Message message) {
        mFragmentListener.onResendMessage(message);
    }

    /**
     * Choosing the type already in use flips its direction. Choosing a different type passes null,
     * so changeSort reads that type's stored direction from the account or the global settings.
     */
    public void changeSort(SortType sortType) {
        Boolean sortAscending = (mSortType == sortType) ? !mSortAscending : null;
        changeSort(sortType, sortAscending);
    }

    /**
     * Starts a remote search.
     */
    public void onRemoteSearchRequested() {
        // Needs mAccount and mCurrentFolder to be set. The future is kept so onStop can cancel the
        // search; the flag set here is saved across restarts through onSaveInstanceState.
        String searchAccount = mAccount.getUuid();
        String searchFolder = mCurrentFolder.name;
        String queryString = mSearch.getRemoteSearchArguments();
        mRemoteSearchPerformed = true;
        mRemoteSearchFuture = mController.searchRemoteMessages(searchAccount,
                searchFolder,
                queryString,
                null,
                null,
                mListener);
        mFragmentListener.remoteSearchStarted();
    }


///////////////////////////////////////////////////////////////////////////
// 设置排序分类
///////////////////////////////////////////////////////////////////////////

    /**
     * 按sortType改变排序规则
     *
     * @param sortType 排序分类
     * @param sortAscending 排序方式：true:升序，false:降序
     */
    private void changeSort(SortType sortType, Boolean sortAscending) {
        // Stores the new type and direction. With an account they go into that account and are
        // saved through account.update; without one they go into AppConfig and are committed to
        // the shared preferences. The date direction is then read back, and reSort restarts every
        // loader.
        mSortType = sortType;
        Account account = mAccount;
        if (account != null) {
            account.setSortType(mSortType);
            if (sortAscending == null) {
                mSortAscending = account.isSortAscending(mSortType);
            } else {
                mSortAscending = sortAscending;
            }
            account.setSortAscending(mSortType, mSortAscending);
            mSortDateAscending = account.isSortAscending(SortType.SORT_DATE);
            account.update(mPreferences, account.getUuid());
        } else {
            AppConfig.setSortType(mSortType);
            if (sortAscending == null) {
                mSortAscending = AppConfig.isSortAscending(mSortType);
            } else {
                mSortAscending = sortAscending;
            }
            AppConfig.setSortAscending(mSortType, mSortAscending);
            mSortDateAscending = AppConfig.isSortAscending(SortType.SORT_DATE);
            final SharedPreferences.Editor editor = mPreferences.getPreferences().edit();
            AppConfig.save(editor);
            editor.commit();
        }
        reSort();
    }

    /**
     * Shows the toast for the chosen type and direction, then restarts every account loader. The
     * SQL order from buildSortOrder is always descending; the direction only changes the
     * comparator used when several account cursors are merged.
     */
    private void reSort() {
        int toastString = mSortType.getToast(mSortAscending);
        ToastUtils.showShort(toastString);
        LoaderManager loaderManager = getLoaderManager();
        int len = mAccountUuids.length;
        for (int i = 0; i < len; i++) {
            // Refresh the message list
            loaderManager.restartLoader(i, null, this);
        }

    }

    /**
     * 改变排序方式
     */
    public void onCycleSort() {
        // Moves to the next SortType in declaration order and wraps around: from the last type it
        // returns to the first. If the current type is not found, the index stays 0, so the second
        // type is chosen.
        SortType[] sorts = SortType.values();
        int curIndex = 0;
        for (int i = 0; i < sorts.length; i++) {
            if (sorts[i] == mSortType) {
                curIndex = i;
                break;
            }
        }

        curIndex++;
        if (curIndex == sorts.length) {
            curIndex = 0;
        }
        SortType newSort = sorts[curIndex];
        changeSort(newSort);
    }

    /**
     * A threaded list deletes whole threads and otherwise the listed messages. Each message's
     * local reminder is then cancelled using the key "messageId;folderName"; a MessagingException
     * for one message is printed and the loop goes on to the next.
     */
    private void onDelete(@NonNull List<cn.cj.pe.mail.Message> messages) {
        if (mThreadedList) {
            mController.deleteThreads(messages);
        } else {
            mController.deleteMessages(messages, null);
        }
        for (cn.cj.pe.mail.Message message : messages) {
            try {
                //取消邮件对应的本地提醒
                String messageId = message.getMessageId() + ";" + message.getFolder().getName();
                EmailAlarmManager.getInstance(mContext).cancelLocal(mAccount, messageId);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    public void onExpunge() {
        if (mCurrentFolder != null) {
            onExpunge(mAccount, mCurrentFolder.name);
        }
    }

    private void onExpunge(Account account, String folderName) {
        mController.expunge(account, folderName, null);
    }

    /**
     * Only the spam-confirmation id builds a dialog. It is shown with this fragment as target,
     * under the tag from getDialogTag, for example "dialog-5" for id 5.
     */
    private void showDialog(int dialogId) {
        DialogFragment fragment;
        if (dialogId == R.id.pe_sdk_dialog_confirm_spam) {
            String title = getString(R.string.pe_sdk_dialog_confirm_spam_title);

            int selectionSize = 0;

            String message = getResources().getQuantityString(
                    R.plurals.pe_sdk_dialog_confirm_spam_message, selectionSize,
                    selectionSize);
            String confirmText = getString(
                    R.string.pe_sdk_dialog_confirm_spam_confirm_button);
            String cancelText = getString(
                    R.string.pe_sdk_dialog_confirm_spam_cancel_button);

            ConfirmationDialogFragment
                    confirmationDialogFragment = ConfirmationDialogFragment.newInstance(dialogId,
                    title, message, confirmText, cancelText);
            fragment = confirmationDialogFragment;

            fragment.setTargetFragment(this, dialogId);
            String tag = getDialogTag(dialogId);
            fragment.show(getFragmentManager(), tag);
        }
    }

    private String getDialogTag(int dialogId) {
        return String.format("dialog-%d", dialogId);
    }

    /**
     * Unpacks the packed sender_list column and returns the first address, or null when the list
     * is empty.
     */
    private static String getSenderAddressFromCursor(@NonNull Cursor cursor) {
        String fromList = MessageDataModel.getCursorStringValue(cursor,
                "sender_list");
        Address[] fromAddrs = Address.unpack(fromList);
        return (fromAddrs.length > 0) ? fromAddrs[0].getAddress() : null;
    }

    /**
     * 将listView中的位置转换成adapter
     *
     * @param viewPosition listView中的position
     * @return
     */
    private int listViewToAdapterPosition(int viewPosition) {
        // The list has no header, so list positions 0..count-1 are adapter positions. A negative
        // position, or anything past the last row, gives -1, which callers treat as "no message".
        if (viewPosition >= 0 && viewPosition < mAdapter.getCount()) {
            //  无header，position即为adapter中对应position
            return viewPosition;
        }
        return -1;
    }

    /**
     * 检查当前会话中是否有已标记的邮件
     *
     * @param threadRoot 当前会话id
     */
    private void checkThreadFlagged(String threadRoot) {
        // Queries every row of the thread whose root is threadRoot in the current account and sets
        // isThreadFlagged if any row has flagged equal to 1. The flag is reset first, so a thread
        // with no rows, or a null cursor, leaves it false.
        isThreadFlagged = false;

        Uri uri = EmailProvider
                .getAuthUri("account/" + mAccount.getUuid() + "/thread/" + threadRoot);
        String[] projection = {"id",
                "folder_id", "root", "uid", "flagged"};
        Cursor cursor = mContext.getContentResolver().query(
                uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int flagColumn = cursor.getColumnIndex("flagged");
                do {
                    boolean check = cursor.getInt(flagColumn) == 1;
                    if (check) {
                        isThreadFlagged = true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }


///////////////////////////////////////////////////////////////////////////
// 底部加载更多(loading)
///////////////////////////////////////////////////////////////////////////

    static class FooterViewHolder {
        /**
         * Holds the footer's text view so updateFooter does not repeat findViewById.
         */
        public TextView main;
    }

    /**
     * Inflates the footer on first use and returns the same view afterwards, so it is added to the
     * list only once.
     */
    private View getFooterView(ViewGroup parent) {
        if (mFooterView == null) {
            //FooterView已加载过则重复使用
            mFooterView = mInflater.inflate(R.layout.pe_sdk_message_list_item_footer, parent, false);
            FooterViewHolder holder = new FooterViewHolder();
            holder.main = (TextView) mFooterView.findViewById(R.id.main_text);
            mFooterView.setTag(holder);
        }
        return mFooterView;
    }

    /**
     * The footer text depends on state. Loading shows "loading more". When the account's display
     * count for the folder is 0, the load-more action text is shown. Otherwise the "more email"
     * text is set directly and also posted through the handler. A manual search, or a missing
     * folder or account, passes null, which leaves the current text as it is.
     */
    private void updateFooterView() {
        if (!mSearch.isManualSearch() && mCurrentFolder != null && mAccount != null) {
            if (mCurrentFolder.loading) {
                updateFooter(mContext.getString(R.string.pe_sdk_status_loading_more));
            } else {
                String message = getActivity().getString(R.string.pe_sdk_messageThread_moreEmail);//加载更多邮件
                if (mAccount.getDisplayCount(mFolderName) == 0) {
                    message = mContext.getString(R.string.pe_sdk_message_list_load_more_messages_action);
                } else {
                    mHandler.updateFooter(getActivity().getString(R.string.pe_sdk_messageThread_moreEmail));
                }
                updateFooter(message);
            }
        } else {
            updateFooter(null);
        }
    }

    /**
     * 刷新底部布局
     * @param text mainText
     */
    public void updateFooter(String text) {
        // Null leaves the text unchanged, while an empty string clears it. Visibility follows the
        // resulting text, so updateFooter("") hides the line and any non-empty text shows it.
        if (mFooterView == null) {
            return;
        }
        FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
        if (text != null) {
            holder.main.setText(text);
        }

        if (holder.main.getText().length() > 0) {
            holder.main.setVisibility(View.VISIBLE);
        } else {
            holder.main.setVisibility(View.GONE);
        }
    }

///////////////////////////////////////////////////////////////////////////
// 邮件相关
///////////////////////////////////////////////////////////////////////////

    public int getSelectCount() {
        return mSelectedCount;
    }

    /**
     * Sets a flag on the row at adapterPosition using the account read from that row, not
     * mAccount, because merged lists can mix accounts. In a threaded list, a row with thread_count
     * above 1 flags the whole thread by its root id, together with the current folder's id (or -1
     * in the folder named by Account.Sub) and the grand id. Single messages are flagged by their
     * id.
     */
    private void setFlag(int adapterPosition, Flag flag, boolean newState) {
        if (adapterPosition == -1) {
            return;
        }

        Cursor cursor = (Cursor) mAdapter.getItem(adapterPosition);
        String accountUuid = MessageDataModel
                .getCursorStringValue(cursor, "account_uuid");
        Account account = mPreferences.getAccount(accountUuid);

        // In case we pulled the Account object using a Search that was displaying messages from
        // all accounts, get the *real* account object for the message at this cursor position.

        if (mThreadedList) {
            int threadCount = MessageDataModel
                    .getCursorIntValue(cursor, "thread_count");
            if (threadCount > 1) {
                long rootId = MessageDataModel.getCursorLongValue(cursor, "root");
                long uniqueId = -1;
                if (!Account.Sub.equals(mFolderName)) {
                    LocalStore.LocalFolder folder = mCurrentFolder.folder;
                    long folderId = folder.getFolderId();
                    uniqueId = folderId;
                }
                int cursorIndex = cursor.getColumnIndex("grand");
                long grandId = -1;
                if(  cursorIndex < cursor.getColumnCount()) {
                    grandId = cursor.getLong(cursorIndex);
                }
                mController.setFlagForThreads(account,
                        Collections.singletonList(rootId), grandId,
                        flag, uniqueId, newState);
            } else {
                long threadId = MessageDataModel.getCursorLongValue(cursor, "id");
                mController.setFlag(account,
                        Collections.singletonList(threadId),
                        flag, newState);
            }
        } else {
            long id = MessageDataModel.getCursorLongValue(cursor, "id");
            mController.setFlag(account, Collections.singletonList(id), flag, newState);
        }
    }

    /**
     * 开启新的Message同步
     */
    public void checkMail() {
        // Syncs a single folder only in single-account and single-folder mode. In all-accounts
        // mode the controller receives a null account; otherwise each listed account is checked
        // one by one.
        if (isSingleAccountMode() && isSingleFolderMode()) {
            mController.synchronizeMailbox(mAccount, mFolderName, mListener, null,1);
        } else {
            if (mAllAccounts) {
                mController.checkMail(mContext, null, true, true, mListener);
            } else {
                for (String accountUuid : mAccountUuids) {
                    Account account = mPreferences.getAccount(accountUuid);
                    mController.checkMail(mContext, account, true, true, mListener);
                }
            }
        }
    }

    /**
     * When the fragment stops during a remote search, the future is cancelled, the folder is
     * closed and remoteSearchFinished is called with zero results, so the progress and footer are
     * reset. Any failure is only logged.
     */
    @Override
    public void onStop() {
        // 离开页面时尝试中止正在进行的远程搜索
        if (isRemoteSearch() && mRemoteSearchFuture != null) {
            try {
                LogUtil.i("139PE", "Remote search in progress, attempting to abort...");
                if (!mRemoteSearchFuture.cancel(true)) {
                    LogUtil.e("139PE", "Could not cancel remote search future.");
                }
                Account searchAccount = mAccount;
                mCurrentFolder.folder.close();
                mListener.remoteSearchFinished(searchAccount, mCurrentFolder.name, 0, null);
            } catch (Exception e) {
                LogUtil.e("139PE", "Could not abort remote search before going back", e);
            }
        }
        super.onStop();
    }

    /**
     * Builds one reference per adapter row from the account uuid, folder name and uid columns, in
     * display order.
     */
    @NonNull
    public ArrayList<MessageReference> getMessageReferences() {
        ArrayList<MessageReference> messageRefs = new ArrayList<>();
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            Cursor cursor = (Cursor) mAdapter.getItem(i);
            MessageReference ref = new MessageReference();
            ref.accountUuid = MessageDataModel.getCursorStringValue(cursor, "account_uuid");
            ref.folderName = MessageDataModel.getCursorStringValue(cursor, "name");
            ref.uid = MessageDataModel.getCursorStringValue(cursor, "uid");
            messageRefs.add(ref);
        }
        return messageRefs;
    }

    /**
     * The row is read from the adapter cursor; the column holds 1 for read.
     */
    public boolean isReadAtPostion(int position) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        return MessageDataModel.getCursorIntValue(cursor, "read") == 1;
    }

    public boolean isFlaggedAtPostion(int position) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        return MessageDataModel.getCursorIntValue(cursor, "flagged") == 1;
    }

    public int getMessageReferenceCount() {
        if (mAdapter == null) {
            return 0;
        }
        return mAdapter.getCount();
    }

    /**
     * Opens the row before the given message. A message at position 0 or not found (-1) returns
     * false without opening anything.
     */
    public boolean openPrevious(@NonNull MessageReference messageReference) {
        int position = getPosition(messageReference);
        if (position <= 0) {
            return false;
        }
        openMessageAtPosition(position - 1);
        return true;
    }

    /**
     * Opens the row after the given message. For a list of 5 rows, position 3 opens row 4, while
     * position 4 or -1 returns false.
     */
    public boolean openNext(@NonNull MessageReference messageReference) {
        int position = getPosition(messageReference);
        if (position >= 0 && position < getMessageReferenceCount() - 1) {
            openMessageAtPosition(position + 1);
            return true;
        }
        return false;
    }

    /**
     * An empty adapter counts as both first and last.
     */
    public boolean isFirst(@NonNull MessageReference messageReference) {
        return mAdapter.isEmpty() || messageReference.equals(getReferenceForPosition(0));
    }

    public boolean isLast(@NonNull MessageReference messageReference) {
        return mAdapter.isEmpty() || messageReference.equals(getReferenceForPosition(mAdapter.getCount() - 1));
    }

    /**
     * Returns null only before the adapter exists; a position out of range is passed straight to
     * the adapter.
     */
    public MessageReference getReferenceForPosition(int position) {
        if (mAdapter == null) {
            return null;
        }
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        MessageReference ref = new MessageReference();
        ref.accountUuid = MessageDataModel.getCursorStringValue(cursor, "account_uuid");
        ref.folderName = MessageDataModel.getCursorStringValue(cursor, "name");
        ref.uid = MessageDataModel.getCursorStringValue(cursor, "uid");
        return ref;
    }

    /**
     * Scrolls only when the position is outside the visible range. Opening goes through the
     * handler, so mFragmentListener.openMessage runs later on the handler's looper.
     */
    public void openMessageAtPosition(int position) {
        // 目标邮件不在可见范围内时滚动到该位置
        if (position != -1 && (position < mListView.getFirstVisiblePosition()
                || position > mListView.getLastVisiblePosition())) {
            mListView.setSelection(position);
        }
        MessageReference ref = getReferenceForPosition(position);
        mHandler.openMessage(ref);
    }

    /**
     * Builds a reference from the first account uuid and the search's name as the folder, without
     * checking that a row with this uid is in the list.
     */
    public void openMessageWithMessageId(String uid) {
        MessageReference ref = new MessageReference();
        ref.accountUuid = mAccountUuids[0];
        ref.folderName = mSearch.getName();
        ref.uid = uid;
        mHandler.openMessage(ref);
    }

    /**
     * Returns the first row whose account uuid and uid both match; the folder name is not part of
     * the match. Returns -1 when nothing matches or the adapter is missing.
     */
    public int getPosition(@NonNull MessageReference messageReference) {
        if (mAdapter == null) {
            return -1;
        }
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {
            Cursor cursor = (Cursor) mAdapter.getItem(i);
            String accountUuid = MessageDataModel.getCursorStringValue(cursor, "account_uuid");
            MessageDataModel.getCursorStringValue(cursor, "name");
            String uid = MessageDataModel.getCursorStringValue(cursor, "uid");
            if (accountUuid.equals(messageReference.accountUuid) && uid.equals(messageReference.uid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects at least one row: with an empty adapter the position asked for is -1.
     */
    @NonNull
    public Cursor getLastCursor() {
        return (Cursor) mAdapter.getItem(mAdapter.getCount() - 1);
    }

    /**
     * Passes the current type, so changeSort(SortType) flips its direction.
     */
    public void onReverseSort() {
        changeSort(mSortType);
    }

    private cn.cj.pe.mail.Message getSelectedMessage() {
        int listViewPosition = mListView.getSelectedItemPosition();
        int adapterPosition = listViewToAdapterPosition(listViewPosition);
        return getMessageAtPosition(adapterPosition);
    }

    private int getAdapterPositionForSelectedMessage() {
        int listViewPosition = mListView.getSelectedItemPosition();
        return listViewToAdapterPosition(listViewPosition);
    }

    /**
     * Loads the full message for a row by opening its folder by id and fetching it by uid.
     * Position -1 returns null, and any exception, including a folder that failed to load, is
     * logged and returns null.
     */
    private cn.cj.pe.mail.Message getMessageAtPosition(int adapterPosition) {
        if (adapterPosition == -1) {
            return null;
        }
        Cursor cursor = (Cursor) mAdapter.getItem(adapterPosition);
        String uid = MessageDataModel.getCursorStringValue(cursor, "uid");
        Account account = getAccountFromCursor(cursor);
        long folderId = MessageDataModel.getCursorLongValue(cursor, "folder_id");
        Folder folder = getFolderById(account, folderId);
        try {
            return folder.getMessage(uid);
        } catch (Exception e) {
            LogUtil.e("139PE", "Something went wrong while fetching a message", e);
        }
        return null;
    }

    /**
     * Deletes the message at the ListView's selected position; nothing happens when no row is
     * selected.
     */
    public void onDelete(int keyCode, KeyEvent event) {
        cn.cj.pe.mail.Message message = getSelectedMessage();
        if (message != null) {
            onDelete(Collections.singletonList(message));
        }
    }

    public void onToggleFlagged() {
        onToggleFlag(Flag.FLAGGED, "flagged");
    }

    public void onToggleRead() {
        onToggleFlag(Flag.SEEN, "read");
    }

    /**
     * Reads the current 0/1 value of columnName from the selected row and sets the flag to the
     * opposite value.
     */
    private void onToggleFlag(Flag flag, String columnName) {
        int adapterPosition = getAdapterPositionForSelectedMessage();
        if (adapterPosition == -1) {
            return;
        }
        Cursor cursor = (Cursor) mAdapter.getItem(adapterPosition);
        boolean flagState = MessageDataModel.getCursorIntValue(cursor, columnName) == 1;
        setFlag(adapterPosition, flag, !flagState);
    }

    public boolean isOutbox() {
        return (mFolderName != null && mFolderName.equals(mAccount.getOutboxFolderName()));
    }

    public boolean isErrorFolder() {
        return AppConst.ERROR_FOLDER_NAME.equals(mFolderName);
    }

    /**
     * Manual searches, the outbox and the error folder are never remote. For an account that
     * cannot move messages, only its inbox counts as remote; for any other account every other
     * folder does.
     */
    public boolean isRemoteFolder() {
        if (mSearch.isManualSearch() || isOutbox() || isErrorFolder()) {
            return false;
        }
        if (!mController.isMoveCapable(mAccount)) {
            // 不支持移动的账号只有收件箱是远程文件夹
            return (mFolderName != null && mFolderName.equals(mAccount.getInboxFolderName()));
        }
        return true;
    }

    public boolean isManualSearch() {
        return mSearch.isManualSearch();
    }

    /**
     * Any exception from the remote store lookup is reported as not capable.
     */
    public boolean isAccountExpungeCapable() {
        try {
            return (mAccount != null && mAccount.getRemoteStore().isExpungeCapable());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unboxes mHasConnectivity, so it relies on onResume having set it to true or false first.
     */
    public void onRemoteSearch() {
        if (mHasConnectivity) {
            onRemoteSearchRequested();
        } else {
            ToastUtils.showShort("" + getText(R.string.pe_sdk_remote_search_unavailable_no_network));
        }
    }

    public boolean isRemoteSearch() {
        return mRemoteSearchPerformed;
    }

    /**
     * Allowed only for a manual search in single-folder mode that has not already searched
     * remotely, and only when the account allows remote search.
     */
    public boolean isRemoteSearchAllowed() {
        if (!mSearch.isManualSearch() || mRemoteSearchPerformed || !mSingleFolderMode) {
            return false;
        }
        Account account = mAccount;
        return account != null && account.allowRemoteSearch();
    }

    /**
     * Receives controller callbacks, possibly off the main thread, and passes UI work to mHandler
     * instead of touching views directly.
     */
    class MessageListActivityListener extends ActivityListener {
        @Override
        public void remoteSearchFailed(Account acct, String folder, final String err) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        ToastUtils.showShort(R.string.pe_sdk_remote_search_error);
                    }
                }
            });
        }

        @Override
        public void remoteSearchStarted(Account acct, String folder) {
            mHandler.progress(true);
            mHandler.updateFooter(mContext.getString(R.string.pe_sdk_remote_search_sending_query));
        }

        @Override
        public void enableProgressIndicator(boolean enable, String folder) {
            mHandler.progress(enable);
        }

        /**
         * Stores any extra results and shows the "more email" footer when there are some,
         * otherwise clears the footer; the progress is set to the full 10000.
         */
        @Override
        public void remoteSearchFinished(Account acct, String folder, int numResults,
                                         List<cn.cj.pe.mail.Message> extraResults) {
            mHandler.progress(false);
            mHandler.remoteSearchFinished();
            mExtraSearchResults = extraResults;
            if (extraResults != null && extraResults.size() > 0) {
                mHandler.updateFooter(getString(R.string.pe_sdk_messageThread_moreEmail));
            } else {
                mHandler.updateFooter("");
            }
            mFragmentListener.setMessageListProgress(10000);
        }

        /**
         * When the account has a nonzero result limit and the server found more, the limited
         * download text shows both numbers, for example a limit of 50 with 120 found. Otherwise
         * only the found count is shown. The progress is reset to 0.
         */
        @Override
        public void remoteSearchServerQueryComplete(Account account, String folderName, int numResults) {
            mHandler.progress(true);
            if (account != null && account.getRemoteSearchNumResults() != 0 &&
                    numResults > account.getRemoteSearchNumResults()) {
                mHandler.updateFooter(mContext.getString(R.string.pe_sdk_remote_search_downloading_limited,
                        account.getRemoteSearchNumResults(), numResults));
            } else {
                mHandler.updateFooter(mContext.getString(R.string.pe_sdk_remote_search_downloading, numResults));
            }
            mFragmentListener.setMessageListProgress(0);
        }

        @Override
        public void informUserOfStatus() {
            mHandler.refreshTitle();
        }

        @Override
        public void synchronizeMailboxProgress(Account account, String folder, int completed, int total) {
            super.synchronizeMailboxProgress(account, folder, completed, total);
        }

        /**
         * updateForMe returns true for every account and folder, so every sync start and end
         * toggles the progress and loading state.
         */
        @Override
        public void synchronizeMailboxStarted(@NonNull Account account, String folder, int totalMessagesInMailbox) {
            if (updateForMe(account, folder)) {
                mHandler.progress(true);
                mHandler.folderLoading(folder, true);
            }
            super.synchronizeMailboxStarted(account, folder, totalMessagesInMailbox);
        }

        @Override
        public void synchronizeMailboxFinished(Account account, String folder, int updated, int totalMessagesInMailbox, boolean progErr, int syncType) {
            if (updateForMe(account, folder)) {
                mHandler.progress(false);
                mHandler.folderLoading(folder, false);
            }
            super.synchronizeMailboxFinished(account, folder, updated, totalMessagesInMailbox, progErr, syncType);
        }

        @Override
        public void synchronizeMailboxFailed(Account account, String folder, String message, int typeId) {
            if (updateForMe(account, folder)) {
                mHandler.progress(false);
                mHandler.folderLoading(folder, false);
            }
            super.synchronizeMailboxFailed(account, folder, message, typeId);
        }

        @Override
        public void synchronizeMailboxAddOrUpdateMessage(Account account, String folder, cn.cj.pe.mail.Message message) {
            mFragmentListener.onMessageUpdate(account, message);
            super.synchronizeMailboxAddOrUpdateMessage(account, folder, message);
        }

        /**
         * The unread count is kept only in single-account, single-folder mode and only for the
         * folder currently shown.
         */
        @Override
        public void folderStatusChanged(Account account, String folderName, int unreadMessageCount) {
            if (isSingleAccountMode() && isSingleFolderMode()) {
                if (mAccount.equals(account) && mFolderName.equals(folderName)) {
                    mUnreadMessageCount = unreadMessageCount;
                }
            }
            super.folderStatusChanged(account, folderName, unreadMessageCount);

        }

        private boolean updateForMe(Account account, String folderName) {
            return true;
        }

    }

///////////////////////////////////////////////////////////////////////////
// 查询相关
///////////////////////////////////////////////////////////////////////////

    /**
     * 远程搜索结束，清空相关请求
     */
    private void remoteSearchFinished() {
        mRemoteSearchFuture = null;
    }

    /**
     * Rebinds the rows when an adapter exists; onCreateLoader also reads this reference, so the
     * next load keeps the active message in the result.
     */
    public void setActiveMessage(MessageReference activeMessage) {
        mActiveMessage = activeMessage;

        isAdded();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isSingleAccountMode() {
        return mSingleAccountMode;
    }

    public boolean isSingleFolderMode() {
        return mSingleFolderMode;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

///////////////////////////////////////////////////////////////////////////
// 会话列表底部响应函数
///////////////////////////////////////////////////////////////////////////

    public boolean isMarkAllAsReadSupported() {
        return (isSingleAccountMode() && isSingleFolderMode());
    }

    public void markAllAsRead() {
        if (isMarkAllAsReadSupported()) {
            mController.markAllMessagesRead(mAccount, mFolderName);
        }
    }

    /**
     * Returns true unless the fragment is showing a single non-remote folder of a single account
     * outside all-accounts mode.
     */
    public boolean isCheckMailSupported() {
        return (mAllAccounts || !isSingleAccountMode() || !isSingleFolderMode() || isRemoteFolder());
    }

    private void progress(final boolean flag) {
    }


///////////////////////////////////////////////////////////////////////////
// 语音输入监听
///////////////////////////////////////////////////////////////////////////

    @Override
    public void onInitFailed() {

    }

    /**
     * Ignores empty results and a lone "。", appends anything else, and moves the cursor to the end
     * of the text.
     */
    @Override
    public void onSpeechRecognizerSuccess(@NonNull String result) {
        if (!result.equals("") && !result.equals("。")) {
            mThreadEditText.append(result);
            mThreadEditText.setSelection(mThreadEditText.getText().toString().length());
        }
    }


///////////////////////////////////////////////////////////////////////////
// 键盘框响应
///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(@NonNull View v) {
        // Clicks arriving too fast after the previous one are dropped. The reply, reply-all and
        // forward buttons live inside list rows and act on the expanded row held in mSelectUniqId.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.thread_voice) {//录音键
            LingxiManager.requestRecordPermission(mPermissionHelper, this, getActivity());
        } else if (id == R.id.thread_attach) {//底部添加附加键点击
            AndroidUtil.hideKeyBoard(getActivity());//隐藏键盘
            mAttachmentDisplayLayout.setVisibility(View.VISIBLE);//显示添加附加页
        } else if (id == R.id.thread_send) {
            sendMessage();
        } else if (id == R.id.actionbar_left_view) {
            onBackKeyDown();
        } else if (id == R.id.thread_reply) {
            MessageCompose.actionReply(mContext, mAccount,
                    getMessageAtPosition(mSelectUniqId), false, null);
        } else if (id == R.id.thread_reply_all) {
            MessageCompose.actionReply(mContext, mAccount,
                    getMessageAtPosition(mSelectUniqId), true, null);
        } else if (id == R.id.thread_forward) {
            MessageCompose.actionForward(mContext, mAccount,
                    getMessageAtPosition(mSelectUniqId), null);
        } else if (id == R.id.thread_edit) {
            showKeyBoard();
        }
    }

    /**
     * 点击发送键的响应函数
     */
    private void sendMessage() {
        // A large attachment leads to the confirm dialog and then to the network check; otherwise
        // the reply is sent directly.
        boolean largeMessage = mAttachmentDisplayLayout.isHasLargrFolder();//判断附件大小
        mAccount.is139Account();
        if (largeMessage) {//附件过大
            showUploadDialog();
        } else {//正常发送
            sendNorMess();

        }

    }

    /**
     * 点击发送，判断附件大小，出现弹窗
     */
    private void showUploadDialog() {
        // The right button goes on to the network check in showFriendDialog, and the left button
        // only dismisses. The dialog is not shown once the activity is finishing.
        final DialogCommon dialog = new DialogCommon(getActivity());
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage("您的附件容量已超出50M限制，以下附件将以彩云方式发送:\n"
                + mAttachmentDisplayLayout.getLargeName());
        dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                dialog.dismiss();
                showFriendDialog();

            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {
                dialog.dismiss();
            }
        });
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

    }

    /**
     * 发送大附件，仅移动网络时提示连接wifi
     */
    private void showFriendDialog() {
        // Only a connection that is mobile without wifi raises the prompt: the right button opens
        // the wifi settings, and the left button continues the upload. Any other connection state
        // goes straight to sendLargeMess.
        boolean wifiConnected = AndroidUtil.isWifiConnected(getActivity());
        boolean mobileConnected = AndroidUtil.isMobileConnected(getActivity());
        if (!wifiConnected && mobileConnected) {
            final DialogCommon dialog = new DialogCommon(getActivity());
            dialog.setTitle(R.string.pe_sdk_hint);
            dialog.setMessage("您的附件容量较大,是否连接wifi后再上传？");
            dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_contiue));
            dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_wifi));
            dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                @Override
                public void ClickRight() {
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(intent);

                }

                @Override
                public void ClickMid() {
                }

                @Override
                public void ClickLeft() {
                    dialog.cancel();
                    sendLargeMess();
                }
            });
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
        } else {
            sendLargeMess();

        }

    }

    /**
     * 小附件发送
     */
    private void sendNorMess() {
        // Nothing is sent unless MessageUtil.sendMode is set, or when there is neither text nor an
        // attachment. The reply goes to the message in the last adapter row. The text is cleared
        // only when the call succeeds; the keyboard and attachment panel are hidden in either
        // case.
        if (!MessageUtil.sendMode) {
            return;
        }
        if (mAttachmentDisplayLayout.getAttachments().size() == 0
                && TextUtils.isEmpty(mThreadEditText.getText().toString())) {
            ToastUtils.showShort(getString(R.string.pe_sdk_messageThread_toast_enterContent));
            return;
        }

        try {
            MessageUtil.filterMyself = false;
            MessageUtil.createAndReplyMessage(getActivity(), mAccount, getMessageAtPosition(
                            mAdapter.getCount() - 1),
                    mThreadEditText.getText().toString(), mAttachmentDisplayLayout);
            mThreadEditText.setText("");
        } catch (MessagingException e) {
            e.printStackTrace();
        }


        AndroidUtil.hideKeyBoard(getActivity());


        mAttachmentDisplayLayout.setVisibility(View.GONE);
    }

    /**
     * 大附件发送逻辑
     */
    private void sendLargeMess() {
    }
///////////////////////////////////////////////////////////////////////////
// 事件订阅
///////////////////////////////////////////////////////////////////////////

    /**
     * 监听focus,true为focus
     *
     * @param event
     */
    public void onEventMainThread(@NonNull LayoutChangeEvent event) {
        // Only events with isDelete set move focus back to the list.
        if (event.isDelete) {//key 为true 获取焦点
            mListView.requestFocus();
        }
    }

    /**
     * 换肤提示
     *
     * @param event
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        // Repeats the skin calls from initActionBar so the action bar follows a skin change.
        SkinManager.getInstance().setViewBackgroundColor(mThreadActionBar, false);
        SkinManager.getInstance().setTitleTextColor(mSubtitle1, true);
        SkinManager.getInstance().setTitleTextColor(mSubtitle2, true);
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(),
                "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
        SkinManager.getInstance().setViewBackgroundColor(mThreadActionBar, false);
    }

    /**
     * Requests RECORD_AUDIO only when shouldShowRequestPermissionRationale returns false; when it
     * returns true, no request is made.
     */
    public void openRecordPermissions() {
        boolean b = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                "android.permission.RECORD_AUDIO");
        if (!b) {
            // 不具有获取权限，需要进行权限申请
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    "android.permission.RECORD_AUDIO"}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    public void onEventMainThread(RecordEvent event) {
        openRecordPermissions();
    }

    /**
     * 关闭附件
     *
     * @param event
     */
    public void onEventMainThread(@NonNull CloseLayoutEvent event) {
        // Closes the attachment panel, brings back the input bar and shows the attachment count on
        // the attach button. For example, 3 attachments show "3" with the filled icon, and 0
        // restores the plain add icon and hides the count.
        mAttachmentDisplayLayout.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);
        mInputLayout.requestFocus();
        if (event.attCount > 0) {
            mAttachBtn.setImageDrawable(
                    AppInfo.getApp().getResources().getDrawable(R.drawable.pe_sdk_attachment_display_attachment));
            mAttCount.setText("" + event.attCount);
            mAttCount.setVisibility(View.VISIBLE);
        } else {
            mAttachBtn.setImageDrawable(
                    AppInfo.getApp().getResources().getDrawable(R.drawable.pe_sdk_selector_add_attachment));
            mAttCount.setVisibility(View.GONE);
        }
    }


///////////////////////////////////////////////////////////////////////////
// 展示附件
///////////////////////////////////////////////////////////////////////////

    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Any result other than RESULT_OK is ignored. Request code 100 is first mapped to case 0
        // when the file-picker extra is present and to case 3 when it is not, before the switch
        // below.
        if (resultCode != Activity.RESULT_OK) {//结果不是RESULT_OK时不处理
            return;
        }
        if (requestCode == 100) {
            FilePickerParcelObject fire = data.getParcelableExtra(FilePickerParcelObject.class
                    .getCanonicalName());
            if (fire == null) {
                requestCode = 3;
            } else {
                requestCode = 0;
            }
        }
        //根据requestCode区分附件类型
        switch (requestCode) {
            case 0://encode  请选择文本附件或者上一条普通类型附件时为0
            case 1://encode  请选择压缩附件或者上一条压缩类型附件时为1
                FilePickerParcelObject object = data.getParcelableExtra(
                        FilePickerParcelObject.class.getCanonicalName());
                if (object != null && object.count > 0) {
                    AttachmentObject mAttachmentObject = null;
                    String fileName = null;
                    Uri uri = null;
                    File file = null;
                    // Each picked name is joined to object.path to build the file. object.path is
                    // joined as is, so it must end with a separator.
                    for (int i = 0; i < object.count; i++) {
                        fileName = object.names.get(i);
                        file = new File(object.path + fileName);
                        uri = Uri.fromFile(file);
                        MessageCompose.Attachment mAttachment = MessageCompose.addLocalFileAttachment(
                                mContext, uri, null);
                        mAttachmentObject = new AttachmentObject();
                        mAttachmentObject.object = mAttachment;
                        mAttachmentObject.name = file.getName();
                        mAttachmentObject.path = file.getAbsolutePath();
                        mAttachmentObject.size = AttachmentUtils.formatSize(file.length());
                        //这里设置附件的类型为文本或者压缩类型,mAttachmentObject.type为3代表附件的类型为文本或者压缩类型
                        mAttachmentObject.type = 3;
                        mAttachmentDisplayLayout.addAttachment(mAttachmentObject);
                    }
                }
                break;
            case 2://encode  请选择图片附件或者上一条图片类型附件时为2,拍照Encode需要Intent数据为null,添加图片附件上一次不需要intent数据
                Uri uri = null;
                if (data == null) {
                    File file = new File(Environment.getExternalStorageDirectory()
                            + "/139PeSdk/pic/" + mAttachmentDisplayLayout.getCameraName());
                    try {
                        uri = Uri.fromFile(file);// 解析路径
                    } catch (Exception e) {
                    }
                    if (uri != null) {
                        try {
                            uri = Uri.parse("file://" + file.getPath());// 统一转化为file类型
                        } catch (Exception e) {
                        }
                    }
                } else {
                    uri = data.getData();
                    if (uri != null && !uri.toString().contains("file:///")) {
                        try {
                            uri = Uri.parse(
                                    URLDecoder.decode("file://" + uri.toString(), "utf-8"));
                        } catch (Exception e) {// 解码失败时直接拼接路径
                            uri = Uri.parse("file://" + uri.toString());
                        }
                    }
                }
                if (uri != null) {
                    AttachmentObject mAttachmentObject = new AttachmentObject();
                    MessageCompose.Attachment mAttachment = MessageCompose.addLocalFileAttachment(
                            mContext, uri, null);
                    // The stored path is built from the attachment's name under the pic folder,
                    // not from the chosen URI.
                    File file = new File(Environment.getExternalStorageDirectory()
                            + "/139PeSdk/pic/" + mAttachment.name);
                    mAttachmentObject.object = mAttachment;
                    mAttachmentObject.name = mAttachment.name;
                    mAttachmentObject.path = file.getAbsolutePath();
                    mAttachmentObject.size = AttachmentUtils.formatSize(mAttachment.size);
                    //这里设置附件的类型为文本或者压缩类型
                    mAttachmentObject.type = 3;
                    mAttachmentDisplayLayout.addAttachment(mAttachmentObject);
                }
                break;
            case 3: // 彩云部分
            case 4:
                // 请选择彩云附件或者上一条彩云类型附件时为3
                addCloudAttachmentlocal(data.getData());
                break;
        }
    }

    /**
     * 获取地址
     *
     * @param uri
     */
    private void addCloudAttachmentlocal(@NonNull Uri uri) {
        // Removes the "cloud:/" prefix before asking for a direct link, so "cloud:/abc" is sent as
        // "abc".
        CloudManager.getInstance().getDirectLink(
                new String[]{uri.toString().replace("cloud:/", "")}, null);

    }


    /**
     * Closes and empties the attachment panel if it is open, resets the attach button, shows the
     * list's bottom bar again, clears MessageListFragment.isEnterSession, hides the keyboard, then
     * asks the host to go back. The host must be a MessageList, because it is cast to one.
     */
    public void onBackKeyDown() {
        //处理展示附件的ui
        if (mAttachmentDisplayLayout != null) {
            if (mAttachmentDisplayLayout.getVisibility() == View.VISIBLE) {
                mAttachmentDisplayLayout.setVisibility(View.GONE);
                mAttachmentDisplayLayout.delAll();
                mInputLayout.setVisibility(View.VISIBLE);
            }
            mAttachBtn.setImageDrawable(
                    AppInfo.getApp().getResources().getDrawable(R.drawable.pe_sdk_selector_add_attachment));
            mAttCount.setVisibility(View.GONE);
        }

        MessageListBottomView messageListBottomView = AppInfo.messageListInstance.getMessageListBottomView();
        if (messageListBottomView != null) {
            messageListBottomView.setVisibility(View.VISIBLE);
        }

        MessageListFragment.isEnterSession = false;
        AndroidUtil.hideKeyBoard(getActivity());
        ((MessageList) getActivity()).goBack();

    }

///////////////////////////////////////////////////////////////////////////
// 会话listadapter
///////////////////////////////////////////////////////////////////////////
    class MessageViewHolder {
        /**
         * Views of one conversation row, filled once in newView and reused by bindView through the
         * view tag.
         */
        public TextView mThreadPreview;
        public MyContactImageView headPortrait;
        public View mThreadReply;
        public View mThreadReplyAll;
        public View mThreadForward;
        public TextView mThreadSendlist;
        public ImageView mThreadFlag;
        public ImageView mThreadHint;
        public ImageView mThreadClock;
        public ImageView mThreadRemind;
        public TextView mThreadDate;
        public View mThreadPreviewLayout;
        public ImageView mThreadAttachment;
        public TextView mThreadSender;
    }

    /**
     * Binds conversation rows from the current cursor; the cursor starts as null and is set
     * through swapCursor in onLoadFinished.
     */
    class MessageListAdapter extends CursorAdapter {

        MessageListAdapter() {
            super(getActivity(), null, 0);
        }


        /**
         * Returns the cursor's row count unchanged and records it in oldCount.
         */
        @Override
        public int getCount() {
            int dataCount = super.getCount();
            if (dataCount != oldCount) {
                oldCount = dataCount;
            }
            return dataCount;
        }

        /**
         * The reply, reply-all and forward buttons in each row share this fragment as click
         * listener. onClick works out the target message from mSelectUniqId, not from the clicked
         * view.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view;
            MessageViewHolder holder = new MessageViewHolder();
            view = mInflater.inflate(R.layout.pe_sdk_message_thread_item, parent, false);
            holder.mThreadPreviewLayout = view
                    .findViewById(R.id.thread_preview_layout);
            holder.mThreadPreview = (TextView) view
                    .findViewById(R.id.thread_preview);
            holder.mThreadReply = view.findViewById(R.id.thread_reply);
            holder.mThreadReplyAll = view
                    .findViewById(R.id.thread_reply_all);
            holder.mThreadForward = view.findViewById(R.id.thread_forward);
            holder.mThreadDate = (TextView) view.findViewById(R.id.thread_date);
            holder.mThreadFlag = (ImageView) view
                    .findViewById(R.id.thread_flag);
            holder.mThreadClock = (ImageView) view
                    .findViewById(R.id.thread_clock);
            holder.mThreadRemind = (ImageView) view
                    .findViewById(R.id.thread_remind);
            holder.mThreadHint = (ImageView) view
                    .findViewById(R.id.thread_hint);
            holder.mThreadAttachment = (ImageView) view
                    .findViewById(R.id.thread_attachment);
            holder.mThreadSendlist = (TextView) view
                    .findViewById(R.id.thread_sendlist);
            holder.mThreadSender = (TextView) view
                    .findViewById(R.id.thread_sender);
            holder.headPortrait = (MyContactImageView) view
                    .findViewById(R.id.head_portrait);
            holder.mThreadReply.setOnClickListener(MessageThreadFragment.this);
            holder.mThreadReplyAll.setOnClickListener(MessageThreadFragment.this);
            holder.mThreadForward.setOnClickListener(MessageThreadFragment.this);
            view.setTag(holder);
            return view;
        }

        /**
         * Fills a row from the cursor. In sent or draft folders the shown contact is the first To
         * address, falling back to the first Cc; elsewhere it is the first sender. Unread rows use
         * bold names, a skin colour for the date and a hint dot. Only the row at mSelectUniqId
         * shows its preview area.
         */
        @Override
        public void bindView(View view, Context context, @NonNull Cursor cursor) {
            MessageViewHolder holder = (MessageViewHolder) view.getTag();
            SkinManager.getInstance().setImageViewResource(holder.mThreadHint,
                    "pe_sdk_ic_hint");
            MessageDataModel messageDataModel = new MessageDataModel(mAccount, cursor);

            //获取发件人或者接收人的集合
            Address[] fromAddresses = Address.unpack(messageDataModel.getFromList());
            Address[] tos = Address.unpack(messageDataModel.getToList());
            Address[] ccs = Address.unpack(messageDataModel.getCcList());

            Address mAddress;
            if (FoldInfoUtil.isSendFold(mFolderName)) {//当前邮箱是否为已发送或者草稿箱
                if (tos.length > 0) {
                    mAddress = tos[0];
                } else if (ccs.length > 0) {
                    mAddress = ccs[0];
                } else {
                    mAddress = null;
                }
            } else {
                if (fromAddresses.length > 0) {
                    mAddress = fromAddresses[0];
                } else {
                    mAddress = null;
                }
            }
            //发件人或者收件人
            String address = mAddress == null ? "" : mAddress.getAddress();

            if (mAddress != null) {
                holder.mThreadSender.setText(mAddress.toFriendContactName());
            } else {
                holder.mThreadSender.setText(address);
            }

            //格式化接收的集合
            StringBuilder builder = new StringBuilder();
            Address[] toAddressArr = Address.unpack(messageDataModel.getToList());
            appendSendList(builder, toAddressArr);
            Address[] ccAddressArr = Address.unpack(messageDataModel.getCcList());
            appendSendList(builder, ccAddressArr);
            // 多个收件人且为当前选中项时显示收件人列表，否则显示邮箱
            if ("null".equals(builder.toString()) || TextUtils.isEmpty(builder.toString())
                    || !builder.toString().contains(",") ||
                    (mSelectUniqId != cursor.getPosition())) {
                holder.mThreadSendlist.setText(mAccount.getEmail());
            } else {
                String str = mContent.getResources().getString(R.string.pe_sdk_messageView_headerSendTo) + " ";
                holder.mThreadSendlist.setText(str + builder.toString());
            }
            String preview = messageDataModel.getPreview();
            // An empty preview shows the "no content" text; any other preview goes through
            // QuotedPrintable.replaceAll before it is shown.
            preview = TextUtils.isEmpty(preview) ? getString(R.string.pe_sdk_messageThread_noShow) : QuotedPrintable.replaceAll(preview);
            holder.mThreadPreview.setText(preview);//邮件预览文字,没有取文字'（无显示）'
            //邮件的提醒状态
            EmailAlarmManager.AlarmType type = EmailAlarmManager.getInstance(mContext).containsAlarm(mAccount.getUuid(), messageDataModel.getMessageId(), mFolderName);
            holder.mThreadClock.setVisibility(View.GONE);
            if (type == EmailAlarmManager.AlarmType.ALARM
                    || type == EmailAlarmManager.AlarmType.TASK) {
                holder.mThreadClock.setImageResource(R.drawable.pe_sdk_ic_remind);
                holder.mThreadClock.setVisibility(View.VISIBLE);
            } else if (type == EmailAlarmManager.AlarmType.COMPLETE) {//complete
                holder.mThreadClock.setImageResource(R.drawable.pe_sdk_ic_remind_completed);
                holder.mThreadClock.setVisibility(View.VISIBLE);
            } else {
                holder.mThreadClock.setVisibility(View.GONE);
            }
            if (messageDataModel.getFlag() == 1) {
                //当前邮件的添加标记布局显示
                holder.mThreadFlag.setVisibility(View.VISIBLE);
                holder.mThreadFlag.setImageResource(R.drawable.pe_sdk_thread_item_flag);
            } else {
                //当前邮件添加标记布局不显示
                holder.mThreadFlag.setVisibility(View.GONE);
                holder.mThreadFlag.setImageResource(R.drawable.pe_sdk_thread_item_unflag);
            }
            //邮件是否有附件,显示状态
            if (messageDataModel.getAttachmentCount() > 0) {
                holder.mThreadAttachment.setVisibility(View.VISIBLE);
            } else {
                holder.mThreadAttachment.setVisibility(View.GONE);
            }
            //邮件接收的时间
            String dateStr = MessageEmailItemView.getFormatDateStr(messageDataModel.getEmailTime());
            holder.mThreadDate.setText(dateStr);
            if (!messageDataModel.isRead()) {//邮件未读时，日期的颜色和标记变黑，发件人和收件人状态变粗，显示有提示红点
                SkinManager.getInstance().setTextColor(holder.mThreadDate);
                holder.mThreadSender.getPaint().setFakeBoldText(true);
                holder.mThreadSendlist.getPaint().setFakeBoldText(true);
                holder.mThreadHint.setVisibility(View.VISIBLE);
            } else {
                holder.mThreadDate.setTextColor(mContent.getResources().getColor(R.color.pe_sdk_text_gray));
                holder.mThreadSender.getPaint().setFakeBoldText(false);
                holder.mThreadSendlist.getPaint().setFakeBoldText(false);
                holder.mThreadHint.setVisibility(View.GONE);
            }
            //获取邮件发件人或者收件人的详情
            if (mAddress != null) {
                ContactInfo contactInfo = null;
                EmailContactModel emailContact = (EmailContactModel) ContactsCache.getInstance().getAllEmailDisplayNameMap().get(address);
                if (emailContact != null) {
                    contactInfo = emailContact.getContactInfo();
                }
                //设置对方的名字头像
                String url = "";
                if (contactInfo != null) {
                    url = contactInfo.getPhotoUrl();
                    holder.headPortrait.setData("", holder.mThreadSender.getText().toString(), address, url);
                } else {
                    holder.headPortrait.setData("", holder.mThreadSender.getText().toString(), address, "");
                }

            } else {
                //没有则使用默认头像
                Drawable defaultDrawable = mContent.getResources().getDrawable(R.drawable.pe_sdk_ic_head_photo);
                if (defaultDrawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
                    holder.headPortrait.setImage(bitmap);
                }

            }
            //当前邮件显示
            if (mSelectUniqId == cursor.getPosition()) {
                holder.mThreadPreviewLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mThreadPreviewLayout.setVisibility(View.GONE);
            }
            mFontSizes.setViewTextSize(holder.mThreadSender, 16.0F);
            mFontSizes.setViewTextSize(holder.mThreadDate, 11.0F);
            mFontSizes.setViewTextSize(holder.mThreadPreview, 13.0F);
            mFontSizes.setViewTextSize(holder.mThreadSendlist, 12.0F);

        }

        /**
         * Builds senders or recipients names to show
         * 获取邮件的发件人或者是收件人
         *
         * @param list Addresses to format. Must not be {@code null}.
         */
        private void appendSendList(@NonNull StringBuilder builder, @NonNull Address[] list) {
            for (int i = 0; i < list.length; i++) {
                Address address = list[i];
                if (TextUtils.isEmpty(address.getPersonal())) {
                    String aString = address.getAddress();
                    int index = aString.indexOf("@");
                    index = index < 0 ? aString.length() : index;
                    aString = aString.substring(0, index);
                    builder.append(aString);
                } else {
                    builder.append(address.getPersonal());
                }
                if (i != list.length - 1) {
                    builder.append(",");
                }
            }
        }

        /**
         * Returns today's 00:00:00 and, below, today's 23:59:59 in the default time zone, in epoch
         * milliseconds; the millisecond field is left as it was.
         */
        private long getCurrDayStartTm() {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mCalendar.set(Calendar.MINUTE, 0);
            mCalendar.set(Calendar.SECOND, 0);
            Date date = mCalendar.getTime();
            return date.getTime();
        }

        private long getCurrDayEndTm() {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, 23);
            mCalendar.set(Calendar.MINUTE, 59);
            mCalendar.set(Calendar.SECOND, 59);
            Date date = mCalendar.getTime();
            return date.getTime();
        }

    }


///////////////////////////////////////////////////////////////////////////
// MessageListHandler
///////////////////////////////////////////////////////////////////////////

    class MessageListHandler extends Handler {

        /**
         * The loading flag travels as arg1 (1 or 0) and the folder name as obj; handleMessage
         * unpacks them the same way.
         */
        public void folderLoading(String folder, boolean loading) {
            Message msg = Message.obtain(this, ACTION_FOLDER_LOADING, loading ? 1 : 0, 0, folder);
            sendMessage(msg);
        }

        public void refreshTitle() {
            Message msg = Message.obtain(this, ACTION_REFRESH_TITLE);
            sendMessage(msg);
        }

        public void progress(final boolean progress) {
            Message msg = Message.obtain(this, ACTION_PROGRESS, progress ? 1 : 0, 0);
            sendMessage(msg);
        }

        public void remoteSearchFinished() {
            Message msg = Message.obtain(this, ACTION_REMOTE_SEARCH_FINISHED);
            sendMessage(msg);
        }

        /**
         * Posts a Runnable instead of a message code, so the footer text is set on the handler's
         * looper.
         */
        public void updateFooter(final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    MessageThreadFragment.this.updateFooter(text);
                }
            });
        }

        public void goBack() {
            Message msg = Message.obtain(this, ACTION_GO_BACK);
            sendMessage(msg);
        }

        /**
         * The saved state is taken and cleared before sending, so a second complete load does not
         * restore the old scroll position again.
         */
        public void restoreListPosition() {
            Message msg = Message.obtain(this, ACTION_RESTORE_LIST_POSITION, mSavedListState);
            mSavedListState = null;
            sendMessage(msg);
        }

        public void openMessage(MessageReference messageReference) {
            Message msg = Message.obtain(this, ACTION_OPEN_MESSAGE, 0, 0, messageReference);
            sendMessage(msg);
        }

        /**
         * The end of a remote search is always recorded, even without an activity, so the stored
         * future is cleared. Every other message is dropped once the fragment has no activity.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == ACTION_REMOTE_SEARCH_FINISHED) {
                MessageThreadFragment.this.remoteSearchFinished();
                return;
            }
            if (getActivity() == null) {
                return;
            }
            boolean progress;
            switch (msg.what) {
                case ACTION_FOLDER_LOADING:/* 刷新界面状态 */
                    String folder = (String) msg.obj;
                    progress = (msg.arg1 == 1);
                    MessageThreadFragment.this.folderLoading(folder, progress);
                    break;
                case ACTION_REFRESH_TITLE:/* 刷新title */
                    updateTitle();
                    break;
                case ACTION_PROGRESS:/* 刷新底部loading状态 */
                    progress = (msg.arg1 == 1);
                    MessageThreadFragment.this.progress(progress);
                    break;
                case ACTION_GO_BACK:
                    mFragmentListener.goBack();
                    break;
                case ACTION_RESTORE_LIST_POSITION:/* 恢复列表位置 */
                    mListView.onRestoreInstanceState((Parcelable) msg.obj);
                    break;
                case ACTION_OPEN_MESSAGE:
                    MessageReference ref = (MessageReference) msg.obj;
                    mFragmentListener.openMessage(ref);
                    break;
            }
        }

    }

///////////////////////////////////////////////////////////////////////////
// 来源于message list adapter cursor 对应的处理
///////////////////////////////////////////////////////////////////////////

    public boolean isLoadFinished() {
        // Returns false before the loaders are set up, and otherwise the AND of every slot. For
        // example, [true, false] gives false until the second account's cursor arrives.
        if (mCursorValid == null) {
            return false;
        }
        boolean finished = true;
        for (int i = 0; i < mCursorValid.length; i++) {
            finished &= mCursorValid[i];
        }
        return finished;
    }

    /**
     * The loader id is the index into mAccountUuids. A thread id in the search selects that
     * thread's URI with no conditions. Otherwise the threaded or plain message URI is used, with a
     * where clause built from the search conditions.
     */
    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String accountUuid = mAccountUuids[id];
        Account account = mPreferences.getAccount(accountUuid);
        Uri uri;
        String[] projection;
        // 在search对象中获取THREAD_ID线程id
        String threadId = getThreadId(mSearch);
        //是否含查询条件
        boolean needConditions = false;
        if (threadId != null) {
            uri = EmailProvider.getAuthUri("account/" + accountUuid + "/thread/" + threadId);
            //查询的参数
            projection = PROJECTION;
        } else if (mThreadedList) {
            needConditions = true;
            uri = EmailProvider.getAuthUri("account/" + accountUuid + "/messages/threaded");
            projection = THREADED_PROJECTION;
        } else {
            needConditions = true;
            uri = EmailProvider.getAuthUri("account/" + accountUuid + "/messages");
            projection = PROJECTION;
        }

        StringBuilder query = new StringBuilder();
        List<String> queryArgs = new ArrayList<>();
        if (needConditions) {
            // When the active message belongs to this account, the clause becomes "(uid = ? AND
            // name = ?) OR (<search conditions>)", so the open message stays in the result even
            // after it stops matching. The uid and folder name are added to the arguments before
            // the condition arguments, to match the placeholder order.
            boolean includeActiveMessage = (mActiveMessage != null
                    && mActiveMessage.accountUuid.equals(accountUuid));
            if (includeActiveMessage) {
                query.append("(");
                query.append("uid");
                query.append(" = ? AND ");
                query.append("name");
                query.append(" = ?) OR (");
                queryArgs.add(mActiveMessage.uid);
                queryArgs.add(mActiveMessage.folderName);
            }
            SqlQueryBuilder.buildWhereClause(account, mSearch.getConditions(), query, queryArgs);
            if (includeActiveMessage) {
                query.append(')');
            }
        }

        String queryString = query.toString();
        String[] queryArgArray = queryArgs.toArray(new String[0]);
        String sortOrder = buildSortOrder();

        return new CursorLoader(getActivity(), uri, projection, queryString, queryArgArray,
                sortOrder);
    }

    /**
     * 从查询数据中获取threadId()
     *
     * @param search 查询的对象
     * @return 返回thread_id，要不然就是null
     */
    private String getThreadId(@NonNull LocalSearch search) {
        // Returns the value of the first THREAD_ID condition among the search's leaves, or null
        // when there is none.
        for (ConditionsTreeNode node : search.getLeafSet()) {
            SearchSpecification.SearchCondition condition = node.mCondition;
            if (condition.field == SearchSpecification.Searchfield.THREAD_ID) {
                // 线程id
                return condition.value;
            }
        }

        return null;
    }

    /**
     * Maps the sort type to an SQL expression. Boolean expressions such as "(flagged != 1)" let
     * flagged rows or rows with attachments sort on a 0/1 value. The direction is always DESC;
     * mSortAscending is not used here.
     */
    @NonNull
    private String buildSortOrder() {
        String sortColumn = "internal_date";
        switch (mSortType) {
            case SORT_ARRIVAL: {
                sortColumn = "internal_date";
                break;
            }
            case SORT_ATTACHMENT: {
                sortColumn = "(attachment_count < 1)";
                break;
            }
            case SORT_DATE: {
                sortColumn = "internal_date";
                break;
            }
            case SORT_SENDER: {
                sortColumn = "sender_list";
                break;
            }
            case SORT_SUBJECT: {
                sortColumn = "subject COLLATE NOCASE";
                break;
            }
            case SORT_FLAGGED: {
                sortColumn = "(flagged != 1)";
                break;
            }
            case SORT_UNREAD: {
                sortColumn = "read";
                break;
            }
        }

        String sortDirection = " DESC";

        return sortColumn + sortDirection;
    }

    /**
     *上部标题栏设置
     * @param cursor
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Stores the cursor in the slot of the loader that delivered it. With more than one slot,
        // the whole array is merged by getComparator into one cursor whose row id column is "_id";
        // with one slot the cursor is used directly with "id".
        int id = loader.getId();
        mCursors[id] = cursor;
        mCursorValid[id] = true;
        Cursor cursors[] = mCursors;
        if (cursors.length > 1) {
            cursor = new MergeCursorWithUniqueId(cursors, getComparator());
            mUniqueIdColumn = "_id";
        } else {
            mUniqueIdColumn = "id";
        }

        // The selection and context menu are checked against the new rows before the adapter
        // receives them, since both walk the cursor using mUniqueIdColumn.
        cleanupSelected(cursor);//去除当前多选邮件
        updateContextMenu(cursor);
        mAdapter.swapCursor(cursor);//cursor改变，刷新界面

        if (cursor == null) {
            return;
        }
        //获取title名称
        if (cursor.moveToFirst()) {
            mTitle = MessageDataModel.getCursorStringValue(cursor, "subject");
            if (!StringUtils.isNullOrEmpty(mTitle)) {
                mTitle = Utility.stripSubject(mTitle);
            }
            if (StringUtils.isNullOrEmpty(mTitle)) {
                mTitle = getString(R.string.pe_sdk_general_no_subject);
            }
            updateTitle();
        }

        // Once every account slot has loaded, the saved scroll position is restored once, the host
        // is asked once after a refresh to show the thread, and the menu is updated.
        if (isLoadFinished()) {
            if (mSavedListState != null) {
                mHandler.restoreListPosition();
            }
            if (mNeedRefresh) {
                MessageList ml = (MessageList) getActivity();
                ml.showMessageThread();
                mNeedRefresh = false;
            }
            mFragmentListener.updateMenu();
        }
    }

    /**
     * 上下文菜单对应的邮件已不在列表中时关闭上下文菜单
     */
    private void updateContextMenu(@NonNull Cursor cursor) {
        // A zero id means no context menu is tracked. Otherwise the rows are scanned for the
        // tracked id; if it is gone, the tracking is cleared and the activity's context menu is
        // closed.
        if (mContextMenuUniqueId == 0) {
            return;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long uniqueId = MessageDataModel.getCursorLongValue(cursor, mUniqueIdColumn);
            if (uniqueId == mContextMenuUniqueId) {
                return;
            }
            cursor.moveToNext();
        }
        mContextMenuUniqueId = 0;
        Activity activity = getActivity();
        if (activity != null) {
            activity.closeContextMenu();
        }
    }

    /**
     * 去除当前多选邮件
     *
     * @param cursor
     */
    private void cleanupSelected(@NonNull Cursor cursor) {
        // Keeps only the selected ids that are still present in the new rows. The set is replaced
        // by a new one, and an empty selection returns at once without moving the cursor.
        if (mSelected.size() == 0) {
            return;
        }

        Set<Long> availableThreads = new HashSet<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long uniqueId = MessageDataModel.getCursorLongValue(cursor, mUniqueIdColumn);
            if (mSelected.contains(uniqueId)) {
                availableThreads.add(uniqueId);
            }
            cursor.moveToNext();
        }

        mSelected = availableThreads;
    }

    /**
     * The selection is cleared and the adapter drops its cursor, so no row keeps pointing at a
     * cursor that is being released.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mSelected.clear();
        mAdapter.swapCursor(null);
    }

    /**
     * @param cursor 当前cursor返回account对象
     * @return
     */
    private Account getAccountFromCursor(@NonNull Cursor cursor) {
        // Looks the account up from the row's account_uuid, which can differ from mAccount in a
        // merged list.
        String accountUuid = MessageDataModel.getCursorStringValue(cursor, "account_uuid");
        return mPreferences.getAccount(accountUuid);
    }

///////////////////////////////////////////////////////////////////////////
// extra
///////////////////////////////////////////////////////////////////////////

    public static class SenderComparator implements Comparator<Cursor> {

        /**
         * Compares the first sender address without regard to case; a row without a sender sorts
         * after one that has a sender.
         */
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            String address1 = getSenderAddressFromCursor(cursor1);
            String address2 = getSenderAddressFromCursor(cursor2);

            if (address1 == null && address2 == null) {
                return 0;
            } else if (address1 == null) {
                return 1;
            } else if (address2 == null) {
                return -1;
            }

            return address1.compareToIgnoreCase(address2);
        }
    }

    /**
     * Compares subjects without regard to case; unlike SenderComparator, a null subject sorts
     * before a non-null one.
     */
    public static class SubjectComparator implements Comparator<Cursor> {
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            String subject1 = MessageDataModel.getCursorStringValue(cursor1, "subject");
            String subject2 = MessageDataModel.getCursorStringValue(cursor2, "subject");

            if (subject1 == null) {
                return (subject2 == null) ? 0 : -1;
            } else if (subject2 == null) {
                return 1;
            }

            return subject1.compareToIgnoreCase(subject2);
        }
    }

    /**
     * Compares by the internal_date column, which is also the SQL column for arrival and date
     * sorts.
     */
    public static class ArrivalComparator implements Comparator<Cursor> {
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            long date1 = MessageDataModel.getCursorLongValue(cursor1, "internal_date");
            long date2 = MessageDataModel.getCursorLongValue(cursor2, "internal_date");

            if (date1 == date2) {
                return 0;
            }
            return (date1 < date2) ? -1 : 1;
        }
    }

    /**
     * Compares by the message's date column, while the SQL date sort uses internal_date.
     */
    public static class DateComparator implements Comparator<Cursor> {
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            //发送时间
            long date1 = MessageDataModel.getCursorLongValue(cursor1, "date");
            long date2 = MessageDataModel.getCursorLongValue(cursor2, "date");

            if (date1 < date2) {
                return -1;
            } else if (date1 == date2) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Subtracts the 0/1 read values, so unread (0) comes before read (1) when ascending; for
     * example, 0 - 1 = -1.
     */
    public static class UnreadComparator implements Comparator<Cursor> {
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            int read1 = MessageDataModel.getCursorIntValue(cursor1, "read");
            int read2 = MessageDataModel.getCursorIntValue(cursor2, "read");

            return read1 - read2;
        }
    }

    /**
     * A flagged row compares as smaller, so flagged rows come first when ascending.
     */
    public static class FlaggedComparator implements Comparator<Cursor> {
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            boolean flagged1 = (MessageDataModel.getCursorIntValue(cursor1, "flagged") == 1);
            boolean flagged2 = (MessageDataModel.getCursorIntValue(cursor2, "flagged") == 1);

            return (flagged1 == flagged2) ? 0 : ((flagged1) ? -1 : 1);
        }
    }

    /**
     * Rows with at least one attachment compare as smaller and so come first when ascending.
     */
    public static class AttachmentComparator implements Comparator<Cursor> {
        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            boolean attach1 = (MessageDataModel.getCursorIntValue(cursor1, "attachment_count") > 0);
            boolean attach2 = (MessageDataModel.getCursorIntValue(cursor2, "attachment_count") > 0);

            return (attach1 == attach2) ? 0 : ((attach1) ? -1 : 1);
        }
    }

    /**
     * 按id倒序比较
     */
    public static class ReverseIdComparator implements Comparator<Cursor> {
        /**
         * The column index of "_id" is found on the first compare and reused. A larger id compares
         * as smaller and any other pair returns 1, so newer ids come first and the comparison is
         * never 0.
         */
        private int mIdColumn = -1;

        @Override
        public int compare(@NonNull Cursor cursor1, @NonNull Cursor cursor2) {
            if (mIdColumn == -1) {
                mIdColumn = cursor1.getColumnIndex("_id");
            }
            long id1 = cursor1.getLong(mIdColumn);
            long id2 = cursor2.getLong(mIdColumn);

            return (id1 > id2) ? -1 : 1;
        }
    }

    /**
     * Asks each comparator in list order and returns the first nonzero result, or 0 when all of
     * them tie.
     */
    public static class ComparatorChain<T> implements Comparator<T> {

        private List<Comparator<T>> mChain;

        public ComparatorChain(List<Comparator<T>> chain) {
            mChain = chain;
        }

        @Override
        public int compare(T object1, T object2) {
            int result = 0;
            for (Comparator<T> comparator : mChain) {
                result = comparator.compare(object1, object2);
                if (result != 0) {
                    break;
                }
            }
            return result;
        }

    }

    /**
     * Swapping the arguments reverses any comparator without changing it.
     */
    public static class ReverseComparator<T> implements Comparator<T> {
        private Comparator<T> mDelegate;

        public ReverseComparator(Comparator<T> delegate) {
            mDelegate = delegate;
        }

        @Override
        public int compare(T object1, T object2) {
            // invert the order by reversing the arguments
            return mDelegate.compare(object2, object1);
        }
    }


    /**
     * Turns attachment messages into entries in the attachment panel. The cloud message keeps the
     * attachment's given fileSize text and uses type 2; the drop message formats the byte size for
     * the context and uses type 1.
     */
    class MessageHandler extends android.os.Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            MessageCompose.Attachment attach = null;
            AttachmentObject mAttachmentObject = null;
            switch (msg.what) {
                case MSG_ATTACHMENT_CLOUD://cloud
                    attach = (MessageCompose.Attachment) msg.obj;
                    mAttachmentObject = new AttachmentObject();
                    mAttachmentObject.object = attach;
                    mAttachmentObject.name = attach.name;
                    //设置展示添加附件的类型
                    mAttachmentObject.type = 2;
                    mAttachmentObject.size = attach.fileSize;
                    mAttachmentDisplayLayout.addAttachment(mAttachmentObject);
                    break;
                case MSG_ATTACHMENT_DROP://drop
                    attach = (MessageCompose.Attachment) msg.obj;
                    mAttachmentObject = new AttachmentObject();
                    mAttachmentObject.object = attach;
                    mAttachmentObject.name = attach.name;
                    //设置展示添加附件的类型
                    mAttachmentObject.type = 1;
                    mAttachmentObject.size = Formatter.formatFileSize(mContext, attach.size);
                    mAttachmentDisplayLayout.addAttachment(mAttachmentObject);
                    break;
            }
        }

    }
}
