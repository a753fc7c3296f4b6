/*
 * Binds one department row. instance inflates the layout and sets the click listener, and setData
 * shows the department name at font size 16. Two setters toggle a separator style and a left icon.
 */
package ralrivia.contactlib.company.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.model.BaseDepartment;
import ralrivia.mail139.common.utils.FontSizes;

public class DepartmentHolder extends BaseHolder<BaseDepartment> {

    private DepartmentHolder(View view) {
        super(view);
    }

    public static DepartmentHolder instance(Context context, ViewGroup parent, OnItemClickListener<BaseDepartment> listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pe_sdk_item_item_department_de, parent, false);
        DepartmentHolder holder = new DepartmentHolder(view);
        holder.setItemClickListener(listener);
        return holder;
    }

    @Override
    public void setData(BaseDepartment data) {
        super.setData(data);
        // The title view is looked up and resized on every bind rather than once in the
        // constructor.
        TextView tvTitle = getView(R.id.tv_title);
        FontSizes.getInstance().setViewTextSize(tvTitle, 16.0F);
        tvTitle.setText(data.getName());
    }

    /**
     * After each call exactly one of the blank spacer and the thin line is visible: true shows the
     * blank, false shows the line.
     */
    public void setBigLineBlank(boolean state) {
        if (state) {
            getView(R.id.blank).setVisibility(View.VISIBLE);
            getView(R.id.line).setVisibility(View.GONE);
        } else {
            getView(R.id.line).setVisibility(View.VISIBLE);
            getView(R.id.blank).setVisibility(View.GONE);
        }
    }

    public void setLefIconVisiable(boolean state) {
        // False hides the department icon with GONE, so it takes no space in the row.
        int visiable = state ? View.VISIBLE : View.GONE;
        getView(R.id.iv_header_department).setVisibility(visiable);
    }
}
