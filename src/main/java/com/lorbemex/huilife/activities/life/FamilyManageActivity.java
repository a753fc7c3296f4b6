/*
 * Manages family entries in a scrollable list and a drag-sort list. Its scroll-profile and
 * drop-listener fields have the interface types implemented by FamilyManageActivity$1 and $2.
 * Query, delete and update each pair a request method with success and failed callbacks that
 * override base-class methods. Rows come from two adapters over FamilyInfo, a plain BaseAdapter
 * and an ArrayAdapter subclass, next to a shared ViewHolder type. Bodies are native, so Java shows
 * only fields, wiring and the click ids sent to each handler.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListView;
import com.lorbemex.huilife.widget.dragsortlist.DragSortListViewForScrollView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

@ContentView(R.layout.activity_family_manage)
public class FamilyManageActivity extends BaseActivity {
    @ViewInject(R.id.scroll)
    private ScrollView scroll;
    @ViewInject(R.id.dragSort)
    private DragSortListViewForScrollView dragSort;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.lv_families)
    private ListViewForScroll lv_families;
    /**
     * Entries for display; familyQuerySuccess receives a list of the same element type.
     */
    private List<FamilyInfo> famInfos;

    /**
     * As a boolean field it starts false. setDataToView takes its own isEdit argument rather than
     * reading this field.
     */
    private boolean isEdi;

    private DragSortListView.DragScrollProfile ssProfile;
    private DragSortListView.DropListener onDrop;
    private FamilyManageAdapter familyManageAdapter;
    private SortListFamilyManageAdapter sortListFamilyManageAdapter;

    // Registers the native method bodies
    static {
        // Runs once at class initialisation, before any instance method below can be invoked.
        fixHelper.fixfunc(new int[]{202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218,
                219, 220});
    }

    /**
     * Static accessor that lets other package classes read the private
     * sortListFamilyManageAdapter; a null activity throws NullPointerException.
     */
    static SortListFamilyManageAdapter access$2(FamilyManageActivity activity) {
        return activity.sortListFamilyManageAdapter;
    }

    public native void setDataToView(boolean isEdit);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    public native void setDefault();

    /**查询成员*/
    public native void familyQuery();

    @Override
    public native void familyQuerySuccess(List<FamilyInfo> familyInfos);

    @Override
    public native void familyQueryFailed(String msg);

    /**删除*/
    public native void deleteFamily(String acount);

    @Override
    public native void familyDeleteSuccess(int position);

    @Override
    public native void familyDeleteFailed(String msg);

    /**修改*/
    public native void updateFamily();

    @Override
    public native void familyUpdateSuccess(int result);

    @Override
    public native void familyUpdateFailed(String msg);

    /**
     * Static nested adapter over a FamilyInfo list. It keeps the caller's list reference rather
     * than a copy, and it needs a non-null context for LayoutInflater.from.
     */
    static class FamilyManageAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<FamilyInfo> familyInfos;
        private Context mContext;

        static {
            fixHelper.fixfunc(new int[]{14787, 14788, 14789, 14790, 14791});
        }

        public FamilyManageAdapter(List<FamilyInfo> familyInfos, Context context) {
            this.familyInfos = familyInfos;
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public native int getCount();

        @Override
        public native Object getItem(int position);

        @Override
        public native long getItemId(int position);

        @Override
        public native View getView(int position, View convertView, ViewGroup parent);

    }

    /**
     * Passing resource id 0 gives ArrayAdapter no row layout of its own, so the overriding getView
     * must build every row. ArrayAdapter also uses the given list as its backing data, so its add
     * and remove calls change that list.
     */
    static class SortListFamilyManageAdapter extends ArrayAdapter<FamilyInfo> {
        private LayoutInflater mLayoutInflater;

        static {
            fixHelper.fixfunc(new int[]{12028, 12029});
        }

        public SortListFamilyManageAdapter(Context context,
                List<FamilyInfo> objects) {
            super(context, 0, objects);
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public native View getView(int position, View convertView, ViewGroup parent);
    }

    /**
     * Row view cache at activity level, so either nested adapter can use it: a remove icon and
     * text views for the family and city names.
     */
    static class ViewHolder {
        ImageView click_remove;
        TextView tv_family_name;
        TextView tv_city_name;

        static {
            fixHelper.fixfunc(new int[]{4774, 1});
        }
    }

    @Override
    public native void onBackPressed();

    /**
     * xUtils sends item clicks on lv_families here, so the parameters must match
     * AdapterView.OnItemClickListener's onItemClick.
     */
    @OnItemClick(R.id.lv_families)
    public native void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * One handler takes clicks from tv_right, tv_city and tv_del, so any branching between them
     * has to go by the view passed in.
     */
    @OnClick({ R.id.tv_right, R.id.tv_city, R.id.tv_del })
    public native void onBtnClick(View view);

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);
}
