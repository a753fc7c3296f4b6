/*
 * Adapter for choosing contacts from grouped lists: each group row and contact row carries a
 * checkbox, and multi-address contacts also list each email with its own checkbox. The checked
 * state is always read from the GroupSelectResult on each bind, never kept in the views. Taps only
 * flip the visible checkbox and report the new state with positions to ICheckGroupListener,
 * leaving updates of the selection to that listener. setGroupSelectMap must be called before the
 * first bind, since group and child binding query it directly. Children use two layouts: contacts
 * with at most one email, and contacts with several emails, whose per-email rows are grown or
 * shrunk to fit and reuse detached rows from a shared cache. In search mode, the first occurrence
 * of the keyword in a multi-email contact's name or addresses is coloured red.
 */
package ralrivia.contactlib.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.activity.v2.ContactGroupSelectFragment;
import ralrivia.contactlib.contacts.activity.v2.listener.ICheckGroupListener;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.LinkedList;
import java.util.List;

/**
 * 通讯录选择联系人
 * 通讯录列表Adapter
 */
public class ContactExpGroupAdapter extends BaseExpandableListAdapter {
    private ICheckGroupListener checkListener;
    // 分组
    private List<ContactsGroupObject> groupLists;
    private Context mContext;
    /**
     * Source of every checked state shown: group, contact and single-email checkboxes are all set
     * from it on each bind.
     */
    private ContactGroupSelectFragment.GroupSelectResult map;
    /**
     * isSearch and keyword are fixed at construction. When isSearch is true, getColorText
     * highlights keyword in names and addresses of multi-email rows.
     */
    private boolean isSearch;
    private String keyword;
    private static final int GROUP_ACCOUNT_NAME = 0, GROUP_COMMON = 1;// 分组类型:帐号
    private FontSizes fontSizes;
    /**
     * getChildType returns one of these, and getChildTypeCount reports 2, so recycled child rows
     * always come with a holder built for the same layout.
     */
    private static final int CHILD_SINGLE_EMAIL = 0, CHILD_MULTI_EMAIL = 1;//联系人子项----1:多邮件地址，0：单邮件地址

    public ContactExpGroupAdapter(Context mContext, boolean isSearch, String keyword, List<ContactsGroupObject> groupLists) {
        fontSizes = FontSizes.getInstance();
        this.isSearch = isSearch;
        this.keyword = keyword;
        this.mContext = mContext;
        this.groupLists = groupLists;

    }

    public void setGroupSelectMap(ContactGroupSelectFragment.GroupSelectResult map) {

        this.map = map;
    }

    public void setCheckListener(ICheckGroupListener checkListener) {

        this.checkListener = checkListener;
    }

    @Override
    public int getGroupCount() {
        if (groupLists == null) {
            return 0;
        }
        return groupLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // An out-of-range position or a null contact list is caught, and the group is reported
            // as having zero children.
            return groupLists.get(groupPosition).getContactInfoList().size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupLists.get(groupPosition).getContactInfoList().get(childPosition);
    }

