/*
 * Shows contact groups in an expandable list, with a search mode laid over the same screen, driven
 * by a ContactGroupPresenter that calls back through the IContactGroupView methods here. onCreate
 * builds the presenter and both adapters over the lists mGroupList and mSearchList, which the
 * fragment owns and which the callbacks refill in place. onCreateView wires the views, and only
 * then does onViewCreated ask the presenter to load groups. Row buttons in either list go to the
 * presenter, which answers with dialogs, a compose screen or the dialer. Search swaps the group
 * list for a flat result list, with a foreground overlay and isHideSearchView tracking which state
 * is showing.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.CompanyActivity;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.ContactAppDetailActivity;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.contactlib.contacts.activity.v2.presenter.ContactGroupPresenter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactListFooter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactSearchView;
import ralrivia.contactlib.contacts.activity.v2.view.IContactGroupView;
import ralrivia.contactlib.contacts.adapter.ContactAppAdapter;
import ralrivia.contactlib.contacts.adapter.ContactExpAdapter;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.indexListView.view.ContactExpListView;
import ralrivia.contactlib.contacts.indexListView.view.ContactListView;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;
import ralrivia.nineoldandroids.animation.Animator;
import ralrivia.nineoldandroids.animation.ObjectAnimator;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupFragment extends ContactBaseFragment implements
        IContactGroupView, ContactListView.ContactItemEventListener {

    /**
     * The arguments bundle is empty, but setting it still gives the fragment a non-null arguments
     * object.
     */
    @NonNull
    public static ContactGroupFragment newInstance() {
        ContactGroupFragment contactGroupFragment = new ContactGroupFragment();
        Bundle bundle = new Bundle();
        contactGroupFragment.setArguments(bundle);
        return contactGroupFragment;
    }

    private ContactSearchView mSearchView;

    private View rootView;
    private ContactGroupPresenter mMainPresenter;
    /**
     * Both lists are shared by reference with their adapters, so callbacks clear and refill them
     * instead of replacing them.
     */
    private List<ContactsGroupObject> mGroupList;
    private ArrayList<ContactInfo> mSearchList;

    private ContactExpListView mExpListView;
    private ContactAppAdapter mSearchAdapter;
    private ContactListView mSearchListView;
    private ContactListFooter mFooterView;
    private NoneView mNoneView;
    /**
     * Overlay over the lists; tapping it hides search, and it shows while search is open with
     * nothing to list.
     */
    private ImageView mListViewFrontground;
    private ContactExpAdapter mExpAdapter;
    /**
     * True while the search bar is hidden; stopSearch reads it to decide whether the overlay stays
     * visible.
     */
    private boolean isHideSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, so all its results come back through the
        // IContactGroupView methods below.
        mMainPresenter = new ContactGroupPresenter(this);

        mGroupList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mExpAdapter = new ContactExpAdapter(getContext(), mGroupList);
        mExpAdapter.setOnSendAndCallClickListener(new SendAndCallClickListener() {
            @Override
            public void doSendClick(View v, int groupPos, int childPos) {
                // Rows are looked up through the adapter by group and child position, so the
                // contact always comes from the list the adapter is currently showing.
                ContactInfo info = (ContactInfo) mExpAdapter.getChild(groupPos, childPos);
                mMainPresenter.sendEmailContact(getActivity(), info);
            }

            @Override
            public void doCallClick(View v, int groupPos, int childPos) {
                ContactInfo info = (ContactInfo) mExpAdapter.getChild(groupPos, childPos);
                mMainPresenter.callPhoneContact(getActivity(), info);
            }

            @Override
            public void doSendAll(View v, int groupPos) {
                // The whole group object goes to the presenter, which handles sending to every
                // member.
                ContactsGroupObject info = (ContactsGroupObject) mExpAdapter.getGroup(groupPos);
                mMainPresenter.sendEmails(info);
            }
        });

        // The keyword starts empty; showSearchResult sets the real keyword before results are
        // shown.
        mSearchAdapter = new ContactAppAdapter(getActivity(), mSearchList, 1, true, "");
        mSearchAdapter.setOnSendAndCallClickListener(new SendAndCallClickListener() {
            @Override
            public void doSendClick(View v, int groupPos, int childPos) {
                // The search list is flat, so only groupPos identifies the row and childPos is
                // ignored.
                ContactInfo info = (ContactInfo) mSearchAdapter.getItem(groupPos);
                mMainPresenter.sendEmailContact(getActivity(), info);
            }

            @Override
            public void doCallClick(View v, int groupPos, int childPos) {
                ContactInfo info = (ContactInfo) mSearchAdapter.getItem(groupPos);
                mMainPresenter.callPhoneContact(getActivity(), info);
            }

            // Search results have no groups, so there is nothing to send to as a whole.
            @Override
            public void doSendAll(View v, int groupPos) {

            }
        });
        // Called after both adapters and their listeners exist, so the presenter never finds the
        // view half built.
        mMainPresenter.onCreate();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.pe_sdk_fragment_contact_group, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mExpListView.setPermissionHelper(mPermissionHelper);
        // Loading waits until the views exist, because refreshGroupListView touches mExpAdapter
        // and mSearchView.
        mMainPresenter.loadGroupList();
        mMainPresenter.reloadIfAccountChange();
    }

    private void initView(@NonNull View view) {
        setTitle(view, "联系人分组");
        mSearchView = (ContactSearchView) view.findViewById(R.id.action_bar_search);
        mSearchView.setOutSearchView(this);
        mSearchView.setPermissionHelper(mPermissionHelper);

        mListViewFrontground = (ImageView) view.findViewById(R.id.item_front_ground);
        mListViewFrontground.setOnClickListener(this);
        // This works before the lists are found because rootView, mSearchView and
        // mListViewFrontground are already set.
        hideSearchView();

        mExpListView = (ContactExpListView) view.findViewById(R.id.expListView);
        // The default indicator is removed; each row's own arrow view is rotated instead.
        mExpListView.setGroupIndicator(null);
        mExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(@NonNull ExpandableListView parent, @NonNull View v, int
                    groupPosition, long id) {
                final View arrow = v.findViewById(R.id.arrow);
                // Rows without an arrow view consume the click by returning true, so they never
                // expand.
                if (arrow == null) {
                    return true;
                }
                ContactsGroupObject groupObject = (ContactsGroupObject) mExpAdapter.getGroup
                        (groupPosition);
                String groupName = groupObject.getName();
                // Without contacts permission, the fixed phone group asks for it and starts
                // phone-contact sync once it is granted. The group is kept collapsed and the click
                // consumed, so it does not open empty.
                if ("手机联系人".equals(groupName) && !PermissionHelper.hasPermissions(getActivity(),
                        PermissionHelper.PERMISSON_CONTACTS)) {
                    LogUtil.i("loadContactEmpty", "initView: 请求权限");
                    mPermissionHelper.requestAndExecute(PermissionHelper.PERMISSON_CONTACTS,
                            new SimplePermissionTask(getString(R.string
                                    .pe_sdk_perm_hint_contacts)) {

                                @Override
                                public void run() {
                                    ContactSynMgr.getInstance().startSynPhoneContact();
                                }
                            });
                    mExpListView.collapseGroup(groupPosition);
                    return true;
                }
                // An expanded group turns its arrow from 90 to 0 as it collapses, and a collapsed
                // one from 0 to 90. Returning false lets the list do its own toggle.
                if (parent.isGroupExpanded(groupPosition)) {
                    arrowAnimation(90, 0, groupPosition, arrow);
                } else {
                    arrowAnimation(0, 90, groupPosition, arrow);
                }
                return false;
            }
        });

        mExpListView.setPermissionHelper(mPermissionHelper);
        mExpListView.setAdapter(mExpAdapter);

        mSearchListView = (ContactListView) view.findViewById(R.id.listView);
        // The index bar is hidden in the flat search list; startSearch and stopSearch keep it
        // hidden.
        mSearchListView.getInderBarView().setVisibility(View.INVISIBLE);
        mSearchListView.setItemEventListener(this);
        mSearchListView.setPermissionHelper(mPermissionHelper);

        // The footer is inflated with no parent. Its company-search click comes back to onClick
        // under tv_contact_company_search.
        mFooterView = (ContactListFooter) LayoutInflater.from(getActivity()).inflate(
                R.layout.pe_sdk_footer_search_contact, null, false);
        mFooterView.setSearchClickListener(this);
        mSearchListView.addListViewFooterView(mFooterView);
        // The footer starts in none mode; showSearchResult switches it to search mode only when
        // the company entry is enabled.
        mFooterView.showNoneMode();
        mNoneView = (NoneView) view.findViewById(R.id.list_background);
        mNoneView.setNoneText(getString(R.string.pe_sdk_no_contact_tip));

    }

    @Override
    protected void setTitle(@NonNull View view, String title) {
        super.setTitle(view, title);
        HeadIcon leftView = (HeadIcon) view.findViewById(R.id.actionbar_left_view);
        // Icons are set by resource name through SkinManager, so the active skin decides the
        // image.
        SkinManager.getInstance().setImageViewResource(leftView.getImageView(),
                "pe_sdk_ic_actionbar_back");
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        HeadIcon rightView = (HeadIcon) view.findViewById(R.id.actionbar_right_view);
        SkinManager.getInstance().setImageViewResource(rightView.getImageView(),
                "pe_sdk_ic_actionbar_search");
        DrawableUtil.setViewSimpleSelector(getContext(), rightView);
        rightView.setVisibility(View.VISIBLE);
        // A click on the search icon reaches onClick, which calls showSearchView.
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        // The three ids are the search icon, the overlay and the footer's company-search button.
        if (id == R.id.actionbar_right_view) {
            showSearchView();
        } else if (id == R.id.item_front_ground) {
            hideSearchView();
        } else if (id == R.id.tv_contact_company_search) {
            String companyName = mSearchView.getSearchEditText().getText().toString();
            // The keyboard is closed before the account chooser and network call start.
            AndroidUtil.hideKeyBoard(getActivity(), mSearchView.getSearchEditText());
            searchCompanyContact(companyName);
        }
    }

    /**
     * Steps run in order: check the network, let CompanyEntryHelper pick an account, fetch that
     * account's company list, then open a company search. Failure, a null bean or an empty list
     * simply ends the flow with no message.
     */
    private void searchCompanyContact(final String keyword){
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
            return;
        }
        CompanyEntryHelper.chooseAccountToCompany(getActivity(), mExpListView,
                new CompanyEntryHelper.CallBack<String>() {
                    @Override
                    public void callBack(final String userName) {
                        NetWorkFactory.getCompanyList(getActivity(), userName, new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
                            @Override
                            public void onSuccess(BaseBean<CompanyFirstBean> bean) {

                                if (bean == null) {
                                    return;
                                }
                                List<CompanyFirstBean.Enterprise> list = bean.getResult()
                                        .getEnterprises();

                                if(list == null || list.isEmpty() ) {
                                    return;
                                }
                                // With enterprises E1 and E2, eids becomes [E1's id, E2's id]. All
                                // ids go to the search, while the name comes from E1 alone.
                                ArrayList<String> eids = new ArrayList<>(list.size());
                                for (CompanyFirstBean.Enterprise enterprise : list) {
                                    eids.add(enterprise.getEnterpriseId());
                                }
                                // 使用第一个企业的名称
                                String companyName = list.get(0).getName();
                                CompanyActivity.actionSearch(getActivity(), userName,
                                        keyword, eids, companyName);
                            }

                            @Override
                            public void onFailure(Exception exception) {

                            }
                        });
                    }
                });

    }

    private void showSearchView() {
        isHideSearchView = false;
        mSearchView.setVisibility(View.VISIBLE);
        // The bar fades in from alpha 0 to 1 over 388 ms; hideSearchView has no animation.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(mSearchView, "alpha", 0f, 1f)
                .setDuration(388);
        valueAnimator.start();
        // The title is hidden so the search bar takes its place in the action bar.
        rootView.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
        mSearchView.showKeyboard();
        // The overlay covers the group list, so tapping outside the search bar returns to the
        // groups.
        mListViewFrontground.setVisibility(View.VISIBLE);
    }

    private void hideSearchView() {
        isHideSearchView = true;
        mSearchView.setVisibility(View.GONE);
        mSearchView.hideKeyboard();
        rootView.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
        mListViewFrontground.setVisibility(View.GONE);
    }

    private void arrowAnimation(int fromAngel, int toAngel, final int groupPosition, final View
            arrow) {
        // The arrow rotates between the given angles over 200 ms.
        ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrow, "rotation", fromAngel,
                toAngel).setDuration(200);
        arrowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The adapter learns which group is animating when the rotation starts; a cancel
                // resets it to -1.
                mExpAdapter.setAnimationGroupPosition(groupPosition);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mExpAdapter.setAnimationGroupPosition(-1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        arrowAnim.start();
    }

    public void showNoneView() {
        mNoneView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshGroupListView(@NonNull final List<ContactsGroupObject> result) {
        // The lists change on the calling thread, but the adapter is told on the UI thread. If the
        // fragment is detached or has no activity, the data changes with no redraw.
        mGroupList.clear();
        mGroupList.addAll(result);
        if (!isDetached() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The none view is shown for an empty result but not hidden here when the
                    // result has items.
                    if (result.isEmpty()) showNoneView();
                    mExpAdapter.notifyDataSetChanged();
                    // An open search is run again so its results match the new groups.
                    if (mSearchView.getVisibility() == View.VISIBLE) mSearchView.reSearch();

                }
            });
        }
    }

    @Override
    public void pullRefresh() {
        // Pull-to-refresh is handed to the list's own sysContact call with false.
        mExpListView.sysContact(false);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toMessageComposePage(List<String> emails) {
        StringBuilder emailStr = new StringBuilder();
        // For ["a@x", "b@y"] the loop builds "a@x,b@y," and the trailing comma is removed, leaving
        // "a@x,b@y"; null or empty input gives "".
        if (emails != null && !emails.isEmpty()) {
            for (String e : emails) {
                emailStr.append(e).append(",");
            }
            if (emailStr.length() > 1) {
                emailStr.deleteCharAt(emailStr.length() - 1);
            }
        }
        PE peInstance = PE.getInstance();
        // The compose screen opens under the default account's uuid with the joined addresses as
        // recipients.
        peInstance.actionCompose(getActivity(), peInstance.getDefaultAccount(getActivity()).getUuid(),
                emailStr.toString());
    }

    @Override
    public void showChooseEmailDialog(@NonNull List<String> emails, String email) {
        // The email dialog gets the extra email argument, while the phone dialog gets null.
        new ChooseDialog(getActivity(), emails, ChooseDialog.Type.email, email).show();
    }

    @Override
    public void showChoosePhoneDialog(@NonNull List<String> phones) {
        new ChooseDialog(getActivity(), phones, ChooseDialog.Type.phone, null).show();
    }

    @Override
    public void toCallPhonePage(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        getActivity().startActivity(intent);
    }

    @Override
    public void showSearchResult(@NonNull List<ContactsSearchOperate.SearchContactInfoMapping> searchContactInfoMappings, @NonNull
                               List<ContactInfo> searchList, String keyword) {
        mSearchList.clear();
        mSearchList.addAll(searchList);
        // The footer offers company search only when CompanyEntryHelper allows the entry.
        if (CompanyEntryHelper.isShowEntry()) {
            mFooterView.setSearchText(keyword);
            mFooterView.setSearchModer();
        }
        // 返回数据默认展示在列表上
        if (searchContactInfoMappings.size() > 0) {
            // Setting the adapter again each time makes the list rebind to the refreshed
            // mSearchList and mappings.
            mSearchAdapter.setKeyword(keyword);
            mSearchAdapter.setSearchMatchMappingList(searchContactInfoMappings);
            mSearchListView.setAdapter(mSearchAdapter);
            mSearchListView.setVisibility(View.VISIBLE);
            mSearchAdapter.notifyDataSetChanged();
            mNoneView.setVisibility(View.GONE);
            mListViewFrontground.setVisibility(View.GONE);
        } else {
            // With no matches, an empty keyword shows the overlay so a tap leaves search, while a
            // non-empty keyword shows the none view.
            mSearchListView.setAdapter(null);
            if (TextUtils.isEmpty(keyword)) {
                mListViewFrontground.setVisibility(View.VISIBLE);
                mNoneView.setVisibility(View.GONE);
            } else {
                mListViewFrontground.setVisibility(View.GONE);
                showNoneView();
            }

        }
        // The group list is hidden in every branch; stopSearch is what brings it back.
        mExpListView.setVisibility(View.GONE);
    }

    @Override
    public void startSearch() {
        mSearchListView.getInderBarView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void stopSearch() {
        mSearchListView.getInderBarView().setVisibility(View.INVISIBLE);
        // Results are cleared and the group list comes back. The overlay stays only if the search
        // bar is still open, as tracked by isHideSearchView.
        mSearchAdapter.cleanData();
        mSearchListView.setVisibility(View.GONE);
        mSearchListView.setAdapter(null);
        mExpListView.setVisibility(View.VISIBLE);
        mNoneView.setVisibility(View.GONE);
        if (!isHideSearchView) {
            mListViewFrontground.setVisibility(View.VISIBLE);
        } else {
            mListViewFrontground.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearch() {
        hideSearchView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the fragment's own onDestroy.
        mMainPresenter.onDestroy();
    }

    @Override
    public void onContactItemClick(Object obj, int position, View view) {
        ContactInfo contactInfo = (ContactInfo) obj;
        // A null item, or one whose id is -1, opens nothing; any other contact opens its local
        // detail page.
        if (contactInfo == null) {
            return;
        }
        if (-1 != contactInfo.getId()) {
            ContactAppDetailActivity.actionContactLocalDetailActivity(getActivity(), contactInfo);
        }
    }
}
