package ralrivia.mail139.common.view.pathview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A breadcrumb path (e.g. enterprise > department > team). A click on a step drops the steps after
 * it and reports it to the listener.
 */
public class PathView extends HorizontalScrollView {

    /** One step: its data, the name shown and the layout it is shown with. */
    public static class BasePathItem<T> {
        public T data;
        public String name;
        public int layoutId;

        public BasePathItem(T data, String name, int layoutId) {
            this.data = data;
            this.name = name;
            this.layoutId = layoutId;
        }
    }

    private final LinearLayout mContainer;
    private final List<BasePathItem> mItems = new ArrayList<BasePathItem>();
    private PathItemView.OnPathClickListener mListener;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPathClickListener(PathItemView.OnPathClickListener listener) {
        mListener = listener;
    }

    public void appendPath(final BasePathItem item) {
        if (item == null) {
            return;
        }
        mItems.add(item);
        PathItemView view = new PathItemView(getContext(), item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mItems.indexOf(item);
                if (index < 0) {
                    return;
                }
                while (mItems.size() > index + 1) {
                    popPath();
                }
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        mContainer.addView(view);
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    /** Drops the last step. */
    public void popPath() {
        if (mItems.isEmpty()) {
            return;
        }
        mItems.remove(mItems.size() - 1);
        mContainer.removeViewAt(mContainer.getChildCount() - 1);
    }

    public BasePathItem getLast() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    public BasePathItem getStart() {
        return mItems.isEmpty() ? null : mItems.get(0);
    }

    /** True when only the first step is left. */
    public boolean isEnd() {
        return mItems.size() <= 1;
    }
}
