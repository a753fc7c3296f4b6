/*
 * Contact picker screen that shows the local contact list with an alphabetic index bar and a
 * search box, lets the user tick whole contacts or single emails, and reports the outcome to the
 * host through OnFinishResultListener. Ticks are written into the activity's static SelectResult,
 * which this fragment, its CheckListener instances and the "myself" header row all share.
 * ContactAppSelectPresenter loads contacts and drives refreshListView, refreshSelectTitle and
 * setCompanyVisibility, while ContactSearchView drives showSearchResult, startSearch and
 * stopSearch, which swap between the list adapter and the search adapter. The opt type from the
 * arguments changes the mode: 102 picks one contact and closes at once, 100 hides the group and
 * company entries and confirms through a hint dialog, and 101 adds a "myself" row. newInstance
 * must supply the arguments, because onCreate reads them before onCreateView and onViewCreated use
 * the views it prepares.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.PEAccount;
import ralrivia.contactlib.company.activity.CompanyActivity;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.CompanyFirstBean;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.contactlib.company.utils.CompanyEntryHelper;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.contactlib.contacts.activity.v2.listener.ICheckListener;
import ralrivia.contactlib.contacts.activity.v2.listener.ISelectCountChanged;
import ralrivia.contactlib.contacts.activity.v2.presenter.ContactAppSelectPresenter;
import ralrivia.contactlib.contacts.activity.v2.view.ContactSearchView;
import ralrivia.contactlib.contacts.activity.v2.view.IContactSearchView;
import ralrivia.contactlib.contacts.activity.v2.view.IContactSelectView;
import ralrivia.contactlib.contacts.adapter.ContactAppAdapter;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.indexListView.view.ContactListView;
import ralrivia.contactlib.contacts.indexListView.view.IndexBarView;
import ralrivia.contactlib.contacts.indexListView.view.IndexPopView;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact Select page.For blackWhiteList,PK,SendLetter
 */

