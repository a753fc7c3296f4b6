/*
 * Requests the home page guide configuration from the server and keeps the user's top channels in
 * step with it. getHomePageGuideConfig sends the user's interest preference plus fixed version
 * ids. A reply with id 189 and source "0" is handled on BackgroundThread, where the server
 * channels are sorted by order and merged with the stored chosen and more channels through
 * ChannelHelper. The static mMyChannels caches the chosen channels read from
 * MgReadBookStorePreference and is cleared after a merge, and four built-in channels are used when
 * nothing usable is stored. The bottom tab bar is read back from MgReadSdkPreference as JSON.
 */
package com.obletec.miguread.bookstore.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.entity.FocusedInfo;
import com.obletec.mgreadsdkbase.entity.TabBarInfo;
import com.obletec.mgreadsdkbase.entity.UnFocusedInfo;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.ThreadUtils;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.bookstore.channel.ChannelHelper;
import com.obletec.miguread.bookstore.presenter.GetHomePageGuideConfigPresenter;
import com.obletec.miguread.bookstore.response.GetHomePageGuideConfigRsp;
import com.obletec.sdk.web.config.BUrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页固部tab栏配置项
 */
public class HomePageGuideConfig
{
    private static final String TAG = HomePageGuideConfig.class.getSimpleName();
    
    private static final String TAB_BAR_VERSION_ID = "1000";
    
    /**
     * 当前栏目版本号
     */
    private static final String TOP_NAVIGATION_VERSION_ID = "1000";
    
    /**
     * isRead 子栏目节点写死
     */
    private static final String BOOK = "1";
    
    public static boolean mIsHaveGetWhenStart;
    
    /**
     * 已配 子栏目节点信息
     */
    private static List<NodeInfo> mMyChannels;
    
    /**
     * 首页底部tabbar及子栏目配置请求
     */
    private GetHomePageGuideConfigPresenter mGetHomePageGuideConfigPresenter;
    
    /**
     * 回调
     */
    private RequestResultListener mRequestResultListener = new RequestResultListener()
    {
        // Receives every reply routed to this listener; only id 189, the id the presenter is built
        // with in getHomePageGuideConfig, is handled, and any other id is ignored.
        @Override
        public void onSuccess(int id, String source, Object result, Bundle otherInfo)
        {
            switch (id)
            {
                case 189:
                    // Only a source of exactly "0" leads to saving; any other source drops the
                    // result without touching the stored channels.
                    if ("0".equals(source))
                    {
                        if (result != null && (result instanceof GetHomePageGuideConfigRsp))
                        {
                            // Merging reads and writes preferences, so it is posted to
                            // BackgroundThread instead of running on the thread that delivered the
                            // reply; the channel merge runs before the tab bar step.
                            BackgroundThread.getInstance().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    saveHomePageGuideConfig((GetHomePageGuideConfigRsp)result);
                                    saveBottomTabBarConfig((GetHomePageGuideConfigRsp)result);
                                }
                            });
                        }
                    }
                    break;
                
