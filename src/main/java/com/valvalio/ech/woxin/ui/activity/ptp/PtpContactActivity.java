/*
 * Lets the user pick numbers from the device address book or the call log, shown as two pages of a
 * ViewPager, and post them to the server as blocked numbers. onCreate builds the pages and then
 * starts two background loads whose results arrive through readContactHandler and
 * readCallLogHandler. Each handler drops numbers already in the intent's "black_list" extra before
 * building its list adapter. Submit collects the selected entries of the visible page into
 * mPhoneNums and asks for confirmation in a dialog before posting them. mAddHandler then uses that
 * same mPhoneNums to prune both lists, sets RESULT_OK and finishes.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.ui.BaseFragmentActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpMainAdapter2;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpMainAdapter3;
import com.valvalio.ech.woxin.ui.activity.ptp.model.CallInfo;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PhoneNumMod;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.ui.parse.P2pAddBlackNumResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述: 黑名单里添加 通讯录和点话记录
 */
@SuppressLint({"InflateParams", "CutPasteId", "HandlerLeak"})
public class PtpContactActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView title, txl_tv, thjl_tv;
    private ImageButton title_btn_back;
    private RelativeLayout lay1, lay3;
    private Button cancel, submit;

    private ViewPager pager;
    private List<View> pageList = new ArrayList<View>();
    private ListView contactListView, telListView;
    private List<PtpPerson> contactList;
    private List<CallInfo> telList;
    private List<String> pList;

    private PtpMainAdapter2 contactAdapter;
    private PtpMainAdapter3 telAdapter;
    private UiLoadingLayout mLoadingLayout;

    private List<PhoneNumMod> mPhoneNums = new ArrayList<PhoneNumMod>();

    // GET_OK carries the loaded contact list in obj; GET_FAILE means the address book is empty and
    // only shows a tip.
    private Handler readContactHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LoadContactInfoTask.GET_OK:
                    // The list stays in contactList because handleConfirm and mAddHandler read and
                    // prune it later.
                    contactList = (List<PtpPerson>) msg.obj;
                    if (contactList != null && contactList.size() != 0) {
                        //过滤黑名单列表里存在的号码
                        List<PtpPerson> black = (List<PtpPerson>) getIntent().getSerializableExtra("black_list");
                        if (black != null && black.size() > 0) {
                            for (PtpPerson s : black) {
                                Iterator<PtpPerson> it = contactList.iterator();
                                while (it.hasNext()) {
                                    PtpPerson x = it.next();
                                    // The inner loop breaks after the first match, so each
                                    // black_list entry removes at most one contact with that
                                    // mobile.
                                    if (s.getMobile().equals(x.getMobile())) {
                                        it.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // This runs even when the list is null or empty, so every GET_OK reply builds
                    // an adapter.
                    initContact();
                    break;
                case LoadContactInfoTask.GET_FAILE:
                    tip("通讯录为空");
                    break;
                default:
                    break;
            }
        }
    };

    // Mirrors readContactHandler for the call log, but the inner loop has no break, so every call
    // entry sharing a blacklisted mobile is removed. For example, three calls from one blocked
    // number all disappear.
    private Handler readCallLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LoadCallLogTask.GET_OK:
                    telList = (List<CallInfo>) msg.obj;
                    if (telList != null && telList.size() != 0) {
                        List<PtpPerson> black = (List<PtpPerson>) getIntent().getSerializableExtra("black_list");
                        if (black != null && black.size() > 0) {
                            for (PtpPerson s : black) {
                                Iterator<CallInfo> it = telList.iterator();
                                while (it.hasNext()) {
                                    CallInfo x = it.next();
                                    if (s.getMobile().equals(x.getMobile())) {
                                        it.remove();
                                    }
                                }
                            }
                        }
                    }
                    initCallInfo();
                    break;
                case LoadCallLogTask.GET_FAILE:
                    tip("通话记录为空");
                    break;
                default:
                    break;
            }
        }
    };

    // Handles the reply to the add-black-number post sent by addBlackNums. A RESP_SUCCESS reply
    // with a null obj does nothing here. Any message code other than the two resolver codes is
    // reported as a network problem.
    private Handler mAddHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case P2pAddBlackNumResolver.RESP_FAILURE:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    tip((String) msg.obj);
                    break;
                case P2pAddBlackNumResolver.RESP_SUCCESS:
                    if (msg.obj != null) {
                        // Each submitted number is removed from both lists: at most one contact
                        // per number, but every matching call entry. This keeps the adapters
                        // consistent before the screen closes.
                        for (PhoneNumMod phoneNum : mPhoneNums) {
                            if (contactList != null && contactList.size() != 0) {
                                Iterator<PtpPerson> it = contactList.iterator();
                                while (it.hasNext()) {
                                    PtpPerson x = it.next();
                                    if (phoneNum.getPhonenumber().equals(x.getMobile())) {
                                        it.remove();
                                        break;
                                    }
                                }
                            }
                            if (telList != null && telList.size() != 0) {
                                Iterator<CallInfo> it = telList.iterator();
                                while (it.hasNext()) {
                                    CallInfo x = it.next();
                                    if (phoneNum.getPhonenumber().equals(x.getMobile())) {
                                        it.remove();
                                    }
                                }
                            }
                        }
                        if (contactAdapter != null) {
                            contactAdapter.notifyDataSetChanged();
                        }
                        if (telAdapter != null) {
                            telAdapter.notifyDataSetChanged();
                        }
                        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                        tip("添加成功");
                        // RESULT_OK lets the activity that started this one see that numbers were
                        // added. Cancel and back only call finish and set no result.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                default:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    tip("请检查网络状态");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_contact_layout);
        // initView must run before initData, because the load handlers attach adapters to the list
        // views created in initPager.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title_btn_back = (ImageButton) findViewById(R.id.title_btn_back);
        title = (TextView) findViewById(R.id.title);
        title.setText("添加号码");
        lay1 = (RelativeLayout) findViewById(R.id.lay1);
        lay3 = (RelativeLayout) findViewById(R.id.lay3);
        txl_tv = (TextView) findViewById(R.id.txl_tv);
        thjl_tv = (TextView) findViewById(R.id.thjl_tv);
        cancel = (Button) findViewById(R.id.cancel);
        submit = (Button) findViewById(R.id.submit);
        pager = (ViewPager) findViewById(R.id.pager);
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.add_loading);

        // pageList has to be filled before the adapter is set, because getCount and
        // instantiateItem read it. Index 0 is the contacts page and index 1 is the call log page.
        initPager();
        PtpContactActivity.ClientViewpagerAdapter adapter = new PtpContactActivity.ClientViewpagerAdapter();
        pager.setAdapter(adapter);
    }

    private void initPager() {
        //通讯录
        View view = LayoutInflater.from(this).inflate(R.layout.ptp_details, null);
        contactListView = (ListView) view.findViewById(R.id.listView);
        pageList.add(view);

        //通话记录
        View view2 = LayoutInflater.from(this).inflate(R.layout.ptp_details, null);
        telListView = (ListView) view2.findViewById(R.id.listView);
        pageList.add(view2);
    }

    private void initEvent() {
        title_btn_back.setOnClickListener(this);
        lay1.setOnClickListener(this);
        lay3.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Both tabs are first reset to dark text on white, then only the selected one is
                // highlighted. Position 0 maps to lay1/txl_tv and position 1 to lay3/thjl_tv.
                txl_tv.setTextColor(Color.parseColor("#333333"));
                thjl_tv.setTextColor(Color.parseColor("#333333"));
                lay1.setBackgroundColor(Color.parseColor("#ffffff"));
                lay3.setBackgroundColor(Color.parseColor("#ffffff"));
                switch (arg0) {
                    case 0:
                        txl_tv.setTextColor(Color.parseColor("#ffffff"));
                        lay1.setBackgroundColor(Color.parseColor("#436EEE"));
                        break;
                    case 1:
                        thjl_tv.setTextColor(Color.parseColor("#ffffff"));
                        lay3.setBackgroundColor(Color.parseColor("#436EEE"));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only hides the loading layer. It does not resend the request.
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
            }
        }, null);
    }

    private void initData() {
        // pList is handed to LoadContactInfoTask. The two loads report through separate handlers,
        // so each page is filled independently of the other.
        pList = new ArrayList<String>();
        pList.add("15000000000");
        pList.add("18900000000");
        getContactsInfo();
        getCallLog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
            case R.id.cancel:
                finish();
                break;
            case R.id.lay1:
                // Moving the pager is enough here: the tab colouring happens in onPageSelected
                // when the page actually changes.
                changeType(0, txl_tv, lay1);
                break;
            case R.id.lay3:
                changeType(1, thjl_tv, lay3);
                break;
            case R.id.submit:
                handleConfirm();
                break;
            default:
                break;
        }
    }

    // Reads only the list of the page currently shown. It rebuilds mPhoneNums from the entries
    // whose isSelect flag is set. An empty selection shows a tip and opens no dialog.
    private void handleConfirm() {
        if (pager.getCurrentItem() == 0) {
            // mPhoneNums is cleared on every submit because mAddHandler later prunes the lists
            // using exactly these numbers.
            mPhoneNums.clear();
            if (contactList != null) {
                for (PtpPerson s : contactList) {
                    if (s.getIsSelect()) {
                        PhoneNumMod phoneNum = new PhoneNumMod(s.getMobile());
                        mPhoneNums.add(phoneNum);
                    }
                }
            }
            if (mPhoneNums.size() == 0) {
                tip("请选择要添加的号码");
                return;
            }
            initDialog(mPhoneNums);
        } else if (pager.getCurrentItem() == 1) {
            mPhoneNums.clear();
            if (telList != null) {
                for (CallInfo s : telList) {
                    if (s.getIsSelect()) {
                        PhoneNumMod phoneNum = new PhoneNumMod(s.getMobile());
                        mPhoneNums.add(phoneNum);
                    }
                }
            }
            if (mPhoneNums.size() == 0) {
                tip("请选择要添加的号码");
                return;
            }
            initDialog(mPhoneNums);
        }
    }

    private void changeType(int i, TextView tv1, RelativeLayout rl) {
        // The text view and layout arguments are not read. Only the page index matters.
        pager.setCurrentItem(i);
    }

    private void getContactsInfo() {
        new LoadContactInfoTask(readContactHandler, PtpContactActivity.this, pList).execute();
    }

    private void getCallLog() {
        new LoadCallLogTask(readCallLogHandler, PtpContactActivity.this).execute();
    }

    protected void initContact() {
        // The changeList callback is empty. The selection is read back later from each item's
        // isSelect flag in handleConfirm.
        contactAdapter = new PtpMainAdapter2(this, contactList, new Params() {
            @Override
            public void changeList(PtpPerson title) {
            }
        });
        contactListView.setAdapter(contactAdapter);
    }

    private void initCallInfo() {
        telAdapter = new PtpMainAdapter3(this, telList, new Params() {
            @Override
            public void changeList(PtpPerson title) {
            }
        });
        telListView.setAdapter(telAdapter);
    }

    /**
     * 添加黑名单接口
     */
    private void addBlackNums(List<PhoneNumMod> phones) {
        // When the user is not logged in, nothing is sent and the loading state does not change.
        // Otherwise the placeholders @1 to @4 are filled with the app's main mobile, an empty "p",
        // typeid "0" and the phone list as JSON.
        if (MainApplication.getIns().isLogin()) {
            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
            HttpRequestClient.postMyServer(this,
                    HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"addShieldPhoneNum\",\"m\":\"@1\",\"p\":\"@2\",\"typeid\":\"@3\",\"phonelist\":@4},\"dynamicDataNodeName\":\"response_node\"}]",
                            MainApplication.getIns().getMainAppMobile(), "", "0", JsonUtils.listToSJson(phones)),
                    new P2pAddBlackNumResolver(mAddHandler));
        }
    }

    // The two pages are built once and reused. instantiateItem returns the view itself as the page
    // key, which is why isViewFromObject compares identity.
    class ClientViewpagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    // Confirming sends the post first and then closes the dialog. Cancel only closes it, and the
    // dismiss listener does nothing.
    private void initDialog(final List<PhoneNumMod> phones) {
        final DialogUtil.DialogParams twoBtnParams = new DialogUtil.DialogParams("", "取消", "确定", "确认将选中的号码加入黑名单吗？");
        twoBtnParams.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBlackNums(phones);
                twoBtnParams.dismiss();
            }
        });
        twoBtnParams.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoBtnParams.dismiss();
            }
        });
        DialogUtil.showTwoButtonDialog(this, twoBtnParams).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

}
