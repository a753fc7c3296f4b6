/*
 * Loads the user's enterprise list for the company home screen and keeps it in one list that the
 * view is always handed: a network success replaces its contents with the returned enterprises,
 * while a failure or an empty result clears it, and both cases call showCompanyList. The same list
 * backs lookups from a contact entry to its enterprise and to a department path string.
 */
package ralrivia.contactlib.company.activity.presenter;

import android.content.Context;

import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业首页预加载
 */
public class ContactCompanyPresenter {

    private ArrayList<CompanyFirstBean.Enterprise> mData;
    private IContactCompanyView mView;

    public ContactCompanyPresenter(IContactCompanyView mView) {
        this.mView = mView;
        mData = new ArrayList<>();
    }

    /**
     * Linear search by contact id; returns the first enterprise listing it, or null when none
     * does.
     */
    public CompanyFirstBean.Enterprise getContactCompany(CompanyFirstBean.Enterprise.ItemList itemList) {
        for (CompanyFirstBean.Enterprise enterprise : mData) {
            List<CompanyFirstBean.Enterprise.ItemList> contactList = enterprise.getItemList();
            if (contactList != null) {
                for (CompanyFirstBean.Enterprise.ItemList item : contactList) {
                    if (item.getContactId().equals(itemList.getContactId())) {
                        return enterprise;
                    }
                }
            }
        }
        return null;
    }

    public String getDepartmentStr(CompanyFirstBean.Enterprise.ItemList itemList) {
        CompanyFirstBean.Enterprise contact = getContactCompany(itemList);
        // Uses only the first department chain; the item must belong to a loaded enterprise that
        // has at least one.
        List<CompanyFirstBean.Enterprise.DepartmentOfUser> companyList = contact.getDepartmentListOfUser().get(0);

        // Example: enterprise Corp with departments Sales and East gives Corp-Sales-East.
        StringBuilder sb = new StringBuilder(contact.getName());
        for (CompanyFirstBean.Enterprise.DepartmentOfUser company : companyList) {
            sb.append("-").append(company.getName());
        }
        return sb.toString();
    }

    public void loadData(Context context, String email) {
        // Passes the application context rather than the given one; results come back through the
        // callback below.
        NetWorkFactory.getCompanyList(context.getApplicationContext(), email, new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
            @Override
            public void onSuccess(BaseBean<CompanyFirstBean> bean) {
                CompanyFirstBean data = bean.getResult();
                updateData(data);
            }

            @Override
            public void onFailure(Exception e) {
                mData.clear();
                mView.showCompanyList(mData);
            }
        });
    }

    public void updateData(CompanyFirstBean data) {
        List<CompanyFirstBean.Enterprise> list = data.getEnterprises();
        // Null and empty results both end with an empty list shown.
        if (list != null && list.size() > 0) {
            mData.clear();
            mData.addAll(list);
            mView.showCompanyList(mData);
        } else {
            mData.clear();
            mView.showCompanyList(mData);
        }
    }

    public interface IContactCompanyView {

        void showNoneView();

        /**
         * 显示企业简要列表
         *
         * @param data 后台返回的实体
         */
        void showCompanyList(List<CompanyFirstBean.Enterprise> data);

    }
}
