/*
 * Adapter that feeds an expandable contact list, with contact groups as parents and their
 * ContactInfo entries as children, read straight from the held group list. A group whose id is
 * null draws as a plain title row. Other groups show a name, a contact count, a send-all button
 * and an arrow whose rotation follows the expanded state. Child rows show the contact's name,
 * first email and avatar, plus mail and phone icons that are coloured or grey depending on whether
 * addresses and numbers exist. Send, call and send-all taps go to the registered
 * SendAndCallClickListener, and a row tap opens the contact detail screen.
 */
package ralrivia.contactlib.contacts.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.activity.ContactAppDetailActivity;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.utils.LogUtil;

import java.util.List;

/**
 * 通讯录列表Adapter
 */
public class ContactExpAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ContactExpAdapter";
    // 分组
    private List<ContactsGroupObject> groupLists;
    private Context mContext;
    /**
     * getGroupType picks one of these two values, and getGroupTypeCount reports 2. The list
     * therefore recycles title rows and count rows separately, so a convertView cast to TextView
     * or a Holder tag always matches its layout.
     */
    private static final int GROUP_ACCOUNT_NAME = 0, GROUP_COMMON = 1;// 分组类型:帐号

    //发送邮件、拨打电话及群发的点击回调
    private SendAndCallClickListener sendAndCallClickListener;

    public ContactExpAdapter(Context context, List<ContactsGroupObject> groupLists) {
        mContext = context;
        setData(groupLists);
    }

    /**
     * Only swaps the list reference and does not notify the list view itself, so rows keep their
     * old content until the caller refreshes.
     */
    public void setData(List<ContactsGroupObject> groupLists) {
        this.groupLists = groupLists;

    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list draws nothing.
        if (groupLists == null) {
            return 0;
        }
        return groupLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range position or a null contact list in the group is caught here, logged to
        // the contact log, and reported as zero children.
        try {
            return groupLists.get(groupPosition).getContactInfoList().size();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeContactLog("LoadContactTag", "ContactExpAdapter.getChildrenCount()" + e.getMessage());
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

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list view cannot use ids to track rows
        // across data changes.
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

    /**
     * A group with no id is an account title. For example, id null gives GROUP_ACCOUNT_NAME (0),
     * and any non-null id gives GROUP_COMMON (1).
     */
    @Override
    public int getGroupType(int pos) {
        ContactsGroupObject group = groupLists.get(pos);
        if (group.getId() == null) return GROUP_ACCOUNT_NAME;
        return GROUP_COMMON;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final ContactsGroupObject contactGroup = ((ContactsGroupObject) getGroup(groupPosition));
        ContactsGroupObject group = (ContactsGroupObject) getGroup(groupPosition);

        int groupType = getGroupType(groupPosition);

        // Title rows get no Holder. A recycled convertView from this type's pool is the inflated
        // TextView itself, so it is cast and returned early.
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
            convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_show_group_count, null);
            holder.name = (TextView) convertView.findViewById(R.id.group_name);
            holder.count = (TextView) convertView.findViewById(R.id.group_count);
            holder.sendAll = (ImageView) convertView.findViewById(R.id.iv_sendAll);
            holder.arrow = convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Holder holder2 = holder;

        // The listener is attached again on every bind so the captured groupPosition matches the
        // group this recycled row now shows.
        holder.sendAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendAndCallClickListener != null) {
                    sendAndCallClickListener.doSendAll(holder2.sendAll, groupPosition);
                }
            }
        });

        holder.name.setText(contactGroup.getName());
        int contactNum = 0;
        // A null contact list shows a count of 0 instead of failing.
        if (contactGroup.getContactInfoList() != null) {
            contactNum = contactGroup.getContactInfoList().size();
        }
        holder.count.setText(String.valueOf(contactNum));
        // 设置辅助字体的大小
        if (holder.name != null) {
            FontSizes.getInstance().setViewTextSize(holder.name, FontSizes.getInstance().getGroupName());
        }
        if (holder.count != null) {
            FontSizes.getInstance().setViewTextSize(holder.count, FontSizes.getInstance().getGroupCount());
        }

        // The arrow of the group whose position was passed to setAnimationGroupPosition is left
        // untouched so this static rotation does not override its running animation. Every other
        // arrow shows 90 degrees when expanded and 0 when collapsed.
        if (this.animPos != groupPosition) {
            holder.arrow.setRotation(isExpanded ? 90 : 0);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_item_left_align, null);
            holder.send = (ImageView) convertView.findViewById(R.id.send);
            holder.call = (ImageView) convertView.findViewById(R.id.call);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.email = (TextView) convertView.findViewById(R.id.email);
            holder.headPhoto = (MyContactImageView) convertView.findViewById(R.id.contact_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //根据邮件地址个数设置邮件地址显示状态

        onlyOneEmailOrNotSelect(holder, groupPosition, childPosition);


        // The contact is looked up again at click time from the captured positions and passed to
        // the detail activity when it is not null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactInfo contactInfo = (ContactInfo) getChild(groupPosition, childPosition);
                if (contactInfo != null) {
                    ContactAppDetailActivity.actionContactLocalDetailActivity(mContext, contactInfo);
                }
            }
        });


        if (holder.name != null) {
            FontSizes.getInstance().setViewTextSize(holder.name, FontSizes.getInstance().getChildName());
        }
        if (holder.email != null) {
            FontSizes.getInstance().setViewTextSize(holder.email, FontSizes.getInstance().getChildEmail());
        }

        return convertView;
    }

    /**
     * One holder type serves both group and child rows. Each layout fills only the fields it has:
     * group rows fill name, count, sendAll and arrow, and child rows fill name, email, call, send
     * and headPhoto.
     */
    private static class Holder {
        public TextView name;
        public TextView email;
        public ImageView call;
        public ImageView send;
        public MyContactImageView headPhoto;
        public ImageView sendAll;
        public View arrow;
        public TextView count;
    }

    //动画
    private volatile int animPos;

    /**
     * animPos starts at 0, so until this is called the arrow of group 0 is skipped by
     * getGroupView's rotation update.
     */
    public void setAnimationGroupPosition(int pos) {
        this.animPos = pos;
    }

    public void setOnSendAndCallClickListener(SendAndCallClickListener sendAndCallClickListener) {
        this.sendAndCallClickListener = sendAndCallClickListener;
    }

    /**
     * 设置通讯录联系人来源
     */
    private void setContactOriginTag(@NonNull Holder holder, @NonNull ContactInfo contactInfo) {
        // Phone, temporary and local contacts get the local tag drawable on the right of the name,
        // and web contacts get the cloud tag. A contact that is none of these keeps whatever
        // drawable the recycled view already had.
        if (contactInfo.isPhoneContact() || contactInfo.isTmpContact() || contactInfo.isLocalContact()) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pe_sdk_contact_tag_local, 0);
        } else if (contactInfo.isWebContact()) {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pe_sdk_contact_tag_cloud, 0);
        }
    }

    /**
     * 设置联系人姓名、邮件地址显示状态及邮件、电话图标
     */
    private void onlyOneEmailOrNotSelect(@NonNull final Holder holder, final int groupPosition, final int childPosition) {

        Log.i(TAG, "onlyOneEmailOrNotSelect: " + groupPosition + "》" + ((ContactsGroupObject) getGroup(groupPosition)).getName() + ":" + childPosition + "》" + ((ContactInfo) getChild(groupPosition, childPosition)).getName());
        // Binds every child-row widget from the contact at these positions. The name, first email,
        // avatar and icons are reset on each call because the row may be a recycled view of
        // another contact.
        ContactInfo contactInfo = (ContactInfo) getChild(groupPosition, childPosition);

        holder.name.setText(contactInfo.getName());
        // With at least one email, only the first is shown. With a null or empty list, the email
        // line is hidden and cleared so a recycled row does not show the previous contact's
        // address.
        if (contactInfo.getEmails() != null && contactInfo.getEmails().size() > 0) {
            holder.email.setVisibility(View.VISIBLE);

            holder.email.setText(contactInfo.getEmails().get(0));
        } else {
            holder.email.setVisibility(View.GONE);
            holder.email.setText("");
        }
        holder.call.setImageDrawable(null);
        holder.send.setImageDrawable(null);
        // The avatar view gets the contact id, name, first email and photo URL together.
        holder.headPhoto.setData(contactInfo.getContact_id(), contactInfo.getName(), contactInfo.getFirstEmail(), contactInfo.getPhotoUrl());

        // The mail icon is grey when the email list is null or empty, otherwise coloured. The
        // phone icon below follows the same rule for the phone list.
        if (contactInfo.getEmails() == null || contactInfo.getEmails().size() <= 0) {
            //灰色邮件
            holder.send.setImageResource(R.drawable.pe_sdk_ic_contacts_mail_no);
        } else {
            //彩色邮件
            holder.send.setImageResource(R.drawable.pe_sdk_ic_contacts_mail);
        }
        if (contactInfo.getPhones() == null || contactInfo.getPhones().size() <= 0) {
            //灰色电话
            holder.call.setImageResource(R.drawable.pe_sdk_ic_contacts_phone_no);
        } else {
            //彩色电话
            holder.call.setImageResource(R.drawable.pe_sdk_ic_contacts_phone);
        }

        // Send and call taps pass the tapped view and both positions to the listener. Nothing
        // happens if no listener has been registered.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendAndCallClickListener != null) {
                    sendAndCallClickListener.doSendClick(holder.send, groupPosition, childPosition);
                }
            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendAndCallClickListener != null) {

                    sendAndCallClickListener.doCallClick(holder.call, groupPosition, childPosition);
                }
            }
        });

    }

}
