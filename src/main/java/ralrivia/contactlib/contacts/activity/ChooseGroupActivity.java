/*
 * Lets the user tick contact groups of one account and returns the ticked group ids to the caller
 * as one comma-joined string. actionChooseGroup starts it for a result, passing the account id and
 * an optional comma-joined list of ids to pre-tick. onCreate builds the list, and then getData
 * fills it from the contacts cache and applies those initial ticks. The adapter shares the
 * activity's group list by reference and keeps a parallel boolean array of ticks, which the OK
 * button turns into the result extra. The back button finishes without setting a result.
 */
package ralrivia.contactlib.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.NoneView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupActivity extends ContactBaseActivity {

    private static final String EXTRA_ACCOUNT_UUID = "account_uuid";
    private static final String EXTRA_INIT_CHECK_GROUPD = "groupIds";
    /**
     * Key of the result extra. Its value is the ticked ids joined with commas, or an empty string
     * when nothing is ticked.
     */
    public static final String RESULT_EXTRA_CHOOSE_GROUP = "groups";

    @NonNull
    private List<ContactsGroupObject> mGroupList = new ArrayList<>();
    private ListView mGroupListView;
    private NoneView mNoneView;
    private GroupListAdapter adapter;
    private HeadIcon rightOK;


    public static void actionChooseGroup(@NonNull Activity context, String accountId, String initGroupIds, int requestCode) {
        Intent intent = new Intent(context, ChooseGroupActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_UUID, accountId);
        intent.putExtra(EXTRA_INIT_CHECK_GROUPD, initGroupIds);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_choose_group);
        setTitle(this, R.string.pe_sdk_choose_group_title);
        mNoneView = (NoneView) findViewById(R.id.list_group_none_view);
        mNoneView.setNoneText(getString(R.string.pe_sdk_choose_group_none_hint));
        mGroupListView = (ListView) findViewById(R.id.lv_group_list);
        // The adapter is built while mGroupList is still empty, so its tick array has length 0
        // until getData refreshes it.
        adapter = new GroupListAdapter(this, mGroupList);
        mGroupListView.setAdapter(adapter);
        getData();
    }

    public void getData() {
        String accountId = getIntent().getStringExtra(EXTRA_ACCOUNT_UUID);
        List<ContactsGroupObject> groups = ContactsCache.getInstance().getGroupListByAccount(accountId, false, false);
        if (groups != null) {
            mGroupList.addAll(groups);
        }
        // Must come before setChecked, because this refresh resizes the adapter's tick array to
        // the filled list, and setChecked writes into that array.
        adapter.notifyDataSetChanged();
        String iniGroups = getIntent().getStringExtra(EXTRA_INIT_CHECK_GROUPD);
        if (!TextUtils.isEmpty(iniGroups)) {
            // For example, "3,7" yields ids 3 and 7, and each row whose group id equals one of
            // them starts ticked.
            String[] initGroupIds = iniGroups.split(",");
            adapter.setChecked(initGroupIds);
        }
        // With no groups, the empty-state view shows and the OK button is hidden, so OK cannot be
        // pressed.
        if (mGroupList.isEmpty()) {
            mNoneView.setVisibility(View.VISIBLE);
            setRightIconHide();
        } else {
            mNoneView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setTitle(Activity activity, String title) {
        super.setTitle(activity, title);
        rightOK = (HeadIcon) findViewById(R.id.actionbar_right_view);
        rightOK.setVisibility(View.VISIBLE);
        HeadIcon headIcon = (HeadIcon) findViewById(R.id.actionbar_left_view);
        SkinManager.getInstance().setImageViewResource(headIcon.getImageView(), "pe_sdk_ic_actionbar_back");
        headIcon.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(this, rightOK);
        rightOK.setText(R.string.pe_sdk_okay_action);
        rightOK.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.actionbar_right_view) {
            finishWithResult();
        } else if (id == R.id.actionbar_left_view) {          // cancel
            cancel();
        }
    }

    private void finishWithResult() {
        List<ContactsGroupObject> groups = getResult();
        StringBuilder ids = new StringBuilder();
        // Puts a comma only between items: ticked groups 3 and 7 give "3,7", a single group gives
        // just its id, and no ticks give an empty string.
        for (int i = 0; i < groups.size(); i++) {
            ids.append(groups.get(i).getGroupId());
            if (i != groups.size() - 1) {
                ids.append(",");
            }
        }
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_CHOOSE_GROUP, ids.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @NonNull
    private List<ContactsGroupObject> getResult() {
        return adapter.getCheckResult();
    }

    private void cancel() {
        finish();
    }

    public static class GroupListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        @NonNull
        private final List<ContactsGroupObject> mGroupList;
        private boolean[] checkResult;


        public GroupListAdapter(Context context, @NonNull List<ContactsGroupObject> groups) {
            mInflater = LayoutInflater.from(context);
            mGroupList = groups;
            // Holds the tick state of each row, indexed like mGroupList. It is sized here and
            // resized only by notifyDataSetChanged while it is still empty.
            checkResult = new boolean[groups.size()];
        }

        @Override
        public int getCount() {
            return mGroupList != null ? mGroupList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mGroupList != null ? mGroupList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ContactsGroupObject groupObject = (ContactsGroupObject) getItem(position);
            // A fresh row hides its group-count view, and recycled rows already have it hidden.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pe_sdk_hjl_contact_show_group_count_exp, parent, false);
                convertView.findViewById(R.id.group_count).setVisibility(View.GONE);
            }
            final TextView mGroupNameText = (TextView) convertView.findViewById(R.id.group_name);
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.clicked);
            mGroupNameText.setText(groupObject.getName());
            check.setChecked(checkResult[position]);
            SkinManager.getInstance().setCheckBoxBackground(check);
            // The listener is replaced on every bind, so a recycled row toggles the tick of the
            // position it now shows. The checkbox is updated directly without redrawing the list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkResult[position] = !checkResult[position];
                    check.setChecked(checkResult[position]);
                    SkinManager.getInstance().setCheckBoxBackground(check);
                }
            });
            return convertView;
        }

        @NonNull
        public List<ContactsGroupObject> getCheckResult() {
            // Returns the ticked groups in list order; the initial capacity is only an upper
            // bound.
            List<ContactsGroupObject> groups = new ArrayList<>(checkResult.length);
            for (int i = 0; i < checkResult.length; i++) {
                if (checkResult[i]) {
                    groups.add(mGroupList.get(i));
                }
            }
            return groups;
        }

        public void setChecked(String[] initGroups) {
            if (initGroups == null) return;
            // Each id ticks at most the first row with an equal group id. Ids not found in the
            // list are ignored, and ticks already set stay set.
            for (String group : initGroups) {
                for (int i = 0; i < mGroupList.size(); i++) {
                    if (group.equals(mGroupList.get(i).getGroupId())) {
                        checkResult[i] = true;
                        break;
                    }
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Reallocates only while the array is empty, which covers the first fill after
            // construction with an empty list. A new array starts with every row unticked.
            if (checkResult.length == 0) {
                checkResult = new boolean[mGroupList.size()];
            }
        }
    }

}
