/*
 * Shows a titled list screen whose XListView is backed by a PtpMainAdapter4 over three PtpPerson
 * entries of type 3, all built in code. onCreate runs initView, initData and initEvent in that
 * order, because the other two use the views that initView looks up. The adapter gets a Params
 * callback that removes a person from the shared pList and redraws the list. The back button and
 * the back key both close the screen, and the next button opens PtpContactActivity. A
 * pull-to-refresh only ends the list's refresh indicator at once and loads no data.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpMainAdapter4;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpPerson;
import com.valvalio.ech.woxin.ui.widget.select.wheel.OnWheelChangedListener;
import com.valvalio.ech.woxin.ui.widget.select.wheel.WheelView;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PtpStopActivity extends BaseActivity implements View.OnClickListener
		, OnWheelChangedListener ,XListView.IXListViewListener{

	private ImageButton title_btn_back ,title_btn_next;
	private TextView title ;
	private ScrollView scroll ;
	private XListView m_list;
	/**
	 * Assigned in initData and also read inside the Params callback, so the callback redraws this
	 * same adapter.
	 */
	PtpMainAdapter4 pma ;
	/** 1 ：结束时间，0 ：开始时间 */
	private int startOrEnd = 0;
	
	/**
	 * The same list instance is handed to the adapter and changed in place by changeList.
	 */
	private List<PtpPerson> pList ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p2p_stop_layout);
		
		initView() ;
		
		initData() ;
		
		initEvent() ;
	}
	
	private void initEvent() {
		title_btn_back.setOnClickListener(this);
		title_btn_next.setOnClickListener(this);
		// Load-more is off, so only pull-to-refresh can reach the listener.
		m_list.setPullLoadEnable(false);
		m_list.setXListViewListener(this);
	}

	private void initData() {
		title.setText("拦截记录") ;
		
		pList = new ArrayList<PtpPerson>() ;
		PtpPerson p = new PtpPerson() ;
		p.setName("张三") ;
		p.setMobile("+8610000000001") ;
		p.setType(3) ;
		// Each entry gets a fresh random id every time the activity is created.
		p.setUuid(UUID.randomUUID().toString()) ;
		pList.add(p) ;
		p = new PtpPerson() ;
		p.setName("李四") ;
		p.setMobile("02500000000000") ;
		p.setType(3) ;
		p.setUuid(UUID.randomUUID().toString()) ;
		pList.add(p) ;
		
		p = new PtpPerson() ;
		p.setName("赵六") ;
		p.setMobile("02500000000000") ;
		p.setType(3) ;
		p.setUuid(UUID.randomUUID().toString()) ;
		pList.add(p) ;
		
		
		// The anonymous Params lets the adapter ask the activity to drop a person, since pList is
		// owned here.
		pma = new PtpMainAdapter4(PtpStopActivity.this,pList,new Params(){

			@Override
			public void changeList(PtpPerson person) {
				// List.remove drops the first matching entry; a person not in the list leaves it
				// unchanged and the redraw still runs.
				pList.remove(person) ;
				pma.setpList(pList) ;
				pma.notifyDataSetChanged() ;
			}
			
		}) ;
		m_list.setAdapter(pma) ;
		
		
		
	}

	private void initView() {
		title_btn_back = (ImageButton) findViewById(R.id.title_btn_back);
		title = (TextView) findViewById(R.id.title);
		scroll = (ScrollView) findViewById(R.id.scroll) ;
		m_list = (XListView) findViewById(R.id.m_list) ;
		
		title_btn_next = (ImageButton) findViewById(R.id.title_btn_next);
		// Made visible because this screen uses it to open the contact screen.
		title_btn_next.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_next:
			Intent intent = new Intent(PtpStopActivity.this,PtpContactActivity.class);
			startActivity(intent) ;
			break	;
		case R.id.starttime: //选择开始时间
			// Records which time is being picked: 0 means start and 1 means end.
			startOrEnd = 0 ;
			break;
		case R.id.endtime : //选择结束时间
			startOrEnd = 1;
			break ;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the back key so the default handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole window: 1.0 is opaque, and 0.5 makes it half transparent.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		wheel.getId();
	}
	
	/**
	 * Ends both the refresh and the load-more indicators so the list header and footer leave their
	 * loading state; the list contents stay as they are.
	 */
	private void onLoad() {
		m_list.stopRefresh();
		m_list.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

}
