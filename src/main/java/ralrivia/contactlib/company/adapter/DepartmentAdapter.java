/*
 * Shows one department's content as a RecyclerView list: its sub-departments first, then its
 * contact items. getItemData and getItemCount map positions to data, treating a null departments
 * or items list as empty. Contact rows show a check state looked up in selectResult by contact id,
 * so setSelectResult must be called before contact rows bind.
 */
package ralrivia.contactlib.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.adapter.holder.ContactHolder;
import ralrivia.contactlib.company.adapter.holder.DepartmentHolder;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.company.model.BaseDepartment;
import ralrivia.contactlib.company.model.DepartmentBean;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;

import java.util.HashMap;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<BaseHolder> {
    private Context mContext;
    private DepartmentBean mData;
    /**
     * Row type codes: a position below the department count is a department row, any other is a
     * contact row.
     */
    private static int type_department = 1;
    private static int type_contact = 2;
    private OnItemClickListener<AbstractContactItem> contactListener;
    private OnItemClickListener<BaseDepartment> departmentListener;
    /**
     * Selected contacts keyed by contact id.
     */
    private HashMap<String, ? extends AbstractContactItem> selectResult;
    private boolean isSelect;
    private SendAndCallClickListener sendAndCallClickListener;

    public DepartmentAdapter(DepartmentBean mData, Context mContext, boolean isSelect) {
        this.mData = mData;
        this.mContext = mContext;
        this.isSelect = isSelect;
    }

    public void setSelectResult(HashMap<String, ? extends AbstractContactItem> result) {
        this.selectResult = result;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes mData is set; every position past the departments is a contact row.
        if (mData.getDepartments() != null && mData.getDepartments().size() > position) {
            return type_department;
        }
        return type_contact;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == type_department) {
            return DepartmentHolder.instance(mContext, parent, departmentListener);
        } else if (viewType == type_contact) {
            if (isSelect) {
                return ContactHolder.selectInstance(mContext, parent, contactListener, false);
            }
            return ContactHolder.instance(mContext, parent, contactListener, sendAndCallClickListener, false);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.setData(getItemData(position));
        // Department rows hide the left icon. They get the wide separator only when the next row
        // is a contact item, meaning the last department before the contacts; the last row never
        // gets it.
        if (holder instanceof DepartmentHolder) {
            ((DepartmentHolder) holder).setLefIconVisiable(false);
            if (position < getItemCount() - 1) {
                ((DepartmentHolder) holder).setBigLineBlank(getItemData(position + 1) instanceof DepartmentBean.ItemsBean);
            } else {
                ((DepartmentHolder) holder).setBigLineBlank(false);
            }
        } else if (holder instanceof ContactHolder) {

            // Checked when selectResult holds this contact's id.
            AbstractContactItem item = (AbstractContactItem) getItemData(position);
            ((ContactHolder) holder).setChecked(selectResult.containsKey(item.getContactId()));

        }
    }

    /**
     * Departments come first, then items. With 2 departments and 3 items, positions 0 and 1 map to
     * departments and 2 to 4 to items, so position 3 returns items[1]; position 5 or more returns
     * null.
     */
    public Object getItemData(int position) {
        List<DepartmentBean.Department> listType1 = mData.getDepartments();
        int type1Count = (listType1 == null) ? 0 : listType1.size();
        if (position < type1Count) {
            return listType1.get(position);
        }

        List<DepartmentBean.ItemsBean> listType2 = mData.getItems();
        int type2Count = (listType2 == null) ? 0 : listType2.size();
        if (position < type2Count + type1Count) {
            return listType2.get(position - type1Count);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Null data shows no rows; otherwise the count is departments plus items, a null list
        // counting as zero.
        if (mData == null) {
            return 0;
        }

        List<DepartmentBean.Department> listType1 = mData.getDepartments();
        int type1Count = (listType1 == null) ? 0 : listType1.size();

        List<DepartmentBean.ItemsBean> listType2 = mData.getItems();
        int type2Count = (listType2 == null) ? 0 : listType2.size();

        return type1Count + type2Count;
    }

    public void setContactClickListener(OnItemClickListener<AbstractContactItem> onItemClickListener) {
        this.contactListener = onItemClickListener;
    }

    public void setDepartmentClickListener(OnItemClickListener<BaseDepartment> departmentClickListener) {
        this.departmentListener = departmentClickListener;
    }

    public void setSendAndCallClickListener(SendAndCallClickListener sendAndCallClickListener) {
        this.sendAndCallClickListener = sendAndCallClickListener;
    }

    /**
     * Replaces the whole department content and rebinds all rows.
     */
    public void updateData(DepartmentBean d) {
        this.mData = d;
        this.notifyDataSetChanged();
    }

    public DepartmentBean getmData() {
        return mData;
    }
}
