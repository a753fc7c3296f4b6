/*
 * Supplies one list row per LocalPayInfo: getCount reports the list size, and getView inflates a
 * fresh row layout on each call, gathers its child views into a ViewHolder and hands them to
 * updateView. updateView sets the check mark, the payment-type label and the description text. The
 * Migu flag set through setMiguPayAvailable is read during that binding, so a change shows only on
 * rows bound afterwards. The list is kept by reference, not copied, so later changes to it by the
 * caller show up on the next bind.
 */
package com.obletec.sdk.migureader.productcharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.LocalPayInfo;

import java.util.ArrayList;

/**
 * 订阅支付列表Adapter
 *
 */
public class PayInfoListAdapter extends BaseAdapter
{
	/**
	 * Used both to inflate each row and to look up strings and colors while binding.
	 */
	private Context mContext;
	
	/**
	 * 支付方式列表
	 */
	private ArrayList<LocalPayInfo> payInfoList;
	
	/**
	 * 记录当前migu支付方式是否可用
	 */
	private boolean isMiguPayAvailable;
    
    /**
     * The list is stored as given; a null list makes getCount throw on its first call.
     */
    public PayInfoListAdapter(Context context, ArrayList<LocalPayInfo> list)
    {
        mContext = context;
        payInfoList = list;
    }
    
    @Override
    public int getCount()
    {
        return payInfoList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, so lookups through the adapter, such as
        // ListView.getItemAtPosition, yield null rather than a LocalPayInfo.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id names the same item only while the list order
        // stays unchanged.
        return position;
    }
    
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
        // For a position past the end of the list, the incoming convertView is returned untouched,
        // and it may be null.
        if (position < payInfoList.size())
        {
            LocalPayInfo info = payInfoList.get(position);

            // The holder is never attached to the row with setTag; a new one is filled on every
            // call.
            ViewHolder holder = new ViewHolder();

            // 每次都重新加载布局，不复用convertView
            try
            {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // Inflating with a null parent means the layout_* attributes on the row's root
                // element are not applied, which is what the InflateParams suppression above
                // covers.
                v = inflater.inflate(R.layout.mg_read_sdk_reader_pay_way_content, null);
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            	// If inflation fails, a plain View with no children takes the row's place.
            	v = new View(mContext);
            }
            
            holder.checkBox = (ImageView) v.findViewById(R.id.way_choose_bg);
            holder.payTypeView = (TextView) v.findViewById(R.id.count_of_level);
            holder.descriptionBg = (RelativeLayout) v.findViewById(R.id.discriptoin_bg);
            holder.extraDescription = (TextView) v.findViewById(R.id.extra_describe_text);
            holder.divideView = v.findViewById(R.id.divide_view);
            
            updateView(info, holder);
            
            // Only the final row hides its divider; with three items, position 2 hides it while
            // positions 0 and 1 show it. INVISIBLE keeps the divider's space, so every row keeps
            // the same height.
            if ( position == (payInfoList.size() - 1))
            {
                holder.divideView.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.divideView.setVisibility(View.VISIBLE);
            }
        }
        
        return v;
    }
    
    /**
     * 更新支付方式item视图
     * @param info
     * @param holder
     */
    private void updateView(LocalPayInfo info, ViewHolder holder)
    {
        // An unselected row removes the check box with GONE instead of showing an unchecked image.
        // Each row is freshly inflated, so no earlier visibility needs to be restored.
        if( info.selected ){
            holder.checkBox.setImageResource(R.drawable.mg_read_sdk_reader_pay_checkbox_selected);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        
        // equals is called on each constant's typeId, so a null payType simply matches nothing. A
        // payType with no match leaves the label text from the layout.
        if(ChargeConstants.PayType.MOBILE.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.MOBILE.nameId);
        } else if(ChargeConstants.PayType.ALIPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.ALIPAY.nameId);
        } else if(ChargeConstants.PayType.WECHATPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.WECHATPAY.nameId);
        } else if(ChargeConstants.PayType.UNIFYPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.UNIFYPAY.nameId);
        } else if(ChargeConstants.PayType.COUPON.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.COUPON.nameId);
        } else if(ChargeConstants.PayType.MIGUPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.MIGUPAY.nameId);
        } else if(ChargeConstants.PayType.UNIFYALIPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.UNIFYALIPAY.nameId);
        } else if(ChargeConstants.PayType.UNIFYWXPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.UNIFYWXPAY.nameId);
        } else if(ChargeConstants.PayType.UNIFYMOPAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.UNIFYMOPAY.nameId);
        } else if(ChargeConstants.PayType.UNIFY0APAY.typeId.equals(info.payType)) {
        	holder.payTypeView.setText(ChargeConstants.PayType.UNIFY0APAY.nameId);
        }
        
        //咪咕支付不可用时，提示账号需要更新
        if (!isMiguPayAvailable && ChargeConstants.PayType.MIGUPAY.typeId.equals(info.payType)) {
        	holder.extraDescription.setVisibility(View.VISIBLE);
        	holder.extraDescription.setText(mContext.getResources().getString(R.string.mg_read_sdk_reader_tip_for_account_update_in_paylist));
        	holder.extraDescription.setTextColor(mContext.getResources().getColor(R.color.color_969FA9));
        } else {
        	holder.extraDescription.setVisibility(View.VISIBLE);
        	holder.extraDescription.setText(info.discountDesc);
        	holder.extraDescription.setTextColor(mContext.getResources().getColor(R.color.red));
        	
    		// The highlighted background is applied only when a discount text exists; with an
    		// empty or null discountDesc, the red text view stays visible but shows nothing.
    		if(!StringUtil.isNullOrEmpty(info.discountDesc)) {
    			holder.extraDescription.setText(info.discountDesc);
        		holder.descriptionBg.setBackgroundResource(R.drawable.mg_read_sdk_reader_product_select_discription_bg);
        	}
        }
        
        
    }
    
    /**
     * Holds the child views found in a single inflated row for the duration of one getView call.
     */
    static class ViewHolder
    {	
        ImageView checkBox;
        TextView payTypeView;
        TextView extraDescription;
        RelativeLayout descriptionBg;
        View divideView;
    }
    
    /**
     * 设置咪咕支付是否可用的标记
     * @param isMiguPayAvailable true 表示可用
     *                           false 表示账号需要更新
     * */
    public void setMiguPayAvailable(boolean isMiguPayAvailable) {
    	this.isMiguPayAvailable = isMiguPayAvailable;
    }

}
