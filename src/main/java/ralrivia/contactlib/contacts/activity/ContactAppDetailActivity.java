/*
 * Shows one contact's detail screen: name, avatar, favourite star, email and phone rows, origin
 * account and groups. It offers edit, delete, favourite, save to the system address book, and save
 * of an unsaved mail sender to a new or existing contact. Callers start it through the static
 * action methods, which pack the ContactInfo, optional account uuid, entry source and extra bundle
 * into the Intent. onCreate reads them and wires the views, and onResume calls fillData, which
 * redraws everything from mCurrentInfo and hands account, origin and group lookup to a pool thread
 * that posts its view changes back with runOnUiThread. EventBus events for updated, new or deleted
 * contacts swap mCurrentInfo for the cached copy and refill, or close the screen after a delete.
 */
package ralrivia.contactlib.contacts.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.activity.v2.ContactAppSelectActivity;
import ralrivia.contactlib.contacts.activity.v2.NewContactActivity;
import ralrivia.contactlib.contacts.activity.v2.view.ContactDetailItem;
import ralrivia.contactlib.contacts.biz.ContactApiModel;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactSysUtil;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.queueactions.DeleteContactAction;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.contactlib.contacts.syn.event.ActivityFinish;
import ralrivia.contactlib.contacts.syn.event.ContactDelete;
import ralrivia.contactlib.contacts.syn.event.ContactEmailDisplayChange;
import ralrivia.contactlib.contacts.syn.event.ContactNew;
import ralrivia.contactlib.contacts.syn.event.ContactUpdate;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactAppDetailActivity extends ContactBaseActivity implements View.OnClickListener {
    /**
     * Entry-source values stored in the from field; fillData and initView branch on them, and an
     * Intent without the extra reads as 0, matching neither.
     */
    public static int FROM_ENTERPRISE = 1;
    public static int FROM_MESSAGE = 100;
    private FontSizes fontSizes = FontSizes.getInstance();
    /**
     * Intent extra key for the optional account uuid; when it is absent the account is resolved
     * later from the contact's group in initAccount.
     */
    private static final String key_account_uuid = "uuid";
    public static String extra_bundle = "extra_bundle";
    public static String extra_from = "extra_from";

    /**
     * Groups that contain the current contact; initGroup clears and refills it on the pool thread,
     * then hands it to setChooseGroup on the UI thread.
     */
    @NonNull
    private ArrayList<ContactsGroupObject> groupList = new ArrayList<>();

    /**
     * 企业联系人详情跳转
     */
    public static void actionEnterprise(Context activity, ContactInfo info, Bundle bundle) {
        actionContactLocalDetailActivity(activity, info, null, FROM_ENTERPRISE, bundle);
    }

    public static void actionContactLocalDetailActivity(@NonNull Context activity, ContactInfo info) {
        actionContactLocalDetailActivity(activity, info, null, 0, null);
    }

    /**
     * Every entry point funnels here; the contact travels as a Serializable extra, and SINGLE_TOP
     * reuses an instance already at the top of the task instead of stacking a second copy.
     */
    public static void actionContactLocalDetailActivity(@NonNull Context activity, ContactInfo info, String accountUuid, int from, Bundle bundle) {
        Intent intent = new Intent(activity, ContactAppDetailActivity.class);
        intent.putExtra("click_contact_info", info);
        intent.putExtra(key_account_uuid, accountUuid);
        intent.putExtra(extra_from, from);
        intent.putExtra(extra_bundle, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    private MyContactImageView headPhotoView;
    private View mDelContact;
    private ImageView mVip;
    private TextView mName;
    // 联系人来源
    private ContactDetailItem originText;
    // 默认显示邮箱
    private ContactDetailItem mContactEmailView;
    // 邮箱列表
    private LinearLayout mEmailContainer;
    private LinearLayout mPhoneContainer;
    // 保存到已有联系人
    private ContactDetailItem mSaveToExistContact;
    // 保存到新联系人
    private ContactDetailItem mSaveToNewContact;
    // 分组
    private ContactDetailItem tvGroup;

    /**
     * The contact being shown; event handlers replace it with the cached copy when that contact is
     * updated or first saved, and fillData always reads from it.
     */
    private ContactInfo mCurrentInfo;
    private PEAccount mAccount;
    private int from;
    /**
     * The single progress dialog in use; showMyDialog dismisses any earlier one before replacing
     * it, so only one is ever referenced.
     */
    private Dialog mDialog;
    /**
     * The existing contact picked as the save target; kept so a ContactUpdate for that contact's
     * id also refreshes this screen, then cleared.
     */
    private ContactInfo contactSaveTo;


    /**
     * Event registration comes first so no contact event is missed, and initFromIntent must run
     * before initView because initView reads from to decide the save-local icon's visibility.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.pe_sdk_hjl_contact_detail);
        initFromIntent();
        setTitle(this, getString(R.string.pe_sdk_hjl_contacts_detail));
        initView();
    }

    private void initFromIntent() {
        from = getIntent().getIntExtra(extra_from, 0);
        String accountUuid = getIntent().getStringExtra(key_account_uuid);
        // With no uuid, mAccount stays null until initAccount derives it from the contact's first
        // group.
        if (!TextUtils.isEmpty(accountUuid))
            mAccount = PE.getInstance().getAccount(this, accountUuid);
    }

    private void initView() {
        headPhotoView = (MyContactImageView) findViewById(R.id.contact_head_photo);
        HeadIcon rightView = (HeadIcon) findViewById(R.id.actionbar_right_view);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.pe_sdk_hjl_contacts_detail_edit);
        DrawableUtil.setViewSimpleSelector(this, rightView);
        mDelContact = findViewById(R.id.contact_btn_delete);
        // The contact comes from the Intent here, and initView dereferences it below, so every
        // launch must supply one.
        mCurrentInfo = (ContactInfo) getIntent().getSerializableExtra("click_contact_info");
        mVip = (ImageView) findViewById(R.id.vip);
        mVip.setOnClickListener(this);
        mName = (TextView) findViewById(R.id.name);
        originText = (ContactDetailItem) findViewById(R.id.contact_origin);
        mSaveToExistContact = (ContactDetailItem) findViewById(R.id.save_to_exist_contact);
        mSaveToExistContact.setOnClickListener(this);
        mSaveToNewContact = (ContactDetailItem) findViewById(R.id.save_to_new_contact);
        mSaveToNewContact.setOnClickListener(this);
        mSaveToExistContact.setContent(getString(R.string.pe_sdk_save_to_exist_contact));
        mSaveToNewContact.setContent(getString(R.string.pe_sdk_save_to_new_contact));

        fontSizes.setViewTextSize(mName, fontSizes.getContactDetailName());
        fontSizes.setViewTextSize((TextView) mDelContact, 14.0F);

        tvGroup = (ContactDetailItem) findViewById(R.id.contact_button_group);

        mContactEmailView = (ContactDetailItem) findViewById(R.id.contact_button_layout);
        mContactEmailView.setContent(getString(R.string.pe_sdk_contact_email));
        mDelContact.setOnClickListener(this);
        rightView.setOnClickListener(this);
        View saveToLocalView = findViewById(R.id.iv_contacts_save_local);
        View shareView = findViewById(R.id.iv_contacts_share);
        shareView.setOnClickListener(this);
        saveToLocalView.setOnClickListener(this);
        // The save-to-local icon is shown only for web contacts or when opened from the enterprise
        // entry; every other case hides it.
        saveToLocalView.setVisibility(!mCurrentInfo.isWebContact() && from != ContactAppDetailActivity.FROM_ENTERPRISE ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs on the pool thread. Leaves an account already set by the Intent alone, skips contacts
     * without an id, and otherwise takes the account of the first group the contact belongs to; an
     * empty group list throws IllegalArgumentException.
     */
    private void initAccount() {
        if (mAccount != null)
            return;
        if (mCurrentInfo == null || TextUtils.isEmpty(mCurrentInfo.getContact_id()))
            return;
        List<ContactsGroup> contactGroup = ContactOperateEntry.getContactGroup(BaseApp.app, mCurrentInfo.getContact_id());
        if (contactGroup.size() <= 0)
            throw new IllegalArgumentException(String.format("该联系人%s没有获取到相关账户信息", mCurrentInfo.getContact_id()));
        mAccount = PE.getInstance().getAccount(BaseApp.app, contactGroup.get(0).getAccount_uid());
    }

    /**
     * Only web contacts with an id get group lookup; the cached group list for mAccount is scanned
     * and each group whose member list contains this contact's id is collected once.
     */
    private void initGroup() {
        if (mCurrentInfo == null || !mCurrentInfo.isWebContact() || TextUtils.isEmpty(mCurrentInfo.getContact_id()))
            return;
        groupList.clear();
        List<ContactsGroupObject> groups = ContactsCache.getInstance().getGroupListByAccount(mAccount.getUuid(), false, true);
        if (groups == null)
            return;
        String contactId = mCurrentInfo.getContact_id();
        for (ContactsGroupObject c : groups) {
            List<ContactInfo> contactInfos = c.getContactInfoList();
            for (ContactInfo info : contactInfos) {
                if (contactId.equals(info.getContact_id())) {
                    groupList.add(c);
                    // Stops after the first match so a group is added once, even if the contact
                    // appears in it more than once.
                    break;
                }
            }
        }

        // The scan runs on the pool thread, but tvGroup is a view and must be changed on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setChooseGroup(groupList);
            }
        });
    }

    private void initOrigin() {
        // Posted to the UI thread because it runs after initAccount on the pool thread; shows the
        // origin account's email when an account was found, and hides the row otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAccount != null) {
                    originText.setContent(getString(R.string.pe_sdk_contact_origin, mAccount.getEmail()));
                    originText.setVisibility(View.VISIBLE);
                } else
                    originText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Joins group names with commas, skipping groups whose type is "3"; for groups A, B (type "3")
     * and C the row reads "A,C". If nothing is left, the row is disabled and shows the ungrouped
     * placeholder.
     */
    private void setChooseGroup(List<ContactsGroupObject> groupList) {
        final StringBuilder sb = new StringBuilder();

        if(groupList!=null&&!groupList.isEmpty()) {
            for (int i = 0; i < groupList.size(); i++) {
                ContactsGroupObject o = groupList.get(i);
                if ("3".equals(o.getGroupType())) {
                    continue;
                }
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(o.getName());
            }
        }
        if (sb.length() == 0) {
            tvGroup.setEnabled(false);
            sb.append("未分组");
            tvGroup.setContent(sb.toString());
        } else {
            tvGroup.setContent(sb.toString());
        }
    }

    /**
     * Called on every onResume and after contact events, so it must be safe to repeat; it rebuilds
     * the header, flags, rows and containers from mCurrentInfo.
     */
    private void fillData() {
        mName.setText(mCurrentInfo.getName());
        headPhotoView.setData(mCurrentInfo.getContact_id(),
                mCurrentInfo.getName(), mCurrentInfo.getFirstEmail(),
                mCurrentInfo.getPhotoUrl());

        // 可编辑联系人
        if (mCurrentInfo.isWebContact() || mCurrentInfo.isLocalContact()) {
            showEditableContactsView();
        } else {
            showNonEditableContactsView();
        }
        // 收藏的
        if (mCurrentInfo.getVip() || (!TextUtils.isEmpty(mCurrentInfo.getContact_id()) && ContactsCache.getInstance().isVip(mCurrentInfo.getContact_id()))) {
            mVip.setBackgroundResource(R.drawable.pe_sdk_hjl_contact_icon_vip);
        } else {
            mVip.setBackgroundResource(R.drawable.pe_sdk_hjl_contact_icon_not_vip);
        }

        mContactEmailView.setEnabled(mCurrentInfo.getEmails().size() > 0);

        // Without emails the row is disabled and its listener removed, so a tap cannot open the
        // message list for an address-less contact.
        if (mCurrentInfo != null && mCurrentInfo.getEmails() != null && !mCurrentInfo.getEmails().isEmpty()) {
            mContactEmailView.setEnabled(true);
            mContactEmailView.setOnClickListener(this);
        } else {
            mContactEmailView.setEnabled(false);
            mContactEmailView.setOnClickListener(null);
        }

        // Enterprise contacts hide the email button and the group row; their job and company block
        // is filled by initEnterprise at the end.
        if (from == FROM_ENTERPRISE) {
            findViewById(R.id.contact_button_layout).setVisibility(View.GONE);
            tvGroup.setVisibility(View.GONE);
        }

        // The save options stay visible only when opened from a message and the contact is not
        // phone, web or local, that is, a sender not yet saved.
        if (from != FROM_MESSAGE || mCurrentInfo.isPhoneContact() || mCurrentInfo.isWebContact() || mCurrentInfo.isLocalContact()) {
            // 保存选项只对来自邮件的未保存联系人显示
             findViewById(R.id.option_container).setVisibility(View.GONE);
        }

        // Phone contacts get fixed group and origin labels here; the pool task below skips them,
        // so these labels are not overwritten.
        if (mCurrentInfo.isPhoneContact()) {
            tvGroup.setContent(getString(R.string.pe_sdk_phone_contact));
            originText.setContent(getString(R.string.pe_sdk_contact_origin, "手机"));
        } else if (mCurrentInfo.isLocalContact() || mCurrentInfo.isTmpContact() || TextUtils.isEmpty(mCurrentInfo.getContact_id())) {
            tvGroup.setVisibility(View.GONE);
        }

        // Account, origin and group lookups hit the database and cache, so they run on the pool
        // thread; initAccount must precede the other two because both read mAccount.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (mCurrentInfo != null && !mCurrentInfo.isPhoneContact()) {
                    initAccount();
                    initOrigin();
                    initGroup();
                }
            }
        }, "T_initGroup_ContactAppDetail");
        emailContainerInit();
        phoneContainerInit();

        if (from == FROM_ENTERPRISE) {
            initEnterprise(getIntent().getBundleExtra(extra_bundle));
        }
    }

    /**
     * On the first call mPhoneContainer is still null, so nothing is removed; later calls clear
     * old rows first, otherwise each refill would duplicate them.
     */
    private void phoneContainerInit() {
        if (mPhoneContainer != null) {
            mPhoneContainer.removeAllViews();
        }
        mPhoneContainer = (LinearLayout) findViewById(R.id.hjl_phone_container);
        // A contact with no phones still gets one row, built with null, which shows the
        // placeholder text.
        if (mCurrentInfo.getPhones().size() > 0) {
            for (int i = 0; i < mCurrentInfo.getPhones().size(); i++) {
                String phone = mCurrentInfo.getPhones().get(i);
                mPhoneContainer.addView(createItemView(phone, false));
            }
        } else {
            mPhoneContainer.addView(createItemView(null, false));
        }
    }

    /**
     * Same clear-then-fill scheme as the phone list: old rows are removed before refilling, and an
     * empty list yields a single placeholder row.
     */
    private void emailContainerInit() {
        if (mEmailContainer != null) {
            mEmailContainer.removeAllViews();
        }
        mEmailContainer = (LinearLayout) findViewById(R.id.hjl_email_container);
        if (mCurrentInfo.getEmails().size() > 0) {
            for (int i = 0; i < mCurrentInfo.getEmails().size(); i++) {
                String email = mCurrentInfo.getEmails().get(i);
                mEmailContainer.addView(createItemView(email, true));
            }
        } else {
            mEmailContainer.addView(createItemView(null, true));
        }

    }

    /**
     * The bundle is dereferenced directly, so a FROM_ENTERPRISE launch must carry one; a job gets
     * a copyable row or the row is hidden, and the company is shown and also written into
     * mCurrentInfo.
     */
    private void initEnterprise(Bundle bundle) {
        String job = bundle.getString("job");
        String company = bundle.getString("company");
        findViewById(R.id.ly_contact_enterprise).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(job)) {
            ContactDetailItem view = (ContactDetailItem) findViewById(R.id.tv_contact_job);
            view.setContent(job);
            view.setOnLongClickListener(new OnLongClickCopyListener(job));
        } else {
            findViewById(R.id.tv_contact_job).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(company)) {
            ((ContactDetailItem) findViewById(R.id.tv_contact_company)).setContent(company);
            mCurrentInfo.setEnterprise(company);
        }
    }

    /**
     * Builds one row for either list: the first argument carries the email address or phone
     * number, and is_email selects the icon, the placeholder and the tap action.
     */
    private View createItemView(String email, boolean is_email) {
        View vv = View.inflate(this, R.layout.pe_sdk_hjl_contact_phone_item, null);
        TextView e = (TextView) vv.findViewById(R.id.hjl_phone_item_text);
        fontSizes.setViewTextSize(e, fontSizes.getContactDetailPhone());
        // Replaces only the left drawable with the mail or phone icon, keeping the layout's
        // existing right drawable at index 2.
        e.setCompoundDrawablesWithIntrinsicBounds(is_email ? getResources()
                .getDrawable(R.drawable.pe_sdk_ic_contacts_mail) : getResources()
                .getDrawable(R.drawable.pe_sdk_ic_contacts_phone), null, e
                .getCompoundDrawables()[2], null);
        // Empty values give a gray placeholder row with no listeners, so tapping or long-pressing
        // it does nothing.
        if (TextUtils.isEmpty(email)) {
            e.setText(is_email ? R.string.pe_sdk_hjl_contacts_email
                    : R.string.pe_sdk_hjl_contacts_mobile);
            e.setTextColor(getResources().getColor(R.color.pe_sdk_text_gray));
        } else {
            e.setText(email);
            // Tapping composes a mail or opens the dialer with the row's trimmed text, and a long
            // press copies the raw value.
            vv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_email) {
                        doSendEmail(e.getText().toString().trim());
                    } else {
                        doCallPhone(e.getText().toString().trim());
                    }
                }
            });
            vv.setOnLongClickListener(new OnLongClickCopyListener(email));
        }
        return vv;
    }

    /**
     * Long-press handler shared by value rows and the job row; the text is copied to the clipboard
     * as soon as the press is recognised, not when the popup button is tapped.
     */
    private class OnLongClickCopyListener implements View.OnLongClickListener {
        String copyText;

        public OnLongClickCopyListener(String copyText) {
            this.copyText = copyText;
        }

        @Override
        public boolean onLongClick(@NonNull View view) {
            // The row stays highlighted while the popup is open; the popup's dismiss callback
            // clears it again.
            view.setSelected(true);
            showCopyWindow(view);
            AndroidUtil.copyTextViewData(BaseApp.app, copyText);
            // Returning true consumes the long press, so on a row that also has a click
            // listener, releasing does not deliver the click.
            return true;
        }
    }

    /**
     * The content view is measured with unspecified specs before showing so that show can read its
     * measured width and height to compute offsets.
     */
    private void showCopyWindow(final View view) {
        CopyPopupWindow popupWindow = new CopyPopupWindow(this);
        popupWindow.getContentView().measure(0, 0);

        popupWindow.setOnCloseWindow(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setSelected(false);
            }
        });
        popupWindow.show(view);
    }

    /**
     * Focusable popup with one button; tapping outside or the button dismisses it, and every
     * dismiss path runs the close callback.
     */
    private class CopyPopupWindow extends PopupWindow {
        private final Button btn;

        /**
         * The button dismisses the popup and confirms the copy with a toast; the dismiss listener
         * forwards to the given callback, so an outside tap also reaches it without the toast.
         */
        void setOnCloseWindow(@NonNull final View.OnClickListener onClick) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_copy_success);
                }
            });
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    onClick.onClick(btn);
                }
            });
        }

        /**
         * The x offset is half the absolute width difference and the y offset lifts the popup by
         * its own height plus the anchor's; a 200 px wide, 60 px tall popup on a 100 by 48 anchor
         * gets offsets 50 and -108.
         */
        public void show(View view) {
            PopupWindowCompat.showAsDropDown(this, view, Math.abs(getContentView().getMeasuredWidth() - view.getWidth()) / 2, -(getContentView().getMeasuredHeight() + view.getHeight()), Gravity.START);
        }

        private CopyPopupWindow(Context context) {
            super(context);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            setFocusable(true);
            View view = getLayoutInflater().inflate(R.layout.pe_sdk_contact_detail_pop, null, false);
            setContentView(view);
            btn = (Button) view.findViewById(R.id.btn);
            btn.setText("复制");
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void doCallPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Composes from the default account, not from mAccount, whatever account the contact came
     * from.
     */
    private void doSendEmail(String email) {
        PE.getInstance().actionCompose(
                this,
                PE.getInstance().getDefaultAccount(this).getUuid(),
                email);
    }

    /**
     * Dispatches every click this activity registered itself for, after the base class has handled
     * it.
     */
    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.vip) {
            // Only web and phone contacts can change their favourite flag; taps on other kinds are
            // ignored.
            if (!mCurrentInfo.isWebContact() && !mCurrentInfo.isPhoneContact()) {
                return;
            }
            toggleVip(v);
        } else if (id == R.id.actionbar_right_view) {
            NewContactActivity.actionEdit(this, mCurrentInfo);
        } else if (id == R.id.contact_button_layout) {
            // Opens the message list for this contact only when it has at least one email;
            // fillData also disables the row in that case.
            if (mCurrentInfo.getEmails() != null && mCurrentInfo.getEmails().size() > 0) {
                PE.getInstance().actionMessageContactActivity(this, mCurrentInfo);
            }
        } else if (id == R.id.save_to_exist_contact) {
            chooseToSave();
        } else if (id == R.id.save_to_new_contact) {
            saveToNewContact(mCurrentInfo);
        } else if (id == R.id.contact_btn_delete) {
            uiShowDeleteDialog();
        } else if (id == R.id.iv_contacts_save_local) {
            saveContactToLocal();
        } else if (id == R.id.iv_contacts_share) {

        }
    }

    /**
     * Asks for contact-write permission first; once granted, the system insert intent is built
     * from the contact, and any exception from building or starting it ends in a failure toast.
     */
    private void saveContactToLocal() {
        mPermissionHelper.requestAndExecute(PermissionHelper.PERMISSON_CONTACTS_WRITE,
                new SimplePermissionTask(BaseApp.app.getString(R.string.pe_sdk_perm_hint_contacts_write)) {
                    @Override
                    public void run() {
                        try {
                            Intent save = ContactSysUtil.getContactToLocalIntent(mCurrentInfo);
                            startActivity(save);
                        } catch (Exception e) {
                            ToastUtils.showShort("保存失败");
                        }
                    }
                });
    }

    /**
     * After confirmation, web contacts need a network connection because their delete goes to the
     * server; other kinds delete without one.
     */
    private void uiShowDeleteDialog() {
        showCommonDialog(R.string.pe_sdk_delete_contact_hint, new Runnable() {
            @Override
            public void run() {
                if (AndroidUtil.isNetworkConnected(ContactAppDetailActivity.this) || !mCurrentInfo.isWebContact()) {
                    doDeleteContact();
                } else {
                    ToastUtils.showShort(R.string.pe_sdk_contact_net_disable);
                    return;
                }
            }
        });
    }

    /**
     * Right button runs the action and then dismisses, left button cancels, and the middle button
     * does nothing.
     */
    private void showCommonDialog(int message, @NonNull final Runnable okRunnable) {
        final DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage(message);
        dialog.setLeftButtonText(getString(R.string.pe_sdk_cancel));
        dialog.setRightButtonText(getString(R.string.pe_sdk_confirm));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                okRunnable.run();
                dialog.dismiss();
            }

            @Override
            public void ClickMid() {
            }

            @Override
            public void ClickLeft() {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    private void saveToNewContact(ContactInfo contacts) {
        NewContactActivity.actionNew(this, contacts);
    }

    /**
     * The request code passed here is the one onActivityResult matches to pick up the chosen
     * contact.
     */
    private void chooseToSave() {
        ContactAppSelectActivity.actionSelectSaveTo(this, 4369);
    }

    /**
     * Opens the editor on the chosen existing contact, passing the unsaved contact's first email
     * to add to it.
     */
    private void saveToExistContact(ContactInfo contactInfo, ContactInfo tempContactInfo) {
        NewContactActivity.actionEdit(this, contactInfo, tempContactInfo.getFirstEmail());
    }

    /**
     * Flips the flag and icon locally first, then hands the changed contact to
     * ContactsEngine.updateVip to persist it.
     */
    private void toggleVip(@NonNull View v) {
        if (mCurrentInfo.getVip()) {
            v.setBackgroundResource(R.drawable.pe_sdk_hjl_contact_icon_not_vip);
            mCurrentInfo.setVip(false);
        } else {
            v.setBackgroundResource(R.drawable.pe_sdk_hjl_contact_icon_vip);
            mCurrentInfo.setVip(true);
        }
        ContactsEngine.updateVip(this, mCurrentInfo);
    }

    /**
     * On success the picked contact is read from ContactAppSelectActivity's static selection
     * result, first entry only, and kept in contactSaveTo so its later update event refreshes this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4369:
                if (resultCode == RESULT_OK) {
                    contactSaveTo = (ContactInfo) ContactAppSelectActivity.selectResult.getResult().get(0);
                    saveToExistContact(contactSaveTo, mCurrentInfo);
                }
                break;
        }
    }

    /**
     * Refilling on every resume picks up edits made in other screens; any exception from fillData
     * is printed rather than closing the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            fillData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEditableContactsView() {
        mDelContact.setVisibility(View.VISIBLE);
        setRightIconVisible();
    }

    public void showNonEditableContactsView() {
        mDelContact.setVisibility(View.GONE);
        setRightIconHide();
    }

    public void onEventMainThread(ActivityFinish event) {
        finish();
    }

    /**
     * Applies when the updated id is the shown contact or the chosen save target; the cached
     * contact with that id replaces mCurrentInfo and the screen is refilled.
     */
    public void onEventMainThread(@NonNull ContactUpdate main) {
        String contactId = main.getContactSysId();
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        if (contactId.equals(mCurrentInfo.getContact_id()) ||
                (contactSaveTo != null && contactId.equals(contactSaveTo.getContact_id()))) {
            List<ContactInfo> temp = ContactsCache.getInstance().getAllContacts();
            for (ContactInfo i : temp) {
                if (i.getContact_id().equals(contactId)) {
                    mCurrentInfo = i;
                    contactSaveTo = null;
                    fillData();
                }
            }
        }
    }

    /**
     * Applies only while the shown contact is unsaved, with no id or temporary, and the new
     * contact's emails include its first email; the cached new contact and its account then
     * replace the current ones and the screen refills.
     */
    public void onEventMainThread(@NonNull ContactNew main) {
        String contactId = main.getContactSysId();
        List<String> emails = main.getEmails();
        if ((TextUtils.isEmpty(mCurrentInfo.getContact_id()) || mCurrentInfo.isTmpContact()) && emails.contains(mCurrentInfo.getFirstEmail())) {
            List<ContactInfo> temp = ContactsCache.getInstance().getAllContacts();
            for (ContactInfo i : temp) {
                if (i.getContact_id().equals(contactId)) {
                    mCurrentInfo = i;
                    mAccount = PE.getInstance().getAccount(this, main.getAccountUuid());
                    fillData();
                    return;
                }
            }
        }
    }

    /**
     * The delete flow ends here: on a matching id the progress dialog is closed, listeners for
     * email display are told to refresh, and the screen closes.
     */
    public void onEventMainThread(@NonNull ContactDelete event) {
        String info = event.getContaceId();
        if (info.equals(mCurrentInfo.getContact_id())) {
            dismissProgressDialog();
            ToastUtils.showShort("删除成功");
            EventBus.getDefault().post(new ContactEmailDisplayChange());
            finish();
        }
    }

    /**
     * Without a resolved account nothing is deleted and no dialog is shown; otherwise the progress
     * dialog stays up until the ContactDelete event or a failure closes it.
     */
    private void doDeleteContact() {
        if (mAccount == null)
            return;
        showProgressDialog();
        if (mCurrentInfo.isLocalContact()) {
            // Local contacts skip the server and go straight to the sync queue's delete action.
            ContactSynMgr.getInstance().startOtherQueueAction(new DeleteContactAction(BaseApp.app, mCurrentInfo.getContact_id(), mAccount.getUuid()));
        } else {
            deleteWebContact();
        }
    }

    /**
     * Web contacts are deleted on the server first, and only on success is the queued
     * DeleteContactAction started; a failure closes the progress dialog and shows a toast.
     */
    private void deleteWebContact() {
        if (mCurrentInfo.isWebContact()) {
            ContactApiModel.deleteContact(getApplicationContext(), mAccount, mCurrentInfo.getContact_id(), new ContactApiModel.OnResult<Void>() {
                @Override
                public void onSuccess(Void o) {
                    ContactSynMgr.getInstance().startOtherQueueAction(new DeleteContactAction(BaseApp.app, mCurrentInfo.getContact_id(), mAccount.getUuid()));
                }

                @Override
                public void onFail(int errorCode, String reason) {
                    dismissProgressDialog();
                    ToastUtils.showShort("删除失败");
                }
            });
        } else {
            ContactSynMgr.getInstance().startOtherQueueAction(new DeleteContactAction(BaseApp.app, mCurrentInfo.getContact_id(), mAccount.getUuid()));
        }
    }

    /**
     * Pairs with the registration in onCreate, so a finished activity no longer receives contact
     * events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showProgressDialog() {
        showMyDialog(this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_sync_ing, false);
    }

    /**
     * isback decides whether the back key may cancel the dialog; touches outside never do.
     */
    private void showMyDialog(@NonNull final Context context, final int iconId,
                              final int textId, boolean isback) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new AccountloadingDialog(context, true, iconId, textId);
        mDialog.setCancelable(isback);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Posted to the UI thread so the server-failure callback and the event handlers can call it
     * from any thread.
     */
    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
