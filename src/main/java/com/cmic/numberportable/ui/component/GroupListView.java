/*
 * List view that sets its own height from the adapter's item count. After the normal measure pass,
 * it writes the new height into its layout params.
 */
package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmic.numberportable.adapter.GroupNameAdapter;
import com.cmic.numberportable.utils.DensityUtil;

/**
 * 组名称选择列表视图控件
 *
 */

public class GroupListView extends ListView {

	private Context context;
	
	public GroupListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}
	
	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 设置GroupListView的高度为dp的高度px
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Assumes the adapter is a GroupNameAdapter; with no adapter, the normal measurement
		// stands.
		GroupNameAdapter adapter = (GroupNameAdapter) getAdapter();
		if (adapter == null) {
			return;
		}
		// 测量所有的数据项
		try {
			for (int i = 0, len = adapter.getCount(); i < len; i++) {
				View itemView = adapter.getView(i, null, this);
				itemView.measure(0, 0); 
				itemView.getMeasuredHeight();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = 390 + (getDividerHeight() * (adapter.getCount() - 1));
		if(adapter.getCount() > 6){
			// Beyond six items, the height is capped at 390 dp, which is six 65 dp rows; otherwise
			// it is 65 dp per item, so four items give 260 dp.
			params.height = DensityUtil.dpTopx(context, 390);
		}else{
			//每个组名称item高度：65dp
			params.height = DensityUtil.dpTopx(context, 65 * adapter.getCount());
		}
		// setLayoutParams requests another layout, so the new height takes effect on the next
		// measure pass.
		setLayoutParams(params);
	}
}
