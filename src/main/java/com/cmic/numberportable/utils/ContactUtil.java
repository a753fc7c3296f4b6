/*
 * Keeps a local FuHao table, reached through FuHaoDBContentResolver, in step with phone rows in
 * the system contacts provider, and adds, moves or removes contact phone rows whose value is
 * "12583" plus a group digit plus a base number. getNumber and remove86 strip spaces, separators
 * and known prefixes so that a prefixed row and its base number compare equal. The group-editing
 * methods find a template row with getNumberInfoForInsert, copy its type, label and raw contact
 * id, then delete and insert prefixed rows. Before re-inserting a bare number they consult
 * isLastContactNumberForContact or isContactNumberForGroupExit. Thread address lookup falls back
 * from getAddressByThreadId to getAddressByThreadIdOld, then getAddress1, then
 * oldFindAddressByThreadID.
 */
package com.cmic.numberportable.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;

import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地业务方法封装,如果在工具方法中添加了方法就放在这个方法里
 */
public class ContactUtil {

    /**
     *
     * @描述 副号码被取消时，删除通讯录号码与该副号码的对应关系
     */
    public static void updateContactNumberAndFuHaoRelation(String number,String id , Context context , FuHaoDBContentResolver dbCr ,
                                                           HashMap<String , String> fuHaoNumbers , ArrayList<ViceNumberInfo> list , String displayName){
        //list  为该用户副号码数量 当为0时不进行操作
        if (number == null || list.size() == 0)
            return;

        //这里将number的空格全部去掉。
        String newNumber = number.replace(" ", "");

        //当副号码表中无数据，且号码不为当前特殊号码段时，直接return
        if ( !(fuHaoNumbers.containsKey(getNumber(newNumber)) || newNumber.startsWith("12583"))){
            return;
        }
        //判断是否为1,2,3的 callingID
        boolean have1 = false;
        boolean have2 = false;
        boolean have3 = false;
        // Records which group digits the user still holds in list. A relation is removed only for
        // a digit missing from list. For example, a list holding CallingIDs "1" and "3" leaves
        // have2 false, so only a "125832…" contact number is unlinked.
        for (ViceNumberInfo info: list) {
            if ("1".equals(info.CallingID)) {
                have1 = true;
            }else if ("2".equals(info.CallingID)) {
                have2 = true;
            }else if ("3".equals(info.CallingID)){
                have3 = true;
            }
        }

        //号码长度需大于6位，用于特殊号码段12583的判断处理
        if ( newNumber != null && newNumber.length() > 6 ) {
            //12583开头的就是副号码
            if (newNumber.startsWith("125831")) {
                //将被删除的副号码直接删除
                if (have1 == false) {
                    // For example, "125831 1234567" becomes "1258311234567". With have1 false,
                    // deleteDefaultRelation strips the prefix again and deletes the table row
                    // keyed "1234567" for calling id "1", and only if that key is in fuHaoNumbers.
                    deleteDefaultRelation(newNumber,dbCr,fuHaoNumbers,"1");
                }
            } else if (newNumber.startsWith("125832")) {
                //将被删除的副号码直接删除
                if (have2 == false) {
                    deleteDefaultRelation(newNumber,dbCr,fuHaoNumbers,"2");
                }
            } else if (newNumber.startsWith("125833")) {
                //将被删除的副号码直接删除
                if (have3 == false) {
                    deleteDefaultRelation(newNumber,dbCr,fuHaoNumbers,"3");
                }
            }
        } else {
            // A number of six characters or fewer cannot hold a six-character group prefix
            // followed by a base number, so nothing is unlinked.
            return;

        }
    }

    /**
     * 获取号码
     *
     */
    public static String getNumber(String originNumber) {
        // A null input yields an empty string rather than null, so callers can use the result as a
        // map key directly.
        if (originNumber == null) return "";
        String newNumber = originNumber.replace(" ", "");

        // Plus signs are dropped wherever they occur, so "+8612345678" reaches the prefix checks
        // as "8612345678" and is handled by the "86" branch.
        if (newNumber.contains("+")){
            newNumber = newNumber.replace("+", "");
        }
        // Any hyphen ends processing early. Hyphens are removed and no prefix is stripped, so
        // "086-12345678" returns "08612345678" with its prefix kept.
        if (newNumber.contains("-")){
            return newNumber.replace("-", "");
        }

        //去掉 086、86、12593、12520、12583x 等前缀
        if (newNumber != null && newNumber.length() > 6) {
            if (newNumber.startsWith("086")) {
                return newNumber.replaceFirst("086", "");
            } else if (newNumber.startsWith("+86")) {
                return newNumber.replace("+86", "");
            } else if (newNumber.startsWith("86") && newNumber.length() > 8) {
                return newNumber.replaceFirst("86", "");
            } else if (newNumber.startsWith("12593")) {
                return newNumber.replaceFirst("12593", "");
            } else if (newNumber.startsWith("12520") && newNumber.length() == 16) {
                return newNumber.replaceFirst("12520", "");
            } else if (newNumber.startsWith("125831")) {
                return newNumber.replaceFirst("125831", "");
            } else if (newNumber.startsWith("125832")) {
                return newNumber.replaceFirst("125832", "");
            } else if (newNumber.startsWith("125833")) {
                return newNumber.replaceFirst("125833", "");
            } else if (newNumber.startsWith("125831")) {
                return newNumber.replaceFirst("125831", "");
            } else if (newNumber.startsWith("125832")) {
                return newNumber.replaceFirst("125832", "");
            } else if (newNumber.startsWith("125833")) {
                return newNumber.replaceFirst("125833", "");
            }
        }

        // Reached only when no prefix matched or the string is short. Surrounding whitespace is
        // trimmed; inner spaces were already removed above.
        return newNumber.trim();
    }

