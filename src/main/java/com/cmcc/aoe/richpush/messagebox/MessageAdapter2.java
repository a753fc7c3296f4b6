/*
 * BaseAdapter over a raw list of items. It keeps the context, the list and a LayoutInflater built
 * from the context; the count, item, id and view methods are native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;

import java.util.ArrayList;

/**
 * 消息列表适配器
 */
public class MessageAdapter2 extends BaseAdapter {

	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;
	protected int layoutId;

    static {
		fixHelper.fixfunc(new int[] { 1668, 1669, 1670, 1671, 1672 });
	}

    public MessageAdapter2(Context cxt, ArrayList items) {
		this.context = cxt;
		// The list is held by reference, not copied, so changes the owner makes show up after
		// notifyDataSetChanged.
		this.items = items;
		this.inflater = LayoutInflater.from(cxt);
	}

	@Override
    public native int getCount();

	@Override
    public native Object getItem(int index);

	@Override
    public native long getItemId(int index);

	@Override
    public native View getView(int index, View view, ViewGroup parent);
}
