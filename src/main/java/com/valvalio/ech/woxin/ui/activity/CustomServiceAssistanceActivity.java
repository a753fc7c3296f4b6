/*
 * Binds the user's mobile number to an employee (job) number and shows an invitation banner and
 * tip fetched from the server. On create it shows a loading state and sends two independent POSTs,
 * one querying the current binding and one fetching the banner URL and title; each reply arrives
 * through its own Handler. The submit button either sends the typed number or clears the form for
 * re-entry, depending on mHasBindNum, which onBindSuc and doInputAgain keep in step with the
 * visible views. Once a number is bound, the title's refresh button becomes a share entry opening
 * ShareActivity.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.util.CheckNetwork;
import com.valvalio.ech.woxin.ui.parse.PieceImgTipResolver;
import com.valvalio.ech.woxin.ui.parse.PieceWorkBindResolver;
import com.valvalio.ech.woxin.ui.parse.PieceWorkQueryResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class CustomServiceAssistanceActivity extends BaseActivity implements TitleWidget.TitleButtonEvents, 
 View.OnClickListener {
	private TitleWidget mTitleWidget;
	private ImageView mBannerImgView;
	private EditText mEmployeeNumEdtTxt;
	private TextView mEmployeeNumTxtView;
	private TextView mHasLoginTxtView;
	private Button mSubmitBtn;
	/**
	 * Set either from the query reply or from the edit text in doSubmit; onBindSuc displays it, so
	 * it must be filled before a bind result arrives.
	 */
	private String mBindEmployeeNum;
	private TextView mTipTxt;
	/**
	 * Decides what the submit button does: true means re-enter, false means submit.
	 */
	private boolean mHasBindNum;
	private LinearLayout mInputTitleLl;
	private Bitmap mBannerBmp;
	/**
	 * This activity itself, assigned in initView and used for requests, dialogs and intents.
	 */
	private Context mContext;
	
	private void onQueryFailed(){
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
		// The share icon stays hidden because no binding is known.
		mTitleWidget.setRefreshIconVisable(View.GONE);
	}
	
	
	private void onQuerySuc(String jobNum){
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
		// A null or empty job number means nothing is bound, so the input form is shown.
		if(null == jobNum || "".equals(jobNum)){
			doInputAgain();			
		}else{
			mBindEmployeeNum = jobNum;
			onBindSuc();
		}		
	}
	
	private void onBindSuc(){
		mEmployeeNumEdtTxt.setVisibility(View.GONE);
		mInputTitleLl.setVisibility(View.GONE);
		mEmployeeNumTxtView.setVisibility(View.VISIBLE);
		mEmployeeNumTxtView.setText(mBindEmployeeNum);
		mHasLoginTxtView.setVisibility(View.VISIBLE);
		mSubmitBtn.setText("重新输入");
		mHasBindNum = true;
		//显示标题栏分享ICON
		mTitleWidget.setRefreshIconVisable(View.VISIBLE);
	}
	
	private void onBindFailed(String errorMsg){
		// Null or empty messages, possible from network errors, fall back to the default text.
		String toDisplay = null == errorMsg || "".equals(errorMsg) ? "绑定工号失败,请稍后重试" : errorMsg;
		 final DialogUtil.DialogParams params = new DialogUtil.DialogParams();
         params.setMsg(toDisplay);
         params.setConfirmListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The single button only dismisses the dialog.
                 params.dismiss();
             }
         });
         DialogUtil.showOneButtonDialog(mContext, params);
	}
	
	/**
	 * Passed as two of the loading layout's three click callbacks; either one closes the screen.
	 */
	private View.OnClickListener mClickLoadingUIListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.custom_service_assistance_by_zc);
		 // initView must run first: initData uses mLoadingLayout and mContext, which are set
		 // there.
		 initView();
		 initData();
		 setListener();
		 Util.wTEvent(new HashMap<String, String>(), "输入邀请码", "shuruyaoqingma");
	 }
	
	private void initView(){
		 mTitleWidget = (TitleWidget) findViewById(R.id.custom_service_assistance_title);
		 mBannerImgView = (ImageView) findViewById(R.id.custom_service_assistance_banner);
		 mLoadingLayout = (UiLoadingLayout)findViewById(R.id.custom_service_assistance_loading);
		 mEmployeeNumEdtTxt = (EditText) findViewById(R.id.custom_service_assistance_employee_num);
		 mEmployeeNumTxtView = (TextView) findViewById(R.id.custom_service_assistance_employee_num_text);
		 mHasLoginTxtView = (TextView) findViewById(R.id.custom_service_assistance_has_login);
		 mSubmitBtn = (Button) findViewById(R.id.custom_service_assistance_commit_btn);
		 mTipTxt = (TextView)findViewById(R.id.custom_service_tip);
		 mInputTitleLl = (LinearLayout)findViewById(R.id.input_title_container);
		 mTitleWidget.setRefreshBtnDrawable(R.drawable.ic_title_share_selector);
		 //默认隐藏标题栏分享ICON
		 mTitleWidget.setRefreshIconVisable(View.GONE);
		 mContext = this;
	}
	
	private void initData(){
		// Both requests go out together; their replies may come back in either order, each to its
		// own handler.
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		sendQueryEmployeeNumReq();
		sendImgAndTipReq();
	}

	
	private void setListener(){
		 mTitleWidget.setTitleButtonEvents(this);
		 mLoadingLayout.setOnClickListener(null, mClickLoadingUIListener, mClickLoadingUIListener);
		 mSubmitBtn.setOnClickListener(this);
	}
	
	 private void doInputAgain(){
		mEmployeeNumEdtTxt.setVisibility(View.VISIBLE);
		mEmployeeNumEdtTxt.setText("");
		mInputTitleLl.setVisibility(View.VISIBLE);
		mEmployeeNumTxtView.setVisibility(View.GONE);
		mEmployeeNumTxtView.setText("");
		mHasLoginTxtView.setVisibility(View.GONE);
		mSubmitBtn.setText("提交");
		// Reset so the next button press submits instead of clearing.
		mHasBindNum = false;
		//隐藏标题栏分享ICON
		mTitleWidget.setRefreshIconVisable(View.GONE);
	 }
	 
	 private void doSubmit(){
		 // The text is taken as typed, empty included, and is sent only if the network check
		 // passes.
		 mBindEmployeeNum = mEmployeeNumEdtTxt.getText().toString();
		if( CheckNetwork.isNetworkAvailable(mContext)){
			sendBindEmployeeNumReq(mBindEmployeeNum);
		}else{
			tip("当前网络不给力,请稍后再试!");
		}
	 }
	 
	 private void sendQueryEmployeeNumReq() {
		 // Fixed payload asking the jiJian endpoint for the job number bound to this mobile.
		 String jsonParam = "jsonParam=[{\"dynamicURI\":\"/jiJian\",\"dynamicParameter\":{\"method\":\"queryMobileBindJobNo\"},\"dynamicDataNodeName\":\"jiJian_node\"}]";
		HttpRequestClient.postMyServer(mContext, jsonParam,
				new PieceWorkQueryResolver(mQueryHandler));
	}
	 
	 private void sendBindEmployeeNumReq(String employeeNum) {
		 String jsonParam = "jsonParam=[{\"dynamicURI\":\"/jiJian\",\"dynamicParameter\":{\"method\":\"mobileBindJobNo\",\"jobNo\":\"@1\"},\"dynamicDataNodeName\":\"jiJian_node\"}]";
		// The template carries an @1 slot in jobNo, and HttpUtils.replace is handed the typed
		// number for it.
		jsonParam = HttpUtils.replace(jsonParam, employeeNum);
		HttpRequestClient.postMyServer(mContext, jsonParam,
				new PieceWorkBindResolver(mBindHandler, mContext));
	}
	 
	private void sendImgAndTipReq(){
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"qryInvitationInfo\"},\"dynamicDataNodeName\":\"setting_node\"}]";
		// Reply goes to mImgAndTipHandler, which only reacts to success.
		HttpRequestClient.postMyServer(mContext, jsonParam,new PieceImgTipResolver(mImgAndTipHandler));
	}
	 
	 private Handler mQueryHandler = new Handler() {
			// Overrides dispatchMessage, so messages are handled here directly rather than through
			// handleMessage.
			public void dispatchMessage(android.os.Message msg) {
				if(null == msg){
					return;
				}
				switch (msg.what) {
	    			case PieceWorkQueryResolver.PIECEWORK_QUERY_SUC:			
	    				// On success msg.obj carries the job number as a String, possibly null or
	    				// empty.
	    				String jobNum = (String)msg.obj;
	    				onQuerySuc(jobNum);
	    				break;
	    			case PieceWorkQueryResolver.PIECEWORK_QUERY_FAILED:		
	    			case HttpJsonResolver.NET_ERR:
	    			case HttpJsonResolver.NET_TIME_OUT:
	    				onQueryFailed();
	    				break;
	    			default:
	    				break;
				}
			};
		};
	 
	 private Handler mBindHandler = new Handler() {
			// The failure codes carry the server message in msg.obj, which may be null.
			public void dispatchMessage(android.os.Message msg) {
				if(null == msg){
					return;
				}
				switch (msg.what) {
	    			case PieceWorkBindResolver.PIECEWORK_BIND_SUC:			
	    				// Success shows mBindEmployeeNum as stored by doSubmit.
	    				onBindSuc();
	    				break;
	    			case PieceWorkBindResolver.PIECEWORK_BIND_FAILED:		
	    			case HttpJsonResolver.NET_ERR:
	    			case HttpJsonResolver.NET_TIME_OUT:
	    				String msgTip = (String)msg.obj;
	    				onBindFailed(msgTip);
	    				break;
	    			default:
	    				break;
				}
			};
		};
		/**
		 * Only success is handled; on any failure the layout's default banner and tip remain.
		 */
		private Handler mImgAndTipHandler = new Handler(){
			public void dispatchMessage(android.os.Message msg) {
				if(null == msg){
					return;	
				}
		             switch (msg.what) {
		            case PieceImgTipResolver.PIECE_IMG_TIP_SUC:
		            	// Empty values are skipped: InviURL is loaded into the banner by
		            	// ImageLoader, and InviTitle replaces the tip text.
		            	Map<String, String> map = (Map<String, String>) msg.obj;
		            	if(!TextUtils.isEmpty(map.get("InviURL"))){
		            		ImageLoader.getInstance().displayImage(map.get("InviURL"), mBannerImgView);
		            	}
		            	if(!TextUtils.isEmpty(map.get("InviTitle"))){
		            		mTipTxt.setText(map.get("InviTitle"));
		            	}
		                break;
		            }
			};
		};
	 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.custom_service_assistance_commit_btn:
    		// The same button toggles between clearing and submitting; the analytics event is sent
    		// in both cases.
    		if(mHasBindNum){
    			doInputAgain();
    		}else{
    			doSubmit();
    		}
    		Map<String, String> data = new HashMap<String, String>();
    		data.put("WT.event", "提交");
    		Util.wTEvent(data, "输入邀请码", "shuruyaoqingma");
    		break;
    	default:
    		break;
    	}
	} 

	@Override
	public void doTitleBtnEvent(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
        // The refresh button is only visible after a binding, where it opens sharing with type
        // "10".
        case R.id.title_btn_refresh:
        	Intent intent = new Intent(mContext,ShareActivity.class);
        	intent.putExtra("shareType", "10");
        	startActivity(intent);
        	break;
		default:
			break;
		}
	}
	
	@Override
     protected void onDestroy() {
         // The banner bitmap field is passed to BitmapUtil before the base class teardown.
         BitmapUtil.recycleBitmap(mBannerBmp);
         super.onDestroy();
     }
}
