/*
 * Counts how often each mail-list ad slot scrolls into view and reports those counts. init builds
 * a TempStore of the ad positions to track; statistics is fed the list's visible window and raises
 * a slot's count each time it enters view, also flagging the ad object as exposed. reported sends
 * the accumulated counts through CollectManager and resets them. The store is shared state
 * replaced by each init, and every other call does nothing until init has run with a non-null
 * array.
 */
package cn.cj.pe.ad.model;

import android.util.SparseArray;

import ralrivia.common.MessageListAd;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 邮件列表广告位曝光统计
 */

public class MailListExposure {
    private static MailListExposure instance;
    private TempStore mTempStore;

    public static MailListExposure getInstance() {
        synchronized (MailListExposure.class) {
            if (instance == null) {
                instance = new MailListExposure();
            }
        }
        return instance;
    }

    /**
     * 初始化广告数据
     */
    public void init(SparseArray<MessageListAd> mAdArray) {
        // A null array leaves any previous store untouched; otherwise a new store fully replaces
        // the old one, dropping counts not yet reported.
        if (mAdArray == null) {
            return;
        }
        TempStore tempStore = new TempStore();
        for (int i = 0; i < mAdArray.size(); i++) {
            int key = mAdArray.keyAt(i);
            MessageListAd messageListAd = mAdArray.valueAt(i);
            if (messageListAd == null) {
                continue;
            }

            // Only ads whose param type is "0" are tracked; each starts with count 0 and not
            // shown, keyed by its list position.
            if ("0".equals(messageListAd.getAdParamType())) {
                tempStore.adPositionArray.put(key, 0);
                tempStore.adShowPositionArray.put(key, false);
                tempStore.adMap.put(key, messageListAd);
            }
        }
        mTempStore = tempStore;
    }

    /**
     * 上报所以广告位的曝光统计信息
     */
    public void reported() {
        if (mTempStore == null) {
            return;
        }
        // Each tracked position's ad is reported as often as it was counted, and that count is
        // reset to 0.
        for (int i = 0; i < mTempStore.adPositionArray.size(); i++) {
            Integer adExposure = mTempStore.adPositionArray.valueAt(i);
            if (adExposure != null && adExposure > 0) {
                setMailListExposure(adExposure, mTempStore.adPositionArray.keyAt(i));
                mTempStore.adPositionArray.setValueAt(i, 0);
            }
        }
    }

    /**
     * Collects the background URL of the ad at this position when it is flagged as exposed.
     * Nothing is sent when it is not flagged.
     */
    private void setMailListExposure(Integer type, int key) {
        // Sends the count passed as type together with the background URL of the ad at this key,
        // but only when its exposure flag is still set by statistics; otherwise nothing is sent.
        HashMap<Integer, MessageListAd> temp = mTempStore.adMap;
        List<String> list = new ArrayList<>();

        Iterator<Map.Entry<Integer, MessageListAd>> iterator = temp.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, MessageListAd> entry = iterator.next();
            MessageListAd messageListAd = entry.getValue();
            // getKey() is unboxed before ==, so the keys are compared by value.
            if (entry.getKey() == key && messageListAd.isExposure()) {
                LogUtil.i("reported", "曝光广告url:" + messageListAd.getBgUrl());
                list.add(messageListAd.getBgUrl());
            }
        }
        if (list.size() > 0) {
            CollectManager.getInstance().setMailListExposure(type, list);
        }
    }

    /**
     * 统计广告是否展示
     */
    public void statistics(int firstVisibleItem, int visibleItemCount) {
        if (mTempStore == null) {
            return;
        }

        // An unchanged window returns early, so repeated scroll callbacks with the same first and
        // count values never add to a count.
        if (mTempStore.mCurrentFirstVisibleItem == firstVisibleItem && mTempStore.mCurrentVisibleVisibleItem == visibleItemCount) {
            return;
        } else {
            mTempStore.setItemValue(firstVisibleItem, visibleItemCount);
        }

        TempStore tempStore = mTempStore;

        for (int j = 0; j < tempStore.adPositionArray.size(); j++) {
            int key = tempStore.adPositionArray.keyAt(j);
            // A slot is in view when first <= key < first + count - 1, which leaves out the last
            // visible row. With first 3 and count 5, keys 3 to 6 qualify and key 7 does not.
            if (firstVisibleItem <= key && key < firstVisibleItem + visibleItemCount - 1) {
                Integer temp = tempStore.adPositionArray.get(key);
                // A count goes up only on the change from hidden to shown, so a slot that stays in
                // view through several windows counts once, and scrolling it away and back counts
                // again.
                if (!tempStore.adShowPositionArray.get(key)) {
                    tempStore.adShowPositionArray.put(key, true);
                    tempStore.setAdIsExposure(key, true);
                    tempStore.adPositionArray.put(key, temp + 1);
                }
            } else {
                // Leaving view re-arms the slot for its next appearance and clears the ad's
                // exposure flag, so a later report skips it while it is off screen.
                tempStore.adShowPositionArray.put(key, false);
                // 广告位不在可见范围内
                tempStore.setAdIsExposure(key, false);
            }
        }
    }

    /**
     * Updates the window first so that ads visible right now are counted, then sends and resets
     * all counts.
     */
    public void reported(int firstVisibleItem, int visibleItemCount) {
        LogUtil.i("jinhui", "reported:" + firstVisibleItem + "--" + visibleItemCount);
        statistics(firstVisibleItem, visibleItemCount);
        reported();
    }


    /**
     * Per-init state keyed by list position: exposure counts, whether each slot is in view now,
     * the tracked ads, and the last window seen. Both SparseArrays get the same keys in init, so
     * the Boolean lookup in statistics finds a value for every key it iterates.
     */
    static class TempStore {
        public SparseArray<Integer> adPositionArray = new SparseArray<>();
        public SparseArray<Boolean> adShowPositionArray = new SparseArray<>();
        public HashMap<Integer, MessageListAd> adMap = new HashMap<>();
        public int mCurrentFirstVisibleItem;
        public int mCurrentVisibleVisibleItem;

        public void setItemValue(int f, int v) {
            mCurrentFirstVisibleItem = f;
            mCurrentVisibleVisibleItem = v;
        }

        /**
         * Sets the flag on the shared ad object itself, which setMailListExposure reads when
         * deciding whether to report the URL; unknown keys are ignored.
         */
        public void setAdIsExposure(int key, boolean isExposure) {
            if (adMap.isEmpty()) {
                return;
            }
            MessageListAd ad = adMap.get(key);
            if (ad != null) {
                ad.setExposure(isExposure);
            }
        }
    }
}
