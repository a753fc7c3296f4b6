/*
 * Binds a list of ContactInfo records to a list view, giving each item one of four row kinds: a
 * section header, a single contact line, a contact with several checkable email rows, or a
 * company-search prompt. getItemViewType picks the kind and stores the item in mInfo, and getView
 * then reads that item and binds it through onlyOneEmailOrNotSelect or twoEmailsView. Checked
 * states come from the shared ContactAppSelectActivity.selectResult. Clicks go to the
 * ICheckListener, the SendAndCallClickListener or the company-search listener. In search mode the
 * keyword is shown in red, and name-match ranges come from a mapping list that runs parallel to
 * the contact list.
 */
package ralrivia.contactlib.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.activity.v2.listener.ICheckListener;
import ralrivia.contactlib.contacts.engine.ContactsSearchOperate;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;

import java.util.LinkedList;
import java.util.List;

public class ContactAppAdapter extends BaseAdapter {

    /**
     * Sentinel ids compared with ContactInfo.getId() in getItemViewType: -1 marks a section header
     * row and -2 the company-search row.
     */
    public static final int ID_SECTION_ITEM = -1;
    public static final int ID_SEARCH_COMPANY_ITEM = -2;
    /**
     * Adapter modes passed as type. Every mode except SHOW_CONTACTS attaches the check click
     * listeners. SELECT_CONTACTS and BLACK_CONTACTS also make the row checkbox visible, only
     * SHOW_CONTACTS shows send and call icons, and only SELECT_CONTACTS gives multi-email contacts
     * their own layout.
     */
    public static final int SELECT_CONTACTS = 0;
    public static final int SHOW_CONTACTS = 1;
    public static final int BLACK_CONTACTS = 2;
    public static final int SAVE_TO_EXIT = 3;
    /**
     * View type ids returned by getItemViewType. Together with TEXT_FLAG they cover 0 to 3, which
     * must stay below the 4 reported by getViewTypeCount for the list's view recycling to accept
     * them.
     */
    private static final int NORMAL_LAYOUT = 1;
    private static final int MULTI_LAYOUT_EMAIL = 2;
    private static final int SEARCH_LAYOUT = 3;
    private static final int TEXT_FLAG = 0;
    /**
     * A single span instance, shared by every highlight that getColorText builds.
     */
    private static final ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
    private Context mContext;
    private int mType;
    private String keyword;
    /**
     * The item last looked up by getItemViewType. getView reads it straight after that call, so
     * the two steps must stay together with no other lookup between them.
     */
    private ContactInfo mInfo;
    private FontSizes fontSizes;
    private ICheckListener checkListener;
    /**
     * Read once from the static field when the adapter is built, so a selectResult replaced later
     * on the activity is not seen here.
     */
    private ContactAppSelectActivity.SelectResult selectResult;
    private boolean mIsSearch;
    private SendAndCallClickListener sendAndCallClickListener;
    private View.OnClickListener comparnySearchClickListener;
    private List<ContactInfo> mAllContacts;
    @NonNull
    private View.OnClickListener onItemCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View v) {
            final Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            final Holder holder = (Holder) tag;
            holder.select.setChecked(!holder.select.isChecked());
            checkListener.checkContactChange(holder.select.isChecked(), holder.position);
        }
    };
    /**
     * Email-row click: the tag is the EmailItemHolder set in twoEmailsView, and the checkbox is
     * looked up inside the clicked row. The reported contact and email indices are therefore those
     * of the row's most recent bind.
     */
    private View.OnClickListener onEmailCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            final Object tag = v.getTag();
            if (tag == null) {
                return;
            }

            final EmailItemHolder holder = (EmailItemHolder) tag;
            final CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
            cb.setChecked(!cb.isChecked());
            checkListener.checkEmailChange(cb.isChecked(), holder.contactPos, holder.emailPos);
        }
    };

    /**
     * In search mode, entry i holds the match info for the contact at position i of mAllContacts.
     * It must be set, with the same length and order, before rows bind while isSearch is true.
     */
    private List<ContactsSearchOperate.SearchContactInfoMapping> searchContactInfoMappingList;
    /**
     * The tag is the Integer position set in onlyOneEmailOrNotSelect, and -1 is passed as the
     * third argument. Clicks are dropped while no listener is set.
     */
    private View.OnClickListener sendClick = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View v) {
            if(sendAndCallClickListener!=null){
                sendAndCallClickListener.doSendClick(v,(int) v.getTag(), -1);
            }
        }
    };
    @NonNull
    private View.OnClickListener callClick = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View v) {
            if(sendAndCallClickListener!=null){
                sendAndCallClickListener.doCallClick(v,(int) v.getTag(), -1);
            }
        }
    };
    /**
     * Email rows taken off one multi-email contact, kept here to be attached to another contact
     * before any new row is inflated.
     */
    @NonNull
    private LinkedList<View> cacheEmailItem = new LinkedList<>();

    /**
     * Cache of drawables keyed by resource id. Each id yields the same instance every time, which
     * lets setContactOriginTag compare drawables by reference.
     */
    @NonNull
    private SparseArray<Drawable> drawables = new SparseArray<>();


    /**
     * Keeps the caller's list itself rather than a copy, so cleanData and getCount act on that
     * same list.
     */
    public ContactAppAdapter(@NonNull final Activity context, @NonNull final List<ContactInfo> contacts,
                             final int type, final boolean isSearch,
                             final String keyword) {
        fontSizes = FontSizes.getInstance();
        this.mAllContacts = contacts;
        this.mType = type;
        this.keyword = keyword;
        this.mIsSearch = isSearch;
        mContext = context;
        selectResult = ContactAppSelectActivity.selectResult;
    }

    public void setComparnySearchClickListener(final View.OnClickListener comparnySearchClickListener) {
        this.comparnySearchClickListener = comparnySearchClickListener;
    }

    public void setSearchMatchMappingList(final List<ContactsSearchOperate.SearchContactInfoMapping>
                                                  searchContactInfoMappingList) {
        this.searchContactInfoMappingList = searchContactInfoMappingList;
    }

    /**
     * Empties the list handed to the constructor. The caller must still notify the adapter of the
     * change.
     */
    public void cleanData() {
        mAllContacts.clear();
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setCheckListener(final ICheckListener iCheckListener) {
        checkListener = iCheckListener;
    }

    //设置发送与打电话监听器
    public void setOnSendAndCallClickListener(final SendAndCallClickListener l) {
        this.sendAndCallClickListener = l;
    }

    public void setScroll_state(final int scroll_state) {
    }


    @Override
    public int getCount() {
        return mAllContacts.size();
    }

    @Override
    public Object getItem(final int position) {
        return mAllContacts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;

    }

    @Override
    public int getViewTypeCount() {
        return 4;


    }

    @Override
    public int getItemViewType(final int position) {
        // Side effect: getView depends on this assignment.
        mInfo = mAllContacts.get(position);
        // The multi-email test runs first, so in SELECT_CONTACTS a contact with 2 emails gets
        // MULTI_LAYOUT_EMAIL even if its id is -1 or -2. A contact with 1 email, or in any other
        // mode, falls through to the id checks.
        if (mType == SELECT_CONTACTS && mInfo.getEmails() != null && mInfo.getEmails().size() > 1) {
            return MULTI_LAYOUT_EMAIL;


        } else if (ID_SECTION_ITEM == mInfo.getId()) {
            return TEXT_FLAG;


        } else if (ID_SEARCH_COMPANY_ITEM == mInfo.getId()) {
            return SEARCH_LAYOUT;


        } else {
            return NORMAL_LAYOUT;
        }
    }

    @Override
    public View getView(final int parent_position, View convertView, final ViewGroup parent) {

        final int position = parent_position;
        // Must run before info is read, because it is the call that fills mInfo for this position.
        final int type = getItemViewType(position);
        final ContactInfo info = mInfo;
        Holder holder;
        // A new row is inflated for its type, and its views are captured in a Holder stored as the
        // tag. A recycled row is always of the same type, so its tag can be cast back.
        if (convertView == null) {
            holder = new Holder();
            switch (type) {
                case TEXT_FLAG:
                    convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_item_flag, null);
                    holder.flag = (TextView) convertView.findViewById(R.id.flag);
                    break;
                case NORMAL_LAYOUT:
                    convertView = View.inflate(mContext, R.layout.pe_sdk_hjl_contact_item, null);
                    holder.select = (CheckBox) convertView.findViewById(R.id.clicked);
                    holder.send = (ImageView) convertView.findViewById(R.id.send);
                    holder.call = (ImageView) convertView.findViewById(R.id.call);
                    holder.icon = (MyContactImageView) convertView.findViewById(R.id.contact_img);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.email = (TextView) convertView.findViewById(R.id.email);
                    break;
                case MULTI_LAYOUT_EMAIL:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.pe_sdk_hjl_contact_select_item,
                            parent, false);
                    holder.container = (LinearLayout) (convertView.findViewById(R.id.container));
                    holder.select = (CheckBox) convertView.findViewById(R.id.clicked);
                    holder.icon = (MyContactImageView) convertView.findViewById(R.id.contact_img);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    break;


                // Company-search rows keep an empty Holder and fall through to default. Their text
                // view is looked up on every bind instead.
                case SEARCH_LAYOUT:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.pe_sdk_footer_search_contact,
                            parent, false);
                default:
                    break;
            }

            // Every row kind gets a Holder tag, so the cast in the else branch never meets another
            // tag type.
            convertView.setTag(holder);
            DrawableUtil.setListViewGeneralSelector(mContext, convertView);

        } else {
            holder = (Holder) convertView.getTag();


        }


        // Reset on every bind, because a recycled row may now show a different position that the
        // click listener has to report.
        holder.position = position;
        if (type == TEXT_FLAG) {


            holder.flag.setText(info.getSort_key());
            fontSizes.setViewTextSize(holder.flag, fontSizes.getAllFlag());


        } else if (NORMAL_LAYOUT == type) {
            onlyOneEmailOrNotSelect(holder, position, info);
            if (mType != SHOW_CONTACTS) {
                convertView.setOnClickListener(onItemCheckListener);
            }


        } else if (MULTI_LAYOUT_EMAIL == type) {
            twoEmailsView(convertView, holder, position, info);
            if (mType != SHOW_CONTACTS) {
                convertView.setOnClickListener(onItemCheckListener);
            }


        } else if (SEARCH_LAYOUT == type) {
            // The keyword is formatted into the string resource, and the red span covers its first
            // occurrence. For example, a keyword of length 2 found at index 7 is colored over
            // characters 7 to 8.
            final String searchString = mContext.getString(R.string.pe_sdk_contact_company_search,
                    keyword);
            final TextView notInContactsSearchView = (TextView) convertView.findViewById(R.id
                    .tv_contact_company_search);
            final SpannableString s = new SpannableString(searchString);
            final int atIndex = searchString.indexOf(keyword);
            s.setSpan(new ForegroundColorSpan(Color.RED), atIndex, atIndex + keyword.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            notInContactsSearchView.setText(s);
            if (comparnySearchClickListener != null) {
                notInContactsSearchView.setOnClickListener(comparnySearchClickListener);
            }
        }

        return convertView;
    }

    /**
     * Binds a contact that has several emails: it sets the contact checkbox, name and icon, then
     * resizes the email container to the number of emails and binds one row per email.
     */
    private void twoEmailsView(final View convertView, @NonNull final Holder holder, final int position,
                               @NonNull final ContactInfo info) {
        holder.select.setChecked(selectResult.isContactSelect(info));
        SkinManager.getInstance().setCheckBoxBackground(holder.select);
        fontSizes.setViewTextSize(holder.name, fontSizes.getChildName());
        //根据联系人来源，决定是否显示logo
        setContactOriginTag(holder, info);
        holder.icon.setData(info.getContact_id(), info.getName(), info.getFirstEmail(), info.getPhotoUrl());
        // Highlights the name only when the mapping at this position says the user name matched,
        // using the start and length stored in it.
        if (mIsSearch) {
            final ContactsSearchOperate.SearchContactInfoMapping infoMapping = searchContactInfoMappingList.get
                    (position);
            final ContactsSearchOperate.MatchInfo matchInfo = infoMapping.getMatchInfo();
            if (matchInfo.isMatchUserName()) {
                holder.name.setText(AndroidUtil.getReadColorText(info.getName(), matchInfo.getMatchIndexStart(),
                        matchInfo.getMatchStringLength()));
            } else {
                holder.name.setText(info.getName());
            }

        } else {
            holder.name.setText(info.getName());
        }

        final LinearLayout container = holder.container;
        final List<String> emails = info.getEmails();
        final int childCount = container.getChildCount();
        if (mType == BLACK_CONTACTS || mType == SAVE_TO_EXIT) {
            final LayoutInflater mFactory = LayoutInflater.from(mContext);
            mFactory.inflate(R.layout.pe_sdk_hjl_contact_select_emails_item, holder.container);
        } else {

            // Trims surplus rows from the end into the pool. For example, 3 children and 2 emails
            // detach one row.
            for (int i = childCount; i > emails.size(); i--) {
                final View view = container.getChildAt(container.getChildCount() - 1);
                container.removeView(view);
                cacheEmailItem.add(view);
            }

            // Adds rows until the child count equals the number of emails, taking pooled rows
            // first and inflating new ones only when the pool is empty. For example, 1 child and 3
            // emails add 2 rows.
            for (int i = emails.size(); i > childCount; i--) {
                final View poll = cacheEmailItem.poll();
                if (poll != null) {
                    holder.container.addView(poll);

                } else {
                    final LayoutInflater mFactory = LayoutInflater.from(mContext);
                    mFactory.inflate(R.layout.pe_sdk_hjl_contact_select_emails_item, holder.container);
                }
            }
        }


        // Child i shows email i, which relies on the loops above having made the child count equal
        // to emails.size().
        for (int i = 0; i < container.getChildCount(); i++) {
            final View view = container.getChildAt(i);
            final EmailItemHolder emailItemHolder;
            // Freshly inflated rows have no tag yet, while pooled or reused rows keep their
            // holder.
            if (view.getTag() == null) {
                emailItemHolder = new EmailItemHolder();
                emailItemHolder.tvEmail = (TextView) view.findViewById(R.id.email);
                emailItemHolder.chBox = (CheckBox) view.findViewById(R.id.checkbox);
                view.setTag(emailItemHolder);
            } else {
                emailItemHolder = (EmailItemHolder) view.getTag();

            }
            final String email = emails.get(i);
            final CharSequence name1;
            // contains is case-sensitive, while getColorText searches without regard to case, so
            // an email that differs from the keyword only in case is left unhighlighted.
            if (mIsSearch && email.contains(keyword)) {
                name1 = getColorText(email);
            } else {
                name1 = email;
            }

            emailItemHolder.tvEmail.setText(name1);
            emailItemHolder.chBox.setChecked(selectResult.isEmailSelect(info, email));
            SkinManager.getInstance().setCheckBoxBackground(emailItemHolder.chBox);
            // Stored so that onEmailCheckListener can report which contact and which email were
            // toggled.
            emailItemHolder.contactPos = position;
            emailItemHolder.emailPos = i;

            if (mType != SHOW_CONTACTS) {
                view.setOnClickListener(onEmailCheckListener);
            }


        }
    }

    /**
     * Sets the end-side compound drawable (index 2) to a local or cloud tag. The reference
     * comparison skips the call when the same cached instance is already set, since getDrawable
     * always returns one object per id.
     */
    private void setContactOriginTag(@NonNull final Holder holder, @NonNull final ContactInfo src) {
        //根据联系人来源，决定是否显示logo
        if (src.isPhoneContact() || src.isTmpContact() || src.isLocalContact()) {
            final Drawable drawable = getDrawable(R.drawable.pe_sdk_contact_tag_local);
            //状态未变,不再设置
            if (holder.name.getCompoundDrawables()[2] != drawable) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else if (src.isWebContact()) {
            final Drawable drawable = getDrawable(R.drawable.pe_sdk_contact_tag_cloud);
            //状态未变,不再设置
            if (holder.name.getCompoundDrawables()[2] != drawable) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
    }

    /**
     * Loads a drawable once per resource id and sets its bounds to its intrinsic size, which the
     * compound-drawable reference check relies on. It then stores the drawable so later calls
     * return that same object.
     */
    private Drawable getDrawable(@DrawableRes final int id) {
        Drawable drawable = drawables.get(id);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(mContext, id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        drawables.put(id, drawable);
        return drawable;
    }

    /**
     * Binds the single-line contact layout: checkbox in the select modes, name and icon, a
     * secondary line, then the send and call icons that appear only in SHOW_CONTACTS.
     */
    private void onlyOneEmailOrNotSelect(@NonNull final Holder holder, final int position,
                                         @NonNull final ContactInfo info) {

        if (mType == SELECT_CONTACTS || BLACK_CONTACTS == mType) {
            holder.select.setChecked(selectResult.isContactSelect(info));
            SkinManager.getInstance().setCheckBoxBackground(holder.select);
            holder.select.setVisibility(View.VISIBLE);
        }

        fontSizes.setViewTextSize(holder.name, fontSizes.getChildName());
        fontSizes.setViewTextSize(holder.email, fontSizes.getChildEmail());
        setContactOriginTag(holder, info);

        holder.icon.setData(info.getContact_id(), info.getName(), info.getFirstEmail(), info.getPhotoUrl());
        if (mIsSearch) {
            final ContactsSearchOperate.SearchContactInfoMapping infoMapping = searchContactInfoMappingList.get
                    (position);
            // Same name highlighting as in twoEmailsView, driven by the mapping at this position.
            if (infoMapping.getMatchInfo().isMatchUserName()) {
                holder.name.setText(AndroidUtil.getReadColorText(info.getName(), infoMapping.getMatchInfo()
                        .getMatchIndexStart(), infoMapping.getMatchInfo().getMatchStringLength()));
            } else {
                holder.name.setText(info.getName());
            }

            // Secondary line choice order: the matched email, else the matched phone, both
            // highlighted, else the first email as plain text, else the line is hidden.
            // getEmailIndex and getPhoneIndex must be valid indices into their lists.
            if (info.getIsShowEmail()) {
                holder.email.setVisibility(View.VISIBLE);
                final String email = info.getEmails().get(info.getEmailIndex());
                holder.email.setText(getColorText(email));
            } else if (info.getIsShowPhone()) {
                holder.email.setVisibility(View.VISIBLE);
                final String phone = info.getPhones().get(info.getPhoneIndex());
                holder.email.setText(getColorText(phone));
            } else {
                if (info.getEmails().size() > 0) {
                    holder.email.setVisibility(View.VISIBLE);
                    holder.email.setText(info.getEmails().get(0));
                } else {
                    holder.email.setVisibility(View.GONE);
                    holder.email.setText("");
                }
            }


        } else {
            holder.name.setText(info.getName());
            if (info.getEmails().size() > 0) {
                holder.email.setVisibility(View.VISIBLE);
                holder.email.setText(info.getEmails().get(0));

            } else {
                holder.email.setVisibility(View.GONE);
                holder.email.setText("");
            }
        }

        if (mType == SHOW_CONTACTS) {
            holder.call.setVisibility(View.VISIBLE);
            holder.send.setVisibility(View.VISIBLE);
            // An empty or null email or phone list switches the icon to its _no variant. The click
            // listener is still attached, so the listener receives the click either way.
            final int sendRes = isEmptyList(info.getEmails()) ?
                    R.drawable.pe_sdk_ic_contacts_mail_no :
                    R.drawable.pe_sdk_ic_contacts_mail;
            holder.send.setImageDrawable(getDrawable(sendRes));
            final int callRes = isEmptyList(info.getPhones()) ?
                    R.drawable.pe_sdk_ic_contacts_phone_no :
                    R.drawable.pe_sdk_ic_contacts_phone;
            holder.call.setImageDrawable(getDrawable(callRes));
            //通过tag传递列表位置给点击监听器
            holder.send.setTag(position);
            holder.call.setTag(position);
            holder.send.setOnClickListener(sendClick);
            holder.call.setOnClickListener(callClick);
        } else {
            holder.call.setVisibility(View.GONE);
            holder.send.setVisibility(View.GONE);
        }
    }

    private boolean isEmptyList(@Nullable final List<?> list) {
        return list == null || list.isEmpty();
    }

    private CharSequence getColorText(@NonNull final String name) {
        CharSequence name1 = name;
        final int colorIndex = name.toLowerCase().indexOf(keyword.toLowerCase());
        if (colorIndex >= 0) {
            final SpannableStringBuilder builder = new SpannableStringBuilder(name);
            builder.setSpan(redSpan, colorIndex, colorIndex + keyword.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            name1 = builder;
        }
        return name1;
    }

    /**
     * View references for one row. Only the fields of the row's type are filled: flag for headers,
     * container for multi-email rows, and send, call and email for normal rows.
     */
    private static class Holder {
        public int position;
        public TextView flag;
        public CheckBox select;
        public MyContactImageView icon;
        public ImageView send;
        public ImageView call;
        public LinearLayout container;
        public TextView name;
        public TextView email;

    }

    /**
     * Per-email-row tag that links the row to its contact position and its index within that
     * contact's emails.
     */
    private static class EmailItemHolder {
        private int contactPos;
        private int emailPos;
        private TextView tvEmail;
        private CheckBox chBox;
    }
}
