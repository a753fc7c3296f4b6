/*
 * Shows a two-page pager with a tab indicator. The first page is an inflated layout of six
 * selectable cells, the second an empty layout, and the tab titles come from titels in the same
 * order. Tapping a cell marks it and its children selected, clears the previous cell, and shows
 * the cell's joined child texts in mSelectTx. selectLy remembers the current cell between taps.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.ExpandAdapter;
import com.valvalio.ech.woxin.ui.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ActDetailInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mSelectTx;
	
	private ViewPager pager;
	private TabPageIndicator indicator;
	private ExpandAdapter mAdapter;
	private List<View> mListViews;
	
	private LinearLayout mActDealLy;
	private LinearLayout huodongDealGrid01;
	private LinearLayout huodongDealGrid02;
	private LinearLayout huodongDealGrid03;
	private LinearLayout huodongDealGrid04;
	private LinearLayout huodongDealGrid05;
	private LinearLayout huodongDealGrid06;
	
	
	private LinearLayout mActRuleLy;
	private TextView mProtocolLinkTx;
	private LinearLayout selectLy;
	
	private String selectTx;
	
	/**
	 * Index i titles page i of mListViews, so both must keep the same length and order.
	 */
	private String[] titels = new String[]{"活动办理","活动规则"};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_detailinfo_layout);
		pager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		mListViews = new ArrayList<View>();
		
		// Must run before the adapter is built because it fills mListViews.
		initActDealLayout();
		mAdapter = new ExpandAdapter(mListViews, titels,null);
		pager.setAdapter(mAdapter);
		indicator.setViewPager(pager);
		
		mSelectTx = (TextView) findViewById(R.id.act_selected_content_tx);
		
		mProtocolLinkTx = (TextView) findViewById(R.id.act_protocol_link_tx);
		// setFlags replaces the paint's existing flags with only the underline flag rather than
		// adding to them.
		mProtocolLinkTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mProtocolLinkTx.setTextColor(Color.BLUE);
	}
	
	
	/**
	 * 初始化活动办理布局
	 */
	private void initActDealLayout(){
        View view = LayoutInflater.from(this).inflate(R.layout.act_info_deal_layout,null);
        mActDealLy = (LinearLayout) view.findViewById(R.id.act_deal_ly);
        huodongDealGrid01 = (LinearLayout) view.findViewById(R.id.act_info_deal_grid01_ly);
        huodongDealGrid02 = (LinearLayout) view.findViewById(R.id.act_info_deal_grid02_ly);
        huodongDealGrid03 = (LinearLayout) view.findViewById(R.id.act_info_deal_grid03_ly);
        huodongDealGrid04 = (LinearLayout) view.findViewById(R.id.act_info_deal_grid04_ly);
        huodongDealGrid05 = (LinearLayout) view.findViewById(R.id.act_info_deal_grid05_ly);
        huodongDealGrid06 = (LinearLayout) view.findViewById(R.id.act_info_deal_grid06_ly);
        mListViews.add(mActDealLy);
        // The rules page has no content; it only keeps the pager at two pages.
        mActRuleLy = new LinearLayout(this);
        mListViews.add(mActRuleLy);
        huodongDealGrid01.setOnClickListener(this);
        huodongDealGrid02.setOnClickListener(this);
        huodongDealGrid03.setOnClickListener(this);
        huodongDealGrid04.setOnClickListener(this);
        huodongDealGrid05.setOnClickListener(this);
        huodongDealGrid06.setOnClickListener(this);
	} 


	@Override
	public void onClick(View v) {
		// All six cells share one handler, and other ids are ignored.
		switch(v.getId()){
		case R.id.act_info_deal_grid01_ly:
			actDealSeletViewBg((LinearLayout) v);
			break;
		case R.id.act_info_deal_grid02_ly:
			actDealSeletViewBg((LinearLayout) v);
			break;
		case R.id.act_info_deal_grid03_ly:
			actDealSeletViewBg((LinearLayout) v);
			break;
		case R.id.act_info_deal_grid04_ly:
			actDealSeletViewBg((LinearLayout) v);
			break;	
		case R.id.act_info_deal_grid05_ly:
			actDealSeletViewBg((LinearLayout) v);
			break;	
		case R.id.act_info_deal_grid06_ly:
			actDealSeletViewBg((LinearLayout) v);
			break;	
		}
		
	}
	/**
	 * 选中活动办理图标事件
	 * @param linearLayout
	 */
	private void actDealSeletViewBg(LinearLayout linearLayout){
		// Every child of the cell must be a TextView or the cast throws. Children of the previous
		// cell are cleared by the same index, so that cell needs at least as many children as the
		// new one. Example: children "A" and "B" set mSelectTx to "AB".
		StringBuilder array = new StringBuilder();
		linearLayout.setSelected(true);
		if (selectLy!= null) {
			selectLy.setSelected(false);
		}
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			linearLayout.getChildAt(i).setSelected(true);
			array.append(((TextView)linearLayout.getChildAt(i)).getText());
			if (selectLy!= null) {
				selectLy.getChildAt(i).setSelected(false);
			}
		}
		mSelectTx.setText(array.toString());
		// Stored last so that the next tap clears this cell.
		selectLy = linearLayout;
	}
}
