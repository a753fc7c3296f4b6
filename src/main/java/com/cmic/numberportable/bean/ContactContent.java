/*
 * Collects a new or edited contact as maps and lists of field values and writes it to the Android
 * contacts provider. doSave is the entry point. For an existing contact (contactId > 0) it first
 * diffs groups with setGroupOpType and removes the rows named in the del* fields through doDel. It
 * then builds one operation batch, starting with a ringtone update or a raw-contact insert, and
 * ContactContentFun appends rows for each data kind. After applyBatch it resolves a new contact id
 * through queryForContactId, then updates groups and FuHao records outside the batch; destroy
 * nulls the containers, so it belongs after the last doSave.
 */
package com.cmic.numberportable.bean;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cmic.numberportable.observer.ContactObserver;
import com.cmic.numberportable.provider.ContactGroupProvider;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.utils.ContactContentFun;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于保存、编辑联系人，以及相关的属性bean
 */

public class ContactContent implements Serializable {
    /**
     * contact id
     */
    public long contactId;
    public long rawContactId;
    /**
     * Ringtone URI. doSave writes it as custom_ringtone only when it is non-null and its string is
     * non-empty; otherwise the ringtone column is left untouched.
     */
    public Uri uri;

    // 铃声
    public HashMap<String, String> ringMap = new HashMap<String, String>();

    // 头像： photoBitmap，photoTempBitmap
    public HashMap<String, Object> photoMap = new HashMap<String, Object>();

    // 姓名
    public HashMap<String, String> nameMap = new HashMap<String, String>();

    // 号码
    public ArrayList<HashMap<String, String>> phoneList = new ArrayList<HashMap<String, String>>();

    // 邮箱：
    public ArrayList<HashMap<String, String>> emailList = new ArrayList<HashMap<String, String>>();

    // 地址：
    public ArrayList<HashMap<String, String>> postalList = new ArrayList<HashMap<String, String>>();

    // 公司：
    public ArrayList<HashMap<String, String>> organizationList = new ArrayList<HashMap<String, String>>();

    // 即时通讯：
    public ArrayList<HashMap<String, String>> imList = new ArrayList<HashMap<String, String>>();

    // 生日：
    public HashMap<String, String> birthdayMap = new HashMap<String, String>();

    // 昵称：
    public HashMap<String, String> nicknameMap = new HashMap<String, String>();

    // 网址：
    public ArrayList<HashMap<String, String>> websiteList = new ArrayList<HashMap<String, String>>();

    // 组
    public HashMap<String, String> groupMap = new HashMap<String, String>();


    // ------需要删除的id或者联系人------------
    public ArrayList<String> delPhoneIds = new ArrayList<String>();
    /**
     * Phone numbers whose FuHao records doDel deletes, with one deleteFuHao call for each.
     */
    public ArrayList<String> delPhoneNumbers = new ArrayList<String>();
    public ArrayList<String> delCallSimIds = new ArrayList<String>();
    /**
     * Data-row _id values. doDel turns each entry of this list, and of the other id lists, into a
     * delete on ContactsContract.Data.
     */
    public ArrayList<String> delEmails = new ArrayList<String>();
    public ArrayList<String> delPostals = new ArrayList<String>();
    public ArrayList<String> delOrganziations = new ArrayList<String>();
    public ArrayList<String> delIms = new ArrayList<String>();
    public ArrayList<String> delWsebsites = new ArrayList<String>();
    /**
     * Data-row _id of the birthday to remove. doDel deletes it at once with ContentResolver.delete
     * rather than in the batch; an empty value means there is nothing to delete.
     */
    public String delBirthday = new String();
    public String delNickname = new String();
    /**
     * Comma-separated group ids the contact leaves; setGroupOpType fills it and doDel consumes it.
     */
    public String delGroup = new String();
    /**
     * Group ids to join. doSave sets it on add and setGroupOpType sets it on edit; it may end in a
     * trailing comma and is passed to getGroupContentProvider after the batch.
     */
    public String addGroup = new String();

    /**
     * Recycles both stored bitmaps before dropping the references, and leaves the del* lists
     * intact. After this call doSave would read a null groupMap, so this must be the last use of
     * the object.
     */
    public void destroy() {
        ringMap = null;
        if (photoMap != null) {
            Bitmap photoBitmap = (Bitmap) photoMap.get("photoBitmap");
            Bitmap photoTempBitmap = (Bitmap) photoMap.get("photoTempBitmap");
            if (photoBitmap != null) {
                photoBitmap.recycle();
            }
            if (photoTempBitmap != null) {
                photoTempBitmap.recycle();
            }
        }
        photoMap = null;
        phoneList = null;
        emailList = null;
        postalList = null;
        organizationList = null;
        imList = null;
        birthdayMap = null;
        nicknameMap = null;
        websiteList = null;
        groupMap = null;

    }

