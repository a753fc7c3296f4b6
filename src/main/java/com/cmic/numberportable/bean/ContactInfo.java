/*
 * Builds a read-only snapshot of one contact from the Android contacts provider. queryInfo returns
 * null for a null or non-positive id. Otherwise it reads the first raw contact's id and ringtone,
 * and takes the numbers and one email from ContactProvider. It then scans every RawContactsEntity
 * row of the contact, filling name, website, IM, nickname, birthday, company, title and address by
 * MIME type, and finally loads the photo. When a contact has several rows of one kind, the row
 * read last wins.
 */
package com.cmic.numberportable.bean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import com.cmic.numberportable.provider.ContactProvider;

import java.util.HashMap;
import java.util.List;

public class ContactInfo {

    public int ContactId; // 联系人ID
    public long rawContactId;
    public String DisPlayName; // 联系人显示名称
    public String GivenName; // 联系人名字
    public String FamilyName; // 联系人姓氏
    public String Company; // 公司
    public String Email; // 常用邮箱
    public String Website; // 网址
    public String IM; // im
    public String Nickname; // 昵称
    public int NumberCount; // 号码个数
    /**
     * List returned by ContactProvider.getNumbersBytId, with one map per number; NumberCount holds
     * its size.
     */
    public List<HashMap<String, String>> Numbers; // 联系人所有号码
    public String Title; // 职称
    public String Address; // 地址
    public String Birthday; // 生日
    public String Ringtone; // 铃声
    public String linkContactId; // 关联联系人
    public Bitmap HeadPortrait;   // 通讯录头像

    public static ContactInfo queryInfo(Context context, String contactId) {
        ContactInfo ci = null;
        // Integer.valueOf throws NumberFormatException for a non-numeric id, so callers must pass
        // a decimal string. A null id, or a value of 0 or below, returns null before any query
        // runs.
        if (contactId == null || Integer.valueOf(contactId) <= 0) {
            return ci;
        }
        String selection = "contact_id=?";
        String[] selectionArgs = {contactId};
        ci = new ContactInfo();

        Cursor rawContactCursor = context.getContentResolver().query(
                RawContacts.CONTENT_URI,
                new String[]{RawContacts._ID, RawContacts.CUSTOM_RINGTONE},
                selection,
                selectionArgs,
                null);
        // Only the first raw contact is read, so for an aggregated contact the ringtone and
        // rawContactId come from whichever raw contact the provider lists first. An empty ringtone
        // leaves the field null.
        if (rawContactCursor.moveToFirst()) {
            ci.rawContactId = rawContactCursor.getLong(0);

            String tempstr = rawContactCursor.getString(1);
            if (tempstr != null && tempstr.length() > 0) {
                ci.Ringtone = tempstr;
            }
        }
        rawContactCursor.close();

        // 取出所有号码信息
        List<HashMap<String, String>> list = ContactProvider.getNumbersBytId(context, contactId);
        ci.Numbers = list;
        // Numbers must be non-null here, because its size is read directly.
        ci.NumberCount = ci.Numbers.size();

        // 设置第一个 email
        HashMap<Integer, String> emails = ContactProvider.getEmailBytId(context, contactId);
        if (emails != null && emails.size() > 0) {
            // The key comes from HashMap iteration order, so the chosen email is not ordered by
            // key or by primary flag.
            int key = emails.keySet().iterator().next();
            ci.Email = emails.get(key);
            emails = null;
        }


        // 姓名，网址，IM，昵称，生日，公司，职称，通信地址
        selection = RawContacts.CONTACT_ID + "=" + contactId;
        Cursor Entity_Cursor = context.getContentResolver().query(
                RawContactsEntity.CONTENT_URI,
                null,
                selection,
                null,
                null);
        if (Entity_Cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            Entity_Cursor.moveToFirst();
            while (!Entity_Cursor.isAfterLast()) {
                String mimeType = Entity_Cursor.getString(Entity_Cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                if (mimeType != null) {
                    // Each row is one data item, and later rows of the same kind overwrite earlier
                    // ones; two websites, for example, leave only the second.
                    if (mimeType
                            .equals(StructuredName.CONTENT_ITEM_TYPE)) { // 姓名：
                        ci.GivenName = Entity_Cursor.getString(Entity_Cursor
                                .getColumnIndex(StructuredName.GIVEN_NAME)); // given name
                        ci.FamilyName = Entity_Cursor
                                .getString(Entity_Cursor
                                        .getColumnIndex(StructuredName.FAMILY_NAME)); // family name
                        ci.DisPlayName = Entity_Cursor
                                .getString(Entity_Cursor
                                        .getColumnIndex(StructuredName.DISPLAY_NAME)); // display name
                    } else if (mimeType
                            .equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) { // 网址：
                        ci.Website = Entity_Cursor.getString(Entity_Cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
                    } else if (mimeType.equals(Im.CONTENT_ITEM_TYPE)) { // im账号：
                        ci.IM = Entity_Cursor.getString(Entity_Cursor
                                .getColumnIndex(Im.DATA1));
                    } else if (mimeType
                            .equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) { // 昵称：
                        ci.Nickname = Entity_Cursor
                                .getString(Entity_Cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                    } else if (mimeType.equals(Event.CONTENT_ITEM_TYPE)) { // 日期（生日，周年纪念日，其他日期）：
                        String birthday = Entity_Cursor
                                .getString(Entity_Cursor
                                        .getColumnIndex(Event.START_DATE));
                        int eventType = Entity_Cursor.getInt(Entity_Cursor
                                .getColumnIndex(Event.TYPE));
                        // Anniversaries and other event types are skipped; only TYPE_BIRTHDAY
                        // fills Birthday.
                        if (eventType == Event.TYPE_BIRTHDAY) {
                            ci.Birthday = birthday;
                        }
                    } else if (mimeType
                            .equals(Organization.CONTENT_ITEM_TYPE)) { // 公司：
                        ci.Company = Entity_Cursor.getString(Entity_Cursor
                                .getColumnIndex(Organization.COMPANY));
                        ci.Title = Entity_Cursor.getString(Entity_Cursor
                                .getColumnIndex(Organization.TITLE));
                    } else if (mimeType
                            .equals(StructuredPostal.CONTENT_ITEM_TYPE)) { // 通信地址：
                        ci.Address = Entity_Cursor
                                .getString(Entity_Cursor
                                        .getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                    }
                }
                Entity_Cursor.moveToNext();
            }
        }
        Entity_Cursor.close();

        // 头像
        ci.HeadPortrait = ContactProvider.getContactPhoto(context, Integer.parseInt(contactId));
        return ci;
    }
}
