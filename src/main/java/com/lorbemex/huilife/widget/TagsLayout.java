package com.lorbemex.huilife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.bean.ChildProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性标签组: 每行最多 maxNumber 个标签, 点击切换选中 (单选模式下只选中一个), 选中与未选中的标签用两套文字颜色与背景.
 */
public class TagsLayout extends LinearLayout {

	public interface onItemClickListener {
		void onItemClick(View view, int i);
	}

	private int maxNumber = Integer.MAX_VALUE;
	private boolean radioButtonMode;
	private int normalColor;
	private int highlightColor;
	private int normalBackground;
	private int highlightBackground;
	private int checkedNumber;
	private onItemClickListener tagOnClickListener;
	private final List<TextView> tags = new ArrayList<TextView>();

	public TagsLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public TagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** 每行最多的标签数 */
	public void setMaxNumber(int maxNumber) {
		this.maxNumber = maxNumber;
	}

	/** 单选模式: 选中一个标签时取消其余的 */
	public void setRadioButtonMode(boolean radioButtonMode) {
		this.radioButtonMode = radioButtonMode;
	}

	/** 未选中与选中时的文字颜色 (颜色资源) */
	public void setTagColorList(int normalColorRes, int highlightColorRes) {
		normalColor = normalColorRes;
		highlightColor = highlightColorRes;
	}

	/** 未选中与选中时的背景 (图片资源) */
	public void setTagBackgroundList(int normalRes, int highlightRes) {
		normalBackground = normalRes;
		highlightBackground = highlightRes;
	}

	public void setTagOnClickListener(onItemClickListener listener) {
		tagOnClickListener = listener;
	}

	/** 新的标签组开始时选中的标签数 */
	public void setTagCheckedNumber(int checkedNumber) {
		this.checkedNumber = checkedNumber;
	}

	/**
	 * 加入一组标签, 按每行 maxNumber 个排开; 起始时从 checkedIndex 起选中 setTagCheckedNumber 个.
	 */
	public void setTagGroup(String[] names, int group, int checkedIndex) {
		LinearLayout row = null;
		for (int i = 0; i < names.length; i++) {
			if (row == null || row.getChildCount() >= maxNumber) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			final TextView tag = new TextView(getContext());
			tag.setText(names[i]);
			tag.setGravity(Gravity.CENTER);
			final int index = tags.size();
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setChecked(index, !tag.isSelected());
					if (tagOnClickListener != null) {
						tagOnClickListener.onItemClick(tag, index);
					}
				}
			});
			tags.add(tag);
			row.addView(tag);
			setChecked(index, i >= checkedIndex && i < checkedIndex + checkedNumber);
		}
	}

	/** 以子商品的名称作一组标签 (单选) */
	public void setChildProducts(List<ChildProduct> childProducts) {
		String[] names = new String[childProducts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = childProducts.get(i).getName();
		}
		setTagGroup(names, 0, 0);
	}

	/** 选中或取消第 index 个标签 */
	public void setChecked(int index, boolean checked) {
		if (checked && radioButtonMode) {
			for (int i = 0; i < tags.size(); i++) {
				if (i != index) {
					show(tags.get(i), false);
				}
			}
		}
		show(tags.get(index), checked);
	}

	public boolean isChecked(int index) {
		return tags.get(index).isSelected();
	}

	private void show(TextView tag, boolean checked) {
		tag.setSelected(checked);
		int color = checked ? highlightColor : normalColor;
		if (color != 0) {
			tag.setTextColor(getResources().getColor(color));
		}
		int background = checked ? highlightBackground : normalBackground;
		if (background != 0) {
			tag.setBackgroundResource(background);
		}
	}
}
