/*
 * Screen where the user builds a list of phone numbers for the white list and submits it in one
 * request. Numbers are typed into the text field, checked and added one at a time, or they arrive
 * as lists through the handler that onCreate publishes in ShortCut.whiteAddHandler; both paths
 * append through PhoneWhiteAdapter, which is built over datas. The submit button sends datas and
 * OpType to AddPresenter.Addlist. submitResult then posts a refresh to ShortCut.whiteHandler and
 * closes the screen. Leaving by the toolbar icon or the back key asks for confirmation while datas
 * is non-empty.
 */
package com.evrovan.harasssdk.mvp.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.PhoneWhiteAdapter;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.mvp.contact.ContactListActivity;
import com.evrovan.harasssdk.mvp.record.RecordListActivity;
import com.evrovan.harasssdk.ui.MOntBtnDialog;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import com.evrovan.harasssdk.mvp.namelist.whitetab.WhiteFragment;

public class AddWhiteActivity extends MBaseActivity implements AddContact.View {

	/**
	 * The only what-value the handler acts on.
	 */
	public static final int ADDWhiteContact = 0;
	private final String TAG = AddWhiteActivity.class.getSimpleName();
	private EditText namelist_addoprt_content_et;//编辑手机号码框
	private RelativeLayout namelist_addoprt_choice_ly;//编辑后缀选择框
	private TextView namelist_add_btn;// 添加名单按钮
	private TextView namelist_add_record,namelist_add_connect;// 来电记录 搜索通讯录
	private TextView namelist_addoprt_choice_tv;
	private PopupWindow mPopupWindow;

	private MTwoBtnDialog mTwoBtnDialog;
	private MOntBtnDialog mOntBtnDialog;

	private AddPresenter mAddPresenter;
	String msg = "";

	private ImageView namelist_addoprt_add;// 文本编辑框后面的添加按钮
	private ImageView namelist_addoprt_choice_iv;
	private RelativeLayout namelist_addoprt_layout;
	private InputMethodManager imm;
	private RecyclerView listView;
	private List<RqPhoneNode> datas = new ArrayList<RqPhoneNode>();
	private PhoneWhiteAdapter mAdAdapter;
	/**
	 * Passed to Addlist as the request type and sent as "3".
	 */
	private int OpType=3;
	public static final String AddContact="AddContact";
	private String number;
	/**
	 * 定义Handler对象
	 * 接收待添加的号码列表并加入名单
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JLog.i(TAG, "msg.what："+msg.what);
			// Only ADDWhiteContact with a list payload is handled. obj must be an ArrayList of
			// RqPhoneNode, or the cast below throws.
			if( msg.what==ADDWhiteContact&&msg.obj!=null){
				ArrayList<RqPhoneNode> datatemp = (ArrayList<RqPhoneNode>) msg.obj;
				JLog.i(TAG, "msg.what："+"datatemp.size():"+datatemp.size());
				DoAddHandList(datatemp);
			}
		}
	};

	/**
	 * The bundle is optional; a null bundle starts the screen without extras.
	 */
	public static void toMyThisActivity(Context from, Bundle data) {
		Intent intent = new Intent(from, AddWhiteActivity.class);
		if (data != null) {
			intent.putExtras(data);
		}
		from.startActivity(intent);
	}
	/**
	 * Same as toMyThisActivity.
	 */
	public static void toThisActivity(Context from, Bundle data) {
		toMyThisActivity(from,data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+ TAG + " onCreate");
		// Publishes this instance's handler so that list messages reach it; a later instance
		// overwrites it.
		ShortCut.whiteAddHandler=handler;
		// mAddPresenter is only assigned in createPresenter, so this line relies on that having
		// run during super.onCreate.
		mAddPresenter.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();
		JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");


	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_white;
	}

