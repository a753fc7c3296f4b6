/*
 * LinearLayout that inflates item_taocan_group into itself, then shows a title, a list of TcItem
 * rows and a background chosen by flow type. The setters return the group so calls can be chained.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

import java.util.List;

public class TcGroup extends LinearLayout {

	/**套餐组 标题*/
	private TextView tcTitle;
	/*套餐组条目的条目  列表*/
	private LinearLayout itemContainer;
	/*套餐组 背景*/
	private LinearLayout groupBack;
	
	public TcGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItem();
	}

	public TcGroup(Context context) {
		super(context);
		initItem();
	}
	

	private void initItem() {
		// Attaching to this makes the inflated views children of this group, which is why the
		// findViewById lookups below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.item_taocan_group, this, true);
		tcTitle = (TextView) findViewById(R.id.tc_title);
		itemContainer = (LinearLayout) findViewById(R.id.tc_item_container);
		groupBack = (LinearLayout) findViewById(R.id.group_back);
	}

	public TcGroup  setTitle(String title){
		this.tcTitle.setText(title);
		return this;
	}
	
	/**
	 * 套餐组条目的条目,列表
	 * @param tcItemList
	 */
	public  void setDataSource(List<TcItem> tcItemList){
		//清理子控件
		itemContainer.removeAllViews();
		// Rows are added in list order after the old ones are cleared; a null list throws only
		// once the container is already empty.
		for (TcItem tcItem : tcItemList) {
			itemContainer.addView(tcItem);
		}
	}
	
	public void addItem(TcItem tcItem){
		itemContainer.addView(tcItem);
	}
	
	public TcGroup setTcFlowType(int tcFlowType){
		// Type 6 gets flow_sx_color; every other value gets white.
		if(tcFlowType != 6){
			groupBack.setBackgroundResource(R.color.white);
		}else{
			groupBack.setBackgroundResource(R.color.flow_sx_color);
		}
		
		return this;
	}
	
	public TcGroup showMore(boolean isMore){
		return this;
	}
	
}
