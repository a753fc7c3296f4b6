/*
 * Collects a user's real-name details (name, certificate type and number, phone, certificate
 * address) plus an SMS code, and submits them in two server steps. The "send" button first runs
 * veryCode, which only checks that every field is non-empty. It then posts an SMS-code check for
 * the app's stored mobile, not the typed phone. mHandler receives that result and, only on
 * success, calls transRealName. transRealName posts the registration, and smdjHandler either
 * finishes the screen or toasts the returned text. The certificate type comes from a dropdown
 * PopupWindow built from ZJ_TYPE, and the chosen code is kept in zjTypeIndex.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.adapter.ZJTypeAdapter;
import com.valvalio.ech.woxin.ui.parse.ChkSmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.SmsCodeResolver;
import com.valvalio.ech.woxin.ui.parse.TransRealNameResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 丰富实名信息
 */
public class RealNameTransActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_zjhm, et_phone, et_zjdz, dxyzm;
    private RelativeLayout select_zj;
    private PopupWindow listPop;
    private VoucherListView popListView;
    /**
     * Holds the code part of the chosen ZJ_TYPE entry and is sent as psptTypeCode by
     * transRealName; it starts at "0", the code of the first entry, so a type is set before the
     * user opens the dropdown.
     */
    private String zjTypeIndex = "0";
    private TextView select_tx_zj;
    private Button sendmessage, send;
    /**
     * Each entry is "code#label": closePopWindow(String) splits on '#', so "A#护照" sets zjTypeIndex
     * to "A" and shows "护照". Popup rows index this array directly by position, so the adapter must
     * list the entries in this same order.
     */
    private static final String[] ZJ_TYPE = {"0#身份证", "A#护照",
            "B#学生证", "C#军官证", "D#集团客户证件", "E#营业执照", "Z#其他"};
    /**
     * One hint layout per input, shown or hidden by isVisiAble as veryCode checks each field.
     */
    private LinearLayout name_tixing, zj_select_tixng, zj_tixing, phone_tixing, adress_tixing, sms_tixing;
    /**
     * Replaced by a new CountDownTimer on each dealVerCode call that finds a stored mobile.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_smdj_layout);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.top);
        initTitle(titleWidget);
        // initView must run before initEvent and initPop, because those use the views and fields
        // it looks up.
        initView();
        initEvent();
        initPop();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 3.0 gives
        // 45.5, truncated to 45.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getPopWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example on a 1080 px wide screen at density 3.0: 1080 × 0.6153846 ≈ 664.6, minus
        // dip2px(15) = 45, gives 619.6, rounded to 620 px.
        return (int) Math.round(dm.widthPixels * 0.6153846153846154 - dip2px(this, 15));
    }

    private void initPop() {
        LayoutInflater listContainer = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View container = listContainer.inflate(R.layout.voucher_history_record, null);
        // The MATCH_PARENT width passed here is replaced straight away by getPopWidth on the next
        // line.
        listPop = new PopupWindow(container, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listPop.setWidth(getPopWidth());
        listPop.setFocusable(true);
        // A background drawable is set together with focusable and outside-touchable, so a tap
        // outside the popup can dismiss it.
        listPop.setBackgroundDrawable(new BitmapDrawable());

        listPop.setOutsideTouchable(true);
        popListView = (VoucherListView) container.findViewById(R.id.droplist);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into ZJ_TYPE, so row 1 selects "A#护照".
                closePopWindow(ZJ_TYPE[position]);
            }
        });

    }

    private void initTitle(TitleWidget titleWidget) {

        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

            @Override
            public void doTitleBtnEvent(View v) {
                switch (v.getId()) {
                    case R.id.title_btn_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initEvent() {
        select_zj.setOnClickListener(this);
        sendmessage.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_zjhm = (EditText) findViewById(R.id.et_zjhm);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_zjdz = (EditText) findViewById(R.id.et_zjdz);
        dxyzm = (EditText) findViewById(R.id.dxyzm);
        select_zj = (RelativeLayout) findViewById(R.id.select_zj);
        select_tx_zj = (TextView) findViewById(R.id.select_tx_zj);
        sendmessage = (Button) findViewById(R.id.sendmessage);
        send = (Button) findViewById(R.id.send);

        name_tixing = (LinearLayout) findViewById(R.id.name_tixing);
        zj_select_tixng = (LinearLayout) findViewById(R.id.zj_select_tixng);
        zj_tixing = (LinearLayout) findViewById(R.id.zj_tixing);
        phone_tixing = (LinearLayout) findViewById(R.id.phone_tixing);
        adress_tixing = (LinearLayout) findViewById(R.id.adress_tixing);
        sms_tixing = (LinearLayout) findViewById(R.id.sms_tixing);

        // Passing -1 hides every hint at start, so none shows until veryCode finds an empty field.
        isVisiAble(false, -1);
    }

    /**
     * 显示或隐藏提醒，id 为 -1 时处理全部提醒
     */
    private void isVisiAble(boolean show, int id) {
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so the form does not
        // shift when a hint toggles.
        int visible = show == true ? View.VISIBLE : View.INVISIBLE;
        // veryCode passes getId() of views that initView looked up by these same R ids, so each
        // call lands in its matching case; -1 covers all six hints, and any other id does nothing.
        switch (id) {
            case R.id.name_tixing:
                name_tixing.setVisibility(visible);
                break;
            case R.id.zj_select_tixng:
                zj_select_tixng.setVisibility(visible);
                break;
            case R.id.zj_tixing:
                zj_tixing.setVisibility(visible);
                break;
            case R.id.phone_tixing:
                phone_tixing.setVisibility(visible);
                break;
            case R.id.adress_tixing:
                adress_tixing.setVisibility(visible);
                break;
            case R.id.sms_tixing:
                sms_tixing.setVisibility(visible);
                break;
            case -1:
                name_tixing.setVisibility(visible);
                zj_select_tixng.setVisibility(visible);
                zj_tixing.setVisibility(visible);
                phone_tixing.setVisibility(visible);
                adress_tixing.setVisibility(visible);
                sms_tixing.setVisibility(visible);
                break;
            default:
                break;
        }
    }

    /**
     * 切换证件类型
     */
    public void changeMobile(View v) {
        // The adapter is rebuilt from ZJ_TYPE on every tap, so the list always matches the array
        // used in onItemClick.
        ZJTypeAdapter adapter = new ZJTypeAdapter(this, ZJ_TYPE);
        popListView.setAdapter(adapter);

        // Tapping the selector toggles the dropdown: a second tap while it shows closes it without
        // changing the selection.
        if (listPop.isShowing()) {
            closePopWindow();
        } else {
            showPopupWindow(v);
        }
    }

    public void showPopupWindow(View v) {
        if (listPop != null && !listPop.isShowing()) {
            try {
                listPop.showAsDropDown(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closePopWindow() {
        if (listPop != null && listPop.isShowing()) {
            try {
                listPop.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public void closePopWindow(String value) {
        if (listPop != null && listPop.isShowing()) {
            try {
                listPop.dismiss();
                // zjTypeIndex and the label are only updated while the popup is showing; if it is
                // already dismissed, the tap is ignored.
                zjTypeIndex = value.split("#")[0];
                select_tx_zj.setText(value.split("#")[1]);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_zj:
                changeMobile(v);
                break;
            case R.id.sendmessage:
                dealVerCode();
                break;
            case R.id.send:
                // veryCode only tests for empty text. The code is then checked against
                // MainApplication's stored mobile rather than et_phone, and registration waits for
                // that check's result in mHandler.
                if (veryCode()) {
                    sendChkCodeReq(MainApplication.getIns().getMainAppMobile(), dxyzm.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证信息
     * return true提交
     */
    private boolean veryCode() {
        boolean isOk = true;
        String name = et_name.getText().toString();
        select_tx_zj.getText().toString();
        String zjhm = et_zjhm.getText().toString();
        String phone = et_phone.getText().toString();
        String address = et_zjdz.getText().toString();
        String dx = dxyzm.getText().toString();

        // The name check runs first, so its assignment to true is the starting value. Every later
        // check can only set isOk to false, so the method returns true only when all six checks
        // pass; all hints are updated before returning, so every empty field is flagged at once.
        if (TextUtils.isEmpty(name)) {
            isVisiAble(true, name_tixing.getId());
            isOk = false;
        } else {
            isVisiAble(false, name_tixing.getId());
            isOk = true;
        }

        if (TextUtils.isEmpty(zjTypeIndex)) {
            isVisiAble(true, zj_select_tixng.getId());
            isOk = false;
        } else {
            isVisiAble(false, zj_select_tixng.getId());
        }

        if (TextUtils.isEmpty(zjhm)) {
            isVisiAble(true, zj_tixing.getId());
            isOk = false;
        } else {
            isVisiAble(false, zj_tixing.getId());
        }

        if (TextUtils.isEmpty(phone)) {
            isVisiAble(true, phone_tixing.getId());
            isOk = false;
        } else {
            isVisiAble(false, phone_tixing.getId());
        }

        if (TextUtils.isEmpty(address)) {
            isVisiAble(true, adress_tixing.getId());
            isOk = false;
        } else {
            isVisiAble(false, adress_tixing.getId());
        }

        if (TextUtils.isEmpty(dx)) {
            isVisiAble(true, sms_tixing.getId());
            isOk = false;
        } else {
            isVisiAble(false, sms_tixing.getId());
        }
        return isOk;
    }

    /**
     * 处理 验证码
     */
    private void dealVerCode() {
        // Without a stored mobile nothing happens: no countdown starts and no SMS is requested.
        String phoneStr = MainApplication.getIns().getMainAppMobile();
        if (!TextUtils.isEmpty(phoneStr)) {
            // 30 s countdown ticking each second; CountDownTimer calls onTick once right after
            // start, so the first request goes out at once.
            timer = new CountDownTimer(30 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    sendmessage.setText("重发(" + (millisUntilFinished / 1000) + "s)");
                    String mobile = MainApplication.getIns().getMainAppMobile();
                    // The SMS is sent only while the button is still enabled, which is true just
                    // on the first tick; the lines below then disable it, so later ticks only
                    // update the label, such as "重发(25s)".
                    if (!TextUtils.isEmpty(mobile) && sendmessage.isEnabled()) {
                        sendSmsCodeReq(mobile);
                    }
                    sendmessage.setBackgroundResource(R.drawable.smdj_edit_draw);
                    sendmessage.setTextColor(Color.parseColor("#d0d0d0"));
                    sendmessage.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Re-enabling the button here lets the next tap start a fresh countdown and
                    // send another code.
                    sendmessage.setText("重新获取");
                    sendmessage.setBackgroundResource(R.drawable.smdj_bt_draw);
                    sendmessage.setTextColor(Color.parseColor("#4979df"));
                    sendmessage.setEnabled(true);
                }
            };
            timer.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            final int what = msg.what;
            final Object obj = msg.obj;

            if (what == HttpJsonResolver.NET_TIME_OUT) {

                tip(getResources().getString(R.string.http_toast_busy));
            } else if (what == HttpJsonResolver.NET_ERR) {

                tip(getResources().getString(R.string.http_toast_error));
            } else if (what == ChkSmsCodeResolver.SMS_CODE_SUCCESS) {// 验证码校验成功

                // The only call to transRealName: registration is posted only after the server
                // accepts the SMS code.
                transRealName();
            } else if (what == ChkSmsCodeResolver.SMS_CODE_FAIL) {// 验证码校验失败

                // Shows the server's message when the resolver passes a String, otherwise a fixed
                // hint to check the code.
                if (obj != null && obj instanceof String) {

                    tip((String) obj);
                } else {

                    tip("验证失败,请检查验证码是否正确!");

                }
            } else if (what == 17) {

                TextUtils.isEmpty((String) obj);

            }

        }

    };

    private void sendSmsCodeReq(String mobile) {
        String url = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
        // The mobile replaces the @1 placeholder in the template.
        url = HttpUtils.replace(url, mobile);
        HttpRequestClient.postMyServer(this, url, new SmsCodeResolver(mHandler));
    }

    private void sendChkCodeReq(String mobile, String code) {

        String url = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"ckeckSmsCode\",\"m\":\"@1\",\"p\":\"@2\"},\"dynamicDataNodeName\":\"ckeckSmsCode_node\"}]";
        // The network is checked here before posting; when it is offline, only a toast is shown
        // and no check runs.
        if (HttpUtils.isNetOK()) {
            url = HttpUtils.replace(url, mobile, code);
            HttpRequestClient.postMyServer(this, url,
                    new ChkSmsCodeResolver(mHandler, this));
        } else {
            Toast.makeText(this, "网络异常！", 1000).show();
        }

    }

    /**
     * Success closes the screen. Any other code shows msg.obj as the message.
     */
    private Handler smdjHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TransRealNameResolver.RESP_SUCCESS) {
                Toast.makeText(RealNameTransActivity.this, "实名登记办理成功", 1000).show();
                finish();
            } else {
                Toast.makeText(RealNameTransActivity.this, (String) msg.obj, 1000).show();
            }
        }

    };

    private void transRealName() {
        String name = et_name.getText().toString();
        String zjhm = et_zjhm.getText().toString();
        String phone = et_phone.getText().toString();
        String address = et_zjdz.getText().toString();

        String url = "jsonParam=[{\"dynamicURI\":\"/realNameRegistration\",\"dynamicParameter\":{\"method\":\"transRealName\",\"psptTypeCode\":\"@1\",\"custName\":\"@2\",\"psptId\":\"@3\",\"psptAddr\":\"@4\",\"phone\":\"@5\"},\"dynamicDataNodeName\":\"realname_node\"}]";
        // Values are passed in the order of the @1–@5 placeholders: type code, name, certificate
        // number, address, phone.
        url = HttpUtils.replace(url, zjTypeIndex, name, zjhm, address, phone);
        // The outcome goes to smdjHandler, not mHandler.
        HttpRequestClient.postMyServer(this, url, new TransRealNameResolver(smdjHandler, this));
    }
}
