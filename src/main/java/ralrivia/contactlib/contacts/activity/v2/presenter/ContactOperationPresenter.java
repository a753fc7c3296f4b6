/*
 * Drives the add and edit contact screen. It loads the contact being edited and picks the owning
 * account and its groups on a background thread. It then reads the form back from the view,
 * validates it, and submits it either to the server or straight to the local sync queue. A server
 * success is converted back to a detail and queued locally too. The screen closes when a
 * ContactNew, ContactUpdate or ContactDelete event arrives over EventBus. onCreate must run first
 * because it fills mAddInfo and mAccount, which collectInfo, doEditContact and the event handlers
 * read; onDestroy unregisters from the bus.
 */
package ralrivia.contactlib.contacts.activity.v2.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.R;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.contactlib.contacts.activity.v2.view.IContactOperationView;
import ralrivia.contactlib.contacts.apimodel.version2.Item;
import ralrivia.contactlib.contacts.apimodel.version2.response.AddInfoV2;
import ralrivia.contactlib.contacts.biz.ContactApiModel;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dbhelper.ModelConverter;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.ContactInfoDetail;
import ralrivia.contactlib.contacts.peinterface.PE;
import ralrivia.contactlib.contacts.queueactions.DeleteContactAction;
import ralrivia.contactlib.contacts.queueactions.NewContactAction;
import ralrivia.contactlib.contacts.queueactions.UpdateContactAction2;
import ralrivia.contactlib.contacts.syn.ContactSynMgr;
import ralrivia.contactlib.contacts.syn.event.ActivityFinish;
import ralrivia.contactlib.contacts.syn.event.ContactDelete;
import ralrivia.contactlib.contacts.syn.event.ContactEmailDisplayChange;
import ralrivia.contactlib.contacts.syn.event.ContactNew;
import ralrivia.contactlib.contacts.syn.event.ContactUpdate;
import ralrivia.contactlib.contacts.tools.PatternUtil;
import ralrivia.contactlib.contacts.view.ContactInfoItemView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ContactOperationPresenter {
    private IContactOperationView mView;
    private PEAccount mAccount;
    /**
     * Detail of the contact as loaded when the screen opened. For edits it is the baseline for
     * change detection, the source of fields the form does not show, and the reference for
     * spotting removed email or phone rows. It stays null when no current contact was passed.
     */
    private ContactInfoDetail mAddInfo;


    /**
     * Detail of the second contact given to the four-argument constructor; it is only exposed
     * through getMegeSrcInfoDetail.
     */
    private ContactInfoDetail srcInfoDetail;
    private ContactInfo mCurrentInfo;

    private OptType optType;
    /**
     * Each mode carries the string resource for the screen title. It also decides whether
     * collectInfo copies stored fields, whether submission goes through add or update, and how
     * checkHasChange compares.
     */
    public static enum OptType {
        add(R.string.pe_sdk_new_contact_title),
        edit(R.string.pe_sdk_edit_contact_title);

        private int titleRes;

        OptType(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * Bound to the main looper so results from the background init task reach the view on the UI
     * thread.
     */
    @NonNull
    private Handler handler  = new Handler(Looper.getMainLooper());

    public ContactOperationPresenter(IContactOperationView view, OptType optType, ContactInfo contactInfo) {
        this.mView = view;
        this.optType = optType;
        this.mCurrentInfo = contactInfo;
    }

    /**
     * Unlike the three-argument constructor, this one also loads the second contact's detail at
     * once, on the calling thread, when that contact is not null.
     */
    public ContactOperationPresenter(IContactOperationView view, OptType optType, ContactInfo info, ContactInfo contactInfo) {
        this.mView = view;
        this.optType = optType;
        mCurrentInfo = info;
        if(contactInfo != null){
            srcInfoDetail = convertToAddInfoV2(contactInfo);
        }
    }

    /**
     * Prefers the account whose uuid is stored in preferences; if no account matches that uuid, it
     * falls back to the first of all accounts.
     */
    public PEAccount getChooseAccount(Context appContext) {
        String mcloudEmail = ContactPreferencesUtil.getInstance().getChooseAccountUuid();
        PEAccount account = PE.getInstance().getAccount(appContext, mcloudEmail);
        if (account == null) {
            account = PE.getInstance().getAllAccounts(appContext)[0];

        }
        return account;
    }


    /**
     * mAddInfo is loaded synchronously, so it is ready before any form data is collected. For
     * adds, mAccount is also set here and then set again by the background task.
     */
    public void init() {
        if (mCurrentInfo != null) {
            mAddInfo = convertToAddInfoV2(mCurrentInfo);
        }
        if (optType == OptType.add) {
            mAccount = getChooseAccount(BaseApp.app);
        }

        // setUpGroups reads mAccount, so setUpAccount must run before it inside the same pool
        // task.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                setUpAccount();
                setUpGroups();
            }
        }, "initGroup_NewContact");


    }

    /**
     * Edits take the account from the first group the contact belongs to. A contact with no
     * groups, or an edit without a current contact, throws inside the background task.
     */
    private void setUpAccount() {
        //select contact info
        if (optType != OptType.add && mCurrentInfo != null) {
            List<ContactsGroup> groups =  ContactOperateEntry.getContactGroup(BaseApp.app,
                                            mCurrentInfo.getContact_id());
            if(groups.size() > 0){
                String accountUuid = groups.get(0).getAccount_uid();
                mAccount = PE.getInstance().getAccount(BaseApp.app,accountUuid);
            }else {
                throw new IllegalArgumentException(String.format("该联系人%s没有获取到相关账户信息",mCurrentInfo.getContact_id()));
            }
        } else if(optType == OptType.add){
            mAccount = getChooseAccount(BaseApp.app);
        }else{
            throw new IllegalArgumentException("没有任何账户信息");
        }
    }

    private void setUpGroups() {

        // Nothing is preselected for a new contact, where mAddInfo is null, or for a temporary
        // one.
        if (mAddInfo == null || mAddInfo.isTempContact()) {
            return;
        }
        //set the groups.
        String groupids = mAddInfo.getGroupids();
        final List<ContactsGroupObject> gList = new ArrayList<>();

        if (!TextUtils.isEmpty(groupids)) {
            List<ContactsGroupObject> allGroups = ContactsCache.getInstance().getGroupListByAccount(mAccount.getUuid(), false, false);
            for (ContactsGroupObject groupObject : allGroups) {
                // groupids is a comma-separated id list. For example, "3,7" keeps only the
                // account's groups whose id is 3 or 7.
                if (Arrays.asList(groupids.split(",")).contains(groupObject.getGroupId())) {
                    gList.add(groupObject);
                }
            }
        }

        // Posted even when gList is empty, so the view always receives an initial selection.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mView.uiSetChooseGroup(gList);
            }
        });
    }

    /**
     * Loads data before registering, so the event handlers can rely on mAddInfo already being set.
     */
    public void onCreate() {
        init();
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    private ContactInfoDetail collectInfo() {
        // Builds a fresh detail from the current form. The group starts from the account type and,
        // for edits, is overwritten by the stored contact's group. Requires mAccount, and for
        // edits mAddInfo as well.
        ContactInfoDetail info = new ContactInfoDetail();
        if (mAccount.is139Account()) {
            info.setGroup(ContactConst.GROUP_PHONE_139);
        } else {
            info.setGroup(ContactConst.GROUP_LOCAL);
        }
        // 1. 姓名
        info.setName(mView.getInputName());
        ArrayList<Item> newEmailLists = new ArrayList<>();
        // 2. 邮件数据
        List<ContactInfoItemView.ItemData> emails = mView.getInputEmails();
        for (ContactInfoItemView.ItemData itemData : emails) {
            Item item = createItem(itemData);
            // Rows with neither an id nor a value are dropped. A row that keeps its id but has an
            // emptied value stays in the list, so it is sent as a cleared field.
            if (!TextUtils.isEmpty(item.getId()) || !TextUtils.isEmpty(item.getItemValue())) {
                newEmailLists.add(item);
            }
        }
        info.setEmailItems(newEmailLists);


        // 3. 电话数据
        ArrayList<Item> newPhoneLists = new ArrayList<>();
        List<ContactInfoItemView.ItemData> phones = mView.getInputPhones();
        for (ContactInfoItemView.ItemData itemData : phones) {
            Item item = createItem(itemData);
            if (!TextUtils.isEmpty(item.getId()) || !TextUtils.isEmpty(item.getItemValue())) {
                newPhoneLists.add(item);
            }
        }
        info.setPhoneItems(newPhoneLists);

        // 4. 分组信息
        info.setGroupids(mView.collectGroupIds());

        // 5. 用户原先非页面信息设置进去
        if (optType != OptType.add) {
            // Fields the form does not edit are copied from the loaded contact so an edit keeps
            // them; the copied sid identifies the contact being updated.
            info.setSex(mAddInfo.getSex());
            info.setBirthdayItems(mAddInfo.getBirthdayItems());
            info.setImageUrl(mAddInfo.getImageUrl());
            info.setSid(mAddInfo.getSid());
            info.setGroup(mAddInfo.getGroup());
        }
        return info;
    }

    @NonNull
    private Item createItem(@NonNull ContactInfoItemView.ItemData itemData) {
        String itemValue = itemData.getValue();
        if(itemValue != null){
            itemValue = itemValue.trim();
        }
        if (TextUtils.isEmpty(itemData.getLogicType())) {
            new Item("1", itemData.getId(), itemValue);
        }
        return new Item(itemData.getLogicType(), itemData.getId(), itemValue);
    }

    private ContactInfoDetail convertToAddInfoV2(@NonNull ContactInfo current) {
        // Contacts with a system id are re-read from storage; contacts without one are converted
        // from the list model alone.
        if (current.getContact_id() != null) {
            return ContactOperateEntry.getContactDetail(BaseApp.app,current.getContact_id());
        } else {
            return ModelConverter.convertToInfoDetail(current, null, null,null,null);
        }
    }

    public boolean checkHasChange() {
        // Returns false until an account is known. For adds, any name, group, email or phone
        // counts as a change. For edits, the freshly collected form is compared with mAddInfo
        // through contentEquals.
        if (getAccount() == null) {
            return false;
        }
        AddInfoV2 addInfoV2 = collectInfo();
        boolean hasChange = false;
        if (optType == OptType.add) {
            if (!TextUtils.isEmpty(addInfoV2.getName())
                    || !TextUtils.isEmpty(addInfoV2.getGroupids())
                    || !addInfoV2.getEmailItems().isEmpty()
                    || !addInfoV2.getPhoneItems().isEmpty()
                    ) {
                hasChange = true;
            }
        } else {
            hasChange = !mAddInfo.contentEquals(addInfoV2);
        }

        return hasChange;

    }

    public void doNewContact() {

        // Local contacts get a random UUID as their sid and go straight to the sync queue; other
        // contacts are created on the server first. The progress dialog appears only after
        // validation passes, and it closes on the ContactNew event or on a failure callback.
        ContactInfoDetail info = collectInfo();

        if (!doCheckEdit(info)) {
            return;
        }
        mView.showProgressDialog();
        if (info.isLocalContact()) { // 本地账号，设置临时id
            info.setSid(UUID.randomUUID().toString());
            submitToLocal(info, OptType.add);
        } else {
            submitToNetWork(info, OptType.add);
        }
    }

    public void doEditContact() {

        ContactInfoDetail src = mAddInfo;
        ContactInfoDetail info = collectInfo();
        // Validation runs before the deleted rows are appended. The appended empty-valued items
        // therefore never reach the format checks.
        if (!doCheckEdit(info)) {
            return;
        }
        List<Item> emailItems = info.getEmailItems();
        if (emailItems == null) {
            emailItems = new ArrayList<>();
            info.setEmailItems(emailItems);
        }

        // After this call, emailItems also holds one empty-valued item for each original email
        // whose id no longer appears; this is how a removal is expressed to the update.
        adjustDeleteItems(src.getEmailItems(), emailItems);
        List<Item> phoneItems = info.getPhoneItems();
        if(phoneItems == null){
            phoneItems = new ArrayList<>();
            info.setPhoneItems(phoneItems);
        }
        adjustDeleteItems(src.getPhoneItems(), phoneItems);

        mView.showProgressDialog();
        // Non-web contacts are updated only through the local queue; web contacts are sent to the
        // server first.
        if(!info.isWebContact()){
            submitToLocal(info,OptType.edit);
        }else {
            submitToNetWork(info,OptType.edit);
        }



    }
    /**
    检查
     */
    private boolean doCheckEdit(@NonNull ContactInfoDetail info) {
        // Checks run in order and stop at the first failure with a toast. They require a name, a
        // name of at most 16 characters, and at least one non-empty email or phone value. They
        // then check the format of each non-empty email and phone, so an id-only row with an empty
        // value passes.
        String name = info.getName();
        if (TextUtils.isEmpty(name)) {
            /* 联系人名字不能为空*/
            ToastUtils.showShort("请输入联系人姓名");
            return false;
        }
        if(name.length() > 16){
            ToastUtils.showShort("姓名长度不能超过16位");
            return false;
        }

        boolean emailEmpty = checkValueEmpty(info.getEmailItems());
        boolean mobileEmpty = checkValueEmpty(info.getPhoneItems());
        if (emailEmpty && mobileEmpty) {
            ToastUtils.showShort("邮箱和手机号码至少填写一个");
            return false;
        }

        for(Item item : info.getEmailItems()){
            if(!TextUtils.isEmpty(item.getItemValue()) && !PatternUtil.isEmailFormat(item.getItemValue())){
                ToastUtils.showShort("邮箱格式不正确");
                return false;
            }
        }

        for(Item item : info.getPhoneItems()){
            if(!TextUtils.isEmpty(item.getItemValue()) && !PatternUtil.isMobileFormat(item.getItemValue())){
                ToastUtils.showShort("请输入3-20位数字的手机号码");
                return false;
            }
        }
        return true;
    }

    private boolean checkValueEmpty(List<Item> lis) {
        // Null, empty or all-blank lists count as empty. A list with values "" and "x" is not
        // empty, because one value is set.
        boolean empty = true;
        if (lis == null || lis.isEmpty()) {
            empty = true;
        } else {
            for (Item i : lis) {
                String itemValue = i.getItemValue();
                if (!TextUtils.isEmpty(itemValue)) {
                    empty = false;
                    break;
                }
            }
        }
        return empty;
    }

    /*调整删除的数据*/
    private void adjustDeleteItems(List<Item> srcItems, @NonNull List<Item> targetItems) {
        // Only source items that have an id are considered. A source item whose id has no match in
        // targetItems is appended with the same id and logic type and an empty value. For example,
        // source ids a and b with target id a add one cleared item with id b.
        if (srcItems == null) {
            return;
        }
        for (Item item : srcItems) {
            String itemId = item.getId();
            if (TextUtils.isEmpty(itemId)) {
                continue;
            }
            boolean isdelete = true;

            for (Item item_target : targetItems) {
                if (itemId.equals(item_target.getId())) {
                    isdelete = false;
                    break;
                }

            }
            if (isdelete) {
                Item deleteItem = new Item();
                deleteItem.setId(item.getId());
                deleteItem.setItemValue("");
                deleteItem.setLogicType(item.getLogicType());
                targetItems.add(deleteItem);
            }

        }
    }


    public void doDeleteContact() {
        // Needs mCurrentInfo and mAccount. On success only the local DeleteContactAction is
        // queued. The dialog is dismissed here only on failure; otherwise it is dismissed by the
        // ContactDelete handler.
        mView.showProgressDialog();
        final String contactSysId = mCurrentInfo.getContact_id();
       ContactApiModel.deleteContact(BaseApp.app, mAccount, contactSysId, new ContactApiModel.OnResult<Void>() {

           @Override
           public void onSuccess(Void values) {
               ContactSynMgr.getInstance().startOtherQueueAction(new DeleteContactAction(BaseApp.app,contactSysId,mAccount.getUuid()));
           }

           @Override
           public void onFail(int code, String msg) {
               mView.dismissMyDialog();
               ToastUtils.showShort("删除失败");
           }
       });

    }

    private void submitToNetWork(@NonNull ContactInfoDetail info, OptType optType1) {
        // On success, the server's response, not the submitted form, is converted with the
        // GROUP_PHONE_139 group and queued through submitToLocal. Failures dismiss the dialog and
        // show a toast.
        if(optType1 == OptType.add){
            //新增
            ContactApiModel.addContact(BaseApp.app, mAccount, info, new ContactApiModel.OnResult<AddInfoV2>() {
                @Override
                public void onSuccess(@NonNull AddInfoV2 addInfoV2) {
                    ContactInfoDetail detail = ContactInfoDetail.convert(addInfoV2, ContactConst.GROUP_PHONE_139);
                    submitToLocal(detail, OptType.add);

                }

                @Override
                public void onFail(int code, String msg) {
                    mView.dismissMyDialog();
                    ToastUtils.showShort("联系人新建失败");
                }
            });

        }else {
            //修改
            ContactApiModel.updateContact(BaseApp.app, mAccount, info, new ContactApiModel.OnResult<AddInfoV2>() {
                @Override
                public void onSuccess(@NonNull AddInfoV2 addInfoV2) {
                    ContactInfoDetail detail = ContactInfoDetail.convert(addInfoV2, ContactConst.GROUP_PHONE_139);
                    submitToLocal(detail, OptType.edit);

                }

                @Override
                public void onFail(int code, String msg) {
                    mView.dismissMyDialog();
                    ToastUtils.showShort("联系人修改失败");
                }
            });
        }

    }

    /**
     * 执行本地操作，新建或修改为这一类
     * @param info
     */
    private void submitToLocal(ContactInfoDetail info,OptType optType1) {
        // Both actions are queued under mAccount's uuid; the update action receives null as its
        // last argument.
        if(optType1 == OptType.add){
            ContactSynMgr.getInstance().startOtherQueueAction(new NewContactAction(BaseApp.app,info,mAccount.getUuid()));
        }else {
            ContactSynMgr.getInstance().startOtherQueueAction(
                    new UpdateContactAction2(BaseApp.app,info,mAccount.getUuid(),null));
        }
    }

    private void optFail(int code, String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * Only an update for the loaded contact's sid closes this screen. Ignored while mAddInfo is null.
     */
    public void onEventMainThread(@NonNull ContactUpdate contactUpdate) {
        if (mAddInfo != null && contactUpdate.getContactSysId().equals(mAddInfo.getSid())) {
            //finish
            mView.dismissMyDialog();
            ToastUtils.showShort("修改成功");
            mView.finish();
            // Posted after finishing, as the delete and new handlers also do.
            EventBus.getDefault().post(new ContactEmailDisplayChange());
        }
    }

    public void onEventMainThread(@NonNull ContactDelete contactDelete) {
        // Matches the deleted id against the loaded contact's sid. Besides finishing this view, it
        // posts ActivityFinish on the bus.
        if (mAddInfo != null && contactDelete.getContaceId().equals(mAddInfo.getSid())) {
            //finish
            mView.dismissMyDialog();
            ToastUtils.showShort("删除成功");
            EventBus.getDefault().post(new ActivityFinish<>());
            mView.finish();
            EventBus.getDefault().post(new ContactEmailDisplayChange());
        }
    }

    /**
     * Unlike the update and delete handlers, this one does not filter by id: any ContactNew
     * delivered while registered closes the screen.
     */
    public void onEventMainThread(ContactNew contactNew) {
        mView.dismissMyDialog();
        ToastUtils.showShort("新建联系人成功");
        mView.finish();
        EventBus.getDefault().post(new ContactEmailDisplayChange());
    }


    public PEAccount getAccount() {
        return mAccount;
    }

    /**
     * Replaces the account used by collectInfo and by every submit. The background init task may
     * still overwrite it if it has not finished yet.
     */
    public void setAccount(PEAccount account) {
        this.mAccount = account;
    }

    public OptType getOptType() {
        return optType;
    }

    public ContactInfo getCurrentInfo() {
        return mCurrentInfo;
    }

    public ContactInfoDetail getAddInfoV2() {
        return mAddInfo;
    }

    public ContactInfoDetail getMegeSrcInfoDetail() {
        return srcInfoDetail;
    }

}
