/*
 * Shows the contact list screen: a header with backup, group and company-directory entries, an
 * indexed list of all contacts, a footer that doubles as a company-search link, and a search bar
 * inflated on demand. A presenter created in onCreate loads contacts and reports back through the
 * IContactListView methods. refreshListView copies results into allContacts, which the main
 * adapter wraps, while showSearchResult fills searchList for a second adapter and swaps it onto
 * the list. The contacts cache also pushes changes through onContactChanged, which sorts on the
 * calling thread and refreshes on the UI thread. Search state lives in isInSearch plus the
 * visibility of the search view, the foreground overlay and the header.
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
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.company.activity.CompanyActivity;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.ContactAppDetailActivity;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.contactlib.contacts.activity.v2.presenter.ContactAppPresenter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactListFooter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactSearchView;
import ralrivia.contactlib.contacts.activity.v2.view.IContactListView;
import ralrivia.contactlib.contacts.adapter.ContactAppAdapter;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.indexListView.view.ContactListView;
import ralrivia.contactlib.contacts.indexListView.view.IndexBarView;
import ralrivia.contactlib.contacts.indexListView.view.IndexPopView;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.event.TopNoticeEvent;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.module.notice.view.TopNoticeView;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.vvip.collect.ContactLog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;
import ralrivia.nineoldandroids.animation.ObjectAnimator;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactAppFragment extends ContactBaseFragment implements IContactListView,
        AbsListView.OnScrollListener, IndexBarView.OnIndexTouchListener, ContactListView.ContactItemEventListener,
        ContactsCache.IContactCacheChanged, TopNoticeView.OnClickContentListener {
    public static final String CHANGEACCOUNTLOADCONTACT = "ChangeAccountLoadContact";

    /**
     * Mode values for ContactAppAdapter; both adapters in this class are built with SHOW_CONTACTS.
     */
    public static final int SHOW_CONTACTS = 1;    //显示联系人
    public static final int GROUP_SELECT = 3;
    public static final int SELECT_CONTACTS = 0;  //选择联系人
    /**
     * Inflated on the first showSearchView call only; after that mSearchView is non-null and the
     * stub is not touched again, since a ViewStub can be inflated just once.
     */
    private ViewStub action_bar_search_Stub;
    private ContactListView mContactListView;
    private ContactAppAdapter mListAdapter;
    /**
     * The same list instance is handed to mListAdapter in onCreate, so refreshListView clears and
     * refills it rather than replacing the reference, which would leave the adapter showing stale
     * data.
     */
    private List<ContactInfo> allContacts;
    /**
     * Backing list of mSearchAdapter, shared by reference in the same way as allContacts.
     */
    private List<ContactInfo> searchList;
    /**
     * Set true in showSearchView and false in hideSearchView; stopSearch reads it to decide
     * whether the overlay comes back.
     */
    private boolean isInSearch;//是否处于搜索状态
    /**
     * 搜索时覆盖在列表上的前景层
     */
    private ImageView mListViewForeground;
    /**
     * Header row with the backup, group and company entries; showSearchResult detaches it from the
     * list and stopSearch re-attaches it when it has no parent.
     */
    private View mHeadView;

    private ContactSearchView mSearchView;
    private IndexBarView mIndexBarView;
    private ContactAppAdapter mSearchAdapter;
    private NoneView mNoneView;
    private ContactAppPresenter mMainPresenter;
    /**
     * Footer switched between none, list and search modes by refreshListView, showSearchResult and
     * stopSearch.
     */
    private ContactListFooter mFooterView;
    private TextView tvContactCompany;
    private View rootView;
    private View headViewBottomLine;
    /**
     * Looked up lazily and cached by setContactsBackupVisibility(boolean).
     */
    private View backupLayout;
    private TopNoticeView topNoticeView;

    private FontSizes fontSizes = FontSizes.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its view, so it must exist before any lifecycle
        // callback that calls into it.
        mMainPresenter = new ContactAppPresenter(this, mPermissionHelper);
        mMainPresenter.onCreate(getActivity());
        // Both lists are created before the adapters because each adapter keeps the list it is
        // given.
        allContacts = new ArrayList<>();
        searchList = new ArrayList<>();
        mListAdapter = new ContactAppAdapter(getActivity(), allContacts, SHOW_CONTACTS, false, null);
        // Second adapter for search results, built with the search flag true and an empty starting
        // keyword.
        mSearchAdapter = new ContactAppAdapter(getActivity(), searchList, SHOW_CONTACTS, true, "");
        setAdapterListener(mSearchAdapter);
        setAdapterListener(mListAdapter);
        // Registration is paired with removal in onDestroy so the cache stops calling
        // onContactChanged on this fragment.
        ContactsCache.getInstance().addContactCacheChangedListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; initView fills every view field before the view is returned,
        // and later callbacks rely on those fields.
        rootView = inflater.inflate(R.layout.pe_sdk_fragment_contact_list, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The checks run on a pool thread, so the empty view is shown through mNoneView.post to
        // get back onto the UI thread.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // With stored contacts (temporary ones excluded) the presenter only reloads on
                // account change and, on the first visit, asks for contact permission; with none
                // it refreshes everything and shows the empty view.
                if (ContactManager.getInstance().hasContactExcludeTmp(getActivity())) {
                    mMainPresenter.reloadIfAccountChange();
                    if (ContactPreferencesUtil.getInstance().getFirstClickMenuContact()) {
                        mMainPresenter.requestContactPermission();
                    }
                } else {
                    LogUtil.i("loadContactEmpty", "onViewCreated: 点击通讯录加载联系人");
                    mMainPresenter.refreshAllContact(mContactListView);
                    mNoneView.post(new Runnable() {
                        @Override
                        public void run() {
                            showNoneView();
                        }
                    });
                }
                // Loads contacts in both branches, after the branch-specific work above.
                mMainPresenter.loadContact();
                // Cleared after the check above in either branch, so the permission request can
                // happen only if contacts already exist on the very first visit.
                ContactPreferencesUtil.getInstance().setFirstClickMenuContact(false);
                CompanyEntryHelper.checkCompanyContactOpen();
                boolean isShowEmailContacts = ContactPreferencesUtil.getInstance().isShowEmailContacts();
                boolean isShowLocalContanctName = ContactPreferencesUtil.getInstance().isShowLocalContanctName();
                boolean allow = ContactPreferencesUtil.getInstance().getAllowPhoneContact();
                // Writes the three contact settings and the company entry flag to the logic log
                // for diagnostics.
                LogicLog.i("通讯录", String.format("联系人设置状态: 往来联系人=%s\t读取手机联系人=%s\t发件人匹配通讯录名称=%s\t",
                        isShowEmailContacts, allow, isShowLocalContanctName));
                LogicLog.i("通讯录", String.format("企业联系人入口=%s", CompanyEntryHelper.isShowEntry()));
                // topNoticeView was created in initView during onCreateView, which runs before
                // onViewCreated, so it is set by now.
                TopNoticeFactory.register(topNoticeView);
            }
        }, "contactFragment_init");
    }

    private void initView(@NonNull View view) {
        setTitle(view, getString(R.string.pe_sdk_hjl_contacts));
        action_bar_search_Stub = (ViewStub) view.findViewById(R.id.action_bar_search_stub);

        mListViewForeground = (ImageView) view.findViewById(R.id.item_front_ground);
        // Tapping the overlay is handled in onClick and closes the search.
        mListViewForeground.setOnClickListener(this);

        mNoneView = (NoneView) view.findViewById(R.id.list_background);
        mNoneView.setNoneText("暂无联系人");
        mContactListView = (ContactListView) view.findViewById(R.id.listView);

        // Header and footer are attached before the adapter is set below.
        initHeadAndFooter(mContactListView);

        mIndexBarView = mContactListView.getInderBarView();
        mIndexBarView.setIndexWordHightLight(true);
        mIndexBarView.setShowPopWhenTouching(true);
        mIndexBarView.setOnIndexTouchListener(this);

        IndexPopView indexPopView = mContactListView.getIndexPopView();
        // Binding the popup lets the index bar show the touched letter while touching, as enabled
        // above.
        mIndexBarView.setIndexPopView(indexPopView);

        mContactListView.setOnScrollListener(this);
        mContactListView.setAdapter(mListAdapter);
        mContactListView.setItemEventListener(this);
        mContactListView.setPermissionHelper(mPermissionHelper);
        //活动 通知 初始化
        topNoticeView = new TopNoticeView(getActivity(), view, 2, new String[]{
                "event_type_web_notice"
        });
        topNoticeView.setOnClickContentListener(this);
    }

    private void initHeadAndFooter(@NonNull ContactListView contactListView) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the list adds it as a header view, not as a child of
        // a container.
        mHeadView = inflater.inflate(R.layout.pe_sdk_contact_listview_head, null, false);

        // 联系人备份
        TextView tvBackupEntry = (TextView) mHeadView.findViewById(R.id.tv_contact_backup_entry);
        fontSizes.setViewTextSize(tvBackupEntry, fontSizes.getChildName());
        // Must follow the inflate above, because setContactsBackupVisibility(boolean) does nothing
        // while mHeadView is null.
        setContactsBackupVisibility();

        // 分组
        TextView tvGroupEntry = (TextView) mHeadView.findViewById(R.id.tv_contact_group);
        tvGroupEntry.setOnClickListener(this);
        fontSizes.setViewTextSize(tvGroupEntry, fontSizes.getChildName());

        tvContactCompany = (TextView) mHeadView.findViewById(R.id.tv_contact_company);
        tvContactCompany.setOnClickListener(this);
        fontSizes.setViewTextSize(tvContactCompany, fontSizes.getChildName());
        // Initial visibility of the company entry; setCompanyVisibility changes it later when the
        // presenter reports.
        boolean isShowCompanyEntry = CompanyEntryHelper.isShowEntry();
        tvContactCompany.setVisibility(isShowCompanyEntry ? View.VISIBLE : View.GONE);
        boolean isBackupEntryClicked = ContactPreferencesUtil.getInstance().getIsBackupEntryClicked();
        View redHint = mHeadView.findViewById(R.id.red_hint);


        // The red dot stays until the backup entry has been clicked per the stored flag;
        // openContactBackup also hides it in the view at once.
        redHint.setVisibility(isBackupEntryClicked ? View.GONE : View.VISIBLE);
        SkinManager.getInstance().setViewBackground(redHint, "pe_sdk_ic_hint");

        contactListView.addListViewHeadView(mHeadView);

        headViewBottomLine = mHeadView.findViewById(R.id.bottom_line);

        // Clicks on the footer's search item are routed to onClick through this fragment.
        mFooterView = (ContactListFooter) inflater.inflate(R.layout.pe_sdk_footer_search_contact, null, false);
        mFooterView.setSearchClickListener(this);
        contactListView.addListViewFooterView(mFooterView);
    }


    @Override
    public void onEventMainThread(ChangeSkinEvent event) {
        setTitle(rootView, getString(R.string.pe_sdk_hjl_contacts));
        View redHint = mHeadView.findViewById(R.id.red_hint);
        SkinManager.getInstance().setViewBackground(redHint, "pe_sdk_ic_hint");
        BaseAdapter adapter = mContactListView.getAdatper();
        if (null != adapter) adapter.notifyDataSetChanged();
    }


    /**
     * Returns early when called before onCreate created the presenter; otherwise refreshes only
     * when no non-temporary contacts are stored, then lets the presenter update the company entry.
     */
    public void onFragmentVisible() {
        if (mMainPresenter == null) {
            return;
        }
        if (!ContactManager.getInstance().hasContactExcludeTmp(getActivity())) {
            mMainPresenter.refreshAllContact(mContactListView);
            LogUtil.i("loadContactEmpty", "onFragmentVisible: 点击通讯录加载联系人");
        }
        mMainPresenter.updateCompanyVisible();
    }

    @Override
    protected void setTitle(@NonNull View view, String title) {
        View mActionBarTitle = view.findViewById(R.id.actionbar_title);
        SkinManager.getInstance().setViewBackgroundColor(mActionBarTitle, false);

        HeadIcon mActionBarLeftView = (HeadIcon) view.findViewById(R.id.actionbar_left_view);
        mActionBarLeftView.setVisibility(View.GONE);

        HeadIcon mActionBarRightView = (HeadIcon) view.findViewById(R.id.actionbar_right_view);
        mActionBarRightView.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setImageViewResource(mActionBarRightView.getImageView(),
                "pe_sdk_ic_actionbar_search");
        DrawableUtil.setViewSimpleSelector(getContext(), mActionBarRightView);
        mActionBarRightView.setOnClickListener(this);


        HeadIcon mActionBarRightView2 = (HeadIcon) view.findViewById(R.id.actionbar_right_view2);
        mActionBarRightView2.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setImageViewResource(mActionBarRightView2.getImageView(),
                "pe_sdk_ic_actionbar_add_contact");
        DrawableUtil.setViewSimpleSelector(getContext(), mActionBarRightView2);
        mActionBarRightView2.setOnClickListener(this);


        TextView mActionBarTitleText = (TextView) view.findViewById(R.id.actionbar_sub_title);
        LinearLayout.LayoutParams pv = (LinearLayout.LayoutParams) mActionBarTitleText.getLayoutParams();
        // A left margin of 20 dp converted to pixels for the current screen density.
        pv.leftMargin = AndroidUtil.dp2px(getActivity(), 20);
        mActionBarTitleText.setText(title);
        mActionBarTitleText.setLayoutParams(pv);
        SkinManager.getInstance().setTitleTextColor(mActionBarTitleText, true);

    }

    @Override
    public void onClick(@NonNull View v) {
        //快速点击保护
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.actionbar_right_view) {
            // search
            showSearchView();
            // The notice is hidden while searching and requested again when search closes, both
            // here and in hideSearch.
            topNoticeView.setNoticeVisibility(View.GONE, false);
        } else if (id == R.id.item_front_ground) {
            mSearchView.hideSearch();
            // Closing the search by the overlay asks again for type 2 notices, matching the type
            // used for the notice view.
            TopNoticeFactory.getInstance().getWebNotice(new int[]{2});
        } else if (id == R.id.ly_contact_backup_entry) {
            // backup
            openContactBackup();
        } else if (id == R.id.tv_contact_group) {
            // open group
            openContactGroup();
        } else if (id == R.id.actionbar_right_view2) {
            // newContact
            openAddContact();
        } else if (id == R.id.tv_contact_company) {
            // open company
            openContactCompany();
        } else if (id == R.id.tv_contact_company_search) {
            // Reads the typed keyword from the search field, so this branch relies on the search
            // view having been inflated.
            String keyword = mSearchView.getSearchEditText().getText().toString();
            AndroidUtil.hideKeyBoard(getActivity(), mSearchView.getSearchEditText());
            searchCompanyContact(keyword);
        }
    }

    /**
     * Needs a network connection; after the user picks an account, the company list for that
     * account is fetched and CompanyActivity opens with every enterprise id and the first
     * enterprise's name. For two enterprises, idList holds both ids and companyName is that of
     * index 0.
     */
    private void searchCompanyContact(final String keyword) {
        boolean networkConnected = AndroidUtil.isNetworkConnected(getActivity());
        if (networkConnected) {
            CompanyEntryHelper.chooseAccountToCompany(getActivity(), mContactListView, new CompanyEntryHelper.CallBack<String>() {
                @Override
                public void callBack(final String result) {
                    NetWorkFactory.getCompanyList(getActivity(), result, new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
                        @Override
                        public void onSuccess(BaseBean<CompanyFirstBean> priBean) {
                            //成功获取企业列表，跳转至企业通讯录界面
                            if (priBean != null) {
                                List<CompanyFirstBean.Enterprise> companyList
                                        = priBean.getResult().getEnterprises();
                                // A null or empty enterprise list leaves the screen as is.
                                if (companyList != null && !companyList.isEmpty()) {
                                    ArrayList<String> idList = new ArrayList<>(companyList.size());
                                    for (CompanyFirstBean.Enterprise enterpriseOne : companyList) {
                                        idList.add(enterpriseOne.getEnterpriseId());
                                    }
                                    String companyName;
                                    companyName = companyList.get(0).getName();
                                    CompanyActivity.actionSearch(getActivity(), result, keyword, idList, companyName);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }
            });
        } else {
            toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
        }
    }

    /**
     * 打开通讯录的企业地址簿
     */
    private void openContactCompany() {
        // Without a network connection only a toast is shown; otherwise the helper fetches the
        // list and opens the company page.
        boolean networkConnected = AndroidUtil.isNetworkConnected(getActivity());
        if (networkConnected) {
            CompanyEntryHelper.getCompanyListAndToCompanyPage(getActivity(), mContactListView);
        } else {
            toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
        }
    }

    private void openContactGroup() {
        Intent intent = new Intent(getActivity(), ContactGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Inflates the search bar once, fades it in from alpha 0 to 1 over 388 ms, shows the keyboard,
     * hides the title bar, covers the list with the overlay and hides the host's bottom bar.
     */
    private void showSearchView() {
        if (mSearchView == null) {
            View inflate = action_bar_search_Stub.inflate();
            mSearchView = (ContactSearchView) inflate.findViewById(R.id.action_bar_search);
            mSearchView.setOutSearchView(this);
            mSearchView.setPermissionHelper(mPermissionHelper);
        }
        isInSearch = true;
        mSearchView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSearchView, "alpha", 0, 1)
                .setDuration(388);
        objectAnimator.start();
        mSearchView.showKeyboard();
        rootView.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
        mListViewForeground.setVisibility(View.VISIBLE);
        PE.getInstance().hideBottomActionBar();
    }

    /**
     * Undoes showSearchView; returns at once if the search bar was never inflated.
     */
    private void hideSearchView() {
        if (mSearchView == null) {
            return;
        }
        isInSearch = false;
        mSearchView.setVisibility(View.GONE);
        // Clearing the text here means the next search starts from an empty field.
        mSearchView.getSearchEditText().setText("");
        rootView.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
        mSearchView.hideKeyboard();
        mListViewForeground.setVisibility(View.GONE);
        PE.getInstance().showBottomActionBar();
    }

    /**
     * Lets outer classes ask whether search is open.
     */
    public boolean isInSearch() {
        return isInSearch;
    }

    @Override
    public void openAddContact() {
        NewContactActivity.actionNew(getActivity());
    }

    @Override
    public void openContactBackup() {
        //关闭备份红点提示
        mHeadView.findViewById(R.id.red_hint).setVisibility(View.GONE);
        // The presenter handles opening the backup page for the current activity.
        mMainPresenter.openBackupEntry(getActivity());
    }

    @Override
    public void refreshListView(@NonNull List<ContactInfo> newList) {
        allContacts.clear();
        allContacts.addAll(newList);
        if (allContacts.isEmpty()) {
            showNoneView();
            mIndexBarView.setVisibility(View.INVISIBLE);
            mFooterView.showNoneMode();
            uploadLog("", "", "allContacts is null");
        } else {
            hideNoneView();
            mFooterView.setShowListMode();
            mIndexBarView.setVisibility(View.VISIBLE);
        }
        mListAdapter.notifyDataSetChanged();
        if (mSearchView != null && mSearchView.getVisibility() == View.VISIBLE) {
            mSearchView.reSearch();
        }
    }

    /**
     * The header's bottom line is shown together with the empty view and hidden with it in
     * hideNoneView.
     */
    public void showNoneView() {
        mNoneView.setVisibility(View.VISIBLE);
        headViewBottomLine.setVisibility(View.VISIBLE);
    }

    public void hideNoneView() {
        mNoneView.setVisibility(View.GONE);
        headViewBottomLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void pullRefresh() {
        // Pull to refresh starts a contact sync on the list with false as its argument.
        mContactListView.sysContact(false);
    }


    @Override
    public void showSearchResult(@NonNull List<ContactsSearchOperate.SearchContactInfoMapping> searchContactInfoList,
                                 @NonNull List<ContactInfo> resultList, String keyword) {
        searchList.clear();
        searchList.addAll(resultList);
        // The footer offers company search with the keyword only when the company entry is
        // enabled.
        if (CompanyEntryHelper.isShowEntry()) {
            mFooterView.setSearchText(keyword);
            mFooterView.setSearchModer();
        }
        if (searchList.size() > 0) {
            mSearchAdapter.setKeyword(keyword);
            mSearchAdapter.setSearchMatchMappingList(searchContactInfoList);
            mContactListView.setAdapter(mSearchAdapter);
            mSearchAdapter.notifyDataSetChanged();
            mListViewForeground.setVisibility(View.GONE);
            hideNoneView();
        } else {
            // A null adapter blanks the list so no main contacts show under a search with no
            // results.
            mContactListView.setAdapter(null);
            if (TextUtils.isEmpty(keyword)) {
                mListViewForeground.setVisibility(View.VISIBLE);
                hideNoneView();
            } else {
                mListViewForeground.setVisibility(View.GONE);
                showNoneView();
            }
        }
        mContactListView.removeListViewHeadView(mHeadView);
    }

    @Override
    public void startSearch() {
        mIndexBarView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void stopSearch() {
        mIndexBarView.setVisibility(View.VISIBLE);

        if (mListAdapter == null || mListAdapter.getCount() <= 0) {
            mNoneView.setVisibility(View.VISIBLE);
            mListViewForeground.setVisibility(View.GONE);
        } else {
            mNoneView.setVisibility(View.GONE);
            if (isInSearch) {
                mListViewForeground.setVisibility(View.VISIBLE);
            }
        }
        // The parent check keeps the header from being added twice when search never removed it.
        if (mHeadView.getParent() == null) {
            mContactListView.addListViewHeadView(mHeadView);
        }
        mFooterView.setBlankVisibility(true);
        mFooterView.setTvSearchVisibility(false);
        mSearchAdapter.cleanData();
        mContactListView.setAdapter(mListAdapter);
        mIndexBarView.setVisibility(View.VISIBLE);
        mIndexBarView.setIndexWordPosition("A");
        mHeadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearch() {
        hideSearchView();
        TopNoticeFactory.getInstance().getWebNotice(new int[]{2});
    }

    /**
     * Closes an open search from outside; the null check covers the case where search was never
     * opened.
     */
    public void hideInOutClass() {
        if (mSearchView != null) {
            mSearchView.hideSearch();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //调整字体大小后，调用该函数刷新页面，字体大小
        TextView tvBackupEntry = (TextView) mHeadView.findViewById(R.id.tv_contact_backup_entry);
        fontSizes.setViewTextSize(tvBackupEntry, fontSizes.getChildName());
        TextView tvGroupEntry = (TextView) mHeadView.findViewById(R.id.tv_contact_group);
        fontSizes.setViewTextSize(tvGroupEntry, fontSizes.getChildName());
        fontSizes.setViewTextSize(tvContactCompany, fontSizes.getChildName());
        setContactsBackupVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainPresenter.onDestroy(getActivity());
        ContactsCache.getInstance().removeContactCacheChangedListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void toMessageComposePage(String account) {
        PE pe = PE.getInstance();
        String accountUuid = pe.getDefaultAccount(getActivity()).getUuid();
        pe.actionCompose(getActivity(), accountUuid, account);
    }

    @Override
    public void toCallPhonePage(String phoneNum) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        getActivity().startActivity(intent);
    }

    @Override
    public void showChooseEmailDialog(@NonNull List<String> emailList, String firstChooseEmail) {
        new ChooseDialog(getActivity(), emailList, ChooseDialog.Type.email, firstChooseEmail).show();
    }

    @Override
    public void showChoosePhoneDialog(@NonNull List<String> phoneList) {
        new ChooseDialog(getActivity(), phoneList, ChooseDialog.Type.phone, null).show();
    }

    @Override
    public void setCompanyVisibility(boolean visible) {
        if (visible) {
            tvContactCompany.setVisibility(View.VISIBLE);
        } else {
            tvContactCompany.setVisibility(View.GONE);
        }
        mContactListView.notifyChanged();
    }

    /**
     * Each listener reads the row from the adapter that raised it, so a tap in search results
     * resolves to a searchList item and a tap in the main list to an allContacts item.
     */
    private void setAdapterListener(final ContactAppAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.setOnSendAndCallClickListener(new SendAndCallClickListener() {
            @Override
            public void doSendAll(View view, int pos) {
            }

            @Override
            public void doSendClick(View view, int row, int child) {
                // Row taps are cast to ContactInfo and handed to the presenter, which decides how
                // to send or call.
                ContactInfo item = (ContactInfo) adapter.getItem(row);
                mMainPresenter.sendEmailContact(getActivity(), item);
            }

            @Override
            public void doCallClick(View view, int row, int child) {
                ContactInfo item = (ContactInfo) adapter.getItem(row);
                mMainPresenter.callPhoneContact(getActivity(), item);
            }
        });
    }

    /**
     * 刷新字体大小
     */
    public void refreshTextSize() {
        if (null != mContactListView) {
            BaseAdapter adapter = mContactListView.getAdatper();
            if (null != adapter) adapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns null when search was never opened or is hidden with GONE, so callers must check
     * before use.
     */
    public EditText getSearchEditText() {
        if (mSearchView == null || mSearchView.getVisibility() == View.GONE) {
            return null;
        }
        return mSearchView.getSearchEditText();
    }


    @Override
    public void onIndex(String index) {
        mIndexBarView.setIndexWordPosition(index);
        mContactListView.getExpIndexView().show(index);
        mContactListView.setSelection(index);
    }

    @Override
    public void onContactItemClick(final Object item, int row, View v) {
        final ContactInfo contactInfo = (ContactInfo) item;
        if (contactInfo == null) {
            return;
        }
        // -2: 搜索企业联系人的入口项；-1: 不可打开详情的项
        if (contactInfo.getId() == ContactAppAdapter.ID_SEARCH_COMPANY_ITEM) {
            String keyword = mSearchView.getSearchEditText().getText().toString();
            AndroidUtil.hideKeyBoard(getActivity(), mSearchView.getSearchEditText());
            searchCompanyContact(keyword);
        } else if (ContactAppAdapter.ID_SECTION_ITEM != contactInfo.getId()) {
            ContactAppDetailActivity.actionContactLocalDetailActivity(getActivity(), contactInfo);
        }
    }

    @Override
    public void onContactChanged(String msg, List<ContactInfo> result, List<ContactsGroupObject> groups) {
        final List dataResult = ContactsEngine.sortFlag(result == null ? new ArrayList() : result);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshListView(dataResult != null ? dataResult : new ArrayList<ContactInfo>());
            }
        });//重新赋值列表
    }

    /**
     * Logs against the default account's phone number, or an empty string when there is no default
     * account.
     */
    private void uploadLog(String exception, String result, String msg) {
        ContactLog contactLog = new ContactLog(getContext());
        PEAccount pep = AccountCommon.getInstance().getDefaultAccount(getContext());
        if (pep != null)
            contactLog.collectData(pep.getPhoneNum(), exception, result, msg);
        else
            contactLog.collectData("", exception, result, msg);
    }

    /**
     * 【备份联系入口】显示隐藏
     */
    private void setContactsBackupVisibility() {
        PEAccount defaultAccount = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
        boolean is139Account = false;
        if (defaultAccount != null) {
            is139Account = defaultAccount.is139Account();
            setContactsBackupVisibility(is139Account);
        }
    }

    /**
     * Looks up the backup layout on first use and sets its listener on every call; does nothing
     * before the header is inflated.
     */
    public void setContactsBackupVisibility(boolean isVisibility) {
        if (mHeadView != null) {
            if (backupLayout == null) {
                backupLayout = mHeadView.findViewById(R.id.ly_contact_backup_entry);
            }
            backupLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            backupLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(TopNoticeEvent topNoticeEvent) {
        TopNoticeView.goToWebNotice(getActivity(), topNoticeEvent);
    }
}
