/*
 * Builds the bookstore's bottom tab bar on the inherited navigation bar. It fills the inherited
 * mBottomNavigationItems list from a TabBarInfo list (passed in, or read from
 * HomePageGuideConfig's local config) or from five built-in default tabs, then sets the start
 * position and calls the inherited initialise(). Tabs are identified by string tags given by
 * position (bookshelf, book, listen, find and personal page), and mCurrentTabTag holds the chosen
 * one. Both updateTabs overloads call clearAll() before refilling the list. The find and personal
 * tabs carry red-dot badge items kept in fields so their visibility can be toggled later.
 */
package com.obletec.migureadsdk.shell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obletec.mgreadsdkbase.entity.FocusedInfo;
import com.obletec.mgreadsdkbase.entity.TabBarInfo;
import com.obletec.mgreadsdkbase.entity.UnFocusedInfo;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.mgreadsdkbase.wideget.badge.base.BottomNavigationItem;
import com.obletec.mgreadsdkbase.wideget.badge.base.ShapeBadgeItem;
import com.obletec.miguread.bookstore.config.HomePageGuideConfig;
import com.obletec.migureadsdk.R;
import com.obletec.migureadsdk.shell.base.BottomNavigationBar;

import java.util.List;

public class BookStoreBottomNavigationBar extends BottomNavigationBar {
    /**
     * A tab list with fewer entries than this is dropped in updateCacheData and the five default
     * tabs are used instead. For example, a two-item list yields the defaults.
     */
    private static final int MIN_NUM_TAB = 3;

    /**
     * Holds a tag string such as TAB_TAG_BOOK, not a position; initView turns it into a start
     * position.
     */
    private String mCurrentTabTag;   // 当前选中的是哪一个Tab

    public BookStoreBottomNavigationBar(Context context) {
        super(context);
    }

    public BookStoreBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookStoreBottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置当前的TabTag，这个时候只有保存着这个值，但是不会更新UI
     *
     * @param currentTabTag
     */
    public void setCurrentTabTag(String currentTabTag) {
        // Null or empty tags are ignored, so the previous tag stays. No check is made that the tag
        // matches any tab.
        if (TextUtils.isEmpty(currentTabTag)) {
            return;
        }
        mCurrentTabTag = currentTabTag;
    }

    /**
     * 获取当前的TabTag
     *
     * @return
     */
    public String getCurrentTabTag() {
        return mCurrentTabTag;
    }

    /**
     * 切换到指定tab
     * @param currentTabTag
     */
    public void setTabIcon(String currentTabTag) {
        if (TextUtils.isEmpty(currentTabTag)) {
            return;
        }
        // Scans every item and selects each one whose tag matches. mCurrentTabTag changes only on
        // a match, so an unknown tag leaves both the selection and the stored tag as they were.
        if (mBottomNavigationItems != null) {
            for (int i = 0; i < mBottomNavigationItems.size(); i++) {
                if (currentTabTag.equals(mBottomNavigationItems.get(i).getTabChannelTag())) {
                    selectTab(i, false);
                    mCurrentTabTag = currentTabTag;
                }
            }
        }
    }