	@Override
	protected void initView() {
		namelist_add_record = (TextView) findViewById(R.id.namelist_add_record);
		namelist_add_connect = (TextView) findViewById(R.id.namelist_add_connect);
		namelist_addoprt_content_et = (EditText) findViewById(R.id.namelist_addoprt_content_et);
		namelist_addoprt_choice_ly = (RelativeLayout) findViewById(R.id.namelist_addoprt_choice_ly);
		namelist_addoprt_choice_tv = (TextView) findViewById(R.id.namelist_addoprt_choice_tv);

		namelist_addoprt_choice_iv = (ImageView) findViewById(R.id.namelist_addoprt_choice_iv);
		namelist_addoprt_layout = (RelativeLayout) findViewById(R.id.namelist_addoprt_layout);
		namelist_add_btn = (TextView) findViewById(R.id.namelist_add_btn);
		namelist_addoprt_add = (ImageView) findViewById(R.id.namelist_addoprt_add);

		// Makes the container focusable so that requestFocus on it in onClick can pull focus off
		// the EditText.
		namelist_addoprt_layout.setFocusable(true);
		namelist_addoprt_layout.setFocusableInTouchMode(true);
		namelist_add_connect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		namelist_add_record.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		/**
		 * 获取recyclerView
		 */
		listView = (RecyclerView) findViewById(R.id.sysmsg_list);//RecyclerView对象实例化

		namelist_add_record.setOnClickListener(this);
		namelist_add_connect.setOnClickListener(this);
		namelist_addoprt_add.setOnClickListener(this);
		namelist_addoprt_choice_ly.setOnClickListener(this);
		namelist_add_btn.setOnClickListener(this);
		// The adapter is built once up front over the empty datas, because DoAddHand and
		// DoAddHandList call mAdAdapter directly.
		setAdapter(datas);
		// Cached for onTouchEvent.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘的实例化
	}

