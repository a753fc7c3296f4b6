/*
 * Lists attachments from every account, lets the user tick up to ten, and queues each ticked one
 * for upload before returning a result. onCreate builds the views and adapter, then initData
 * gathers rows from each account's local store under a lock and sorts them newest first. The
 * adapter reads mAttachments and mSelected directly, so the click handler and getView share both
 * lists. complete builds one AttachmentUploadTask per selection and hands it to AttachmentService:
 * one kind for accounts where is139Account is true, another built from a local file path for all
 * the rest. It then finishes with RESULT_OK and an attachmentUpload=true extra.
 */
package com.melteza.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUploadTask;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.SplitEmailUtil;

import ralrivia.mail139.common.base.M9Activity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AttachmentUploadActivity extends M9Activity implements View.OnClickListener {

    private ListView mAttachmentList;
    private AttachmentAdapter mAdapter;
    private Button mCheckButton;

    /**
     * Ticked attachments in the order they were tapped, capped at 10 by the item click handler.
     * Matches use contains and remove, so AttachmentInfo equality decides whether a row counts as
     * ticked.
     */
    @NonNull
    private List<AttachmentInfo> mSelected = new ArrayList<>();
    /**
     * Rows shown by the adapter; onCreate replaces the whole list with the result of initData.
     */
    @NonNull
    private List<AttachmentInfo> mAttachments = new ArrayList<>();
    /**
     * Display format for each row's date, with two spaces between the date and the time.
     */
    @NonNull
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
    /**
     * Button label; updateCheckButton adds the count in brackets, so 3 ticked rows show this label
     * followed by (3).
     */
    @NonNull
    private String mOrigin = "上传到彩云";
    /**
     * Guards the rebuild in initData, which is private and is only called from onCreate.
     */
    @NonNull
    private ReentrantLock mRefreshDataReentrantLock = new ReentrantLock();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pe_sdk_attachment_upload_main);
        setTitle(this, "附件");
        // init must run first so that mAdapter exists before notifyDataSetChanged. The adapter
        // reads mAttachments each time it is called, so assigning the new list and then notifying
        // is enough to show it.
        init();
        mAttachments = initData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a new list on each call, holding the attachments of every account, newest first.
     */
    @NonNull
    private List<AttachmentInfo>  initData() {
        List<AttachmentInfo> list  = null;
        try {
            mRefreshDataReentrantLock.lock();
            list = new ArrayList<>();
            ArrayList<Account> allAccount = new ArrayList<>();
            Account[] allArray = AccountManager.getInstance().getAllAccounts(this);
            allAccount.addAll(Arrays.asList(allArray));
            for (int i = 0; i < allAccount.size(); i++) {
                Account mCurAccount = allAccount.get(i);
                try {
                    List<AttachmentInfo> data = null;
                    LogUtil.d("Attachment","加载附件列表:loadMoreData");
                    // Accounts whose address splits to type "139" use getInboxAllAttachmentInfo,
                    // and all others use getInboxAllDwonloadedAttachmentInfo with a trailing true.
                    // Both use the same query, the same filter (attachment disposition and size
                    // above 0) and the same date-descending order.
                    if ("139".equals(SplitEmailUtil.splitEmailType(mCurAccount.getEmail())) ) {
                        data = mCurAccount.getLocalStore().getInboxAllAttachmentInfo("select * from attachments", "content_disposition='attachment' AND size > 0", " order by message_date desc", "");
                    } else {
                        data = mCurAccount.getLocalStore().getInboxAllDwonloadedAttachmentInfo("select * from attachments", "content_disposition='attachment' AND size > 0", " order by message_date desc", "",true);
                    }
                    // A null or empty result adds nothing.
                    if (data != null && !data.isEmpty()) {
                        list.addAll(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 排列
            Collections.sort(list, new ComparatorAttachmentInfo());
        } finally {
            // Unlocking in finally releases the lock even if the account lookup or the sort
            // throws.
            mRefreshDataReentrantLock.unlock();
        }
        return list;
    }

    /**
     * Sorts by date, newest first: when o2 is later than o1 it returns 1, which puts o1 after o2.
     * Example: dates 100 and 200 sort as 200, 100. Comparing directly avoids the overflow that
     * subtracting two long dates and casting to int could cause.
     */
    public class ComparatorAttachmentInfo implements Comparator<AttachmentInfo> {
        @Override
        public int compare(@NonNull AttachmentInfo o1, @NonNull AttachmentInfo o2) {
            if (o2.date > o1.date) {
                return 1;
            } else if (o2.date < o1.date) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Wires the list and the confirm button; mAdapter is created here, so this must run before the
     * adapter is used.
     */
    private void init() {
        mAttachmentList = (ListView) findViewById(R.id.attachment_upload_list);
        mCheckButton = (Button) findViewById(R.id.check_button);
        mAdapter = new AttachmentAdapter(this);
        mAttachmentList.setAdapter(mAdapter);

        mAttachmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @NonNull View view, int position, long id) {

                // Tapping a ticked row unticks it, and an unticked row is ticked only while fewer
                // than 10 are selected. Example: with 10 ticked, tapping an 11th shows a toast and
                // returns before the button updates, while tapping one of the 10 drops the count
                // to 9.
                if (position < mAttachments.size()) {
                    AttachmentInfo info = mAttachments.get(position);
                    // The tick icon is changed directly on the tapped row instead of refreshing
                    // the adapter; getView sets the same state from mSelected when rows are
                    // recycled.
                    ImageView file_selected = (ImageView) view.findViewById(R.id.file_selected);
                    if (mSelected.contains(info)) {
                        SkinManager.getInstance().setImageViewResource(file_selected, "pe_sdk_ic_check_false");
                        mSelected.remove(info);
                    } else if(mSelected.size() >= 10){
                        ToastUtils.showShort("最多添加10个附件");
                        return;
                    } else {
                        SkinManager.getInstance().setImageViewResource(file_selected, "pe_sdk_ic_check_true");
                        mSelected.add(info);
                    }
                    updateCheckButton(mSelected.size());
                }
            }
        });

        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked the button does nothing, which matches the grey look set by
                // updateCheckButton(0).
                if(mSelected.size() != 0) {
                    complete();
                }
            }
        });

        // Starts in the empty, grey state.
        updateCheckButton(0);
    }

    /**
     * Queues one upload task per selected attachment, then always returns RESULT_OK, even if some
     * or all tasks could not be built.
     */
    private void complete() {
        for (AttachmentInfo attachment : mSelected) {
            AttachmentUploadTask task;
            try {
                Account mAccount = attachment.getAccount(AppInfo.getApp());
                // For accounts where is139Account is true, the task uses the account password, the
                // INBOX folder, the message uid looked up from the stored message id, the name and
                // the size. Other accounts, and attachments whose account lookup returns null, use
                // the name, the size and a local file path.
                if (mAccount != null && mAccount.is139Account()) {
                    task = new AttachmentUploadTask(mAccount, AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), mAccount),
                            "INBOX", mAccount.getLocalStore().getMessageUidById(attachment.messageId), attachment.name,
                            String.valueOf(attachment.size), mAccount.isSMLogin());
                } else {
                    task = new AttachmentUploadTask(attachment.name, String.valueOf(attachment.size), getFilePath(attachment.accountUuid, String.valueOf(attachment.id)));
                }
                AttachmentService.getInstance().uploadAttachment(task);
            } catch (Exception e) {
                // 忽略单个附件的上传错误
            }
        }
        // The extra only tells the caller that uploads were queued; the intent carries no list of
        // attachments.
        Intent intent = new Intent();
        intent.putExtra("attachmentUpload", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Looks for the stored file named id_name in the account's attachment directory, then in the
     * directory returned when the flag is true. If it is missing from both, or storage, messaging
     * or null errors occur during lookup, it throws FileNotFoundException, which complete catches
     * so that attachment is skipped. Example: id 42 named a.pdf looks for 42_a.pdf.
     */
    private String getFilePath(String accountUuid, String attachmentId) throws FileNotFoundException {
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid);
        try {
            AttachmentInfo attachmentInfo = account.getLocalStore().getAttachmentInfo(attachmentId, null, null);
            File mAttachmentDirectory = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid);
            File file = new File(mAttachmentDirectory, attachmentInfo.id + "_" + attachmentInfo.name);
            if (!file.exists()) {
                mAttachmentDirectory = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true);
                file = new File(mAttachmentDirectory, attachmentInfo.id + "_" + attachmentInfo.name);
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

    /**
     * A count above 0 gives the active drawable, white text and the count in the label; 0 gives
     * the default drawable, grey text and the plain label.
     */
    private void updateCheckButton(int count) {
        if (count > 0) {
            mCheckButton.setBackgroundResource(R.drawable.pe_sdk_filepicker_btn_pre);
            mCheckButton.setTextColor(Color.parseColor("#ffffff"));
            mCheckButton.setText(mOrigin + "(" + count + ")");
        } else {
            mCheckButton.setBackgroundResource(R.drawable.pe_sdk_filepicker_btn_def);
            mCheckButton.setTextColor(Color.parseColor("#a8a8a8"));
            mCheckButton.setText(mOrigin);
        }
    }

    /**
     * Same action-bar setup as the select screen, except the back icon gets no listener; it is
     * hidden anyway, so only the cancel icon responds to taps.
     */
    protected void setTitle(@NonNull Activity act, String title) {
        HeadIcon headIconLeft = (HeadIcon) act.findViewById(R.id.actionbar_left_view);
        DrawableUtil.setViewSimpleSelector(act, headIconLeft);
        SkinManager.getInstance().setImageViewResource((headIconLeft).getImageView(), "pe_sdk_ic_actionbar_back");

        HeadIcon headIconRight = (HeadIcon) act.findViewById(R.id.actionbar_right_view);
        SkinManager.getInstance().setImageViewResource((headIconRight).getImageView(), "pe_sdk_ic_actionbar_cancel");
        DrawableUtil.setViewSimpleSelector(act, headIconRight);
        headIconRight.setOnClickListener(this);

        View actionbarTitle = findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(actionbarTitle, false);

        TextView tvCenter = (TextView) act.findViewById(R.id.actionbar_sub_title_center);
        tvCenter.setText(title);
        SkinManager.getInstance().setTitleTextColor(tvCenter, true);
        headIconLeft.setVisibility(View.GONE);
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED and no data.
     */
    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.actionbar_right_view) {// 取消
            finish();
        }
    }

    /**
     * Reads mAttachments and mSelected from the enclosing activity each time it is called and
     * keeps no copy; each item id is simply its position.
     */
    class AttachmentAdapter extends BaseAdapter {

        private Context mContext;

        public AttachmentAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mAttachments.size();
        }

        @Override
        public Object getItem(int i) {
            return mAttachments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView: a new row is inflated, and its child views are cached in a
         * ViewHolder tag, only when cv is null; otherwise the cached holder is used again.
         */
        @Override
        public View getView(int i, View cv, ViewGroup pg) {
            View mView;
            ViewHolder viewHolder = null;
            AttachmentInfo attachment = mAttachments.get(i);

            if (cv == null) {
                viewHolder = new ViewHolder();
                mView = LayoutInflater.from(mContext).inflate(R.layout.pe_sdk_filepicker_item, pg, false);
                viewHolder.file_icon = (ImageView) mView.findViewById(R.id.file_icon);
                viewHolder.file_name = (TextView) mView.findViewById(R.id.file_name);
                viewHolder.file_detail = (RelativeLayout) mView.findViewById(R.id.file_detail);
                viewHolder.file_date = (TextView) mView.findViewById(R.id.file_date);
                viewHolder.file_size = (TextView) mView.findViewById(R.id.file_size);
                viewHolder.file_selected = (ImageView) mView.findViewById(R.id.file_selected);
                DrawableUtil.setViewSimpleSelector(mContext, mView);
                mView.setTag(viewHolder);
            } else {
                mView = cv;
                viewHolder = (ViewHolder) cv.getTag();
            }

            // Every field, visibility included, is set on each call, because a recycled row may
            // still hold another item's values.
            viewHolder.file_name.setText(attachment.name);
            viewHolder.file_detail.setVisibility(View.VISIBLE);
            viewHolder.file_selected.setVisibility(View.VISIBLE);
            viewHolder.file_icon.setBackgroundDrawable(AttachmentUtils.getAttachmentIconDrawable(mContext, attachment.name));
            // Date reads the stored value as milliseconds since the epoch.
            viewHolder.file_date.setText(format.format(new Date(attachment.date)));
            viewHolder.file_size.setText(AttachmentUtils.formatSize(attachment.size));

            // The tick is worked out again from mSelected, so a recycled row never shows a
            // leftover tick.
            if (mSelected.contains(attachment)) {
                SkinManager.getInstance().setImageViewResource(viewHolder.file_selected, "pe_sdk_ic_check_true");
            } else {
                SkinManager.getInstance().setImageViewResource(viewHolder.file_selected, "pe_sdk_ic_check_false");
            }
            return mView;
        }

        /**
         * Holds the row's child views so scrolling doesn't repeat the findViewById lookups.
         */
        private class ViewHolder {
            ImageView file_icon;
            TextView file_name;
            RelativeLayout file_detail;
            TextView file_date;
            TextView file_size;
            ImageView file_selected;
        }
    }
}
