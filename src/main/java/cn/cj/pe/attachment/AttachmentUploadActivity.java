/*
 * Lists the attachments stored locally for one account, or for every account when none is given,
 * lets the user filter them by name with typed or spoken search, and hands each checked attachment
 * to AttachmentService as an upload task when the confirm button is pressed. onCreate runs
 * initExtra to read the intent extras, then initView, then init, which creates the adapter and
 * calls loadData. loadData shows a dialog on the UI thread and runs loadAllData on
 * CommonThreadPool under a lock. It then swaps the results into mAttachments on the UI thread and
 * notifies the adapter. mAttachments, mCheckedAttachment and mSearchLiskStr are shared between the
 * UI callbacks, the adapter and the background query.
 */
package cn.cj.pe.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.managers.dialog.LoadingDialog;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.LingxiManager;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the click listener for the action bar and search buttons, and as the speech listener
 * that receives voice search results.
 */
public class AttachmentUploadActivity extends M9Activity implements View.OnClickListener, LingxiManager.OnSpeechRecognizerListener {

    /**
     * Stays null when the Uuid extra is empty or names no known account; loadAllData then queries
     * every account, and onCreate shows the tip3 toast.
     */
    private Account mAccount;

    /**
     * Opens the full attachment list with no message filter and with the search bar shown.
     */
    public static void launch(@NonNull Context context, String uuid) {
        launch(context, uuid, "", true);
    }

    public static void launch(@NonNull Context context, String uuid, boolean openSearch) {
        launch(context, uuid, "", openSearch);
    }

    public static void launch(@NonNull Context context, String uuid, String messageId) {
        launch(context, uuid, messageId, true);
    }

    /**
     * The extra keys "Uuid", "MessageId" and "OpenSearch" must match those read in initExtra. A
     * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launch(@NonNull Context context, String uuid, String messageId, boolean openSearch) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, AttachmentUploadActivity.class)
                    .putExtra("Uuid", uuid)
                    .putExtra("MessageId", messageId)
                    .putExtra("OpenSearch", openSearch));
        } else {
            Intent intent = new Intent(context, AttachmentUploadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Uuid", uuid);
            intent.putExtra("MessageId", messageId);
            intent.putExtra("OpenSearch", openSearch);
            context.startActivity(intent);
        }
    }

    /**
     * listNotifyDataSetChanged checks this for null because initView calls onEventMainThread
     * before init has created the adapter.
     */
    private AttachmentListAdapter mAttachmentListAdapter;

    private ActionBarTitle mActionBar;
    private HeadIcon mActionBarLeft;
    private HeadIcon mActionBarRight;

    private ListView mAttachmentListView;
    private TextView mListEmptyView;
    private ImageView mListViewFrontGround;
    private TextView mSubTitle;
    private TextView mSecendTitle;
    @NonNull
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private PopupWindow mPopWindow;
    private LoadingDialog mLoadingDialog;
    /**
     * Current search text, written by the text watcher and read by loadAllData on a pool thread;
     * null or empty means no name filter.
     */
    private String mSearchLiskStr = null;
    /**
     * 在那封邮件中
     */
    private String mMessageId;
    /**
     * Filled only on the UI thread in loadData; the adapter reads it through getCount and getItem.
     */
    private final List<AttachmentInfo> mAttachments = new CopyOnWriteArrayList<>();

