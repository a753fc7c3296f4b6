/*
 * Shows the signed-in user's phone blacklist from the server, lets the user filter it by number,
 * select entries and delete them, and turns a cloud blacklist switch on or off. Every server call
 * posts a form-encoded jsonParam through HttpRequestClient, and each reply comes back through a
 * resolver as a Message to mHandler, which updates the views. The full list lives in mBlackBeans
 * while the adapter may hold a filtered subset; both hold the same PtpRecordBean objects, so
 * selection flags survive filtering. A delete keeps the numbers being removed in mNums until the
 * server confirms, and only then drops them locally. Changing the switch takes two round trips: a
 * prompt request, a confirmation dialog, then the status change.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpBlackListAdapter;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PhoneNumMod;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;
import com.valvalio.ech.woxin.ui.parse.HeDunOpenP2pTripResolver;
import com.valvalio.ech.woxin.ui.parse.HeDunP2pOpenCloseResolver;
import com.valvalio.ech.woxin.ui.parse.HeDunP2pSwitchStatusResolver;
import com.valvalio.ech.woxin.ui.parse.P2pBlackListResolver;
import com.valvalio.ech.woxin.ui.parse.P2pDelBlackNumResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeDunBlackListActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private TitleWidget titleWidget;

    private RadioGroup mBlackRadioGroup;
    private RadioButton mPersonalBlackRb;
    private RadioButton mCloudBlackRb;
    private ListView mBlackListView;
    private TextView mSelectAllTxt;
    private TextView mDeleteTxt;
    private TextView mCloudDesTxt;
    private TextView mCloudContentTxt;
    private LinearLayout mPersonalBlackContentLL;
    private LinearLayout mCloudBlackContentLL;
    private LinearLayout mToAddBlackLl;

    private EditText mSearchEdit;
    private ImageView mDeleteEditImg;
    private PtpBlackListAdapter mBlackListAdapter;
    private ImageView mCenterSwitchImg;

    /**
     * Replaced as a whole by setData on each successful load; the search watcher filters from it
     * and gives it back to the adapter when the query is cleared.
     */
    private List<PtpRecordBean> mBlackBeans = new ArrayList<PtpRecordBean>(); // 黑名单数据
    /**
     * Filled when a delete is confirmed, and read again by the handler's delete-success case to
     * know which numbers to drop locally.
     */
    private List<PhoneNumMod> mNums = new ArrayList<PhoneNumMod>(); // 需要删除黑名单的列表

    private String mSearchStr;
    /**
     * Cloud switch state, true only when the server reported call_switch "1"; it picks the value
     * sent on the next change, "2" when true and "1" when false.
     */
    private boolean mIsopenSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hedun_blacklist);
        initView();
        setListener();

        HashMap<String, String> p0 = new HashMap<String, String>();
        // Reports a page view with an empty parameter map.
        Util.wTEvent(p0, "骚扰电话防护黑名单", "srdhfhhmd");
    }

    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity returns to the foreground, so coming back from the add
        // screen reloads the list.
        requestBlakList();
    }

    @Override
    protected void dealLoginResult(UserBean userBean) {
        super.dealLoginResult(userBean);
    }

    /**
     * 初始化变量
     */
    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.hedun_blacklist_title);
        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            @Override
            public void doTitleBtnEvent(View view) {
                switch (view.getId()) {
                    case R.id.title_btn_back:
                        finish();
                        break;
                }

            }
        });

        mBlackRadioGroup = (RadioGroup) findViewById(R.id.blacklist_radio_group);
        mPersonalBlackRb = (RadioButton) findViewById(R.id.blacklist_person_radio_btn);
        mCloudBlackRb = (RadioButton) findViewById(R.id.blacklist_cloud_radio_btn);
        mBlackListView = (ListView) findViewById(R.id.black_list);
        mSelectAllTxt = (TextView) findViewById(R.id.select_all_txt);
        mDeleteTxt = (TextView) findViewById(R.id.delete_item_txt);
        mPersonalBlackContentLL = (LinearLayout) findViewById(R.id.personal_blacklist_content_ll);
        mCloudBlackContentLL = (LinearLayout) findViewById(R.id.cloud_blacklist_content_ll);

        mSearchEdit = (EditText) findViewById(R.id.search_et);
        mDeleteEditImg = (ImageView) findViewById(R.id.delete_edit_btn);

        mBlackListAdapter = new PtpBlackListAdapter();
        mBlackListView.setAdapter(mBlackListAdapter);

        mCloudDesTxt = (TextView) findViewById(R.id.cloud_blacklist_des_txt);
        mCloudContentTxt = (TextView) findViewById(R.id.cloud_blacklist_content_txt);
        mCenterSwitchImg = (ImageView) findViewById(R.id.stop_fraud_img);
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.blacklist_loading);
        mToAddBlackLl = (LinearLayout) findViewById(R.id.to_add_blacklist_ll);
    }

    /**
     * 设置数据
     */
    private void setData(List<PtpRecordBean> pbList) {
        // A null list from the resolver keeps whatever was shown before.
        if (pbList != null) {
            mBlackBeans = pbList;
            mBlackListAdapter.setpList(mBlackBeans);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mSelectAllTxt.setOnClickListener(this);
        mDeleteTxt.setOnClickListener(this);
        mBlackRadioGroup.setOnCheckedChangeListener(this);
        mDeleteEditImg.setOnClickListener(this);
        mCenterSwitchImg.setOnClickListener(this);
        mToAddBlackLl.setOnClickListener(this);

        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a plain substring test of the trimmed text against the called
                // number, so typing "138" keeps both 13812345678 and 01380000000.
                if (s.toString().trim().length() > 0) {
                    mSearchStr = s.toString().trim();
                    mDeleteEditImg.setVisibility(View.VISIBLE);
                    // With no loaded entries the adapter is left as it is.
                    if (mBlackBeans.size() > 0) {
                        List<PtpRecordBean> searchlist = new ArrayList<PtpRecordBean>();
                        for (PtpRecordBean pb : mBlackBeans) {
                            if (pb.getCalled_num().contains(mSearchStr)) {
                                searchlist.add(pb);
                            }
                        }
                        // The filtered list holds the same bean objects as mBlackBeans, so
                        // selecting in it also marks entries in the full list.
                        mBlackListAdapter.setpList(searchlist);
                    }

                    // An analytics event carrying the query is sent on every edit that leaves
                    // non-empty text.
                    HashMap<String, String> p0 = new HashMap<String, String>();
                    p0.put("WT.event", "骚扰电话防护-黑名单-搜索-" + mSearchStr);
                    Util.wTEvent(p0, "骚扰电话防护黑名单", "srdhfhhmd");
                    
                } else {
                    // Clearing the text, including through the clear button, hands the full list
                    // back to the adapter.
                    mDeleteEditImg.setVisibility(View.GONE);
                    if (mBlackBeans.size() > 0) {
                        mBlackListAdapter.setpList(mBlackBeans);
                    }
                }
            }
        });
        mBlackListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        
        // One map is reported after every click; branches that add no event still report it empty.
        Map<String, String> map = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.select_all_txt:
                // Marks only the entries currently shown, so with a search active only the matches
                // are selected.
                for (PtpRecordBean pb : mBlackListAdapter.getpList()) {
                    pb.setSelect(true);
                }
                mBlackListAdapter.notifyDataSetChanged();
                map.put("WT.event", "骚扰电话防护-黑名单-全部选择");
                break;
            case R.id.delete_item_txt:
                // The selection is gathered from the shown list, so selected entries hidden by a
                // search are not included.
                initDialog(haveSelectItem());
                map.put("WT.event", "骚扰电话防护-黑名单-删除");
                break;

            case R.id.delete_edit_btn:
                // Setting empty text fires the watcher, which hides this button and restores the
                // full list.
                mSearchEdit.setText("");
                mSearchStr = "";
                break;

            case R.id.stop_fraud_img:
                 if (MainApplication.getIns().isLogin()) {
                 String url = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getYNCenterBlackListOpenCloseTrip\","
                 + "\"call_switch\":\"@1\""
                 + "},\"dynamicDataNodeName\":\"node\"}]";
                 // Asks the server for the prompt shown before a change, sending "2" when the
                 // switch is on and "1" when off; a successful reply reaches showSwitch through
                 // mHandler.
                 HttpRequestClient.postMyServer(this, HttpUtils.replace(url, mIsopenSwitch ? "2" : "1"),
                 new HeDunOpenP2pTripResolver(mHandler, this));
                 }
                break;
            case R.id.to_add_blacklist_ll:
                Intent intent = new Intent(this, BlackAddOfHDActivity.class);
                startActivityNeedLogin(intent, false);
                map.put("WT.event", "骚扰电话防护-黑名单-添加黑名单");
                
                break;

        }
        Util.wTEvent(map, "骚扰电话防护黑名单", "srdhfhhmd");
        
    }

    /**
     * 获取选中的数据
     */
    private List<PtpRecordBean> haveSelectItem() {
        // Returns a new list that is empty when nothing is selected; initDialog turns that case
        // into a tip instead of a dialog.
        List<PtpRecordBean> list = new ArrayList<PtpRecordBean>();
        for (PtpRecordBean pb : mBlackListAdapter.getpList()) {
            if (pb.isSelect()) {
                list.add(pb);
            }
        }
        return list;
    }

    /**
     * 删除Dialog
     */
    private void initDialog(final List<PtpRecordBean> list) {
        // An empty selection only shows a tip; otherwise the count goes into the confirmation
        // text, so 3 selected entries give a question about 3 numbers.
        int selectCount = list.size();
        if (selectCount == 0) {
            tip("请选择要删除的号码");
        } else {
            final DialogUtil.DialogParams li = new DialogUtil.DialogParams("", "取消", "确定", "确认将选中的" + selectCount + "个号码从黑名单中删除吗？");
            li.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Rebuilt from the captured selection on each confirm, so numbers from an
                    // earlier attempt are dropped.
                    mNums.clear();
                    for (PtpRecordBean pb : list) {
                        PhoneNumMod pm = new PhoneNumMod(pb.getCalled_num());
                        mNums.add(pm);
                    }

                    // Local removal waits for the server's success message, which reads mNums.
                    delBlakNum(mNums);
                    li.dismiss();

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "骚扰电话防护-黑名单-删除-确定");
                    Util.wTEvent(map, "骚扰电话防护黑名单", "srdhfhhmd");
                }
            });
            li.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    li.dismiss();
                    
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("WT.event", "骚扰电话防护-黑名单-删除-取消");
                    Util.wTEvent(map, "骚扰电话防护黑名单", "srdhfhhmd");
                }
            });
            DialogUtil.showTwoButtonDialog(this, li).setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    }


    /**
     * 单选按钮
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        HashMap<String, String> p0 = new HashMap<String, String>();
        switch (checkedId) {
            case R.id.blacklist_cloud_radio_btn:
                // The visibility check makes picking the already shown tab a no-op for the panels;
                // the event is still reported.
                if (mCloudBlackContentLL.getVisibility() == View.GONE) {
                    mCloudBlackContentLL.setVisibility(View.VISIBLE);
                    mPersonalBlackContentLL.setVisibility(View.GONE);
                }
                p0.put("WT.event", "骚扰电话防护-黑名单-云端黑名单");
                break;
            case R.id.blacklist_person_radio_btn:
                if (mPersonalBlackContentLL.getVisibility() == View.GONE) {
                    mPersonalBlackContentLL.setVisibility(View.VISIBLE);
                    mCloudBlackContentLL.setVisibility(View.GONE);
                }
                p0.put("WT.event", "骚扰电话防护-黑名单-个人黑名单");
                break;
        }
        // An unmatched id leaves p0 empty but still reports it.
        Util.wTEvent(p0, "骚扰电话防护黑名单", "srdhfhhmd");
    }

    /**
     * 中心黑名单开关
     */
    private void sendCenterBlackListSwitch() {
        // Queries the switch status for the app's main mobile number; the resolver posts its
        // result to the same handler.
        if (MainApplication.getIns().isLogin()) {
            String bodyParam = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"getYNCenterBlackListStatus\",\"m\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
            HttpRequestClient.postMyServer(this,
                    HttpUtils.replace(bodyParam, MainApplication.getIns().getMainAppMobile()), new HeDunP2pSwitchStatusResolver(
                            mHandler));
        }
    }

    /**
     * Fills the cloud panel from the reply map, using p2pShieldPackage and desc as text; the
     * switch reads as on only when call_switch equals "1", so any other value or a missing key
     * reads as off.
     */
    protected void onResponseCenterSwitchStatus(Map<String, Object> dataMap) {
        mCloudDesTxt.setText((String) dataMap.get("p2pShieldPackage"));
        mCloudContentTxt.setText((String) dataMap.get("desc"));
        mIsopenSwitch = "1".equals(dataMap.get("call_switch"));
        mCenterSwitchImg.setSelected(mIsopenSwitch);
    }

    private void showSwitch(String str) {
        // The text from the prompt reply is passed as the first dialog field, so the user sees the
        // server's wording before confirming.
        final DialogUtil.DialogParams li = new DialogUtil.DialogParams(str, "取消", "确定", "功能开启确认");
        li.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (MainApplication.getIns().isLogin()) {
                    String bodyParam = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"setYNCenterBlackListStatus\",\"call_switch\":\"@1\"},\"dynamicDataNodeName\":\"node\"}]";
                    // Sends the same flag as the prompt request, worked out from mIsopenSwitch at
                    // the moment of confirming.
                    String str = HttpUtils.replace(bodyParam, mIsopenSwitch ? "2" : "1");
                    HttpRequestClient.postMyServer(HeDunBlackListActivity.this, str, new HeDunP2pOpenCloseResolver(
                            mHandler, HeDunBlackListActivity.this));
                }
                // The dialog closes even when logged out, with nothing sent.
                li.dismiss();
            }
        });
        li.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                li.dismiss();
            }
        });
        DialogUtil.showTwoButtonDialog(this, li);
    }

    /**
     * 请求黑名单(每页100条)
     */
    private void requestBlakList() {
        // When logged out nothing is requested and the loading state is not set.
        if (MainApplication.getIns().isLogin()) {
            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
            // Requests one page of 100 entries for the app's main mobile number; the @1 and @2
            // markers line up with the arguments passed to HttpUtils.replace, and no further page
            // is asked for here.
            String bodyParam = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryShieldPhoneNum\",\"m\":\"@1\",\"pageSize\":\"@2\"},\"dynamicDataNodeName\":\"queryShield_node\"}]";

            HttpRequestClient.postMyServer(this,
                    HttpUtils.replace(bodyParam, MainApplication.getIns().getMainAppMobile(), "100"),
                    new P2pBlackListResolver(mHandler));
        }
    }

    /**
     * 删除黑名单号码
     */
    private void delBlakNum(List<PhoneNumMod> list) {
        if (MainApplication.getIns().isLogin()) {
            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
            // The phone list is inserted as raw JSON, with no quotes around @2, and type is fixed
            // at "2".
            String bodyParam = "jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"delShieldPhoneNum\",\"m\":\"@1\",\"type\":\"2\",\"phonelist\":@2},\"dynamicDataNodeName\":\"delShield_node\"}]";

            HttpRequestClient.postMyServer(this, HttpUtils.replace(bodyParam, MainApplication.getIns().getMainAppMobile(),
                    JsonUtils.listToSJson(list)), new P2pDelBlackNumResolver(mHandler));
        }
    }

    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
        // the position refers to the list currently shown, which may be a search result
        PtpRecordBean pb = mBlackListAdapter.getpList().get(postion);
        // Flips the flag on the shared bean, so the choice holds when the search text is changed
        // or cleared.
        pb.setSelect(!pb.isSelect());
        mBlackListAdapter.notifyDataSetChanged();
    }

    /**
     * Java requires distinct case labels, so each resolver's success and failure codes differ; any
     * other code shows a network tip.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case P2pBlackListResolver.RESP_SUCCESS:
                    // The list reply also carries the switch fields, so a single load refreshes
                    // both the cloud panel and the list.
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) msg.obj;
                    onResponseCenterSwitchStatus(dataMap);
                    List<PtpRecordBean> pbList = (List<PtpRecordBean>) dataMap.get("nums");
                    setData(pbList);
                    break;
                case P2pBlackListResolver.RESP_FAILURE:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    tip((String) msg.obj);
                    break;
                // Switch requests never set the loading state, so these cases leave it as it is.
                case HeDunOpenP2pTripResolver.RESP_FAILURE:
                    tip((String) msg.obj);
                    break;
                case HeDunOpenP2pTripResolver.RESP_SUCCESS:
                    showSwitch((String) msg.obj);
                    break;
                case HeDunP2pOpenCloseResolver.RESP_SUCCESS:
                    // The new state comes from the reply string: "1" means on, anything else off.
                    mIsopenSwitch = "1".equals(msg.obj);
                    mCenterSwitchImg.setSelected(mIsopenSwitch);
                    tip("操作成功");
                    break;
                case HeDunP2pOpenCloseResolver.RESP_FAILURE:
                    tip((String) msg.obj);
                    break;
                case P2pDelBlackNumResolver.RESP_SUCCESS:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    tip("删除成功");
                    // Removes entries from the list the adapter is currently showing and from the
                    // full list.
                    for (PhoneNumMod pm : mNums) {
                        Iterator<PtpRecordBean> iterator = mBlackListAdapter.getpList().iterator();
                        while (iterator.hasNext()) {
                            PtpRecordBean pb = iterator.next();
                            if (pm.getPhonenumber().equals(pb.getCalled_num())) {
                                // Stops at the first match, so each requested number removes at
                                // most one entry per list.
                                iterator.remove();
                                break;
                            }
                        }
                        // When the adapter already holds the mBlackBeans instance itself, the
                        // second pass is skipped so a number is not removed from it twice;
                        // deleting one of two search matches removes it from the search list and
                        // then from mBlackBeans.
                        if (mBlackListAdapter.getpList() != mBlackBeans) {
                            Iterator<PtpRecordBean> allIterator = mBlackBeans.iterator();
                            while (allIterator.hasNext()) {
                                PtpRecordBean pb = allIterator.next();
                                if (pm.getPhonenumber().equals(pb.getCalled_num())) {
                                    allIterator.remove();
                                    break;
                                }
                            }
                        }
                    }
                    // One refresh after all removals redraws whichever list is shown.
                    mBlackListAdapter.notifyDataSetChanged();
                    break;
                case P2pDelBlackNumResolver.RESP_FAILURE:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    tip((String) msg.obj);
                    break;
                default:
                    tip("请检查网络状态");
                    break;
            }
        };
    };

}
