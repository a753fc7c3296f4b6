package cn.cj.pe.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of the message screen: a list of options (icon and name) over a dimmed
 * background. Picking an option reports it to the listener; touching the background cancels.
 */
public class MoreOptionPopupLayout extends FrameLayout {
    private final ListView mListView;
    private final OptionAdapter mAdapter = new OptionAdapter();
    private OnMoreOptionListener mListener;

    public MoreOptionPopupLayout(Context context) {
        this(context, null);
    }

    public MoreOptionPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(mAdapter);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onOptionItemClick(parent, view, mAdapter.getItem(position), position);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOptionCancel();
                }
            }
        });
    }

    public void setOnMoreOptionListener(OnMoreOptionListener listener) {
        mListener = listener;
    }

    public void setMoreFunctionsData(List<MoreOptionItem> data) {
        mAdapter.items = new ArrayList<MoreOptionItem>(data);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnMoreOptionListener {
        void onOptionCancel();

        void onOptionItemClick(AdapterView<?> parent, View view, MoreOptionItem itemContent, int position);
    }

    public class MoreOptionItem {
        private final int mIconId;
        private final String mFunctionName;

        public MoreOptionItem(int iconId, String functionName) {
            mIconId = iconId;
            mFunctionName = functionName;
        }

        public String getFunctionName() {
            return mFunctionName;
        }
    }

    private class OptionAdapter extends BaseAdapter {
        List<MoreOptionItem> items = new ArrayList<MoreOptionItem>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MoreOptionItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(Color.BLACK);
            tv.setCompoundDrawablePadding(padding);
            MoreOptionItem item = getItem(position);
            tv.setText(item.mFunctionName);
            tv.setCompoundDrawablesWithIntrinsicBounds(item.mIconId, 0, 0, 0);
            return tv;
        }
    }
}
