/*
 * Shows the user's 139 mailbox once a token login succeeds. onCreate sets up AuthnHelper with the
 * app id and key and asks for a token. A good result is posted to mHandler, which calls
 * MailSdkEntry.loginByToken with loginListener. On success, loginListener shows and loads
 * emailEntView. Any of the three outcomes closes the progress dialog, and onDestroy logs out of
 * the mail SDK.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.lannovo.MailSdkEntry;
import com.lannovo.login.IEmailAccountLoginListener;
import com.lannovo.login.LoginData;
import com.lannovo.view.EmailEntView;

import ralrivia.utils.ProgressDialogController;

import org.json.JSONObject;

/**
 * 139邮箱
 */
public class Email139Activity extends BaseActivity implements TitleWidget.TitleButtonEvents,View.OnClickListener{


	private TitleWidget titleWidget;
	private EmailEntView emailEntView;
	private AuthnHelper mAuthnHelper;
    public static final String HY_APP_ID = "YOUR_APP_ID";
    public static final String HY_APP_KEY = "YOUR_APP_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while BaseActivity's onCreate
		// runs.
		setNeedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email139_layout);
		
		mAuthnHelper = AuthnHelper.getInstance(this);
		mAuthnHelper.setDebugMode(true);
		// init must come before getTokenImp below, since the token request relies on the
		// configured id and key.
		mAuthnHelper.init(HY_APP_ID, HY_APP_KEY);
		// 获取token成功后用token登录邮箱
		mAuthnHelper.getTokenImp("3", new TokenListener() {
			@Override
			public void onGetTokenComplete(JSONObject result) {
				// Only resultCode "103000" together with a "token" field leads to a mailbox login.
				// Any other result, or a null one, is dropped silently, so the mailbox view never
				// becomes visible.
				if (result != null && result.has("resultCode")) {
					String resultCode = result.optString("resultCode");
					if ("103000".equals(resultCode) && result.has("token")) {
						String token = result.optString("token");
						// The token goes through mHandler as what=300 with the token in obj. The
						// login call then runs in handleMessage on the thread the handler was
						// built on.
						mHandler.sendMessage(mHandler.obtainMessage(300, token));
					}
				}
			}
		});
		
		titleWidget = (TitleWidget)findViewById(R.id.advice_tw);
		titleWidget.setTitle("139邮箱");
		titleWidget.setTitleButtonEvents(this);
		

		
		emailEntView = (EmailEntView)findViewById(R.id.email_ent);
		//是否显示139邮箱账号头像,true:显示，false:不显示
		emailEntView.showAccountPhoto(true);
		
		
	}
	
	/**
	 * Each of the three callbacks closes the progress dialog, but only onSucc reveals emailEntView
	 * and loads its data. Failure and no-network leave the view as the layout left it.
	 */
	IEmailAccountLoginListener loginListener=new IEmailAccountLoginListener(){

        @Override
        public void onSucc() {
            ProgressDialogController.hideProgressDialog(Email139Activity.this);
            emailEntView.setVisibility(View.VISIBLE);
            emailEntView.loadData();
        }

        @Override
        public void onFail(LoginData.LoginResult result) {
            ProgressDialogController.hideProgressDialog(Email139Activity.this);
        }

        @Override
        public void onNoNetwork(String message) {
            ProgressDialogController.hideProgressDialog(Email139Activity.this);
        }};
        
        private Handler mHandler = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			// 300 must match the what value posted from the token callback, or the login never
    			// starts.
    			if(msg.what == 300){
    				MailSdkEntry.getInstance().loginByToken((String)msg.obj, "", loginListener);
    			}
    		};
    	};


	
	@Override
    public void doTitleBtnEvent(View v) {
		 int id = v.getId();
	        if (id == R.id.title_btn_back) {
	            finish();
	        }
    }

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the mail SDK session whenever this screen is destroyed, so returning later repeats
        // the token login.
        MailSdkEntry.getInstance().logOut();
    }

	@Override
	protected void dealLoginResult(UserBean user) {
		super.dealLoginResult(user);
	}
	
	
}
