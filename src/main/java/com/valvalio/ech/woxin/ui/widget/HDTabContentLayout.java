/*
 * A tab content area on the promotions page that either lists one activity type's promotions or
 * shows a message when that type has none. The Context constructor inflates the layout and finds
 * the list and failure views. The ActivityInfoListBean constructor builds on it and chooses
 * between the two states. setData later refreshes the list, but only when the list state was
 * chosen, since mTabAdapter exists only then.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.preferential.ActivityInfoListBean;
import com.valvalio.ech.woxin.model.preferential.PreferentialActivityInfoBeanBean;
import com.valvalio.ech.woxin.ui.adapter.HDTabContentAdapter;

import java.util.List;

/**
 * 文档名称: HDTabContentLayout.java
 * 功能描述: 优惠活动页面tab对应的内容区域布局
 */
public class HDTabContentLayout extends LinearLayout{
	private LinearLayout mTabContentLayout;
	private TextView mFailTx;
	private LinearLayout mFailLoadView;
	private HDTabContentAdapter mTabAdapter;
	private ListView mListView;
	private Context mContext;
	private ActivityInfoListBean actInfo;
	/**
	 * The AttributeSet constructors only call super and inflate nothing, so the child view fields
	 * stay null.
	 */
	public HDTabContentLayout(Context context, AttributeSet attrs,int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public HDTabContentLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public HDTabContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HDTabContentLayout(Context context,ActivityInfoListBean actInfo){
		this(context);
		this.actInfo = actInfo;
		// A null or empty promotion list hides the list and shows the failure view, naming the
		// activity type in the message.
		if(this.actInfo.getPreferentialActivityInfoBean() == null|| this.actInfo.getPreferentialActivityInfoBean().size() == 0){			
			mListView.setVisibility(View.GONE);
			mFailLoadView.setVisibility(View.VISIBLE);
			String actTypeName = this.actInfo.getActivityTypeName(); 
			mFailTx.setText(String.format("抱歉，暂时没有%s相关活动哦，请看看其它活动吧", actTypeName));
		}else{
			mTabAdapter = new HDTabContentAdapter(context);
			mTabAdapter.setData(this.actInfo.getPreferentialActivityInfoBean(),this.actInfo.getActivityTypeName());
			mListView.setAdapter(mTabAdapter);
		}
		
	}
	public HDTabContentLayout(Context context){
		super(context);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		this.mContext = (Activity)context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.huodong_tab01_layout,this, true);
        mTabContentLayout = (LinearLayout)this.findViewById(R.id.hd_tab_content_ly);
        mListView = (ListView)this.findViewById(R.id.hd_tab_content_list);
        mFailLoadView = (LinearLayout)this.findViewById(R.id.load_fail_layout);
        mFailTx = (TextView)this.findViewById(R.id.fail_tv);
    }

	public void setData(List<PreferentialActivityInfoBeanBean> beans){
		// Does nothing in the empty state, where no adapter was created; the type name always
		// comes from the constructor's bean.
		if(mTabAdapter != null){
			mTabAdapter.setData(beans,actInfo.getActivityTypeName());
		}
	}	
}
