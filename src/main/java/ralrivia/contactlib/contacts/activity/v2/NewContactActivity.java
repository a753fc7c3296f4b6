/*
 * Android screen for creating a contact, editing one, or editing one with a second contact's data
 * merged in. The static launchers pack the operation type, the contact, an optional extra email
 * and an optional merge source into the Intent. onCreate turns those extras into a
 * ContactOperationPresenter before the layout and title bar are built, because setTitle reads
 * optType and the presenter. The activity then fills a name row, up to 12 email rows and up to 12
 * phone rows, and the presenter reads them back through getInputName, getInputEmails,
 * getInputPhones and collectGroupIds. The OK button is enabled only while the presenter reports a
 * change.
 */
package ralrivia.contactlib.contacts.activity.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.activity.ChooseGroupActivity;
import ralrivia.contactlib.contacts.activity.v2.presenter.ContactOperationPresenter;
import ralrivia.contactlib.contacts.activity.v2.view.IContactOperationView;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.view.ContactInfoItemView;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.ui.AccountPopupWindow;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新建联系人窗口
 */
public class NewContactActivity extends ContactBaseActivity implements ContactInfoItemView.OnItemActionListener,
        IContactOperationView, AccountPopupWindow.OnAccountClickListener {
    /**
     * Extra keys shared by the static launchers, createPresenter and onCreate; a key renamed on
     * one side would silently drop that value on the other.
     */
    private static final String EXTRA_OPT_TYPE = "extra_opt_type";
    private static final String EXTRA_EDIT_CONTACT = "extra_edit_contact";
    private static final String EXTRA_EDIT_ADD_EMAIL = "EXTRA_EDIT_ADD_EMAIL";
    private static final String EXTRA_MERGE_CONTACT_SRC = "extra_merge_contact_src";

    /**
     * 姓名输入项
     **/
    private ContactInfoItemView mItemName;
    /**
     * 所属分组
     */
    private View lyGroupView;
    /**
     * Shows the chosen group names joined by commas; clicks on it are forwarded to lyGroupView so
     * both go through openChooseGroup.
     */
    private TextView mTvGroupName;
    /**
     * 用户头像
     */
    private MyContactImageView mHeadPhoto;
    /**
     * 两个添加按钮
     */
    private View mAddEmailBtn, mAddPhoneBtn;
    /**
     * 邮箱和电话容器
     */
    private LinearLayout mEmailContainer, mPhoneContainer;

    /**
     * Assigned in setTitle; it later serves as the popup anchor and the handler for the delayed
     * popup runnable.
     */
    private ActionBarTitle mActionBar;
    private TextView mTitleSecondary;
    private ImageView mActionBarExpansion;
    /**
     * Created only in add mode by initAccountChooseView, which is also the only place the arrow is
     * made clickable.
     */
    private RotateAnimation animation_up, animation_down;
    private View accountArrow;
    private AccountPopupWindow mAccountWindow;
    private HeadIcon mRightOK;
    private FontSizes mFontSize;
    /**
     * Optional address from the edit launcher; doActionMerge appends it as a new email row after
     * the contact's own emails.
     */
    private String mAddEmail;
    private ContactOperationPresenter mPresenter;
    /**
     * Current group selection. uiSetChooseGroup replaces the reference, onActivityResult and
     * onAccountClick clear it in place, and collectGroupIds turns it into the id string.
     */
    private List<ContactsGroupObject> groupList = new ArrayList<>();
    /**
     * Holds the one progress or result dialog; showMyDialog dismisses the previous one before
     * creating the next.
     */
    private Dialog mDialog;
    /**
     * Request code passed to ChooseGroupActivity and matched again in onActivityResult.
     */
    public static final int CODE_CHOOSE_GROUP = 4096;
    /**
     * Row cap; the add-row methods test the literal 12, the same value, for both the email and the
     * phone container.
     */
    public static final int MAX_EMAIL_ITEM_COUNTS = 12;
    /**
     * Set in createPresenter and read by setTitle, so it must be assigned before setTitle runs.
     */
    private ContactOperationPresenter.OptType optType;
    /**
     * Latch that lets only the first phone or 139-email completion auto-fill the other field, once
     * per activity instance.
     */
    private boolean isAutoCompleteTriggered = false;

    /**
     * Edit without an extra email; the null makes doActionMerge skip the extra row.
     */
    public static void actionEdit(@NonNull Context context, ContactInfo contactInfo) {
        actionEdit(context, contactInfo, null);
    }

    /**
     * Edit launcher; a non-empty addEmail becomes an extra, id-less email row appended after the
     * contact's existing emails.
     */
    public static void actionEdit(@NonNull Context context, ContactInfo contactInfo, String addEmail) {
        Intent intent = new Intent(context, NewContactActivity.class);
        intent.putExtra(EXTRA_OPT_TYPE, ContactOperationPresenter.OptType.edit);
        intent.putExtra(EXTRA_EDIT_CONTACT, contactInfo);
        intent.putExtra(EXTRA_EDIT_ADD_EMAIL, addEmail);
        context.startActivity(intent);
    }

    /**
     * 合并联系人
     *
     * @param context
     * @param dest       要合并到的数据
     * @param contactSrc 合并联系人数据源
     */
    public static void actionMerge(@NonNull Context context, @NonNull ContactInfo dest,
                                   @NonNull ContactInfo contactSrc) {
        // Merging is launched as an ordinary edit of dest; the merge source's emails and phones
        // are appended after dest's rows in doActionMerge.
        Intent intent = new Intent(context, NewContactActivity.class);
        intent.putExtra(EXTRA_OPT_TYPE, ContactOperationPresenter.OptType.edit);
        intent.putExtra(EXTRA_EDIT_CONTACT, dest);
        intent.putExtra(EXTRA_MERGE_CONTACT_SRC, contactSrc);
        context.startActivity(intent);
    }

    public static void actionNew(@NonNull Context context) {
        actionNew(context, null);
    }

    /**
     * New-contact launcher; addInfo can prefill the form, while null leaves it blank because
     * initView fills only when the presenter has current info.
     */
    public static void actionNew(@NonNull Context context, ContactInfo addInfo) {
        Intent intent = new Intent(context, NewContactActivity.class);
        intent.putExtra(EXTRA_OPT_TYPE, ContactOperationPresenter.OptType.add);
        intent.putExtra(EXTRA_EDIT_CONTACT, addInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddEmail = getIntent().getStringExtra(EXTRA_EDIT_ADD_EMAIL);
        mFontSize = FontSizes.getInstance();
        // Must come before setContentView and setTitle: it sets optType, and initAccountChooseView
        // calls mPresenter.getChooseAccount.
        mPresenter = createPresenter(getIntent());
        mPresenter.onCreate();
        setContentView(R.layout.pe_sdk_activity_new_contact);
        // Runs after setContentView because setTitle looks up the action bar views in the inflated
        // layout.
        setTitle(this, getString(optType.getTitleRes()));

        initView(mPresenter.getCurrentInfo());
    }

    @NonNull
    private ContactOperationPresenter createPresenter(@NonNull Intent intent) {
        optType = (ContactOperationPresenter.OptType) intent.getSerializableExtra(EXTRA_OPT_TYPE);
        ContactInfo infoV2 = (ContactInfo) intent.getSerializableExtra(EXTRA_EDIT_CONTACT);
        // Non-null only when launched through actionMerge.
        ContactInfo megeSrcInfoDetail = (ContactInfo) intent.getSerializableExtra(EXTRA_MERGE_CONTACT_SRC);
        return new ContactOperationPresenter(this, optType, infoV2, megeSrcInfoDetail);
    }

    private void initView(ContactInfo currentInfo) {
        lyGroupView = findViewById(R.id.ly_choose_group);
        lyGroupView.setOnClickListener(this);
        // Visibility depends on the operation type and account; it is recomputed after the data
        // fill and after each account switch.
        lyGroupView.setVisibility(shouldShowGroup() ? View.VISIBLE : View.GONE);
        mEmailContainer = (LinearLayout) findViewById(R.id.ly_new_contact_email);
        mPhoneContainer = (LinearLayout) findViewById(R.id.ly_new_contact_phone);
        mItemName = (ContactInfoItemView) findViewById(R.id.item_name);
        mTvGroupName = (TextView) findViewById(R.id.tv_group_name);

        //hint编辑提示框
        mItemName.setData(ContactInfoItemView.ItemData.createNameItem(""));
        mItemName.setOnAddOrDeleteListener(this);

        mAddEmailBtn = findViewById(R.id.add_email_view);
        mAddEmailBtn.setOnClickListener(this);
        mAddPhoneBtn = findViewById(R.id.add_phone_view);
        mAddPhoneBtn.setOnClickListener(this);

        TextView label_name = (TextView) findViewById(R.id.group_label);
        mFontSize.setViewTextSize(label_name, 16);
        mFontSize.setViewTextSize((TextView) mAddEmailBtn, 16);
        mFontSize.setViewTextSize((TextView) mAddPhoneBtn, 16);
        mFontSize.setViewTextSize(mTvGroupName, 15);

        mHeadPhoto = (MyContactImageView) findViewById(R.id.head_photo);

        mTvGroupName.setOnClickListener(this);

        // A blank new-contact form skips the fill, which also leaves the OK button disabled.
        if (currentInfo != null) {
            fillContactInfoData();
        }
        // When editing, the keyboard stays hidden and focus moves to a bottom placeholder view, so
        // no field is focused on entry.
        if (optType != ContactOperationPresenter.OptType.add) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            //把焦点转到底部布局
            findViewById(R.id.use_to_clear_focus).requestFocus();
        }
    }

    @Override
    protected void setTitle(Activity activity, String title) {
        // Add mode leaves the main title empty; the secondary line set in initAccountChooseView
        // names the target account instead.
        super.setTitle(activity, optType == ContactOperationPresenter.OptType.add ? "" : title);
        mActionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        HeadIcon leftBtn = (HeadIcon) mActionBar.findViewById(R.id.actionbar_left_view);
        SkinManager.getInstance().setImageViewResource(leftBtn.getImageView(), "pe_sdk_ic_actionbar_back");
        mActionBarExpansion = (ImageView) mActionBar.findViewById(R.id.actionbar_expansion_view);
        SkinManager.getInstance().setImageViewResource(mActionBarExpansion, "pe_sdk_ic_actionbar_dropdown");
        leftBtn.setOnClickListener(this);

        mRightOK = (HeadIcon) mActionBar.findViewById(R.id.actionbar_right_view);
        mRightOK.setVisibility(View.VISIBLE);
        DrawableUtil.setViewSimpleSelector(this, mRightOK);
        mRightOK.setText(R.string.pe_sdk_okay_action);
        mRightOK.setOnClickListener(this);
        // Starts disabled; only notifyContentChanged turns it on once the presenter sees a change.
        mRightOK.setEnabled(false);

        initAccountChooseView();
    }

    private void initAccountChooseView() {
        // The account chooser exists only for new contacts; edits keep the contact's own account.
        if (optType == ContactOperationPresenter.OptType.add) {
            mTitleSecondary = (TextView) mActionBar.findViewById(R.id.actionbar_title_secondary);
            String accountName = mPresenter.getChooseAccount(this).getSendEmailName();
            mTitleSecondary.setText(getString(R.string.pe_sdk_save_to_account, accountName));
            SkinManager.getInstance().setTitleTextColor(mTitleSecondary, true);

            // With a single account the arrow stays hidden and the subtitle is not clickable, so
            // the popup can't be opened.
            if (PE.getInstance().getAllAccounts(this).length > 1) {
                accountArrow = mActionBar.findViewById(R.id.actionbar_expansion_view);
                accountArrow.setOnClickListener(NewContactActivity.this);
                accountArrow.setVisibility(View.VISIBLE);
                mTitleSecondary.setOnClickListener(this);
            }

            mAccountWindow = new AccountPopupWindow(this);
            mAccountWindow.setDownAccount(mPresenter.getChooseAccount(this));
            mAccountWindow.setOnAccountClickListener(this);

            // Rotates the arrow 0→180° around its centre in 200 ms, and fillAfter keeps it
            // flipped; animation_down turns 180→360°, ending in the starting orientation.
            animation_up = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation_up.setDuration(200);
            animation_up.setFillAfter(true);

            animation_down = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation_down.setDuration(200);
            animation_down.setFillAfter(true);
        }
    }




    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // isFastDoubleClick drops a rapid second tap so the contact is not submitted twice.
        if (id == R.id.actionbar_right_view) {
            if (!AndroidUtil.isFastDoubleClick()) {
                confirmAndSubmit();
            }
        } else if (id == R.id.actionbar_left_view) {
            cancel();
        } else if (id == R.id.ly_choose_group) {
            openChooseGroup();
        } else if (id == R.id.add_email_view) {
            // Passing the child count as the index appends the new row at the end and focuses it.
            uiNewEmailItem(mEmailContainer.getChildCount(), true);
        } else if (id == R.id.add_phone_view) {
            uiNewIPhoneItem(mPhoneContainer.getChildCount(), true);
        } else if (id == R.id.actionbar_expansion_view) {
            // Hides the keyboard, then waits 300 ms before flipping the arrow and showing the
            // account popup under the action bar; onDismiss flips the arrow back.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    doArrowAnimation(true);
                    mAccountWindow.show(mActionBar, false, true);
                }
            };
            AndroidUtil.hideKeyBoard(this);
            mActionBar.postDelayed(runnable, 300);
        } else if (id == R.id.tv_group_name) {
            lyGroupView.performClick();
        } else if (id == R.id.actionbar_title_secondary) {
            // The subtitle only gets this listener when accountArrow was set up, i.e. with more
            // than one account.
            accountArrow.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onDelete(@NonNull ContactInfoItemView view) {
        // Per the inline comment, type 2 is an email row and 3 a phone row; any other type removes
        // nothing but still re-evaluates the OK state.
        int type = view.getEditedItem().getDateType();
        if (type == 2) {  //email
            uiDeleteEmailItem(view);
        } else if (type == 3) {
            uiDeletePhoneItem(view);
        }
        notifyContentChanged();
    }

    /**
     * Intentionally empty; rows are added only through the add buttons in onClick.
     */
    @Override
    @Deprecated
    public void onAdd(ContactInfoItemView item) {

    }

    @Override
    public void onContentChanged(String content) {
        notifyContentChanged();
    }

    /**
     * OK is enabled exactly when the presenter's checkHasChange reports a difference from the
     * starting data.
     */
    public void notifyContentChanged() {
        if (mPresenter.checkHasChange()) {
            mRightOK.setEnabled(true);
        } else {
            mRightOK.setEnabled(false);
        }
    }

    @Override
    public void onPhoneComplete(String phone) {
        // Applies only in add mode and only to the first completion of either field; later
        // completions do nothing, even if the fields were cleared.
        if (optType == ContactOperationPresenter.OptType.add && !isAutoCompleteTriggered) {
            isAutoCompleteTriggered = true;
            if (mEmailContainer.getChildCount() == 0) {
                uiNewEmailItem(0, false);
            }
            ContactInfoItemView child = (ContactInfoItemView) mEmailContainer.getChildAt(0);
            if (TextUtils.isEmpty(child.getEditedItem().getValue())) {
                child.setData(ContactInfoItemView.ItemData.createEmailItem(null, phone + "@139.com", "1"));
            }
        }
    }

    @Override
    public void on139EmailComplete(@NonNull String email) {
        if (optType == ContactOperationPresenter.OptType.add && !isAutoCompleteTriggered) {
            isAutoCompleteTriggered = true;
            if (mPhoneContainer.getChildCount() == 0) {
                uiNewIPhoneItem(0, false);
            }
            ContactInfoItemView child = (ContactInfoItemView) mPhoneContainer.getChildAt(0);
            String phone = email.split("@")[0];
            if (TextUtils.isEmpty(child.getEditedItem().getValue())) {
                child.setData(ContactInfoItemView.ItemData.createPhoneItem(null, phone, "1"));
            }
        }
    }

    /**
     * Removing any row leaves the count below 12, so the add button is re-enabled unconditionally.
     */
    private void uiDeleteEmailItem(View deleteView) {
        if (mEmailContainer.getChildCount() > 0) {
            mEmailContainer.removeView(deleteView);
        }
        mAddEmailBtn.setEnabled(true);
    }

    private ContactInfoItemView uiNewEmailItem(int appendIndex, boolean requestEditFocus) {
        return uiNewEmailItem(appendIndex, "", requestEditFocus);
    }

    /**
     * Returns null when 12 rows already exist, so callers must null-check. E.g. 11 rows plus one
     * add gives 12, which disables the add button.
     */
    private ContactInfoItemView uiNewEmailItem(int appendIndex, String address, boolean requestEditFocus) {
        ContactInfoItemView child = null;
        if (mEmailContainer.getChildCount() < 12) {
            child = new ContactInfoItemView(this);
            child.setOnAddOrDeleteListener(this);
            child.setData(ContactInfoItemView.ItemData.createEmailItem(null, address, "1"));
            mEmailContainer.addView(child, appendIndex);
            if (requestEditFocus) {
                child.requestEditFocus();
            }
        }
        if (mEmailContainer.getChildCount() >= 12) {
            mAddEmailBtn.setEnabled(false);
        }
        return child;
    }

    private void uiDeletePhoneItem(View view) {
        if (mPhoneContainer.getChildCount() >= 1) {
            mPhoneContainer.removeView(view);
        }
        mAddPhoneBtn.setEnabled(true);
    }

    /**
     * Phone counterpart of uiNewEmailItem: same cap of 12, same null return at the cap, and the
     * row always starts empty.
     */
    private ContactInfoItemView uiNewIPhoneItem(int appendIndex, boolean requestEditFocus) {
        ContactInfoItemView child = null;
        if (mPhoneContainer.getChildCount() < 12) {
            child = new ContactInfoItemView(this);
            child.setOnAddOrDeleteListener(this);
            child.setData(ContactInfoItemView.ItemData.createPhoneItem(null, "", "1"));
            mPhoneContainer.addView(child, appendIndex);
            if (requestEditFocus) {
                child.requestEditFocus();
            }
        }
        if (mPhoneContainer.getChildCount() >= 12) {
            mAddPhoneBtn.setEnabled(false);
        }
        return child;
    }

    /**
     * On confirm the network is checked first; when offline only a toast appears and no delete
     * request is made.
     */
    private void uiShowDeleteDialog() {
        showCommonDialog(R.string.pe_sdk_delete_contact_hint, new Runnable() {
            @Override
            public void run() {
                if (!AndroidUtil.isNetworkConnected(NewContactActivity.this)) {
                    ToastUtils.showShort(R.string.pe_sdk_contact_net_disable);
                    return;
                }
                mPresenter.doDeleteContact();
            }
        });
    }

    /**
     * Confirming finishes the activity and discards unsaved input.
     */
    private void uiShowCancelDialog(int mes_id) {
        showCommonDialog(mes_id, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void doArrowAnimation(boolean isGoUp) {
        if (isGoUp) {
            mActionBarExpansion.startAnimation(animation_up);
        } else {
            mActionBarExpansion.startAnimation(animation_down);
        }
    }

    /**
     * 设置显示选择的分组
     *
     * @param chooseGroupList
     */
    @Override
    public void uiSetChooseGroup(List<ContactsGroupObject> chooseGroupList) {
        // The reference is stored even when null; a null list skips the label update and
        // notifyContentChanged, and collectGroupIds then returns "".
        groupList = chooseGroupList;
        if (chooseGroupList == null) {
            return;
        }
        StringBuilder groupSelect = new StringBuilder();
        // Names are joined with commas only between entries, e.g. groups A and B give "A,B".
        for (int i = 0; i < chooseGroupList.size(); i++) {
            groupSelect.append(chooseGroupList.get(i).getName());
            if (i != chooseGroupList.size() - 1) {
                groupSelect.append(",");
            }
        }
        mTvGroupName.setText(groupSelect.toString());

        TextView label_name = (TextView) findViewById(R.id.group_label);
        // The "分组" label acts as a placeholder; it is blanked while group names are shown so the
        // two texts don't overlap.
        if (!TextUtils.isEmpty(mTvGroupName.getText())) {
            label_name.setText("");
        } else {
            label_name.setText("分组");
        }
        notifyContentChanged();
    }

    /**
     * The right button runs the action and then dismisses; the left button cancels; the middle
     * button does nothing.
     */
    private void showCommonDialog(int id, @NonNull final Runnable okRunnable) {
        final DialogCommon dialogCommon = new DialogCommon(this);
        dialogCommon.setMessage(id);
        dialogCommon.setLeftButtonText(getString(R.string.pe_sdk_cancel));
        dialogCommon.setRightButtonText(getString(R.string.pe_sdk_confirm));
        dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                okRunnable.run();
                dialogCommon.dismiss();
            }

            @Override
            public void ClickLeft() {
                dialogCommon.cancel();
            }

            @Override
            public void ClickMid() {

            }
        });
        dialogCommon.show();
    }

    private void openChooseGroup() {
        // Group ids belong to an account, so the picker can't be opened without one; the current
        // ids are sent so it can pre-select them.
        if (mPresenter.getAccount() == null) {
            throw new IllegalArgumentException("account没有初始化");
        }
        String ids = collectGroupIds();
        ChooseGroupActivity.actionChooseGroup(this, mPresenter.getAccount().getUuid(), ids, CODE_CHOOSE_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CHOOSE_GROUP && resultCode == RESULT_OK) {
            // The list is rebuilt from the returned ids, so any earlier selection is discarded.
            groupList.clear();

            // The result holds comma-separated ids matched against the account's cached groups.
            // E.g. "3,7" keeps the cached groups whose id is "3" or "7", and ids not in the cache
            // are dropped.
            String relateGroupId = data.getStringExtra("groups");
            List<String> relateGroupIds = Arrays.asList(relateGroupId.split(","));
            List<ContactsGroupObject> contactsGroupObjects = ContactsCache.getInstance()
                    .getGroupListByAccount(mPresenter.getAccount().getUuid(), false, false);
            if (contactsGroupObjects != null) {
                for (ContactsGroupObject item : contactsGroupObjects) {
                    if (relateGroupIds.contains(item.getGroupId())) {
                        groupList.add(item);
                    }
                }
            }
            uiSetChooseGroup(groupList);
        }
    }

    @Override
    public void onAccountClick(@NonNull PEAccount account) {
        // Group ids are per account, so switching to a different account clears the selection;
        // choosing the same account keeps it.
        if (!account.getUuid().equals(mPresenter.getAccount().getUuid())) {
            groupList.clear();
            uiSetChooseGroup(groupList);
        }
        // The choice is stored in preferences before the presenter, group-row visibility and
        // subtitle are updated.
        ContactPreferencesUtil.getInstance().setChooseAccountUuid(account.getUuid());
        mPresenter.setAccount(account);

        lyGroupView.setVisibility(shouldShowGroup() ? View.VISIBLE : View.GONE);

        mTitleSecondary.setText(getString(R.string.pe_sdk_save_to_account, account.getSendEmailName()));
    }

    @Override
    public void onDismiss() {
        // Called when the account popup closes; rotates the arrow back to its resting position.
        doArrowAnimation(false);
    }

    /**
     * 1. 新建联系人页面：当前账号是139邮箱账号时，显示分组
     * 2. 如果是编辑页面：该联系人类型为网络联系人时，显示分组
     */
    private boolean shouldShowGroup() {
        // For non-add modes (edit and merge) the decision follows the loaded contact; in add mode
        // it relies on the presenter already holding an account.
        if (optType != ContactOperationPresenter.OptType.add) {
            ContactInfoDetail info = mPresenter.getAddInfoV2();
            return info != null && info.isWebContact();
        } else {
            return mPresenter.getAccount().is139Account();
        }
    }

    private void fillContactInfoData() {
        ContactInfoDetail currentInfo = mPresenter.getAddInfoV2();
        // A missing contact ends the screen with a toast saying it was deleted, before any row is
        // built.
        if (currentInfo == null) {
            ToastUtils.showShort("该联系人已删除");
            finish();
            return;
        }
        mItemName.setData(ContactInfoItemView.ItemData.createNameItem(currentInfo.getName()));
        addEmailPhoneItems(currentInfo);
        setPhoto(currentInfo);

        // Recomputed here because the contact details are only known after the presenter has
        // loaded them.
        lyGroupView.setVisibility(shouldShowGroup() ? View.VISIBLE : View.GONE);

        // 编辑时追加待添加的邮箱，以及合并来源联系人的邮箱和电话
        doActionMerge();

        // Evaluated after all rows exist, so rows appended by doActionMerge are already in the
        // controls the presenter compares.
        notifyContentChanged();
    }

    /**
     * Rows are appended in source order; items beyond the 12th get a null child from the add
     * methods and are skipped.
     */
    private void addEmailPhoneItems(ContactInfoDetail addInfoV2) {
        List<Item> emailItems = addInfoV2.getEmailItems();
        List<Item> phoneItems = addInfoV2.getPhoneItems();
        if (emailItems == null || emailItems.isEmpty()) {
            emailItems = null;
        }
        if (emailItems != null) {
            for (Item item : emailItems) {
                // The row is created empty and then overwritten with the item's id, value and
                // logic type, so existing items keep their ids.
                ContactInfoItemView child = uiNewEmailItem(mEmailContainer.getChildCount(), false);
                if (child != null) { // may be null
                    child.setData(ContactInfoItemView.ItemData.createEmailItem(item.getId(), item
                            .getItemValue(), item.getLogicType()));
                }
            }
        }
        if (phoneItems == null || phoneItems.isEmpty()) {
            phoneItems = null;
        }
        if (phoneItems != null) {
            for (Item item : phoneItems) {
                ContactInfoItemView child = uiNewIPhoneItem(mPhoneContainer.getChildCount(), false);
                if (child != null) { // may be null
                    child.setData(ContactInfoItemView.ItemData.createPhoneItem(item.getId(), item.getItemValue(),
                            item.getLogicType()));
                }
            }
        }
    }

    private void doActionMerge() {
        // Only edit mode qualifies, and actionMerge also launches in edit mode.
        if (optType != ContactOperationPresenter.OptType.edit) {
            return;
        }
        if (!TextUtils.isEmpty(mAddEmail)) {
            // Added without an id, the same way as a row the user adds by hand.
            uiNewEmailItem(mEmailContainer.getChildCount(), mAddEmail, false);
        }
        // Merge-source rows go after dest's rows and share the same 12-row caps, so overflow items
        // are dropped.
        if (mPresenter.getMegeSrcInfoDetail() != null) {
            ContactInfoDetail megeSrcInfoDetail = mPresenter.getMegeSrcInfoDetail();
            List<Item> emailItems = megeSrcInfoDetail.getEmailItems();
            List<Item> phoneItems = megeSrcInfoDetail.getPhoneItems();
            if (emailItems == null || emailItems.isEmpty()) {
                emailItems = null;
            }
            if (emailItems != null) {
                for (Item item : emailItems) {
                    ContactInfoItemView child = uiNewEmailItem(mEmailContainer.getChildCount(), false);
                    if (child != null) { // may be null
                        child.setData(ContactInfoItemView.ItemData.createEmailItem(item.getId(), item.getItemValue(), item
                                .getLogicType()));
                    }
                }
            }
            if (phoneItems == null || phoneItems.isEmpty()) {
                phoneItems = null;
            }
            if (phoneItems != null) {
                for (Item item : phoneItems) {
                    ContactInfoItemView child = uiNewIPhoneItem(mPhoneContainer.getChildCount(), false);
                    if (child != null) { // may be null
                        child.setData(ContactInfoItemView.ItemData.createPhoneItem(item.getId(), item.getItemValue(),
                                item.getLogicType()));
                    }
                }
            }
        }
    }

    /**
     * The head photo uses the first email as its address, or "" when the contact has none.
     */
    private void setPhoto(ContactInfoDetail data) {
        String address = "";
        if (data.getEmailItems() != null && !data.getEmailItems().isEmpty()) {
            address = data.getEmailItems().get(0).getItemValue();
        }
        mHeadPhoto.setData(data.getSid(), data.getName(), address, data.getImageUrl());
    }

    @Override
    public String collectGroupIds() {
        if (groupList == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ContactsGroupObject item : groupList) {
            // A comma goes only between ids, e.g. groups with ids 3 and 7 give "3,7"; an empty
            // list gives "".
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(item.getGroupId());
        }
        return stringBuilder.toString();
    }

    /**
     * With no changes the screen closes at once; otherwise a confirm dialog appears, with an edit
     * or a new-contact message depending on optType.
     */
    private void cancel() {
        if (!mPresenter.checkHasChange()) {
            finish();
        } else {
            uiShowCancelDialog(optType == ContactOperationPresenter.OptType.edit ?
                    R.string.pe_sdk_edit_contact_cancel_hint :
                    R.string.pe_sdk_new_contact_cancel_hint);
        }
    }

    /**
     * Back goes through the same unsaved-changes check as the action-bar back button.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }

    private void confirmAndSubmit() {
        // Every mode other than add, merge included, is saved as an edit.
        if (optType != ContactOperationPresenter.OptType.add) {
            mPresenter.doEditContact();
        } else {
            mPresenter.doNewContact();
        }
    }

    @Override
    public String getInputName() {
        return mItemName.getEditedItem().getValue();
    }

    @NonNull
    @Override
    public List<ContactInfoItemView.ItemData> getInputEmails() {
        return getInputItemData(mEmailContainer);
    }

    @NonNull
    @Override
    public List<ContactInfoItemView.ItemData> getInputPhones() {
        return getInputItemData(mPhoneContainer);
    }

    @NonNull
    private List<ContactInfoItemView.ItemData> getInputItemData(@NonNull ViewGroup container) {
        // Keeps the on-screen row order and includes empty rows, leaving validation to the
        // presenter.
        final ArrayList<ContactInfoItemView.ItemData> list = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ContactInfoItemView child = (ContactInfoItemView) container.getChildAt(i);
            list.add(child.getEditedItem());
        }
        return list;
    }

    @Override
    public void showProgressDialog() {
        // The progress dialog can't be cancelled with back, so it stays until dismissMyDialog or
        // the next showMyDialog.
        showMyDialog(this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_sync_ing, false);
    }

    /**
     * Result dialogs, unlike the progress dialog, can be closed with back.
     */
    private void showResultDialog(int drawableResId, int resId) {
        showMyDialog(this, drawableResId, resId, true);
    }

    private void showMyDialog(@NonNull Context ctx, int resIid, int resId, boolean cancelable) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new AccountloadingDialog(ctx, true, resIid, resId);
        mDialog.setCancelable(cancelable);
        // A touch outside never closes any of these dialogs.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void dismissMyDialog() {
        // Posted to the UI thread so callers on any thread can close the dialog.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

}
