/*
 * Vertical layout for one top-level fee group: a header with title, amount, a content container
 * and optional dividers and spacer, inflated in init. addChildLinear appends one row per
 * FeeBaseEntity directly below the header. addChildList and addOutChildList build a nested
 * DynamicAddList for a second-level group and add it only when the summed amount is not zero.
 * addChildListView, addChildTextView and addTextContainerList put ready-made views into the
 * content container instead. In each list that is added, only the last item shows its separator
 * line.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FeeBaseEntity;
import com.valvalio.ech.woxin.model.FeeInAccountNewEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;

/**
 * 费用清单一级列表
 * 
 *
 */
public class DynamicAddLinear extends LinearLayout {
	private TextView mParentTitle;
	private TextView mParentMoney;
	private LinearLayout mContent;
	private Context mContext;
	private View mSpaceView;
	private View bottomDevide;
	private View titleDevide;
	
	
	
	
	
	
	
	public DynamicAddLinear(Context context) {
		super(context);
		init(context);
	}



	public DynamicAddLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context){
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		// Attaching to this layout makes the header its first children; mContent, found below, is
		// where the container-based add methods put their views.
		View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_parent_item_by_zc,this,true);
		mParentTitle = (TextView) view.findViewById(R.id.id_parent_bill_consume_type);
		mParentMoney = (TextView) view.findViewById(R.id.id_parent_bill_consume);
		mContent = (LinearLayout) view.findViewById(R.id.fee_bill_content);
		mSpaceView = view.findViewById(R.id.home_floor_space_area);
		bottomDevide = view.findViewById(R.id.bottom_devide);
		titleDevide = view.findViewById(R.id.title_devide);
	}
	
	public TextView getParentTitle(){
		return mParentTitle;
	}
	
	public TextView getParentMoney(){
		return mParentMoney;
	}
	
	/**
	 * 添加一级列表里的子元素
	 */
	public void addChildLinear(List<FeeBaseEntity> data){
		View view = null;
		for(int i = 0; i < data.size(); i++){
			// The inflate call has no parent, so the row's XML root layout attributes are not
			// applied; rows go into this layout itself, not into mContent.
			view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_item,null);
			TextView mParentTitle = (TextView) view.findViewById(R.id.child_name_tv);
			TextView mName = (TextView) view.findViewById(R.id.child_name_tv);
			TextView mFee = (TextView) view.findViewById(R.id.child_fee_tv);
			TextView mData = (TextView) view.findViewById(R.id.child_data_tv);
			View lineView = view.findViewById(R.id.child_list_line);
			RelativeLayout listLayout = (RelativeLayout) view.findViewById(R.id.child_list_layout);
			listLayout.setPadding(ResourceUtil.dip2px(20), ResourceUtil.dip2px(2), ResourceUtil.dip2px(10), ResourceUtil.dip2px(2));
			// Only the last row shows its separator line, which closes off the group.
			if(i == (data.size() - 1)){
				lineView.setVisibility(View.VISIBLE);
			}else{
				lineView.setVisibility(View.GONE);
			}
			// INVISIBLE keeps an empty fee's space so the row layout does not shift, while a
			// missing date below uses GONE and gives up its space.
			if(TextUtils.isEmpty(data.get(i).getFee())){
				mFee.setVisibility(View.INVISIBLE);
			}else{
				mFee.setVisibility(View.VISIBLE);
				mFee.setText(String.format(MainApplication.getIns().getResources().getString(R.string.charge_item_str), data.get(i).getFee()));
			}
			
			if(TextUtils.isEmpty(data.get(i).getName())){
				mName.setVisibility(View.INVISIBLE);
			}else{
				mName.setVisibility(View.VISIBLE);
				mName.setText(data.get(i).getName());
			}
			
			if(TextUtils.isEmpty(data.get(i).getStartTime())){
				mData.setVisibility(View.GONE);
			}else{
				mData.setVisibility(View.VISIBLE);
				mData.setText(data.get(i).getStartTime());
			}
			addView(view);
		}
	}
	
	/**
	 * 添加二级费用列表
	 */
	public void addChildList(String title, List<FeeInAccountNewEntity> data){
		View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_list_by_zc,null);
		DynamicAddList mDynamicList = (DynamicAddList) view.findViewById(R.id.fee_bill_dynamic_list);
		mDynamicList.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mDynamicList.getParentCircle().setVisibility(View.GONE);
		mDynamicList.getParentTitle().setText(title);
		// Each amount is parsed with parseFloat; a non-numeric string throws NumberFormatException
		// and stops the whole group.
		float fee = 0;
		if(data != null){
			for(FeeInAccountNewEntity mFeeInAccount : data){
				fee += Float.parseFloat(mFeeInAccount.getMoney());
			}
		}
		// A zero total, from a null or empty list or from amounts that cancel out, returns before
		// addView, so the group never appears. Example: "12.5" and "7.25" sum to 19.75, which is
		// shown in red as "19.75".
		if(fee == 0.0f){
			return;
		}else{
			mDynamicList.getParentMoney().setTextColor(Color.parseColor("#ff0000"));
			mDynamicList.getParentMoney().setText(String.format("%.2f", ResourceUtil.getTwoScale(fee)));
		}
		if(data != null){
			mDynamicList.addChildLinear2(data);
		}
		addView(view);
		
	}
	
    /**
     * 添加二级费用列表
     */
    public void addOutChildList(String title, List<FeeBaseEntity> data){
        View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_list_by_zc,null);
        DynamicAddList mDynamicList = (DynamicAddList) view.findViewById(R.id.fee_bill_dynamic_list);
        mDynamicList.setBackgroundColor(Color.parseColor("#f5f5f5"));
        mDynamicList.getParentCircle().setVisibility(View.GONE);
        mDynamicList.getParentTitle().setText(title);
        // Same flow as addChildList, but it sums getFee and fills rows through addOutChildLinear.
        float fee = 0;
        if(data != null){
	        for(FeeBaseEntity mFeeInAccount : data){
	            fee += Float.parseFloat(mFeeInAccount.getFee());
	        }
        }
        if(fee == 0.0f){
            return;
        }else{
            mDynamicList.getParentMoney().setTextColor(Color.parseColor("#ff0000"));
            mDynamicList.getParentMoney().setText(String.format("%.2f", ResourceUtil.getTwoScale(fee)));
        }
        if(data != null){
            mDynamicList.addOutChildLinear(data);
        }
        addView(view);
        
    }
	
	public void addChildListView(DynamicAddList listContent){
		// Goes into the content container, unlike the rows from addChildLinear.
		mContent.addView(listContent);
	}
	
	public void addChildTextView(BillTextContainerItem contentItem){
		mContent.addView(contentItem);
	}
	
	public void addTextContainerList(List<BillTextContainerItem> textContainerList){
		for(int i = 0; i < textContainerList.size(); i++){
			// Each item gets a 20 dp left inset, and its line is shown only on the last one.
			textContainerList.get(i).setPadding(ResourceUtil.dip2px(20), 0, 0, 0);
			if(i == (textContainerList.size() - 1)){
				textContainerList.get(i).getLine().setVisibility(View.VISIBLE);
			}else{
				textContainerList.get(i).getLine().setVisibility(View.GONE);
			}
			mContent.addView(textContainerList.get(i));
		}
	}
	
	/**
	 * true hides the spacer area, and false shows it.
	 */
	public void isHideSpace(boolean status){
		if(status){
			mSpaceView.setVisibility(View.GONE);
		}else {
			mSpaceView.setVisibility(View.VISIBLE);
		}
	}
	
	public void isShowBottomDevide(boolean status){
		if(status){
			bottomDevide.setVisibility(View.VISIBLE);
		}else{
			bottomDevide.setVisibility(View.GONE);
		}
	}
	
	public void isShowTitleDevide(boolean status){
		if(status){
			titleDevide.setVisibility(View.VISIBLE);
		}else{
			titleDevide.setVisibility(View.GONE);
		}
	}
}
