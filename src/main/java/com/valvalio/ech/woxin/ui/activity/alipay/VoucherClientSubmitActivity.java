package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.VoucherOrderResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

import java.util.HashMap;
import java.util.UUID;

/**
 * 网页充值的订单确认：显示充值号码和金额，确认后向服务器下单（queryAliPayNoZ，支付宝），
 * 下单成功后进入 VoucherOrderActivity 支付。
 */
public class VoucherClientSubmitActivity extends BaseActivity implements View.OnClickListener {

    private static final String PAY_TYPE_ALIPAY = "2";

    private String mPhone;
    private String mMoney;
    private String mRewardMoney;
    private String mWebTip;
    private String mWebUrl;
    private String mWebShareType;
    private String mUuid;
    private Button mSubmitBtn;

    private Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSubmitBtn.setEnabled(true);
            if (msg.what == 2 && msg.obj instanceof HashMap) {
                HashMap map = (HashMap) msg.obj;
                String orderNo = (String) map.get("orderNo");
                if (mUuid.equals(map.get("u")) && orderNo != null) {
                    Intent intent = new Intent(VoucherClientSubmitActivity.this, VoucherOrderActivity.class);
                    intent.putExtra("payType", (String) map.get("payType"));
                    intent.putExtra("phone", (String) map.get("mobiles"));
                    intent.putExtra("moneyOrc", (String) map.get("realMoney"));
                    intent.putExtra("moneySrc", (String) map.get("scaleMoney"));
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("url", (String) map.get("url"));
                    intent.putExtra("account", (String) map.get("acc"));
                    intent.putExtra("pid", (String) map.get("pid"));
                    intent.putExtra("prikey", (String) map.get("prikey"));
                    intent.putExtra("pubkey", (String) map.get("pubkey"));
                    intent.putExtra("rewardMoney", (String) map.get("rewardMoney"));
                    intent.putExtra("money", (String) map.get("money"));
                    intent.putExtra("rewardMessage", (String) map.get("rewardMessage"));
                    intent.putExtra("webTip", mWebTip);
                    intent.putExtra("webUrl", mWebUrl);
                    intent.putExtra("webShareType", mWebShareType);
                    startActivity(intent);
                    finish();
                }
                return;
            }
            String error = msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)
                    ? (String) msg.obj : getString(R.string.http_toast_error);
            Toast.makeText(VoucherClientSubmitActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woxin_ui_activity_voucher_client_submit);
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("phone");
        mMoney = intent.getStringExtra("money");
        mRewardMoney = intent.getStringExtra("rewardMoney");
        mWebTip = intent.getStringExtra("tip");
        mWebUrl = intent.getStringExtra("url");
        mWebShareType = intent.getStringExtra("shareType");

        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.voucher_submit_title);
        titleWidget.setTitle(getString(R.string.woxin_ui_voucher_submit_title));
        ((TextView) findViewById(R.id.voucher_submit_phone)).setText(mPhone);
        ((TextView) findViewById(R.id.voucher_submit_money)).setText(mMoney + "元");
        if (!TextUtils.isEmpty(mRewardMoney)) {
            ((TextView) findViewById(R.id.voucher_submit_reward)).setText("赠送" + mRewardMoney + "元");
        }
        mSubmitBtn = (Button) findViewById(R.id.voucher_submit_btn);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voucher_submit_btn) {
            mSubmitBtn.setEnabled(false);
            mUuid = UUID.randomUUID().toString();
            HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNoZ\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\",\"cardNumber\":\"@6\",\"cardType\":\"@7\",\"prizeId\":\"@8\",\"u\":\"@9\"},\"dynamicDataNodeName\":\"aliPay_node\"}]",
                    mPhone, mMoney, "1", "", PAY_TYPE_ALIPAY, "", "", "", mUuid), new VoucherOrderResolver(orderHandler));
        }
    }
}
