/*
 * Bottom popup for ordering a product quickly. It shows the image, name, a price or price range,
 * total stock and a quantity counter. For a product with attributes it also shows a single-choice
 * tag group. The constructor picks the first child product as the default choice, then init
 * inflates, injects and fills the views through setDataToLayout. Confirm writes the quantity and
 * chosen child into the shared AttributeResDetail and opens the order form, or the login screen
 * when no user is logged in.
 */
package com.lorbemex.huilife.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.AttributeResDetail;
import com.lorbemex.huilife.bean.ChildProduct;
import com.lorbemex.huilife.activities.LoginActivity;
import com.lorbemex.huilife.ui.order.OrderFillInActivity;
import com.lorbemex.huilife.util.StringUtil;
import com.lorbemex.huilife.util.UserManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 快速加入购物车的弹出框
 * 
 * 
 */
public class FastSalePop extends PopupWindow {
	private Context context;
	private AttributeResDetail attrRes;

	@ViewInject(R.id.iv_goodsLogo)
	private ImageView iv_goodsLogo;//图片
	@ViewInject(R.id.tv_goodsName)
	private TextView tv_goodsName;//商品名称
	@ViewInject(R.id.tv_inventoryCount)
	private TextView tv_inventoryCount;//库存数量
	@ViewInject(R.id.v_goodsProperty)
	private View v_goodsProperty;
	@ViewInject(R.id.ll_goodsProperty)
	private TagsLayout ll_goodsProperty;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_order_count)
	private TextView tv_order_count;//购买数量

	private ChildProduct choiceChildProduct;
	private boolean isHasChild;

	public FastSalePop(Context context, AttributeResDetail attrRes) {
		super(context);
		this.context = context;
		this.attrRes = attrRes;
		// The first product is the default choice; an empty product list throws here.
		choiceChildProduct = attrRes.getProducts().get(0);
		init();
	}

	@SuppressLint("InflateParams")
	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.app_view_custom_dialog_fast_sale, null);
		ViewUtils.inject(this, view);
		setContentView(view);

		BitmapDrawable dw = new BitmapDrawable();
		setBackgroundDrawable(dw);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.bottom_pop_anim);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		//添加数据到布局里面
		setDataToLayout(attrRes);
	}

	@OnClick({ R.id.btn_reduce, R.id.btn_add, R.id.v_close, R.id.btn_confirm })
	public void onClickBtn(View view) {
		switch (view.getId()) {
		case R.id.btn_reduce: {
			// The count text is parsed as an int, and decrementing stops at 1, so this button
			// never takes the quantity below 1.
			int count = Integer.parseInt(tv_order_count.getText().toString());
			if (count > 1) {
				tv_order_count.setText(--count + "");
			}
			break;
		}
		case R.id.btn_add: {
			int count = Integer.parseInt(tv_order_count.getText().toString());
			// Increments without comparing against the stock total.
			++count;
			tv_order_count.setText(count + "");
			break;
		}
		case R.id.btn_confirm: {
			// Writes into the caller's attrRes object, so the caller also sees the quantity and
			// chosen child. The popup dismisses whether or not the user is logged in.
			attrRes.setOrderCount(Integer.parseInt(tv_order_count.getText()
					.toString()));
			attrRes.setChosenAttr(choiceChildProduct);
			if (UserManager.hasLoggedIn()) {
				OrderFillInActivity.goOrderFillInActivity(context, attrRes);
			} else {
				LoginActivity.goLogin(context);
			}
			dismiss();
			break;
		}
		case R.id.v_close: {
			dismiss();
			break;
		}
		}
	}

	/**
	 * 添加数据到布局
	 * 
	 * @param attrRes
	 */
	private void setDataToLayout(final AttributeResDetail attrRes) {

		final ArrayList<ChildProduct> products = attrRes.getProducts();
		// products must be non-null and non-empty, since the first point is read straight away.
		int minPoint = products.get(0).getPoint();
		int maxPoint = minPoint;
		// One product: its point is the price, and isHasChild is set only if it has child
		// attributes; in that case the price keeps its layout text. Several products: the price
		// shows as min到max, e.g. points 30, 10 and 20 give 10到30. isHasChild then stays false, so
		// no tags appear.
		if (products != null && products.size() == 1) {
			if (products.get(0).getChildAttributes().size() == 0) {
				isHasChild = false;
				tv_price.setText(products.get(0).getPoint() + "");
			} else {
				isHasChild = true;
			}
		} else {
			int length = products.size();
			for (int i = 0; i < length; i++) {
				int point = products.get(i).getPoint();
				if (minPoint > point) {
					minPoint = point;
				}
				if (maxPoint < point) {
					maxPoint = point;
				}
			}

			tv_price.setText(minPoint + "到" + maxPoint);
		}

		// The image loads only when a URL is present, with the default icon shown while loading
		// and on failure.
		if (!StringUtil.isNullOrEmpty(attrRes.getImgUrl())) {
			BitmapUtils bit = new BitmapUtils(context);
			bit.configDefaultLoadingImage(R.drawable.app_default_goods_icon);
			bit.configDefaultLoadFailedImage(R.drawable.app_default_goods_icon);
			bit.display(iv_goodsLogo, attrRes.getImgUrl());
		}

		tv_goodsName.setText(attrRes.getAttrResName());

		if (isHasChild) {
			v_goodsProperty.setVisibility(View.VISIBLE);
			addPropertyView(products);
		}

		// Stock is the sum of every product's available number, e.g. 3 and 5 show 8.
		int length = products.size();
		int total = 0;
		for (int i = 0; i < length; i++) {
			total += products.get(i).getAvailableNum();
		}
		tv_inventoryCount.setText(total + "");
	}

	/**
	 * 添加属性按钮布局
	 * 
	 * @param products
	 */
	private void addPropertyView(final ArrayList<ChildProduct> products) {
		// Only called when isHasChild is true, which happens with exactly one product, so this
		// loop runs once. It collects that product's child attribute names into str.
		int length = products.size();
		for (int i = 0; i < length; i++) {
			int length2 = products.get(i).getChildAttributes().size();
			String[] str = new String[length2];
			for (int j = 0; j < length2; j++) {
				str[j] = products.get(i).getChildAttributes().get(j)
						.getChildAttrName();
			}

			TextView textView = new TextView(context);
			ll_goodsProperty.addView(textView, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Configures single-choice mode with at most 4 tags and the first tag checked, then
			// builds the tags from str.
			ll_goodsProperty.setMaxNumber(4);
			ll_goodsProperty.setRadioButtonMode(true);// 设置成单选模式
			ll_goodsProperty.setTagColorList(R.color.tag_normal_color,
					R.color.tag_highlight_line_color);
			ll_goodsProperty.setTagBackgroundList(
					R.drawable.tag_normal_drawable,
					R.drawable.tag_highlight_drawable);
			// Tag clicks go to FastSalePopItemClickListener, which holds this popup as outer.
			ll_goodsProperty.setTagOnClickListener(new FastSalePopItemClickListener(this));
			ll_goodsProperty.setTagCheckedNumber(1);
			ll_goodsProperty.setTagGroup(str, 0, 0);
		}
	}

	static {
		fixHelper.fixfunc(new int[] { 16895, 16896, 16897, 16898, 16899 });
	}

}
