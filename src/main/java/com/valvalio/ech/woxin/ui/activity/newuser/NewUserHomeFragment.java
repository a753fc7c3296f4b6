/*
 * On creating its view, the home page reads queryResult from its arguments, loads the banner
 * bitmap and sets the claim button's state. Tapping claim sends a draw request through
 * NewUserLogic with mHandler; on DRAW_FEE_SUC the result screen is started through the host
 * activity with NEW_USER_REQ_CODE. When that screen returns, NewUserActivity calls
 * notityFragementRefresh, which switches the page to the claimed state. The shake button opens
 * ActShakeActivity. The banner bitmap is recycled in onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity.newuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.INotityFragmentRefresh;
import com.valvalio.ech.woxin.logic.NewUserLogic;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.activity.yaoyiyao.ActShakeActivity;
import com.valvalio.ech.woxin.ui.parse.DrawFeeResolver;
import com.valvalio.ech.woxin.ui.parse.QueryNewUserResolver;
import com.valvalio.ech.woxin.utils.BitmapUtil;

/**
 * Home page of the new-user pager. queryResult QUERY_DRAW_SUC shows the claim button disabled as
 * already claimed, QUERY_NO_DRAW_SUC enables it, and any other value keeps the layout defaults.
 */
@SuppressLint("HandlerLeak")
public class NewUserHomeFragment extends BaseSuperFragment implements View.OnClickListener,INotityFragmentRefresh{
    
	private ImageView newBannerIv;
	private Bitmap newBannerBitmap;
	private Button sharkBtn;
	private Button drawBtn;
	private TextView drawTv;
	private TextView drawFeeTv;
	private NewUserLogic newUserLogic;
	private int queryResult;
	/**
	 * NewUserActivity compares this against the request code in onActivityResult.
	 */
	public static final int NEW_USER_REQ_CODE = 622;
	
	/**
	 * A successful draw request opens the result screen.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DrawFeeResolver.DRAW_FEE_SUC:
				jumpDrawResultActivity();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Public no-argument form, needed for the system to recreate the fragment.
	 */
	public NewUserHomeFragment(){
	}
	
	/**
	 * The state is supplied through this constructor and kept in the arguments, so a fragment the
	 * system recreates gets it back.
	 */
	public NewUserHomeFragment(int queryResult){
		Bundle bundle = new Bundle();
		bundle.putInt("queryResult", queryResult);
		setArguments(bundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		newUserLogic = new NewUserLogic(getActivity());
		// Expects the "queryResult" entry in the arguments bundle, which the int constructor sets;
		// getInt gives 0 when the key is absent.
		queryResult = getArguments().getInt("queryResult");
		View view = inflater.inflate(R.layout.new_user_home,container,false);
		initView(view);
		return view;
	}
	private void initView(View view){
		newBannerIv = (ImageView) view.findViewById(R.id.new_banner_iv);
		newBannerBitmap = BitmapUtil.readBitMap(getActivity(), R.drawable.new_user_banner);
		newBannerIv.setImageBitmap(newBannerBitmap);
		sharkBtn = (Button) view.findViewById(R.id.shark_btn);
		drawBtn = (Button) view.findViewById(R.id.draw_btn);
		drawTv = (TextView) view.findViewById(R.id.draw_tv);
		drawFeeTv = (TextView) view.findViewById(R.id.draw_fee_tv);
		if(queryResult == QueryNewUserResolver.QUERY_DRAW_SUC){
			setDrawedStateView();
		}else if(queryResult == QueryNewUserResolver.QUERY_NO_DRAW_SUC){
			drawBtn.setEnabled(true);
			drawTv.setText("立即领取");
			drawTv.setTextColor(Color.parseColor("#fcff00"));
			drawFeeTv.setVisibility(View.VISIBLE);
		}
		sharkBtn.setOnClickListener(this);
		drawBtn.setOnClickListener(this);
	}
	private void setDrawedStateView(){
		drawBtn.setEnabled(false);
		drawTv.setText("已经领取");
		drawTv.setTextColor(Color.parseColor("#484848"));
		drawFeeTv.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shark_btn:
			 jumpSharkActivity();
			break;
		case R.id.draw_btn:
			// Only DRAW_FEE_SUC is handled in mHandler, so any other reply leaves the page
			// unchanged.
			newUserLogic.sendDrawFiveReq(mHandler);
			break;
		default:
			break;
		}
	}
	private void jumpSharkActivity(){
		Intent intent = new Intent(getActivity(), ActShakeActivity.class);
		startActivity(intent);
	}
	private void jumpDrawResultActivity(){
		Intent intent = new Intent(getActivity(), NewUserResultActivity.class);
		// Started on the activity so that NewUserActivity.onActivityResult receives the result.
		getActivity().startActivityForResult(intent, NEW_USER_REQ_CODE);
	}
	@Override
	public void notityFragementRefresh() {
		setDrawedStateView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapUtil.recycleBitmap(newBannerBitmap);
	}
	
}
