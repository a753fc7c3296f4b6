/*
 * Shows a phone line and an email line, each with a grey label and a blue value rendered from HTML
 * font tags. Tapping the phone line dials through ActionUtil.call_phone. Tapping the email line
 * opens MessageCompose from the default account, addressed to the same address.
 */
package com.melteza.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;

import com.melteza.account.util.AccountManager;
import com.melteza.utils.ActionUtil;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;

public class MarketingActivity extends ContactBaseActivity {

    public static void actionMarketingActivity(Context context) {
        Intent intent = new Intent(context, MarketingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_marketing);
        setTitle(this, getString(R.string.pe_sdk_hjl_marketing));

        //电话
        Spanned spanned = Html.fromHtml(
                TextUtils.concat("<font color='#9B9B9B'>电话: </font>", "<font color='#26B6F0'>5550100</font>").toString());
        //邮箱
        Spanned spanned1 = Html.fromHtml(
                TextUtils.concat("<font color='#9B9B9B'>邮箱: </font>", "<font color='#26B6F0'>team@mail.example</font>")
                        .toString());

        TextView textView2 = (TextView) findViewById(R.id.tv_contact2);
        textView2.setText(spanned);
        TextView textView3 = (TextView) findViewById(R.id.tv_contact3);
        textView3.setText(spanned1);

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.call_phone(MarketingActivity.this, "5550100");
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default account is looked up at tap time rather than when the screen is
                // created.
                Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
                MessageCompose.actionCompose(MarketingActivity.this, account, "team@mail.example");
            }
        });
    }
}
