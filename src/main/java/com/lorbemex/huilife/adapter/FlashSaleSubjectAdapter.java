/*
 * List adapter over Product entries, with native BaseAdapter overrides and a sale status kept
 * through native accessors. One constructor takes a use type and the other an
 * HttpResponseListener. The private attribute and queryProductDetail lookups can be reached from
 * other classes in this package only through the static access$0 and access$1 bridges.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.http.HttpResponseListener;

import java.util.List;

public class FlashSaleSubjectAdapter extends BaseAdapter {

	public List<Product> list;
	private LayoutInflater inflater;
	private Context context;
	private HttpResponseListener httpResponseListener;
	private int useType;

	static {
		fixHelper.fixfunc(new int[]{2463, 2464, 2465, 2466, 2467, 2468, 2469, 2470, 2471, 2472});
	}

	/**
	 * Passes productId unchanged to the private attribute method.
	 */
	static void access$0(FlashSaleSubjectAdapter adapter, String productId) {
		adapter.attribute(productId);
	}

	/**
	 * Passes product_code unchanged to the private queryProductDetail method.
	 */
	static void access$1(FlashSaleSubjectAdapter adapter, String product_code) {
		adapter.queryProductDetail(product_code);
	}

	public FlashSaleSubjectAdapter(Context context, int useType) {
	}

	public FlashSaleSubjectAdapter(Context context,
			HttpResponseListener httpResponseListener) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);

	public native int getSaleStatus();

	public native void setSaleStatus(int saleStatus);

	// 商品秒杀状态
	private int saleStatus;

	/***
	 * 查询商品是否属性
	 * 
	 * @param productId
	 */
	private native void attribute(String productId);

	/**
	 * 查询商品详情
	 * 
	 * @param product_code
	 */
	private native void queryProductDetail(String product_code);

}
