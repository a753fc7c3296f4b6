/*
 * Lets the user enter or correct manual IMAP/POP3 and SMTP server settings for a mail account,
 * either adding a new account or editing an existing one. init decodes any store and transport
 * URIs from the launching intent into per-protocol host, port and SSL fields. Text watchers keep
 * those fields in step with the edit views, and initView fills blanks with defaults derived from
 * the address's domain. The confirm button runs operationLogin, which validates the form, builds
 * the URIs, creates an account and starts a settings check that reports back through mHandler.
 * mHandler saves or replaces the account, retries once on failure, and hands off to
 * uploadServicer, which registers and syncs the account and, when editing, returns its uuid to the
 * caller.
 */
package com.melteza.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.transport.SmtpTransport;
import cn.cj.pe.task.AccountApiV3;
import cn.cj.pe.task.GetAliasTask;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.account.view.MyEditText;
import com.melteza.managers.SettingManager;
import com.melteza.utils.NetworkUtil;
import com.melteza.view.HeadTab;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.common.action.ICallBack;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.EmailAddressValidator;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationSetupActivity extends ContactBaseActivity implements View.OnClickListener {

	/**
	 * Values of the dialogType extra read in init: 2 shows a wrong-credentials prompt and 1 shows
	 * the generic login-error warning.
	 */
	public static final int DIALOG_TYPE_LOGIN_ERROR = 1;
	public static final int DIALOG_TYPE_ACCOUNT_PASSWORD_WRONG = 2;
	public static final String DIALOGTYPE_EXTRA = "dialogType";

	/** 邮寄地址 */
	public static final String EMAIL_EXTRA = "email";
	/** 密码 */
	public static final String POSSWORD_EXTRA = "possword";
	/** uuid */
	public static final String EXTRA_UUID = "accountUuid";
	/** 传入的 storeUri */
	public static final String STOREURI_EXTRA = "storeUri";
	/** 传入的 transportUri */
	public static final String TRANSPORTURI_EXTRA = "transportUri";
	/**类型*/
	public static final String EXTRA_IMAP = "imap";
	public static final String EXTRA_POP = "pop";
	public static final String TPYE_EXTRA = "tpye";
	/** 是否为添加账户 */
	public static final String ISADDACCOUNT_EXTRA = "isAddAccount";

	/**
	 * Result code set on the back key, on the left action-bar button and after upload in edit
	 * mode; each of these puts a uuid under EXTRA_UUID.
	 */
	public static final int RESULT_CODE = 3;

	/**
	 * Mirrors the email view; initView overwrites it from the view text every time it runs, so the
	 * view is the real source.
	 */
	private String mAccountEmail;
	/**
	 * Latest typed password, kept current by the password watcher so that initView can put it back
	 * into the field.
	 */
	private String mAccountPossword;

	/**
	 * Uuid of the account being edited. Cancel returns it unchanged, and after a successful check
	 * it is compared with the new account's uuid.
	 */
	private String oldAccountUuid;

	/**
	 * Holds EXTRA_IMAP or EXTRA_POP and selects which of the two field sets below the watchers and
	 * initView use. It is set from the intent, by the tab clicks, or by the receive-server name
	 * prefix.
	 */
	private String mAccountType;

	/**
	 * True when adding: shows the protocol tabs and extra settings, keeps the username editable
	 * and turns on the duplicate checks. False means editing an existing account.
	 */
	private boolean isAddAccount;

	/**
	 * URIs as passed in by the caller; updateUri writes them back after a final failure in edit
	 * mode.
	 */
	private String mAccountStoreUri;
	private String mAccountTransportUri;

	private MyEditText mAccountEmailView;
	private MyEditText mAccountPosswordView;
	private MyEditText mAccountReceiveServerView;
	private MyEditText mAccountReceivePortView;
	private MyEditText mAccountSendServerView;
	private MyEditText mAccountSendPortView;
	private MyEditText mAccountUsername;

	private TextView mReceiveServerText;

	private LinearLayout mLlAccountEmail, mLlAccountPossword, mLlAccountReceiveServer, mLlAccountReceivePort,
			mLlAccountSendServer, mLlAccountSendPort;

	private RelativeLayout mReceiveSSl, mSendSSl;
	private ImageView mReceiveSSlButton, mSendSSlButton;
	private ImageView mPasswordShowImage;
	private LinearLayout mPasswordShowView;
	private HeadTab headTab;

	/** 是否显示密码 true 显示 false 不显示 */
	private boolean isPswShow;

	/**
	 * Separate copies of server and port text for each protocol, so switching tabs keeps what was
	 * entered for the other protocol. Empty values are replaced with defaults by initView.
	 */
	private String imapEmail, imapPassword, imapReceiveServer, imapReceivePort, imapSendServer, imapSendPort,
			domain;
	private String smtpEmail, smtpPassword;
	private String popReceiveServer, popReceivePort, popSendServer, popSendPort;
	private InputMethodManager inputMethodManager;
	private AccountManager mAccountManager;
	private Dialog mDialog;
	private Account[] mAccounts;
	private Account mAccount;
	private EmailAddressValidator mEmailValidator = new EmailAddressValidator();
	private URI uri, uri_smtp;
	private String password;
	/**
	 * Set by setLoginType for home-domain addresses only, then passed to GetAliasTask and checked
	 * in uploadServicer; it can stay null.
	 */
	protected AccountLoginActivity.LoginType mLoginType;
	private String receiveAgreement;
	private String sendAgreement;

	protected GetAliasTask.GetAliasListener mGetAliasListener;

	boolean flag = true;

	/**
	 * Counts automatic retries after a failed check; one retry is allowed, then it is reset to 0
	 * when the error dialog appears.
	 */
	private int retry = 0;

	/**
	 * SSL switches for each protocol and direction, all on by default. Each toggle also clears the
	 * matching port so initView picks the SSL or plain default.
	 */
	private boolean imapIsReceivedSSL = true;
	private boolean imapIsSendSSL = true;
	private boolean popIsReceivedSSL = true;
	private boolean popIsSendSSL = true;
	/**
	 * Message code the alias listener sends so that uploadServicer runs through mHandler.
	 */
	private static final int UPLOAD_SERVICER = 0x1112;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and title come first, EventBus registration follows for skin changes, init
		// reads the intent and binds views, and setListener attaches the watchers; initView itself
		// runs later, in onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pe_sdk_operation_setup);
		setTitle(this, getString(R.string.pe_sdk_server_setting_setup));
		EventBus.getDefault().register(this);
		setRightIcon(this,"pe_sdk_ic_actionbar_ok");
		init();
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Unregisters to pair with the registration in onCreate and dismisses any open loading
		// dialog so it does not outlive the window.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	private void init() {
		// Reads the extras into fields, binds every view, may show an error prompt from an earlier
		// attempt, and pre-fills email and username. The watchers are not yet attached, so the
		// setText calls here do not touch the per-protocol fields.
		Intent intent = getIntent();
		mAccountEmail = intent.getStringExtra(EMAIL_EXTRA);
		mAccountPossword = intent.getStringExtra(POSSWORD_EXTRA);
		oldAccountUuid = intent.getStringExtra(EXTRA_UUID);
		mAccountType = intent.getStringExtra(TPYE_EXTRA);
		isAddAccount = intent.getBooleanExtra(ISADDACCOUNT_EXTRA, false);

		mAccountStoreUri = intent.getStringExtra(STOREURI_EXTRA);
		if (!TextUtils.isEmpty(mAccountStoreUri)) {
			ServerSettings settings = Store.decodeStoreUri(mAccountStoreUri);
			imapPassword = settings.password;
			imapEmail = settings.username;
			boolean ssl = mAccountStoreUri.contains("+ssl");
			if (EXTRA_IMAP.equals(mAccountType)) {
				imapIsReceivedSSL = ssl;
				imapReceiveServer = settings.host;
				imapReceivePort = String.valueOf(settings.port);
			} else if (EXTRA_POP.equals(mAccountType)) {
				popIsReceivedSSL = ssl;
				popReceiveServer = settings.host;
				popReceivePort = String.valueOf(settings.port);
			}
		}

		mAccountTransportUri = intent.getStringExtra(TRANSPORTURI_EXTRA);
		if (!TextUtils.isEmpty(mAccountTransportUri)) {
			ServerSettings settings = SmtpTransport.decodeUri(mAccountTransportUri);
			smtpPassword = settings.password;
			smtpEmail = settings.username;
			boolean ssl = mAccountTransportUri.contains("+ssl");
			if (EXTRA_IMAP.equals(mAccountType)) {
				imapIsSendSSL = ssl;
				imapSendServer = settings.host;
				imapSendPort = String.valueOf(settings.port);
			} else if (EXTRA_POP.equals(mAccountType)) {
				popIsSendSSL = ssl;
				popSendServer = settings.host;
				popSendPort = String.valueOf(settings.port);
			}
		}

		headTab = (HeadTab) findViewById(R.id.headTab);
		// The left tab is IMAP and the right tab is POP3, matching showLeft and showRight in
		// setListener.
		headTab.setTabName("IMAP", "POP3");

		if (isAddAccount) {
			headTab.setVisibility(View.VISIBLE);
			findViewById(R.id.ll_operation_setting).setVisibility(View.VISIBLE);
		} else {
			headTab.setVisibility(View.GONE);
			findViewById(R.id.ll_operation_setting).setVisibility(View.GONE);
		}

		mReceiveServerText = (TextView) findViewById(R.id.receive_server_text);

		mPasswordShowImage = (ImageView) findViewById(R.id.is_password_show);
		mPasswordShowView = (LinearLayout) findViewById(R.id.ll_password_show);

		mAccountEmailView = (MyEditText) findViewById(R.id.operation_account_email);
		mAccountUsername = (MyEditText) findViewById(R.id.operation_account_username);
		mAccountPosswordView = (MyEditText) findViewById(R.id.operation_account_possword);
		mAccountReceiveServerView = (MyEditText) findViewById(R.id.operation_account_receive_server);
		mAccountReceivePortView = (MyEditText) findViewById(R.id.operation_account_receive_port);
		mAccountSendServerView = (MyEditText) findViewById(R.id.operation_account_send_server);
		mAccountSendPortView = (MyEditText) findViewById(R.id.operation_account_send_port);

		mLlAccountEmail = (LinearLayout) findViewById(R.id.ll_operation_account_email);
		mLlAccountPossword = (LinearLayout) findViewById(R.id.ll_operation_account_possword);
		mLlAccountReceiveServer = (LinearLayout) findViewById(R.id.ll_account_receive_server);
		mLlAccountReceivePort = (LinearLayout) findViewById(R.id.ll_account_receive_port);
		mLlAccountSendServer = (LinearLayout) findViewById(R.id.ll_account_send_server);
		mLlAccountSendPort = (LinearLayout) findViewById(R.id.ll_account_send_port);

		mReceiveSSl = (RelativeLayout) findViewById(R.id.receive_rl_ssl);
		mSendSSl = (RelativeLayout) findViewById(R.id.smtp_rl_ssl);
		mReceiveSSlButton = (ImageView) findViewById(R.id.receive_image_ssl);
		mSendSSlButton = (ImageView) findViewById(R.id.smtp_image_ssl);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A caller reopening this screen after a failed login passes dialogType. A wrong-password
		// result gets a provider-specific help prompt for two domain suffixes and a generic
		// warning for all others.
		if (getIntent().getExtras() != null) {
			if (getIntent().hasExtra(DIALOGTYPE_EXTRA)) {
				int dialogType = getIntent().getExtras().getInt(DIALOGTYPE_EXTRA);
				if (dialogType == DIALOG_TYPE_ACCOUNT_PASSWORD_WRONG) {
					//请输入正确的账号和密码
					if (mAccountEmail.endsWith("@qq.com")) {
						showErrorPasswordDialogForQQ();
					} else if (mAccountEmail.endsWith("@163.com")) {
						showErrorPasswordDialogFor163();
					} else {
						showLoginDialog(this, R.drawable.pe_sdk_ic_popup_warning,
								R.string.pe_sdk_account_password_wrong, false, true);
					}
				} else if (dialogType == DIALOG_TYPE_LOGIN_ERROR) {
					showLoginDialog(this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_login_error, false, true);
				}
			}
		}

		if (mAccountEmail != null) {
			mAccountEmailView.setText(mAccountEmail);
			String[] emailArr = SplitEmailUtil.splitEmail(mAccountEmail);
			mAccountUsername.setText(emailArr[0]);
		}

		// When editing, the username is locked, so it stays equal to the address's local part.
		if (!isAddAccount) {
			mAccountUsername.setEnabled(false);
		}
	}

	private void setListener() {
		// Switching tabs changes mAccountType and redraws every field from that protocol's stored
		// values, filling blanks with defaults.
		headTab.setOnHeadTabClickListener(new HeadTab.OnHeadTabClickListener() {

			@Override
			public void showLeft() {
				mAccountType = EXTRA_IMAP;
				initView(true);
			}

			@Override
			public void showRight() {
				mAccountType = EXTRA_POP;
				initView(true);
			}

		});
		mPasswordShowView.setOnClickListener(this);
		mLlAccountEmail.setOnClickListener(this);
		mLlAccountPossword.setOnClickListener(this);
		mLlAccountReceiveServer.setOnClickListener(this);
		mLlAccountReceivePort.setOnClickListener(this);
		mLlAccountSendServer.setOnClickListener(this);
		mLlAccountSendPort.setOnClickListener(this);
		mReceiveSSl.setOnClickListener(this);
		mSendSSl.setOnClickListener(this);

		mAccountPosswordView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps mAccountPossword current because initView writes it back into this view
				// each time. The show/hide toggle is visible only while there is text.
				mAccountPossword = mAccountPosswordView.getText().toString();
				if (TextUtils.isEmpty(mAccountPossword)) {
					mPasswordShowView.setVisibility(View.GONE);
				} else {
					mPasswordShowView.setVisibility(View.VISIBLE);
				}
			}
		});

		mAccountEmailView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				imapReceiveServer = "";
				imapSendServer = "";
				popReceiveServer = "";
				popSendServer = "";
				initView(true);
			}
		});

		mAccountReceiveServerView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only a change away from the stored server resets the port, to the standard SSL
				// or plain port (993/143 for IMAP, 995/110 for POP3). initView stores a server
				// before writing it into this view, so its own setText passes this check and a
				// port the user typed survives.
				if (EXTRA_IMAP.equals(mAccountType) && !s.toString().equals(imapReceiveServer)) {
					imapReceiveServer = s.toString();
					if (imapIsReceivedSSL) {
						imapReceivePort = "993";
					} else {
						imapReceivePort = "143";
					}
					mAccountReceivePortView.setText(imapReceivePort);
				} else if (EXTRA_POP.equals(mAccountType) && !s.toString().equals(popReceiveServer)) {
					popReceiveServer = s.toString();
					if (popIsReceivedSSL) {
						popReceivePort = "995";
					} else {
						popReceivePort = "110";
					}
					mAccountReceivePortView.setText(popReceivePort);
				}

				// A receive server starting with "imap" or "pop" switches the protocol.
				// initView(false) is used so the server text the user is typing is not
				// overwritten.
				if (!TextUtils.isEmpty(s.toString())) {
					if (s.toString().startsWith("imap")) {
						mAccountType = EXTRA_IMAP;
						initView(false);
					} else if (s.toString().startsWith("pop")) {
						mAccountType = EXTRA_POP;
						initView(false);
					}
				}
			}
		});

		mAccountReceivePortView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the typed port into the set for the current protocol; with no known type
				// the text is dropped.
				if (EXTRA_IMAP.equals(mAccountType)) {
					imapReceivePort = s.toString();
				} else if (EXTRA_POP.equals(mAccountType)) {
					popReceivePort = s.toString();
				}
			}
		});

		mAccountSendServerView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (EXTRA_IMAP.equals(mAccountType)) {
					imapSendServer = s.toString();
				} else if (EXTRA_POP.equals(mAccountType)) {
					popSendServer = s.toString();
				}
			}
		});

		mAccountSendPortView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (EXTRA_IMAP.equals(mAccountType)) {
					imapSendPort = s.toString();
				} else if (EXTRA_POP.equals(mAccountType)) {
					popSendPort = s.toString();
				}
			}
		});

		// Ports accept digits only, so Integer.valueOf in operationLogin fails only on empty or
		// out-of-range values.
		mAccountSendPortView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		mAccountReceivePortView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		// Runs after a newly added home-domain account passed its check and was saved. It compares
		// the returned alias text with the accounts known before this one, then either rejects a
		// duplicate or stores alias, phone number and passport on the new account.
		mGetAliasListener = new GetAliasTask.GetAliasListener() {

			@Override
			public void onSuccess(String jsonTxt) {
				boolean isExsits = true;
				if (!TextUtils.isEmpty(jsonTxt)) {
					// mAccounts is the snapshot from onResume, taken before mAccount was saved, so
					// the new account is not in it. Any non-empty email local part, alias, phone
					// number or passport found in the text means the same mailbox is already
					// present.
					for (int i = 0; i < mAccounts.length; i++) {
						String email = mAccounts[i].getEmail().replace("@139.com", "");
						String alias = mAccounts[i].getAlias();
						String phoneNum = mAccounts[i].getPhoneNum();
						String passPort = mAccounts[i].getPassPort();

						if (!TextUtils.isEmpty(email) && jsonTxt.contains(email)
								|| !TextUtils.isEmpty(alias) && jsonTxt.contains(alias)
								|| !TextUtils.isEmpty(phoneNum) && jsonTxt.contains(phoneNum)
								|| !TextUtils.isEmpty(passPort) && jsonTxt.contains(passPort)) {
							isExsits = false;
							break;
						}
					}
				}

				// isExsits is false only for a duplicate; in that case the warning is shown and
				// the new account is deleted, and upload never starts.
				if (!isExsits) {
					showLoginDialog(OperationSetupActivity.this, R.drawable.pe_sdk_ic_popup_warning,
							R.string.pe_sdk_is_account_repet, false, true);
					AccountManager.getInstance().delete(mAccount, AppInfo.getApp());
					return;
				}

				// The text is parsed as "value,code" entries joined by ";". Code 2 sets the phone
				// number, 0 the alias and 3 the passport; other codes and entries with fewer than
				// two parts are skipped. For example, "bob,0;12345,2" gives alias "bob" and phone
				// number "12345".
				String[] info = jsonTxt.split(";");
				if (info.length > 0) {
					for (int i = 0; i < info.length; i++) {
						if (!TextUtils.isEmpty(info[i])) {
							String[] item = info[i].split(",");
							if (item.length >= 2 && "2".equals(item[1])) {
								mAccount.setPhoneNum(item[0]);
							}
							if (item.length >= 2 && "0".equals(item[1])) {
								mAccount.setAlias(item[0]);
							}
							if (item.length >= 2 && "3".equals(item[1])) {
								mAccount.setPassPort(item[0]);
							}
						}
					}
					mAccount.updateAliasAndPassPort(Preferences.getPreferences(AppInfo.getApp()),
							mAccount.getUuid());
				}
				// Continues through the handler; onFail does the same, so a failed alias lookup
				// still completes setup.
				mHandler.sendEmptyMessage(UPLOAD_SERVICER);
			}

			@Override
			public void onFail(String cause) {
				mHandler.sendEmptyMessage(UPLOAD_SERVICER);
			}
		};
	}

	private void initView(boolean initPort) {
		// Pushes the current protocol's stored values into the views after filling blanks: servers
		// from the email domain and ports from the SSL flags. With initPort false, the
		// receive-server view is left as typed. If mAccountType is neither protocol, only the
		// password is restored.
		if (mAccountPossword != null) {
			mAccountPosswordView.setText(mAccountPossword);
		}
		mAccountEmail = mAccountEmailView.getText().toString();
		if (EXTRA_IMAP.equals(mAccountType)) {
			if (mAccountEmail != null && mAccountEmail.contains("@")) {
				String[] emailArr = SplitEmailUtil.splitEmail(mAccountEmail);
				domain = emailArr[1];
				// Any domain ending in the corporate suffix tested here is reduced to that bare
				// suffix before servers are derived from it.
				if (domain.endsWith(".chinamobile.com")) {
					domain = "chinamobile.com";
				}

				// A blank receive server becomes the protocol name plus the domain, e.g.
				// "imap.example.com"; one special domain maps to a fixed host instead. Only blank
				// values are replaced, so user edits survive.
				if (TextUtils.isEmpty(imapReceiveServer) && !TextUtils.isEmpty(domain)) {
					imapReceiveServer = mAccountType + "." + domain;
					if (domain.equals("139.com")) {
						imapReceiveServer = mAccountType + ".10086.cn";
					}
				}

				if (TextUtils.isEmpty(imapSendServer) && !TextUtils.isEmpty(domain)) {
					imapSendServer = "smtp" + "." + domain;
					if (domain.equals("139.com")) {
						imapSendServer = "smtp.10086.cn";
					}
				}
			}
			// Stored servers under the special domain are rewritten to the fixed host even when
			// the user typed them.
			if (!TextUtils.isEmpty(imapReceiveServer) && imapReceiveServer.endsWith(".139.com")) {
				imapReceiveServer = mAccountType + ".10086.cn";
			}
			if (!TextUtils.isEmpty(imapSendServer) && imapSendServer.endsWith(".139.com")) {
				imapSendServer = "smtp.10086.cn";
			}
			// A blank port takes the standard default for the current SSL state: 993 or 143 for
			// receiving, 465 or 25 for sending.
			if (TextUtils.isEmpty(imapReceivePort)) {
				if (imapIsReceivedSSL) {
					imapReceivePort = "993";
				} else {
					imapReceivePort = "143";
				}
			}
			if (TextUtils.isEmpty(imapSendPort)) {
				if (imapIsSendSSL) {
					imapSendPort = "465";
				} else {
					imapSendPort = "25";
				}
			}
			SkinManager.getInstance().setImageViewResource(mReceiveSSlButton,
					imapIsReceivedSSL ? "pe_sdk_ic_selected_button_on": "pe_sdk_ic_selected_button_off");
			SkinManager.getInstance().setImageViewResource(mSendSSlButton,
					imapIsSendSSL ? "pe_sdk_ic_selected_button_on" : "pe_sdk_ic_selected_button_off");

			// Writing to the views fires the watchers, which store the same values back, so the
			// fields and views stay equal.
			if (initPort) {
				mAccountReceiveServerView.setText(imapReceiveServer);
			}
			mAccountSendServerView.setText(imapSendServer);

			mAccountReceivePortView.setText(imapReceivePort);
			mAccountSendPortView.setText(imapSendPort);
		} else if (EXTRA_POP.equals(mAccountType)) {
			// The POP branch mirrors the IMAP branch, using the POP fields and 995 or 110 as
			// receive defaults.
			if (mAccountEmail != null && mAccountEmail.contains("@")) {
				String[] emailArr = SplitEmailUtil.splitEmail(mAccountEmail);
				domain = emailArr[1];
				if (domain.endsWith(".chinamobile.com")) {
					domain = "chinamobile.com";
				}
				if (TextUtils.isEmpty(popReceiveServer) && !TextUtils.isEmpty(domain)) {
					popReceiveServer = mAccountType + "." + domain;
					if (domain.equals("139.com")) {
						popReceiveServer = mAccountType + ".10086.cn";
					}
				}

				if (TextUtils.isEmpty(popSendServer) && !TextUtils.isEmpty(domain)) {
					popSendServer = "smtp" + "." + domain;
					if (domain.equals("139.com")) {
						popSendServer = "smtp.10086.cn";
					}
				}
			}
			if (!TextUtils.isEmpty(popReceiveServer) && popReceiveServer.endsWith(".139.com")) {
				popReceiveServer = mAccountType + ".10086.cn";
			}
			if (!TextUtils.isEmpty(popSendServer) && popSendServer.endsWith(".139.com")) {
				popSendServer = "smtp.10086.cn";
			}
			if (TextUtils.isEmpty(popReceivePort)) {
				if (popIsReceivedSSL) {
					popReceivePort = "995";
				} else {
					popReceivePort = "110";
				}
			}

			if (TextUtils.isEmpty(popSendPort)) {
				if (popIsSendSSL) {
					popSendPort = "465";
				} else {
					popSendPort = "25";
				}
			}
			SkinManager.getInstance().setImageViewResource(mReceiveSSlButton,
					popIsReceivedSSL ? "pe_sdk_ic_selected_button_on": "pe_sdk_ic_selected_button_off");
			SkinManager.getInstance().setImageViewResource(mSendSSlButton,
					popIsSendSSL ? "pe_sdk_ic_selected_button_on" : "pe_sdk_ic_selected_button_off");

			if (initPort) {
				mAccountReceiveServerView.setText(popReceiveServer);
			}
			mAccountSendServerView.setText(popSendServer);

			mAccountReceivePortView.setText(popReceivePort);
			mAccountSendPortView.setText(popSendPort);
		}

		// The hint under the receive-server field names the active protocol.
		if (EXTRA_IMAP.equals(mAccountType)) {
			mReceiveServerText.setHint("IMAP服务器");
		} else if (EXTRA_POP.equals(mAccountType)) {
			mReceiveServerText.setHint("POP服务器");
		}

	}

	@Override
	public void onResume() {
		// Fields are locked again, redrawn from stored values, and the account list used by both
		// duplicate checks is reloaded each time the screen returns.
		super.onResume();
		loseFocusable();
		initView(true);
		if (mAccountManager == null) {
			mAccountManager = AccountManager.getInstance();
		}
		mAccounts = Preferences.getPreferences(AppInfo.getApp()).getAccounts();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only email and password are taken from the new intent. initView re-reads the email from
		// the view, while the password is written into its field on the next onResume.
		mAccountEmail = intent.getStringExtra(EMAIL_EXTRA);
		mAccountPossword = intent.getStringExtra(POSSWORD_EXTRA);
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {

		// Ignores rapid repeat taps, which could otherwise start two logins at once.
		if (AndroidUtil.isFastDoubleClick()) {
			return;
		}

		int id = v.getId();

		// Cancel returns the original uuid so the caller keeps the old account.
		if (id == R.id.actionbar_left_view) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_UUID, oldAccountUuid);
			setResult(RESULT_CODE, intent);
			finish();
		} else if (id == R.id.actionbar_right_view) {
			// Confirm passes true, so the first attempt may log in with the bare username; the
			// retries in mHandler pass false to use the full address.
			operationLogin(true);
		} else if (id == R.id.ll_operation_account_email) {
			showKeyBoard(mAccountEmailView);
		} else if (id == R.id.ll_operation_account_username) {
			showKeyBoard(mAccountUsername);
		} else if (id == R.id.ll_operation_account_possword) {
			showKeyBoard(mAccountPosswordView);
		} else if (id == R.id.ll_account_receive_server) {
			showKeyBoard(mAccountReceiveServerView);
		} else if (id == R.id.ll_account_receive_port) {
			showKeyBoard(mAccountReceivePortView);
		} else if (id == R.id.ll_account_send_server) {
			showKeyBoard(mAccountSendServerView);
		} else if (id == R.id.ll_account_send_port) {
			showKeyBoard(mAccountSendPortView);
		} else if (id == R.id.receive_rl_ssl) {
			// Toggling SSL flips the flag and clears the port so initView picks the other default;
			// for example, turning IMAP receive SSL off changes 993 to 143.
			if (EXTRA_IMAP.equals(mAccountType)) {
				imapIsReceivedSSL = !imapIsReceivedSSL;
				imapReceivePort = "";
			} else if (EXTRA_POP.equals(mAccountType)) {
				popIsReceivedSSL = !popIsReceivedSSL;
				popReceivePort = "";
			}
			initView(true);
		} else if (id == R.id.smtp_rl_ssl) {
			if (EXTRA_IMAP.equals(mAccountType)) {
				imapIsSendSSL = !imapIsSendSSL;
				imapSendPort = "";
			} else if (EXTRA_POP.equals(mAccountType)) {
				popIsSendSSL = !popIsSendSSL;
				popSendPort = "";
			}
			initView(true);
		} else if (id == R.id.ll_password_show) {
			// 判断密码是否显示
			if (isPswShow) {
				mAccountPosswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mAccountPosswordView.setSelection(mAccountPosswordView.getText().toString().length());
				mPasswordShowImage.setBackgroundResource(R.drawable.pe_sdk_ic_login_psw_show);
				isPswShow = false;
			} else {// 文字显示原密码
				mAccountPosswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				mAccountPosswordView.setSelection(mAccountPosswordView.getText().toString().length());
				mPasswordShowImage.setBackgroundResource(R.drawable.pe_sdk_ic_login_psw_hide);
				isPswShow = true;
			}
		}

	}

	/**
	 * Every field is non-focusable until its row is tapped, which keeps the keyboard from opening
	 * by itself.
	 */
	private void loseFocusable() {
		mAccountEmailView.setFocusable(false);
		mAccountUsername.setFocusable(false);
		mAccountPosswordView.setFocusable(false);
		mAccountReceiveServerView.setFocusable(false);
		mAccountReceivePortView.setFocusable(false);
		mAccountSendServerView.setFocusable(false);
		mAccountSendPortView.setFocusable(false);
	}

	private void showKeyBoard(EditText v) {
		// Makes only v focusable, forces the soft keyboard onto it and places the cursor after its
		// text.
		loseFocusable();
		v.setFocusableInTouchMode(true);
		inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		v.setSelection(v.length());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard from whichever view has focus so it does not stay over the next
		// screen.
		View v = getCurrentFocus();
		if (v != null) {
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void setLoginType(String loginAccount) {
		// Classifies the local part of a home-domain address. A phone number is checked first,
		// then a letter-started name made of letters, digits, hyphens, underscores or dots counts
		// as an alias, and anything else longer than eight characters counts as a passport. For
		// example, "bob.x" is an alias. Input that fits none of these leaves mLoginType unchanged.
		if (AndroidUtil.checkPhoneNum(loginAccount)) {
			mLoginType = AccountLoginActivity.LoginType.PHONENUMBER;
		} else if (Pattern.compile("^[A-z|a-z]{1}[[a-z]|[A-Z]|\\d|\\-|_|\\.]+$").matcher(loginAccount).find()) {
			mLoginType = AccountLoginActivity.LoginType.ALIAS;
		} else if (loginAccount.length() > 8) {
			mLoginType = AccountLoginActivity.LoginType.PASSPORT;
		}
	}

	private void operationLogin(boolean operationLogin) {
		// Checks email, username, domain, username match, network, address syntax, password and
		// duplicates in that order, stopping with a message at the first failure. It then builds
		// the store and transport URIs, creates the account and starts the check. The argument
		// chooses between the bare username and the full address for login.
		AndroidUtil.hideKeyBoard(this);

		// Blank stored values are filled with defaults first, so the views read next already hold
		// them.
		if (EXTRA_IMAP.equals(mAccountType)) {
			if (TextUtils.isEmpty(imapReceiveServer) || TextUtils.isEmpty(imapReceivePort)
					|| TextUtils.isEmpty(imapSendServer) || TextUtils.isEmpty(imapSendPort)) {
				initView(true);
			}
		} else if (EXTRA_POP.equals(mAccountType)) {
			if (TextUtils.isEmpty(popReceiveServer) || TextUtils.isEmpty(popReceivePort)
					|| TextUtils.isEmpty(popSendServer) || TextUtils.isEmpty(popSendPort)) {
				initView(true);
			}
		}

		String mAccountReceiveServer = mAccountReceiveServerView.getText().toString();
		String mAccountSendServer = mAccountSendServerView.getText().toString();
		String mAccountReceivePort = mAccountReceivePortView.getText().toString();
		String mAccountSendPort = mAccountSendPortView.getText().toString();

		boolean receivedSSL = true;
		boolean sendSSL = true;

		if (EXTRA_IMAP.equals(mAccountType)) {
			receivedSSL = imapIsReceivedSSL;
			sendSSL = imapIsSendSSL;
		} else if (EXTRA_POP.equals(mAccountType)) {
			receivedSSL = popIsReceivedSSL;
			sendSSL = popIsSendSSL;
		}

		String accountEmail = mAccountEmailView.getText().toString().trim();
		String mUsername = mAccountUsername.getText().toString().trim();

		if (TextUtils.isEmpty(accountEmail)) {
			ToastUtils.showShort("请输入邮箱账号");
			return;
		}

		if (TextUtils.isEmpty(mUsername)) {
			ToastUtils.showShort("请输入用户名");
			return;
		}

		String[] emailArr = SplitEmailUtil.splitEmail(accountEmail);
		String domain = emailArr[1];
		if (TextUtils.isEmpty(domain) || !accountEmail.contains(domain)) {
			ToastUtils.showShort("邮箱账号错误，请检查");
			return;
		}

		// 邮箱地址中的用户名和用户名中的内容不一致，提示
		if (!mUsername.equals(accountEmail.substring(0, accountEmail.indexOf("@")))) {
			ToastUtils.showShort("邮箱账号与用户名不一致,请检查");
			return;
		}

		// With no network, the loading dialog from an earlier attempt is closed before returning.
		if (!NetworkUtil.isNetworkAvailable(this, "请检测网络是否已连接")) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			return;
		}

		if (!mEmailValidator.isValidAddressOnly(accountEmail)) {
			ToastUtils.showShort("邮箱账号有误，请检查后输入");
			return;
		}
		
		// Only home-domain addresses set a login type; for other addresses mLoginType keeps any
		// earlier value.
		if (accountEmail.endsWith("@139.com")) {
			setLoginType(accountEmail.replace("@139.com", ""));
		}

		password = mAccountPosswordView.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showShort("请输入邮箱密码");
			return;
		}

		/* 判断是否重复添加 */
		for (int i = 0; i < mAccounts.length; i++) {
			String email = mAccounts[i].getEmail();
			String alias = mAccounts[i].getAlias() + "@139.com";
			String phoneNum = mAccounts[i].getPhoneNum() + "@139.com";
			String passPort = mAccounts[i].getPassPort() + "@139.com";

			if (TextUtils.isEmpty(email)) {
				AccountManager.getInstance().delete(mAccounts[i], this);
				return;
			}

			if (isAddAccount && email.equals(accountEmail)) {
				ToastUtils.showShort("该账号已添加，请勿重复添加");
				return;
			}

			if (isAddAccount && accountEmail.endsWith("@139.com") && (accountEmail.equals(alias)
					|| accountEmail.equals(phoneNum) || accountEmail.equals(passPort))) {
				ToastUtils.showShort("该账号已添加，请勿重复添加");
				return;
			}

		}

		emailArr = SplitEmailUtil.splitEmail(accountEmail);
		String mAccountDomain = emailArr[1];

		String drop = mAccountReceiveServer;
		String sendDrop = mAccountSendServer;

		try {
			String userName = accountEmail;
			// 163邮箱或重试时使用完整邮箱地址登录
			if (((!TextUtils.isEmpty(mAccountDomain) && mAccountDomain.endsWith("163.com")) ? false : operationLogin)) {
				userName = URLEncoder.encode(mUsername, "UTF-8"); // 使用用户名登陆
				LogUtil.i("opsetup", OperationSetupActivity.class.getSimpleName() + "---用户名登陆");
			} else {
				userName = URLEncoder.encode(accountEmail, "UTF-8"); // 使用邮箱地址登陆
				LogUtil.i("opsetup", OperationSetupActivity.class.getSimpleName() + "---邮箱地址登陆");
			}

			String usename_Password = URLEncoder.encode(password, "UTF-8");

			// The scheme comes from the first part returned by splitDrop for the server name. If
			// that part is not "imap" (any case) and does not contain "pop", it is replaced by the
			// tab's protocol, with "pop" becoming "pop3"; so a first part "mail" on the POP tab
			// gives "pop3".
			receiveAgreement = SplitEmailUtil.splitDrop(drop)[0];

			if (!TextUtils.isEmpty(receiveAgreement)) {
				if (!receiveAgreement.equalsIgnoreCase("imap") && !receiveAgreement.contains("pop")) {
					if (mAccountType.equals("pop")) {
						receiveAgreement = mAccountType + "3";
					} else {
						receiveAgreement = mAccountType;
					}
				}
			}
			sendAgreement = SplitEmailUtil.splitDrop(sendDrop)[0];

			if (TextUtils.isEmpty(receiveAgreement) || TextUtils.isEmpty(sendAgreement)) {
				ToastUtils.showShort("请输入正确的服务器");
				return;
			}

			if (!TextUtils.isEmpty(receiveAgreement)) {
				uri = new URI(receiveAgreement + (receivedSSL ? "+ssl" : ""), userName + ":" + usename_Password,
						mAccountReceiveServer, Integer.valueOf(mAccountReceivePort), null, null, null);
			}

			if (!TextUtils.isEmpty(sendAgreement)) {
				uri_smtp = new URI(sendAgreement + (sendSSL ? "+ssl" : ""), userName + ":" + usename_Password + ":AUTOMATIC",
						mAccountSendServer, Integer.valueOf(mAccountSendPort), null,
						null, null);
			}

		} catch (UnsupportedEncodingException enc) {
			LogUtil.e("139PE", "Couldn't urlencode username or password.", enc);
		} catch (Exception e) {
			// 地址或端口无效时仍继续创建账户
		}

		if (!TextUtils.isEmpty(receiveAgreement)) {
			mAccount = Preferences.getPreferences(this).newAccount(accountEmail, receiveAgreement);
		} else {
			mAccount = Preferences.getPreferences(this).newAccount(accountEmail, EXTRA_IMAP);
		}
		// In edit mode the new URIs are written to storage at once, before the check, which is why
		// updateUri restores the originals after a final failure.
		AccountManager.getInstance().onManualSetup(accountEmail, password, mAccount, this, uri, uri_smtp);

		if (!isAddAccount) {
			mAccount.updateStoreUri(Preferences.getPreferences(this), mAccount.getUuid());
			mAccount.updateTransportUri(Preferences.getPreferences(this), mAccount.getUuid());
		}

		// The loading dialog cannot be cancelled and stays until a handler outcome replaces or
		// dismisses it. mHandler is handed to checkSettings, and the message codes it handles
		// decide what follows.
		showLoginDialog(this, 0, isAddAccount ? R.string.pe_sdk_login_ing : R.string.pe_sdk_setting, true, false);
		AccountManager.getInstance().checkSettings(this, mAccount, mHandler, true, true, false, isAddAccount, -100L);
	}

	/**
	 * Created in a field initializer on the main thread, so both its messages and the runnables
	 * posted to it run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				// 校验通过，保存账户
				if (isAddAccount) {
					mAccount.save(Preferences.getPreferences(OperationSetupActivity.this), mAccount.getUuid());
				} else {
					if (!TextUtils.isEmpty(oldAccountUuid) && oldAccountUuid.equals(mAccount.getUuid())) { // 更改账户进来的

						mAccount.updateStoreUri(Preferences.getPreferences(OperationSetupActivity.this),
								mAccount.getUuid());
						mAccount.updateTransportUri(Preferences.getPreferences(OperationSetupActivity.this),
								mAccount.getUuid());
					} else {
						Account oldAccount = AccountManager.getInstance().getAccount(OperationSetupActivity.this, oldAccountUuid);
						mAccount.setAccountType(oldAccount.getAccountType());
						mAccount.setAccountNumber(oldAccount.getAccountNumber());
						/* 删除旧的账户 */
						if (!mAccount.getUuid().equals(oldAccountUuid)) {
							AccountManager.getInstance().delete(oldAccount, OperationSetupActivity.this);
						}
						mAccount.save(Preferences.getPreferences(OperationSetupActivity.this),
								mAccount.getUuid());
					}
				}

				// New home-domain accounts fetch their alias list first; all other accounts go
				// straight to uploadServicer.
				if (isAddAccount && mAccount.is139Account()) {
					String loginAccount = SplitEmailUtil.splitEmail(mAccount.getEmail())[0];
					new GetAliasTask(mLoginType, loginAccount, password, mGetAliasListener).execute();
				} else {
					uploadServicer();
				}
			} else if (msg.what == 3) {
				// 账号或密码错误
				if (retry < 1) {
					operationLogin(false);
					retry++;
				} else {
					retry = 0;
					showErrorPasswordDialogForOther();
					updateUri();
				}
			} else if (msg.what == 4) {
				// Shows the warning from pe_sdk_ip_limit and restores the URIs, with no retry.
				showLoginDialog(OperationSetupActivity.this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_ip_limit, false, true);
				updateUri();
			} else if (msg.what == 5
					|| msg.what == 27
					|| msg.what == 28) {
				// 服务器连接失败
				if (retry < 1) {
					operationLogin(false);
					retry++;
				} else {
					retry = 0;
					showErrorServerDialogForOther();
					updateUri();
				}
			} else if (msg.what == UPLOAD_SERVICER) {
				uploadServicer();
			}
		}
	};

	/**
	 * Scans the providers XML for a provider element whose domain attribute matches, ignoring
	 * case, gathers the incoming and outgoing templates from its child elements and returns it at
	 * that provider's end tag. Children of other providers are skipped because provider is still
	 * null. It returns null when nothing matches or parsing throws.
	 */
	private AccountProvider findProviderForDomain(Context context, String domain) {
		try {
			XmlResourceParser xml = context.getResources().getXml(R.xml.providers);
			int xmlEventType;
			AccountProvider provider = null;
			while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
				if (xmlEventType == XmlResourceParser.START_TAG && "provider".equals(xml.getName())
						&& domain.equalsIgnoreCase(getXmlAttribute(xml, "domain", context))) {
					provider = new AccountProvider();
					getXmlAttribute(xml, "id", context);
					getXmlAttribute(xml, "label", context);
					getXmlAttribute(xml, "domain", context);
					getXmlAttribute(xml, "note", context);
				} else if (xmlEventType == XmlResourceParser.START_TAG && "incoming".equals(xml.getName())
						&& provider != null) {
					provider.incomingUriTemplate = new URI(getXmlAttribute(xml, "uri", context));
					provider.incomingUsernameTemplate = getXmlAttribute(xml, "username", context);

				} else if (xmlEventType == XmlResourceParser.START_TAG && "outgoing".equals(xml.getName())
						&& provider != null) {
					provider.outgoingUriTemplate = new URI(getXmlAttribute(xml, "uri", context));
					provider.outgoingUsernameTemplate = getXmlAttribute(xml, "username", context);
				} else if (xmlEventType == XmlResourceParser.END_TAG && "provider".equals(xml.getName())
						&& provider != null) {
					return provider;
				}
			}
		} catch (Exception e) {
			LogUtil.e("139PE", "Error while trying to load provider settings.", e);
		}
		return null;
	}

	private String getXmlAttribute(XmlResourceParser xml, String name, Context context) {
		// An attribute may hold a string resource reference or a literal; a resource id of 0 means
		// a literal, which is returned as is.
		int resId = xml.getAttributeResourceValue(null, name, 0);
		if (resId == 0) {
			return xml.getAttributeValue(null, name);
		} else {
			return context.getString(resId);
		}
	}

	/**
	 * URI and username templates for one provider, filled by findProviderForDomain.
	 */
	private class AccountProvider implements Serializable {
		private static final long serialVersionUID = 8511656164616538989L;

		public URI incomingUriTemplate;
		public String incomingUsernameTemplate;
		public URI outgoingUriTemplate;
		public String outgoingUsernameTemplate;
	}

	private void uploadServicer() {
		// Final step after a passed check. It shows the success dialog, records the login name
		// from the store URI, registers and syncs new accounts, and uploads home-domain accounts;
		// the upload result closes the dialog after a short delay.
		showLoginDialog(OperationSetupActivity.this, R.drawable.pe_sdk_ic_popup_success,
				isAddAccount ? R.string.pe_sdk_add_account_success : R.string.pe_sdk_hjl_protect_set_success,
				false, true);
		try {
			String storeUri = mAccount.getStoreUri();
			URI uri = new URI(storeUri);
			String userName = uri.getUserInfo().split(":")[0];
			userName = URLDecoder.decode(userName, "UTF-8");
			mAccount.setUserName(userName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		if (isAddAccount) {
			AppInfo.setServicesEnabled();

			SharedPreferences preferences = SharedPreferencesUtil.getLoginPhoneNumPreference(AppInfo.getApp());
			// Removing and then appending keeps one entry per address and moves this one to the
			// end of the list.
			List<String> loginAccountList = AndroidUtil.getLoginAccountList("loginAccount", preferences);
			if (loginAccountList.contains(mAccount.getEmail())) {
				loginAccountList.remove(mAccount.getEmail());
			}
			loginAccountList.add(mAccount.getEmail());
			AndroidUtil.setLoginAccountList("loginAccount", loginAccountList, preferences);
			MessagingController mc = MessagingController.getInstance(AppInfo.getApp());
			mc.synchronizeMailbox(mAccount, mAccount.getInboxFolderName(), null, null, 8);

			// 设置默认发件箱账户
			Preferences.getPreferences((this)).setDefaultAccount(mAccount);
			// For the home domain, a phone-number login stores the local part as the phone number,
			// and account info is fetched before sync and login; other accounts sync and log in
			// directly.
			if (mAccount.getEmail().endsWith("@139.com")) {
				if (mLoginType == AccountLoginActivity.LoginType.PHONENUMBER) {
					String loginAccount = SplitEmailUtil.splitEmail(mAccount.getEmail())[0];
					mAccount.setPhoneNum(loginAccount);
					mAccount.update(Preferences.getPreferences(this),mAccount.getUuid());
				}
				getAccountNameFromWeb(mAccount);
			} else {
				synchronizeMailbox(mAccount);
			}
		}

		if (mAccount.is139Account()) {
			try {
				String phoneNumber = mAccount.getPhoneNum();
				// The upload needs a validation password stored for the phone number. Without one,
				// the method returns and leaves the success dialog showing, and in edit mode the
				// screen stays open.
				String password = SettingManager.getInstance().getValidatePsd(phoneNumber);
				if (TextUtils.isEmpty(password)) {
					return;
				}
				AccountApiV3.uploadAccountInfoToMig(this, phoneNumber, password, mAccount, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						if (isSuccess(result)) {
							success();
						} else {
							fail();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						fail();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				fail();
			}
		}

	}

	private void fail() {
		// After 500 ms the dialog closes. In edit mode it also posts AccountChangeEvent and
		// returns the new uuid, then finishes; in add mode the screen stays.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (!isAddAccount) {
					EventBus.getDefault().post(new AccountChangeEvent());
					Intent intent = new Intent();
					intent.putExtra(EXTRA_UUID, mAccount.getUuid());
					setResult(RESULT_CODE, intent);
					finish();
				}
			}

		}, 500);
	}

	private void success() {
		// After 500 ms the dialog closes; in edit mode it also posts AccountChangeEvent, returns
		// the new uuid and finishes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				if (!isAddAccount) {
					EventBus.getDefault().post(new AccountChangeEvent());
					Intent intent = new Intent();
					intent.putExtra(EXTRA_UUID, mAccount.getUuid());
					setResult(RESULT_CODE, intent);
					finish();
				}
			}

		}, 500);
	}

	private boolean isSuccess(String result) {
		// Success means the "result" field equals 0. If parsing throws, the outcome rests on
		// mResult's initial value in ExtResponse.
		ExtProtocolModel.ExtResponse mExtResponse = new ExtProtocolModel.ExtResponse();
		try {
			JSONObject jsonObject = new JSONObject(result);
			mExtResponse.mResult = jsonObject.getInt("result");
			mExtResponse.mMsg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mExtResponse.mResult == 0;
	}

	private void updateUri() {
		// Applies only in edit mode, and only for URIs the caller actually passed in.
		if (!isAddAccount) {
			if (!TextUtils.isEmpty(mAccountStoreUri)) {
				mAccount.setStoreUri(mAccountStoreUri);
				mAccount.updateStoreUri(Preferences.getPreferences(OperationSetupActivity.this), mAccount.getUuid());
			}
			if (!TextUtils.isEmpty(mAccountTransportUri)) {
				mAccount.setTransportUri(mAccountTransportUri);
				mAccount.updateTransportUri(Preferences.getPreferences(OperationSetupActivity.this), mAccount.getUuid());
			}
		}
	}

	private void getAccountNameFromWeb(final Account mAccount) {
		// Sync and login run whether the account-info fetch succeeds or fails.
		AccountRemoteInfoUtil.getAccountInfo(mAccount, new ICallBack<String>() {

			@Override
			public void onSucceed(String json) {
				synchronizeMailbox(mAccount);
			}

			@Override
			public void onError(String json, int id) {
				synchronizeMailbox(mAccount);
			}
		});
	}

	private void synchronizeMailbox(final Account mAccount) {
		// Syncs the inbox and then logs the account in.
		MessagingController mc = MessagingController.getInstance(AppInfo.getApp());
		mc.synchronizeMailbox(mAccount, mAccount.getInboxFolderName(), null, null, 8);
		AccountManager.getInstance().login(mAccount, this, true);
	}

	private void showLoginDialog(final Context context, final int mageId, final int strId, final boolean isLogining, final boolean isCancelable) {
		// Posted to mHandler so background callbacks can call it. The previous dialog is dismissed
		// so that mDialog holds at most one. When isLogining is set, the dialog is a loading
		// dialog that cannot be cancelled by an outside touch.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mDialog = new AccountloadingDialog(context, isLogining, mageId, strId);
					mDialog.setCancelable(isCancelable);
					mDialog.setCanceledOnTouchOutside(!isLogining); // 如果是登入在加载不让取消
					mDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showErrorPasswordDialogForOther() {
		// Replaces the loading dialog with a one-button error; the button listener adds no action.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			DialogCommon dialog = new DialogCommon(this);
			dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
			dialog.setMessage(getString(R.string.pe_sdk_add_account_error_name_password));
			dialog.setMidButtonText(getString(R.string.pe_sdk_dialog_ensure));
			dialog.setOnlyMidButtonVisible();
			dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
				@Override
				public void ClickRight() {
				}

				@Override
				public void ClickMid() {
				}

				@Override
				public void ClickLeft() {
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showErrorServerDialogForOther() {
		// Same shape as the password error dialog, with the server-failure message.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			DialogCommon dialog = new DialogCommon(this);
			dialog.setTitle(getString(R.string.pe_sdk_add_account_error_title));
			dialog.setMessage(getString(R.string.pe_sdk_add_account_error_server_other));
			dialog.setMidButtonText(getString(R.string.pe_sdk_dialog_ensure));
			dialog.setOnlyMidButtonVisible();
			dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
				@Override
				public void ClickRight() {
				}

				@Override
				public void ClickMid() {
				}

				@Override
				public void ClickLeft() {
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showErrorPasswordDialogForQQ() {
		// Its right button opens help for enabling IMAP with the type for this provider; the left
		// button only closes.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			DialogCommon dialog = new DialogCommon(this);
			dialog.setTitle(R.string.pe_sdk_hint);
			dialog.setMessage(getString(R.string.pe_sdk_hint_login_error_qqinfo));
			dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
			dialog.setRightButtonText(getString(R.string.pe_sdk_btn_open_imap_method));
			dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
				@Override
				public void ClickRight() {
					showOpenImapHint(OpenImapHelpActivity.OpenImapType.QQ);
				}

				@Override
				public void ClickMid() {
				}

				@Override
				public void ClickLeft() {
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	private void showErrorPasswordDialogFor163() {
		// Same as the other provider prompt, but with its own message and help type.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			DialogCommon dialog = new DialogCommon(this);
			dialog.setTitle(R.string.pe_sdk_hint);
			dialog.setMessage(getString(R.string.pe_sdk_hint_login_error_163info));
			dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
			dialog.setRightButtonText(getString(R.string.pe_sdk_btn_open_imap_method));
			dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
				@Override
				public void ClickRight() {
					showOpenImapHint(OpenImapHelpActivity.OpenImapType.NetEase);
				}

				@Override
				public void ClickMid() {
				}

				@Override
				public void ClickLeft() {
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showOpenImapHint(OpenImapHelpActivity.OpenImapType type) {
		// The help type is passed through a static field instead of an intent extra.
		OpenImapHelpActivity.openImapType = type;
		Intent intent = new Intent(this, OpenImapHelpActivity.class);
		startActivity(intent);
	}

	/**
	 * Reapplies the confirm icon after a skin change; EventBus delivers this on the main thread.
	 */
	public void onEventMainThread(ChangeSkinEvent event) {
		setRightIcon(this,"pe_sdk_ic_actionbar_ok");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the same result as the cancel button before default key handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_UUID, oldAccountUuid);
			setResult(RESULT_CODE, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
