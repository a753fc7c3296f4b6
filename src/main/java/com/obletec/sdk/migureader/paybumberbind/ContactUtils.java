/*
 * Reads phone contacts into AddressInfo lists. getContactList walks the contacts provider's
 * phone-number rows in localized sort order and normalizes each number. getRecentList takes that
 * list plus a JSON record of recent contacts from shared preferences and returns the matching
 * entries of the list. Matching compares the name and the whitespace-free number against the
 * values getContactList stored.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:读取联系人信息的工具类
 */
public class ContactUtils {

    /**
     * @Description:获取联系人列表
     */

    @SuppressLint("InlinedApi")
	public static ArrayList<AddressInfo> getContactList(Context context) {
        try {
            String lname = "";
            String pnumber = "";
            int sdkint = Build.VERSION.SDK_INT;
            // On API level 4 the method returns null without querying.
            if(4 == sdkint){
                return null;
            }
            ArrayList<AddressInfo> list = new ArrayList<AddressInfo>();
            String[] projection = { Phone.DISPLAY_NAME, // 0
                    Phone.NUMBER, // 1
                    Phone.PHOTO_ID, //  2 头像的id
                    Phone.RAW_CONTACT_ID, // 3 原始联系人的id
                    Phone.SORT_KEY_PRIMARY }; // 4 根据这个字段来排列

            String sortOrder = Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC";
            Cursor phoneCursor = context.getContentResolver().query(
                    Phone.CONTENT_URI, projection, null, null, sortOrder);
            phoneCursor.moveToFirst();
            while (phoneCursor.getCount() > phoneCursor.getPosition()) {
                AddressInfo contactWrapper = new AddressInfo(context);
                String phone = phoneCursor.getString(1);
                String name = phoneCursor.getString(0);
                String photo_id = phoneCursor.getString(2);
                // All whitespace is removed first. For example, "+86 138 0000 0000" becomes
                // "+8613800000000", and then "13800000000" after the prefix step below.
                phone = phone.replaceAll("\\s*", "");
                // A row is skipped only when both its name and its number match the previous row,
                // ignoring case, so duplicates that are not adjacent in sort order are kept. The
                // comparison uses the number before the prefix is removed, while pnumber keeps it
                // after removal for rows that were added.
                if (!name.equalsIgnoreCase(lname) || !phone.equalsIgnoreCase(pnumber)) {
                    contactWrapper.setName(name);
                    contactWrapper.setPhotoId(photo_id);
                    if(phone.startsWith("+86")){
                        phone = phone.substring(3, phone.length());
                    }else if(phone.startsWith("86")){
                        phone = phone.substring(2, phone.length());
                    }
                    contactWrapper.setPhone(phone);
                    contactWrapper.setHasApp(false);
                    contactWrapper.setSelected(false);
                    list.add(contactWrapper);
                }
                pnumber = phone;
                lname = name;
                phoneCursor.moveToNext();
            }
            phoneCursor.close();
            return list;
        } catch (Exception e) {
            // Any exception, including one from a null name or number in a row, discards the whole
            // list, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description:获取最近联系人列表
     * @param context
     * @return
     */
    public static ArrayList<AddressInfo> getRecentList(Context context, ArrayList<AddressInfo> origenList) {
    	// Returns null when no recent record is stored, but returns an empty list when records
    	// exist and none of them match.
    	ArrayList<AddressInfo> list = new ArrayList<AddressInfo>();
        ArrayList<AddressInfo> wrappers = new ArrayList<AddressInfo>();
    	SharedPreferences preferences = context.getSharedPreferences("recent_contacts",Context.MODE_PRIVATE);
    	String RecentStr = preferences.getString("recent", "");
    	if(null == RecentStr || RecentStr.equalsIgnoreCase("")){
    	    return null;
    	}
    	try{
    		JSONObject RecentObj = new JSONObject(RecentStr);
    		JSONArray recentArray = new JSONArray();
    		recentArray = RecentObj.getJSONArray("recents");
    		// The stored array is walked from its last entry to its first, so the result lists the
    		// last-stored contact first. If the JSON breaks partway through, entries parsed before
    		// the error are still kept.
    		for(int i = recentArray.length(); i > 0; --i){
        		JSONObject recentInfo = recentArray.getJSONObject(i-1);
        		AddressInfo info = new AddressInfo(context);
        		info.setName(recentInfo.getString("name"));
        		info.setPhone(recentInfo.getString("phone"));
        		wrappers.add(info);
        	}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	//和手机联系人列表进行一次匹配
    	for(int i = 0; i < wrappers.size(); i++){
        	// Each recent entry takes the first contact whose name and whitespace-free number
        	// match, ignoring case. A recent entry with no match is dropped, and a repeated recent
        	// entry adds the same contact again.
        	for(int j = 0; j < origenList.size(); j++){
            	String oName = wrappers.get(i).getName();
            	String oPhone = wrappers.get(i).getPhone().replaceAll("\\s*", "");
            	if(origenList.get(j).getName().equalsIgnoreCase(oName) 
            			&& origenList.get(j).getPhone().equalsIgnoreCase(oPhone)){
            		list.add(origenList.get(j));
            		break;
            	}
            }
    	}
    	return list;
    }

}
