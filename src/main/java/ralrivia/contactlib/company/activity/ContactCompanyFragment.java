/*
 * Shows the enterprises linked to one phone number in a pull-to-refresh list and works in one of
 * two modes: viewing contact details, or picking contacts when the mode value equals
 * Intent.ACTION_CHOOSER. The list comes from a cached bean or from the presenter's load, and the
 * presenter hands it back through showCompanyList. That method fills CompanyAdapter and passes the
 * enterprise ids to the search view as its scope. Search results swap a ContactSearchAdapter into
 * the same RecyclerView, and hideSearchView or a back press swaps the company adapter back. In
 * picking mode, contact clicks toggle entries in the selectResult map, the title shows the count,
 * and the OK button passes the map to the host.
 */
package ralrivia.contactlib.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.CompanyListenerObj;
import ralrivia.contactlib.company.activity.common.FragmentAction;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.activity.presenter.ContactCompanyPresenter;
import ralrivia.contactlib.company.activity.view.CompanySearchView;
import ralrivia.contactlib.company.activity.view.IEnterpriseSearchOutView;
import ralrivia.contactlib.company.adapter.CompanyAdapter;
import ralrivia.contactlib.company.adapter.ContactSearchAdapter;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.company.model.BaseDepartment;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.ItemIntentData;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.ContactAppDetailActivity;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.library.PullRefreshRecyclerView;
import ralrivia.library.PullToRefreshBase;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录-企业联系人
 */
