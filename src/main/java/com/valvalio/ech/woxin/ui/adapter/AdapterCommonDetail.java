/*
 * Shows a table of bill details whose header row and each data row sit in horizontal scroll views,
 * with the header driving the rows' horizontal position. setDataSource rebuilds the header labels
 * from the title list and stores the row maps, and getView then fills each row with one label per
 * title by looking up that title's prop key in the row's map. Each newly inflated row registers a
 * listener on the header scroll view that smooth-scrolls the row to the header's offsets, so all
 * rows follow the header. Titles must be set before rows are drawn, since addLabel iterates the
 * title list.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.ui.widget.commondetail.MyHScrollView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdapterCommonDetail extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int id_row_layout;
    private MyHScrollView headSrcrollView;
    private LinearLayout headContainer;
    private List<DetailBillTitle> title;
    private List<Map<String, String>> data;

    /**
     * The top layout must contain horizontalScrollView1 holding data_container; these become the
     * header scroll view and the container that setProperties refills.
     */
    public AdapterCommonDetail(Context context, int rowLayoutId, RelativeLayout topLayout) {
        mContext = context;
        id_row_layout = rowLayoutId;
        headSrcrollView = (MyHScrollView) topLayout.findViewById(R.id.horizontalScrollView1);
        headContainer = (LinearLayout) headSrcrollView.findViewById(R.id.data_container);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the previous list, so a caller can update only titles or only rows;
     * the header is rebuilt before the adapter is told to redraw.
     */
    public void setDataSource(List<DetailBillTitle> tit, List<Map<String, String>> col) {
        if (tit != null) {
            setProperties(tit);
            this.title = tit;
        }
        if (col != null) {
            this.data = col;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no rows set the list reports zero items, so getView is not asked for any row until
        // setDataSource supplies data.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Labels are inflated against headContainer without attaching, so its layout params apply,
     * then added; colors alternate by index, so columns 0, 2, 4 use bill_check_title_pre and 1, 3,
     * 5 use text_light_red.
     */
    private void setProperties(List<DetailBillTitle> title) {
        headContainer.removeAllViews();
        for (int i = 0; i < title.size(); i++) {
            final DetailBillTitle bean = title.get(i);
            final TextView titlelabel = (TextView) mInflater.inflate(R.layout.common_detail_item_txt,
                    headContainer, false);
            if (i % 2 == 0) {
                titlelabel.setTextColor(mContext.getResources().getColor(R.color.bill_check_title_pre));
            } else {
                titlelabel.setTextColor(mContext.getResources().getColor(R.color.text_light_red));
            }
            headContainer.addView(titlelabel);
            titlelabel.setText(bean.getTitle());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(id_row_layout, parent, false);
            holder = new ViewHolder();
            MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);
            holder.scrollView = scrollView;
            holder.dataContainer = (LinearLayout) convertView.findViewById(R.id.data_container);
            // Registered only when a row view is first inflated, so each row view, recycled or
            // not, keeps exactly one listener bound to its own scroll view.
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row content is rebuilt on every bind, so a recycled view shows the new position's
        // values.
        initializeDataItem(holder.dataContainer, position);
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout dataContainer;
        HorizontalScrollView scrollView;
    }

    private void initializeDataItem(LinearLayout dataContainer, int position) {
        // Clearing first keeps labels from the view's previous position from piling up on reuse.
        dataContainer.removeAllViews();
        addLabel(dataContainer, position);
    }

    /**
     * Labels follow the title list's order, so row columns line up with the header labels; a prop
     * key missing from the row's map gives null text for that cell.
     */
    private void addLabel(LinearLayout dataContainer, int position) {
        final Map<String, String> bean = data.get(position);

        Iterator<DetailBillTitle> beanIt = title.iterator();
        while (beanIt.hasNext()) {
            DetailBillTitle titleBean = beanIt.next();
            String titleKey = titleBean.getProp();

            final TextView lableTxt = (TextView) mInflater.inflate(R.layout.common_detail_item_txt,
                    dataContainer, false);

            lableTxt.setTextColor(mContext.getResources().getColor(R.color.bill_month_normal));
            String rsltTxt = bean.get(titleKey);
            lableTxt.setText(rsltTxt);

            dataContainer.addView(lableTxt);
        }
    }

    /**
     * Copies the header's scroll offsets to one row: a header scrolled to l = 120 makes its row
     * smooth-scroll to x = 120 with the same t.
     */
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mScrollViewArg.smoothScrollTo(l, t);
        }
    };

}