    /**
     * 找出该联系人的类型
     *
     * @param groupPosition ,childPosition
     * @return 0 , 该联系人最多只有一个邮件地址
     * 1 ，该联系人有多个邮件地址
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ContactInfo contact = (ContactInfo) groupLists.get(groupPosition).getContactInfoList().get(childPosition);

        // Only more than one address makes a multi-email row. For example, 2 emails gives
        // CHILD_MULTI_EMAIL, while 0, 1 or a null list gives CHILD_SINGLE_EMAIL.
        if (contact.getEmails() != null && contact.getEmails().size() > 1) {
            return CHILD_MULTI_EMAIL;
        }
        return CHILD_SINGLE_EMAIL;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and hasStableIds is false, so rows are tracked by position only.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int pos) {
        ContactsGroupObject group = groupLists.get(pos);
        // A null group id marks an account title row, drawn as a bare TextView with no checkbox.
        if (group.getId() == null) return GROUP_ACCOUNT_NAME;
        return GROUP_COMMON;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ContactsGroupObject group = (ContactsGroupObject) getGroup(groupPosition);

        int groupType = getGroupType(groupPosition);
        if (groupType == GROUP_ACCOUNT_NAME) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.pe_sdk_item_group_account_name, null);
            }
            TextView textView = (TextView) convertView;
            textView.setText(group.getTitle());
            return convertView;
        }
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_show_group_count_exp, null);
            holder.select = (CheckBox) convertView.findViewById(R.id.clicked);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            // The group name size is applied only when the row is inflated. Recycled rows keep the
            // size set then.
            FontSizes.getInstance().setViewTextSize(holder.name, FontSizes.getInstance().getGroupName());
            holder.count = (TextView) convertView.findViewById(R.id.group_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The checkbox state comes from the selection result on every bind, so recycled rows never
        // carry another group's check.
        boolean select = map.isGroupSelect(group);
        holder.select.setChecked(select);
        SkinManager.getInstance().setCheckBoxBackground(holder.select);
        holder.select.setVisibility(View.VISIBLE);
        holder.name.setText(group.getName());
        // The count is shown in brackets, for example a group of 3 contacts shows "( 3 )".
        holder.count.setText("( " + group.getContactInfoList().size() + " )");

        final Holder finalHolder = holder;
        // A CheckBox toggles itself before onClick runs, so isChecked here is already the new
        // state reported to the listener.
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {

                    checkListener.checkGroup(finalHolder.select.isChecked(), groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type is computed before the recycled view is used, so the holder taken from
        // convertView's tag has the fields this type's binding needs.
        int type = getChildType(groupPosition, childPosition);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            switch (type) {
                case CHILD_SINGLE_EMAIL:
                    //只有一个邮件地址的联系人
                    convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_item_exp, null);
                    holder.select = (CheckBox) convertView.findViewById(R.id.clicked);
                    holder.send = convertView.findViewById(R.id.send);
                    holder.call = convertView.findViewById(R.id.call);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.email = (TextView) convertView.findViewById(R.id.email);
                    holder.textview1 = (TextView) convertView.findViewById(R.id.textview1);
                    holder.textview2 = (TextView) convertView.findViewById(R.id.textview2);
                    holder.icon = (MyContactImageView) convertView.findViewById(R.id.contact_img);
                    break;
                case CHILD_MULTI_EMAIL:
                    //有多个邮件地址的联系人
                    convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_select_item_exp, null);
                    holder.container = (LinearLayout) convertView.findViewById(R.id.container);
                    holder.select = (CheckBox) convertView.findViewById(R.id.clicked);
                    holder.textview1 = (TextView) convertView.findViewById(R.id.textview1);
                    holder.textview2 = (TextView) convertView.findViewById(R.id.textview2);
                    holder.icon = (MyContactImageView) convertView.findViewById(R.id.contact_img);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final View itemView = convertView;
        final Holder finalHolder = holder;
        // Binding dispatches on the same type as inflation: single-email rows use
        // onlyOneEmailOrNotSelect and multi-email rows use twoEmailsView.
        switch (type) {
            case CHILD_SINGLE_EMAIL:
                onlyOneEmailOrNotSelect(itemView, finalHolder, groupPosition, childPosition);
                break;
            case CHILD_MULTI_EMAIL:
                twoEmailsView(itemView, finalHolder, groupPosition, childPosition);
                break;
        }
        return convertView;
    }

    private static class Holder {
        public TextView name;
        public TextView email;
        public CheckBox select;
        public View call;
        public View send;
        public MyContactImageView icon;
        public TextView count;
        public LinearLayout container;
        public TextView textview1;
        public TextView textview2;
    }

    /**
     * Returns the group's contact list itself rather than a copy made here, so changes through it
     * show in the adapter.
     */
    public List<ContactInfo> getGroupList(int groupPosition) {
        return groupLists.get(groupPosition).getContactInfoList();
    }