public class ContactCompanyFragment extends ContactBaseFragment implements
        PullToRefreshBase.OnRefreshListener<RecyclerView>, ContactCompanyPresenter.IContactCompanyView, IEnterpriseSearchOutView {
    /**
     * Bundle keys shared by getInstance, which writes them, and onCreate, which reads them back.
     */
    public final static String EXTRA_KEY_PHONE = "phone";
    public final static String EXTRA_KEY_MODER = "moder";
    /*数据展示*/
    private PullRefreshRecyclerView mPtrRecyclerView;
    private RecyclerView mRecyclerView;
    private NoneView noneView;
    private CompanyAdapter mAdapter;
    private ContactSearchAdapter mSearchAdapter;
    /*标题操作*/
    private TextView tvTitle;
    private HeadIcon rightOK;
    private CompanySearchView mSearchView;
    /*企业联系人*/
    private String phone;
    private String moder;
    /**
     * Last list delivered by the presenter and null before the first delivery; department clicks
     * search it and search exits restore it.
     */
    private List<CompanyFirstBean.Enterprise> dataList;
    /*逻辑操作*/
    private ContactCompanyPresenter mPresenter;
    private CompanyListenerObj commListenerObj;
    /**
     * Set only when the host activity implements FragmentAction; the department and company
     * listeners return early while it is null.
     */
    private FragmentAction mFragmentAction;

    public static ContactCompanyFragment getShowInstance(String phone) {
        return getInstance(phone, Intent.ACTION_VIEW);
    }

    public static ContactCompanyFragment getSelectInstance(String phone) {
        return getInstance(phone, Intent.ACTION_CHOOSER);
    }

    /**
     * The mode string must not be null, because initView and both click paths call moder.equals
     * without a null check.
     */
    public static ContactCompanyFragment getInstance(String phone, String moder) {
        Bundle arg = new Bundle();
        arg.putString(EXTRA_KEY_PHONE, phone);
        arg.putString(EXTRA_KEY_MODER, moder);
        ContactCompanyFragment fragment = new ContactCompanyFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentAction) {
            mFragmentAction = (FragmentAction) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists; the presenter reports back only through the
        // IContactCompanyView callbacks this fragment implements.
        mPresenter = new ContactCompanyPresenter(this);
        Bundle arg = getArguments();
        if (arg != null) {
            phone = arg.getString(EXTRA_KEY_PHONE);
            moder = arg.getString(EXTRA_KEY_MODER);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pe_sdk_fragment_contact_company, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        setTitle(v, getString(R.string.pe_sdk_contact_company));
        HeadIcon actionbarLeftView = (HeadIcon) v.findViewById(R.id.actionbar_left_view);
        SkinManager.getInstance().setImageViewResource(actionbarLeftView.getImageView(), "pe_sdk_ic_actionbar_back");
        mSearchView = (CompanySearchView) v.findViewById(R.id.action_bar_search);
        mSearchView.setOutSearchView(this);
        v.findViewById(R.id.pull_recycler_view);
        mPtrRecyclerView = (PullRefreshRecyclerView) v.findViewById(R.id.pull_recycler_view);
        // This single RecyclerView shows either the company adapter or the search adapter, and the
        // code compares getAdapter() with each one to tell which screen is showing.
        mRecyclerView = mPtrRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Only a pull from the top starts a refresh, and that refresh arrives in onRefresh.
        mPtrRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrRecyclerView.setOnRefreshListener(this);
        // The last argument is true only in picking mode, so the adapter can build rows for
        // picking.
        mAdapter = new CompanyAdapter(getActivity(), new ArrayList<>(), moder.equals(Intent.ACTION_CHOOSER));
        mAdapter.setContactClickListener(contactListener);
        mAdapter.setDepartmentClickListener(departmentListener);
        mAdapter.setCompanyClickListener(companyListener);
        mRecyclerView.setAdapter(mAdapter);
        // Supplies the send and call click listener that searchComplete attaches to the search
        // adapter.
        commListenerObj = new CompanyListenerObj(mRecyclerView, getActivity(), mPermissionHelper);
        mPtrRecyclerView.getLoadingLayoutProxy().setRefreshingLabel("正在同步联系人");
        noneView = (NoneView) v.findViewById(R.id.none_view);
        noneView.setNoneText("暂无企业联系人");
        tvTitle = (TextView) v.findViewById(R.id.actionbar_sub_title_center);
        rightOK = (HeadIcon) v.findViewById(R.id.actionbar_right_view);
        // The OK button is shown only in picking mode and stays disabled until refreshSelectTitle
        // sees at least one selection.
        if (moder.equals(Intent.ACTION_CHOOSER)) {
            rightOK.setVisibility(View.VISIBLE);
        }
        DrawableUtil.setViewSimpleSelector(getActivity(), rightOK);
        rightOK.setText(R.string.pe_sdk_okay_action);
        rightOK.setOnClickListener(this);
        rightOK.setEnabled(false);
    }

    //加载缓存或刷新数据
    public void loadDataIfNoCache() {
        // A cached bean is consumed here, so the next call finds none and loads through the
        // presenter after a 50 ms delay posted through BaseApp.
        CompanyFirstBean companyCapBean = CompanyEntryHelper.getCacheAndClear();
        if (companyCapBean != null) {
            mPresenter.updateData(companyCapBean);
        } else {
            BaseApp.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 50);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the views exist, because loadData calls setRefreshing on
        // mPtrRecyclerView.
        loadDataIfNoCache();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // When offline, the refresh indicator must be ended here, because no presenter result will
        // arrive to call onRefreshComplete.
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
            mPtrRecyclerView.onRefreshComplete();
            return;
        }
        loadData();
    }

    private void loadData() {
        // Shows the refresh spinner; showCompanyList ends it when the presenter delivers data.
        mPtrRecyclerView.setRefreshing();
        mPresenter.loadData(getActivity(), phone);
    }

    @Override
    public void showCompanyList(List<CompanyFirstBean.Enterprise> dataList) {
        // An empty list shows the empty view and leaves the search scope as it was; a non-empty
        // list also resets the search scope.
        this.dataList = dataList;
        mPtrRecyclerView.onRefreshComplete();
        mAdapter.setData(dataList);
        mAdapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            showNoneView();
        } else {
            hindNoneView();
            setSearchFrom(dataList);
        }
    }

    /**
     * Keeps the list order of the ids. For example, enterprises A and B give [A, B], which is
     * passed with the phone and an empty third argument.
     */
    private void setSearchFrom(List<CompanyFirstBean.Enterprise> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<String> enterpriseIds = new ArrayList<>(dataList.size());
            for (CompanyFirstBean.Enterprise enterprise : dataList) {
                enterpriseIds.add(enterprise.getEnterpriseId());
            }
            mSearchView.setSearchFrom(phone, enterpriseIds, "");
        }
    }

    @Override
    public void showNoneView() {
        noneView.setVisibility(View.VISIBLE);
    }

    public void hindNoneView() {
        noneView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.actionbar_left_view) {
            getActivity().finish();
        } else if (v.getId() == R.id.actionbar_right_view) {
            mFragmentAction.selectComplete(selectResult);
        }
    }

    @Override
    public void startSearch() {

    }

    @Override
    public void stopSearch() {

    }

    @Override
    public void searchFail(String keyword, String filter) {

    }

    @Override
    public void searchComplete(String keyword, List<? extends AbstractContactItem> data) {
        // The search adapter is created on the first result and reused for later searches, so its
        // listeners are attached only once.
        if (mSearchAdapter == null) {
            mSearchAdapter = new ContactSearchAdapter(getActivity(), data, moder.equals(Intent.ACTION_CHOOSER));
            mSearchAdapter.setSendAndCallListener(commListenerObj.getSendAndCallClickListener());
            mSearchAdapter.setListener(contactListener);
        }
        // When the search adapter is already attached, only its data changes. Otherwise the new
        // data is loaded before it is attached and notified.
        if (mRecyclerView.getAdapter() == mSearchAdapter) {
            mSearchAdapter.updateData(data);
        } else {
            mSearchAdapter.updateData(data);
            mRecyclerView.setAdapter(mSearchAdapter);
            mSearchAdapter.notifyDataSetChanged();
        }
        // The empty view follows the search result count, not the company list.
        if (data.isEmpty()) {
            showNoneView();
        } else {
            hindNoneView();
        }
    }

    @Override
    public void hideSearchView() {
        // Closing search shows the empty view when no companies were loaded; otherwise it puts the
        // company adapter back with the stored list.
        if (dataList == null || dataList.isEmpty()) {
            showNoneView();
        } else {
            mAdapter.setData(dataList);
            mRecyclerView.setAdapter(mAdapter);
            hindNoneView();
        }
    }

    @Override
    public void showSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * Selection map taken from ContactAppSelectActivity.selectResult and keyed by contact id; the
     * OK button hands this same object to the host.
     */
    private HashMap<String, AbstractContactItem> selectResult = ContactAppSelectActivity.selectResult.getCompnayResult();
    /**
     * Set by the first toggle and never cleared in this class; onBackPressed uses it to decide
     * whether to ask for confirmation.
     */
    private boolean isSelectChange;
    //切换选中状态
    private void toggleSelect(AbstractContactItem app) {
        isSelectChange = true;
        // A second click on the same contact id removes it. For example, clicking X gives size 1,
        // a formatted count title and an enabled OK button; clicking X again gives size 0, the
        // default title and a disabled button.
        if (selectResult.containsKey(app.getContactId())) {
            selectResult.remove(app.getContactId());
        } else {
            selectResult.put(app.getContactId(), app);
        }
        refreshSelectTitle(selectResult.size());
    }

    public void refreshSelectTitle(int size) {
        // A zero or negative count restores the default title and disables OK.
        if (size <= 0) {
            tvTitle.setText(R.string.pe_sdk_hjl_contacts_select);
            rightOK.setEnabled(false);
        } else {
            String selectTitle = getString(R.string.pe_sdk_select_count_title);
            tvTitle.setText(String.format(selectTitle, size));
            rightOK.setEnabled(true);
        }
    }

    /**
     * Both the company adapter and the search adapter use this listener, so a click toggles
     * selection in picking mode and opens details in viewing mode.
     */
    private OnItemClickListener<AbstractContactItem> contactListener = new OnItemClickListener<AbstractContactItem>() {
        @Override
        public void onItemClick(AbstractContactItem item) {
            if (moder.equals(Intent.ACTION_CHOOSER)) {
                toggleSelect(item);
            } else {
                actionDetail(item);
            }
        }
    };

    /**
     * Builds a ContactInfo with one phone and one email, where the email is the plain phone number
     * followed by the suffix shown below.
     */
    private void actionDetail(AbstractContactItem item) {
        String name = item.getNamePlain();
        String phone = item.getPhonePlain();
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setName(name);
        contactInfo.setEmails(Collections.singletonList(phone + "@139.com"));
        contactInfo.setPhones(Collections.singletonList(phone));
        Bundle extra = new Bundle();
        // The job field is left empty, and the company is the item's enterprise name.
        extra.putString("job", "");
        extra.putString("company", item.getEnterpriseName());
        ContactAppDetailActivity.actionEnterprise(getActivity(), contactInfo, extra);
    }

    private OnItemClickListener<BaseDepartment> departmentListener = new OnItemClickListener<BaseDepartment>() {
        @Override
        public void onItemClick(BaseDepartment department) {
            if (mFragmentAction == null) {
                return;
            }
            // The host check comes before the network check here; the company listener checks in
            // the reverse order.
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
                return;
            }
            //寻找部门所在的企业对象
            String enterpriseId = department.getEnterpriseId();
            // Scans the loaded enterprises for the department's enterprise id. The first match
            // opens that department, and if nothing matches the click does nothing.
            for (CompanyFirstBean.Enterprise ent : dataList) {
                if (enterpriseId.equals(ent.getEnterpriseId())) {
                    ItemIntentData.DepartmentData subdepartment = new ItemIntentData.DepartmentData(department.getName(), department.getDepartmentId());
                    ItemIntentData intentData = new ItemIntentData(ent.getName(), enterpriseId, subdepartment);
                    mFragmentAction.openDepartment(intentData);
                    break;
                }
            }
        }
    };

    private OnItemClickListener<CompanyFirstBean.Enterprise> companyListener = new OnItemClickListener<CompanyFirstBean.Enterprise>() {
        @Override
        public void onItemClick(CompanyFirstBean.Enterprise company) {
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
                return;
            }
            if (mFragmentAction == null) {
                return;
            }
            // A null sub-department asks the host to open the enterprise at its top level.
            ItemIntentData intentData = new ItemIntentData(company.getName(), company.getEnterpriseId(), null);
            mFragmentAction.openDepartment(intentData);
        }
    };

    /**
     * Returns true after showing the cancel dialog in picking mode once a selection has changed,
     * false after closing search, and true in every other case.
     */
    public boolean onBackPressed() {
        AndroidUtil.hideKeyBoard(getActivity());
        if (Intent.ACTION_CHOOSER.equals(moder) && isSelectChange) {
            // The dialog text includes the current selection count; only confirming calls
            // selectCancel on the host.
            DialogCommon.showConfirmCancelDialog(getActivity(), getString(R.string.pe_sdk_contact_cancel_hint, selectResult.size()), new Runnable() {
                @Override
                public void run() {
                    mFragmentAction.selectCancel();
                }
            });
            return true;
        }
        // Search is showing when the search adapter is attached. Closing it restores the company
        // adapter and refreshes the list and the empty view.
        if (mRecyclerView.getAdapter() == mSearchAdapter) {
            mSearchView.hideSearchView();
            mRecyclerView.setAdapter(mAdapter);
            showCompanyList(dataList);
            return false;
        }
        return true;
    }
}
