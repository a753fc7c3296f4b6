/*
 * Hosts the company contact browser in one fragment container, either for browsing or for picking
 * contacts. Static starters build the intent with a phone extra, an action that sets the mode, and
 * keyword and enterprise extras for search. initFromIntent reads them once in onCreate: search
 * intents go straight to a department fragment, and other show or select intents open the company
 * fragment. The fragments call back through FragmentAction to open a department or end a
 * selection, and onBackPressed lets whichever fragment is on top handle the back press first.
 */
package ralrivia.contactlib.company.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.cj.pe.R;

import ralrivia.contactlib.company.activity.common.FragmentAction;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.company.model.ItemIntentData;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.FragmentUtils;
import ralrivia.mail139.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CompanyActivity extends ContactBaseActivity implements FragmentAction {

    /**
     * The two mode values reuse the platform chooser and view action strings; mModer is compared
     * against them to pick the select or show variant of each fragment.
     */
    public static final String ACTION_SELECT = "android.intent.action.CHOOSER";
    public static final String ACTION_SHOW = "android.intent.action.VIEW";
    public static final int ACTION_REQUEST_CODE = 100;
    public static final String EXTRA_KEY_PHONE = "phone";
    public static final String EXTRA_KEY_SEARCH = "isSearch";
    public static final String EXTRA_KEY_ENTERPRISE = "enterpriseId";
    public static final String EXTRA_KEY_ENTERPRISE_ARRAY = "enterpriseId_array";
    public static final String EXTRA_KEY_ENTERPRISE_NAME = "enterpriseName";
    public static final String EXTRA_KEY_KEYWORD = "keyword";

    private final String TAG_COMPANY_FRAGMENT = "companyFragment";
    private final String TAG_DEPARTMENT_FRAGMENT = "departmentFragment";

    private String mPhone;
    private boolean isSearch;
    private String mModer;

    private ContactCompanyFragment mCompanyFragment;
    private DepartmentFragment mDepartmentFragment;


    //以选者状态打开通讯录
    public static void actionSelect(Fragment context, String phone) {
        // Starting through the fragment routes the result back to that fragment with
        // ACTION_REQUEST_CODE.
        Intent intent = new Intent(context.getActivity(), CompanyActivity.class);
        intent.setAction(ACTION_SELECT);
        intent.putExtra(EXTRA_KEY_PHONE, phone);
        context.startActivityForResult(intent, ACTION_REQUEST_CODE);
    }

    //以浏览状态打开页面
    public static void actionContactCompanyActivity(Context context, String phone) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra(EXTRA_KEY_PHONE, phone);
        intent.setAction(ACTION_SHOW);
        context.startActivity(intent);
    }

    //以搜索结果浏览状态打开页面
    public static void actionSearch(Context context, String phone, String keyWord,
                                    ArrayList<String> enterpriseIdIds, String enterpriseName) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra(EXTRA_KEY_PHONE, phone);
        intent.setAction(ACTION_SHOW);

        intent.putExtra(EXTRA_KEY_SEARCH, true);
        intent.putExtra(EXTRA_KEY_KEYWORD, keyWord);
        // The first id becomes the enterprise that is opened, and the whole list is also passed
        // for the search; an empty list throws here.
        intent.putExtra(EXTRA_KEY_ENTERPRISE, enterpriseIdIds.get(0));
        intent.putExtra(EXTRA_KEY_ENTERPRISE_ARRAY, enterpriseIdIds);
        intent.putExtra(EXTRA_KEY_ENTERPRISE_NAME, enterpriseName);

        context.startActivity(intent);
    }

    //以搜索结果选择状态打开页面
    public static void actionSearchSelect(Context context, String phone, String keyWord, String enterpriseId, String enterpriseName) {
        Intent intent = new Intent(context, CompanyActivity.class);
        intent.putExtra(EXTRA_KEY_PHONE, phone);
        intent.setAction(ACTION_SELECT);

        intent.putExtra(EXTRA_KEY_SEARCH, true);
        intent.putExtra(EXTRA_KEY_KEYWORD, keyWord);
        intent.putExtra(EXTRA_KEY_ENTERPRISE, enterpriseId);
        intent.putExtra(EXTRA_KEY_ENTERPRISE_NAME, enterpriseName);

        // Unlike actionSelect this uses startActivity, so no result is delivered to the caller
        // even though the mode is select.
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_company);

        // The intent is read only here, so a later intent does not change the mode or phone.
        initFromIntent(getIntent());
    }


    private void initFromIntent(Intent intent) {
        mPhone = intent.getStringExtra(EXTRA_KEY_PHONE);
        isSearch = intent.getBooleanExtra(EXTRA_KEY_SEARCH, false);
        mModer = intent.getAction();
        // Search mode skips the company list and opens the department view directly, carrying the
        // keyword, the chosen enterprise and the searched ids.
        if (isSearch == true) {
            String keyword = intent.getStringExtra(EXTRA_KEY_KEYWORD);
            String enterpriseId = intent.getStringExtra(EXTRA_KEY_ENTERPRISE);
            ArrayList<String> idIds = (ArrayList<String>) intent.getSerializableExtra(EXTRA_KEY_ENTERPRISE_ARRAY);
            String enterpriseName = intent.getStringExtra(EXTRA_KEY_ENTERPRISE_NAME);

            ItemIntentData data = new ItemIntentData(
                    enterpriseName, enterpriseId, null);
            data.setSearchIds(idIds);
            openDepartment(mModer, data, keyword);

        } else {
            // Any other action opens nothing and leaves the container empty.
            if (ACTION_SHOW.equals(mModer) || ACTION_SELECT.equals(mModer)) {
                openCompanyFragment(mModer);
            }
        }
    }

    /**
     * 打开部门列表
     *
     * @param data
     */
    @Override
    public void openDepartment(ItemIntentData data) {
        // Calls coming from fragments reuse the launch mode and pass no keyword.
        openDepartment(mModer, data, null);
    }

    private void openDepartment(String moder, ItemIntentData data, String keyword) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // A new department fragment is built on each call and added on top of the container;
        // earlier department fragments are not hidden, only the company fragment is.
        if (ACTION_SELECT.equals(moder)) {
            mDepartmentFragment = DepartmentFragment.actionSelect(mPhone, data, keyword);
        } else if (ACTION_SHOW.equals(moder)) {
            mDepartmentFragment = DepartmentFragment.actionShow(mPhone, data, keyword);
        }

        transaction.add(R.id.fragment_container, mDepartmentFragment, TAG_DEPARTMENT_FRAGMENT);

        //隐藏当前的fragment, 显示目标fragment
        if (mCompanyFragment != null) {
            Fragment fragment = manager.findFragmentByTag(TAG_COMPANY_FRAGMENT);
            // Hides the company fragment only if it is the one this manager holds under its tag.
            if (fragment == mCompanyFragment) {
                transaction.hide(mCompanyFragment);
            }
        }
        transaction.show(mDepartmentFragment);

        //非搜索状态下就返回时需要的，要添加进栈中
        if (!isSearch)
            transaction.addToBackStack("open_department");
        transaction.commit();
    }

    public void openCompanyFragment(String moder) {

        // The early return keeps one company fragment across repeated calls.
        if (mCompanyFragment != null) {
            return;
        }
        if (ACTION_SELECT.equals(moder))
            mCompanyFragment = ContactCompanyFragment.getSelectInstance(mPhone);
        else
            mCompanyFragment = ContactCompanyFragment.getShowInstance(mPhone);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace clears the container, and this transaction is not put on the back stack, so back
        // from the company list leaves the activity once the fragment allows it.
        transaction.replace(R.id.fragment_container, mCompanyFragment, TAG_COMPANY_FRAGMENT);

        transaction.commit();
    }

    @Override
    public void selectComplete(HashMap<String, AbstractContactItem> selectContacts) {
        //检查人数,
        if (selectContacts.size() > 200) {
            ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_exceed_100);
            return;
        }

        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void selectCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an activity started with ACTION_REQUEST_CODE returns, its OK or cancel code becomes
        // this activity's result and this activity finishes in every case; any other code leaves
        // the result unset.
        switch (requestCode) {
            case ACTION_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                } else if (resultCode == RESULT_CANCELED) {
                    setResult(RESULT_CANCELED);
                }

                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // FragmentUtils decides which fragment in the manager is the visible top one.
        Fragment topFragment = FragmentUtils.getTopShowIsInStack(getSupportFragmentManager());

        if (mCompanyFragment != null && topFragment == mCompanyFragment) {
            // The two fragments use opposite return conventions: the company fragment returns true
            // to let the activity handle back, while the department fragment returns true when it
            // consumed the press itself.
            if (mCompanyFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else if (mDepartmentFragment != null && topFragment == mDepartmentFragment) {
            if (!mDepartmentFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else
            super.onBackPressed();

    }

}
