/*
 * Lists attachments already downloaded to the device and lets the user pick some of them,
 * returning the picks to the calling activity. A caller starts it with
 * actionResultAttachmentDownloadSelectActivity, which passes a label (the origin) and the number
 * of attachments already added. onCreate builds the list, the empty view and the confirm button.
 * Every onResume reloads data on a background AsyncTask: loadAllData reads ordinary downloaded
 * attachments from each account's local store, and loadAllLargeData reads the large attachments.
 * The results replace mAttachments on the UI thread. Taps toggle file paths in mSelectedList, and
 * the confirm button calls complete, which returns the matching AttachmentObjects with RESULT_OK.
 */
package cn.cj.pe.attachment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.operate.AttachmentThumbnail;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.view.AttachmentMarqueeTextView;

import com.melteza.account.util.AccountManager;
import com.melteza.dropbox.activity.FileBaseActivity;
import com.melteza.filepicker.AttachmentObject;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class AttachmentDownloadSelectActivity extends FileBaseActivity implements
        AdapterView.OnItemClickListener {

    private AttachmentDownloadAdapter mAttachmentDownloadAdapter;
    private View mEmptyView;
    /**
     * Replaced as a whole only in onPostExecute, on the UI thread. The adapter and onItemClick
     * index straight into it, so list positions and the entries here stay in step.
     */
    private List<AttachmentObject> mAttachments = new ArrayList<>();

    private Button mCheckButton;
    /**
     * Selection is kept as absolute file paths, not objects. complete and the row check icons both
     * match entries against mAttachments by path.
     */
    private List<String> mSelectedList = new ArrayList<>();
    private View mBackView;

    private String mOrigin;// 来源，同时用作按钮文字
    /**
     * Counts toward the limit of 10 in onItemClick along with the current selection.
     */
    private int mAlreadyCount; //已经添加过得附件数量，文件管理器传过来

    private boolean mAstrict = false;//true为严格模式，false为非严格

    /**
     * Shared by loadAllData and loadAllLargeData, so only one of them reads the local stores at a
     * time.
     */
    private ReentrantLock mRefreshDataReentrantLock = new ReentrantLock();
    private Account mAccount;


    /**
     * The caller receives the selection in onActivityResult under questCode. origin becomes the
     * button label, and the exact label "添加到邮件" also turns on strict mode.
     */
    public static void actionResultAttachmentDownloadSelectActivity(Activity activity, int questCode, String origin, int alreadyCount) {
        Intent i = new Intent(activity, AttachmentDownloadSelectActivity.class);
        i.putExtra("file_picker_origin", origin);
        i.putExtra("file_picker_already_count", alreadyCount);
        activity.startActivityForResult(i, questCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_attachment_download_select);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so files downloaded or deleted in the meantime
        // show up in the list.
        loadData();
        updateCheckButton(0);
    }

    private void initView() {
        Intent i = getIntent();
        mOrigin = i.getStringExtra("file_picker_origin");
        // Strict mode is switched on only when the origin label matches this exact string.
        if ("添加到邮件".equals(mOrigin)) {
            mAstrict = true;
        }
        mAlreadyCount = i.getIntExtra("file_picker_already_count", 0);
        mBackView = findViewById(R.id.actionbar_left_view);
        mBackView.setOnClickListener(this);
        // The back view stays hidden, although its click listener is still attached.
        mBackView.setVisibility(View.INVISIBLE);

        mCheckButton = (Button) findViewById(R.id.check_button);

        // 标题
        setTitle(this, "选择已下载附件");

        // Inflated with no parent and laid over the whole content. setEmptyView below shows it
        // only while the adapter has zero items.
        mEmptyView = getLayoutInflater().inflate(R.layout.pe_sdk_hjl_none, null);
        addContentView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 内容
        ListView mListView = getListView();
        mListView.setEmptyView(mEmptyView);
        mAttachmentDownloadAdapter = new AttachmentDownloadAdapter();
        mListView.setAdapter(mAttachmentDownloadAdapter);
        mListView.setOnItemClickListener(this);

        mCheckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //有选中的文件时返回结果
                if (mSelectedList.size() != 0) {
                    complete();
                }
            }
        });
    }

    /**
     * 完成
     */
    private void complete() {
        Intent intent = new Intent();
        ArrayList<AttachmentObject> attExtra = new ArrayList<>();
        // Entries go into the result in mAttachments order, not the order they were tapped. Any
        // entries that share a selected path are all included.
        for (AttachmentObject attach : mAttachments) {
            if (mSelectedList.contains(attach.path)) {
                attExtra.add(attach);
            }
        }
        intent.putParcelableArrayListExtra("download_questcode", attExtra);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 点击item文件名，更新选择文件列表
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Positions map directly into mAttachments because the adapter's getItem reads the same
        // list.
        AttachmentObject mItem = mAttachments.get(position);
        if (mSelectedList.contains(mItem.path)) {
            mSelectedList.remove(mItem.path);
        } else {
            // Only adding is limited; removing is always allowed. For example, with mAlreadyCount
            // 7 and 3 already picked, 7+3=10 reaches the limit, so the toast shows and nothing is
            // added.
            if (mAlreadyCount + mSelectedList.size() >= 10) {
                ToastUtils.showShort("最多添加10个附件");
                return;
            }
            mSelectedList.add(mItem.path);
        }
        updateCheckButton(mSelectedList.size());
        notifyDataSetChanged();
    }

    /**
     * 更新按钮状态
     *
     * @param num 已选中的数量
     */
    private void updateCheckButton(int num) {
        // For example, origin "添加到邮件" with 3 picked shows "添加到邮件(3)" in the pressed style. With 0
        // picked it shows the bare label in grey.
        if (num > 0) {
            mCheckButton.setBackgroundResource(R.drawable.pe_sdk_filepicker_btn_pre);
            mCheckButton.setTextColor(Color.parseColor("#ffffff"));
            mCheckButton.setText(mOrigin + "(" + num + ")");
        } else {
            mCheckButton.setBackgroundResource(R.drawable.pe_sdk_filepicker_btn_def);
            mCheckButton.setTextColor(Color.parseColor("#a8a8a8"));
            mCheckButton.setText(mOrigin);
        }
    }

    class AttachmentDownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public AttachmentObject getItem(int position) {
            return mAttachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AttachmentDownloadSelectActivity.this, R.layout.pe_sdk_message_compose_attachment_item, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.message_compose_attachment_item_icon);
                holder.nameView = (AttachmentMarqueeTextView) convertView.findViewById(R.id.message_compose_attachment_item_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.message_compose_attachment_item_size);
                holder.selectedView = (ImageView) convertView.findViewById(R.id.message_compose_attachment_item_delete);
                holder.dateView = (TextView) convertView.findViewById(R.id.message_compose_attachment_item_date);
                holder.dateView.setVisibility(View.VISIBLE);
                DrawableUtil.setListViewGeneralSelector(AttachmentDownloadSelectActivity.this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AttachmentObject mItem = getItem(position);
            String path = mItem.path;
            // Falls back to the attachment's URI string when the item has no path.
            if (TextUtils.isEmpty(path) && mItem.object != null && mItem.object.uri != null) {
                path = mItem.object.uri.toString();
            }
            String name = mItem.name;
            File mFile = new File(path);
            // Uses the real file name when the file exists, otherwise the stored name. This name
            // selects both the type icon and the thumbnail cache key.
            String mFileName = mFile.exists() ? mFile.getName() : name;

            // The type icon is set first, so a recycled row never keeps the previous row's
            // thumbnail while a new one loads.
            holder.iconView.setImageDrawable(AttachmentUtils.getAttachmentIconDrawable(AttachmentDownloadSelectActivity.this, mFileName, false));

            // A cached thumbnail is reused directly; otherwise a load is requested, with corners
            // sized from 8dp.
            if (mThumbnailMap.containsKey(mFileName)) {
                holder.iconView.setImageBitmap(mThumbnailMap.get(mFileName));
            } else {
                AttachmentThumbnail.getInstance().setThumbnail(holder.iconView, path, mFileName, AndroidUtil.dp2px(AttachmentDownloadSelectActivity.this, 8), new AttachmentThumbnail.ThumbnailCallback() {
                    @Override
                    public void toThumbnailBitmap(ImageView loadImageView, final Bitmap loadBitmap, String filePath, String fileName) {
                        // A null bitmap is not cached, so a file with no preview keeps its type
                        // icon and is retried each time its row is bound.
                        if (loadBitmap == null) {
                            return;
                        }
                        if (!mThumbnailMap.containsKey(fileName)) {
                            mThumbnailMap.put(fileName, loadBitmap);
                            // The refresh is posted to the main handler, so the adapter is
                            // notified on the UI thread. The rebind then finds the bitmap in
                            // mThumbnailMap.
                            AppInfo.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }

                    }
                });
            }

            holder.nameView.setText(mItem.object.name);
            holder.sizeView.setText(mItem.size);
            // time is read as epoch milliseconds in a string and shown as yyyy-MM-dd. When it is
            // empty the current time is used instead. A non-numeric value makes Long.parseLong
            // throw.
            String date = mItem.object.time;
            if (TextUtils.isEmpty(date)) {
                date = Long.toString(System.currentTimeMillis());
            }
            date = mSimpleDateFormat.format(new Date(Long.parseLong(date)));
            holder.dateView.setText(date);
            // Checked state is decided by path, the same key onItemClick stores.
            if (mSelectedList.contains(path)) {
                SkinManager.getInstance().setImageViewResource(holder.selectedView, "pe_sdk_ic_check_true");
            } else {
                SkinManager.getInstance().setImageViewResource(holder.selectedView, "pe_sdk_ic_check_false");
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            AttachmentMarqueeTextView nameView;
            TextView sizeView;
            ImageView selectedView;
            TextView dateView;
        }
    }

    /**
     * Integer division first yields whole hundreds of KB, then dividing by 10 gives roughly MB
     * with one decimal. For example, 52,428,800 bytes gives 51200 KB, then 512, then 51.2, which
     * is over 50, so the result is true. 51,200,000 bytes gives 50.0, so the result is false.
     */
    protected boolean checkFileSize(File file) {
        float mSize = (file.length() / 1024 / 100);
        mSize /= 10f;
        return mSize > 50f;
    }


    /**
     * 加载本地数据
     */
    private void loadData() {
        // Results collect in the task's own mLoaded, so mAttachments is never changed off the UI
        // thread.
        final AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            private final List<AttachmentObject> mLoaded = new ArrayList<>();

            @Override
            protected String doInBackground(String... params) {
                // 本地存储的文件
                List<AttachmentInfo> localCacheAttachments = loadAllData();
                for (AttachmentInfo attachmentInfo : localCacheAttachments) {
                    // Rows without a local path are skipped.
                    if (!TextUtils.isEmpty(attachmentInfo.contentUri)) {
                        if (AndroidUtil.isIcsAttachment(attachmentInfo.name)) {
                            continue;
                        }
                        // The file is looked for in three places in turn: the stored path, then
                        // "<id>_<name>" in the account's attachment directory, then the same name
                        // in the directory returned with the true flag. Only a file found in one
                        // of them is listed.
                        File file1 = new File(attachmentInfo.contentUri);
                        if (!file1.exists()) {
                            File attachmentFileDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(attachmentInfo.accountUuid);
                            file1 = new File(attachmentFileDir, attachmentInfo.id + "_" + attachmentInfo.name);
                        }
                        if (!file1.exists()) {
                            File attachmentFileDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(attachmentInfo.accountUuid, true);
                            file1 = new File(attachmentFileDir, attachmentInfo.id + "_" + attachmentInfo.name);
                        }
                        if (file1.exists()) {
                            MessageCompose.Attachment attachment = new MessageCompose.Attachment();
                            attachment.contentType = "3";
                            attachment.fileID = attachmentInfo.id + "";
                            // Both the display size and the attachment's fileSize come from the
                            // same formatted byte count.
                            attachment.fileSize = AttachmentUtils.formatSize(attachmentInfo.size);

                            attachment.name = attachmentInfo.name;
                            attachment.time = attachmentInfo.date + "";
                            attachment.uri = Uri.fromFile(file1);
                            AttachmentObject mItem = new AttachmentObject();
                            mItem.name = attachmentInfo.name;
                            mItem.path = file1.getAbsolutePath();
                            mItem.size = AttachmentUtils.formatSize(attachmentInfo.size);
                            mItem.type = 3;
                            mItem.isLarge = false;
                            mItem.object = attachment;
                            mLoaded.add(mItem);
                        }
                    }
                }

                // 加载本地的超大附件
                List<LargeAttachment> largeAttachments = loadAllLargeData();
                for (LargeAttachment largeAttachment : largeAttachments) {
                    String filePath = largeAttachment.getLocalPath();
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    File largeFile = new File(filePath);
                    if (!largeFile.exists()) {
                        continue;
                    }

                    AttachmentObject mItem = new AttachmentObject();
                    // Marked with isLargeAndForword rather than isLarge. type and contentType
                    // match the ordinary entries.
                    mItem.isLarge = false;
                    mItem.isLargeAndForword = true;
                    mItem.type = 3;
                    mItem.name = largeAttachment.getAttName();
                    mItem.size = largeAttachment.getAttSize();
                    mItem.path = largeFile.getAbsolutePath();
                    MessageCompose.Attachment attachment = new MessageCompose.Attachment();
                    attachment.fileID = largeAttachment.getAttId();
                    attachment.fileSize = largeAttachment.getAttSize() + "";
                    attachment.name = largeAttachment.getAttName();
                    attachment.uri = Uri.fromFile(largeFile);
                    attachment.time = largeAttachment.getCreateTime();
                    attachment.contentType = "3";
                    mItem.object = attachment;

                    mLoaded.add(mItem);
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Swaps in the fresh list on the UI thread and redraws. Selected paths no longer
                // present simply stop matching.
                mAttachments.clear();
                mAttachments.addAll(mLoaded);
                notifyDataSetChanged();
            }
        };

        task.execute();
    }

    /**
     * Sorts newest first. For example, dates 100 and 200 compare so that 200 comes before 100.
     */
    public class ComparatorAttachmentInfo implements Comparator<AttachmentInfo> {

        @Override
        public int compare(AttachmentInfo lhs, AttachmentInfo rhs) {
            if (rhs.date > lhs.date) {
                return 1;
            } else if (rhs.date < lhs.date) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled by the thumbnail callback and read in getView. It is keyed by file name and kept
     * across reloads.
     */
    private Map<String, Bitmap> mThumbnailMap = new HashMap<>();

    /**
     * 加载本地数据（下载完成的附件）
     */
    private synchronized List<AttachmentInfo> loadAllData() {
        try {
            // The method is synchronized on the activity and also takes the lock, so both loaders
            // wait on each other.
            mRefreshDataReentrantLock.lock();
            List<AttachmentInfo> attachmentList = new ArrayList<AttachmentInfo>();
            List<Account> accounts = new ArrayList<Account>();
            if (mAccount != null) {
                accounts.add(mAccount);
            } else {
                // With no single account set, every account known to AccountManager is read.
                accounts.addAll(Arrays.asList(AccountManager.getInstance().getAllAccounts(this)));
            }
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                try {
                    String cursor = "select * from attachments";
                    // Each store returns attachments marked as attachments with a size above 0,
                    // newest first within that account. The merged list is re-sorted across
                    // accounts below.
                    List<AttachmentInfo> localAttachments = account.getLocalStore().getInboxAllDwonloadedAttachmentInfo(cursor, "content_disposition='attachment' AND size > 0", " order by message_date desc", null, true);

                    if (localAttachments != null && !localAttachments.isEmpty()) {
                        attachmentList.addAll(localAttachments);
                    }
                } catch (Exception ex) {
                    // A failure is printed for that account only; the remaining accounts are still
                    // read.
                    ex.printStackTrace();
                }
            }
            Collections.sort(attachmentList, new ComparatorAttachmentInfo());
            return attachmentList;
        } finally {
            mRefreshDataReentrantLock.unlock();
        }
    }

    /**
     * 加载超大附件
     */
    private synchronized List<LargeAttachment> loadAllLargeData() {
        List<LargeAttachment> attachments = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        try {
            mRefreshDataReentrantLock.lock();
            if (mAccount != null) {
                accounts.add(mAccount);
            } else {
                accounts.addAll(Arrays.asList(AccountManager.getInstance().getAllAccounts(this)));
            }
            for (Account account : accounts) {
                ArrayList<LargeAttachment> largeAttachments = account.getLocalStore().getlargeAttachment("", "");
                if (largeAttachments == null || largeAttachments.isEmpty()) {
                    continue;
                }
                for (LargeAttachment attachment : largeAttachments) {
                    String filePath = attachment.getLocalPath();
                    // Paths stored as the literal text "null" are treated as missing.
                    if (!TextUtils.isEmpty(filePath) && !"null".equals(filePath)) {
                        File file = new File(filePath);
                        //去除重复
                        if (file.exists() && !attachments.contains(attachment)) {
                            attachments.add(attachment);
                        }
                    }
                }
            }
        } catch (MessagingException e) {
            // A store error stops the loop, and the attachments gathered so far are still
            // returned.
            e.printStackTrace();
        } finally {
            mRefreshDataReentrantLock.unlock();
        }
        return attachments;
    }


    private void notifyDataSetChanged() {
        // Skipped if the adapter has not been created yet.
        if (mAttachmentDownloadAdapter != null) {
            mAttachmentDownloadAdapter.notifyDataSetChanged();
        }
    }
}
