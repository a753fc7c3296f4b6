/*
 * BaseAdapter over CarModel entries, with each row's ViewHolder holding a title and a nested
 * ListViewForScroll. Selected models go to an ActivityStartForResult callback, given in the
 * constructor or through setActivityStartForResult, and CarModelsAdapter$1 can reach that callback
 * through access$0. The list is kept by reference and changed only by addAllTopFindPullToRefresh,
 * which prepends, and setDataList, which replaces; both notify attached views.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.widget.ListViewForScroll;

import java.util.List;

public class CarModelsAdapter extends BaseAdapter {
    private List<CarModel> carModels;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ActivityStartForResult activityStartForResult;
    /** 列表的种类 (2: 一个品牌下的车型) */
    private int type;

    static {
        // Binds the native implementations of the methods below
        fixHelper.fixfunc(new int[]{173, 174, 175, 176, 177, 178});
    }

    /**
     * Lets same-package classes read the private callback; it returns null if none was given.
     */
    static ActivityStartForResult access$0(CarModelsAdapter adapter) {
        return adapter.activityStartForResult;
    }

    /**
     * Callback receiving the chosen CarModel; implementers decide what to start with it.
     */
    public interface ActivityStartForResult {
        void startActivityInCarModel(CarModel carModel);
    }

    /**
     * Static per-row cache of the title label and the nested model list.
     */
    static class ViewHolder {
        TextView tv_title;
        ListViewForScroll lv_model;

        static {
            // Binds the native implementation of the constructor below
            fixHelper.fixfunc(new int[]{189, 1});
        }

        ViewHolder() {
        }
    }

    /**
     * Keeps carModels by reference, so later changes to the caller's list show on the next notify.
     * The inflater is built once from this context.
     */
    public CarModelsAdapter(Context context, List<CarModel> carModels) {
        this.mContext = context;
        this.carModels = carModels;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 选中的车型交给 activityStartForResult.
     */
    public CarModelsAdapter(Context context, ActivityStartForResult activityStartForResult, int type,
                            List<CarModel> carModels) {
        // Runs the two-argument constructor first, which sets the context, list and inflater, then
        // adds the callback and type.
        this(context, carModels);
        this.activityStartForResult = activityStartForResult;
        this.type = type;
    }

    /**
     * 新到的车型加在列表最前.
     */
    public void addAllTopFindPullToRefresh(List<CarModel> list) {
        // Prepends in the given order: with [A, B] held and [C, D] passed, the list becomes [C, D,
        // A, B]. A null carModels or null argument throws NullPointerException. A list that cannot
        // grow, such as one from Arrays.asList, throws UnsupportedOperationException.
        carModels.addAll(0, list);
        // Without this, attached views keep showing the old rows and counts until something else
        // refreshes them.
        notifyDataSetChanged();
    }

    /**
     * 换成所给的列表 (按引用保存).
     */
    public void setDataList(List<CarModel> list) {
        // The argument is stored as is; a null list is accepted here, and a later
        // addAllTopFindPullToRefresh would then throw.
        carModels = list;
        notifyDataSetChanged();
    }

    public native void setActivityStartForResult(ActivityStartForResult activityStartForResult);

    @Override
    public native int getCount();

    @Override
    public native Object getItem(int position);

    @Override
    public native long getItemId(int position);

    @Override
    public native View getView(int position, View convertView,
                               ViewGroup parent);
}
