/*
 * Collapsible list of CaiYinBean records with a title and a count. The constructors inflate the
 * layout and attach a HedunCaiyinRecordAdapter to the ListView, and setListData hands records to
 * that adapter. Tapping the show container toggles isShowListView, which swaps the arrow icon and
 * shows or hides the list. The setters return this for chaining.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.CaiYinBean;
import com.valvalio.ech.woxin.ui.adapter.HedunCaiyinRecordAdapter;

import java.util.List;

public class CaiYinList extends LinearLayout implements View.OnClickListener
{

    private TextView mTitleTxt, mNumTxt;
    private ListView mTipListView;
    private LinearLayout mShowContainer;
    private ImageView mShowImg;
    private HedunCaiyinRecordAdapter mCaiyinAdapter;
    /**
     * This flag starts false, so the first tap expands the list. It is not read from the layout,
     * so the layout's starting visibility decides what shows before any tap.
     */
    private boolean isShowListView;
    public CaiYinList(Context context)
    {
        super(context);
        initItem();
    }
    public CaiYinList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initItem();
    }
    private void initItem() {
        LayoutInflater.from(getContext()).inflate(R.layout.caiyin_tip_list, this,
                true);
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mNumTxt = (TextView) findViewById(R.id.tip_num_txt);
        mTipListView  = (ListView) findViewById(R.id.tip_listview);
        mShowContainer = (LinearLayout) findViewById(R.id.tip_show_container);
        mShowImg = (ImageView) findViewById(R.id.tip_show_img);
        mCaiyinAdapter = new HedunCaiyinRecordAdapter();
        mTipListView.setAdapter(mCaiyinAdapter);
        mShowContainer.setOnClickListener(this);
    }

	public CaiYinList setTitle(String title) {
        mTitleTxt.setText(title);
		return this;
	}
    public CaiYinList setNumber(int count) {
        // The count is shown with the 个 suffix; for example, 3 becomes "3个". It is set
        // independently of how many records setListData was given.
        mNumTxt.setText("" + count + "个");
        return this;
    }
    public CaiYinList setListData(List<CaiYinBean> list){
        mCaiyinAdapter.setpList(list);
        return this;
    }


    @Override public void onClick(View v)
    {
        if(v.getId() == R.id.tip_show_container){
            // When expanded, the list is visible and the down arrow shows. When collapsed, the
            // list is GONE, taking no space, and the right arrow shows.
            isShowListView = !isShowListView;
            int res = isShowListView ? R.drawable.caiyin_down_arrow:R.drawable.caiyin_right_arrow;
            mShowImg.setImageResource(res);
            int visibily =isShowListView ?  View.VISIBLE:View.GONE;
            mTipListView.setVisibility(visibily);
        }

    }
}
