/*
 * Flattens a list of enterprises into one RecyclerView row list, each enterprise followed by its
 * user's departments, and builds a holder for each row type. The click listeners and select flag
 * are handed to holders at creation, so set them before the list is first shown. mData and the
 * flattened list must be kept in step through setData. getItemCount counts from mData while
 * getItem reads the flattened list.
 */
package ralrivia.contactlib.company.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.BaseAdapter;
import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.adapter.holder.CompanyHolder;
import ralrivia.contactlib.company.adapter.holder.ContactHolder;
import ralrivia.contactlib.company.adapter.holder.DepartmentHolder;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.company.model.BaseDepartment;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.CompanyFirstBean.Enterprise;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter<BaseHolder> {
    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int type_enterprise = 1;
    private static final int type_department = 2;
    private static final int type_contact = 3;
    private Context mContext;
    private OnItemClickListener<AbstractContactItem> contactListener;
    private OnItemClickListener<BaseDepartment> departmentListener;
    private OnItemClickListener<CompanyFirstBean.Enterprise> companyListener;
    private SendAndCallClickListener sendAndCallClickListener;
    /**
     * Flattened rows: Enterprise and DepartmentOfUser objects in display order.
     */
    private ArrayList<Object> list = new ArrayList<>();
    /**
     * Two icons alternated between enterprises by their index.
     */
    int[] resCompanyIcon = {R.drawable.pe_sdk_contacts_company01, R.drawable.pe_sdk_contacts_company02};
    /**
     * When true, contact rows use the selection holder instead of the send-and-call holder.
     */
    private boolean isSelect;
    private ArrayList<CompanyFirstBean.Enterprise> mData;


    public CompanyAdapter(Context activity, ArrayList<CompanyFirstBean.Enterprise> mData,boolean isSelect) {
        this.mData = mData;
        this.mContext = activity;
        this.isSelect = isSelect;
        convertToDataList();
    }

    @Override
    public int getItemCount() {
        // Counts the same rows convertToDataList builds: one per enterprise plus each department
        // in each inner list. For enterprise A with [[d1, d2], [d3]] and B with none, the count is
        // 2 + 3 = 5.
        if (mData == null) {
            return 0;
        }
        int count = 0;
        count += mData.size();

        for (Enterprise enterprise : mData) {
            List<List<Enterprise.DepartmentOfUser>> dlist = enterprise.getDepartmentListOfUser();
            if (dlist != null) {
                for (List<Enterprise.DepartmentOfUser> dou : dlist) {
                    count += dou.size();
                }
            }
        }
        return count;
    }

    /**
     * Rebuilds list from mData; the example above yields [A, d1, d2, d3, B]. A null mData leaves
     * list unchanged.
     */
    private void convertToDataList() {
        if (mData == null) {
            return;
        }
        this.list.clear();
        for (int i = 0; i < mData.size(); i++) {
            CompanyFirstBean.Enterprise enterprise = mData.get(i);
            list.add(enterprise);
            List<List<Enterprise.DepartmentOfUser>> dlist = enterprise.getDepartmentListOfUser();
            if (dlist != null) {
                for (List<Enterprise.DepartmentOfUser> dou : dlist) {
                    this.list.addAll(dou);
                }
            }
        }
    }

    public Object getItem(int position) {
        return list.get(position);
    }


    public void setContactClickListener(OnItemClickListener<AbstractContactItem> onItemClickListener) {
        this.contactListener = onItemClickListener;
    }

    public void setDepartmentClickListener(OnItemClickListener<BaseDepartment> departmentClickListener) {
        this.departmentListener = departmentClickListener;
    }

    public void setCompanyClickListener(OnItemClickListener<CompanyFirstBean.Enterprise> companyClickListener) {
        this.companyListener = companyClickListener;
    }


    public void setSendAndCallClickListener(SendAndCallClickListener sendAndCallClickListener) {
        this.sendAndCallClickListener = sendAndCallClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown row objects throw, so any new object type in list needs a type code here and a
        // holder in onCreateViewHolder.
        Object data = getItem(position);
        if (data instanceof Enterprise) {
            return type_enterprise;
        } else if (data instanceof Enterprise.DepartmentOfUser) {
            return type_department;
        } else if (data instanceof Enterprise.ItemList) {
            return type_contact;
        } else {
            throw new IllegalStateException("没有此item类型");
        }
    }


    @Override
    protected void bindDataToHolder(BaseHolder holder, int position) {
        holder.setData(getItem(position));

        if (holder instanceof CompanyHolder) {
            // The icon index is the enterprise's position in mData mod 2: indices 0, 1, 2 get
            // icons 0, 1, 0.
            CompanyFirstBean.Enterprise e = (CompanyFirstBean.Enterprise) getItem(position);
            ((CompanyHolder) holder).setHeaderDrawable(resCompanyIcon[mData.indexOf(e) % 2]);
        } else if (holder instanceof DepartmentHolder) {
            // A department row gets the wide separator when the next row is an enterprise, meaning
            // it is the last department of its group; the final row never gets it.
            if (position < list.size() - 1) {
                ((DepartmentHolder) holder).setBigLineBlank(getItem(position + 1) instanceof Enterprise);
            } else {
                ((DepartmentHolder) holder).setBigLineBlank(false);
            }
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type_enterprise == viewType) {
            return CompanyHolder.instance(mContext, parent, companyListener);
        } else if (type_department == viewType) {
            // Department holders take the parent's context; the other holders use the context
            // given to the constructor.
            return DepartmentHolder.instance(parent.getContext(), parent, departmentListener);
        } else if (type_contact == viewType) {
            if (isSelect) {
                return ContactHolder.selectInstance(mContext, parent, contactListener, false);
            }
            return ContactHolder.instance(mContext, parent, contactListener, sendAndCallClickListener, false);
        } else {
            return null;
        }
    }

    /**
     * Copies the given enterprises into mData, creating it if null, then rebuilds the flattened
     * rows.
     */
    public void setData(List<CompanyFirstBean.Enterprise> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        convertToDataList();
    }
}
