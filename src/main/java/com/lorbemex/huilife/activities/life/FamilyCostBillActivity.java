/*
 * Shows bill records for one account in a list. The activity keeps a list of BillRecordInfo, and a
 * static nested BillAdapter turns that list into rows through a ViewHolder of four text views.
 * Results come back through payrecordQuerySuccess or payrecordQueryFailed, which override
 * base-class callbacks. Every behavioural body is native, so Java shows only the fields and the
 * adapter wiring.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BillRecordInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 生活缴费－－账单查询
 */
@ContentView(R.layout.activity_family_cost_bill)
public class FamilyCostBillActivity extends BaseActivity {
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.lv_bill)
    private ListView lv_bill;

    /**
     * Records the adapter can read; payrecordQuerySuccess receives a list of the same element
     * type.
     */
    private List<BillRecordInfo> billRecordInfos;
    private String acount;
    private String billTypeText;
    private String boundId;

    // Registers the native method bodies
    static {
        // Runs once, when the class is first initialised, so it finishes before any instance
        // exists or any method below can be called.
        fixHelper.fixfunc(new int[]{4795, 4796, 4797, 4798, 4799, 4800, 4801, 4802, 4803});
    }

    /**
     * Static accessor that lets other classes in the package read the private billTypeText;
     * passing a null activity throws NullPointerException.
     */
    static String access$2(FamilyCostBillActivity activity) {
        return activity.billTypeText;
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    public native void setDefault();

    /** 查询账单 */
    public native void payrecordQuery();

    @Override
    public native void payrecordQuerySuccess(List<BillRecordInfo> billRecordInfos);

    @Override
    public native void payrecordQueryFailed(String msg);

    public native void setAdapter();

    /**
     * Static nested, so it holds no hidden reference to the activity; the context and data reach
     * it only through the constructor.
     */
    static class BillAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private List<BillRecordInfo> billRecordInfos;

        static {
            fixHelper.fixfunc(new int[]{16214, 16215, 16216, 16217, 16218});
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show up in
         * the adapter. The context must be non-null, because LayoutInflater.from reads a system
         * service from it.
         */
        public BillAdapter(Context mContext, List<BillRecordInfo> billRecordInfos) {
            this.mContext = mContext;
            this.billRecordInfos = billRecordInfos;
            this.mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public native int getCount();

        @Override
        public native Object getItem(int position);

        @Override
        public native long getItemId(int position);

        @Override
        public native View getView(int position, View convertView, ViewGroup parent);

        /**
         * Per-row cache of the name, time, count and result text views; the fields are
         * package-private so the enclosing adapter can set them directly.
         */
        private static class ViewHolder {
            TextView tv_bill_name, tv_bill_time, tv_bill_count, tv_bill_result;

            static {
                fixHelper.fixfunc(new int[]{18072, 18073});
            }
        }

    }

}
