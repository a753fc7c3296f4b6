/*
 * A row of up to four action buttons shown after an item is swiped. updateView copies a list of
 * ItemViewBackModel entries into its own SparseArray. It then shows one child per entry with that
 * entry's icon and label and hides the rest. A click on one of the four buttons is mapped by
 * position back to the entry's ItemViewEventType and passed to the registered
 * IItemBackClickListener.
 */
package cn.cj.pe.view.messagelistitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.cj.pe.R;

import ralrivia.mail139.common.utils.DrawableUtil;

public class ItemViewBackLayout extends LinearLayout implements View.OnClickListener {

	private ImageViewTextItem mItemViewBackOne, mItemViewBackTwo, mItemViewBackThree, mItemViewBackFour;
	private IItemBackClickListener listener;
	@NonNull
	private SparseArray<ItemViewBackModel> models = new SparseArray<ItemViewBackModel>();

	public ItemViewBackLayout(Context context) {
		this(context, null);
	}

	public ItemViewBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemViewBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The buttons exist only after inflation, so they are looked up and wired here rather than
		// in the constructor.
		initView();
	}

	private void initView() {
		mItemViewBackOne = (ImageViewTextItem) findViewById(R.id.item_view_back_one);
		mItemViewBackTwo = (ImageViewTextItem) findViewById(R.id.item_view_back_two);
		mItemViewBackThree = (ImageViewTextItem) findViewById(R.id.item_view_back_three);
		mItemViewBackFour = (ImageViewTextItem) findViewById(R.id.item_view_back_four);

		DrawableUtil.setViewSimpleSelector(getContext(), mItemViewBackOne);
		DrawableUtil.setViewSimpleSelector(getContext(), mItemViewBackTwo);
		DrawableUtil.setViewSimpleSelector(getContext(), mItemViewBackThree);
		DrawableUtil.setViewSimpleSelector(getContext(), mItemViewBackFour);

		mItemViewBackOne.setOnClickListener(this);
		mItemViewBackTwo.setOnClickListener(this);
		mItemViewBackThree.setOnClickListener(this);
		mItemViewBackFour.setOnClickListener(this);
	}

	@Override
	public void onClick(@NonNull View view) {
		ItemViewEventType type = null;
		int id = view.getId();
		if (id == R.id.item_view_back_one) {
			// The button position indexes the model list, so the first button maps to the entry at
			// position 0.
			type = getItemViewEventType(0);

		} else if (id == R.id.item_view_back_two) {
			type = getItemViewEventType(1);

		} else if (id == R.id.item_view_back_three) {
			type = getItemViewEventType(2);

		} else if (id == R.id.item_view_back_four) {
			type = getItemViewEventType(3);
		}

		// The listener is called even when no type was found, for example for a view id that is
		// not one of the four buttons; type is then null.
		if (listener != null) {
			listener.onItemBackClick(view, type);
		}
	}

	private ItemViewEventType getItemViewEventType(int count) {
		ItemViewEventType itemType = null;
		ItemViewBackModel tag = models.valueAt(count);
		if (tag != null) {
			itemType = tag.getType();
		}
		return itemType;
	}

	public void setVisibility(View view, int visibility) {
		if (view == null) {
			return;
		}
		// Skips setVisibility when the value is unchanged, so no layout is requested for nothing.
		if (view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	public void updateView(SparseArray<ItemViewBackModel> models) {
		if (models == null) {
			return;
		}
		// An equal list means the children already show it, so the rebind is skipped.
		if (ItemViewBackModel.equals(this.models, models)) {
			return;
		}

		this.models.clear();
		for (int index = 0; index < models.size(); index++) {
			// Keys are reset to 0..n-1 in iteration order, whatever keys the caller used.
			this.models.put(index, models.valueAt(index));
		}

		int childCount = getChildCount();
		int size = this.models.size();
		for (int index = 0; index < childCount; index++) {
			View view = getChildAt(index);
			if (view == null) {
				continue;
			}
			// Children past the model count, or paired with a null model, are hidden; for example,
			// two models and four children show the first two children and hide the last two.
			ItemViewBackModel model = index < size ? this.models.valueAt(index) : null;
			if (index < size && model != null) {
				setVisibility(view, View.VISIBLE);
				if (view instanceof ImageViewTextItem) {
					ImageViewTextItem layout = (ImageViewTextItem) view;
					layout.setImageResource(model.getDrawableId());
					layout.setText(model.getStringId());
				}
			} else {
				setVisibility(view, View.GONE);
			}
		}
	}

	public void setOnItemBackClickListener(IItemBackClickListener listener) {
		this.listener = listener;
	}
}
