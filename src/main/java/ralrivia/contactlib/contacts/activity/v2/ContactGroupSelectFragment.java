/*
 * Lets the user pick contacts by group: an expandable list of contact groups with check boxes, and
 * a search box whose results take the place of the group list while a search is active.
 * ContactGroupSelectPresenter loads the groups and the selection state, and the fragment receives
 * them through its IContactGroupSelectView methods (refreshGroupListView, refreshSelectTitle),
 * which also turn the OK button on or off. Both adapters record checks in the shared static
 * ContactAppSelectActivity.selectResult, and the group adapter also reads the presenter's
 * per-group map. The nested GroupSelectResult keeps that per-group map (group id to selected
 * contact ids) in step with the contact-level SelectResult. A footer button in search mode starts
 * a network search of a company directory.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.CompanyActivity;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.contactlib.contacts.activity.v2.presenter.ContactGroupSelectPresenter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactListFooter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactSearchView;
import ralrivia.contactlib.contacts.activity.v2.view.IContactGroupSelectView;
import ralrivia.contactlib.contacts.activity.v2.view.IContactSearchView;
import ralrivia.contactlib.contacts.adapter.ContactAppAdapter;
import ralrivia.contactlib.contacts.adapter.ContactExpGroupAdapter;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.indexListView.view.ContactExpListView;
import ralrivia.contactlib.contacts.indexListView.view.ContactListView;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ContactGroupSelectFragment extends ContactBaseFragment
        implements IContactSearchView, View.OnClickListener, IContactGroupSelectView {

    private ContactExpListView mExpListView;
    private View rootView;
    private ContactSearchView mSearchView;
    private ContactListView mSearchListView;
    private ContactListFooter mFooterView;
    private ContactExpGroupAdapter mExpAdapter;
    private ContactAppAdapter mSearchAdapter;
    private NoneView mNoneView;
    private HeadIcon rightOK;
    /**
     * Set only when the host context implements the interface. It stays null otherwise, and
     * onDetach sets it back to null.
     */
    private ContactAppSelectFragment.OnFinishResultListener finishResultListener;
    @NonNull
    private List<ContactsGroupObject> mGroupList = new ArrayList<>();
    @NonNull
    private List<ContactInfo> searchList = new ArrayList<>();
    private ContactGroupSelectPresenter mMainPresenter;

    public ContactGroupSelectFragment() {
    }

    private TextView tvTitle;

    @NonNull
    public static ContactGroupSelectFragment newInstance() {
        return new ContactGroupSelectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactAppSelectFragment.OnFinishResultListener) {
            finishResultListener = (ContactAppSelectFragment.OnFinishResultListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainPresenter = new ContactGroupSelectPresenter(this);
        // The presenter must exist before setAdapterListener runs, because both overloads read its
        // select map or pass it into the listeners.
        mMainPresenter.initSelectMap(ContactAppSelectActivity.selectResult, mGroupList);
        // Both adapters are built here, before onCreateView, because initView already calls
        // setAdapter with mExpAdapter.
        mExpAdapter = new ContactExpGroupAdapter(getActivity(), false, null, mGroupList);
        mSearchAdapter = new ContactAppAdapter(getActivity(), searchList, 0, true, "");
        setAdapterListener(mSearchAdapter);
        setAdapterListener(mExpAdapter);
    }

    /**
     * The group adapter gets a check listener and the same select map it reads to draw each check
     * state, so a check and its display stay in one map.
     */
    private void setAdapterListener(ContactExpGroupAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.setCheckListener(new ContactGroupSelectPresenter.CheckGroupListener(adapter
                , mMainPresenter.getSelectMap(), mMainPresenter));
        adapter.setGroupSelectMap(mMainPresenter.getSelectMap());
    }

    /**
     * Checks made in search results go straight to the activity-wide selectResult, not to a group
     * map. After the search, stopSearch asks the presenter to refresh and redraws the group list.
     */
    private void setAdapterListener(ContactAppAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.setCheckListener(new ContactAppSelectFragment.CheckListener(adapter, ContactAppSelectActivity.selectResult, mMainPresenter));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExpListView.setPermissionHelper(mPermissionHelper);
        // Runs only after onCreateView, so the view callbacks the presenter reaches find
        // mNoneView, the adapter, tvTitle and rightOK already set.
        mMainPresenter.loadContact();
        mMainPresenter.initShowSelectResult();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pe_sdk_fragment_contact_group_select, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(@NonNull View rootView) {
        // Must run first, because it assigns tvTitle and rightOK, which refreshSelectTitle uses
        // later.
        setTitle(rootView, getString(R.string.pe_sdk_hjl_contacts_select));
        mSearchView = (ContactSearchView) rootView.findViewById(R.id.action_bar_search);
        mSearchView.setOutSearchView(this);
        mSearchView.setPermissionHelper(mPermissionHelper);
        mSearchView.findViewById(R.id.search_cancel).setVisibility(View.GONE);
        mSearchListView = (ContactListView) rootView.findViewById(R.id.listView);
        // The index bar of the search list is hidden but still takes up its space.
        mSearchListView.getInderBarView().setVisibility(View.INVISIBLE);

        // Inflated with no parent. A click on its company-search control comes back to onClick
        // through setSearchClickListener.
        mFooterView = (ContactListFooter) LayoutInflater.from(getActivity()).inflate(R.layout.pe_sdk_footer_search_contact, null, false);
        mFooterView.setSearchClickListener(this);
        mFooterView.setSearchModer();

        mNoneView = (NoneView) rootView.findViewById(R.id.list_background);
        mNoneView.setNoneText(getString(R.string.pe_sdk_no_contact_tip));
        mExpListView = (ContactExpListView) rootView.findViewById(R.id.expListView);
        // A null indicator removes the default expand arrow from group rows.
        mExpListView.setGroupIndicator(null);
        mExpListView.setAdapter(mExpAdapter);
        mExpListView.setPermissionHelper(mPermissionHelper);
    }

    @Override
    protected void setTitle(@NonNull View rootView, String title) {
        super.setTitle(rootView, title);
        tvTitle = (TextView) rootView.findViewById(R.id.actionbar_sub_title_center);
        rightOK = (HeadIcon) rootView.findViewById(R.id.actionbar_right_view);
        HeadIcon back = (HeadIcon) rootView.findViewById(R.id.actionbar_left_view);
        SkinManager.getInstance().setImageViewResource(back.getImageView(), "pe_sdk_ic_actionbar_back");
        rightOK.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(getActivity(), rightOK);
        rightOK.setText(R.string.pe_sdk_okay_action);
        rightOK.setOnClickListener(this);
        // OK starts disabled and is only enabled when refreshSelectTitle gets a positive count.
        rightOK.setEnabled(false);
    }

    /**
     * With a count of 3, the title is pe_sdk_select_count_title formatted with 3, and OK is
     * enabled. A count of 0 or less restores the plain title and disables OK.
     */
    @Override
    public void refreshSelectTitle(int count) {
        if (count <= 0) {
            tvTitle.setText(R.string.pe_sdk_hjl_contacts_select);
            rightOK.setEnabled(false);
            return;
        }
        String text = getString(R.string.pe_sdk_select_count_title);
        tvTitle.setText(String.format(text, count));
        rightOK.setEnabled(true);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.actionbar_right_view) {
            // OK reports the finish to the host, passing true.
            finishResultListener.onResultFinish(true);

        } else if (id == R.id.actionbar_left_view) {
            getFragmentManager().popBackStack();

        } else if (id == R.id.tv_contact_company_search) {
            // The key is taken from the search box, and the keyboard is hidden before the network
            // step starts.
            String key = mSearchView.getSearchEditText().getText().toString();
            AndroidUtil.hideKeyBoard(getActivity(), mSearchView.getSearchEditText());
            searchCompanyContact(key);
        }
    }

    /**
     * Checks connectivity first and only shows a toast when offline. Otherwise CompanyEntryHelper
     * picks an account and passes back a string. That string is used to fetch the company list,
     * and the first enterprise found opens CompanyActivity's search with the key, its id and its
     * name. A null result or an empty enterprise list does nothing.
     */
    private void searchCompanyContact(String searchKey) {
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
            return;
        }
        CompanyEntryHelper.chooseAccountToCompany(getActivity(), mExpListView, new CompanyEntryHelper.CallBack<String>() {
            @Override
            public void callBack(final String data) {
                NetWorkFactory.getCompanyList(getActivity(), data, new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
                    @Override
                    public void onSuccess(BaseBean<CompanyFirstBean> result) {
                        if (result != null) {
                            String code = "";
                            String name = "";
                            List<CompanyFirstBean.Enterprise> list = result.getResult().getEnterprises();
                            if (list != null && !list.isEmpty()) {

                                // Only the first enterprise in the list is used, even when there
                                // are several.
                                CompanyFirstBean.Enterprise enterprise = list.get(0);
                                code = enterprise.getEnterpriseId();
                                name = enterprise.getName();
                                CompanyActivity.actionSearchSelect(getActivity(), data, searchKey, code, name);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });

            }
        });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached fragment no longer calls into the activity.
        finishResultListener = null;
    }

    @Override
    public void showSearchResult(@NonNull List<ContactsSearchOperate.SearchContactInfoMapping> result, @NonNull List<ContactInfo> data, String searchString) {
        searchList.clear();
        searchList.addAll(data);
        if (CompanyEntryHelper.isShowEntry()) {
            mFooterView.setSearchText(searchString);
            mFooterView.setSearchModer();
        }
        if (result.size() > 0) {
            mSearchAdapter.setSearchMatchMappingList(result);
            mSearchListView.setAdapter(mSearchAdapter);
            mSearchAdapter.notifyDataSetChanged();

            mSearchListView.setVisibility(View.VISIBLE);
            mExpListView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.GONE);
        } else {
            mSearchListView.setAdapter(null);

            mSearchListView.setVisibility(View.GONE);
            mExpListView.setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSearch() {

    }

    @Override
    public void startSearch() {
        // Only shows the search list. The group list stays visible until showSearchResult or
        // stopSearch changes it.
        mSearchListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopSearch() {
        // Restores the group list and clears the search data. It then refreshes the selection
        // through the presenter and redraws the group adapter, so checks made during the search
        // appear on the group rows.
        mSearchListView.setVisibility(View.GONE);
        mExpListView.setVisibility(View.VISIBLE);
        mNoneView.setVisibility(View.GONE);
        mSearchAdapter.cleanData();
        mMainPresenter.refreshSelectResult();
        mExpAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshGroupListView(@NonNull List<ContactsGroupObject> list) {
        mGroupList.clear();
        mGroupList.addAll(list);
        // An empty list shows the none view and skips notifying the adapter.
        if (mGroupList.isEmpty()) {
            mNoneView.setVisibility(View.VISIBLE);
        } else {
            mExpAdapter.notifyDataSetChanged();
            mNoneView.setVisibility(View.GONE);
        }
    }

    /**
     * Two-level selection state. gMap maps a group id to the ids of the contacts selected within
     * that group, while cMap holds contact- and email-level selection. Each select and unSelect
     * updates cMap first and then that group's entry in gMap.
     */
    public static class GroupSelectResult {
        @NonNull
        public HashMap<String, HashSet<String>> gMap = new HashMap<>();
        public ContactAppSelectActivity.SelectResult cMap;
        /**
         * Held by reference. reloadGroupList replaces its contents in place, so the list passed to
         * the constructor changes too.
         */
        private List<ContactsGroupObject> groupList;


        public GroupSelectResult(ContactAppSelectActivity.SelectResult cMap, List<ContactsGroupObject> list) {
            this.groupList = list;
            this.cMap = cMap;
        }

        /**
         * Replaces the groups and empties gMap, then rebuilds gMap from cMap.
         */
        public void reloadGroupList(@NonNull List<ContactsGroupObject> list) {
            groupList.clear();
            groupList.addAll(list);
            gMap.clear();
            sysSelectResult();
        }

        /**
         * For each group with a contact list, collects the ids cMap reports as selected and stores
         * only non-empty sets. For example, a group g1 with contacts a and b, where only b is
         * selected in cMap, gives gMap {g1: {b}}. It does not clear gMap itself; reloadGroupList
         * does that before calling it.
         */
        public void sysSelectResult() {
            for (ContactsGroupObject group : groupList) {
                if (group.getContactInfoList() == null) {
                    continue;
                }
                HashSet<String> cm = getAllCheckedContactIds(group);
                if (!cm.isEmpty()) {
                    gMap.put(group.getId(), cm);
                }
            }
        }

        @NonNull
        private HashSet<String> getAllCheckedContactIds(@NonNull ContactsGroupObject group) {
            HashSet<String> cm = new HashSet<>();
            for (ContactInfo c : group.getContactInfoList()) {
                if (cMap.isContactSelect(c)) {
                    cm.add(c.getContact_id());
                }
            }
            return cm;
        }

        /**
         * Selects every contact in cMap and replaces the group's entry with all of their ids. An
         * empty contact list stores an empty set, which still makes isGroupSelect return true.
         */
        public void select(@NonNull ContactsGroupObject group) {
            List<ContactInfo> list = group.getContactInfoList();
            HashSet<String> cm = new HashSet<>();
            for (ContactInfo ci : list) {
                cMap.select(ci);
                cm.add(ci.getContact_id());
            }
            gMap.put(group.getId(), cm);
        }

        /**
         * Adds one contact, creating the group's set on first use.
         */
        public void select(@NonNull ContactsGroupObject group, @NonNull ContactInfo ci) {
            cMap.select(ci);
            HashSet<String> cm = gMap.get(group.getId());
            if (cm == null) {
                cm = new HashSet<>();
                gMap.put(group.getId(), cm);
            }
            cm.add(ci.getContact_id());
        }

        /**
         * Selects a single email, then rebuilds the group's whole set from cMap instead of just
         * adding this id.
         */
        public void select(@NonNull ContactsGroupObject group, @NonNull ContactInfo ci, String email) {
            cMap.select(ci, email);
            HashSet<String> cm = getAllCheckedContactIds(group);
            gMap.put(group.getId(), cm);
        }

        /**
         * Unselects each contact of the group in cMap and drops the group's entry.
         */
        public void unSelect(@NonNull ContactsGroupObject group) {
            List<ContactInfo> list = group.getContactInfoList();
            for (ContactInfo ci : list) {
                cMap.unSelect(ci);
            }
            gMap.remove(group.getId());
        }

        /**
         * Expects the group to already have an entry in gMap. The entry is removed once its last
         * contact is unselected.
         */
        public void unSelect(@NonNull ContactsGroupObject group, @NonNull ContactInfo ci) {
            cMap.unSelect(ci);
            HashSet<String> cm = gMap.get(group.getId());
            cm.remove(ci.getContact_id());
            if (cm.isEmpty()) {
                gMap.remove(group.getId());
            }
        }

        /**
         * The contact leaves the group only if cMap no longer reports it as selected after this
         * email is removed.
         */
        public void unSelect(@NonNull ContactsGroupObject group, @NonNull ContactInfo ci, String email) {
            cMap.unSelect(ci, email);
            if (!cMap.isContactSelect(ci)) {
                unSelect(group, ci);
            }
        }

        /**
         * Reads gMap only, so the answer is per group.
         */
        public boolean isContactSelect(@NonNull ContactsGroupObject group, @NonNull ContactInfo ci) {
            HashSet<String> cm = gMap.get(group.getId());
            if (cm != null) {
                return cm.contains(ci.getContact_id());
            }
            return false;
        }

        /**
         * True only when the contact is selected in this group and cMap also has this email
         * selected.
         */
        public boolean isEmailSelect(@NonNull ContactsGroupObject group, @NonNull ContactInfo ci, String email) {
            if (isContactSelect(group, ci)) {
                return cMap.isEmailSelect(ci, email);
            } else {
                return false;
            }
        }

        public boolean isGroupSelect(@NonNull ContactsGroupObject group) {
            return gMap.containsKey(group.getId());
        }

        public void clear() {
            gMap.clear();
            cMap.clear();
        }

        /**
         * Both counts come from cMap alone, so they reflect contact-level selection whatever the
         * groups hold.
         */
        public int getSelectedContactCount() {
            return cMap.getSelectedContactCount();
        }

        public int getSelectedEmailCount() {
            return cMap.getSelectedEmailCount();
        }

    }
}
