/*
 * Lets the user choose IMAP or POP3 for a mail account and passes the email and password it was
 * started with on to OperationSetupActivity. When the setup reports FINISH, this screen passes
 * that code back to its own caller and closes, so the whole chain of setup screens closes
 * together.
 */
package com.melteza.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.M9Activity;

/**
 * 选择账号类型Activity
 */
public class AccountTypeActivity extends M9Activity implements View.OnClickListener {
	// 返回按钮
	private ImageButton mReturnButton;
	// imap模式
	private LinearLayout mImapView;
	/**
	 * Result code meaning setup finished, the same 5 that the sign screen uses.
	 */
	private final int FINISH = 5;
	// pop3模式
	private LinearLayout mPop3View;
	// 账户名称
	private String mAccountEmail;
	// 账号密码
	private String mAccountPossword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_kxw_account_type);
		init();
		setListener();
		Intent intent = getIntent();
		// 账户名称
		mAccountEmail = intent.getStringExtra("email");
		// 账号密码
		mAccountPossword = intent.getStringExtra("possword");
	}

	/**
	 * 实例化控件
	 */
	private void init() {
		mReturnButton = (ImageButton) findViewById(R.id.type_return_button);
		mImapView = (LinearLayout) findViewById(R.id.type_imap);
		mPop3View = (LinearLayout) findViewById(R.id.type_pop3);
	}

	/**
	 * 注册点击事件
	 */
	private void setListener() {
		mReturnButton.setOnClickListener(this);
		mImapView.setOnClickListener(this);
		mPop3View.setOnClickListener(this);

	}

	/**
	 * 回调函数，在OperationSetupActivity配置结束账户后，向上层返回
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the user backing out of setup, leaves this screen open so
		// another type can be picked.
		if (resultCode == FINISH) {
			setResult(FINISH);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// 返回按钮
		if (id == R.id.type_return_button) {
			finish();
		// imap模式
		} else if (id == R.id.type_imap) {
			Intent intent = new Intent(AccountTypeActivity.this,
					OperationSetupActivity.class);
			intent.putExtra("email", mAccountEmail);
			intent.putExtra("possword", mAccountPossword);
			// The protocol is sent under the key "tpye" as "imap" or "pop", and the receiving
			// screen must read that exact key.
			intent.putExtra("tpye", "imap");
			startActivityForResult(intent, 1);
		// pop3模式
		} else if (id == R.id.type_pop3) {
			Intent intent = new Intent(AccountTypeActivity.this,
					OperationSetupActivity.class);
			intent.putExtra("email", mAccountEmail);
			intent.putExtra("possword", mAccountPossword);
			intent.putExtra("tpye", "pop");
			startActivityForResult(intent, 1);
		}
	}
}
