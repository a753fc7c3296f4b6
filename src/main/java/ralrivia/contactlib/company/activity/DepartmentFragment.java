/*
 * Shows a company contact directory one department level at a time, or the results of a contact
 * search, in a pull-to-refresh list, either for viewing contact details or for multi-selecting
 * contacts. The factory methods pack the phone, item data, mode and an optional keyword into
 * arguments. onCreate reads them, initView builds the views and the root path item, and
 * onViewCreated posts the first loadData. Each department tap appends a path item and fetches that
 * department over the network, and the results are stacked in mListData in step with the path bar,
 * so back presses and path clicks restore earlier levels without reloading. The list swaps between
 * the department adapter and a search adapter, and selections are kept in a map shared with the
 * selection activity.
 */
package ralrivia.contactlib.company.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.activity.view.CompanySearchView;
import ralrivia.contactlib.company.activity.view.IEnterpriseSearchOutView;
import ralrivia.contactlib.company.adapter.ContactSearchAdapter;
import ralrivia.contactlib.company.adapter.DepartmentAdapter;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.company.model.BaseBean;
import ralrivia.contactlib.company.model.BaseDepartment;
import ralrivia.contactlib.company.model.DepartmentBean;
import ralrivia.contactlib.company.model.ItemIntentData;
import ralrivia.contactlib.company.model.network.NetWorkFactory;
import ralrivia.contactlib.contacts.activity.ContactAppDetailActivity;
import ralrivia.contactlib.contacts.activity.ContactBaseFragment;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.tools.PatternUtil;
import ralrivia.library.PullRefreshRecyclerView;
import ralrivia.library.PullToRefreshBase;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;
import ralrivia.mail139.common.view.pathview.PathItemView;
import ralrivia.mail139.common.view.pathview.PathView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 企业通讯录-为通用的部门联系人和企业搜索结果联系人fragment
 *
 */
