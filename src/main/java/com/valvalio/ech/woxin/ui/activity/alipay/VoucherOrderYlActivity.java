/*
 * Confirms a multi-number phone top-up and pays for it through the UnionPay plugin. initData
 * splits the comma-separated extras into one row map per number for the list adapter and sums the
 * order total. The submit button, after an optional voucher confirmation dialog and a check of the
 * allowed payment time, posts the transaction number through mHandler to handleMessage, which
 * starts the UnionPay payment. The plugin's answer arrives in onActivityResult; a success opens
 * the status screen, saves the recent numbers and finishes. Analytics events are sent at each
 * step, and a type-1 broadcast on ORDER closes the screen from elsewhere.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Variable;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherOrderAdapterNew;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherOrderListView;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.TimeUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.unionpay.UPPayAssistEx;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherOrderYlActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

    /**
     * Broadcast action for orderReicervier; it is registered in initData and unregistered in
     * onDestroy.
     */
    public static final String ORDER = "com.ynmcc.alipay.Order";

    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay.
     */
    private final String mMode = "00";

    TitleWidget titleWidget;
    private TextView subBtn;
    /**
     * 订单总金额
     */
    private TextView voucherOrderNumber;

    private VoucherOrderListView listView;

    private String phone;
    /**
     * Comma-separated amounts in hundredths of a yuan, index-aligned with phone; a "元" suffix is
     * stripped before parsing.
     */
    private String moneySrc;
    private String moneyOrc;
    private String orderNum;
    private String url;
    private String payType;
    private String money;
    /**
     * Sum of the moneySrc entries in yuan, rounded by getShort after every addition; it is passed
     * on to the status screen as a string.
     */
    private double count;//订单总金额
    private String rewardMoney;

    /**
     * The "voucher_info" preferences file; its "phone" key holds the serialized list of recently
     * paid numbers.
     */
    private SharedPreferences voucherNumberInfo;
    private SharedPreferences.Editor voucherNumberEditor;
    //默认缓存确认的充值号码,5个
    private ArrayList<String> lsPhone = new ArrayList<String>();

    /**
     * One map per phone number, built in initData and read by VoucherOrderAdapterNew through its
     * keys, such as "phone", "scaleMoney" and "zhekou".
     */
    @SuppressWarnings("rawtypes")
    private List<Map<String, Object>> condition = new ArrayList<Map<String, Object>>();
    private VoucherOrderAdapterNew orderAdapter;

    private String mWebTip;     //隐藏网页标题
    private String mWebUrl;     //隐藏网页链接
    private String mWebShareType;   //隐藏网页分享类型

    private String mUseCardMessage;//使用话费券的提示
    private String mRewardMessage;  //赠送信息
    private String mUseCardValue;//使用话费券的值
    /**
     * Sent as Message.obj to handleMessage; null or empty there means the request failed and no
     * payment is started.
     */
    private String mtransNum; //交易流水号
    private Handler mHandler;

    Map<String, String> resultunifiedorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is the callback, so sendMessage from the click paths is handled in
        // handleMessage on the main thread.
        mHandler = new Handler(this);
        initView();
        initEvent();
        initData();
        Map<String, String> mapsts = new HashMap<String, String>();
        Util.wTEvent(mapsts, "充值-订单确认", "chongzhi");
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the button is enabled again once TimeUtil reports
        // an allowed time. Outside that time the notice is shown and paying stays blocked.
        if (!TimeUtil.getCurretnTimeIsVouch()) {
            tip("尊敬的客户：每天23:50-次日0:05是银联的结算时间，\n该时间段将暂停银联的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
            subBtn.setEnabled(false);
        } else {
            subBtn.setEnabled(true);
        }
        super.onResume();
    }

    private void initView() {
        setContentView(R.layout.voucher_order);
        titleWidget = (TitleWidget) findViewById(R.id.top);
        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            public void doTitleBtnEvent(View v) {
                if (v.getId() == R.id.title_btn_back) {
                    finish();
                }
            }
        });
        subBtn = (TextView) findViewById(R.id.subBtn);

        voucherOrderNumber = (TextView) findViewById(R.id.voucherOrderNumber);
        listView = (VoucherOrderListView) findViewById(R.id.order_list);
    }

    private void initEvent() {
        subBtn.setOnClickListener(this);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter(ORDER);
        // Registered before the extras are read; onDestroy unregisters it, so both must stay
        // paired.
        registerReceiver(orderReicervier, filter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            moneyOrc = bundle.getString("moneyOrc");
            moneySrc = bundle.getString("moneySrc");
            orderNum = bundle.getString("orderNo");
            payType = bundle.getString("payType");
            url = bundle.getString("url");
            mtransNum = bundle.getString("transNum");
            MyLog.d("VoucherOrderYlActivity", "=========transNum:" + mtransNum);
            money = bundle.getString("money");
            rewardMoney = bundle.getString("rewardMoney");
            count = 0;
            mUseCardMessage = bundle.getString("useCardMessage");
            mRewardMessage = bundle.getString("rewardMessage");
            mUseCardValue = bundle.getString("useCardValue");    //使用话费卡的时候，返回给界面使用
            if (!TextUtils.isEmpty(bundle.getString("webTip"))) {
                mWebTip = bundle.getString("webTip");
            }
            if (!TextUtils.isEmpty(bundle.getString("webUrl"))) {
                mWebUrl = bundle.getString("webUrl");
            }
            if (!TextUtils.isEmpty(bundle.getString("webShareType"))) {
                mWebShareType = bundle.getString("webShareType");
            }
            // Without all three lists no rows are built, and the adapter below gets an empty list.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(moneySrc) && !TextUtils.isEmpty(moneyOrc)) {
                // The same index i is used in moneySrc, moneyOrc, money and rewardMoney, so each
                // list needs at least as many entries as phone has.
                for (int i = 0; i < phone.split(",").length; i++) {
                    Map<String, Object> mapphone = new HashMap<String, Object>();
                    mapphone.put("phone", phone.split(",")[i]);
                    // For example moneySrc entry "1000" is parsed as 1000.0 and divided by 100,
                    // which gives the label "10.0元".
                    mapphone.put("scaleMoney", Double.parseDouble(moneySrc.split(",")[i].replaceAll("元", "")) / 100 + "元");
                    mapphone.put("realMoney", Double.parseDouble(moneyOrc.split(",")[i].replaceAll("元", "")) / 100 + "");
                    // Rounding after each addition stops the running sum drifting. For example
                    // 10.0 + 19.9 = 29.9 stays at two decimals.
                    count = count + Double.parseDouble(moneySrc.split(",")[i].replaceAll("元", "")) / 100;
                    count = getShort(count);
                    mapphone.put("money", (int) Double.parseDouble(money.split(",")[i]) + "");
                    // The integer part of moneySrc is divided by money and truncated. For example
                    // "980" and "10" give 98, so the label is "充值98折".
                    mapphone.put("zhekou", "充值" + (int) (((int) Double.parseDouble(moneySrc.split(",")[i])) / Double.parseDouble(money.split(",")[i])) + "折");
                    // A zero reward stores an empty string, so the adapter gets "" rather than
                    // "0.0".
                    double reChargeMoney = Double.parseDouble(rewardMoney.split(",")[i]) / 100;
                    if (reChargeMoney != 0) {
                        mapphone.put("voucherYh", String.valueOf(reChargeMoney));
                    } else {
                        mapphone.put("voucherYh", "");
                    }
                    if (!TextUtils.isEmpty(mUseCardMessage)) {
                        mapphone.put("useCardMessage", mUseCardMessage);
                    }
                    if (!TextUtils.isEmpty(mRewardMessage)) {
                        mapphone.put("song", mRewardMessage);
                    }
                    if (!TextUtils.isEmpty(mUseCardValue)) {
                        mapphone.put("useCardValue", mUseCardValue);
                    }
                    condition.add(mapphone);
                }
            }
            orderAdapter = new VoucherOrderAdapterNew(condition, payType, VoucherOrderYlActivity.this);
            listView.setAdapter(orderAdapter);

            // The total is shown only when an order number came with the intent.
            if (orderNum != null) {
                voucherOrderNumber.setText(Html.fromHtml("<font color=\"#e40177\">" + getShort(count)
                        + "</font><font color=\"#333232\">元</font>"));
            }
        }
        voucherNumberInfo = getSharedPreferences("voucher_info", Context.MODE_PRIVATE);
        voucherNumberEditor = voucherNumberInfo.edit();
    }

    /**
     * Analytics for this click go out once: the early returns send the event themselves, and the
     * other paths reach the call at the end.
     */
    public void onClick(View v) {
        Map<String, String> mapxx = new HashMap<String, String>();
        HashMap<String, String> maps = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                mapxx.put("WT.event", "取消");
                wTEvent(maps, "充值", money, "-20");
                break;

            case R.id.subBtn:
                mapxx.put("WT.event", "去支付");
                wTEvent(maps, "充值",money,  "21");

                // With a voucher in use, the confirmation dialog takes over and repeats the order
                // and time checks; the button is not disabled on this path.
                if (!TextUtils.isEmpty(mUseCardValue)) {//使用了话费券时先弹窗确认
                    showCardDia();
                    Util.wTEvent(mapxx, "充值-订单确认", "chongzhi");
                    return;
                }

                // Disabled before the request so repeated taps cannot post a second payment. It is
                // enabled again by onResume or by the voucher dialog's cancel button.
                subBtn.setEnabled(false);

                if (orderNum != null && phone != null) {
                    if (!TimeUtil.getCurretnTimeIsVouch()) {
                        tip("尊敬的客户：每天23:50-次日0:05是银联的结算时间，\n该时间段将暂停银联的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
                        subBtn.setEnabled(false);
                        Util.wTEvent(mapxx, "充值-订单确认", "chongzhi");
                        return;
                    }
                    // Start time of the payment; onActivityResult subtracts it to report the
                    // elapsed time as WT.nv.
                    MainApplication.getIns().mVoucherOderTime = System.currentTimeMillis();
                    Message message = mHandler.obtainMessage();
                    message.obj = mtransNum;
                    mHandler.sendMessage(message);
                } else {
                    tip("充值请求失败，请重试(04)。");
                }
                break;

            default:
                break;
        }
        Util.wTEvent(mapxx, "充值-订单确认", "chongzhi");
    }

    /**
     * A broadcast with int extra "type" equal to 1 closes this screen; any other value, including
     * a missing extra (default 0), is ignored.
     */
    private BroadcastReceiver orderReicervier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("type", 0)) {
                case 1:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initData and dismisses a loading dialog that may
        // still be showing.
        super.onDestroy();
        unregisterReceiver(orderReicervier);
        dimissDialog();
    }

    Dialog dialog;

    /**
     * 显示进度框
     */
    private void showDialog() {
        // The dialog is created lazily once and reused. It is never shown while the activity is
        // finishing, which keeps it from being attached to a dying window.
        if (dialog != null) {
            if (!dialog.isShowing() && !this.isFinishing()) {
                dialog.show();
            }
        } else {
            dialog = DialogUtil.createLoadingDialog(this);
            if (!this.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * 关闭进度框
     */
    private void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //double四舍五入到小数点后两位
    private double getShort(double count) {
        // For example 10.456 becomes Math.round(1045.6) = 1046, then 10.46. The text is then split
        // at the point, and the fraction is cut to at most two digits before parsing back.
        String ss = (Math.round(count * 100) / 100.0) + "";
        if (ss.contains(".")) {
            String s = ss.split("\\.")[0];
            String ss1 = ss.split("\\.")[1];
            return Double.parseDouble(s + "." + (ss1.length() > 2 ? ss1.substring(0, 2) : ss1));
        } else {
            return count;
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        dimissDialog();
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            UPPayAssistEx.startPay(this, null, null, (String) msg.obj, mMode);
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    /**
     * 接受支付结果通知
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; the outcome is read only from the
        // "pay_result" extra.
        if (data == null) {
            return;
        }
        HashMap<String, String> mapz = new HashMap<String, String>();
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        // "success", "fail" and "cancel" are compared ignoring case. Any other value leaves msg
        // empty for the tip below.
        if (str.equalsIgnoreCase("success")) {//完成
            Intent intent = new Intent(this, VoucherOrderStatusActivity.class);
            intent.putExtra("orderNum", orderNum);
            intent.putExtra("count", count + "");
            intent.putExtra("status", 1);
            if (!TextUtils.isEmpty(mWebTip)) {
                intent.putExtra("webTip", mWebTip);
            }
            if (!TextUtils.isEmpty(mWebUrl)) {
                intent.putExtra("webUrl", mWebUrl);
            }
            if (!TextUtils.isEmpty(mWebShareType)) {
                intent.putExtra("webShareType", mWebShareType);
            }
            startActivity(intent);

            mapz.put("WT.event", "去支付");
            // mVoucherTime (below) is set outside this file. Both durations are measured up to
            // this success callback.
            mapz.put("WT.nv", String.valueOf(System.currentTimeMillis() - MainApplication.getIns().mVoucherOderTime));
            wTEvent(mapz, "充值", money, "99");//充值完成

            Map<String, String> mapcz = new HashMap<String, String>();
            mapcz.put("WT.event", "去充值");
            mapcz.put("WT.nv", String.valueOf(System.currentTimeMillis() - MainApplication.getIns().mVoucherTime));
            Util.wTEvent(mapcz, "充值", "chongzhi");

            if (phone != null) {
                // "-1" means no list has been saved yet, so lsPhone keeps its empty default. A
                // failed read is logged and also keeps the current list.
                String phoneStr = voucherNumberInfo.getString("phone", "-1");
                if (!"-1".equals(phoneStr)) {
                    try {
                        lsPhone = (ArrayList<String>) Variable.readObjectFromShared(phoneStr).readObject();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each new number goes to the front and the last entry is dropped when five are
                // held, so the list keeps at most five recent numbers. It is written and committed
                // once per number.
                String[] phoneSr = phone.split(",");
                for (String string : phoneSr) {
                    if (lsPhone.size() >= 5) {
                        lsPhone.remove(lsPhone.size() - 1);
                    }
                    if (!lsPhone.contains(string)) {
                        lsPhone.add(0, string);
                    }
                    voucherNumberEditor.putString("phone", Variable.saveObjectToShared(lsPhone));
                    voucherNumberEditor.commit();
                }
            }
            // Finishes this screen after starting the status activity, so going back does not
            // return to a paid order.
            finish();
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    // 仅当result_data为合法JSON时提示支付成功
                    new JSONObject(result);
                    msg = "支付成功！";
                } catch (JSONException e) {
                }
            } else {
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            wTEvent(mapz, "充值", money, "-99");
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            wTEvent(mapz, "充值", money, "-21");
            msg = "用户取消了支付";
        }
        // When result_data is not valid JSON, msg stays empty here.
        tip(msg);
    }

    /**
     * Fills the map with user, device, channel and the three labels, then sends it as a
     * "chongzhi"/"click" custom event. s and s1 are skipped when null; s2 is always stored, even
     * when null.
     */
    public static void wTEvent(Map<String, String> map, String s,String s1,
            String s2) {
        // Any exception is swallowed, so an analytics failure never interrupts payment handling.
        try {
            // A logged-in user's number is preferred; otherwise the cached "myCellPhone" is used
            // if present, and with neither WT.mobile stays unset.
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns()
                        .getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns())
                    .getAsString("myCellPhone"))) {
                map.put("WT.mobile", ACache.get(MainApplication.getIns())
                        .getAsString("myCellPhone"));
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(
                    MainApplication.getIns(),
                    "BaiduMobAd_CHANNEL"));
            if (s != null)
                map.put("WT.si_n", s);
            if (s1 != null)
                map.put("WT.si_s", s1);
            map.put("WT.si_x", s2);
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent(
                    "chongzhi", "click", map);
        } catch (Exception e) {

        }
    }

    /**
     * Confirmation shown before paying with a voucher. Agree runs the same order and time checks
     * as the submit button and then posts the transaction number; give up re-enables the button.
     */
    private void showCardDia() {
        DialogUtil.DialogParams params = new DialogUtil.DialogParams("使用了话费券的充值，充值金额不可清退哦~", "放弃", "同意", "温馨提示");
        params.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the button path, this path does not record mVoucherOderTime, so the WT.nv
                // elapsed time is measured from the last time it was set.
                if (orderNum != null && phone != null) {
                    if (!TimeUtil.getCurretnTimeIsVouch()) {
                        tip("尊敬的客户：每天23:50-次日0:05是银联的结算时间，\n该时间段将暂停银联的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
                        subBtn.setEnabled(false);
                        Util.wTEvent(new HashMap<String, String>(), "充值-订单确认", "chongzhi");
                        params.dismiss();
                        return;
                    }
                    Message message = mHandler.obtainMessage();
                    message.obj = mtransNum;
                    mHandler.sendMessage(message);
                } else {
                    tip("充值请求失败，请重试(04)。");
                }
                params.dismiss();
            }
        });
        // The button was not disabled on the voucher path, so enabling it here only makes sure it
        // can be tapped again.
        params.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.dismiss();
                subBtn.setEnabled(true);
            }
        });
        DialogUtil.showIsUseCardDialog(this, params);
    }
}
