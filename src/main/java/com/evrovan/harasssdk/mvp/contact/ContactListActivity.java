/*
 * Shows the device contacts in a selectable list and hands the chosen numbers on as an
 * AddWhiteActivity.ADDWhiteContact message. The presenter builds the ContactInfo list and pushes
 * it through refreshData, which drops entries without a number, keeps its own list in datas and
 * builds a new adapter. Selection lives on each ContactInfo as the string "2" (selected) or "1",
 * and item clicks or the select-all button toggle it. On the finish click, DoAddWhite turns
 * selected entries into RqPhoneNode objects and onClick posts them to ShortCut.whiteAddHandler. If
 * contacts are not read yet, a READCONTACTS message on the handler registered in onCreate makes
 * the presenter load again.
 */
package com.evrovan.harasssdk.mvp.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.h;
import com.blankj.utilcode.utils.i;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.ContactListAdapter;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.ContactInfo;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.RvLinearLayoutManager;
import com.evrovan.harasssdk.util.JlogUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import com.evrovan.harasssdk.mvp.add.AddWhiteActivity;

public class ContactListActivity extends MBaseActivity implements ContactListContact.View {
/*
* 通讯录页面
* */

    private final String TAG= ContactListActivity.class.getSimpleName();

    /**
     * Message code the handler below treats as contacts finished reading; it is compared with
     * msg.what, so anything posting to ShortCut.ContactsHandler must use 0 for a reload.
     */
    public static final int READCONTACTS = 0;
    private TextView selectallBtn,record_selectcount_tv;
    private TextView finishBtn;

    private LinearLayout noActivityLl;
    private RelativeLayout hasActivityRl;
    private RecyclerView listView;
    private TextView no_activity_tv;

    private ContactListAdapter mAdAdapter;
    private ContactListPresenter mContactListPresenter;


    String msg="";


    /**
     * Contacts currently listed, taken from the presenter's list minus entries with an empty
     * number; selection flags are read and written directly on these objects.
     */
    private List<ContactInfo> datas=new ArrayList<>();
    /**
     * Nodes built by DoAddWhite from the selected entries; rebuilt from scratch on every finish
     * click and then sent as the message payload.
     */
    private List<RqPhoneNode> Adddatas=new ArrayList<RqPhoneNode>();
    /**
     * Set true by setAdapter when fewer than 2000 entries are listed; the load-more callback shows
     * the end footer only when it is set.
     */
    private boolean isEnd;


    /**
     * Starts this screen from any context after the i.a call and JLog setup; the bundle is copied
     * into the intent extras only when it is non-null.
     */
    public static void toMyThisActivity(Context context, Bundle bundle){
        i.a(context.getApplicationContext());
        //JLog的初始化
        JlogUtils.initJlog();
        Intent intent = new Intent(context,ContactListActivity.class);
        if(bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);

    }

    public static void toThisActivity(Context context, Bundle bundle){
        toMyThisActivity(context,bundle);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        * 生命周期Log输出
        * */
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG
                + " onCreate");
        // Registering the handler lets a READCONTACTS message posted to ShortCut.ContactsHandler
        // trigger a reload, so a screen opened before contacts finish reading refreshes itself.
        ShortCut.ContactsHandler=handler;
        // mContactListPresenter is assigned only in createPresenter, which must have run before
        // this point; this first load shows the loading text if reading is not finished.
        mContactListPresenter.InitContact();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
        * 生命周期Log输出
        * */
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG
                + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();