    /**
     * 删除通讯录无此副号码的情况
     * @param newNumber 新号码
     * @param dbCr    数据库操作封装变量
     * @param fuHaoNumbers 数据库数据
     */
    private static void deleteDefaultRelation(String newNumber, FuHaoDBContentResolver dbCr, HashMap<String, String> fuHaoNumbers,String id) {
         // The number is normalized again so that it matches the stripped keys of fuHaoNumbers.
         // The deletion is scoped to the given calling id, so rows for the number's other groups
         // stay.
         newNumber = getNumber(newNumber);

        //副号码表中有该号码,且通讯录无此号码 删除
        if (fuHaoNumbers.containsKey(newNumber)) {
            dbCr.deleteFuHaoByCallingIdAndNumber(newNumber, id);
        }
    }

    /**
     * 如果localNumber为空根据号码从内存中获取联系人姓名
     * @param number 号码
     * @return String 姓名
     */
    public static String getContactNameForEmptyDisplayName(String number) {
        String name = "";
        // The lookup key is the normalized number, so "125832 1234567" and "1234567" find the same
        // entry. The entry's second element is taken as the name with its spaces removed, and an
        // unknown number returns "".
        Object[] strs = GlobalData.getContactsIdNumberMap().get(getNumber(number).replace(" ", ""));
        if (strs != null) {
            name = strs[1].toString().replace(" ", "");
        }
        return name;
    }

    /**
     * @描述 对外号码及副号码同时存储数据进行判断存储操作
     * @param newNumber  新增号码
     * @param contactId 联系人id
     * @param dbCr SQL操作封装变量
     * @param fuHaoNumbers 存储副号码数据
     * @param fuHaoId 副号码 callingId
     * @param context  运行环境
     * @param oldContactName 该号码联系人名称
     */
    private static void updateAndInsert(String newNumber, String contactId, FuHaoDBContentResolver dbCr,
                                        HashMap<String, String> fuHaoNumbers, String fuHaoId, Context context, String oldContactName) {
        //去掉空格以及+86  -
        newNumber = getNumber(newNumber);

        /**
         * 如果此号码已经在副号码表中存在
         */
        if ((fuHaoNumbers.get(newNumber) != null && !"".equals(fuHaoNumbers.get(newNumber)))) {
            //如果通讯录中副号码与之不统一,就整理
            if (!fuHaoNumbers.get(newNumber).contains(fuHaoId)) {
                // 副号码表中有该号码但是id不相同则在副号码表中插入该副号码
                FuHaoBean fuHaoBean = new FuHaoBean();
                // A fuHaoNumbers value is read as a string of calling ids and tested with
                // contains. For a value of "13", a fuHaoId of "2" inserts a new row, while "1"
                // inserts nothing.
                fuHaoBean.setCallingId(fuHaoId);
                fuHaoBean.setContactNumber(newNumber);
                fuHaoBean.setContactName(oldContactName);
                fuHaoBean.setContactId(contactId);

                // Only the table is written; fuHaoNumbers is not updated here, so later checks
                // against the map still see the state from before this insert.
                dbCr.insert(fuHaoBean);
            }
        } else {
            //如果此号码不在副号码表中将其插入
            FuHaoBean fuHaoBean = new FuHaoBean();
            // A number with no entry, or with an empty value, gets a fresh row for this calling id
            // and contact.
            fuHaoBean.setCallingId(fuHaoId);
            fuHaoBean.setContactNumber(newNumber);
            fuHaoBean.setContactName(oldContactName);
            fuHaoBean.setContactId(contactId);

            dbCr.insert(fuHaoBean);
        }
    }

