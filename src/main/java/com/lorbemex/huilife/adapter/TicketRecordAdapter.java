/*
 * Feeds an expandable list from two caller-supplied arrays, a one-dimensional group array and a
 * two-dimensional buddy array, and keeps the context's layout inflater for building rows. Group
 * callbacks take a groupPosition; child callbacks take a group and a child position.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ali.fixHelper;

public class TicketRecordAdapter extends BaseExpandableListAdapter {

	static {
		fixHelper.fixfunc(new int[]{3238, 3239, 3240, 3241, 3242, 3243, 3244, 3245, 3246, 3247, 3248});
	}


	private String group[];
	private String buddy[][];
	LayoutInflater inflater;
	private Context context;
	public TicketRecordAdapter(Context context, String group[],
			String buddy[][]) {
		this.context = context;
		this.group = group;
		this.buddy = buddy;
		// getSystemService returns Object, hence the cast to LayoutInflater.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public native Object getChild(int groupPosition, int childPosition);

	public native long getChildId(int groupPosition, int childPosition);
	public native int getChildrenCount(int groupPosition);

	public native Object getGroup(int groupPosition);

	public native int getGroupCount();

	public native long getGroupId(int groupPosition);

	/**
	 * Per ExpandableListAdapter, tells whether group and child ids stay bound to the same data
	 * when the data changes.
	 */
	public native boolean hasStableIds();

	public native View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent);

	public native View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent);

	/**
	 * Per ExpandableListAdapter, decides whether a tap on that child is delivered as a child
	 * click.
	 */
	public native boolean isChildSelectable(int groupPosition, int childPosition);

	
}
