/*
 * Message centre with three tabs: activities (flag 2), notices (flag 1) and a service-message
 * panel. Loading goes through MsgPresenterImpl, which calls back into loadView, loadingState,
 * onSuccess and onFail as a MsgView. currentContentLy, currentTx and currentLine track the
 * selected list tab, and onClick and switchTab move them together. A broadcast receiver reloads a
 * tab on request, and loaded messages older than a month after being read are dropped from the
 * list and deleted from the local database.
 */
package com.valvalio.ech.woxin.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava.MsgPresenterImpl;
import com.valvalio.ech.woxin.ui.message.mvpwithoutrxjava.MsgView;
import com.valvalio.ech.woxin.ui.message.tabviewgroup.MsgActLayout;
import com.valvalio.ech.woxin.ui.message.tabviewgroup.MsgNoticeLayout;
import com.valvalio.ech.woxin.ui.message.tabviewgroup.MsgTabBaseLayout;
import com.valvalio.ech.woxin.ui.parse.OnlinePagerInfoResolver;
import com.valvalio.ech.woxin.ui.widget.MsgShortLayout;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgCenterActivityNew extends BaseActivity implements
        View.OnClickListener, MsgView {

    /**
     * Holds only the two list tabs, keyed by their flag. The service panel is not in it, so every
     * lookup with flag 3 fails its instanceof check.
     */
    private SparseArray<View> layoutManager;
    private MsgActLayout mActContently;
    private MsgNoticeLayout mNoticeContently;
    private MsgShortLayout mServiceContently;
    private MsgTabBaseLayout currentContentLy;
    private MsgPresenterImpl mMsgPresenterImpl;

    private RelativeLayout actLy, noticeLy, msgLy;
    private TextView mEditTx;
    private ImageView mbackImg;
    private ImageView mKefyImg;

    private TextView actTitleTx, noticeTitleTx, msgTitleTx;
    private TextView actNumTx, noticeNumTx, msgNumTx;
    private View actLine, noticeLine, msgLine;
    private View currentLine;
    private TextView currentTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setNeedLogin(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_new_new);
        mMsgPresenterImpl = new MsgPresenterImpl(this, this);
        layoutManager = new SparseArray<View>();
        initView();
        Util.wTEvent(new HashMap<String, String>(), "我的消息", "wodexiaoxi");
        this.regeterReciverFilter();

    }

    private void initView() {
        actLy = (RelativeLayout) findViewById(R.id.msg_act_ly);
        noticeLy = (RelativeLayout) findViewById(R.id.msg_notice_ly);
        msgLy = (RelativeLayout) findViewById(R.id.msg_msg_ly);
        mbackImg = (ImageView) findViewById(R.id.title_btn_back);
        mEditTx = (TextView) findViewById(R.id.msg_edit_btn);

        actTitleTx = (TextView) findViewById(R.id.act_title);
        noticeTitleTx = (TextView) findViewById(R.id.notice_title);
        msgTitleTx = (TextView) findViewById(R.id.msg_title);

        actNumTx = (TextView) findViewById(R.id.act_nums);
        noticeNumTx = (TextView) findViewById(R.id.notice_nums);
        msgNumTx = (TextView) findViewById(R.id.msg_nums);

        actLine = findViewById(R.id.act_baseline);
        noticeLine = findViewById(R.id.notice_baseline);
        msgLine = findViewById(R.id.msg_baseline);

        mActContently = (MsgActLayout) findViewById(R.id.msg_tab_act);
        mNoticeContently = (MsgNoticeLayout) findViewById(R.id.msg_tab_notice);
        mServiceContently = (MsgShortLayout) findViewById(R.id.msg_tab_service);
        mKefyImg = (ImageView) findViewById(R.id.msg_kefu_btn);

        // 2: activity tab, 1: notice tab
        layoutManager.append(2, mActContently);

        layoutManager.append(1, mNoticeContently);

        // The activity tab starts selected; its title, underline and the first load below are set
        // to match.
        currentContentLy = mActContently;

        actLy.setOnClickListener(this);
        noticeLy.setOnClickListener(this);
        msgLy.setOnClickListener(this);
        mEditTx.setOnClickListener(this);
        mbackImg.setOnClickListener(this);
        mKefyImg.setOnClickListener(this);

        currentLine = actLine;
        currentTx = actTitleTx;
        actTitleTx.setSelected(true);
        actLine.setVisibility(View.VISIBLE);


        loadData(currentContentLy.getFlag(),true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the activity is torn down, so it can stop its work while
        // the activity still exists.
        mMsgPresenterImpl.stop();
        super.onDestroy();
        if (msgReciver != null) {
            this.unRegeterReciverFilter();
        }
    }

    public void loadData(int flag,boolean isClearData) {
        currentContentLy.loadingView(0);
        mMsgPresenterImpl.loadMsg(flag, isClearData);
    }

    public void upDate(int flag, List<com.valvalio.ech.woxin.db.dao.localdb.Message> list) {
        mMsgPresenterImpl.upDateMsg(flag, list);

    }

    /**
     * Reloads and clears a tab even when it is not the visible one: "1" targets notices and "2"
     * targets activities. Any other msgflag value is ignored.
     */
    private final BroadcastReceiver msgReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getStringExtra("msgflag"),
                    "1")) {
                MsgTabBaseLayout messageLayout = (MsgTabBaseLayout) layoutManager
                        .get(1);
                messageLayout.loadingView(0);
                mMsgPresenterImpl.loadMsg(1, true);
            } else if (TextUtils.equals(intent.getStringExtra("msgflag"),
                    "2")) {
                MsgTabBaseLayout messageLayout = (MsgTabBaseLayout) layoutManager
                        .get(2);
                messageLayout.loadingView(0);
                mMsgPresenterImpl.loadMsg(2, true);
            }

        }
    };

    @Override
    public void onClick(View v) {

        HashMap<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.msg_edit_btn:

                // When there is nothing to edit, it returns early, so no tracking event is sent.
                if(currentContentLy.isNoData()) {
                    Toast.makeText(this,"没有可以编辑的消息",Toast.LENGTH_SHORT).show();
                    return;
                }

                map.put("WT.event", "编辑");
                TextView textView = (TextView) v;
                // The button text is the toggle state: "编辑" shows the edit bar and turns the label
                // to "取消", and any other text hides the bar and restores "编辑".
                if (TextUtils.equals(textView.getText(), "编辑")) {
                    textView.setText("取消");
                    currentContentLy.isShowEditBar(true);
                } else {
                    textView.setText("编辑");
                    currentContentLy.isShowEditBar(false);
                }
                break;
            case R.id.msg_kefu_btn:
                map.put("WT.event", "在线客服");
                map.put("WT.bh", "zixun");
                if (!TextUtils.isEmpty(MainApplication.getIns().onlineCustomerUrl)) {
                    JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(this);
                    judgeUrlLogic.jumpUrl(MainApplication.getIns().onlineCustomerUrl, "在线客服", " ", true);
                }else{
                    WebViewUtil.jumpWap(this, "在线客服", "http://wap.support.example/chat.html", true, " ");
                }
                break;
            case R.id.msg_msg_ly:
                map.put("WT.event", "消息");
                // The service panel is shown without changing currentContentLy, so the last list
                // tab stays the one that switchTab and the edit button act on.
                if (currentTx == msgTitleTx) {
                    return;
                }

                currentTx.setSelected(false);
                currentLine.setVisibility(View.GONE);
                msgLine.setVisibility(View.VISIBLE);
                msgTitleTx.setSelected(true);

                currentLine = msgLine;
                currentTx = msgTitleTx;

                currentContentLy.setVisibility(View.GONE);
                currentContentLy.isShowEditBar(false);
                // An empty label hides the edit action while the service panel is shown; switchTab
                // puts the label back.
                mEditTx.setText("");
                mServiceContently.setVisibility(View.VISIBLE);
                break;
            case R.id.msg_notice_ly:
                map.put("WT.event", "公告");
                switchTab(1, noticeTitleTx, noticeLine);
                break;
            case R.id.msg_act_ly:
                map.put("WT.event", "活动");
                switchTab(2, actTitleTx, actLine);
                break;
            default:
                break;
        }

        // Every branch that does not return early reaches here, including back, which sends an
        // event with an empty map.
        Util.wTEvent(map, "我的消息", "wodexiaoxi");

    }

    /**
     * 如果点击的标签没有改变状态不响应
     */
    private void switchTab(int type, TextView title, View line) {
        if (currentTx == title) {
            return;
        }
        // Before the selection changes, the outgoing tab's unread list goes to the presenter under
        // that tab's flag.
        upDate(currentContentLy.getFlag(), currentContentLy.getUnReadList());
        currentTx.setSelected(false);
        currentLine.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        title.setSelected(true);

        currentLine = line;
        currentTx = title;

        currentContentLy.setVisibility(View.GONE);
        if(mServiceContently.getVisibility() == View.VISIBLE) {
            mServiceContently.setVisibility(View.GONE);
        }
        currentContentLy.isShowEditBar(false);
        mEditTx.setText("编辑");
        // Only flags 1 and 2 resolve to a list layout. The tab is first drawn from its cached
        // data, and a network load is requested only if no earlier load for it has succeeded.
        if (layoutManager.get(type) instanceof MsgTabBaseLayout) {
            currentContentLy = (MsgTabBaseLayout) layoutManager.get(type);
            currentContentLy.setVisibility(View.VISIBLE);
            currentContentLy.loadViewData();
            if(!currentContentLy.isNetWorkDataSuccess()) {
            	loadData(type,true);
            }
        }

    }

    @Override
    public void loadView(List<com.valvalio.ech.woxin.db.dao.localdb.Message> list, int type, int total) {
        // Results for the visible tab are drawn right away. For a hidden tab, only its stored list
        // is updated; the badge count is refreshed in both cases.
        if (type == currentContentLy.getFlag()) {
            List<com.valvalio.ech.woxin.db.dao.localdb.Message> target = removeOverOneMonth(list);
            // An empty list puts the tab in loading state 3, which loadingState also treats as a
            // zero badge count. A null list skips this step.
            if (target != null && target.size() == 0) {
                currentContentLy
                        .loadingView(3);
            }
            currentContentLy.loadAdpater(target);
        } else {
            List<com.valvalio.ech.woxin.db.dao.localdb.Message> smallList = removeOverOneMonth(list);
            if (layoutManager.get(type) instanceof MsgTabBaseLayout) {
                ((MsgTabBaseLayout)layoutManager.get(type)).upDateList(smallList);
            }

        }
        showNumView(type, total);

    }

    @Override
    public void onSuccess(int flag,String message) {
    	// Marks the tab as loaded, so switchTab will not fetch it again on the next visit.
    	if(layoutManager.get(flag) instanceof MsgTabBaseLayout){
    		((MsgTabBaseLayout)layoutManager.get(flag)).setNetWorkDataSuccess(true);
    	}
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadingState(int flag, int type) {
        // State 3 hides the badge for that flag, even for flag 3, which has no list layout.
        if (type == 3) {
            showNumView(flag, 0);
        }
        if (layoutManager.get(flag) instanceof MsgTabBaseLayout) {
            MsgTabBaseLayout banseLayout = (MsgTabBaseLayout) layoutManager
                    .get(flag);
            banseLayout.loadingView(type);
        }
    }

    @Override
    public void onFail(String message,int flag) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Flag 1 sets the notice badge, 2 the activity badge and 3 the service badge. A zero count
     * hides the badge instead of showing "0", and any other flag changes nothing.
     */
    private void showNumView(int type, int num) {
        switch (type) {
            case 1:
                if (num == 0) {
                    noticeNumTx.setVisibility(View.GONE);
                } else {
                    noticeNumTx.setText("" + num);
                    noticeNumTx.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (num == 0) {
                    actNumTx.setVisibility(View.GONE);
                } else {
                    actNumTx.setText("" + num);
                    actNumTx.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (num == 0) {
                    msgNumTx.setVisibility(View.GONE);
                } else {
                    msgNumTx.setText("" + num);
                    msgNumTx.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    private void regeterReciverFilter() {
        // Registered in onCreate and unregistered in onDestroy, so refresh broadcasts are handled
        // only while this screen exists.
        IntentFilter filter = new IntentFilter("com.jsmcc.message_refresh");
        registerReceiver(msgReciver, filter);
    }

    private void unRegeterReciverFilter() {
        unregisterReceiver(msgReciver);
    }

    public TextView getmEditTx() {
        return mEditTx;
    }

    /**
     * Edits the caller's list in place and returns it. Each expired message is set to status 2,
     * removed through the iterator so the loop can go on, and deleted from the local message
     * table. A null list returns null.
     */
    public List<com.valvalio.ech.woxin.db.dao.localdb.Message> removeOverOneMonth(List<com.valvalio.ech.woxin.db.dao.localdb.Message> list) {
        if (list == null) {
            return null;
        }
        Iterator<com.valvalio.ech.woxin.db.dao.localdb.Message> iterator = list.iterator();
        while (iterator.hasNext()) {
            com.valvalio.ech.woxin.db.dao.localdb.Message message = iterator.next();

            if (isOverOneMonth(message)) {
                message.setStatus(2);
                iterator.remove();
                LocalDBController
                        .getDaoSession()
                        .getMessageDao()
                        .delete(message);
            }

        }
        return list;
    }

    private boolean isOverOneMonth(com.valvalio.ech.woxin.db.dao.localdb.Message message) {
        // A message with no read time never expires.
        if (TextUtils.isEmpty(message.getReadTime())) {
            return false;
        }
        // readTime is parsed from its first eight characters as four digits of year, two of month
        // and two of day. The month is reduced by one because Calendar months start at 0.
        Calendar calendar = Calendar.getInstance();
        calendar.set(
                Integer.parseInt(message.getReadTime().substring(0, 4)),
                Integer.parseInt(message.getReadTime().substring(4, 6)) - 1,
                Integer.parseInt(message.getReadTime().substring(6, 8)));

        // One month is added to the read day. For a message read on the 15th, it expires only once
        // today is past the 15th of the next month.
        calendar.add(Calendar.MONTH, 1);
        // Both dates are built the same way from year, month and day only. The comparison
        // therefore ignores the time of day, and a message read exactly one month ago is kept
        // until the next day.
        Date targetDate = new Date(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        calendar = Calendar.getInstance();

        Date currentDate = new Date(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (currentDate.after(targetDate)) {
            return true;
        }
        return false;
    }

    /**
     * Each of the four listed outcomes opens customer chat the same way, using the configured
     * online-service URL when it is set and the built-in chat page otherwise. Any other message
     * does nothing.
     */
    Handler mOnlinePageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case OnlinePagerInfoResolver.RESP_FAILURE:
                case OnlinePagerInfoResolver.RESP_SUCCESS:
                case HttpJsonResolver.NET_ERR:
                case HttpJsonResolver.NET_TIME_OUT:
                    if (!TextUtils.isEmpty(MainApplication
                            .getIns().onlineCustomerUrl)) {
                        JudgeUrlLogic judgeUrlLogic = new JudgeUrlLogic(
                                MsgCenterActivityNew.this);
                        judgeUrlLogic
                                .jumpUrl(
                                        MainApplication
                                                .getIns().onlineCustomerUrl,
                                        "在线客服", " ", true);
                    } else {
                        WebViewUtil.jumpWap(MsgCenterActivityNew.this,
                                "在线客服", "http://wap.support.example/chat.html", true, " ");
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private void sendKeFu() {
        // This request template holds @1 and @2 placeholders. It is passed to HttpUtils.replace
        // with the page title and an empty string, and the reply goes to mOnlinePageHandler.
        String jsonParam = "jsonParam=[{\"dynamicURI\":\"/pub\",\"dynamicParameter\":{\"method\":\"addUBehavior\",\"name\":\"@1\",\"url\":\"@2\",\"type\":\"1\",\"stopTime\":\"55\",\"viewTime\":\"55\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
        String url = HttpUtils.replace(
                jsonParam,
                "我的消息", "");
        HttpRequestClient.postMyServer(this, url,
                new OnlinePagerInfoResolver(mOnlinePageHandler));
    }
}
