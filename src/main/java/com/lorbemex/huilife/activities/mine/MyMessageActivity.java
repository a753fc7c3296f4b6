/*
 * Shows the signed-in user's stored messages from the local database and lets the user open them,
 * mark them read or delete them. Each reload builds a fresh MessageAdapter from queryAllMessages
 * and switches between the empty-state text and the list. A swipe item or a long press flags one
 * message as deleted after a confirmation dialog, while edit mode collects selections for a batch
 * delete. The dialog callbacks reach the database, the adapter and changeStaus through the static
 * accessors. The screen registers with EventBus in onCreate, unregisters in onDestroy, and reloads
 * on login events.
 */
package com.lorbemex.huilife.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.Application;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.MessageAdapter;
import com.lorbemex.huilife.bean.AnyEventType;
import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.util.MyApplaction;
import com.lorbemex.huilife.util.UserHelper;
import com.lorbemex.huilife.widget.CustomDialog;
import com.lorbemex.huilife.widget.swipe.SwipeMenu;
import com.lorbemex.huilife.widget.swipe.SwipeMenuCreator;
import com.lorbemex.huilife.widget.swipe.SwipeMenuListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * @Description:我的消息
 */
@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * 已读消息
     */
    @ViewInject(value = R.id.tv_message_read_all)
    private TextView tv_message_read_all;
    /**
     * 编辑消息
     */
    @ViewInject(value = R.id.tv_message_edit)
    private TextView tv_message_edit;
    /**
     * 消息列表
     */
    @ViewInject(value = R.id.slv_messages)
    private SwipeMenuListView slv_messages;
    /**
     * 消息为空文本
     */
    @ViewInject(value = R.id.tv_msg_none)
    private TextView tv_msg_none;
    /**
     * 操作栏
     */
    @ViewInject(value = R.id.rl_message_operation)
    private RelativeLayout rl_message_operation;
    /**
     * 返回
     */
    @ViewInject(value = R.id.iv_message_back)
    private ImageView iv_message_back;
    /**
     * 标题
     */
    @ViewInject(value = R.id.tv_message_title)
    private TextView tv_message_title;
    /**
     * 删除
     */
    @ViewInject(value = R.id.tv_message_delete)
    private TextView tv_message_delete;

    /**
     * Shared database handle from the application. It is set in onCreate before the first loadData
     * queries through it.
     */
    private DbUtils dbUtils;
    /**
     * This adapter is replaced on every loadData, so state kept in it, such as the selected
     * messages, does not survive a reload.
     */
    private MessageAdapter messageAdapter;
    /**
     * 编辑状态
     */
    private boolean isEdit = false;

    // 供侧滑菜单和对话框回调使用
    static MessageAdapter getMessageAdapter(MyMessageActivity activity) {
        return activity.messageAdapter;
    }

    static DbUtils getDbUtils(MyMessageActivity activity) {
        return activity.dbUtils;
    }

    /**
     * changeStaus is private, so the separate dialog callback classes go through this accessor.
     */
    static void callChangeStaus(MyMessageActivity activity) {
        activity.changeStaus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // The handle must be set before loadData, which queries through it.
        dbUtils = MyApplaction.getInstance().getDbUtils();
        initView();
        initListener();
        // onResume runs right after onCreate and loads again, so the first display queries the
        // database twice.
        loadData();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //如果user为空则 返回
        if (UserHelper.isNotLogin()) {
            showToast("请登录");
            // Returns before super.onNewIntent and loadData, so a logged-out user gets no reload.
            finish();
            return;
        }
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up database changes made while the screen was in the
        // background.
        loadData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tv_message_title.setText("消息");
        // 创建侧滑菜单
        SwipeMenuCreator creator = new MyMessageActivity$1(this);
        // set creator 设置侧滑菜单
        slv_messages.setMenuCreator(creator);
        // The creator adds only one item, the delete button, which arrives here as index 0.
        slv_messages.setOnMenuItemClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick(value = {R.id.tv_message_read_all, R.id.tv_message_edit,
            R.id.iv_message_back, R.id.tv_message_delete})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // 标记已读
            case R.id.tv_message_read_all:
                // Counting first means marking, reloading and notifying happen only when some
                // message is actually unread.
                long count = queryCountUnReadMsg();
                if (count > 0) {// 如果未读消息数大于零才执行
                    updateAllMessage();
                    loadData();
                    sendNotify(this);
                }
                break;
            // 编辑
            case R.id.tv_message_edit:
                // Edit mode only toggles the adapter's selection buttons and this label. The
                // delete button reads whatever the adapter has selected.
                if (isEdit == false) {
                    tv_message_edit.setText("取消");
                    messageAdapter.changeButtonStatus(true);
                    isEdit = true;
                } else {
                    tv_message_edit.setText("编辑");
                    messageAdapter.changeButtonStatus(false);
                    isEdit = false;
                }
                break;
            // 返回
            case R.id.iv_message_back:
                finish();
                break;
            // 删除
            case R.id.tv_message_delete:
                // deleteMuItems stops with a toast when this selection is null or empty.
                deleteMuItems(messageAdapter.getSingleData());
                break;
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        slv_messages.setOnItemClickListener(this);
        slv_messages.setOnItemLongClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A new adapter is created every time. The empty list returned on a query failure shows
        // the empty-state text.
        messageAdapter = new MessageAdapter(context, queryAllMessages());
        slv_messages.setAdapter(messageAdapter);
        if (messageAdapter.getCount() == 0) {
            tv_msg_none.setVisibility(View.VISIBLE);
            slv_messages.setVisibility(View.GONE);
        } else {
            tv_msg_none.setVisibility(View.GONE);
            slv_messages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 改变状态反选选中checkBox，并刷新列表
     */
    private void changeStaus() {
        // Resets the edit label after a delete, because loadData replaces the adapter that edit
        // mode was toggled on.
        isEdit = false;
        tv_message_edit.setText("编辑");
        loadData();
        sendNotify(context);
    }

    /**
     * 删除消息
     *
     * @param mArrayList
     */
    private void deleteMuItems(final ArrayList<MyMessage> mArrayList) {
        // A null or empty selection stops here with a toast, so the dialog never opens with
        // nothing to delete.
        if (mArrayList == null || mArrayList.size() == 0) {
            showToast("请选择消息");
            return;
        }
        CustomDialog dialog = new CustomDialog(context, "提示", "删除选中消息？",
                new MyMessageActivity$2(this, mArrayList), "取消", "确定", true);
        dialog.show();
    }

    /**
     * 删除某条消息
     *
     * @param message
     */
    private void deleteItem(final MyMessage message) {
        CustomDialog dialog = new CustomDialog(context, "提示", "删除消息？",
                new MyMessageActivity$3(this, message), "取消", "确定", true);
        dialog.show();
    }

    /**
     * 获取所有消息
     *
     * @return
     */
    public List<MyMessage> queryAllMessages() {
        try {
            // Keeps only rows for the current Application.uid that are not flagged deleted.
            // Ordering by isRead ascending puts unread rows (stored as 0) first, then newest date
            // first within each group.
            return dbUtils.findAll(Selector.from(MyMessage.class).where("uid", "=", Application.uid).and("deleted", "=", "0").orderBy("isRead").orderBy("date", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached only after a DbException, giving callers an empty list to show.
        return new ArrayList<MyMessage>();
    }

    /**
     * 将所有消息变为已读
     */
    private void updateAllMessage() {
        try {
            // Selects by uid only, so rows already flagged deleted are marked read as well.
            List<MyMessage> messages = dbUtils.findAll(Selector.from(
                    MyMessage.class).where("uid", "=", Application.uid));
            for (MyMessage msg : messages) {
                msg.setIsRead(true);
                // Each row is written on its own. If a write fails partway, the exception is
                // caught below and the rows written before it stay saved.
                updateMsg(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新信息
     *
     * @param message
     */
    private void updateMsg(MyMessage message) {
        try {
            // Only the deleted and isRead columns are written; the other fields keep their stored
            // values.
            dbUtils.update(message, "deleted", "isRead");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新信息
     *
     * @param messages
     */
    private void updateMesgs(ArrayList<MyMessage> messages) {
        try {
            dbUtils.updateAll(messages, "deleted", "isRead");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有未读消息
     *
     * @return
     */
    private long queryCountUnReadMsg() {
        long count = 0;
        try {
            // Unread means isRead stored as 0 for the current uid. Any exception leaves the count
            // at 0, so the read-all button then does nothing.
            count = dbUtils.count(Selector.from(MyMessage.class).where("uid", " =", Application.uid).and("isRead", "=", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 侧滑菜单删除消息
     *
     * @param position
     * @param menu
     * @param index
     */
    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // Index 0 is the only item the creator adds; any other index is ignored.
        switch (index) {
            case 0:
                deleteItem((MyMessage) messageAdapter.getItem(position));
                break;
        }
        return false;
    }

    /**
     * 点击进入消息详情
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched from the adapter by position, so negative positions are skipped.
        if (position >= 0) {
            MyMessage item = (MyMessage) messageAdapter.getItem(position);
            openActivity(MyMessageDetailActivity.class, item);
        }
    }

    /**
     * 长按删除消息
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        final MyMessage message = (MyMessage) parent.getItemAtPosition(position);
        deleteItem(message);
        // Returning true consumes the long press, so onItemClick does not also open the detail
        // screen.
        return true;
    }

    /**
     * 监听实体返回按钮
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of the back key is consumed here. Other keys, and the back key's
        // key-up, go on to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops refresh from being delivered to an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subcriber
    public void refresh(AnyEventType type) {
        // Only a login event reloads.
        if (type.getType() == AnyEventType.USER_LOGIN) {
            loadData();
        }
    }

}
