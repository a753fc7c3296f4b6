package com.valvalio.ech.woxin.ui.activity.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 话费充值的微信支付订单页：显示订单的号码和金额，点击支付后由 ZFTask 向微信下单并拉起微信支付；
 * 本机没有微信时提示并不支付。
 */
public class VoucherOrderWxActivity extends BaseActivity implements View.OnClickListener {

    private String mOrderNo;
    private String mMoneyOrc;
    private String mPayType;
    private String mUrl;
    private String mAppId;
    private String mMchId;
    private String mApiKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woxin_ui_activity_voucher_order_wx);
        Intent intent = getIntent();
        mOrderNo = intent.getStringExtra("orderNo");
        mMoneyOrc = intent.getStringExtra("moneyOrc");
        mPayType = intent.getStringExtra("payType");
        mUrl = intent.getStringExtra("url");
        mAppId = intent.getStringExtra("appId");
        mMchId = intent.getStringExtra("mchId");
        mApiKey = intent.getStringExtra("apiKey");

        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.voucher_order_wx_title);
        titleWidget.setTitle(getString(R.string.woxin_ui_voucher_submit_title));
        ((TextView) findViewById(R.id.voucher_order_wx_phone)).setText(intent.getStringExtra("phone"));
        ((TextView) findViewById(R.id.voucher_order_wx_money)).setText(mMoneyOrc + "元");
        ((TextView) findViewById(R.id.voucher_order_wx_order_no)).setText(mOrderNo);
        Button payBtn = (Button) findViewById(R.id.voucher_order_wx_pay_btn);
        payBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voucher_order_wx_pay_btn) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            if (!msgApi.isWXAppInstalled()) {
                Toast.makeText(this, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            new ZFTask(this, mMoneyOrc, mOrderNo, mPayType, mUrl, mAppId, mMchId, mApiKey, msgApi, null,
                    getString(R.string.woxin_ui_voucher_submit_title)).execute();
        }
    }
}
