package com.lannovo.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lannovo.MailSdkEntry;
import com.lannovo.adapter.HorizontalMailListAdapter;
import com.lannovo.data.IEmailDataModel;
import com.lannovo.data.ILoadMailListener;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.view.recyclerview.adapter.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主里的139邮箱入口：横向列出收件箱最新的几封邮件，点击打开邮件详情。
 */
public class EmailEntView extends LinearLayout {
    private static final int MAX_MESSAGE_COUNT = 5;

    public enum ViewStatus {
        Inited, Loading, ShowData
    }

    private final List<MultiItemEntity> mData = new ArrayList<>();
    private HorizontalMailListAdapter mAdapter;

    private final ILoadMailListener loadMailListener = new ILoadMailListener() {
        @Override
        public void onLoadMailStart() {
        }

        @Override
        public void onLoadMailProgress(String phone, int total, int current) {
        }

        @Override
        public void onLoadMailFinish(String phone, int total) {
            showLocalData();
        }

        @Override
        public void onLoadMailFail(String phone, String msg) {
            showLocalData();
        }

        @Override
        public void onNoNetwork(String phone) {
            showLocalData();
        }
    };

    public EmailEntView(Context context) {
        this(context, null);
    }

    public EmailEntView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mData.add(HorizontalMailListAdapter.EmailDataModelWrapper.newInitedObj());
        mAdapter = new HorizontalMailListAdapter(mData);
        mAdapter.setItemClickListener(new HorizontalMailListAdapter.MailClickListener() {
            @Override
            public void onMailClick(IEmailDataModel iEmailDataModel, int position) {
                MailSdkEntry.getInstance().openPageEmailDetail((Activity) getContext(), "INBOX", iEmailDataModel.getUid());
            }
        });
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 是否显示发件人头像
     */
    public void showAccountPhoto(boolean show) {
        mAdapter.setShowItemContactPhoto(show);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 先显示加载中，再从服务器同步收件箱，结束后显示本地邮件
     */
    public void loadData() {
        setRows(HorizontalMailListAdapter.EmailDataModelWrapper.newLoadingObj());
        MailSdkEntry.getInstance().loadNewMail("INBOX", loadMailListener, false);
    }

    private void showLocalData() {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<IEmailDataModel> emails = MailSdkEntry.getInstance().queryLocalEmail("INBOX", MAX_MESSAGE_COUNT);
                final List<MultiItemEntity> rows = new ArrayList<>();
                for (IEmailDataModel email : emails) {
                    rows.add(HorizontalMailListAdapter.EmailDataModelWrapper.newDataObj(email));
                }
                if (rows.isEmpty()) {
                    rows.add(HorizontalMailListAdapter.EmailDataModelWrapper.newEmptyObj());
                }
                BaseApp.post(new Runnable() {
                    @Override
                    public void run() {
                        setRows(rows.toArray(new MultiItemEntity[rows.size()]));
                    }
                });
            }
        });
    }

    private void setRows(MultiItemEntity... rows) {
        mData.clear();
        for (MultiItemEntity row : rows) {
            mData.add(row);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MailSdkEntry.getInstance().removeMessagingListener(loadMailListener);
    }
}
