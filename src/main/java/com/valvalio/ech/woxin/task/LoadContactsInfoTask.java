/*
 * Reads phone contacts on a background thread and posts them to the given Handler. After a
 * permission request through PermissionUtil, the success callback queries phone entries sorted by
 * sort_key. It keeps only entries whose trimmed number passes format, and sends message 256 with
 * the Contact list in obj and the total contact count in arg1. Every failure path sends an empty
 * message 257. These failure paths are a non-FragmentActivity context, a denied permission and an
 * empty or null cursor. doInBackground always returns null, so results travel only through the
 * Handler.
 */
package com.valvalio.ech.woxin.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.valvalio.ech.woxin.model.Contact;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LoadContactsInfoTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private Handler handler;

    /**
     * The order here fixes the column indices below: display name at 0, number at 1.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
        Phone.DISPLAY_NAME, Phone.NUMBER};

    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;

    private List<Contact> list = null;

    public LoadContactsInfoTask(Context context, Handler handler) {
        super();
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        // RxPermissions is built from a FragmentActivity, so any other context ends early with
        // message 257.
        if (context == null || !(context instanceof FragmentActivity)) {
            handler.sendEmptyMessage(257);
            return null;
        }

        PermissionUtil.readContract(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionSuccess() {
                // 获取手机联系人
                Cursor phoneCursor = context.getContentResolver().query(
                    Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
                    "sort_key asc");

                if (null == phoneCursor || phoneCursor.getCount() <= 0) {
                    handler.sendEmptyMessage(257);
                    return;
                }

                list = new ArrayList<Contact>();
                // Rows with blank or non-matching numbers are skipped, so the list can end empty
                // while message 256 is still sent.
                while (phoneCursor.moveToNext()) {
                    Contact contact = new Contact();
                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX).trim();
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;
                    if (!format(phoneNumber)) {
                        continue;
                    }
                    contact.setPhone(phoneNumber);
                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                    contact.setName(contactName);

                    list.add(contact);
                }


                // arg1 counts every row of the Contacts table, not the filtered list; 10 contacts
                // of which 4 have matching numbers give arg1 10 and 4 list entries.
                int getCount = getAllCounts();
                System.out.println("getCount==" + getCount);
                phoneCursor.close();

                Message msg = new Message();
                msg.what = 256;
                msg.arg1 = getCount;
                msg.obj = list;
                handler.sendMessage(msg);
            }

            @Override
            public void onRequestPermissionFailure() {
                handler.sendEmptyMessage(257);
            }
        }, new RxPermissions((FragmentActivity) context));




        return null;
    }


    /**
     * Counts by stepping through every row, using a second query separate from the phone cursor.
     */
    public int getAllCounts() {
        int count = 0;
        Cursor cursor = context.getContentResolver().query(
            ContactsContract.Contacts.CONTENT_URI, null, null,
            null, null);
        while (cursor.moveToNext()) {
            ++count;
        }
        cursor.close();
        return count;
    }
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }


    /*
     * 正则表达式验证
     * "^1((3[4-9])||(5[012789])||(4[7])||(8[23478]))\\d{8}$"
     */
    public boolean format(String number) {
        // matches() requires the whole trimmed number to fit, so numbers with spaces, dashes or a
        // leading plus are rejected.
        Pattern p = Pattern.compile("^1((3[4-9])||(5[012789])||(4[7])||(8[23478]))\\d{8}$");
        java.util.regex.Matcher m = p.matcher(number);
        return m.matches();
    }

}
