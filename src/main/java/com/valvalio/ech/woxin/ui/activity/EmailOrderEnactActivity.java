/*
 * Lets the user subscribe to or unsubscribe from emailed bills. onCreate finds the views and
 * queries the current state through EmailEnactLogic, which replies to queryHandler. queryHandler
 * drives the loading layout and, on success, sets up the email field and button from the reply.
 * The button's label decides the action. "开通" validates the typed address and opens the subscribe
 * dialog, while "退订" opens the unsubscribe dialog. Their results come back to mHandler, which
 * flips the label and the field's editability.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.EmailEnactLogic;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.QueryEmailEnactResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 邮箱账单开通
 */
@SuppressLint("HandlerLeak")
public class EmailOrderEnactActivity extends BaseActivity implements View.OnClickListener,TitleWidget.TitleButtonEvents {

	private EditText emailEditText;
	private Button dredgeBtn;

	private EmailEnactLogic emailEnactLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.email_order_enact);

		initView();
		sendQueryEnactReq();
	}

	/**
	 * 查询邮箱账单的开通状态
	 */
	private void sendQueryEnactReq() {
		// The loading state is shown first. Without network, the error state follows after a 1000
		// ms delay posted on queryHandler, instead of a request being sent.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			emailEnactLogic = new EmailEnactLogic(this);
			emailEnactLogic.sendQueryEmailEnact(queryHandler);
		}else{
			queryHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}}, 1000);
		}
	}

	/**
	 * Retrying from the error layout reruns the whole query. When the network is up, this builds a
	 * new EmailEnactLogic each time.
	 */
	private View.OnClickListener errClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendQueryEnactReq();
		}
	};

	/**
	 * 处理查询邮箱开通状态的结果
	 * @param dataObj
	 */
	private void dealEmailShowView(Object dataObj) {
		// A null or non-Bundle payload leaves the field and button as they are.
		if(dataObj == null || !(dataObj instanceof Bundle)){
			return;
		}
		Bundle data = (Bundle)dataObj;
		String isCustomBill = data.getString("isCustomBill");
		String email = data.getString("email");
		
		if (!TextUtils.isEmpty(isCustomBill)) {
			if ("0".equals(isCustomBill)) {
				emailEditText.setEnabled(true);
				dredgeBtn.setText("开通");
			} else if("1".equals(isCustomBill)) {
				if (!TextUtils.isEmpty(email)) {
					emailEditText.setText(email);
					emailEditText.setSelection(email.length());
					emailEditText.setEnabled(false);
					dredgeBtn.setText("退订");
				}
			}
		}
	}
	
	Handler queryHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only success is shown as finished. Its payload goes to dealEmailShowView.
			case QueryEmailEnactResolver.QUERY_EMAIL_ENACT_SUC://查询开通状态成功
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				dealEmailShowView(msg.obj);
				break;
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
			// All three failure codes show the error layout. A tip appears only when the payload
			// is a String.
			case QueryEmailEnactResolver.QUERY_EMAIL_ENACT_FAIL:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				if (msg.obj != null && msg.obj instanceof String) {
					tip((String)msg.obj);
				}
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		emailEditText = (EditText) this.findViewById(R.id.email_content_et);
		dredgeBtn = (Button) this.findViewById(R.id.dredge_btn);
		
		mLoadingLayout = (UiLoadingLayout) this.findViewById(R.id.email_enact_loading);
		// Only the middle listener slot is filled, with errClickListener, so tapping the error
		// state repeats the query.
		mLoadingLayout.setOnClickListener(null, errClickListener, null);

		dredgeBtn.setOnClickListener(this);
		((TitleWidget) this.findViewById(R.id.enact_tw)).setTitleButtonEvents(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dredge_btn:// 开通或退订
			dealEmailEnact();
			break;

		default:
			break;
		}
	}

	private void dealEmailEnact() {
		// The button's label is the only record of the subscription state. The handlers set it to
		// exactly "开通" or "退订", and any other label makes a tap do nothing.
		if (dredgeBtn.getText().equals("开通")) {
			// 执行开通操作
			String email = emailEditText.getText().toString().trim();
			if (TextUtils.isEmpty(email)) {
				tip("亲,邮箱地址不能为空!");
				return;
			}

			// A non-empty address must still pass patternEamil before any dialog opens.
			if (!emailEnactLogic.patternEamil(email)) {
				tip("亲,请输入正确的邮箱地址!");
				return;
			}

			// The dialog gets mHandler, and the result comes back there.
			emailEnactLogic.showEnactDialog(mHandler, email);

		}else if(dredgeBtn.getText().equals("退订")){
			// 执行退订操作
			emailEnactLogic.showUnsubscribeDialog(mHandler);
		} 
	}

	//处理邮箱账单开通/退订的结果
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EmailEnactLogic.EMAIL_ENACT_CODE://邮箱开通成功
				tip("亲,邮件账单开通成功!");
				emailEditText.setEnabled(false);
				dredgeBtn.setText("退订");
				break;
			case EmailEnactLogic.EMAIL_UNSUBSCRIBE_CODE://邮箱退订成功
				tip("亲,邮件账单退订成功!");
				emailEditText.setEnabled(true);
				dredgeBtn.setText("开通");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void doTitleBtnEvent(View v) {
		 int id = v.getId();
	        if (id == R.id.title_btn_back) {
	            finish();
	        }
	}

}
