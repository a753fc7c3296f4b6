/*
 * Converts harassment-number records between the server form (phoneInfoRe) and the local database
 * form (PhoneInfo), tying each record to the current user's number from ShortCut.getUser. It also
 * clears all stored records for that user.
 */
package com.evrovan.harasssdk.mvp.process;

import android.content.Context;

import com.evrovan.harasssdk.bean.RqPhoneList;
import com.evrovan.harasssdk.bean.phoneInfoRe;
import com.evrovan.harasssdk.dao.PhoneInfo;
import com.evrovan.harasssdk.util.PhoneInfoDbUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

public class PhoneInfoProcess {
    private static String TAG = "com.evrovan.harasssdk.mvp.process.PhoneInfoProcess";
    private static ArrayList<RqPhoneList> mPhonelist = new ArrayList<>();


    //删除该用户的所有骚扰电话记录

    public static void clearRecord(Context context, PhoneInfoDbUtils dbUtils) {
        // Deletes by the current user's number, so rows stored under other numbers stay. The
        // boolean from the database helper is only logged.
        boolean deleted = dbUtils.deleteAllPhoneInfobyUserNumber(ShortCut.getUser(context).getUsernumber());
        JLog.i(TAG, "删除清除该用户所有记录：" + deleted);
    }

	/**
	 * A null list gives null, and an empty one gives an empty list. Every record is stamped with
	 * the current user's number, which is looked up again for each item, and source maps to
	 * opsource.
	 */
	public static List<PhoneInfo> ChangeRqToDb(Context context,ArrayList<phoneInfoRe> mPhoneInfo) {


        List<PhoneInfo> userList = new ArrayList<PhoneInfo>();
        if (mPhoneInfo==null){
            return null;
        }else {
            for (phoneInfoRe mInfo:mPhoneInfo){
                PhoneInfo phoneInfo =new PhoneInfo();

                phoneInfo.setUserphone(ShortCut.getUser(context).getUsernumber());
                phoneInfo.setPhone(mInfo.getPhonenumber());
                phoneInfo.setOpsource(mInfo.getSource());
                phoneInfo.setType(mInfo.getType());
                phoneInfo.setMark(mInfo.getMark());
                phoneInfo.setMarkdesc(mInfo.getMarkdesc());
                userList.add(phoneInfo);
            }
        }
        return userList;
    }


    /**
     * Returns only the records whose userphone equals the current user's number, so a null user
     * number gives an empty list. For example, three rows stored for another number also give an
     * empty list.
     */
    public static List<phoneInfoRe> ChangeDbToRq(Context context,List<PhoneInfo> mPhoneInfo) {

        List<phoneInfoRe> userList = new ArrayList<phoneInfoRe>();
        if (mPhoneInfo==null){
            return null;
        }else {
            for (PhoneInfo mInfo:mPhoneInfo){
                if (ShortCut.getUser(context).getUsernumber()!=null && ShortCut.getUser(context).getUsernumber().equals(mInfo.getUserphone())){
                    phoneInfoRe phoneInfo =new phoneInfoRe();

                    phoneInfo.setPhonenumber(mInfo.getPhone());
                    phoneInfo.setSource(mInfo.getOpsource());

                    phoneInfo.setType(mInfo.getType());
                    phoneInfo.setMark(mInfo.getMark());
                    phoneInfo.setMarkdesc(mInfo.getMarkdesc());
                    userList.add(phoneInfo);
                }
            }
        }
        return userList;
    }


}