public class ContactAppSelectFragment extends ContactBaseFragment
    implements AbsListView.OnScrollListener, IContactSelectView, IContactSearchView,
    ContactListView.ContactItemEventListener, IndexBarView.OnIndexTouchListener {
  /**
   * Argument keys written by newInstance and read back in onCreate.
   */
  public static final String EXTRA_ACCOUNT = "account_uid";
  public static final String EXTRA_OPT_TYPE = "contactOptType";
  private static final String TAG = "ContactAppSelectFragment";
  private ContactListView mContactListView;
  private IndexBarView mIndexBarView;
  private NoneView mNoneView;
  private ContactAppAdapter mListAdapter;
  private ContactSearchView mSearchView;
  private ContactAppAdapter mSearchAdapter;
  private ContactAppSelectPresenter mMainPresenter;
  /**
   * Mode read from the arguments; the branches below test it for 100, 101 and 102.
   */
  private int optType;
  /**
   * Both lists are created once and handed to the adapters, so they are only ever refilled in
   * place and never replaced.
   */
  private List<ContactInfo> searchList;
  private List<ContactInfo> allContacts;
  private PEAccount account;
  private TextView tvTitle;
  private HeadIcon rightOK;
  private View rootView;// 根布局
  private TextView tvContactCompany;  //工作通讯录入口
  /**
   * Same object as ContactAppSelectActivity.selectResult; taps in the list, in the search results
   * and on the "myself" row all change it.
   */
  private ContactAppSelectActivity.SelectResult selectResult; //联系人选择结果
  /**
   * Stays null in mode 102, because initView adds no header in that mode; during search it is
   * taken off the list and later put back.
   */
  private View mHeadView;    //列表头部（群组和工作通讯录入口）

  /**
   * Both host callbacks are set only when the attaching context implements them.
   */
  private OnFinishResultListener finishResultListener;
  private OnFragmentInterAction fragmentInterAction;
  private FontSizes fontSizes = FontSizes.getInstance();
  /**
   * Snapshot of the shared selection's version, taken again in onCreate; onBackPressed compares it
   * with the current version.
   */
  private int version = ContactAppSelectActivity.selectResult.getVersion();

  public ContactAppSelectFragment() {
  }

  /**
   * Stores the mode and account uid in the argument bundle, so onCreate can read them when the
   * fragment is created.
   */
  @NonNull public static ContactAppSelectFragment newInstance(int type,
      String accountUid) {
    ContactAppSelectFragment cpf = new ContactAppSelectFragment();
    Bundle b = new Bundle();
    b.putInt(EXTRA_OPT_TYPE, type);
    b.putString(EXTRA_ACCOUNT, accountUid);
    cpf.setArguments(b);
    return cpf;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFinishResultListener)
      finishResultListener = (OnFinishResultListener) context;
    if (context instanceof OnFragmentInterAction)
      fragmentInterAction = (OnFragmentInterAction) context;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects arguments set by newInstance; an absent uid leaves account null, and
    // getPhoneForCompany then returns null.
    optType = getArguments().getInt(EXTRA_OPT_TYPE);
    String accountUid = getArguments().getString(EXTRA_ACCOUNT);
    if (!TextUtils.isEmpty(accountUid)) {
      account = PE.getInstance().getAccount(getActivity(), accountUid);
    }
    selectResult = ContactAppSelectActivity.selectResult;
    mMainPresenter = new ContactAppSelectPresenter(this);
    mMainPresenter.onCreate(getActivity());
    allContacts = new ArrayList<ContactInfo>();
    searchList = new ArrayList<ContactInfo>();

    // 100：黑白名单，102：PK
    int contactUse = 0;
    // Maps the mode to the adapter's contact-use code: 100 gives 2, 102 gives 3, and any other
    // mode gives 0. Both adapters get the same code.
    if (optType == 100) {
      contactUse = 2;
    } else if (optType == 102) {
      contactUse = 3;
    }

    // The list adapter is built with search mode false and no keyword; the search adapter is built
    // with search mode true and an empty keyword, which showSearchResult replaces later.
    mListAdapter =
        new ContactAppAdapter(getActivity(), allContacts, contactUse, false, null);
    mSearchAdapter = new ContactAppAdapter(getActivity(), searchList, contactUse, true, "");
    // Sends clicks on the company-search row in the results back to onClick as
    // tv_contact_company_search.
    mSearchAdapter.setComparnySearchClickListener(this);
    // Must run after selectResult and mMainPresenter are assigned, because CheckListener keeps
    // references to both.
    setAdapterListener(mSearchAdapter);
    setAdapterListener(mListAdapter);
    version = ContactAppSelectActivity.selectResult.getVersion();
  }

  //获取登录账号的手机号
  private String getPhoneForCompany() {
    // Only a resolved account has a phone number to use for the company directory.
    if (account == null) return null;
    return account.getPhoneNum();
  }

  @Override public View onCreateView (
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initView runs before updateSelectCount, so tvTitle and rightOK already exist when the
    // selection count is shown.
    rootView = inflater.inflate(R.layout.pe_sdk_fragment_select_contact, container, false);
    initView(rootView);
    mMainPresenter.updateSelectCount();
    return rootView;
  }

  /**
   * Chooses the first load. With local contacts (temporary ones not counted), the presenter
   * reloads if the account changed and then loads. Without them, modes 100 and 101 start a full
   * refresh through the list view, and other modes show the empty view first and still load.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    //设置加载前判断权限的PermissionHelper
    mContactListView.setPermissionHelper(mPermissionHelper);
    mMainPresenter.setOnlyLoadWebContact(optType);

    //首次加载判断本地有无联系人
    //本地有，直接读取
    if (ContactManager.getInstance().hasContactExcludeTmp(getActivity())) {
      mMainPresenter.reloadIfAccountChange();
      mMainPresenter.loadContact();
    } else if (optType == 100 || optType == 101) {
      LogUtil.i("loadContactEmpty","onViewCreated: 黑名单或者选择了联系人触发加载联系人");
      mMainPresenter.refreshAllContact(mContactListView);
    } else {
      showNoneView();
      mMainPresenter.loadContact();
    }
  }

  /**
   * When the fragment is shown again, the count is refreshed, because the shared selection may
   * have changed while it was hidden.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    if (!hidden) {
      mMainPresenter.updateSelectCount();
    }
  }

  private void initView(@NonNull View view) {

    // Mode 102 shows no title text; the other modes show the generic select title.
    String title = optType == 102 ? ""
        : getString(R.string.pe_sdk_hjl_contacts_select);
    setTitle(view, title);
    mSearchView = (ContactSearchView) view.findViewById(R.id.action_bar_search);
    mSearchView.setOutSearchView(this);
    mSearchView.setPermissionHelper(mPermissionHelper);
    // The search box's cancel button is kept hidden on this page.
    View v = mSearchView.findViewById(R.id.search_cancel);
    v.setVisibility(View.GONE);

    mNoneView = (NoneView) view.findViewById(R.id.list_background);
    mNoneView.setNoneText(getString(R.string.pe_sdk_no_contact_tip));
    mContactListView = (ContactListView) view.findViewById(R.id.listView);
    mContactListView.setOnScrollListener(this);
    mContactListView.setAdapter(mListAdapter);
    mContactListView.setItemEventListener(this);
    // Mode 102 gets no pull-to-refresh and no header rows; every other mode gets the header with
    // the group and company entries.
    if (optType == 102) {
      mContactListView.setRefreshEnable(false);
    } else {
      mHeadView = LayoutInflater.from(getContext())
          .inflate(R.layout.pe_sdk_contact_listview_head, null, false);
      View lyContactBackup = mHeadView.findViewById(R.id.ly_contact_backup_entry);
      lyContactBackup.setVisibility(View.GONE);
      tvContactCompany = (TextView) mHeadView.findViewById(R.id.tv_contact_company);
      TextView tvContactGroup = (TextView) mHeadView.findViewById(R.id.tv_contact_group);
      // Mode 100 hides both entries. Other modes show the group entry, and show the company entry
      // only when CompanyEntryHelper reports company contacts for the account's phone.
      // setCompanyVisibility can change this later.
      if (optType == 100) {
        tvContactCompany.setVisibility(View.GONE);
        tvContactGroup.setVisibility(View.GONE);
      } else {
        tvContactGroup.setVisibility(View.VISIBLE);
        String phone = getPhoneForCompany();
        tvContactCompany.setVisibility(CompanyEntryHelper.hasCompanyContact(phone) ?
            View.VISIBLE : View.GONE);
        tvContactCompany.setOnClickListener(this);
        fontSizes.setViewTextSize(tvContactCompany, fontSizes.getChildName());
        tvContactCompany.setVisibility(
            CompanyEntryHelper.hasCompanyContact(phone) ? View.VISIBLE : View.GONE);
        // The company-open check runs only for an account that reports is139Account.
        if (account != null && account.is139Account()) {
          CompanyEntryHelper.checkCompanyContactOpen(account);
        }
      }
      tvContactGroup.setOnClickListener(this);
      fontSizes.setViewTextSize(tvContactGroup, fontSizes.getChildName());
      mContactListView.addListViewHeadView(mHeadView);
      // Mode 101 adds a second header row that lets the user pick their own address.
      if (optType == 101) {
        final View headViewMySelf =
            LayoutInflater.from(getContext()).inflate(R.layout.pe_sdk_hjl_contact_sendmyself,
                null, false);
        final CheckBox clicked = (CheckBox) headViewMySelf.findViewById(R.id.clicked);
        LinearLayout item = (LinearLayout) headViewMySelf.findViewById(R.id.item);
        item.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Each tap builds a new ContactInfo with contact id "tome" and the account's name and
            // email. The checkbox's current state, not selectResult, decides whether it is
            // selected or unselected.
            ContactInfo contactInfo = new ContactInfo();
            contactInfo.setContact_id("tome");
            contactInfo.setName(account.getName());
            List<String> strings = new ArrayList<String>();
            strings.add(account.getEmail());
            contactInfo.setEmails(strings);
            if (!clicked.isChecked()) {
              clicked.setChecked(true);
              selectResult.select(contactInfo);
            } else {
              clicked.setChecked(false);
              selectResult.unSelect(contactInfo);
            }
            refreshSelectTitle(selectResult.getSelectedContactCount());
          }
        });
        //如果之前选过“我自己”，那么刷新时，Checkbox 需为选中
        if (selectResult != null) {
          for (ContactInfo info : selectResult.getResult()) {
            if (info.getContact_id().equals("tome")) {
              clicked.setChecked(true);
              break;
            }
          }
        }
        MyContactImageView iv = (MyContactImageView) headViewMySelf.findViewById(R.id.contact_img);
        TextView name_tv = (TextView) headViewMySelf.findViewById(R.id.name);
        TextView email_tv = (TextView) headViewMySelf.findViewById(R.id.email);
        name_tv.setText(account.getName());
        email_tv.setText(account.getEmail());
        iv.setData("", account.getName(), account.getEmail(), account.getPhotoUrl());
        mContactListView.addListViewHeadView(headViewMySelf);
        fontSizes.setViewTextSize(name_tv, fontSizes.getChildName());
        fontSizes.setViewTextSize(email_tv, fontSizes.getChildEmail());
      }
      LayoutInflater.from(getActivity());
    }
    // Connects the list's index bar to its popup, and routes touches to onIndex.
    mIndexBarView = mContactListView.getInderBarView();
    mIndexBarView.setIndexWordHightLight(true);
    mIndexBarView.setShowPopWhenTouching(true);
    mIndexBarView.setOnIndexTouchListener(this);
    IndexPopView popView = mContactListView.getIndexPopView();
    mIndexBarView.setIndexPopView(popView);
  }

  /**
   * The OK button is made visible for every mode except 102, and always starts disabled;
   * refreshSelectTitle enables it once the count rises above zero.
   */
  @Override protected void setTitle(@NonNull View rootView, String title) {
    super.setTitle(rootView, title);
    tvTitle = (TextView) rootView.findViewById(R.id.actionbar_sub_title_center);
    rightOK = (HeadIcon) rootView.findViewById(R.id.actionbar_right_view);
    if (optType != 102) {
      rightOK.setVisibility(View.VISIBLE);
    }
    HeadIcon ivTitleToggle;
    ivTitleToggle = (HeadIcon) rootView.findViewById(R.id.actionbar_left_view);
    SkinManager.getInstance().setImageViewResource(ivTitleToggle.getImageView(),
        "pe_sdk_ic_actionbar_back");
    ivTitleToggle.setOnClickListener(this);
    DrawableUtil.setViewSimpleSelector(getActivity(), rightOK);
    rightOK.setText(R.string.pe_sdk_okay_action);

    rightOK.setOnClickListener(this);

    //刚开始，还没选则联系人，需要禁用“确定”
    rightOK.setEnabled(false);
  }

  /**
   * A count of zero or less resets the title and disables OK, except in mode 102, where nothing
   * changes. A positive count is put into the count format; for example, 3 gives the formatted
   * title with 3 in it, and OK is enabled.
   */
  @Override public void refreshSelectTitle(int selectCount) {
    if (selectCount <= 0) {
      if (optType != 102) {
        tvTitle.setText(R.string.pe_sdk_hjl_contacts_select);
        rightOK.setEnabled(false);
      }
    } else {
      String titleFormat = getString(R.string.pe_sdk_select_count_title);
      tvTitle.setText(String.format(titleFormat, selectCount));
      rightOK.setEnabled(true);
    }
  }

  /**
   * The list is notified after the company entry's visibility changes, so the header redraws.
   */
  @Override public void setCompanyVisibility(boolean visibility) {
    if (visibility) {
      tvContactCompany.setVisibility(View.VISIBLE);
    } else {
      tvContactCompany.setVisibility(View.GONE);
    }
    mContactListView.notifyChanged();
  }

  /**
   * OK in mode 100 opens the hint dialog; in other modes it finishes with true. The group entry
   * ignores quick double taps. The company-search row searches the company directory with the text
   * currently in the search box.
   */
  @Override public void onClick(@NonNull View v) {
    int id = v.getId();
    if (id == R.id.actionbar_right_view) {
      if (optType == 100) {
        showWhiteblackHintDialog();
      } else {
        finishResultListener.onResultFinish(true);
      }
    } else if (id == R.id.actionbar_left_view) {
      onBackPressed();
    } else if (id == R.id.tv_contact_group) {
      if (AndroidUtil.isFastDoubleClick()) {// 防止快速点击
        return;
      }
      openGroupPage();
    } else if (id == R.id.tv_contact_company) {// 公司通讯录
      AndroidUtil.hideKeyBoard(getActivity(), mSearchView.getSearchEditText());
      openContactCompany();
    } else if (id == R.id.tv_contact_company_search) {//公司通讯录搜索结果页面
      String key = mSearchView.getSearchEditText().getText().toString();
      AndroidUtil.hideKeyBoard(getActivity(), mSearchView.getSearchEditText());
      searchCompanyContact(key);
    }
  }

  /**
   * Asks for confirmation only when the selection version differs from the snapshot, the mode
   * isn't 100, and at least one contact is selected. For example, with 2 contacts selected after a
   * change, the dialog text includes 2, and confirming finishes with false. In every other case it
   * finishes with false at once.
   */
  public void onBackPressed() {
    int contactCount = selectResult.getSelectedContactCount();
    if (version != ContactAppSelectActivity.selectResult.getVersion()
        && optType != 100 && contactCount > 0) {
      DialogCommon.showConfirmCancelDialog(getActivity(),
          getString(R.string.pe_sdk_contact_cancel_hint, contactCount), new Runnable() {
            @Override public void run() {
              finishResultListener.onResultFinish(false);
            }
          });
    } else {
      finishResultListener.onResultFinish(false);
    }
  }

  // 进入公司通讯录
  private void openContactCompany() {
    // Logs in to the company directory with the account phone, then opens the company select page
    // from this fragment with the string the callback returns.
    final String phone = getPhoneForCompany();
    CompanyEntryHelper.loginCompanyContact(phone, new CompanyEntryHelper.CallBack<String>() {
      @Override public void callBack(String s) {
        CompanyActivity.actionSelect(ContactAppSelectFragment.this, s);
      }
    });
  }

  //从通讯录界面搜索公司通讯录结果页面
  private void searchCompanyContact(final String keyword) {
    // Without a network, shows a short toast and makes no request.
    if (!AndroidUtil.isNetworkConnected(getActivity())) {
      toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
    } else {
      CompanyEntryHelper.loginCompanyContact(getPhoneForCompany(), new CompanyEntryHelper.CallBack<String>() {
        // The string passed back by the login step is used as the phone for the enterprise list
        // request.
        @Override public void callBack(final String phone) {
          NetWorkFactory.getCompanyList(getActivity(), phone,
              new NetWorkFactory.CallBack<BaseBean<CompanyFirstBean>>() {
                @Override public void onSuccess(BaseBean<CompanyFirstBean> result) {
                  if (result != null) {
                    List<CompanyFirstBean.Enterprise> enterprises =
                        result.getResult().getEnterprises();
                    // Only the first enterprise is searched. A null result, or a null or empty
                    // enterprise list, opens nothing.
                    if (enterprises != null && !enterprises.isEmpty()) {
                      //这里默认为第一个
                      CompanyFirstBean.Enterprise enterprise = enterprises.get(0);
                      String entId = enterprise.getEnterpriseId();
                      String entName = enterprise.getName();
                      CompanyActivity.actionSearchSelect(getActivity(), phone, keyword, entId, entName);
                    }
                  }
                }

                @Override public void onFailure(Exception e) {
                }
              });
        }
      });
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 100 is handled: RESULT_OK finishes with true, RESULT_CANCELED finishes
    // with false, and any other result code does nothing.
    if(requestCode == 100){
      if(resultCode == Activity.RESULT_OK){
        finishResultListener.onResultFinish(true);
      }else if(resultCode == Activity.RESULT_CANCELED){
        finishResultListener.onResultFinish(false);
      }
    }
  }

  /**
   * Refills the list the list adapter holds rather than replacing it, and resets the search range
   * to the same list. An empty result shows the empty view instead of notifying the adapter.
   */
  @Override public void refreshListView(@NonNull List<ContactInfo> contacts) {
    allContacts.clear();
    allContacts.addAll(contacts);
    mSearchView.setSearchRange(allContacts);
    if (allContacts.isEmpty()) {
      showNoneView();
    } else {
      mListAdapter.notifyDataSetChanged();
      mIndexBarView.setVisibility(View.VISIBLE);
      hideNoneView();
    }
  }

  /**
   * The index bar is made INVISIBLE rather than GONE, so it keeps its space in the layout.
   */
  public void showNoneView() {
    mIndexBarView.setVisibility(View.INVISIBLE);
    mNoneView.setVisibility(View.VISIBLE);
  }

  public void hideNoneView() {
    mNoneView.setVisibility(View.GONE);
  }

  @Override public void pullRefresh() {
    //下拉刷新时同步联系人
    mContactListView.sysContact(false);
  }

  /**
   * Hides the soft keyboard as soon as the user starts dragging the list.
   */
  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
      case SCROLL_STATE_TOUCH_SCROLL:
        AndroidUtil.hideKeyBoard(getActivity());
        break;
    }
  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  /**
   * The header is removed first, so results appear without the group and company rows. Whether
   * results are shown depends on the match-mapping list: if it is empty, the list gets a null
   * adapter and the empty view appears, even when list has entries.
   */
  @Override public void showSearchResult(
      @NonNull List<ContactsSearchOperate.SearchContactInfoMapping> searchMathMappingList,
      @NonNull List<ContactInfo> list, String keyword) {
    searchList.clear();
    searchList.addAll(list);
    mContactListView.removeListViewHeadView(mHeadView);
    if (searchMathMappingList.size() > 0) {//有搜索结果
      mSearchAdapter.setKeyword(keyword);
      mSearchAdapter.setSearchMatchMappingList(searchMathMappingList);
      mContactListView.setAdapter(mSearchAdapter);
      mSearchAdapter.notifyDataSetChanged();
      mNoneView.setVisibility(View.GONE);
    } else {
      mContactListView.setAdapter(null);
      mNoneView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * While a search is active the index bar is hidden, because it indexes the full list, not the
   * results.
   */
  @Override public void startSearch() {
    mIndexBarView.setVisibility(View.INVISIBLE);
  }

  /**
   * Restores the full list. The empty view depends on the list adapter's count, and the search
   * adapter's data is cleared before the list adapter goes back in.
   */
  @Override public void stopSearch() {
    mIndexBarView.setVisibility(View.VISIBLE);
    if (mListAdapter != null && mListAdapter.getCount() > 0) {
      mNoneView.setVisibility(View.GONE);
    } else {
      mNoneView.setVisibility(View.VISIBLE);
    }

    mSearchAdapter.cleanData();
    mContactListView.setAdapter(mListAdapter);
    mIndexBarView.setVisibility(View.VISIBLE);
    // The header is added back only when it exists (it doesn't in mode 102) and has no parent, so
    // it is never added twice.
    if (mHeadView != null && mHeadView.getParent() == null) {
      mContactListView.addListViewHeadView(mHeadView);
    }
  }

  @Override public void hideSearch() {
  }

  @Override public void onContactItemClick(Object tag, int currentPos, View v) {
  }

  /**
   * Lets the presenter release what it registered in onCreate.
   */
  @Override public void onDestroy() {
    LogUtil.i(TAG,"onDestroy: ");
    super.onDestroy();
    mMainPresenter.onDestroy(getActivity());
  }

  //events
  @Override public void onEventMainThread(ChangeSkinEvent event) {
    TextView tvPlacehold = (TextView) rootView.findViewById(R.id.actionbar_sub_title_center);
    HeadIcon ivTitleToggle = (HeadIcon) rootView.findViewById(R.id.actionbar_left_view);
    View titleLayout = rootView.findViewById(R.id.actionbar_title);
    SkinManager.getInstance().setTitleTextColor(tvPlacehold, true);
    SkinManager.getInstance()
        .setImageViewResource(ivTitleToggle.getImageView(), "pe_sdk_ic_actionbar_menu");
    SkinManager.getInstance().setViewBackgroundColor(titleLayout, false);

    mContactListView.notifyDataSetChanged();
  }
  //inteface

  @Override public void openGroupPage() {
    if (optType == 100) {
      return;
    }
    fragmentInterAction.openGroupPage();
  }

  /**
   * Highlights the touched letter, shows its indicator and scrolls the list to that section.
   */
  @Override public void onIndex(String s) {
    mIndexBarView.setIndexWordPosition(s);
    mContactListView.getExpIndexView().show(s);
    mContactListView.setSelection(s);
  }

  /**
   * Host callback: true means the selection is accepted, false means the page is left without
   * accepting it.
   */
  public interface OnFinishResultListener {
    void onResultFinish(boolean result);
  }

  /**
   * Only finishResultListener is cleared here; fragmentInterAction keeps its reference.
   */
  @Override public void onDetach() {
    super.onDetach();
    finishResultListener = null;
  }

  public interface OnFragmentInterAction {
    //进入群列表
    void openGroupPage();
  }

  /**
   * With nothing selected, finishes with true at once. Otherwise the message names the first email
   * of the first selected contact, and only the right button finishes with true; the left and
   * middle handlers do nothing here.
   */
  private void showWhiteblackHintDialog() {
    ArrayList<ContactInfo> contactInfos = selectResult.getResult();
    if (contactInfos.isEmpty()) {//没有选择联系人直接关闭页面
      finishResultListener.onResultFinish(true);
      return;
    }
    ContactInfo info = contactInfos.get(0);
    // Expects the selected contact to have at least one email.
    String emailName = info.getEmails().get(0);
    final String msg =
        String.format(getString(R.string.pe_sdk_contacts_select_add_whiteblack_hint),
            emailName);
    DialogCommon dialog = new DialogCommon(getActivity());
    dialog.setTitle(R.string.pe_sdk_hint);
    dialog.setMessage(msg);
    dialog.setMessage2("若需要继续接收对方邮件，可在《设置》-《账号设置》-【黑名单】中移除名单");
    dialog.setLeftButtonText(getString(R.string.pe_sdk_cancel));
    dialog.setRightButtonText(getString(R.string.pe_sdk_confirm));

    dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
      @Override public void ClickRight() {
        finishResultListener.onResultFinish(true);
      }

      @Override public void ClickLeft() {
      }

      @Override public void ClickMid() {
      }
    });
    dialog.show();
  }

  /**
   * A null adapter is skipped. Mode 102 gets a single-choice listener; other modes get
   * CheckListener, which reports counts to the presenter.
   */
  private void setAdapterListener(final ContactAppAdapter mAdapter) {
    if (mAdapter == null) {
      return;
    }
    //选择PK时以单选相应，所以置成把之前的选择清掉，选择当前
    if (optType == 102) {
      mAdapter.setCheckListener(new ICheckListener() {
        @Override public void checkEmailChange(boolean isCheck, int position, int emailIndex) {
        }

        @Override public void checkContactChange(boolean isCheck, int position) {
          ContactInfo contactInfo = (ContactInfo) mAdapter.getItem(position);
          selectResult.clear();
          List<String> emails = contactInfo.getEmails();
          if (emails != null && emails.size() >= 12) {
            ToastUtils.showShort("该联系人已达到邮箱存储最大限制");
          } else {
            selectResult.select(contactInfo);
            finishResultListener.onResultFinish(true);
          }
        }
      });
    } else {
      mAdapter.setCheckListener(new CheckListener(mAdapter, selectResult, mMainPresenter));
    }
  }

  /**
   * Keeps a whole-contact tick and per-email ticks consistent in the shared selection, and reports
   * the new contact and email counts after each change.
   */
  public static class CheckListener implements ICheckListener {
    protected ContactAppAdapter adapter;
    private ContactAppSelectActivity.SelectResult selectResult;
    private ISelectCountChanged countListener;

    public CheckListener(ContactAppAdapter adapter,
        ContactAppSelectActivity.SelectResult selectResult, ISelectCountChanged countListener) {
      this.adapter = adapter;
      this.selectResult = selectResult;
      this.countListener = countListener;
    }

    /**
     * 选中一个联系人的某一个邮箱时，如果这个联系人的所有邮箱都或选中，则联系人整体变为选中状态，
     *
     * @param isCheck 是选中还是去选
     * @param position 第position联系人
     * @param emailIndex 点击的邮箱
     */
    @Override public void checkEmailChange(boolean isCheck, int position, int emailIndex) {
      // Toggles one email. Checking the last unchecked email, or unchecking the last checked one,
      // turns it into a whole-contact change, which also redraws and reports counts. In that case
      // the count listener is called twice; in the other case the adapter is only redrawn.
      ContactInfo info = (ContactInfo) adapter.getItem(position);
      if (isCheck) {
        selectResult.select(info, info.getEmails().get(emailIndex));
      } else {
        selectResult.unSelect(info, info.getEmails().get(emailIndex));
      }

      if ((isCheck && selectResult.isAllEmailSelect(info)) || (!isCheck
          && selectResult.isAllEmailUnSelect(info))) {
        checkContactChange(isCheck, position);
      } else {
        adapter.notifyDataSetChanged();
      }
      countListener.selectCountChanged(selectResult.getSelectedContactCount(),
          selectResult.getSelectedEmailCount());
    }

    /**
     * Selects or unselects the whole contact at that adapter position, redraws the rows, and
     * reports both counts.
     */
    @Override public void checkContactChange(boolean isCheck, int position) {
      ContactInfo info = (ContactInfo) adapter.getItem(position);
      if (isCheck) {
        selectResult.select(info);
      } else {
        selectResult.unSelect(info);
      }
      adapter.notifyDataSetChanged();
      countListener.selectCountChanged(selectResult.getSelectedContactCount(),
          selectResult.getSelectedEmailCount());
    }
  }
}
