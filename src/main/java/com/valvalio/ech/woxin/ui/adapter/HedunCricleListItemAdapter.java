/*
 * Feeds a ListView with one row per pie-chart slice. getView inflates or reuses a row, caches its
 * child views in a holder stored as the view tag, and hands the slice at that position to
 * initTabView. A row shows the slice's count and percentage, its type name, and a swatch painted
 * with the slice's own draw color. Slices whose count is zero have their container hidden. The
 * constructor also builds a map from each chart color to the bar drawable at the same index.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.HedunCaiyinDrawUnitData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 查询饼状图ListView列表适配器
 */
@SuppressLint("UseSparseArrays") 
public class HedunCricleListItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the constructor argument, so the rows come from the caller's own list; that list
     * may be null, which getCount treats as empty.
     */
    private List<HedunCaiyinDrawUnitData> datas = new ArrayList<HedunCaiyinDrawUnitData>();
    /**
     * 饼状图条形图标背景
     */
    private int[] drawCharDrawables = new int[] 
    		{ 		
    				R.drawable.bill_type_1,
    				R.drawable.bill_type_4,
    				R.drawable.bill_type_2,
                    R.drawable.bill_type_3,
                    R.drawable.bill_type_5,
                    R.drawable.bill_type_6,
                    R.drawable.bill_type_7,
                    R.drawable.bill_type_8,
    		};
    private Map<Integer, Integer> mapColorsMap = new HashMap<Integer, Integer>();
    public HedunCricleListItemAdapter(Context context, List<HedunCaiyinDrawUnitData> datas) 
    {
    	this.datas = datas;
    	this.mContext = context;    	
    	initColorMap();
    }    
    
    /**
     * Pairs colors[i] with drawCharDrawables[i] for i from 0 to 7, so
     * HedunCaiyinDrawUnitData.colors needs at least eight entries or this throws
     * ArrayIndexOutOfBoundsException. Clearing first keeps a repeat call from mixing in old pairs,
     * and if two colors are equal the later put wins.
     */
    private void initColorMap() 
    {
    	mapColorsMap.clear();
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[0], drawCharDrawables[0]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[1], drawCharDrawables[1]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[2], drawCharDrawables[2]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[3], drawCharDrawables[3]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[4], drawCharDrawables[4]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[5], drawCharDrawables[5]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[6], drawCharDrawables[6]);
    	mapColorsMap.put(HedunCaiyinDrawUnitData.colors[7], drawCharDrawables[7]);
	}

	@Override
    public int getCount() 
	{
        // A null list counts as zero rows, so getItem is never asked for a position in it.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public HedunCaiyinDrawUnitData getItem(int position) 
    {

        return datas.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	CricleViewHolder holder = null;
        // Inflates against the parent without attaching, leaving the ListView to add the row; the
        // holder saves the four findViewById lookups for every later reuse of this row view.
        if (convertView == null) 
        {
            LayoutInflater flater = LayoutInflater.from(mContext);
            convertView = flater.inflate(R.layout.chart_type, parent, false);
            holder = new CricleViewHolder();
            holder.chartContainer =(LinearLayout)convertView.findViewById(R.id.chart_container);
            
            holder.tabTxtView = (TextView) convertView.findViewById(R.id.id_item_chart_type);
            holder.percentTextView =(TextView) convertView.findViewById(R.id.id_cricle_percent);
            holder.chartImageView = (TextView) convertView.findViewById(R.id.item_chare_iv);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (CricleViewHolder) convertView.getTag();
        }
        HedunCaiyinDrawUnitData info = getItem(position);
        initTabView(holder, info);
        return convertView;
    }
    private void initTabView(CricleViewHolder holder,
    		HedunCaiyinDrawUnitData info) 
    {
    	// getNumber must be an integer string, since parseInt throws NumberFormatException
    	// otherwise. Row views are recycled, so the nonzero branch sets VISIBLE explicitly to undo
    	// a GONE left by an earlier zero-count slice.
    	if(Integer.parseInt(info.getNumber()) != 0){
    		holder.chartContainer.setVisibility(View.VISIBLE);
    		// getPercent is scaled as a fraction, so a number of "3" with a percent of 0.25 shows
    		// 3次 with 25 in brackets. The product is appended with Java's default number
    		// formatting, so decimals may appear.
    		holder.percentTextView.setText(info.getNumber()+"次" +"("+100 * info.getPercent()+"%)");
    		holder.tabTxtView.setText(info.getTypeName());
    		// The swatch is a TextView used only for its background, which takes the slice's draw
    		// color directly.
    		holder.chartImageView.setBackgroundColor(info.getDrawColor());
    	}else{
    		holder.chartContainer.setVisibility(View.GONE);
    	}
		
	}

	/**
	 * Holds a row's child views so reuse skips repeated lookups; one instance lives in each row
	 * view's tag.
	 */
	private static class CricleViewHolder 
    {
        TextView tabTxtView;
        TextView chartImageView;
        LinearLayout chartContainer;
        TextView percentTextView;
    }

}
