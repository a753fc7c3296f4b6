/*
 * Keeps the user's "my" channels and "more" channels as mutable NodeInfo lists, matched to each
 * other and to the server by tabId. Add, remove and move change a list in place, and resetOrder
 * renumbers each entry's order to its position counted from 1. mergeChannels reconciles the local
 * list with the server list, consuming matched server entries so that what remains becomes the
 * "more" list. It then saves both lists through MgReadBookStorePreference as the JSON that
 * listToString writes and stringToList reads back.
 */
package com.obletec.miguread.bookstore.channel;

import android.text.TextUtils;

import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHelper {
    public static final int UPDATE_MY_CHANNELS = 0x29A;

    /**
     * Sorts ascending by order and then renumbers 1..n, so gaps and duplicates vanish. For
     * example, orders 5, 2, 9 end up as 2→1, 5→2, 9→3. `Collections.sort` is stable, so equal
     * orders keep their relative position.
     */
    public void sort(List<NodeInfo> nodeInfoList) {
        if (nodeInfoList != null && nodeInfoList.size() > 0) {
            Collections.sort(nodeInfoList, comparator);
            resetOrder(nodeInfoList);
        }
    }

    private Comparator<NodeInfo> comparator = new Comparator<NodeInfo>() {
        @Override
        public int compare(NodeInfo o1, NodeInfo o2) {
            // The subtraction is valid only while the difference fits in an int, which holds for
            // the small positions resetOrder writes.
            return o1.getOrder() - o2.getOrder();
        }
    };

    /**
     * Neither add method renumbers order; resetOrder or saveChannels has to run afterwards.
     */
    public static void addMyChannel(List<NodeInfo> nodeInfoList, NodeInfo nodeInfo){
        if (nodeInfoList != null && nodeInfo != null) {
            nodeInfoList.add(nodeInfo); //添加至尾部
        }
    }

    public static void addMoreChannel(List<NodeInfo> nodeInfoList, NodeInfo nodeInfo){
        if (nodeInfoList != null && nodeInfo != null) {
            // More channels take new entries at the front, whereas my channels append them at the
            // end.
            nodeInfoList.add(0, nodeInfo);
        }
    }

    public static void removeChannel(List<NodeInfo> nodeInfoList, NodeInfo nodeInfo){
        if (nodeInfoList != null && nodeInfo != null) {
            // Removes the first entry equal by `equals()`; a missing entry leaves the list
            // unchanged and order is not renumbered.
            nodeInfoList.remove(nodeInfo);
        }
    }

    /**
     * Both indexes must lie in 0..size-1; otherwise the list stays as it is and false is returned.
     */
    public static boolean moveChannel(List<NodeInfo> dragedChannels, int originIndex, int targetIndex) {
        if (dragedChannels != null
                && originIndex > -1
                && originIndex < dragedChannels.size()
                && targetIndex > -1
                && targetIndex < dragedChannels.size()) {
            NodeInfo nodeInfo = dragedChannels.get(originIndex);
            // Removing first shifts later items down, so targetIndex applies to the shortened
            // list. For example, moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
            dragedChannels.remove(originIndex);
            dragedChannels.add(targetIndex, nodeInfo);
            resetOrder(dragedChannels);
            return true;
        } else {
            return false;
        }
    }

    public static void resetOrder(List<NodeInfo> dragedChannels) {
        if (dragedChannels != null) {
            for (int i = 0; i < dragedChannels.size(); i++) {
                // Every element is dereferenced, so the list must contain no null entries.
                dragedChannels.get(i).setOrder(i + 1);
            }
        }
    }

    public static void saveChannels(List<NodeInfo> dragedChannels, List<NodeInfo> moreChannels){
        long startTime = System.currentTimeMillis();
        // My channels are written only when non-empty. The more list is written even when empty,
        // because its JSON still holds an empty array and so is never blank.
        if (dragedChannels != null && dragedChannels.size() > 0) {
            resetOrder(dragedChannels);
            String str = listToString(dragedChannels);
            if(!TextUtils.isEmpty(str)) {
                MgReadBookStorePreference.setMyChannels(str);
            }
        }

        if (moreChannels != null) {
            resetOrder(moreChannels);
            String str = listToString(moreChannels);
            if(!TextUtils.isEmpty(str)) {
                MgReadBookStorePreference.setMoreChannels(str);
            }
        }
    }



    /**
     * My Channels and More Channel synchronizing
     *
     * Rules:
     * 1，默认频道如果处于更多频道区域，更新将跳过
     * 2，服务器如果删除了频道，“我的频道”和“更多频道”都要删除
     * @return the merged my channels, or null if local or server channels are null
     */
    public static List<NodeInfo> mergeChannels(List<NodeInfo> localChannels, List<NodeInfo> defaultChannels, List<NodeInfo> netChannels) {

        //数据错误情况下不处理合并
        if (localChannels == null || netChannels == null) {
            // Returns before touching either list or the preferences.
            return null;
        }

        // remove my channels that has been deleted by server
        Iterator<NodeInfo> localIterator = localChannels.iterator();
        // A local channel found on the server is refreshed and removed from netChannels; one not
        // found is dropped from my channels. Null local entries are kept.
        while (localIterator.hasNext()) {
            NodeInfo localInfo = localIterator.next();
            if (localInfo != null) {
                NodeInfo hasMatchedChannel = getChannelFormServer(localInfo, netChannels);
                // if has not matched we remove its
                if (hasMatchedChannel == null) {
                    localIterator.remove();
                }
            }
        }

        // add server channels that were not in my channels
        Iterator<NodeInfo> serverIterator = netChannels.iterator();
        // What remains in netChannels at this point are the server channels with no local match.
        while (serverIterator.hasNext()) {
            NodeInfo netInfo = serverIterator.next();
            // isDefaultMoveToMore returns false only for a server default channel whose tabId is
            // absent from defaultChannels' defaults, so only such channels are considered for
            // insertion. All others stay in the more list.
            if (!isDefaultMoveToMore(netInfo, defaultChannels)) {
                boolean isEquals = false;
                for (int i = 0; i < localChannels.size(); i++) {
                    NodeInfo tempNodeInfo = localChannels.get(i);
                    if (tempNodeInfo != null && tempNodeInfo.getTabId() != null && tempNodeInfo.getTabId().equals(netInfo.getTabId())) {
                        isEquals = true;
                        break;
                    }
                }

                if (!isEquals) {
                    // Server order counts from 1. For example, order 3 inserts at index 2 when my
                    // channels hold at least 3 entries; with only 2 entries it is appended.
                    int index = netInfo.getOrder() - 1;
                    //如果已有频道数目小于插入坐标，则因位置不确定，只能插到队尾
                    if (index > localChannels.size() - 1) {
                        localChannels.add(netInfo);
                    } else if (index > -1){
                        localChannels.add(index, netInfo);
                    }
                    // Inserted channels leave netChannels so they do not appear in both lists.
                    serverIterator.remove();
                }
            }
        }

        resetOrder(localChannels);
        MgReadBookStorePreference.setMyChannels(listToString(localChannels));

        // The channels still left in netChannels are saved as the more list.
        resetOrder(netChannels);
        MgReadBookStorePreference.setMoreChannels(listToString(netChannels));

        return localChannels;
    }

    /**
     * Copies the server's name, URL and flags onto localInfo but keeps its local order. It also
     * removes the match from netChannels, so a second lookup of the same tab returns null.
     */
    public static NodeInfo getChannelFormServer(NodeInfo localInfo, List<NodeInfo> netChannels) {
        if (localInfo != null && netChannels != null) {
            // if has tabID matche we update its
            Iterator<NodeInfo> iterator = netChannels.iterator();
            while (iterator.hasNext()) {
                NodeInfo nodeInfo = iterator.next();
                if (localInfo.getTabId() != null && localInfo.getTabId().equals(nodeInfo.getTabId())) {
                    localInfo.setName(nodeInfo.getName());
                    localInfo.setUrl(nodeInfo.getUrl());
                    localInfo.setIsDefault(nodeInfo.getIsDefault()); // is default may be update
                    localInfo.setIsNeed(nodeInfo.getIsNeed());
                    localInfo.setIsHot(nodeInfo.getIsHot());
                    localInfo.setIsNewUser(nodeInfo.getIsNewUser());
                    localInfo.setIsFirst(nodeInfo.getIsFirst());
                    iterator.remove(); // remove the channel from netChannels
                    return localInfo;
                }
            }
        }
        return null;
    }

    public static boolean isDefaultMoveToMore(NodeInfo netInfo, List<NodeInfo> defaultChannels) {
        // Returns true when netInfo or defaultChannels is null or the channel is not a default.
        // For a default channel it returns true only if the same tabId is also a default in
        // defaultChannels.
        if (netInfo != null && defaultChannels != null && "1".equals(netInfo.getIsDefault())) {
            for (int i = 0; i < defaultChannels.size(); i++) {
                NodeInfo tempNodeInfo = defaultChannels.get(i);
                if (tempNodeInfo != null
                        &&"1".equals(tempNodeInfo.getIsDefault())
                        && netInfo.getTabId() != null
                        && netInfo.getTabId().equals(tempNodeInfo.getTabId())) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Never returns null. Null or empty input yields an empty list, and a JSON error keeps
     * whatever entries were parsed before it. Keys missing from an object leave that NodeInfo
     * field unset.
     */
    public static List<NodeInfo> stringToList(String jsonStr){
        ArrayList<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The stored shape is {"nodeInfoList":[...]}; a missing key throws JSONException,
                // which the catch below absorbs.
                JSONArray jsonArray = jsonObject.getJSONArray("nodeInfoList");
                if(jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if (object != null) {
                            NodeInfo nodeInfo = new NodeInfo();
                            if (object.has("tabId")) {
                                nodeInfo.setTabId(object.getString("tabId"));
                            }
                            if (object.has("name")) {
                                nodeInfo.setName(object.getString("name"));
                            }
                            if (object.has("url")) {
                                nodeInfo.setUrl(object.getString("url"));
                            }
                            if (object.has("order")) {
                                nodeInfo.setOrder(object.getInt("order"));
                            }
                            if (object.has("isDefault")) {
                                nodeInfo.setIsDefault(object.getString("isDefault"));
                            }
                            if (object.has("isNeed")) {
                                nodeInfo.setIsNeed(object.getString("isNeed"));
                            }
                            if (object.has("isFirst")) {
                                nodeInfo.setIsFirst(object.getString("isFirst"));
                            }
                            if (object.has("isNewUser")) {
                                nodeInfo.setIsNewUser(object.getString("isNewUser"));
                            }
                            if (object.has("isHot")) {
                                nodeInfo.setIsHot(object.getString("isHot"));
                            }

                            nodeInfoList.add(nodeInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return nodeInfoList;
    }

    /**
     * nodeInfoList must be non-null, and null entries are skipped. In org.json, putting a null
     * value removes the key, so null fields are omitted and come back unset in stringToList.
     */
    public static String listToString(List<NodeInfo> nodeInfoList){
        JSONObject rootObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < nodeInfoList.size(); i++) {
                NodeInfo nodeInfo = nodeInfoList.get(i);
                if (nodeInfo != null) {
                    JSONObject object = new JSONObject();
                    object.put("tabId", nodeInfo.getTabId());
                    object.put("name", nodeInfo.getName());
                    object.put("url", nodeInfo.getUrl());
                    object.put("order", nodeInfo.getOrder());
                    object.put("isDefault", nodeInfo.getIsDefault());
                    object.put("isNeed", nodeInfo.getIsNeed());

                    object.put("isFirst", nodeInfo.getIsFirst());
                    object.put("isNewUser", nodeInfo.getIsNewUser());
                    object.put("isHot", nodeInfo.getIsHot());

                    jsonArray.put(object);
                }
            }

            rootObject.put("nodeInfoList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootObject.toString();
    }

    /**
     * Joins tab ids in `Arrays.toString` form: tabs "1" and "5" give "[1, 5]", and a null entry
     * shows as null. Null or empty input gives "".
     */
    public static String convertToAmber(List<NodeInfo> defaultChannels) {
        if(defaultChannels != null && defaultChannels.size() > 0) {
            String[] channels = new String[defaultChannels.size()];
            for (int i = 0; i < defaultChannels.size(); i++) {
                NodeInfo nodeInfo = defaultChannels.get(i);
                if (nodeInfo != null) {
                    channels[i] = nodeInfo.getTabId();
                }
            }

            return Arrays.toString(channels);
        } else {
            return "";
        }
    }

    public static final String JINGXUAN_TABID = "1";

    /**
     * Whether the channel is fixed (first or new-user channel)
     */
    public static boolean isFixed(NodeInfo item) {
        // The flags are strings, and only exactly "1" counts as set.
        if (item != null) {
            return "1".equals(item.getIsFirst()) || "1".equals(item.getIsNewUser());
        }

        return false;
    }

    /**
     * Returns true at the first non-null entry whose isNewUser is "1"; a null list gives false.
     */
    public static boolean hasNewUser(List<NodeInfo> nodeInfoList){
        if(nodeInfoList != null) {
            for (int i = 0; i < nodeInfoList.size(); i++) {
                NodeInfo nodeInfo = nodeInfoList.get(i);
                if (nodeInfo != null) {
                    if ("1".equals(nodeInfo.getIsNewUser())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