    /**
     * @param resultList 取缓存参数
     */
    public void updateTabs(List<TabBarInfo> resultList, String backGroundUrl) {

        // A null or empty list returns before clearAll(), so the bar keeps its existing tabs.
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        clearAll();
        updateCacheData(resultList);
        setBackgroundPicUrl(backGroundUrl);
        // Keeps the position that was selected before the rebuild. When
        // getCurrentSelectedPosition() returns -1, the bar starts at position 1, which is tagged
        // TAB_TAG_BOOK both by updateCacheData and in the defaults.
        int currentTabIndex = getCurrentSelectedPosition();
        if (currentTabIndex != -1) {
            setFirstSelectedPosition(currentTabIndex);
        } else {
            setFirstSelectedPosition(1);
        }
        // Any exception from initialise() is printed and not rethrown, so the caller is not told
        // the rebuild failed.
        try {
            initialise();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param firstSelectedTabTag 此方法参数为 tag值
     */
    public void updateTabs(String firstSelectedTabTag) {
        initData();
        // A null tag falls back to the bookshelf tag. An empty string is stored as it is and leads
        // initView to position 0.
        mCurrentTabTag = firstSelectedTabTag == null ? "TAB_TAG_BOOKSHELF" : firstSelectedTabTag;
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the local list is empty, the defaults are built and the background is reset to null.
     */
    private void initData() {
        clearAll();
        HomePageGuideConfig homePageGuideConfig = new HomePageGuideConfig();
        // 加载本地配置的Tab，没有则使用默认Tab
        List<TabBarInfo> resultList1 = homePageGuideConfig.getLocalBottomTabBarConfig();
        if (resultList1 != null && resultList1.size() != 0) {
            updateCacheData(resultList1);
            // A local list with only one or two entries still falls back to the defaults inside
            // updateCacheData, yet this line still applies the local background.
            setBackgroundPicUrl(homePageGuideConfig.getLocalBottomTabBarBackground());
        } else {
            initDefaultData();
            setBackgroundPicUrl(null);
        }
    }

    /**
     * 更新UI需要的数据
     *
     * @param resultList
     */
    private void updateCacheData(List<TabBarInfo> resultList) {
        // When mBottomNavigationItems is null, initDefaultData also does nothing, so no tabs are
        // added.
        if (resultList == null || resultList.size() == 0 || mBottomNavigationItems == null) {
            initDefaultData();
            return;
        }
        int resultListSize = resultList.size();
        if (resultListSize < MIN_NUM_TAB) {
            initDefaultData();
            return;
        }
        // Tags and icons are assigned by index, not taken from the TabBarInfo. With four entries
        // the tags are bookshelf, book, listen and find, and there is no personal tab. Entries
        // past index 4 get a title and colours but no tag or icon resource.
        for (int i = 0; i < resultListSize; i++) {
            TabBarInfo resultItem = resultList.get(i);
            BottomNavigationItem item = new BottomNavigationItem(resultItem.mName);
            // Only the exact string "0" turns on no-title mode; null or any other value shows the
            // title.
            if ("0".equals(resultItem.mIsShow)) {
                item.setIsNoTitleMode(true);
            } else {
                item.setIsNoTitleMode(false);
            }
            FocusedInfo focusedInfo = resultItem.mFocusedInfo;
            // If focused or unfocused info is missing, the setters for that state's colour,
            // picture and title are skipped.
            if (focusedInfo != null) {
                item.setActiveColor(focusedInfo.mColor).setFocusPicUrl(focusedInfo.mPicUrl)
                        .setTitle(focusedInfo.mWord);
            }
            UnFocusedInfo unFocusedInfo = resultItem.mUnFocusedInfo;
            if (unFocusedInfo != null) {
                item.setInActiveColor(unFocusedInfo.mColor).setUnFocusPicUrl(unFocusedInfo.mPicUrl)
                        .setInactiveTitle(unFocusedInfo.mWord);
            }
            if (i == 0) {
                item.setTabChannelTag("TAB_TAG_BOOKSHELF")
                        .setIconResource(R.drawable.mg_read_sdk_comm_icon_bookshelf_selected)
                        .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_bookshelf);
            } else if (i == 1) {
                item.setTabChannelTag("TAB_TAG_BOOK")
                        .setIconResource(R.drawable.mg_read_sdk_comm_icon_book_selected)
                        .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_book);
            } else if (i == 2) {
                item.setTabChannelTag("TAB_TAG_LISTEN")
                        .setIconResource(R.drawable.mg_read_sdk_comm_icon_listen_book_selected)
                        .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_listen_book);
            } else if (i == 3) {
                // A new badge is created on each rebuild and stored in the inherited
                // mShapeBadgeItem field, so it can be reached after the item is built.
                mShapeBadgeItem = new ShapeBadgeItem()
                        .setShape(0)
                        .setShapeColorResource(R.color.color_FE4D36)
                        .setGravity(Gravity.END | Gravity.TOP)
                        .setHideOnSelect(false);

                item.setTabChannelTag("TAB_TAG_FIND")
                        .setIconResource(R.drawable.mg_read_sdk_comm_icon_discovery_selected)
                        .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_discovery)
                        .setBadgeItem(mShapeBadgeItem);
            } else if (i == 4) {
                // personalRedPoint is reassigned only when the list has a fifth entry. With three
                // or four entries, this call does not reassign it.
                personalRedPoint = new ShapeBadgeItem()
                        .setShape(0)
                        .setShapeColorResource(R.color.color_FE4D36)
                        .setGravity(Gravity.END | Gravity.TOP)
                        .setHideOnSelect(false);
                item.setTabChannelTag("TAB_TAG_PERSONALPAGE")
                        .setIconResource(R.drawable.mg_read_sdk_comm_icon_mine_selected)
                        .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_mine)
                        .setBadgeItem(personalRedPoint);
            }
            mBottomNavigationItems.add(item);
        }
    }

    /**
     * Does nothing if mBottomNavigationItems is null. Otherwise it appends five fixed tabs in the
     * same tag order that updateCacheData assigns by index, each starting in no-title mode, with
     * new badges for the find and personal tabs.
     */
    private void initDefaultData() {
        if (mBottomNavigationItems != null) {
            mShapeBadgeItem = new ShapeBadgeItem()
                    .setShape(0)
                    .setShapeColorResource(R.color.color_FE4D36)
                    .setGravity(Gravity.END | Gravity.TOP)
                    .setHideOnSelect(false);
            personalRedPoint = new ShapeBadgeItem()
                    .setShape(0)
                    .setShapeColorResource(R.color.color_FE4D36)
                    .setGravity(Gravity.END | Gravity.TOP)
                    .setHideOnSelect(false);
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_bookshelf_selected, R.string.bottom_navigation_bookshelf_text)
                    .setIsNoTitleMode(true)
                    .setInactiveTitleResource(R.string.bottom_navigation_bookshelf_text)
                    .setTabChannelTag("TAB_TAG_BOOKSHELF")
                    .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_bookshelf)
                    .setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            // Unlike the other defaults, the book tab uses different string resources for its
            // active and inactive titles.
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_book_selected, R.string.bottom_navigation_recommend_text)
                    .setIsNoTitleMode(true)
                    .setInactiveTitleResource(R.string.bottom_navigation_book_tab)
                    .setTabChannelTag("TAB_TAG_BOOK")
                    .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_book)
                    .setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            // The listen tab takes its active colour from a different resource than the other four
            // tabs.
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_listen_book_selected, R.string.bottom_navigation_listen_text)
                    .setIsNoTitleMode(true)
                    .setInactiveTitleResource(R.string.bottom_navigation_listen_text)
                    .setTabChannelTag("TAB_TAG_LISTEN")
                    .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_listen_book)
                    .setActiveColor(ResourcesUtil.getColor(R.color.navigation_bottom_member_tab_text))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_discovery_selected, R.string.bottom_navigation_findpage_text)
                    .setIsNoTitleMode(true)
                    .setInactiveTitleResource(R.string.bottom_navigation_findpage_text)
                    .setBadgeItem(mShapeBadgeItem)
                    .setTabChannelTag("TAB_TAG_FIND")
                    .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_discovery)
                    .setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color)));
            mBottomNavigationItems.add(new BottomNavigationItem(R.drawable.mg_read_sdk_comm_icon_mine_selected, R.string.bottom_navigation_personal_text)
                    .setIsNoTitleMode(true)
                    .setInactiveTitleResource(R.string.bottom_navigation_personal_text)
                    .setBadgeItem(personalRedPoint)
                    .setTabChannelTag("TAB_TAG_PERSONALPAGE")
                    .setInactiveIconResource(R.drawable.mg_read_sdk_comm_icon_mine)
                    .setActiveColor(ResourcesUtil.getColor(R.color.recommend_selected_tab_color))
                    .setInActiveColor(ResourcesUtil.getColor(R.color.bottom_bar_text_color))
            );
        }
    }

    /**
     * 刷新红点状态，在展示
     *
     * @param isShow true: 展示红点， false，隐藏红点
     */
    public void refreshPersonalRedPointStatus(boolean isShow) {
        // Does nothing while personalRedPoint is null. It is set here when the defaults are built
        // or when a tab list reaches a fifth entry.
        if(personalRedPoint != null) {
            if (isShow) {
                personalRedPoint.show(false);
            } else {
                personalRedPoint.hide(false);
            }
        }
    }

    private void initView() {
        // Only TAB_TAG_BOOK maps to position 1. Every other tag, including TAB_TAG_LISTEN and
        // TAB_TAG_FIND, starts the bar at position 0, the bookshelf.
        if (!TextUtils.isEmpty(mCurrentTabTag) && mCurrentTabTag.equals("TAB_TAG_BOOK")) {
            setFirstSelectedPosition(1);
        } else {
            setFirstSelectedPosition(0);
        }
        initialise();
    }
}