	@Override
	protected MvpPresenter createPresenter() {
		// Assigns the field while returning, so Addlist and start can be called on the
		// AddPresenter type.
		return mAddPresenter = new AddPresenter(this);
	}



	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With entries pending, a two-button dialog asks first. Only "确认" (the left event)
		// finishes; "取消" does nothing here.
		if (id == R.id.left_back_icon) {
			if(datas.size()>0){
				mTwoBtnDialog = new MTwoBtnDialog(AddWhiteActivity.this, getString(R.string.add_namelist_leave_title), "确认", "取消", new MTwoBtnDialog.DialogCallback() {
					@Override
					public void onleftEvent() {
						finish();

					}

					@Override
					public void onrightEvent() {

					}
				});
				mTwoBtnDialog.show();
			}else{
				finish();
			}
		} else if (id == R.id.namelist_add_record) {// 搜索来电记录
			Bundle bundle =new Bundle();
			bundle.putString("Comfrom","AddWhiteActivity");
			RecordListActivity.toThisActivity(this, bundle);
		} else if (id == R.id.namelist_add_connect) {// 搜索通讯录
			ContactListActivity.toThisActivity(this, null);
		} else if (id == R.id.namelist_addoprt_choice_ly) {// 选择后缀，暂不处理
		} else if (id == R.id.namelist_addoprt_add) {// 添加一个名单
			// Empty text, or text that fails ShortCut.isPhoneNumber, shows a message and returns
			// with the field left as it is.
			if(TextUtils.isEmpty(namelist_addoprt_content_et.getText().toString())||!(ShortCut.isPhoneNumber(namelist_addoprt_content_et.getText().toString()))) {
				h.b(R.string.please_correct_number);
				return ;
			}
			// The number is reduced by ShortCut.selectOnlyNumber. The suffix label is mapped
			// through ChangePhoneMarkToID, and DoAddHand only logs that value.
			DoAddHand(
					ShortCut.selectOnlyNumber(namelist_addoprt_content_et
							.getText().toString()), ShortCut.ChangePhoneMarkToID(namelist_addoprt_choice_tv.getText().toString()));
			// After adding, clears the field, moves focus to the container and hides the keyboard.
			namelist_addoprt_content_et.setText("");
			namelist_addoprt_layout.requestFocus(); // 获取焦点
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); ;//软键盘的实例化
			// 从控制台隐藏输入框
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (id == R.id.namelist_add_btn) {
			// An empty datas sends nothing and gives no feedback.
			if(datas.size()<=0){
			}else{
				JLog.i(TAG, "添加名单");
				// Sends the datas list object itself, not a copy.
				mAddPresenter.Addlist(datas,OpType);
			}
		}
	}

	@Override
	protected void setupAppBar() {
		super.setupAppBar();
		mAppBarTitle.setText(R.string.namelist_white_title);
		mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
	}


	@Override
	public void showLoading(boolean isShow) {
		if (isShow) {
			MProgressDialog.show(this,null);
		} else {
			MProgressDialog.cancle();
		}
	}

	/**
	 * 提交
	 * @param submitSucces
	 */
	@Override
	public void submitResult(boolean submitSucces,boolean dialogshow) {
		JLog.i(TAG, "submitResult---dialogfalg:"+dialogshow+" datas.size():"+datas.size()+" flag:"+submitSucces);
		// dialogshow is true only for code "0003". A success then shows a one-button dialog whose
		// button posts the refresh and finishes; a failure with dialogshow true does nothing.
		if(dialogshow==true){
			if(submitSucces==true){
				mOntBtnDialog = new MOntBtnDialog(AddWhiteActivity.this, getString(R.string.addblack_count_50),
						new MOntBtnDialog.DialogCallback() {
							@Override
							public void onEvent() {
								if(ShortCut.whiteHandler!=null){
									// REFRESH is the message sent to whiteHandler after a
									// successful add. It is skipped when no handler is registered.
									Message msg =new Message();
									msg.what = WhiteFragment.REFRESH;
									ShortCut.whiteHandler.sendMessage(msg);
									Log.i(TAG, "sendEmptyMessage----WhiteFragment.FINISH"+ShortCut.getUser(AddWhiteActivity.this).toString());
								}
								finish();
							}
						});
				mOntBtnDialog.show();
			}
		}else{
			// On plain success this shows a message, refreshes the white list if a handler is
			// registered, and closes. On failure the presenter has already shown a toast, so the
			// screen stays open with its list.
			if(submitSucces==true){
				h.b(R.string.namelist_add_success_tv);
				if(ShortCut.whiteHandler!=null){
					Message msg =new Message();
					msg.what = WhiteFragment.REFRESH;
					ShortCut.whiteHandler.sendMessage(msg);
					Log.i(TAG, "sendEmptyMessage----WhiteFragment.FINISH"+ShortCut.getUser(this).toString());
				}
				finish();
			}
		}
	}
	@Override
	public void submitCodeResult(boolean submitSucces, String inftype) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+ TAG + " onDestroy");
	}

	/**
	 * Replaces datas with the entries whose phone is non-empty and rebuilds the adapter. For
	 * example, three nodes, one with an empty phone, leave two in datas. A null datalist throws.
	 */
	public void refreshData(List<RqPhoneNode> datalist) {
		datas.clear();
		JLog.i(TAG, "adlist size :"+datalist.size());
		for(int i=0;i<datalist.size();i++){
			if(!TextUtils.isEmpty(datalist.get(i).getPhone())){
				RqPhoneNode node =datalist.get(i);
				datas.add(node);
			}
		}
		setAdapter(datas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the toolbar icon. super is skipped for BACK, so the
		// framework's own back action does not start from this key press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的是BACK键
			System.out.println("按下了back键   onKeyDown()");
			if(datas.size()>0){
				mTwoBtnDialog = new MTwoBtnDialog(AddWhiteActivity.this, getString(R.string.add_namelist_leave_title), "确认", "取消", new MTwoBtnDialog.DialogCallback() {
					@Override
					public void onleftEvent() {
						finish();

					}

					@Override
					public void onrightEvent() {

					}
				});
				mTwoBtnDialog.show();
			}else{
				finish();
			}
		return false;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 屏幕被touch 时 隐藏输入框
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach this method; on ACTION_DOWN the keyboard is
		// hidden if the focused view has a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击屏幕数
			if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){//获取当前焦点
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏软键盘
			}

		}
		return super.onTouchEvent(event);
	}
	/**
	 * Each call builds a new adapter and layout manager over data. An item click only logs the
	 * phone at that position, read from the data list given here.
	 */
	private void setAdapter( final List<RqPhoneNode> data) {
		JLog.i(TAG, "setAdapter"+data.size());
		mAdAdapter = new PhoneWhiteAdapter(this, data);
		listView.setLayoutManager(new LinearLayoutManager(this));//创建一个与list纵向排列根据方向

		mAdAdapter.setOnItemClickListener(new PhoneWhiteAdapter.OnItemClickListener2() {//重写的添加监听器方法

			@Override
			public void onItemClick(View view, int position) {
				JLog.i(TAG, "setOnItemClickListener"+data.get(position).getPhone());
			}
		});
		listView.setAdapter(mAdAdapter);//用setAdapter将Adapter中的内容显示到ListView上
	}
	/**
	 * Wraps the single number in a node with opsource "2" and appends it through the adapter.
	 * stype is only logged. The submit button then switches to its active background.
	 */
	private void DoAddHand(String number_half,String stype){

		JLog.i(TAG, "number"+number_half+"stype"+stype);
		List<RqPhoneNode> datatemp =new ArrayList<>();
		RqPhoneNode node =new RqPhoneNode();
		node.setPhone(number_half);
		node.setOpsource("2");
		datatemp.add(node);

		mAdAdapter.addPhoneNodes(datatemp);
		namelist_add_btn.setBackgroundResource(R.drawable.open_submit_bg);
	}
	/**
	 * Appends the received nodes as they are; unlike refreshData, it does not filter out empty
	 * phones.
	 */
	private void DoAddHandList(List<RqPhoneNode> datatemp){

		JLog.i(TAG, "number"+number);
		mAdAdapter.addPhoneNodes(datatemp);
		namelist_add_btn.setBackgroundResource(R.drawable.open_submit_bg);
	}


}
