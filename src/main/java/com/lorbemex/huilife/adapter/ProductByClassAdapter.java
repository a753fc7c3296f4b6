/*
 * Renders home page categories, each row holding a category title and a nested grid of that
 * category's products. Each bind builds a new SubjectAdapter over the category's products and sets
 * it on the grid. A tap on a grid cell opens the goods detail screen for that product. The title
 * colour comes from the fontColor string given at construction.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.merchant.GoodDetailActivity;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductByClass;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.widget.GridViewForScroll;

import java.util.List;

// 首页-- 顶部导航栏---特色分类适配器
public class ProductByClassAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	public List<ProductByClass> productByClassList;
	public HttpResponseListener httpResponseListener;
	
	private String fontColor = "";

	public ProductByClassAdapter(Context context,
			HttpResponseListener httpResponseListener,String fontColor) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.httpResponseListener = httpResponseListener;
		this.fontColor = fontColor;
	}

	public void setList(List<ProductByClass> productByClassList) {
		this.productByClassList = productByClassList;
		notifyDataSetChanged();
	}

	public int getCount() {
		int itemCount = 0;
		// A null list, before setList is called, counts as zero rows.
		if (productByClassList != null) {
			itemCount = productByClassList.size();
		}
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the ProductByClass bean itself.
		return productByClassList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder ;
		// The row layout is inflated and its two views cached only when nothing is recycled;
		// otherwise the holder comes from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();

			view = mLayoutInflater.inflate(R.layout.grid_shop_product_list_item,
					null);

			viewHolder.tv_themeName = (TextView) view
					.findViewById(R.id.tv_themeName);

			viewHolder.pull_refresh_grid = (GridViewForScroll) view
					.findViewById(R.id.pull_refresh_grid);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// fontColor is parsed on every bind and must be in a form Color.parseColor accepts, such
		// as "#333333", or parseColor throws IllegalArgumentException.
		viewHolder.tv_themeName.setTextColor(Color.parseColor(fontColor));
		viewHolder.tv_themeName.setText(productByClassList.get(position)
				.getClassName());
		// 该分类的商品
		SubjectAdapter productAdapter = new SubjectAdapter(mContext);
		// A fresh grid adapter is built for each bind, with its list field assigned straight after
		// construction, so a recycled row's grid shows the current category's products and not the
		// previous one's.
		productAdapter.list = productByClassList.get(position).getProducts();
		viewHolder.pull_refresh_grid.setAdapter(productAdapter);

		// 点击商品时查询商品详情
		viewHolder.pull_refresh_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This position is the grid cell's and hides the outer row position. The
						// cast relies on the grid adapter's getItem returning a Product.
						Product product = (Product) parent
								.getItemAtPosition(position);
						queryProductDetail(product.getProductId());
					}
				});

		return view;
	}

	// 打开商品详情
	private void queryProductDetail(String productId) {
		// 商品详情页以 goodsId 读商品
		Bundle extras = new Bundle();
		extras.putString("goodsId", productId);
		// The final false argument is passed through to GoTo along with the Bundle.
		GoTo.activity(mContext, GoodDetailActivity.class, extras, false);
	}
	
	class ViewHolder{
		TextView tv_themeName;
		GridViewForScroll pull_refresh_grid;
	}
	
}