    /**
     * Resets the clicked flag on every group in the list. It does not notify the list view, so the
     * caller refreshes if needed.
     */
    public void cleanState() {
        for (ContactsGroupObject groupObject : groupLists) {
            groupObject.setIsClicked(false);
        }
    }

    /**
     * 多邮件地址的item
     */
    private void twoEmailsView(@NonNull View convertView, @NonNull final Holder finalHolder, final int groupPosition, final int childPosition) {
        // Binds a multi-email row: the contact checkbox, avatar, name, then one child view in
        // container per email address, each with its own checkbox and click handler.
        ContactsGroupObject group = (ContactsGroupObject) getGroup(groupPosition);
        final ContactInfo contact = ((ContactInfo) getChild(groupPosition, childPosition));
        //设置联系人是否被选中
        boolean select = map.isContactSelect(group, contact);
        finalHolder.select.setChecked(select);
        SkinManager.getInstance().setCheckBoxBackground(finalHolder.select);
        // 联系人头像
        finalHolder.icon.setData(contact.getContact_id(), contact.getName(), contact.getFirstEmail(), contact.getPhotoUrl());
        // 姓名和邮件地址字体大小
        fontSizes.setViewTextSize(finalHolder.name, fontSizes.getChildName());
        fontSizes.setViewTextSize(finalHolder.email, fontSizes.getChildEmail());
        fontSizes.setViewTextSize(finalHolder.textview1, fontSizes.getChildName());
        fontSizes.setViewTextSize(finalHolder.textview2, fontSizes.getChildEmail());
        // 联系人姓名
        if (isSearch) {
            // In search mode the name is highlighted only when it contains the keyword, otherwise
            // it is shown plain.
            if (contact.getName().contains(keyword)) {
                finalHolder.name.setText(getColorText(contact.getName()));
            } else
                finalHolder.name.setText(contact.getName());
        } else {
            finalHolder.name.setText(contact.getName());
        }

        final LinearLayout container = finalHolder.container;
        List<String> emails = contact.getEmails();
        // The container may hold rows left from the contact this view showed before. The two loops
        // below make its child count equal the email count.
        int containerSize = container.getChildCount();
        int emailSize = emails.size();
        int originalContainerSize = containerSize;

        // 多余的item缓存起来
        while (containerSize > emailSize) {
            // Surplus rows are removed from the end and cached for other rows. For example, 4 rows
            // and 2 emails removes 2 rows, leaving children 0 and 1.
            View tmp = container.getChildAt(container.getChildCount() - 1);
            container.removeView(tmp);
            cacheEmailItem.add(tmp);
            containerSize--;
        }

        // 少的item添加进来
        while (emailSize > originalContainerSize) {
            // Missing rows come from the cache first and are inflated directly into the container
            // otherwise. For example, 1 row and 3 emails runs for emailSize 3 and 2, adding 2
            // rows. When rows were removed above, emailSize is already below the starting count
            // and this loop does not run.
            View tmp = cacheEmailItem.poll();
            if (tmp != null) {
                finalHolder.container.addView(tmp);
            } else {
                LayoutInflater.from(mContext).inflate(R.layout.pe_sdk_hjl_contact_select_emails_item, finalHolder.container);
            }
            emailSize--;
        }

        // After reconciling, child i of the container shows email i.
        for (int i = 0; i < emails.size(); i++) {
            View item = container.getChildAt(i);
            TextView emailTV = (TextView) item.findViewById(R.id.email);

            String email = emails.get(i);
            if (isSearch) {
                if (email.contains(keyword)) {
                    emailTV.setText(getColorText(email));
                } else
                    emailTV.setText(email);
            } else {
                emailTV.setText(email);
            }

            final CheckBox selectN = (CheckBox) item.findViewById(R.id.checkbox);
            // Each address row's checkbox is read from the selection result for this group,
            // contact and address.
            selectN.setChecked(map.isEmailSelect(group, contact, email));
            SkinManager.getInstance().setCheckBoxBackground(selectN);

            final int ePos = i;
            // A tap anywhere on the address row flips its checkbox by hand and reports the new
            // state with the address index ePos.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectN.setChecked(!selectN.isChecked());
                    if (checkListener != null) {
                        checkListener.checkEmail(selectN.isChecked(), groupPosition, childPosition, ePos);
                    }
                }
            });
        }

        // A tap on the rest of the row flips the contact checkbox and reports it, even when no
        // listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.select.setChecked(!finalHolder.select.isChecked());
                if (checkListener != null) {
                    checkListener.checkContact(finalHolder.select.isChecked(), groupPosition, childPosition);
                }
            }
        });
    }

    private void setContactOriginTag(@NonNull Holder holder, @NonNull ContactInfo contactInfo) {
        // Phone, temporary and local contacts get the local tag and web contacts the cloud tag.
        // Other contacts keep the drawable already on the name view.
        if (contactInfo.isPhoneContact() || contactInfo.isTmpContact() || contactInfo.isLocalContact()) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pe_sdk_contact_tag_local, 0);
        } else if (contactInfo.isWebContact()) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pe_sdk_contact_tag_cloud, 0);
        }
    }

    //联系人是单个邮件地址或不被选中，显示的样式
    private void onlyOneEmailOrNotSelect(@NonNull View convertView, @NonNull final Holder finalHolder, final int groupPosition, final int childPosition) {
        final ContactInfo contact = (ContactInfo) getChild(groupPosition, childPosition);
        ContactsGroupObject group = (ContactsGroupObject) getGroup(groupPosition);
        //设置联系人是否被选中
        boolean select = map.isContactSelect(group, contact);
        finalHolder.select.setChecked(select);
        SkinManager.getInstance().setCheckBoxBackground(finalHolder.select);
        finalHolder.select.setVisibility(View.VISIBLE);
        // 联系人头像
        finalHolder.icon.setData(contact.getContact_id(), contact.getName(), contact.getFirstEmail(), contact.getPhotoUrl());
        // 联系人姓名
        finalHolder.name.setText(contact.getName());
        // 姓名和邮件地址字体大小
        fontSizes.setViewTextSize(finalHolder.name, fontSizes.getChildName());
        fontSizes.setViewTextSize(finalHolder.email, fontSizes.getChildEmail());
        fontSizes.setViewTextSize(finalHolder.textview1, fontSizes.getChildName());
        fontSizes.setViewTextSize(finalHolder.textview2, fontSizes.getChildEmail());

        // Only the first address is shown. When there is none, the line is hidden and cleared so a
        // recycled row does not keep an old address.
        if (contact.getEmails() != null && contact.getEmails().size() > 0) {
            finalHolder.email.setVisibility(View.VISIBLE);
            finalHolder.email.setText(contact.getEmails().get(0));
        } else {
            finalHolder.email.setVisibility(View.GONE);
            finalHolder.email.setText("");
        }
        // Selection rows never offer sending or calling, so both buttons are hidden.
        finalHolder.send.setVisibility(View.GONE);
        finalHolder.call.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike multi-email rows, the checkbox flips only when a listener is registered,
                // so with no listener a tap changes nothing.
                if (checkListener != null) {
                    finalHolder.select.setChecked(!finalHolder.select.isChecked());
                    checkListener.checkContact(finalHolder.select.isChecked(), groupPosition, childPosition);
                }
            }
        });
    }

    // 从多邮件地址item中移除的邮件行，供复用
    @NonNull
    private LinkedList<View> cacheEmailItem = new LinkedList<View>();

    /**
     * Colours the span from the first occurrence of keyword to its end. For example, keyword "li"
     * in "alice" starts at index 1, so characters 1 to 3 turn red. Callers pass only text already
     * known to contain keyword.
     */
    @NonNull
    private SpannableStringBuilder getColorText(@NonNull String isEmail) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(isEmail);
        int firstPos = isEmail.indexOf(keyword);
        if (firstPos < 0)
            firstPos = 0;
        spannableStringBuilder.setSpan(redSpan, firstPos, isEmail.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * One red span instance is shared by every highlighted text this adapter builds.
     */
    private static final ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
}
