/*
 * Feeds a RecyclerView with the content rows of one program entry, chosen by mSelectDatePosition
 * out of a list of entries. Each row shows a title, a start time and a status label that depends
 * on the current time. The row whose id equals mContentId is highlighted. setData with a list
 * resets that id, so the first live row bound afterwards claims the highlight. Two methods scan
 * the selected entry for the item whose start to end range contains the current time. Item clicks
 * are reported to an OnItemClickListener with the row position.
 */
package com.zendarel.video.components.widgets.live.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.util.List;

public class MGSVProgramContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds all entries, but only the content of the entry at mSelectDatePosition is ever
     * displayed.
     */
    List<MGSVProgrammeBean.ProgramBean> mItems;
    /**
     * Id of the highlighted row. While it is null or empty, the next live row that gets bound
     * stores its own id here.
     */
    private String mContentId;

    private int mSelectDatePosition;

    private OnItemClickListener mOnItemClickListener;

    public MGSVProgramContentRecyclerAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mgsv_item_program_content, parent, false);

        return new ContentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds only when both the entry index and the row position fall inside their lists.
        if (mItems != null && mItems.size() > mSelectDatePosition
                && mItems.get(mSelectDatePosition).getContent().size() > position) {
            ContentListViewHolder viewHolder = (ContentListViewHolder) holder;
            MGSVProgrammeBean.ProgramContentBean bean = mItems.get(mSelectDatePosition).getContent().get(position);
            if (bean != null) {
                viewHolder.setData(bean, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mItems != null && mItems.size() > mSelectDatePosition) {
            // Example: with 3 entries and an index of 3, the check fails and the count is 0.
            return mItems.get(mSelectDatePosition).getContent().size();
        }
        return 0;
    }

    public void setData(List<MGSVProgrammeBean.ProgramBean> items, int selectDatePosition) {
        // A null list is ignored, and the old list and index remain.
        if (items == null) return;
        mItems = items;
        mSelectDatePosition = selectDatePosition;
        // Clearing the id lets the live row bound after this refresh become the highlighted one.
        mContentId = null;
        notifyDataSetChanged();
    }

    /**
     * 只刷新单项的Content
     */
    public void setData(MGSVProgrammeBean.ProgramBean bean) {
        if (bean == null) return;
        if (mItems != null && mItems.size() > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                MGSVProgrammeBean.ProgramBean programBean = mItems.get(i);
                // TextUtils.equals is null-safe, and the first entry whose name matches gets the
                // new content. The whole list is then refreshed, even when that entry is not the
                // one shown.
                if (TextUtils.equals(programBean.getProgramName(), bean.getProgramName())) {
                    programBean.setContent(bean.getContent());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Returns null when the index or position is out of range, instead of throwing.
     */
    public MGSVProgrammeBean.ProgramContentBean getData(int position) {
        if (mItems != null && mItems.size() > mSelectDatePosition
                && mItems.get(mSelectDatePosition).getContent().size() > position) {
            return mItems.get(mSelectDatePosition).getContent().get(position);
        }
        return null;
    }

    public MGSVProgrammeBean.ProgramContentBean getNextLiveProgramData() {
        // Returns the first item whose range contains now: start at or before now and end strictly
        // after it. Example: start 1000 and end 2000 make the item match at 1999 but not at 2000.
        // Returns null if no item matches or the content is missing.
        if (mItems != null && mItems.size() > mSelectDatePosition && mItems.get(mSelectDatePosition) != null && mItems.get(mSelectDatePosition).getContent() != null
                && mItems.get(mSelectDatePosition).getContent().size() > 0) {
            for (int i = 0; i < mItems.get(mSelectDatePosition).getContent().size(); i++) {
                // Times are millisecond strings compared with System.currentTimeMillis(), and a
                // non-numeric value throws NumberFormatException.
                long startTime = Long.parseLong(mItems.get(mSelectDatePosition).getContent().get(i).getStartTime());
                long endTime = Long.parseLong(mItems.get(mSelectDatePosition).getContent().get(i).getEndTime());
                if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                    return mItems.get(mSelectDatePosition).getContent().get(i);
                }
            }
        }

        return null;
    }

    /**
     * Uses the same scan but returns the index. A return of 0 means either that the first item is
     * live or that no item matched.
     */
    public int getCurrentProgramContentPosition() {
        if (mItems != null && mItems.size() > mSelectDatePosition && mItems.get(mSelectDatePosition) != null && mItems.get(mSelectDatePosition).getContent() != null
                && mItems.get(mSelectDatePosition).getContent().size() > 0) {
            for (int i = 0; i < mItems.get(mSelectDatePosition).getContent().size(); i++) {
                long startTime = Long.parseLong(mItems.get(mSelectDatePosition).getContent().get(i).getStartTime());
                long endTime = Long.parseLong(mItems.get(mSelectDatePosition).getContent().get(i).getEndTime());
                if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) {
                    return i;
                }
            }
        }

        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class ContentListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View mView;
        int mPosition;

        RelativeLayout mItemLayout;
        TextView mTitleText;
        TextView mTimeText;
        TextView mStatusText;
        View mLine;

        public ContentListViewHolder(View v) {
            super(v);
            mView = v;
            mItemLayout = mView.findViewById(R.id.rl_item);
            mTitleText = mView.findViewById(R.id.tv_title);
            mTimeText = mView.findViewById(R.id.tv_time);
            mStatusText = mView.findViewById(R.id.tv_status);
            mLine = mView.findViewById(R.id.v_line);
            mView.setOnClickListener(this);
        }

        /**
         * 设置UI
         */
        public void setData(MGSVProgrammeBean.ProgramContentBean bean, int position) {
            // Saved so that onClick can report which row was tapped.
            mPosition = position;
            long st = Long.parseLong(bean.getStartTime());
            long et = Long.parseLong(bean.getEndTime());
            String text = "";
            // Visibility is reset on every bind because holders are reused, and a recycled holder
            // may have been hidden before.
            mStatusText.setVisibility(View.VISIBLE);
            // Now at or after start and before end gives the live label. At or after end gives the
            // replay label. Before start gives the reservation label, which is then made
            // INVISIBLE, so the row keeps its space.
            if (System.currentTimeMillis() >= st) {
                if (System.currentTimeMillis() < et) {
                    text = "直播中";
                    // This writes the adapter's shared field, so which row claims the highlight
                    // depends on the order in which rows are bound.
                    if (TextUtils.isEmpty(mContentId)) {
                        mContentId = bean.getContId();
                    }
                } else {
                    text = "回看";
                }
            } else {
                text = "预约";
                mStatusText.setVisibility(View.INVISIBLE);
            }
            mTitleText.setText(bean.getContName());
            mTimeText.setText(bean.getStartHours());
            mStatusText.setText(text);

            // Every row is explicitly set or cleared, so a reused holder never keeps a stale
            // highlight.
            if (TextUtils.equals(mContentId, bean.getContId())) {
                setSelect(true);
            } else {
                setSelect(false);
            }

            // Only the first row hides its divider line.
            if (position == 0) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, mPosition);
        }

        public void setSelect(boolean select) {
            if (mItemLayout != null) {
                if (select) {
                    mItemLayout.setBackgroundResource(R.drawable.program_item_bg);
                } else {
                    // Clearing to null removes the highlight drawable entirely.
                    mItemLayout.setBackground(null);
                }
            }
        }
    }

    /**
     * Sets the highlighted row directly and rebinds every row. A non-empty id also stops live rows
     * from claiming the highlight.
     */
    public void setContentId(String contentId) {
        mContentId = contentId;
        notifyDataSetChanged();
    }

    public String getmContentId() {
        return mContentId;
    }

    /**
     * Switches the displayed entry without clearing mContentId, unlike setData with a list, so the
     * old highlight id carries over.
     */
    public void setDateSelectPosition(int selectDatePosition) {
        mSelectDatePosition = selectDatePosition;
        notifyDataSetChanged();
    }
}