        /*
        * 生命周期Log输出
        * */
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG
                + " onPause");
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordlist;
    }

    @Override
    protected void initView() {
        selectallBtn = (TextView) findViewById(R.id.record_selectall_btn);
        record_selectcount_tv= (TextView) findViewById(R.id.record_selectcount_tv);
        finishBtn= (TextView) findViewById(R.id.record_finish_btn);


        listView = (RecyclerView) findViewById(R.id.record_list);
        noActivityLl = (LinearLayout) findViewById(R.id.no_activity_ll);
        no_activity_tv= (TextView) findViewById(R.id.no_activity_tv);
        hasActivityRl = (RelativeLayout) findViewById(R.id.has_activity_rl);

        listView = (RecyclerView) findViewById(R.id.record_list);

        listView.setLayoutManager(new RvLinearLayoutManager(this));

        // Both clicks go to onClick, which dispatches on the view id.
        selectallBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected MvpPresenter createPresenter() {
        mContactListPresenter = new ContactListPresenter(this);
        return  mContactListPresenter;
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();;
        if (i==R.id.left_back_icon) {
            finish();

        }else if (i==R.id.record_selectall_btn) {
            DoALLSelect();
        }else if (i==R.id.record_finish_btn) {
            // Rebuilds Adddatas before the size check, so the branches below see the current
            // selection.
            DoAddWhite();
            // With nothing selected and contacts on screen, a prompt is shown and the screen stays
            // open; with an empty list there is nothing to pick, so the screen just closes.
            if(Adddatas.size()==0)
            {

                if(datas.size()!=0)
                    h.a(R.string.add_noselect_number);
                else
                    finish();
            }
            else
            {
                // If no handler is registered in ShortCut.whiteAddHandler, the click sends nothing
                // and the screen stays open.
                if (ShortCut.whiteAddHandler!=null)
                {
                    Message msg2 = new Message();
                    msg2.what = AddWhiteActivity.ADDWhiteContact;
                    // The field list itself is the payload, not a copy.
                    msg2.obj = Adddatas;
                    ShortCut.whiteAddHandler.sendMessage(msg2);
                    JLog.i(TAG,"sendEmptyMessage----AddWhiteActivity.ADDWhiteContact"+ShortCut.getUser(this).toString());
                    finish();
                }
            }
        }
    }

    @Override
    public void refreshData(List<ContactInfo> phoneREs, boolean isLoading) {
        // Cleared first so that each push from the presenter replaces the list instead of
        // appending to it.
        datas.clear();
        // The placeholder text tells whether the presenter is still waiting for contacts; it is
        // visible only in the empty state.
        if(isLoading){
            no_activity_tv.setText("联系人正在加载中，请稍等...");
        }
        else{
            no_activity_tv.setText(getString(R.string.record_list_nil));
        }

        // A null list is shown as the empty state and datas stays empty.
        if(phoneREs==null){
            JLog.i(TAG,"ContactInfo ==null");
            selectallBtn.setVisibility(View.INVISIBLE);
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
            return;
        }

        JLog.i(TAG,"ContactInfo"+" size :"+phoneREs.size());
        // Only entries with a non-empty number are kept; for example, three entries where one has
        // an empty number give two rows.
        for(int i=0;i<phoneREs.size();i++){
            if(!TextUtils.isEmpty(phoneREs.get(i).getNumber()))
            {
                datas.add(phoneREs.get(i));
            }
        }
        if(datas.size()==0){
            selectallBtn.setVisibility(View.INVISIBLE);
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
        }else{
            selectallBtn.setVisibility(View.VISIBLE);
            noActivityLl.setVisibility(View.GONE);
            hasActivityRl.setVisibility(View.VISIBLE);
            // A new adapter is created on each non-empty refresh.
            setAdapter(datas);
        }
    }



    /**
     * The parameter shadows the field, but the only caller passes the field itself, so the click
     * listener below changes the same objects that DoAddWhite reads.
     */
    private void setAdapter(List<ContactInfo> datas) {
        mAdAdapter = new ContactListAdapter(this, datas,false,false);
        mAdAdapter.setLoadingLayout(R.layout.load_loading_layout);//上拉加载的布局
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);//加载失败的布局
        mAdAdapter.setFooterLayout(R.layout.load_end_layout);//加载到最后的布局
        // With under 2000 entries, paging is marked finished and clearContainer is called on the
        // new adapter.
        if (datas.size() < 2000 || datas.size() == 0 ) {
            isEnd = true;
            mAdAdapter.clearContainer();
        }
        mAdAdapter.setOnLoadMoreListener(new ContactListAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore(boolean isReload) {
                if (isEnd) {
                    mAdAdapter.setFooterLayout(R.layout.load_end_layout);
                    mAdAdapter.showFooter();
                }
            }
        });

        mAdAdapter.setOnItemClickListener(new ContactListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (mAdAdapter.isSelectMode()) {
                    // Toggles between the selected marker "2" and the unselected "1"; any other
                    // value becomes "2".
                    if (datas.get(position).getIsSelect().equals("2")) {
                        datas.get(position).setIsSelect("1");
                    } else {
                        datas.get(position).setIsSelect("2");
                    }
                    mAdAdapter.notifyDataSetChanged();
                    if (mAdAdapter.isNoneSelected()) {
                        selectallBtn.setText("取消全选");
                    } else {
                        selectallBtn.setText("全选");
                    }
                    // The counter label shows, for example, "（3个）" for three selected entries and
                    // is blanked at zero.
                    int count = mAdAdapter.getSelectedCount();
                    if (count > 0) {
                        record_selectcount_tv.setText("（" + count + "个）");
                    } else {
                        record_selectcount_tv.setText("");
                    }
                }

            }

        });

        mAdAdapter.setCallback(new ContactListAdapter.ContactCallback() {

            public void onItemClick(View v, RecyclerView.ViewHolder holder,int position) {
            }
        });
        listView.setAdapter(mAdAdapter);
    }


    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        /*
        * 标题设置，返回图标设置
        * */
        mAppBarTitle.setText("通讯录");

        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean active) {
        if (active){
            MProgressDialog.show(this,null);
        }else {
            MProgressDialog.cancle();
        }
    }

    /**
     * Picks the direction from the button's current label: "取消全选" sets every entry to "1", any
     * other label sets every entry to "2", and the label flips to match.
     */
    public void DoALLSelect() {
        if (selectallBtn.getText().equals("取消全选")) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIsSelect("1");
            }
            selectallBtn.setText("全选");
        } else {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIsSelect("2");
            }
            selectallBtn.setText("取消全选");
        }
        // The adapter exists only after a non-empty refresh, so before that the list flags change
        // but the count label stays as it is.
        if (mAdAdapter != null) {
            mAdAdapter.notifyDataSetChanged();
            int count = mAdAdapter.getSelectedCount();
            if (count > 0) {
                record_selectcount_tv.setText("（" + count + "个）");
            } else {
                record_selectcount_tv.setText("");
            }
        }
    }

    /**
     * Each entry marked "2" becomes one node: the number is passed through
     * ShortCut.selectOnlyNumber, the contact name is stored as phonetype, and opsource is fixed to
     * "0".
     */
    public void DoAddWhite() {
        Adddatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsSelect().equals("2")) {
                RqPhoneNode node=new RqPhoneNode();
                node.setPhone(ShortCut.selectOnlyNumber(datas.get(i).getNumber()));
                node.setPhonetype(datas.get(i).getName());
                node.setOpsource("0");
                Adddatas.add(node);
            }
        }
        JLog.i(TAG, "DoDelect.Delecfdatas.size" + Adddatas.size());
    }
    /**
     * Receives messages posted through ShortCut.ContactsHandler; READCONTACTS reloads through the
     * presenter, and other codes are only logged.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what："+msg.what);
            if(msg.what==READCONTACTS)
            {
                //联系人读取完毕，刷新界面
                JLog.i(TAG,"更新联系人界面！");
                mContactListPresenter.InitContact();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG
                + " onDestroy");
    }
}
