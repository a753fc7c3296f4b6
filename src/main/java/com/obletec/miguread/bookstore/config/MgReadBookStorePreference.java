/*
 * Wraps the book store's private SharedPreferences file, which holds the chosen and more channel
 * lists, the 1.0 and 2.0 interest selections and the selected top channel id. load sets the static
 * mPreferences and one shared mEditor together. Every accessor first loads lazily through the
 * application context, getters return an empty string when loading failed, and each setter commits
 * at once.
 */
package com.obletec.miguread.bookstore.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;

/**
 * 书城preference
 */
public class MgReadBookStorePreference
{
    /**
     * Returns null until load has succeeded.
     */
    public static SharedPreferences getMPreferences()
    {
        return mPreferences;
    }

    protected static SharedPreferences mPreferences;

    /**
     * 书城保存文件名
     */
    protected static final String PREFERENCE_FILE_NAME = "CMReaderSdkBookStore";

    protected static SharedPreferences.Editor mEditor = null;

    /**
     * @param context Context
     */
    public static void load(Context context)
    {
        // Exceptions are swallowed and leave both fields null; callers see this through isLoaded
        // and through the empty strings the getters return.
        try
        {
            // Only the first successful load creates the preference and editor; later calls keep
            // the existing pair, even when given another context.
            if (!isLoaded())
            {
                mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * @return 如果未被初始化则返回false
     */
    public static boolean isLoaded()
    {
        return mPreferences != null && mEditor != null;
    }

    /**
     * 保存数据
     * 
     * @return 若保存成功则返回true
     */
    public static boolean save()
    {
        if (mEditor == null)
        {
            return false;
        }
        // commit writes synchronously and reports whether the write succeeded.
        return mEditor.commit();
    }

    /**
     * 保存1.0用户偏好设置的key
     */
    private static final String INTEREST_SELECTION = "interest_selection";

    /**
     * 保存2.0用户偏好设置的key
     */
    private static final String USER_INTEREST_SELECTION = "user_interest_selection";

    /**
     * 设置已配置 栏目
     */
    private static final String MY_CHANNELS = "myChannels";

    /**
     * 设置未配置 栏目
     */
    private static final String MORE_CHANNELS = "moreChannels";

    /**
     * 记录已选 顶部栏目
     */
    private static final String SELECT_TOP_CHANNEL_ID = "select_top_channel_id";

    /**
     * 获取已配置 栏目
     * 
     * @return json array << Channel>
     */
    public static String getMyChannels()
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return "";
        }
        // An empty string means nothing is stored; HomePageGuideConfig.getMyChannels uses the four
        // default channels whenever parsing this value yields nothing.
        return mPreferences.getString(MY_CHANNELS, "");
    }

    /**
     * 设置已配置 栏目
     * 
     * @param myChannels json array << Channel>
     */
    public static void setMyChannels(String myChannels)
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mEditor == null)
        {
            return;
        }
        // Each setter commits through the shared editor on its own, so every call is a separate
        // synchronous write.
        mEditor.putString(MY_CHANNELS, myChannels);
        mEditor.commit();
    }

    /**
     * 获取未配置 栏目
     * 
     * @return json array << Channel>
     */
    public static String getMoreChannels()
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return "";
        }
        return mPreferences.getString(MORE_CHANNELS, "");
    }

    /**
     * 设置未配置 栏目
     * 
     * @param moreChannels json array << Channel>
     */
    public static void setMoreChannels(String moreChannels)
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mEditor == null)
        {
            return;
        }
        mEditor.putString(MORE_CHANNELS, moreChannels);
        mEditor.commit();
    }

    /**
     * 设置2.0用户偏好设置
     * 
     * @param userInterestSelection 用户偏好选择
     */
    public static void setUserInterestSelection(String userInterestSelection)
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        // HomePageGuideConfig reads this value first when building its request; the 1.0 value
        // stored under INTEREST_SELECTION is used only when this one is empty.
        mEditor.putString(USER_INTEREST_SELECTION, userInterestSelection);
        mEditor.commit();
    }

    /**
     * 获取2.0用户偏好设置
     * 
     * @return userInterestSelection 用户偏好选择
     */
    public static String getUserInterestSelection()
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return "";
        }
        return mPreferences.getString(USER_INTEREST_SELECTION, "");
    }

    /**
     * 设置1.0用户偏好设置
     */
    public static void setInterestSelection(String interestSelection)
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        mEditor.putString(INTEREST_SELECTION, interestSelection);
        mEditor.commit();
    }

    /**
     * 获取1.0用户偏好设置
     * 
     * @return interestSelection 用户偏好选择
     */
    public static String getInterestSelection()
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return "";
        }
        return mPreferences.getString(INTEREST_SELECTION, "");
    }

    /**
     * 设置 已选顶部栏目编号
     * 
     * @param id 栏目编号
     */
    public static void setSelectTopChannel(String id)
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        mEditor.putString(SELECT_TOP_CHANNEL_ID, id);
        mEditor.commit();
    }

    /**
     * 获取 已选顶部栏目编号
     * 
     * @return 栏目编号，没有记录时返回 默认："1"，获取失败时返回空串
     */
    public static String getSelectTopChannel()
    {
        if (!isLoaded())
        {
            load(MgReadApplicationUtils.getApplication());
        }
        if (mPreferences == null)
        {
            return "";
        }
        return mPreferences.getString(SELECT_TOP_CHANNEL_ID, "1");
    }
}
