/*
 * Reads and switches the device's preferred mobile data APN through the telephony carriers content
 * provider. checkAPN reads the current APN name with getCurrentAPNFromSetting and, unless it is
 * "cmnet", calls updateCurrentAPN to point the preference at a matching carrier row. Reading goes
 * from the preferapn row to its _id and then to that row in the full carrier list. Writing goes
 * the other way: it finds an _id in the list and stores it as apn_id on the preferapn URI.
 */
package com.cmic.numberportable.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class APNUtil {
    public static final Uri CURRENT_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    public static final Uri APN_LIST_URI = Uri
            .parse("content://telephony/carriers");

    public static void checkAPN(Context context) {
        String str = getCurrentAPNFromSetting(context.getContentResolver());
        // The comparison is case-sensitive, while updateCurrentAPN lowercases the name it searches
        // for.
        if (str == null || !str.equals("cmnet"))
            APNUtil.updateCurrentAPN(context.getContentResolver(), "cmnet");
    }

    public static String getCurrentAPNFromSetting(ContentResolver paramContentResolver) {
        String str;
        String apnID = null;
        Cursor curCursor = null;
        Cursor listCursor = null;
        // Starts as an empty string, so a missing preferapn row or a failed query returns ""
        // rather than null.
        str = "";
        try {
            curCursor = paramContentResolver.query(CURRENT_APN_URI,
                    null, null, null, null);
            if (curCursor != null && curCursor.moveToFirst()) {
                apnID = curCursor.getString(curCursor.getColumnIndex("_id"));
                // fall back to the preferred APN's own name if the list lookup fails
                str = curCursor.getString(curCursor.getColumnIndex("apn"));
                curCursor.close();
            }
            if (apnID != null) {
                listCursor = paramContentResolver.query(APN_LIST_URI,
                        null,
                        " _id = ?",
                        new String[] { apnID }, null);

                // A name found in the carrier list replaces the one read from the preferred row;
                // if no list row matches, the earlier value is kept.
                if (listCursor != null && listCursor.moveToFirst())
                    str = listCursor.getString(listCursor
                            .getColumnIndex("apn"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (listCursor != null)
                listCursor.close();
            if (curCursor != null)
                curCursor.close();
        }

        return str;
    }

    public static int updateCurrentAPN(ContentResolver paramContentResolver,
            String nameofAPN) {
        String apnID;
        Cursor cursor = null;
        try {
            // Only carrier rows flagged current = 1 whose apn equals the lowercased name qualify,
            // and the first one found supplies the _id.
            cursor = paramContentResolver
                    .query(APN_LIST_URI, null, " apn = ? and current = 1",
                            new String[] { nameofAPN.toLowerCase() }, null);

            apnID = null;

            if (cursor != null && cursor.moveToFirst()){
                apnID = cursor.getString(cursor.getColumnIndex("_id"));
                cursor.close();
            }

            if (apnID != null) {
                ContentValues values = new ContentValues();
                values.put("apn_id", apnID);
                paramContentResolver.update(CURRENT_APN_URI, values, null,
                        null);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A caught exception also yields 1, the same value as a successful update; 0 comes
            // back only when no qualifying row exists.
            return 1;
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return 0;
    }

}