public class DepartmentFragment extends ContactBaseFragment implements IEnterpriseSearchOutView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Argument key for the serialized ItemIntentData that supplies the enterprise id, the starting
     * department bean and the search ids.
     */
    protected static final String INTENT = "data";
    public final static String EXTRA_KEY_PHONE = "phone";
    /**
     * Argument key for the mode. onCreate falls back to Intent.ACTION_VIEW, and
     * Intent.ACTION_CHOOSER turns on selection, the confirm button and the select-all bar.
     */
    public final static String EXTRA_KEY_MODER = "moder";
    //这里根据keyword区分从搜索页来的Fragment ,动作onlySearch
    public final static String EXTRA_KEY_KEYWORD = "keyword";
    //moder-view: 可进入，不可选择; select:可选择;
    private static final String TAG = "ContactDepartment";
    /**
     * The list inside the pull-to-refresh wrapper. Many methods compare its current adapter by
     * identity with mAdapter or mSearchAdapter to tell whether search results or a department are
     * on screen.
     */
    public RecyclerView mRv;
    private HeadIcon rightOK;
    /**
     * 当前路径的显示
     */
    private PathView mPathView;
    private ItemIntentData intentData;
    private PullRefreshRecyclerView mPtrRecyclerView;
    private DepartmentAdapter mAdapter;
    private String phone;
    private String moder;
    /**
     * True only when the arguments contain a keyword. The fragment then shows search results only,
     * and path clicks and select-all are ignored.
     */
    private boolean isSearch;
    private NoneView mNoneView;
    private ContactSearchAdapter mSearchAdapter;
    /**
     * Holds one loaded DepartmentBean per path level, root first. The last entry is the department
     * on screen, and entries are added and removed in step with mPathView.
     */
    private List<DepartmentBean> mListData;
    //当前的pathItem
    private PathView.BasePathItem<DepartmentPath> mCurrentItem;
    private CompanySearchView mSearchView;

    //--------------------------
    private View rootView;
    private TextView selectAllView;
    private FragmentAction activityCallBack;
    /**
     * Set by any selection change, so a back press then asks the user to confirm before leaving.
     */
    private boolean isSelectChange;
    /**
     * Handles the send and call buttons for rows of whichever adapter is attached. If neither
     * adapter is attached, the click does nothing.
     */
    private SendAndCallClickListener sendAndCallClickListener = new SendAndCallClickListener() {

        @Override
        public void doSendClick(View view, int position, int index) {
            AbstractContactItem itemData = null;
            // The position is resolved against the attached adapter, because the same index means
            // a different row in each list.
            if (mRv.getAdapter() == mAdapter) {
                itemData = (AbstractContactItem) mAdapter.getItemData(position);
            } else if (mRv.getAdapter() == mSearchAdapter) {
                itemData = mSearchAdapter.getItemData(position);
            } else
                return;

            String name = itemData.getNamePlain();
            String phone = itemData.getPhonePlain();
            // An empty phone is passed through unchanged, so sendEmailContact shows its no-email
            // toast. Otherwise a fixed mail domain is appended to the phone to form the address.
            sendEmailContact(name, TextUtils.isEmpty(phone) ? phone : phone + "@139.com");
        }

        @Override
        public void doCallClick(View view, int position, int index) {
            AbstractContactItem itemData = null;
            if (mRv.getAdapter() == mAdapter) {
                itemData = (AbstractContactItem) mAdapter.getItemData(position);
            } else if (mRv.getAdapter() == mSearchAdapter) {
                itemData = mSearchAdapter.getItemData(position);
            } else {
                return;
            }

            String phone = itemData.getPhonePlain();
            // An empty phone is handled downstream by callPhoneContact, which shows a toast
            // instead of dialing.
            callPhoneContact(phone);
        }

        @Override
        public void doSendAll(View view, int position) {
        }

    };
    private TextView tvTitle;
    /**
     * 根据当前状态，显示是进入详情还是选择联系人
     */
    private OnItemClickListener<AbstractContactItem> contactListener = new OnItemClickListener<AbstractContactItem>() {
        @Override
        public void onItemClick(AbstractContactItem itemData) {
            // In chooser mode a tap toggles the contact in selectResult. In any other mode it
            // opens the contact's detail page.
            if (Intent.ACTION_CHOOSER.equals(moder))
                toggleSelect(itemData);
            else
                actionDetail(itemData);
        }
    };
    /**
     * Opens a sub-department. It refuses when offline or while a load is still running; otherwise
     * it pushes a new path item and loads it.
     */
    private OnItemClickListener<BaseDepartment> departmentListener = new OnItemClickListener<BaseDepartment>() {
        @Override
        public void onItemClick(BaseDepartment sourceData) {

            boolean isNetworkConnected = AndroidUtil.isNetworkConnected(getActivity());
            if (!isNetworkConnected) {
                toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
                return;
            }

            //正在加载
            if (checkLoading())
                return;

            // A fresh DepartmentPath object is created per tap. loadData's stale-response check
            // relies on this object's identity, not on its ids.
            DepartmentPath path = new DepartmentPath(sourceData.getDepartmentId(), sourceData.getEnterpriseId());
            PathView.BasePathItem pathItem = new PathView.BasePathItem(path, sourceData.getName(), R.layout.pe_sdk_item_path_department);
            mCurrentItem = pathItem;
            mPathView.appendPath(pathItem);
            // Passing false makes the result append as a new level in mListData rather than
            // replace the last one.
            loadData(false);
        }
    };
    /**
     * Shared map keyed by contact id, taken from the selection activity's static state. Selections
     * therefore live outside this fragment and are seen by the adapters and the confirm callback.
     */
    private HashMap<String, AbstractContactItem> selectResult = ContactAppSelectActivity.selectResult.getCompnayResult();

    /**
     * Identifies a level by department id and enterprise id, and is stored as the data of each
     * path item.
     */
    public static class DepartmentPath {
        public String departmentId;
        public String enterpriseId;

        public DepartmentPath(String departmentId, String enterpriseId) {
            this.departmentId = departmentId;
            this.enterpriseId = enterpriseId;
        }
    }

    /**
     * 路径跳转
     */
    private PathItemView.OnPathClickListener pathClickListener = new PathItemView.OnPathClickListener() {
        // Jumps back to an earlier level. It finds the cached bean whose department id matches the
        // clicked item, shows it, and trims every later level from mListData.
        @Override
        public void onItemClick(PathView.BasePathItem item) {
            if (isSearch) {
                return;
            }

            //正在加载
            if (checkLoading()) return;

            // The first cached level with a matching id wins. If none matches, only mCurrentItem
            // changes.
            DepartmentPath data = (DepartmentPath) item.data;
            for (DepartmentBean bean : mListData) {
                if (bean.getDepartmentId().equals(data.departmentId)) {
                    mAdapter.updateData(bean);
                    updateNoneView();
                    if (moder.equals(Intent.ACTION_CHOOSER))
                        updateSelectAllView(bean);

                    int index = mListData.indexOf(bean);
                    // Removes entries from the end down to index + 1, so the remaining indices
                    // stay valid during removal. For example, with 4 levels and a click on index
                    // 1, entries 3 and 2 are removed, leaving 2.
                    for (int i = mListData.size() - 1; i >= 0; i--) {
                        if (i > index)
                            mListData.remove(i);
                    }
                    break;
                }
            }

            mCurrentItem = item;
            AndroidUtil.hideKeyBoard(getActivity());
        }
    };

    public DepartmentFragment() {
    }

    /**
     * 只是查看详情，不可选
     */
    public static DepartmentFragment actionShow(String phone, ItemIntentData data, String keyword) {
        // View mode: rows open details and no selection UI is shown.
        return actionOpen(phone, data, Intent.ACTION_VIEW, keyword);
    }

    /**
     * 可多选
     */
    public static DepartmentFragment actionSelect(String phone, ItemIntentData intentData, String keyword) {
        // Chooser mode, where contacts can be multi-selected.
        return actionOpen(phone, intentData, Intent.ACTION_CHOOSER, keyword);
    }

    private static DepartmentFragment actionOpen(String phone, ItemIntentData intentData, String moder, String keyword) {
        Bundle bundle = new Bundle();

        bundle.putSerializable(INTENT, intentData);
        bundle.putString(EXTRA_KEY_PHONE, phone);
        bundle.putString(EXTRA_KEY_MODER, moder);
        // The keyword is stored only when it is non-empty, because the key's mere presence sets
        // isSearch in onCreate.
        if (!TextUtils.isEmpty(keyword))
            bundle.putString(EXTRA_KEY_KEYWORD, keyword);

        DepartmentFragment fragment = new DepartmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull while offline ends the spinner at once. Otherwise the current level is reloaded
        // and replaces the last cached level.
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            toastShort(getString(R.string.pe_sdk_common_network_wrong_tip));
            mPtrRecyclerView.onRefreshComplete();
            return;
        }

        loadData(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentAction to receive the confirm and cancel callbacks;
        // otherwise activityCallBack stays null.
        if (context instanceof FragmentAction)
            activityCallBack = (FragmentAction) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        intentData = (ItemIntentData) arguments.getSerializable(INTENT);
        // When no mode argument is given, the mode defaults to view.
        moder = arguments.getString(EXTRA_KEY_MODER, Intent.ACTION_VIEW);
        phone = arguments.getString(EXTRA_KEY_PHONE);
        isSearch = arguments.containsKey(EXTRA_KEY_KEYWORD);
    }

    /**
     * Builds the root path item into mCurrentItem, which initView then appends to the path bar.
     * The left title comes from intentData.
     */
    protected void setTitle(@NonNull Activity mActivity, String title) {
        String enterpriseId = intentData.getEnterpriseId();
        String departmentId;
        String name;
        String nameForLeft;

        // Search mode hides the action bar title and uses an empty department id with a fixed
        // label, so the results are scoped to the enterprise rather than to one department.
        if (isSearch) {
            findViewById(R.id.actionbar_title).setVisibility(View.GONE);

            DepartmentPath data = new DepartmentPath("", enterpriseId);
            nameForLeft = "";
            String tmpName = "企业联系人";
            mCurrentItem = new PathView.BasePathItem<>(data, tmpName, R.layout.pe_sdk_item_path_department);
        } else {
            // With no bean, the start is the enterprise root with department id "0". Otherwise the
            // fragment starts at the bean's department.
            if (intentData.getBean() == null) {
                departmentId = "0";
                nameForLeft = name = intentData.getName();
            } else {
                departmentId = intentData.getBean().getDepartmentId();
                name = intentData.getName();
                nameForLeft = name;
            }

            DepartmentPath data = new DepartmentPath(departmentId, enterpriseId);
            mCurrentItem = new PathView.BasePathItem<>(data, name, R.layout.pe_sdk_item_path_department);
        }

        super.setTitle(rootView, nameForLeft);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before initView runs, because this class's findViewById
        // resolves views through it.
        rootView = inflater.inflate(R.layout.pe_sdk_activity_contact_department, container, false);

        initView();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posts the first load to run 50 ms later on the view's queue instead of running it during
        // view creation.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false);
            }
        }, 50);
    }

    @SuppressWarnings("ConstantConditions")
    protected void initView() {
        // setTitle must run first: it creates mCurrentItem, which the path bar and search setup
        // below read.
        setTitle(getActivity(), null);
        HeadIcon actionbarLeftView = findViewById(R.id.actionbar_left_view);
        SkinManager.getInstance().setImageViewResource(actionbarLeftView.getImageView(), "pe_sdk_ic_actionbar_back");
        mPtrRecyclerView = (PullRefreshRecyclerView) findViewById(R.id.pull_recycler_view);
        mPtrRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrRecyclerView.setOnRefreshListener(this);

        mRv = mPtrRecyclerView.getRefreshableView();
        mRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The third argument turns on selection rendering in the department adapter only in
        // chooser mode.
        mAdapter = new DepartmentAdapter(null, getActivity(), Intent.ACTION_CHOOSER.equals(moder));
        mAdapter.setSelectResult(selectResult);

        mNoneView = (NoneView) findViewById(R.id.list_background);
        mNoneView.setNoneText(getString(R.string.pe_sdk_no_company_contact_tip));

        tvTitle = (TextView) findViewById(R.id.actionbar_sub_title_center);
        rightOK = (HeadIcon) findViewById(R.id.actionbar_right_view);
        selectAllView = (TextView) findViewById(R.id.select_all);
        // In chooser mode the confirm button is shown and select-all clicks are routed to onClick.
        // The button stays disabled until refreshSelectTitle sees at least one selection.
        if (Intent.ACTION_CHOOSER.equals(moder)) {
            rightOK.setVisibility(View.VISIBLE);
            selectAllView.setOnClickListener(this);
        }

        DrawableUtil.setViewSimpleSelector(getActivity(), rightOK);
        rightOK.setText(R.string.pe_sdk_okay_action);
        rightOK.setOnClickListener(this);
        rightOK.setEnabled(false);

        // mListData starts empty; the first successful load adds the root level.
        mListData = new ArrayList<>();

        mPathView = (PathView) findViewById(R.id.title_path);
        mRv.setAdapter(mAdapter);
        mAdapter.setContactClickListener(contactListener);
        mAdapter.setDepartmentClickListener(departmentListener);
        mAdapter.setSendAndCallClickListener(sendAndCallClickListener);
        mPathView.setOnPathClickListener(pathClickListener);
        mPathView.appendPath(mCurrentItem);
        refreshSelectTitle(selectResult.size());

        mSearchView = (CompanySearchView) findViewById(R.id.action_bar_search);
        mSearchView.setOutSearchView(this);
        mSearchView.setPermissionHelper(mPermissionHelper);

        DepartmentPath data = mCurrentItem.data;
        // Search mode pre-fills the keyword and auto-searches across intentData's search ids.
        // Browse mode scopes search to the single enterprise and the current department.
        if (isSearch) {
            mSearchView.setAutoSearch(true);
            mSearchView.setHint(getString(R.string.pe_sdk_cx_search_contacts));
            String keyword = getArguments().getString(EXTRA_KEY_KEYWORD);
            mSearchView.getSearchEditText().setText(keyword);
            mSearchView.setSearchFrom(phone, intentData.getSearchIds(), data.departmentId);
        } else
            mSearchView.setSearchFrom(phone, Collections.singletonList(intentData.getEnterpriseId()), data.departmentId);
    }

    /**
     * Looks up views in this fragment's inflated layout. The unchecked cast means a wrong T only
     * fails at the caller, with a ClassCastException.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * 底部全选
     */
    private void updateSelectAllView(DepartmentBean itemData) {
        if (isSearch)
            return;

        if (!moder.equals(Intent.ACTION_CHOOSER)) {
            return;
        }

        // Select-all is shown only for a leaf department, meaning no sub-departments and at least
        // one contact. For example, 0 departments and 3 items gives VISIBLE, while 2 departments
        // and 3 items gives GONE.
        int visible = (itemData.getDepartments().size() <= 0 && itemData.getItems().size() > 0) ? View.VISIBLE : View.GONE;
        selectAllView.setVisibility(visible);

        // The label flips to cancel-all when every contact is already in selectResult. An empty
        // contact list counts as all selected.
        if (isAllSelected(itemData.getItems()))
            selectAllView.setText(R.string.pe_sdk_cancel_all);
        else
            selectAllView.setText(R.string.pe_sdk_select_all);
    }

    /**
     * 加载当前目录的数据。
     */
    private void loadData(final boolean isRefresh) {
        // Starts the spinner. Every branch below ends it, either directly through
        // onRefreshComplete or through the search callbacks.
        mPtrRecyclerView.setRefreshing();

        final DepartmentPath departmentPath = mCurrentItem.data;

        // In search mode an empty keyword just stops the spinner and issues no search.
        if (isSearch) {
            final String keyword = mSearchView.getSearchEditText().getText().toString();
            if (!TextUtils.isEmpty(keyword))
                mSearchView.getPresenter().startSearchAsyn(keyword, phone, intentData.getSearchIds());
            else
                mPtrRecyclerView.onRefreshComplete();

        } else {
            //搜索状态
            if (mRv.getAdapter() == mSearchAdapter) {
                //搜索结果
                String keyword = mSearchView.getSearchEditText().getText().toString();
                // While browse-mode search results are showing, a reload reruns the search within
                // the current enterprise instead of fetching the department.
                mSearchView.getPresenter().startSearchAsyn(keyword, phone, Collections.singletonList(departmentPath.enterpriseId));
            } else {
                // Select-all stays hidden until the new level's data decides its visibility.
                selectAllView.setVisibility(View.GONE);
                final String deId = departmentPath.departmentId;
                // The callback captures this call's departmentPath, deId and isRefresh, so it can
                // still tell which request it answers.
                NetWorkFactory.getDepartmentDetail(getActivity().getApplicationContext(), phone, departmentPath.enterpriseId, deId, new NetWorkFactory.CallBack<BaseBean<DepartmentBean>>() {
                    @Override
                    public void onSuccess(BaseBean<DepartmentBean> bean) {
                        mPtrRecyclerView.onRefreshComplete();
                        // Returns early if the current path item changed while the request was
                        // in flight, for example after a back press.
                        if (mCurrentItem.data != departmentPath)
                            return;

                        DepartmentBean result = bean.getResult();

                        //下拉刷新时，替换掉最后一层的数据
                        if (isRefresh && mListData.size() != 0)
                            mListData.remove(mListData.size() - 1);

                        // On a refresh the last level was removed just above, so this result
                        // replaces it; otherwise it becomes a new deepest level. For example, with
                        // 2 levels, a refresh keeps 2 and a department tap makes 3.
                        mListData.add(result);

                        if (Intent.ACTION_CHOOSER.equals(moder)) {
                            updateSelectAllView(result);
                        }

                        // Stamps the requested id onto the result, so a later path click can match
                        // this level by id.
                        result.setDepartmentId(deId);
                        mAdapter.updateData(result);

                        mAdapter.notifyDataSetChanged();

                        // Reattaches the department adapter in case search results were showing.
                        mRv.setAdapter(mAdapter);
                        updateNoneView();

                        // Re-scopes search to the department that was just loaded.
                        mSearchView.setSearchFrom(phone, Collections.singletonList(departmentPath.enterpriseId), departmentPath.departmentId);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mPtrRecyclerView.onRefreshComplete();
                        // A failed first load of a level still pushes an empty bean, which keeps
                        // mListData at one entry per path item. A failed refresh keeps the
                        // existing data.
                        if (!isRefresh) {
                            showNoneView();

                            DepartmentBean bean = new DepartmentBean();
                            bean.setDepartments(new ArrayList<>());
                            bean.setItems(new ArrayList<>());

                            mListData.add(bean);
                            mAdapter.updateData(bean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    private void showNoneView() {
        mNoneView.setVisibility(View.VISIBLE);
    }

    private void hideNoneView() {
        mNoneView.setVisibility(View.GONE);
        // Besides hiding the empty view, this makes the list visible again.
        mPtrRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Back, confirm and select-all clicks all arrive here.
        if (v.getId() == R.id.actionbar_left_view) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.actionbar_right_view) {
            // Hands the shared selection map to the host activity.
            activityCallBack.selectComplete(selectResult);
        } else if (v.getId() == R.id.select_all) {
            // Select-all always acts on the deepest loaded level.
            DepartmentBean bean = mListData.get(mListData.size() - 1);
            if (isAllSelected(bean.getItems()))
                cancelAll(bean.getItems());
            else
                selectAll(bean.getItems());

            updateSelectAllView(bean);
        }
    }

    /**
     * Returns true when this fragment consumed the back press. The order matters: first close
     * browse-mode search, then confirm discarding selections, then go up one level.
     */
    public boolean onBackPressed() {
        AndroidUtil.hideKeyBoard(getActivity());
        if (!isSearch && mRv.getAdapter() == mSearchAdapter) {
            mSearchView.hideSearchView();
            return true;
        }

        // Once any selection has changed in chooser mode, back shows a dialog with the current
        // count, and confirming it calls selectCancel on the host. No level is popped in this
        // case.
        if (Intent.ACTION_CHOOSER.equals(moder) && isSelectChange) {
            DialogCommon.showConfirmCancelDialog(getActivity(), getString(R.string.pe_sdk_contact_cancel_hint, selectResult.size()), new Runnable() {
                @Override
                public void run() {
                    activityCallBack.selectCancel();
                }
            });
            return true;
        }

        // With more than one level, the path bar and the cache are popped together and the
        // previous level is shown. At the root the method returns false so the host handles back.
        if (mListData.size() > 1) {
            mPathView.popPath();
            mCurrentItem = mPathView.getLast();
            mListData.remove(mListData.size() - 1);
            mAdapter.updateData(mListData.get(mListData.size() - 1));
            updateNoneView();

            if (Intent.ACTION_CHOOSER.equals(moder) && !isSearch)
                updateSelectAllView(mListData.get(mListData.size() - 1));
            return true;
        } else {
            return false;
        }
    }

    private void updateNoneView() {
        RecyclerView.Adapter adapter = mRv.getAdapter();
        // A null adapter counts as non-empty and hides the empty view.
        if (adapter != null && adapter.getItemCount() == 0) {
            showNoneView();
        } else
            hideNoneView();
    }

    /**
     * 发送邮件联系人
     */
    public void sendEmailContact(String name, String phone) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_email);
        } else {
            // Combines the address and the name into one recipient string before opening the
            // composer.
            String personalEmailStr = PatternUtil.getPersonalEmailStr(phone, name);
            toMessageComposePage(personalEmailStr);
        }
    }

    /**
     * 拨打电话联系人
     */
    public void callPhoneContact(String phone) {

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_no_phone);
        } else {
            toCallPhonePage(phone);
        }
    }

    @Override
    public void searchComplete(String keyword, List<? extends AbstractContactItem> list) {
        // The search adapter is created on the first result and then reused for later results.
        if (mSearchAdapter == null) {
            mSearchAdapter = new ContactSearchAdapter(getActivity(), list, Intent.ACTION_CHOOSER.equals(moder));
            mSearchAdapter.setListener(contactListener);
            mSearchAdapter.setSendAndCallListener(sendAndCallClickListener);
        } else
            mSearchAdapter.updateData(list);

        mRv.setAdapter(mSearchAdapter);
        // Select-all is hidden over search results.
        selectAllView.setVisibility(View.GONE);
        updateNoneView();
        mPtrRecyclerView.onRefreshComplete();
    }

    @Override
    public void startSearch() {
    }

    /**
     * Uses the refresh spinner as the loading flag. While it runs, navigation is refused with a
     * toast.
     */
    private boolean checkLoading() {
        //正在加载
        if (mPtrRecyclerView.isRefreshing()) {
            toastShort(getString(R.string.pe_sdk_hjl_loading));
            return true;
        }

        return false;
    }

    /**
     * 邮件撰写
     */
    public void toMessageComposePage(String email) {
        PE pe = PE.getInstance();
        // Composes from the default account, identified by its uuid.
        String mid = pe.getDefaultAccount(getActivity()).getUuid();
        pe.actionCompose(getActivity(), mid, email);
    }

    /**
     * 电话拨打
     */
    public void toCallPhonePage(String phone) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void searchFail(String keyword, String eMessage) {
        mPtrRecyclerView.onRefreshComplete();
    }

    @Override
    public void hideSearchView() {
        // In search mode, closing search finishes the hosting activity. Otherwise the department
        // list and its select-all state return.
        if (isSearch) {
            getActivity().finish();
        } else {
            mRv.setAdapter(mAdapter);
            if (mListData.size() != 0)
                updateSelectAllView(mListData.get(mListData.size() - 1));

            updateNoneView();
        }
    }


    @Override
    public void showSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopSearch() {
        mRv.setAdapter(mAdapter);

        if (!isSearch && mListData.size() != 0)
            updateSelectAllView(mListData.get(mListData.size() - 1));

        updateNoneView();
    }

    /**
     * Returns the contacts of the visible list. For the department adapter these are the current
     * bean's items.
     */
    private List<? extends AbstractContactItem> getCurrentShowContactList() {
        if (mRv.getAdapter() == mAdapter) {
            return mAdapter.getmData().getItems();
        } else {
            return mSearchAdapter.getDataList();
        }
    }

    /**
     * 将某联系人选中或撤销
     */
    private void toggleSelect(AbstractContactItem listData) {
        isSelectChange = true;

        // Toggles by contact id: a present id is removed and an absent one is added.
        if (selectResult.containsKey(listData.getContactId())) {
            selectResult.remove(listData.getContactId());
        } else {
            selectResult.put(listData.getContactId(), listData);
        }

        refreshSelectTitle(selectResult.size());

        // Recomputes the select-all label against the visible list after each toggle.
        if (isAllSelected(getCurrentShowContactList()))
            selectAllView.setText(R.string.pe_sdk_cancel_all);
        else
            selectAllView.setText(R.string.pe_sdk_select_all);
    }

    /**
     * 某部门所有联系人选中
     */
    private void selectAll(List<? extends AbstractContactItem> abstractItems) {
        isSelectChange = true;
        for (AbstractContactItem item : abstractItems) {
            selectResult.put(item.getContactId(), item);
        }
        // Only the department adapter is refreshed, because select-all is only offered over
        // department lists.
        mAdapter.notifyDataSetChanged();
        refreshSelectTitle(selectResult.size());
    }

    /**
     * 某部门所有联系人取消选中
     */
    private void cancelAll(List<? extends AbstractContactItem> abstractItems) {
        isSelectChange = true;
        for (AbstractContactItem item : abstractItems) {
            selectResult.remove(item.getContactId());
        }
        mAdapter.notifyDataSetChanged();
        refreshSelectTitle(selectResult.size());
    }

    /**
     * 某部门联系人数据是否全部被选中
     */
    private boolean isAllSelected(List<? extends AbstractContactItem> abstractItems) {
        // Stops at the first contact that is not selected.
        for (AbstractContactItem item : abstractItems) {
            if (!selectResult.containsKey(item.getContactId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新选择数据
     */
    public void refreshSelectTitle(int contactCount) {
        // Reads the count from the selection activity's shared state. Zero shows the plain select
        // title and disables confirm; any positive count is formatted into the title and enables
        // confirm.
        if (!moder.equals(Intent.ACTION_CHOOSER)) {
            return;
        }
        int selectCount = ContactAppSelectActivity.selectResult.getSelectedContactCount();
        if (selectCount <= 0) {
            tvTitle.setText(R.string.pe_sdk_hjl_contacts_select);
            rightOK.setEnabled(false);
        } else {
            String selectCountStr = getString(R.string.pe_sdk_select_count_title);
            tvTitle.setText(String.format(selectCountStr, selectCount));
            rightOK.setEnabled(true);
        }
    }

    /**
     * 通过企业联系人进行详情展示
     */
    private void actionDetail(final AbstractContactItem data) {
        // The plain phone serves as the phone entry and, with the fixed mail domain appended, as
        // the email entry.
        String name = data.getNamePlain();
        String sid = data.getPhonePlain();
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setName(name);
        contactInfo.setEmails(Collections.singletonList(sid + "@139.com"));
        contactInfo.setPhones(Collections.singletonList(sid));

        //拼接企业及部门名称
        List<List<String>> depts = data.getDepartmentRenderNames();
        String enterprise = data.getEnterpriseName();
        List<String> positions = data.getPositionList();
        Bundle bundle = new Bundle();
        // Takes the first position as the job title; get(0) requires the list to have at least one
        // entry.
        bundle.putString("job", positions.get(0));

        StringBuilder builder = new StringBuilder();
        builder.append(enterprise);
        // The company line is the enterprise name plus the first and last names of the first
        // department path, each added with a dash when non-empty. For example, names [Sales, East,
        // Team A] under Acme give "Acme-Sales-Team A", and a single name gives "Acme-Sales".
        if (depts.size() > 0) {
            mPathView.getStart();

            List<String> names = depts.get(0);
            if (names.size() > 0) {
                if (!TextUtils.isEmpty(names.get(0))) {
                    builder.append("-").append(names.get(0));
                }
            }

            if (names.size() > 1) {
                if (!TextUtils.isEmpty(names.get(names.size() - 1))) {
                    builder.append("-").append(names.get(names.size() - 1));
                }
            }
        }

        bundle.putString("company", builder.toString());
        ContactAppDetailActivity.actionEnterprise(getActivity(), contactInfo, bundle);
    }

    /**
     * Callbacks the host activity implements: selectComplete on confirm with the shared map, and
     * selectCancel after the user confirms the discard dialog.
     */
    public interface FragmentAction {
        void selectComplete(HashMap<String, AbstractContactItem> result);
        void selectCancel();
    }
}
