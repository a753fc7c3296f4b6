/*
 * List adapter over Product entries whose row methods are native, plus a plain-Java store of
 * ProductDetail objects filled one at a time. addProduct and getProductList share that single
 * list, so detail objects appended by any caller show up in every later read.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductDetail;

import java.util.ArrayList;
import java.util.List;

public class ECAdapter extends BaseAdapter {

	public List<Product> list;
	private LayoutInflater inflater;
	private Context context;
	private int useType;
	/** 已载入详情的商品, 按到达的先后 */
	private List<ProductDetail> productList = new ArrayList<ProductDetail>();

	static {
		fixHelper.fixfunc(new int[]{1806, 1807, 1808, 1809, 1810, 1811});
	}

	public ECAdapter(Context context) {
	}

	public ECAdapter(Context context,int useType) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Appends without checks, so duplicates and null entries are kept and the list grows with
	 * every call.
	 */
	public void addProduct(ProductDetail product) {
		productList.add(product);
	}

	/**
	 * Returns the live list rather than a copy, so a caller's changes alter what the adapter
	 * holds.
	 */
	public List<ProductDetail> getProductList() {
		return productList;
	}

}