    /**
     * 保存联系人（新增或编辑）
     */
    public boolean doSave(Context context) {
        // Resets the static change flag on ContactObserver before this save makes any provider
        // write.
        ContactObserver.isChange = false;
        boolean bReturn = false;
        boolean bDel = true;

        // A positive contactId marks an edit, and zero or negative is treated as a new contact.
        // For a new contact every selected group is new, so the id string from groupMap goes
        // straight to addGroup.
        if (contactId > 0) {
            // 编辑操作，删除可能的属性
            setGroupOpType();
        } else {
            // add
            addGroup = groupMap.get("id");
        }
        // Deletions run before the new rows are built. If doDel returns false, the whole save is
        // skipped and doSave returns false.
        if (contactId > 0) {
            bDel = doDel(context);
        }

        if (bDel) {
            ArrayList<android.content.ContentProviderOperation> operations = new ArrayList<android.content.ContentProviderOperation>();
            ContactContentFun contactContentFunction = new ContactContentFun(
                    context, contactId);

            // On edit, only the ringtone touches the Contacts row itself, and only when a URI is
            // set; the other fields come from the helper calls below.
            if (contactId > 0) {
                if ((uri != null) && (uri.toString().length() > 0)) {
                    android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                            .newUpdate(ContactsContract.Contacts.CONTENT_URI);
                    builder.withSelection("_id=?",
                            new String[]{String.valueOf(contactId)});
                    builder.withValue("custom_ringtone", uri.toString());
                    builder.withYieldAllowed(true);
                    operations.add(builder.build());
                }
            } else {
                // A new contact starts as a raw contact with null account type and name. It is
                // added first so that its result is results[0], which the id lookup below depends
                // on.
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue("account_type", null)
                        .withValue("account_name", null);
                if ((uri != null) && (uri.toString().length() > 0)) {
                    builder.withValue("custom_ringtone", uri.toString());
                }
                operations.add(builder.build());
            }

            // Each helper appends its operations to the same list, so they reach the provider in
            // this order in a single applyBatch.
            contactContentFunction.getNameContentProvider(nameMap, operations);
            contactContentFunction.getPhoneContentProvider(phoneList,
                    operations);
            contactContentFunction
                    .getPhotoContentProvider(photoMap, operations);
            contactContentFunction
                    .getEmailContentProvider(emailList, operations);
            contactContentFunction.getPostalContentProvider(postalList,
                    operations);
            contactContentFunction.getOrganizationContentProvider(
                    organizationList, operations);
            contactContentFunction.getImContentProvider(imList, operations);
            contactContentFunction.getWebsiteContentProvider(websiteList,
                    operations);
            contactContentFunction.getNicknameContentProvider(nicknameMap,
                    operations);
            contactContentFunction.getBirthdayContentProvider(birthdayMap,
                    operations);

            try {
                if (operations.size() > 0) {
                    ContentResolver resolver = context.getContentResolver();
                    ContentProviderResult[] results = resolver.applyBatch(
                            ContactsContract.AUTHORITY, operations);

                    // The lookup runs only when contactId is exactly 0. parseId on results[0].uri
                    // gives the new raw contact id, and queryForContactId maps it to the
                    // aggregated contact id, or to -1 if no row is found.
                    if ((results != null) && (results.length > 0)) {
                        if (contactId == 0) {
                            contactId = queryForContactId(resolver,
                                    ContentUris.parseId(results[0].uri));
                        }
                    }
                }
                // Group membership and FuHao records are written outside the batch, once the id is
                // known, and they run even when the batch was empty. Any exception here or in
                // applyBatch leaves bReturn false, and this method does not undo writes already
                // made.
                contactContentFunction.getGroupContentProvider(contactId,
                        addGroup);
                contactContentFunction.getFuHaoProvider(phoneList, nameMap);
                bReturn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bReturn;
    }

    /**
     * 删除某个联系人或者联系人的信息
     */
    private boolean doDel(Context context) {
        // Each id list below becomes one delete operation on ContactsContract.Data selected by
        // _id, and all of them go in one batch.
        boolean bReturn = true;
        ArrayList<android.content.ContentProviderOperation> operations = new ArrayList<android.content.ContentProviderOperation>();
        ContentResolver contentResolver = context.getContentResolver();
        if (delPhoneIds.size() > 0) {
            for (int i = 0; i < delPhoneIds.size(); i++) {
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{delPhoneIds.get(i)});
                operations.add(builder.build());
            }
        }
        if (delEmails.size() > 0) {
            for (int i = 0; i < delEmails.size(); i++) {
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{delEmails.get(i)});
                operations.add(builder.build());
            }
        }
        if (delPostals.size() > 0) {
            for (int i = 0; i < delPostals.size(); i++) {
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{delPostals.get(i)});
                operations.add(builder.build());
            }
        }
        if (delOrganziations.size() > 0) {
            for (int i = 0; i < delOrganziations.size(); i++) {
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{delOrganziations.get(i)});
                operations.add(builder.build());
            }
        }
        if (delIms.size() > 0) {
            for (int i = 0; i < delIms.size(); i++) {
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{delIms.get(i)});
                operations.add(builder.build());
            }
        }
        if (delWsebsites.size() > 0) {
            for (int i = 0; i < delWsebsites.size(); i++) {
                android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI);
                builder.withSelection("_id=?",
                        new String[]{delWsebsites.get(i)});
                operations.add(builder.build());
            }
        }
        // Birthday and nickname are deleted immediately, not in the batch, and before the try
        // block. An exception here therefore propagates out of doDel and doSave instead of
        // producing false.
        if (!TextUtils.isEmpty(delBirthday)) {
            contentResolver.delete(ContactsContract.Data.CONTENT_URI,
                    "_id=?", new String[]{delBirthday});
        }
        if (!TextUtils.isEmpty(delNickname)) {
            contentResolver.delete(ContactsContract.Data.CONTENT_URI,
                    "_id=?", new String[]{delNickname});
        }
        try {
            if (operations.size() > 0) {
                ContentResolver resolver = context.getContentResolver();
                resolver.applyBatch(ContactsContract.AUTHORITY,
                        operations);
            }

            // 组信息特殊处理
            if (!TextUtils.isEmpty(delGroup)) {

                ContactGroupProvider contactGroupProvider = new ContactGroupProvider(
                        context);
                // String.split drops trailing empty strings, so a value such as "3,5," from
                // setGroupOpType yields just "3" and "5".
                String[] groups = delGroup.split(",");
                for (int i = 0; i < groups.length; i++) {
                    contactGroupProvider.deleteContactFromGroupInGroupTable(
                            contactId, groups[i]);
                }
                groups = null;
            }

            // 删除符号
            if (null != delPhoneNumbers && delPhoneNumbers.size() > 0) {
                FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
                int size = delPhoneNumbers.size();
                for (int i = 0; i < size; i++) {
                    fuHaoDBContentResolver.deleteFuHao(delPhoneNumbers.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * 记录组的变化情况
     */
    private void setGroupOpType() {
        // groupMap holds the current selection under id and the groups the contact had when loaded
        // under tempId, both as comma-separated ids.
        String oldGroupId = groupMap.get("id");
        String oldGroupId_temp = groupMap.get("tempId");
        // With no original groups, the whole current selection is added, and that selection may
        // itself be null or empty.
        if (TextUtils.isEmpty(oldGroupId_temp)) {
            // 以前没有组信息
            addGroup = oldGroupId;
        } else {
            if (TextUtils.isEmpty(oldGroupId)) {
                // 以前的组id为空，但是有老的组数据，则为删除
                delGroup = oldGroupId_temp;
            } else {
                // When both are set, each side keeps only the ids missing from the other, each
                // followed by a comma. Example: id "1,2,4" and tempId "2,3" give addGroup "1,4,"
                // and delGroup "3,".
                String newGroupIds[] = oldGroupId.split(",");
                String oldGroupIds[] = oldGroupId_temp.split(",");
                StringBuffer oldData = new StringBuffer();
                StringBuffer newData = new StringBuffer();
                for (String current : newGroupIds) {
                    boolean isNew = true;
                    for (String old : oldGroupIds) {
                        if (current.equals(old)) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        newData.append(current);
                        newData.append(',');
                    }
                }
                for (String old : oldGroupIds) {
                    boolean isNew = true;
                    for (String current : newGroupIds) {
                        if (old.equals(current)) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        oldData.append(old);
                        oldData.append(',');
                    }
                }
                addGroup = newData.toString();
                delGroup = oldData.toString();
            }
        }
    }

    /**
     * 根据 raw contact id 查询 contact id，查不到返回 -1
     */
    private long queryForContactId(ContentResolver resolver, long rawContactId) {
        Cursor contactIdCursor = null;
        long contactId = -1;
        try {
            contactIdCursor = resolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{ContactsContract.RawContacts.CONTACT_ID},
                    ContactsContract.RawContacts._ID + "=" + rawContactId, null,
                    null);
            // A null cursor or a missing raw contact keeps the -1 default, and the finally block
            // closes the cursor on every path.
            if (contactIdCursor != null && contactIdCursor.moveToFirst()) {
                contactId = contactIdCursor.getLong(0);
            }
        } finally {
            if (contactIdCursor != null) {
                contactIdCursor.close();
            }
        }

        return contactId;
    }

}