                default:
                    break;
            }
        }
    };
    
    /**
     * 获取首页底部tabbar及子栏目配置
     */
    public void getHomePageGuideConfig()
    {
        // The presenter is built once and reused, so repeated calls send fresh requests through
        // the same listener and id 189.
        if (mGetHomePageGuideConfigPresenter == null)
        {
            mGetHomePageGuideConfigPresenter =
                new GetHomePageGuideConfigPresenter(189, mRequestResultListener,
                    GetHomePageGuideConfigRsp.class);
        }
        
        Bundle params = new Bundle();
        
        // 用户偏好设置
        String userInterestSelection = MgReadBookStorePreference.getUserInterestSelection();
        String preference = "";
        // The 2.0 selection wins and the 1.0 selection is only a fallback: with
        // user_interest_selection empty and interest_selection "x", preference "x" is sent; with
        // both empty, an empty string is sent.
        if (TextUtils.isEmpty(userInterestSelection))
        {
            preference = MgReadBookStorePreference.getInterestSelection();
        }
        else
        {
            preference = userInterestSelection;
        }
        // Every value except preference is fixed, so requests differ only by the user's interest
        // choice.
        params.putString("isRead", BOOK);
        params.putString("preference", preference);
        params.putString("tabBarVersionId", TAB_BAR_VERSION_ID);
        params.putString("versionId", TOP_NAVIGATION_VERSION_ID);
        mGetHomePageGuideConfigPresenter.sendRequest(params);
    }
    
    /**
     * 首页底部tabbar及子栏目
     * 
     * @param rsp
     *            GetHomePageGuideConfigRsp
     */
    private void saveHomePageGuideConfig(GetHomePageGuideConfigRsp rsp)
    {
        // A null reply or a null node list returns early, leaving the stored channels and the
        // mMyChannels cache unchanged.
        if (rsp == null)
        {
            return;
        }
        List<NodeInfo> channels = rsp.getNodeInfoList();
        if (channels == null)
        {
            return;
        }
        // Sorts the server list in place by ascending order before merging, e.g. orders 3, 1, 2
        // become 1, 2, 3; Collections.sort is stable, so equal orders keep the server's sequence.
        Collections.sort(channels, comparator);
        // Passing false reads straight from the preference, so the merge starts from what is
        // stored and not from the cached list.
        List<NodeInfo> myChannels = getMyChannels(false); // 用户已选子栏目
        // The new flag is sampled before and after merging so that the UI is told only when that
        // state flips.
        boolean isHadNewUser = ChannelHelper.hasNewUser(myChannels);// 合并前 用户是否有new标记
        
        List<NodeInfo> moreChannels = getMoreChannels();// 合并前 更多栏目信息
        myChannels = ChannelHelper.mergeChannels(myChannels, moreChannels, channels);
        // mergeChannels stored the merged lists; the next getMyChannels(true) loads them
        mMyChannels = null;
        
        boolean isHasNewUser = ChannelHelper.hasNewUser(myChannels);// 合并后 用户是否有new标记
        // Only a change in the new flag triggers a UI refresh; any other change from the merge
        // stays in storage without calling updateChannels.
        if (isHadNewUser != isHasNewUser)
        {
            ThreadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Runs on the UI thread and rereads the chosen channels from the preference,
                    // together with the stored selected top channel id.
                    MiguModuleServiceManager.updateChannels(getMyChannels(false),
                        MgReadBookStorePreference.getSelectTopChannel());
                }
            });
        }
        
    }
    
    /**
     * 排序接口
     */
    private Comparator<NodeInfo> comparator = new Comparator<NodeInfo>()
    {
        @Override
        public int compare(NodeInfo first, NodeInfo second)
        {
            // Ascending by order: a node with order 1 sorts before one with order 4.
            return first.getOrder() - second.getOrder();
        }
    };
    
    /**
     * 获取本地已选子栏目信息
     */
    public static List<NodeInfo> getMyChannels(boolean isLoadingFromMemory)
    {
        // With true, the first call fills mMyChannels and later calls return that same list until a
        // server reply is merged. With false, the result always comes from the preference and the
        // cache is neither read nor written.
        if (isLoadingFromMemory && (mMyChannels != null))
        {
            return mMyChannels;
        }
        String myChannelsStr = MgReadBookStorePreference.getMyChannels();
        List<NodeInfo> myChannels = ChannelHelper.stringToList(myChannelsStr);
        // An empty or unparsable stored string falls back to the four defaults, which this method
        // returns without writing them to the preference.
        if (myChannels == null || myChannels.isEmpty())
        {
            myChannels = getDefaultChannels();
        }
        
        if (isLoadingFromMemory)
        {
            mMyChannels = myChannels;
        }
        return myChannels;
    }
    
    /**
     * 获取本地更多栏目信息
     */
    public static List<NodeInfo> getMoreChannels()
    {
        // Unlike getMyChannels there is no default fallback and no cache; the result is whatever
        // ChannelHelper.stringToList gives for the stored string, including an empty one.
        String moreChannelsStr = MgReadBookStorePreference.getMoreChannels();// 合并前 更多栏目信息
        List<NodeInfo> moreChannels = ChannelHelper.stringToList(moreChannelsStr);
        return moreChannels;
    }
    
    /**
     * 获取默认子栏目
     */
    public static List<NodeInfo> getDefaultChannels()
    {
        
        // Builds four channels with tabIds "1" to "4" and orders 1 to 4; only the first has
        // isFirst set, and every one is marked isNeed and isDefault. Tab "1" matches the value
        // MgReadBookStorePreference.getSelectTopChannel returns when nothing is stored.
        List<NodeInfo> myChannels = new ArrayList<NodeInfo>();
        for (int i = 0; i < 4; i++)
        {
            NodeInfo info = new NodeInfo();
            if (i == 0)
            {
                info.setName("精选");
                info.setTabId("1");
                info.setIsFirst("1");
                info.setIsNeed("1");
                info.setIsDefault("1");
                info.setUrl(BUrlUtil.ZONGHESY);
            }
            else if (i == 1)
            {
                info.setName("男生");
                info.setTabId("2");
                info.setIsNeed("1");
                info.setIsDefault("1");
                info.setUrl(BUrlUtil.BOY);
            }
            else if (i == 2)
            {
                info.setName("女生");
                info.setTabId("3");
                info.setIsNeed("1");
                info.setIsDefault("1");
                info.setUrl(BUrlUtil.GIRL);
            }
            else if (i == 3)
            {
                info.setName("出版");
                info.setTabId("4");
                info.setIsNeed("1");
                info.setIsDefault("1");
                info.setUrl(BUrlUtil.PUBLISH);
            }
            info.setOrder(i + 1);
            myChannels.add(info);
        }
        return myChannels;
    }
    
    /**
     * 对比两个UnFocusedInfo是否更新
     * 
     * @param info
     *            mBottomTabBarList选中的UnFocusedInfo
     * @param foundInfo
     *            请求回来的UnFocusedInfo
     * @return 状态是否改变
     */
    private boolean checkUpdateForUnFoucusedInfo(UnFocusedInfo info, UnFocusedInfo foundInfo)
    {
        // Exactly one side null counts as a change; both null skips both branches and ends in
        // false.
        if (info == null && foundInfo != null || info != null && foundInfo == null)
        {
            return true;
        }
        else if (info != null && foundInfo != null)
        {
            boolean flag = false;
            // All three fields are compared without stopping early, and a difference in any one of
            // them makes the result true.
            if (checkUpdateForTabbarValue(info.mPicUrl, foundInfo.mPicUrl))
            {
                flag = true;
            }
            if (checkUpdateForTabbarValue(info.mWord, foundInfo.mWord))
            {
                flag = true;
            }
            if (checkUpdateForTabbarValue(info.mColor, foundInfo.mColor))
            {
                flag = true;
            }
            return flag;
        }
        
        return false;
    }
    
    /**
     * 
     * 对比tabbar的图片或文字是否更新
     * 
     * @param info
     *            旧值
     * @param unFocusedInfo
     *            新值
     * @return 该值是否更新
     */
    private boolean checkUpdateForTabbarValue(String info, String unFocusedInfo)
    {
        boolean flag = true;
        // When both values are non-empty and unequal this block is skipped and flag stays true.
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(unFocusedInfo) || info.equals(unFocusedInfo))
        {
            if (!TextUtils.isEmpty(info) || !TextUtils.isEmpty(unFocusedInfo))
            {
                // 仅一方为空时视为更新，两者相同时不更新
                flag = TextUtils.isEmpty(info) || TextUtils.isEmpty(unFocusedInfo);
            }
            else
            {
                // Both empty, whether null or "", counts as unchanged: null against "" gives
                // false, while "a" against null gives true.
                flag = false;
            }
        }
        return flag;
    }
    
    /**
     * 获取Tabbar背景地址
     * 
     * @return 背景地址
     */
    public String getLocalBottomTabBarBackground()
    {
        // No stored config gives null, while stored text that lacks backgroundPicUrl or fails to
        // parse gives an empty string.
        String localBottomTabInfos = MgReadSdkPreference.getBottomTabBarConfig();
        if (TextUtils.isEmpty(localBottomTabInfos))
        {
            return null;
        }
        String backgroundPicUrl = "";
        try
        {
            JSONObject jsonObject = new JSONObject(localBottomTabInfos);
            backgroundPicUrl = jsonObject.optString("backgroundPicUrl", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return backgroundPicUrl;
    }
    
    /**
     * 获取本地tabbar配置信息
     */
    public List<TabBarInfo> getLocalBottomTabBarConfig()
    {
        // No stored config gives null.
        String localBottomTabInfos = MgReadSdkPreference.getBottomTabBarConfig();
        if (TextUtils.isEmpty(localBottomTabInfos))
        {
            return null;
        }
        List<TabBarInfo> tabBarInfos = null;
        try
        {
            JSONObject jsonObject = new JSONObject(localBottomTabInfos);
            // getJSONArray throws JSONException when tabBarList is missing or not an array; the
            // catch then leads to a null return because tabBarInfos is still unset.
            JSONArray jsonArray = jsonObject.getJSONArray("tabBarList");
            if (null == jsonArray)
            {
                return null;
            }
            tabBarInfos = new ArrayList<TabBarInfo>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                Object object = jsonArray.get(i);
                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the array.
                if (null != object && object instanceof JSONObject)
                {
                    JSONObject jsonInfo = (JSONObject)object;
                    TabBarInfo tabBarInfo = new TabBarInfo();
                    tabBarInfo.mUrl = jsonInfo.optString("url", "");
                    tabBarInfo.mName = jsonInfo.optString("name", "");
                    tabBarInfo.mIsShow = jsonInfo.optString("isShow", "");
                    // focusedInfo and unFocusedInfo are optional; when absent or not objects, the
                    // matching field keeps whatever TabBarInfo gives it. Inside them, optString
                    // without a fallback turns missing keys into empty strings.
                    Object focusedInfoObject = jsonInfo.opt("focusedInfo");
                    if (null != focusedInfoObject && focusedInfoObject instanceof JSONObject)
                    {
                        JSONObject focusedInfo = (JSONObject)focusedInfoObject;
                        FocusedInfo focusedInfoObj = new FocusedInfo();
                        focusedInfoObj.mPicUrl = focusedInfo.optString("picUrl");
                        focusedInfoObj.mWord = focusedInfo.optString("word");
                        focusedInfoObj.mColor = focusedInfo.optString("color");
                        tabBarInfo.mFocusedInfo = focusedInfoObj;
                    }
                    Object unFocusedInfoObject = jsonInfo.opt("unFocusedInfo");
                    if (null != unFocusedInfoObject && unFocusedInfoObject instanceof JSONObject)
                    {
                        JSONObject unFocusedInfo = (JSONObject)unFocusedInfoObject;
                        UnFocusedInfo unFocusedInfoObj = new UnFocusedInfo();
                        unFocusedInfoObj.mPicUrl = unFocusedInfo.optString("picUrl");
                        unFocusedInfoObj.mWord = unFocusedInfo.optString("word");
                        unFocusedInfoObj.mColor = unFocusedInfo.optString("color");
                        tabBarInfo.mUnFocusedInfo = unFocusedInfoObj;
                    }
                    tabBarInfos.add(tabBarInfo);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return tabBarInfos;
    }
    
    private void saveBottomTabBarConfig(GetHomePageGuideConfigRsp rsp)
    {
    }
}
