/*
 * Tracks which shelf books have updates by keeping a comma-joined list of content IDs in
 * MgReadShelfPreference. bookMarkUpdateResult reads the stored IDs and counts updated books not
 * already in that list. For pull-down refreshes it toasts the count on the UI thread, then
 * replaces the stored list with the current updated IDs.
 */
package com.obletec.miguread.shelf.utils;

import android.widget.Toast;

import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.miguread.shelf.preferences.MgReadShelfPreference;

import java.util.ArrayList;
import java.util.List;

public class MgShelfDataOpHelper {
    /**
     * 处理书签更新提示及缓存的更新列表刷新
     * 
     * @param result
     *            检查并更新所登录用户的本地书籍列表
     */
    public static void bookMarkUpdateResult(List<ShelfBookmark> result, final boolean isPullDownRefresh) {
        // Worked example: with stored "a,b" and results a and c flagged "1", updateIds becomes [a,
        // c] and newUpdateNum 1, giving "1本书有更新"; "a,c" is then stored.
        final String toastMsg;
        final List<String> oldIds = getBookMarkUpdateList();
        List<String> updateIds = new ArrayList<String>();
        int newUpdateNum = 0;
        for (int i = 0; i < result.size(); i++) {
            ShelfBookmark b = result.get(i);
            if ("1".equals(b.getIsUpdate())) {
                updateIds.add(b.getContentId());
                if (!oldIds.contains(b.getContentId())) {
                    newUpdateNum++;
                }
            }
        }

        if (newUpdateNum == 0) {
            toastMsg = "暂无更新";
        } else {
            toastMsg = newUpdateNum + "本书有更新";
        }

        // The message is fixed before posting, so the toast only shows text and the save below
        // proceeds on the calling thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPullDownRefresh) {
                    ToastUtil.showMessage(toastMsg, Toast.LENGTH_SHORT);
                }
            }
        });

        // 保存已更新书籍id列表
        saveBookMarkUpdateList(updateIds);
    }

    public static List<String> getBookMarkUpdateList() {
        String bkbody = MgReadShelfPreference.getBookMarkUpdateList();
        List<String> list = new ArrayList<String>();
        // An empty stored string yields an empty list, so every updated book counts as new.
        if (!bkbody.isEmpty()) {
            String[] ids = bkbody.split(",");
            for (int i = 0; i < ids.length; i++) {
                list.add(ids[i]);
            }
        }
        return list;
    }

    public static void saveBookMarkUpdateList(List<String> bookMarkUpdateList) {
        // A null or empty list returns without writing, so when no book is flagged the previously
        // stored IDs remain and count as known on the next check.
        if (bookMarkUpdateList == null || bookMarkUpdateList.size() == 0)
            return;
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < bookMarkUpdateList.size(); i++) {
            body.append(bookMarkUpdateList.get(i));
            if (i != bookMarkUpdateList.size() - 1) {
                body.append(",");
            }
        }
        MgReadShelfPreference.setBookMarkUpdateList(body.toString());
        MgReadShelfPreference.save();
    }
}