    /**
     * 更换通讯录的号码
     *
     * @param contactID 用户id
     * @param context   环境
     * @param cancal    删除号码
     * @param newNumber 更换新号码
     */
    public static void changNumberByNumber(String contactID, Context context, String cancal, String newNumber) {
        // Nothing happens without a context or with an empty old or new number. A null contactID
        // is passed as "", which matches no contact row.
        if (context == null || TextUtils.isEmpty(cancal) || TextUtils.isEmpty(newNumber)) return;
        // The ten values fill the ten placeholders in order: four comparisons with spaces removed,
        // four with hyphens removed, then mimetype and contact id. The bare old number and its
        // three group-prefixed forms are all rewritten. For example, rows "1234567" and "125832
        // 1234567" both receive newNumber, and the group prefix is not kept.
        String[] mStrPhonNumbers = new String[]{cancal, "125831" + cancal, "125832" + cancal, "125833" + cancal, cancal, "125831" + cancal, "125832" + cancal, "125833" + cancal, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactID == null ? "" : contactID};
        String sele = "((replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ?) " +
                "or (replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ?)) " +
                "and mimetype = ? " +
                "AND contact_id = ?";
        ContentValues values = new ContentValues();
        // Phone.NUMBER is the data1 column that the selection compares. The new value is trimmed
        // but otherwise stored as given.
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber.trim());
        context.getContentResolver().
                update(ContactsContract.Data.CONTENT_URI,
                        values,
                        sele,
                        mStrPhonNumbers);
    }

    /**
     * 添加和移动联系人号码数据  转移逻辑
     *
     * @param contactID   联系人id
     * @param context     环境
     * @param cancel      删除前号码
     * @param newNumber   更改新号码
     * @param isNewNumber true 新增加号码  false未数字号码 可以进行删除原号码並加入新 group 号码
     */
    public static void changNumberByNumberAddAndMove(String contactID, Context context, String cancel, String newNumber, boolean isNewNumber, String groupId, boolean moveOrAdd) {
        // When adding, the method stops early if the contact already has exactly one row for
        // cancel under the "12583"+groupId prefix. isContactNumberForGroupExit adds that prefix
        // itself.
        if (isNewNumber && isContactNumberForGroupExit(contactID, context, cancel, groupId)) {
            return;
        }
        ContentValues values;
        // The template row is the first row matching cancel in its bare, "+86", "86" or
        // group-prefixed form for this contact. Its type, label and raw contact id are copied into
        // any inserted row.
        Cursor cursor = getNumberInfoForInsert(contactID, context, cancel);
        String contactCannal = null, label = null, rawId = null;
        boolean isLastOne = false;
        if (cursor != null && cursor.moveToFirst()) {
            contactCannal = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            rawId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            // This is evaluated before the delete below. It is true when exactly one row of this
            // contact matches cancel in any of its six forms.
            isLastOne = isLastContactNumberForContact(contactID, context, cancel);
            //,是否为最后一个
            if (!groupId.equalsIgnoreCase("0")) {
                // For a non-zero group, rows of this contact equal to "12583"+groupId+newNumber
                // are removed. A value matches with either spaces or hyphens removed, but not
                // both.
                String sele = "((replace(data1,' ','') = ?) " +
                        "or (replace(data1,'-','') = ?)) and " +
                        "contact_id =?";
                String form = "12583" + groupId;
                String[] param = new String[]{form + newNumber, form + newNumber, contactID};
                //删除号码
                context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, sele, param);
            }
            //新增号码
            if (isNewNumber) {
                // The added row stores newNumber exactly as passed; no group prefix is added here,
                // even for a non-zero groupId.
                values = new ContentValues();
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, contactCannal);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber);
                values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            } else if (isLastOne && !isNewNumber) {
                //移动号码，原为最后时候才可以
                if (groupId.equals("0") && isContactNumberForGroupExit(contactID, context, newNumber, "0")) {
                    //不带分组的号码已存在，不再添加
                    return;
                }

                // In the move case a row is inserted only for a non-zero group. With groupId "0",
                // the method either returns above or inserts nothing.
                if (!groupId.equals("0")) {
                    //增加新号码
                    values = new ContentValues();
                    values.put(ContactsContract.CommonDataKinds.Phone.TYPE, contactCannal);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber);
                    values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
        }
        cursor.close();
    }


    /**
     * 获取号码信息
     */
    public static Cursor getNumberInfoForInsert(String contactID, Context context, String mOriginNumber) {
        // The caller owns the returned cursor and must close it. isLastContactNumberForContact
        // also relies on its row count.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.Data.MIMETYPE};
        // Six forms of the number are each compared twice, once with spaces removed from data1 and
        // once with hyphens removed. A stored value that has both spaces and hyphens matches
        // neither comparison.
        String selea = "((replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ? " +
                "or replace(data1,' ','') = ?) " +
                "or (replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ? " +
                "or replace(data1,'-','') = ?)) " +
                "AND contact_id = ?";
        // The thirteen values follow the placeholder order: "+86", "86", bare and the three
        // "12583"+digit forms, repeated for the hyphen comparisons, then the contact id. For
        // "1234567", rows "86 1234567" and "125833-1234567" both match.
        String[] selectionArgs = new String[]{"+86" + mOriginNumber, "86" + mOriginNumber, mOriginNumber, "125831" + mOriginNumber, "125832" + mOriginNumber, "125833" + mOriginNumber
                , "+86" + mOriginNumber, "86" + mOriginNumber, mOriginNumber, "125831" + mOriginNumber, "125832" + mOriginNumber, "125833" + mOriginNumber, contactID};

        return context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selea, selectionArgs, null);
    }

    /**
     * 判断当前联系人当前号码（分组）是否存在 true 存在
     */
    public static boolean isContactNumberForGroupExit(String contactID, Context context, String mOriginNumber, String form) {
        // A form other than "0" turns the number into its group form, so form "2" with "1234567"
        // looks for "1258321234567".
        if (!form.equals("0")) {
            String fuhao = "12583";
            mOriginNumber = fuhao + form + mOriginNumber;
        }
        boolean findOrNot = false;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.Data.MIMETYPE};
        String sele = "((replace(data1,' ','') = ?) " +
                "or (replace(data1,'-','') = ?) " +
                "or (replace(data1,' ','') = ?) " +
                "or (replace(data1,' ','') = ?) " +
                "or (replace(data1,'-','') = ?) " +
                "or (replace(data1,'-','') = ?)) AND " +
                "contact_id = ?";
        // The seven values fill the placeholders in order: the number twice, then "+86" and "86"
        // variants with spaces removed, then the same two variants with hyphens removed, then the
        // contact id.
        String[] selectionArgs = new String[]{mOriginNumber, mOriginNumber, "+86" + mOriginNumber, "86" + mOriginNumber, "+86" + mOriginNumber, "86" + mOriginNumber, contactID};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, sele, selectionArgs, null);

        // The result is true only when exactly one row matches. Zero rows, or two duplicate rows,
        // both give false.
        if (cursor.getCount() == 1) {
            findOrNot = true;
        }
        cursor.close();
        return findOrNot;
    }

    /**
     * 判断该联系人是否有其他号码 true 只有一个号码
     *
     * @param contactID 联系人id
     * @param context   环境
     * @return 是否为最后一个
     */
    public static boolean isLastContactNumberForContact(String contactID, Context context, String mOriginNumber) {
        //判断是否此联系人只含有一个号码
        Cursor cursor = getNumberInfoForInsert(contactID, context, mOriginNumber);
        boolean isOneOf = false;
        // Only rows matching this number in its six forms are counted, not the contact's other
        // numbers. A contact holding "1234567" and "7654321" gives true for "1234567", while one
        // holding "1234567" and "1258311234567" gives false.
        if (cursor.getCount() == 1) {
            isOneOf = true;
        }
        cursor.close();
        return isOneOf;
    }

    /**
     * 为此联系人添加当前分组号码，加入到指定号码后面
     *
     * @param contactId   联系人id
     * @param context     环境
     * @param mOriginNumber   被依托号码
     * @param fuhao       分组id，"0" 表示不带分组前缀
     */
    public static void addContactNumberForContact(String contactId, Context context, String mOriginNumber, String fuhao) {
        Cursor cursor = getNumberInfoForInsert(contactId, context, mOriginNumber);
        String strContactID = null, contactCannal = null, label = null, rawId = null;
        if (cursor != null) {
            // Rows are scanned until one belongs to contactId. That row serves as the template,
            // and a single row is inserted before the loop breaks.
            while (cursor.moveToNext()) {
                int cannalId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                strContactID = cursor.getString(cannalId);
                // Only rows whose CONTACT_ID equals contactId are used as a template.
                if (!contactId.equals(strContactID)) {
                    continue;
                }

                int tempCannal = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                contactCannal = cursor.getString(tempCannal);
                int tempLabel = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                label = cursor.getString(tempLabel);
                int tempRawId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
                rawId = cursor.getString(tempRawId);
                // Because the loop breaks after one insert, the prefix is applied once. Fuhao "3"
                // with "1234567" stores "1258331234567".
                if (!fuhao.equals("0")) {
                    String fuhaoPost = "12583";
                    mOriginNumber = fuhaoPost + fuhao + mOriginNumber;
                }

                ContentValues values = new ContentValues();
                // An empty phone type from the template is replaced by "-10000" so that the
                // inserted row always carries a type value.
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, TextUtils.isEmpty(contactCannal) ? "-10000" : contactCannal);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mOriginNumber);
                values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);

                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                break;
            }
        }
        cursor.close();
    }

    /**
     * 根据前信息，为此联系人增加多个分组，如全部删除重新添加
     *
     * @param contactID 联系人id
     * @param context   环境
     * @param mOriginNumber 加号码
     * @param forms 分组id
     */
    public static void batchAddToGroups(String contactID, Context context, String mOriginNumber, List<String> forms) {
        if (mOriginNumber != null) {
            if (mOriginNumber.startsWith("+86") || mOriginNumber.startsWith("86")) {
                // The leading "+" is removed first, then a leading "86". So "+861234567" becomes
                // "861234567" and then "1234567". A number that merely begins with 86 also loses
                // those digits.
                mOriginNumber = mOriginNumber.replaceFirst("^\\+", "");
                mOriginNumber = mOriginNumber.replaceFirst("^86", "");
            }
        }
        Cursor cursor = getNumberInfoForInsert(contactID, context, mOriginNumber);
        String contactCannal = null, label = null, rawId = null;
        // Only the first matching row is used as a template. If the contact has no row for the
        // number in any form, nothing is deleted or inserted.
        if (cursor != null && cursor.moveToNext()) {
            int tempCannal = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            contactCannal = cursor.getString(tempCannal);
            int tempLabel = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
            label = cursor.getString(tempLabel);
            int tempRawId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
            rawId = cursor.getString(tempRawId);

            //先删除之前所有分组的号码
            for (int index = 1; index < 4; index++) {
                String sele = "((replace(data1,' ','') = ?) " +
                        "or (replace(data1,'-','') = ?) "
                        + "or (replace(data1,'-','') = ?) "
                        + "or (replace(data1,'-','') = ?) "
                        + "or (replace(data1,'-','') = ?) "
                        + "or (replace(data1,'-','') = ?)) " +
                        "and contact_id =?";
                String temp = "12583" + index + mOriginNumber;
                // The first two values compare the group form with spaces and hyphens removed. The
                // "+86" and "86" variants are compared only with hyphens removed, because the
                // remaining placeholders use the hyphen replace.
                String[] strings = new String[]{temp, temp, "+86" + temp, "86" + temp, "+86" + temp, "86" + temp, contactID};
                context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, sele, strings);
            }

            // Each entry inserts one row with the template's type, label and raw contact id. For
            // example, forms ["1","0"] with "1234567" inserts "1258311234567". The bare "1234567"
            // is inserted only when no exactly-one bare match exists, which can happen when the
            // template was a prefixed row just deleted.
            for (int position = 0; position < forms.size(); position++) {
                String labelNumber = "";
                if (!forms.get(position).equals("0")) {
                    labelNumber = "12583" + forms.get(position) + mOriginNumber;
                } else {
                    labelNumber = mOriginNumber;
                    if (isContactNumberForGroupExit(contactID, context, mOriginNumber, "0")) {
                        //不带分组的号码已存在，不再添加
                        continue;
                    }
                }
                ContentValues values = new ContentValues();
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, contactCannal);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, labelNumber);
                values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
        }
        cursor.close();
    }

    /**
     * 删除其中某个分组的号码
     *
     * @param contactID 联系人id
     * @param context   环境
     * @param form 分组id
     * @param number 电话号码
     */
    public static void oneDelete(String contactID, Context context, String form, String number) {
        if (number != null) {
            if (number.startsWith("+86") || number.startsWith("86")) {
                number = number.replaceFirst("^\\+", "");
                number = number.replaceFirst("^86", "");
            }
        }
        Cursor cursor = getNumberInfoForInsert(contactID, context, number);
        String contactCannal = null, label = null, rawId = null;
        if (cursor != null) {
            // The template values are read before anything is deleted, so they remain available if
            // the bare number must be re-inserted after the group row is gone.
            if (cursor.moveToFirst()) {
                int tempCannal = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                contactCannal = cursor.getString(tempCannal);
                int tempLabel = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
                label = cursor.getString(tempLabel);
                int tempRawId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
                rawId = cursor.getString(tempRawId);
            }
            cursor.close();
        }
        // This is evaluated before the delete. It is true when the number appears in exactly one
        // row of this contact across its six forms.
        boolean isLastOr = isLastContactNumberForContact(contactID, context, number);

        // Only the row for the chosen group is removed, for example "1258321234567" for form "2".
        // Form "0" deletes nothing.
        if (!form.equalsIgnoreCase("0")) {
            String sele = "((replace(data1,' ','') = ?) " +
                    "or (replace(data1,'-','') = ?)) and " +
                    "contact_id =?";
            String temp = "12583" + form + number;
            String[] mStrPhonNumbers = {temp, temp, contactID};
            context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, sele, mStrPhonNumbers);
        }
        // When the deleted row was the only one, the bare number is inserted with the same type
        // and label so the contact keeps a phone row. For example, a contact holding only
        // "1258321234567" ends with "1234567" after oneDelete with form "2".
        if (isLastOr) {
            if (form.equals("0")) {
                if (isContactNumberForGroupExit(contactID, context, number, "0")) {
                    //不带分组的号码已存在，不再添加
                    return;
                }
            }
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, contactCannal);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }

    }

    /**
     * 根据联系人id获取号码信息
     *
     * @param contactId 联系人id
     * @return 号码列表
     */
    public static List<String> getContactNumber(String contactId, Context context) {
        List<String> strings = new ArrayList<>();
        // This selects every phone row of the contact. The result holds base numbers with
        // duplicates and group variants collapsed.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = new String[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // Spaces and hyphens are removed, then a leading "+86", then a leading "86". So
                // "+86 125831 1234567" becomes "1258311234567".
                String number = cursor.getString(columnIndex).replaceAll(" ", "").replaceAll("-", "");
                if (number.startsWith("+86") && number.length() >= 4) {
                    number = number.substring(3);
                }
                if (number.startsWith("86") && number.length() >= 3) {
                    number = number.substring(2);
                }
                boolean isHas = false;
                // A number is skipped when it equals a stored entry or that entry with a
                // "12583"+digit prefix. Because stored entries pass through getNumber,
                // "1258311234567" is saved as "1234567", and a later "1234567" or "1258321234567"
                // is then skipped in either order.
                for (int positon = 0; positon < strings.size(); positon++) {
                    if (strings.get(positon).equals(number)
                            || ("125831" + strings.get(positon)).equals(number)
                            || ("125832" + strings.get(positon)).equals(number)
                            || ("125833" + strings.get(positon)).equals(number)) {
                        isHas = true;
                    }
                }
                if (!isHas) {
                    strings.add(getNumber(number));
                }
            }

        }
        cursor.close();
        return strings;
    }

    /**
     * 为一个联系人增加一个分组，如已存在就删除然后添加
     *
     * @param contactID 联系人id
     * @param context   环境
     * @param mOriginNumber 初始号码
     * @param code 分组id
     */
    public static void batchAddOneGroup(String contactID, Context context, String mOriginNumber, String code) {
        if (mOriginNumber != null) {
            if (mOriginNumber.startsWith("+86") || mOriginNumber.startsWith("86")) {
                mOriginNumber = mOriginNumber.replaceFirst("^\\+", "");
                mOriginNumber = mOriginNumber.replaceFirst("^86", "");
            }
        }
        Cursor cursor = getNumberInfoForInsert(contactID, context, mOriginNumber);
        String contactCannal = null, label = null, rawId = null;
        // The first row matching the number in any form is the template. If there is none, no row
        // is deleted or added.
        if (cursor != null && cursor.moveToFirst()) {
            int tempCannal = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            contactCannal = cursor.getString(tempCannal);
            int tempLabel = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
            label = cursor.getString(tempLabel);
            int tempRawId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
            rawId = cursor.getString(tempRawId);

            //先删除之前所有分组的号码
            for (int index = 1; index < 4; index++) {
                String selall = "((replace(data1,' ','') = ?) " +
                        "or (replace(data1,'-','') = ?) " +
                        "or (replace(data1,' ','') = ?)  " +
                        "or (replace(data1,' ','') = ?) " +
                        " or (replace(data1,'-','') = ?) " +
                        " or (replace(data1,'-','') = ?)) " +
                        " and contact_id =?";
                String temp = "12583" + index + mOriginNumber;
                String[] selectionArgs = new String[]{temp, temp, "+86" + temp, "86" + temp, "+86" + temp, "86" + temp, contactID};
                context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, selall, selectionArgs);
            }
            // A non-zero code builds the group value, such as "1258322345678" for code "2". Code
            // "0" inserts the bare number unless exactly one bare match already exists.
            if (!code.equals("0")) {
                mOriginNumber = "12583" + code + mOriginNumber;
            } else {
                if (isContactNumberForGroupExit(contactID, context, mOriginNumber, "0")) {
                    //不带分组的号码已存在，不再添加
                    return;
                }
            }
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, contactCannal);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mOriginNumber);
            values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        cursor.close();

    }

    /**
     * 针对指定联系人进行 整理
     *
     * @param id 联系人id
     */
    public static void AsyncOneContact(int id, Context context, String contactName) {
        // The contact's table entries are read as a map from number to a string of group digits,
        // and are compared against the contact's prefixed phone rows.
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);

        //查询该联系人在副号码表中的记录
        Map<String, String> items = fuHaoDBContentResolver.queryFuHaoByContactIdForMap(id + "");

        Map<String, String> contactNumbers = new HashMap<>();

        Cursor inNumberCursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{"data1"},
                ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{id + "", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null); //一个id在联系人表中可能会有很多电话号码

        Set<String> allContactNumber = new HashSet<>();
        if (inNumberCursor != null)
            while (inNumberCursor.moveToNext()) {
                int columnIndex = inNumberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                // Each stored phone value is stripped of spaces and hyphens, then of one leading
                // "+86" and one leading "86", before it is recorded.
                String number = inNumberCursor.getString(columnIndex).replaceAll(" ", "").replaceAll("-", "");
                //去掉 +86 前缀
                number = number.replaceAll(" ", "").replaceAll("-", "").startsWith("+86") ? number.substring("+86".length()) : number;
                //去掉 86 前缀
                number = number.replaceAll(" ", "").replaceAll("-", "").startsWith("86") ? number.substring("86".length()) : number;
                allContactNumber.add(number);

                // Only group-prefixed values are tracked. The key is the base number, and the
                // value collects the digit at index 5. Rows "1258311234567" and "1258331234567"
                // give key "1234567" with value "13".
                if (number.startsWith("125831")
                        || number.startsWith("125832")
                        || number.startsWith("125833")) {
                    String s = getNumber(number);
                    //记录同一号码所在的分组编号
                    if (contactNumbers.containsKey(s)) {
                        contactNumbers.put(s, contactNumbers.get(s) + number.substring(5, 6));
                    } else {
                        contactNumbers.put(s, number.substring(5, 6));
                    }
                }

            }
        //整理工作  ,获取通讯录单个联系人所有号码并且和数据表进行对比
        Set<Map.Entry<String, String>> entrySet = contactNumbers.entrySet();
        //组合遍历
        for (Map.Entry<String, String> e : entrySet) {
            String key = e.getKey();
            String value = e.getValue();
            // For a number present in both places, each group digit in the table entry that is
            // missing from the contact's rows is deleted. Table "123" against contact "13" deletes
            // group 2 for this contact id.
            if (!TextUtils.isEmpty(items.get(key))) {
                //判断数据表是否为副号码
                for (int i = 1; i <= 3; i++) {
                    boolean h1 = items.get(key).contains(i + "");
                    boolean h2 = value.contains(i + "");
                    if (h1 == true && h2 == false) {
                        // 数据表中有该分组而通讯录中没有，则删除该副号码
                        fuHaoDBContentResolver.deleteFuHaoByCallingIdAndNumberAndID(key, i + "", id + "");
                    }
                }
            }
        }

        //删除通讯录无此号码而数据表有此号码的情况
        Set<Map.Entry<String, String>> entrySet1 = items.entrySet();
        // Table entries whose number has no group-prefixed row in the contact are deleted for this
        // contact id. A bare-only phone row does not count as a match, since contactNumbers holds
        // prefixed numbers only.
        for (Map.Entry<String, String> e : entrySet1) {
            String key = e.getKey();
            if (TextUtils.isEmpty(contactNumbers.get(key))) {
                //取出来数据表中有该副号码,但是通讯录无此副号码
                fuHaoDBContentResolver.deleteFuHaoNotInMainWithID(key, id + "");
            }
        }

        if (!inNumberCursor.isClosed()) {
            inNumberCursor.close();
        }

    }

    /**
     * 去除 +86 和 86前缀
     */
    public static String remove86(String number) {
        // A null input is returned as null. Each prefix is removed only if something remains after
        // it, so "+868612345" becomes "12345", while "+86" alone is returned unchanged.
        if (number != null) {
            if (number.startsWith("+86")) {
                number = number.length() > 3 ? number.substring(3) : number;
            }
            if (number.startsWith("86")) {
                number = number.length() > 2 ? number.substring(2) : number;
            }
        }
        return number;
    }


    /**
     * 删除某分组的所有副号码
     */
    public static void deleteFuHaoFenZu(Context context, String fenzuId) {
        // The cursor holds every phone row in the provider whose value starts with
        // "12583"+fenzuId, across all contacts.
        Cursor forMainFuHaoCursor = ContactUtil.getContactNumberAndIdForOneGroup(context, fenzuId);
        if (forMainFuHaoCursor != null) {
            while (forMainFuHaoCursor.moveToNext()) {
                String contactId = forMainFuHaoCursor.getString(forMainFuHaoCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                String phoneNumber = forMainFuHaoCursor.getString(forMainFuHaoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // The base number is used to test whether this contact holds the number in only
                // one row.
                String original = getNumber(phoneNumber);
                boolean isLastContactNumberForContact = ContactUtil.isLastContactNumberForContact(contactId, context, original);
                if (isLastContactNumberForContact) {
                    //只有一个号码无法删除，只能修改
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, original);
                    // A contact whose only row for this number is the group row keeps that row,
                    // with its value rewritten to the base number, instead of losing the phone
                    // row.
                    context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, updateValues, "(replace(data1,' ','') = ?) and contact_id =?", new String[]{phoneNumber, contactId});
                } else {

                    // When other forms of the number remain for the contact, the group row is
                    // deleted outright. Its value is matched with either spaces or hyphens
                    // removed.
                    String selall = "((replace(data1,' ','') = ?) " +
                            "or (replace(data1,'-','') = ?)) and " +
                            "contact_id =?";
                    //还剩下有其他号码则删除
                    context.getContentResolver().delete(
                            ContactsContract.Data.CONTENT_URI,
                            selall, new String[]{phoneNumber, phoneNumber, contactId});
                }
            }
        }
    }


    /**
     * 查询某一分组下所有联系人的号码
     *
     * @param context      运行环境
     * @param fatherNumber 分组id
     */
    public static Cursor getContactNumberAndIdForOneGroup(Context context, String fatherNumber) {
        String[] projection = {ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.Data.MIMETYPE};
        String cons1 = "((replace(data1,' ','') like ?) " +
                "or (replace(data1,'-','') like ?)) and " +
                "mimetype=?";
        String gro = "12583";
        // Both patterns are the same prefix followed by the LIKE wildcard, one for each separator
        // replace. Group "2" gives "125832%".
        String pre = gro + fatherNumber + "%";
        String pre1 = gro + fatherNumber + "%";
        String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        String[] selectionArgs = new String[]{pre, pre1, phone};
        // The caller owns the returned cursor and must close it. Its rows can belong to many
        // contacts.
        Cursor fuCursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                cons1,
                selectionArgs, null); //副号码在联系人表中
        return fuCursor;

    }


    /**
     * 根据thread 获取address
     *
     * @param id       threadId ，连接id
     * @return [是否多个地址("true"/"false"), 地址（多个地址以 === 分隔）]
     */
    public static String[] findAddressByThreadID(Context activity, long id) {
        // The default result means a single address with an empty value. It is returned only if no
        // lookup sets the address.
        String[] strings = {"false", ""};
        String address = null;
        String add = getAddressByThreadId(activity, id);
        if (add != null) {
            address = add;
        } else {
            try {
                String oldadd = getAddressByThreadIdOld(activity, id);
                address = oldadd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int addCount = 0;
        // A ";" separator marks several recipients, joined as in getAddressByThreadId. The result
        // uses "===" between addresses instead.
        if (address != null && address.indexOf(";") > -1) {
            strings[0] = "true";
            address = address.replaceAll(";", "===");
        }
        String addString = "";
        // A value containing "[{" is parsed as a serialized list of key=value entries. From each
        // entry it keeps the text between the first "=" and the first ",". For example,
        // "[{address=111, t=1}, {address=222, t=2}]" splits on "}," into two pieces, giving
        // "111===222" with the flag "true".
        if (address != null && address.contains("[{")) {
            if (address.contains("}," )) {
                String[] addStrs = address.split("},");
                for (int i = 0; i < addStrs.length; i++) {
                    String singleAdd = addStrs[i];
                    if (i == 0) {
                        addString += singleAdd.substring(singleAdd.indexOf("=") + 1, singleAdd.indexOf(","));
                    } else {
                        addString += "===" + singleAdd.substring(singleAdd.indexOf("=") + 1, singleAdd.indexOf(","));
                    }
                }
                addCount = addStrs.length;
                strings[0] = "true";

            } else {
                // A single entry with no "}," separator yields one address. For example,
                // "[{address=111, t=1}]" gives "111".
                addString = address.substring(address.indexOf("=") + 1, address.indexOf(","));
                addCount = 1;
            }
            if (!addString.equals("")) {
                address = addString;
            }
            if (addCount > 1) {
                strings[0] = "true";
            }
        }

        // When both lookups above return null, the result comes entirely from getAddress1 and its
        // own fallback.
        if (address == null) {
            return getAddress1(activity, id);
        }
        strings[1] = address;
        return strings;
    }

    /**
     * 根据threadId从canonical_addresses中获取联系人
     *
     * @param context   环境
     * @param threadsId 数据ID
     * @return 联系人地址
     */
    private static String getAddressByThreadId(Context context, long threadsId) {
        String address = null;
        Cursor cursor = null;

        try {
            // The projection string carries its own from and where clauses. The trailing "--"
            // turns the rest of the generated SQL into a comment, so the query reads the thread's
            // recipient_ids column. If several rows come back, the last one wins.
            cursor = context.getContentResolver().query(Uri.parse("content://mms/"),
                    new String[]{"recipient_ids from threads where _id=" + threadsId + " --"},
                    null, null, null);
            String strRecips = "";
            while (cursor.moveToNext()) {
                strRecips = cursor.getString(0);
            }
            // recipient_ids is split on spaces into canonical address ids. For example, "3 7"
            // gives two lookups.
            String[] recipenums = strRecips.split(" ");
            int position = 0;
            for (int index = 0; index < recipenums.length; index++) {
                // Each id is resolved to an address in canonical_addresses through the same
                // projection technique. The last row of each lookup is kept.
                Cursor cursor2 = context.getContentResolver().query(Uri.parse("content://mms/"),
                        new String[]{" address from canonical_addresses where _id=" + recipenums[index].toString() + " --"},
                        null, null, null);
                String alltempadd = "";
                if (cursor2 != null) {
                    while (cursor2.moveToNext()) {
                        alltempadd = cursor2.getString(cursor2.getColumnIndex("address"));
                    }
                }

                // Addresses are appended in order with ";", so ids "3 7" give "address3;address7".
                // findAddressByThreadID later reads the ";" as a sign of multiple recipients.
                if (position > 0) {
                    alltempadd = address + ";" + alltempadd;
                }
                address = alltempadd;
                position++;
                cursor2.close();
                cursor2 = null;
            }
            cursor.close();
            cursor = null;

        } catch (Exception e) {


            // Any failure is only printed, and whatever was built so far is returned, which may be
            // null or a partial list.
            e.printStackTrace();
        }
        return address;
    }

    public static String getAddressByThreadIdOld(Context context, long threadsId) {

        String address = null;
        // The thread id itself is used as the canonical_addresses _id. Exceptions are not caught
        // here; the caller in findAddressByThreadID catches them.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms/"),
                new String[]{" * from canonical_addresses where _id=" + threadsId + " --"},
                null, null, null);
        if (cursor.moveToFirst()) {
            int index_address = cursor.getColumnIndex("address");
            address = cursor.getString(index_address);
        }
        cursor.close();
        cursor = null;
        return address;
    }


    /**
     * 根据threadId从canonical_addresses中获取联系人 补充方法
     *
     * @param mContext  环境
     * @param threadsId 数据ID
     * @return [是否多个地址("true"/"false"), 地址（多个地址以 === 分隔）]
     */
    @SuppressLint("NewApi")
    public static String[] getAddress1(Context mContext, long threadsId) {
        try {
            String address = "";
            String yes = "false";
            Uri mSmsUri = Telephony.Threads.CONTENT_URI;
            Cursor cursor = null;
            // Rows of Telephony.Threads.CONTENT_URI are filtered by thread_id. The address column
            // of every row is joined with "===".
            cursor = mContext.getContentResolver().query(mSmsUri, null, " thread_id=" + threadsId, null, "");
            if (cursor != null && cursor.getCount() > 0) {
                int i = 0;
                while (cursor.moveToNext()) {
                    i++;
                    if (i > 1) {
                        address += "===" + cursor.getString(cursor.getColumnIndex("address"));
                    } else {
                        address = cursor.getString(cursor.getColumnIndex("address"));
                    }
                }
                // The flag becomes "true" only when more than one row was read.
                if (i > 1) {
                    yes = "true";
                }
            } else {
                // A null or empty result falls through to the oldest lookup, which queries
                // canonical_addresses directly.
                return oldFindAddressByThreadID(mContext, threadsId);
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            return new String[]{yes, address};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception yields a single empty address, the same shape as the default result.
        return new String[]{"false", ""};
    }

    /**
     * 根据thread_id寻找联系人
     *
     * @return [是否多个地址("true"/"false"), 地址（多个地址以 === 分隔）]
     */
    public static String[] oldFindAddressByThreadID(Context context, long threadsId) {
        try {
            String address = "";
            String yes = "false";
            Uri mSmsUri = Uri.parse("content://sms/");
            // The same projection technique reads recipient_ids from threads through the sms URI.
            // Without a row, the method returns "false" with an empty address.
            Cursor cursor = context.getContentResolver().query(mSmsUri,
                    new String[]{"recipient_ids from threads where _id = " + threadsId + "--"},
                    null, null, "");
            if (cursor != null && cursor.moveToFirst()) {
                int mIndex1 = 0;
                String recipientsId = cursor.getString(mIndex1);
                // Space-separated ids become a comma list for the IN clause. For example, "3 7"
                // becomes "3,7".
                recipientsId = recipientsId.replace(" ", ",");
                //在canonical_addresses从获取联系人(电话号码)
                Uri olduri = Uri.parse("content://sms/");
                // In one query, group_concat joins the matching addresses with "===", and count(*)
                // returns the number of rows in the second column.
                Cursor oldcursor = context.getContentResolver().query(olduri,
                        new String[]{"group_concat(address,'===')," + "count(*) as address_counts from canonical_addresses where _id in (" + recipientsId + ")--"},
                        null, null, "");
                int i = 0;
                if (oldcursor != null && oldcursor.moveToFirst()) {
                    address = oldcursor.getString(0);
                    if (address == null) {
                        address = "";
                    }
                    // The count from the query becomes the address count unless the "[{" parsing
                    // below replaces it.
                    i = oldcursor.getInt(1);
                    // The "[{" value is parsed as in findAddressByThreadID. Each piece between "="
                    // and "," becomes one address, and the piece count replaces the count from the
                    // query.
                    if (address != null && address.contains("[{")) {
                        if (address.contains("}," )) {
                            String[] addStrs = address.split("},");
                            String addString = "";
                            for (int adindex = 0; adindex < addStrs.length; adindex++) {
                                String singleAdd = addStrs[adindex];
                                if (adindex == 0) {
                                    addString += singleAdd.substring(singleAdd.indexOf("=") + 1, singleAdd.indexOf(","));
                                } else {
                                    addString += "===" + singleAdd.substring(singleAdd.indexOf("=") + 1, singleAdd.indexOf(","));
                                }
                            }
                            i = addStrs.length;
                            if (!addString.equals("")) {
                                address = addString;
                            }
                        } else {
                            String onlyOne = address.substring(address.indexOf("=") + 1, address.indexOf(","));
                            i = 1;
                            if (!onlyOne.equals("")) {
                                address = onlyOne;
                            }
                        }
                    }
                }
                // "true" means more than one address, whether that comes from the query count or
                // from the parsed pieces.
                if (i > 1) {
                    yes = "true";
                }
                if (oldcursor != null) {
                    oldcursor.close();
                    oldcursor = null;
                }
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            return new String[]{yes, address};
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure anywhere above returns a single empty address.
        return new String[]{"false", ""};
    }


}
