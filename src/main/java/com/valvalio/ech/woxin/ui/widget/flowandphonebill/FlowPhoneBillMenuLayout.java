/*
 * Menu strip that lists station items in a horizontal scroller, opens an item's URL on tap and
 * blocks scrolling while the items fit. loadViewData filters the items and orders them into a
 * SparseArray keyed by sort value, hands that to one reused adapter and lays it out through
 * MenuAdapterLayout. The adapter's click callback animates the tapped icon and calls gotoWebView
 * with the item's index. The views and animation helper that loadViewData uses are set up only by
 * the two-argument constructor.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.ScaleAnimLogic;
import com.valvalio.ech.woxin.model.flowandbill.GprsGasStationBean;
import com.valvalio.ech.woxin.ui.adapter.menu.FlowPhoneBillMeunAdapter;
import com.valvalio.ech.woxin.ui.adapter.menu.MeunBaseGridAdapter;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowPhoneBillMenuLayout extends LinearLayout {
	private Context mContext;
	private int mSelectIndex = -1;
	private SparseArray<GprsGasStationBean> mGridItems; // menu的集合
	private MenuAdapterLayout menuAdapterLayout;
	private FlowHorizontalScrollView flowhorscrollview;
	protected OnMenuClick mOnMenuClickListener;   // menu的点击事件;

	public void setmOnMenuClickListener(OnMenuClick listener) {
		this.mOnMenuClickListener = listener;
	}

	public FlowPhoneBillMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		localLayoutInflater.inflate(R.layout.include_flow_menu_layout, this, true);
		scaleAnimLogic = new ScaleAnimLogic();
		scaleAnimLogic.initAnim();
		initView();
	}

	public FlowPhoneBillMenuLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public FlowPhoneBillMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowPhoneBillMenuLayout(Context context) {
		super(context);
	}
	
	private void initView(){
		menuAdapterLayout = (MenuAdapterLayout) findViewById(R.id.menu_adapter_layout);
		scrollYArrow();
	}

	/**
	 * poss is a position in the SparseArray's key order, not a sort value. Menu type 1 logs a
	 * flow-query event, type 2 logs a spending-query event and any other type logs nothing; the
	 * URL then opens with an empty share link and with login required.
	 */
	private void gotoWebView(int poss) {
		if (mGridItems != null && mGridItems.size() > 0) {
			Map<String, String> eventMap = new HashMap<String, String>();
			if(menuType == 1){
				eventMap.put("WT.event", "查流量-流量加油站-"+mGridItems.valueAt(poss).getName());
				Util.wTEvent(eventMap, "查流量","chaliuliang");
			}else if(menuType == 2){
				eventMap.put("WT.event", "查消费-热门业务-"+mGridItems.valueAt(poss).getName());
				Util.wTEvent(eventMap, "查消费", "chaxiaofei");
			}
			//需要登录
			mJudgeUrlLogic.jumpUrl(mGridItems.valueAt(poss).getUrl(), mGridItems.valueAt(poss).getName(),"",true);
		}
	}

	protected void scrollYArrow() {
		flowhorscrollview = (FlowHorizontalScrollView) findViewById(R.id.horscollview);
		// 菜单项不超过不滚动数量时屏蔽滚动
		flowhorscrollview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mGridItems == null) {
					return true;
				}
				// Returning true consumes the touch, so the scroller never moves. That happens
				// when there are no items or when the count is at most getNoSrcollCount: with a
				// limit of 4, four items stay fixed and five can scroll.
				return mGridItems.size() > menuAdapterLayout.getNoSrcollCount() ? false : true;
			}
		});
	}

	// 加载视图
	private int flowOffsetx;
	private boolean refreshing;

	private FlowPhoneBillMeunAdapter adapter;
	private JudgeUrlLogic mJudgeUrlLogic;
	private int menuType;
	private View firstMenuView;
    private ScaleAnimLogic scaleAnimLogic;
    public void loadViewData(List<GprsGasStationBean> itemsList, int type, JudgeUrlLogic judgeUrlLogic) {
		this.mJudgeUrlLogic = judgeUrlLogic;
		refreshing = true;
		mSelectIndex = -1;
		// Each load starts scrolled back to the left edge with no item selected.
		flowhorscrollview.scrollTo(0, 0);
		flowOffsetx = 0;
		refreshing = false;
		menuType = type;
		if (mGridItems == null) {
			mGridItems = new SparseArray<GprsGasStationBean>();
		}
		mGridItems.clear();

		Iterator<GprsGasStationBean> iter = itemsList.iterator();
		while (iter.hasNext()) {
			GprsGasStationBean item = iter.next();
			// Items with sort 0 are dropped. The rest are keyed by sort, so they come out in
			// ascending sort order whatever the list order, and a repeated sort value keeps only
			// the later item. For example, sorts 3, 0 and 1 give two entries, with the sort-1 item
			// at index 0.
			if (item.getSort() != 0) {
				mGridItems.append(item.getSort(), item);
			}
		}

		// The adapter is built once around the SparseArray; later loads refill that same array and
		// pass it in through setData.
		if (adapter == null) {
			adapter = new FlowPhoneBillMeunAdapter(mGridItems, mContext);
			adapter.setClick(new MeunBaseGridAdapter.OnItemClickListener() {
				@SuppressLint("NewApi")
                @Override
				public void onClick(int index,View view) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    // The cast requires each item view to be a LinearLayout whose first child is
                    // the icon. From Honeycomb on, the icon animates through ScaleAnimLogic; below
                    // that, it uses NineOldAndroids.
                    ImageView imageView = (ImageView) linearLayout.getChildAt(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        scaleAnimLogic.startAnimation(imageView);
                    } else {
                        AnimLowVersionUtil.clickScale(imageView,null);
                    }
					mSelectIndex = index;
					gotoWebView(mSelectIndex);
				}

			});
		} else {
			adapter.setData(mGridItems);
		}
		menuAdapterLayout.loadChildView(adapter);
		mSelectIndex = 0;
	}

}