    /**
     * is running refresh data
     */
    @NonNull
    private ReentrantLock mRefreshDataReentrantLock = new ReentrantLock();
    @NonNull
    private HashMap<String, AttachmentInfo> mCheckedAttachment = new HashMap<>();
    private ImageView mSearchVoice;
    private ImageView mSearchDelete;
    private EditText mSearchEditText;
    /**
     * Defaults to true when the extra is absent; when false, the search views below are never
     * looked up and their fields stay null.
     */
    private boolean mOpenSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_attachment_upload_list_activity);
        EventBus.getDefault().register(this);
        initExtra();
        initView();
        init();

        // With an account, the tip2 toast appears only when its email type is not "139"; with no
        // account, tip3 is shown instead.
        if (mAccount != null) {
            if (!"139".equals(SplitEmailUtil.splitEmailType(mAccount.getEmail()))) {
                ToastUtils.showLong(R.string.pe_sdk_hyf_attachment_upload_list_tip2);
            }
        } else {
            ToastUtils.showLong(R.string.pe_sdk_hyf_attachment_upload_list_tip3);
        }
    }

    private void initExtra() {
        String uuid = getIntent().getStringExtra("Uuid");
        mMessageId = getIntent().getStringExtra("MessageId");
        mOpenSearch = getIntent().getBooleanExtra("OpenSearch", true);
        // An empty uuid or an unknown account leaves mAccount null, which switches loadAllData to
        // all accounts.
        if (!TextUtils.isEmpty(uuid)) {
            Account account = AccountManager.getInstance().getAccount(this, uuid);
            if (account != null) {
                this.mAccount = account;
            }
        }
    }

    private void initView() {
        mActionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        mActionBarLeft = (HeadIcon) mActionBar.findViewById(R.id.actionbar_left_view);
        mActionBarRight = (HeadIcon) mActionBar.findViewById(R.id.actionbar_right_view);
        // The confirm button stays hidden until the first checkbox is checked.
        mActionBarRight.setVisibility(View.INVISIBLE);
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(this, mActionBarLeft);
        SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_ok");
        DrawableUtil.setViewSimpleSelector(this, mActionBarRight);
        mSubTitle = (TextView) mActionBar.findViewById(R.id.actionbar_sub_title);
        mSecendTitle = (TextView) mActionBar.findViewById(R.id.actionbar_title_secondary);
        mListViewFrontGround = (ImageView) findViewById(R.id.item_front_ground);
        mListEmptyView = (TextView) findViewById(R.id.empty_view);

        mSubTitle.setCompoundDrawables(null, null, null, null);
        mSubTitle.setText(R.string.pe_sdk_hyf_attachment_upload_list_title);
        mListViewFrontGround.setOnClickListener(this);
        mListViewFrontGround.setVisibility(View.GONE);
        mActionBarLeft.setOnClickListener(this);
        mActionBarRight.setOnClickListener(this);
        mAttachmentListView = (ListView) findViewById(R.id.listView);
        if (mOpenSearch) {
            findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
            mSearchVoice = (ImageView) findViewById(R.id.search_voice);
            mSearchDelete = (ImageView) findViewById(R.id.delete);
            mSearchDelete.setVisibility(View.GONE);
            mSearchVoice.setOnClickListener(this);
            mSearchDelete.setOnClickListener(this);
            mSearchEditText = (EditText) findViewById(R.id.search_edit);
            mSearchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(@NonNull Editable editable) {
                    // Empty text shows the voice button; any text swaps it for the clear button.
                    if (TextUtils.isEmpty(editable.toString())) {
                        mSearchDelete.setVisibility(View.GONE);
                        mSearchVoice.setVisibility(View.VISIBLE);
                    } else {
                        mSearchDelete.setVisibility(View.VISIBLE);
                        mSearchVoice.setVisibility(View.GONE);
                    }
                    // Every text change stores the query and reloads without the loading dialog,
                    // so typing refreshes the list live.
                    mSearchLiskStr = editable.toString();
                    loadData(false);
                }
            });
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Hides the keyboard for these editor actions; returning false leaves the
                    // default action handling in place.
                    if (i == EditorInfo.IME_ACTION_DONE
                            || i == EditorInfo.IME_ACTION_SEARCH
                            || i == EditorInfo.IME_ACTION_NEXT
                            || i == EditorInfo.IME_ACTION_SEND) {
                        AndroidUtil.hideKeyBoard(AttachmentUploadActivity.this, textView);
                    }
                    return false;
                }
            });
        } else {
            findViewById(R.id.search_layout).setVisibility(View.GONE);
        }

        // Applies the current skin once with a null event; the adapter does not exist yet, so only
        // the action bar is styled here.
        onEventMainThread(null);
    }

    public void init() {
        mAttachmentListView.setOnItemClickListener(new AttachmentItemClickListener());
        newAttachmentListEndlessAdapter();
        // The list is still empty, so the empty view shows until the first results arrive.
        mAttachmentListAdapter.showEmptyView();
        // Only this first load shows the blocking dialog; search reloads pass false.
        loadData(true);
    }

    private void loadData(final boolean isShowDialog) {
        //等待对话框
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowDialog) {
                    try {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog(AttachmentUploadActivity.this);
                            mLoadingDialog.setCancelable(false);
                            mLoadingDialog.setCanceledOnTouchOutside(false);
                        }
                        mLoadingDialog.show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        //异步加载数据
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and reads mAccount, mMessageId and mSearchLiskStr as they
                // are at that moment.
                final List<AttachmentInfo> allAttachments = loadAllData();

                //(在UI线程里面，更新UI)。
                AttachmentUploadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // clear and addAll are two separate copy-on-write operations, both on the
                        // UI thread, so getView never sees a half-built list.
                        mAttachments.clear();
                        mAttachments.addAll(allAttachments);
                        listNotifyDataSetChanged();
                        //延迟取消等待数据
                        AppInfo.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.hide();
                                }
                            }
                        }, 700);
                    }
                });
            }
        }, "T_loadAllData_AttachmentUpload");
    }

    public void listNotifyDataSetChanged() {
        if (mAttachmentListAdapter != null) {
            mAttachmentListAdapter.notifyDataSetChanged();
        }
    }

    public void newAttachmentListEndlessAdapter() {
        mAttachmentListAdapter = new AttachmentListAdapter();
        mAttachmentListView.setAdapter(mAttachmentListAdapter);
    }

    /**
     * Builds one WHERE clause, queries each account's local store with it, merges the rows and
     * sorts them newest first. It never returns null; failed accounts contribute nothing.
     */
    @NonNull
    private List<AttachmentInfo> loadAllData() {

        try {
            mRefreshDataReentrantLock.lock();
            List<AttachmentInfo> allAttachments = new ArrayList<>();
            ArrayList<Account> accounts = new ArrayList<>();
            // A null mAccount means every account from AccountManager is queried.
            if (mAccount != null) {
                accounts.add(mAccount);
            } else {
                //需要读取全部邮箱帐号
                Account[] availableAccounts = AccountManager.getInstance().getAllAccounts(this);
                accounts.addAll(Arrays.asList(availableAccounts));
            }

            for (int k = 0; k < accounts.size(); k++) {

                //加载邮箱的全部附件
                Account account = accounts.get(k);

                List<AttachmentInfo> attachments;

                // Keeps only rows marked as attachments with a positive size. The message and name
                // conditions are appended with AND, and single quotes are doubled, so the search
                // O'Neil becomes LIKE '%O''Neil%'.
                String where = "content_disposition='attachment' AND size > 0";
                if (!TextUtils.isEmpty(mMessageId)) {
                    where += " AND message_id = '" + mMessageId.replace("'", "''") + "'";
                }
                if (!TextUtils.isEmpty(mSearchLiskStr)) {
                    // escape quotes so the search text stays inside the literal
                    where += " AND name" + " LIKE '%" + mSearchLiskStr.replace("'", "''") + "%'";
                }

                try {
                    LogUtil.d("Attachment", "加载附件列表:loadMoreData");
                    //add记录列表
                    if ("139".equals(SplitEmailUtil.splitEmailType(account.getEmail()))) {
                        attachments = account.getLocalStore().getInboxAllAttachmentInfo("select * from attachments", where, " order by message_date desc", null);
                    } else {
                        attachments = account.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", where, " order by message_date desc", null, true);
                    }

                    if (null != attachments && !attachments.isEmpty()) {
                        LogUtil.d("Attachment", "加载附件列表完成:" + attachments.size());
                        allAttachments.addAll(attachments);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each query is ordered on its own, so this re-sort is what orders rows merged from
            // several accounts.
            Collections.sort(allAttachments, new ComparatorAttachmentInfo());
            return allAttachments;
        } finally {
            mRefreshDataReentrantLock.unlock();
        }
    }

    /**
     * Orders by date descending. For dates 100 and 200, compare(item100, item200) returns 1,
     * placing item200 first. It uses comparisons rather than subtracting longs.
     */
    public class ComparatorAttachmentInfo implements Comparator<AttachmentInfo> {
        @Override
        public int compare(@NonNull AttachmentInfo attachInfo1, @NonNull AttachmentInfo attachInfo2) {
            if (attachInfo2.date > attachInfo1.date) {
                return 1;
            } else if (attachInfo2.date < attachInfo1.date) {
                return -1;
            }
            return 0;
        }
    }


    /**
     * Stored as the row view's tag; attachmentInfo is also what the item click listener opens.
     */
    class ViewHolder {
        public AttachmentInfo attachmentInfo;
        public ImageView icon;
        public TextView name;
        public TextView datetime;
        public TextView size;
        public CheckBox checkBox;
    }


    class AttachmentListAdapter extends BaseAdapter {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            showEmptyView();
        }

        public void showEmptyView() {
            if (getCount() == 0) {
                mListEmptyView.setVisibility(View.VISIBLE);
            } else {
                mListEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public AttachmentInfo getItem(int position) {
            return mAttachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the list does not rely on item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A view is inflated and its holder built only when no recycled view is supplied.
            if (view == null) {
                view = LayoutInflater.from(AttachmentUploadActivity.this).inflate(R.layout.pe_sdk_attachment_upload_list_item, null);
                //new一个ViewHolder 持有当前item的视图
                ViewHolder holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.datetime = (TextView) view.findViewById(R.id.datetime);
                holder.size = (TextView) view.findViewById(R.id.size);
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.checkBox.setButtonDrawable(R.drawable.pe_sdk_ic_check_false);
                //将Viewholder存储在view里
                view.setTag(holder);
            }

            ViewHolder holder = ((ViewHolder) view.getTag());

            final AttachmentInfo attachmentInfo = getItem(position);
            holder.attachmentInfo = attachmentInfo;
            holder.name.setText(attachmentInfo.name);

            int drawableId = AttachmentUtils.getAttachmentIconDrawableId(AttachmentUploadActivity.this, attachmentInfo.name, false);
            GlideUtils.loadImage(BaseApp.app, drawableId, holder.icon);
            // Fills lastModifyDate lazily on the first bind when it is 0, via a
            // MessagingController lookup by message id on the UI thread.
            if (attachmentInfo.lastModifyDate == 0) {
                attachmentInfo.lastModifyDate = MessagingController.getInstance(AppInfo.getApp()).getMessageTimeById(attachmentInfo.getAccount(AttachmentUploadActivity.this), attachmentInfo.messageId);
            }
            // The listener must be replaced before setChecked below. Otherwise a recycled row's
            // old listener would add or remove the previous attachment's key.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(@NonNull CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mCheckedAttachment.put(attachmentInfo.accountUuid + attachmentInfo.id, attachmentInfo);
                        SkinManager.getInstance().setCompoundButtonDrawable(compoundButton, "pe_sdk_ic_check_true");
                    } else {
                        mCheckedAttachment.remove(attachmentInfo.accountUuid + attachmentInfo.id);
                        compoundButton.setButtonDrawable(R.drawable.pe_sdk_ic_check_false);
                    }
                    if (mCheckedAttachment.isEmpty()) {
                        mActionBarRight.setVisibility(View.INVISIBLE);
                    } else {
                        mActionBarRight.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Restores the check state from the map. The listener fires only if the state actually
            // changes, and then it only re-puts or re-removes the same key.
            if (mCheckedAttachment.containsKey(attachmentInfo.accountUuid + attachmentInfo.id)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.datetime.setText(mSimpleDateFormat.format(new Date(attachmentInfo.date)));
            // Attachments that are not downloaded show their stored size scaled by 0.73077 and
            // truncated, e.g. 1000 becomes formatSize(730). Downloaded ones show the stored size.
            if (!isDownloaded(attachmentInfo)) {
                holder.size.setText(AttachmentUtils.formatSize((int) (0.73077f * attachmentInfo.size)));
            } else {
                holder.size.setText(AttachmentUtils.formatSize(attachmentInfo.size));
            }
            return view;
        }
    }

    /**
     * return if attachment is downloaded
     *
     * @param attachment
     * @return
     */
    private boolean isDownloaded(@NonNull AttachmentInfo attachment) {
        // Both an empty contentUri and the literal text "null" count as not downloaded.
        return !TextUtils.isEmpty(attachment.contentUri) && !"null".equals(attachment.contentUri);
    }

    class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, @NonNull View view, int i, long l) {
            // The holder tag set in getView carries the attachment bound to this row.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            AttachmentInfo attachment = viewHolder.attachmentInfo;
            AttachmentDetailActivity.launch(AttachmentUploadActivity.this, attachment);

        }

    }


    /**
     * Uploads every checked attachment and first records a new modify date for it in the local
     * store. Accounts with is139Account get a task built from the password, folder "INBOX", the
     * message uid, name, size and the isSMLogin flag. Others get a task pointing at the local file
     * from getFilePath. Each entry has its own try, so one failure does not stop the rest; HashMap
     * iteration order is unspecified.
     */
    private void uploadAttachment() {
        if (!mCheckedAttachment.isEmpty()) {
            for (Map.Entry<String, AttachmentInfo> entry : mCheckedAttachment.entrySet()) {
                try {
                    AttachmentInfo attachmentInfo = entry.getValue();
                    attachmentInfo.getAccount(this).getLocalStore().changeAttachmentModifyDate(String.valueOf(attachmentInfo.id));
                    Account account = attachmentInfo.getAccount(AppInfo.getApp());
                    AttachmentUploadTask task;
                    if (account != null && account.is139Account()) {
                        //对于未下载的附件,里面包括正在下载中的
                        task = new AttachmentUploadTask(account, AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account), "INBOX", account.getLocalStore().getMessageUidById(attachmentInfo.messageId), attachmentInfo.name, String.valueOf(attachmentInfo.size), account.isSMLogin());
                        AttachmentService.getInstance().uploadAttachment(task);
                    } else {
                        //对于已经下载的附件
                        task = new AttachmentUploadTask(attachmentInfo.name, String.valueOf(attachmentInfo.size), getFilePath(attachmentInfo.accountUuid, String.valueOf(entry.getValue().id)));
                        AttachmentService.getInstance().uploadAttachment(task);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (UnavailableStorageException e) {
                    e.printStackTrace();
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks for a file named id plus "_" plus name, e.g. "42_a.pdf", first in the account's
     * attachment directory and then in getAttachmentDirectory(accountUuid, true). It throws
     * FileNotFoundException with the path when both are missing. Storage and messaging errors and
     * a NullPointerException are all converted to FileNotFoundException, so uploadAttachment only
     * handles that one type.
     */
    private String getFilePath(String accountUuid, String attachmentId) throws FileNotFoundException {
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid);
        AttachmentInfo attachmentInfo;
        try {
            attachmentInfo = account.getLocalStore().getAttachmentInfo(attachmentId, null, null);
            String filename = attachmentInfo.id + "_" + attachmentInfo.name;
            File dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid);
            File file = new File(dir, filename);
            if (!file.exists()) {
                dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true);
                file = new File(dir, filename);
                if (!file.exists()) {
                    throw new FileNotFoundException(file.getAbsolutePath());
                }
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

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        // The back button hides the keyboard before finishing; the confirm button runs
        // uploadAttachment before finish.
        if (id == R.id.actionbar_left_view) {
            AndroidUtil.hideKeyBoard(this, mActionBar);
            finish();
        } else if (id == R.id.actionbar_right_view) {
            uploadAttachment();
            finish();
        } else if (id == R.id.search_voice) {
            // Ignores rapid repeat taps so the permission request and recognizer are not started
            // twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // The record permission is requested here; this activity receives
            // onSpeechRecognizerSuccess or onInitFailed afterwards.
            LingxiManager.requestRecordPermission(mPermissionHelper, this, this);
        } else if (id == R.id.delete) {
            // Clearing the text triggers afterTextChanged, which restores the voice button and
            // reloads the list unfiltered.
            mSearchEditText.setText("");
        } else if (id == R.string.pe_sdk_more_option_move_to_cloud) {
            mPopWindow.dismiss();
        }
    }

    private static final int REQUEST_PERMISSION_RECORD_AUDIO = 100;

    @Override
    public void onDestroy() {
        //取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSpeechRecognizerSuccess(String content) {
        // The voice icon is reset on every result; empty text changes nothing else.
        if (TextUtils.isEmpty(content)) {
            mSearchVoice.setImageDrawable(getResources().getDrawable(R.drawable.pe_sdk_search_voice));
            return;
        }

        mSearchVoice.setImageDrawable(getResources().getDrawable(R.drawable.pe_sdk_search_voice));
        // Appending fires the text watcher, so the list reloads with the spoken text; the cursor
        // then moves to the end.
        mSearchEditText.append(content);
        mSearchEditText.setSelection(mSearchEditText.getText().toString().length());
        mSearchEditText.requestFocus();
    }

    /**
     * greenrobot EventBus calls this on the main thread for each ChangeSkinEvent. It re-applies
     * the skinned icons and colors, and the notify redraws rows with the new check drawables.
     */
    public void onEventMainThread(ChangeSkinEvent changeSkinEvent) {
        listNotifyDataSetChanged();
        SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
        SkinManager.getInstance().setImageViewResource(mActionBarRight.getImageView(), "pe_sdk_ic_actionbar_ok");
        //设置背景，分割线与命令按钮
        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);
        SkinManager.getInstance().setTitleTextColor(mSubTitle, true);
    }

    @Override
    public void onInitFailed() {
        // Restores the normal voice icon when the recognizer fails to start.
        mSearchVoice.setImageDrawable(getResources().getDrawable(R.drawable.pe_sdk_search_voice));
    }
}
