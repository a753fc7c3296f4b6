/*
 * Base screen for message lists: it inflates a shared layout holding a ListView and a loading
 * view, then attaches the adapter that the subclass supplies through obatinAdapter. It also owns
 * an optional dialog, which closeLoadingDialog and onDestroy dismiss. The TaskListener callbacks
 * do nothing here, so subclasses override the ones they need.
 */
package com.valvalio.ech.woxin.ui.message;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.task.TaskListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.DialogUtil;

public abstract class MsgBaseActivity extends BaseActivity implements TaskListener {

    /**
     * Message codes and task ids for subclasses to use; nothing in this class reads them.
     */
    protected static final int MSG_CLOSE_DIALOG = 134215543;
    protected static final int MSG_SHOW_PROGRESS = 268431086;

    protected static final int TASK_SEND_REQ = 2097117;
    protected static final int TASK_REFRESH = 4194235;
    protected static final int TASK_DELETE_ID = 8388471;
    protected static final int TASK_READ_STATU_ID = 16776942;
    protected static final int TASK_SET_ALL_ID = 33553885;
    protected static final int TASK_GET_DB_DATA_ID = 67107771;


    protected ListView mMsgBaseListView;
    protected BaseAdapter mMsgBaseAdapter;
    protected Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, otherwise its findViewById lookups find nothing.
        setContentView(R.layout.message_base);

        initView();

        // obatinAdapter is called twice, once for this check and once for the assignment, so it
        // must return a non-null adapter on both calls.
        if(obatinAdapter() == null){
            throw new IllegalStateException
                    ("the adapter must be not null!");
        }

        mMsgBaseAdapter = obatinAdapter();

        mMsgBaseListView.setAdapter(mMsgBaseAdapter);

    }

    @Override
    protected void onDestroy() {
        // 如果dialog没关闭，关闭它
        if (this.mDialog != null && this.mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the reference lets the null check above and in closeLoadingDialog skip a
            // dialog that is already dismissed.
            mDialog = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mMsgBaseListView = (ListView) findViewById(R.id.id_message_base_list);
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.msg_loadingLayout);
    }

    protected void closeLoadingDialog() {
        if(mDialog != null && mDialog.isShowing()) {
            DialogUtil.dismiss(mDialog);
            mDialog = null;
        }
    }

    protected abstract BaseAdapter obatinAdapter();

    @Override
    public void taskStarted() {

    }

    @Override
    public void taskCompleted(Object obj) throws InterruptedException {

    }

    @Override
    public void taskFailed(Object obj, Throwable throwable) {

    }



}
