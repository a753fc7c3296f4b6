/*
 * Stand-in for AbstractSlideExpandableListAdapter of the slideexpandable library (no served
 * build): it wraps a list adapter, and each row's toggle button opens or closes the row's
 * expandable part; one row is open at a time. The slide animation is left out.
 */
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class AbstractSlideExpandableListAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    private int lastOpenPosition = -1;
    private View lastOpenButton;
    private View lastOpenExpandable;
    private OnItemExpandCollapseListener expandCollapseListener;

    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, View extendedView, int position);

        void onCollapse(View itemView, View extendedView, int position);
    }

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public abstract View getExpandToggleButton(View parent);

    public abstract View getExpandableView(View parent);

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public int getExpandedPosition() {
        return lastOpenPosition;
    }

    /** Closes the open row. Returns whether a row was open. */
    public boolean collapseLastOpen() {
        if (lastOpenPosition == -1) {
            return false;
        }
        int position = lastOpenPosition;
        lastOpenPosition = -1;
        if (lastOpenExpandable != null) {
            lastOpenExpandable.setVisibility(View.GONE);
            if (expandCollapseListener != null) {
                expandCollapseListener.onCollapse(lastOpenButton, lastOpenExpandable, position);
            }
        }
        lastOpenButton = null;
        lastOpenExpandable = null;
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = wrapped.getView(position, convertView, parent);
        final View button = getExpandToggleButton(view);
        final View expandable = getExpandableView(view);
        if (button != null && expandable != null) {
            boolean open = position == lastOpenPosition;
            expandable.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open) {
                lastOpenButton = button;
                lastOpenExpandable = expandable;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastOpenPosition == position) {
                        collapseLastOpen();
                    } else {
                        collapseLastOpen();
                        lastOpenPosition = position;
                        lastOpenButton = button;
                        lastOpenExpandable = expandable;
                        expandable.setVisibility(View.VISIBLE);
                        if (expandCollapseListener != null) {
                            expandCollapseListener.onExpand(button, expandable, position);
                        }
                    }
                }
            });
        }
        return view;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }
}
