/*
 * Converts bookshelf data between three shapes: server ContentInfo records, ShelfBookmark entities
 * and SystemBookmark entities. Each method builds a fresh target, stamps it with the logged-in
 * user ID from LoginPreferences, then copies fields across. The two ContentInfo converters also
 * parse the string position and server time, then let the first entry of the book's bookmark list
 * override chapter, position and bookmark ID. The methods share no state and can be called in any
 * order, but each reads the user ID at call time, so the result belongs to whoever is logged in
 * then.
 */
package com.obletec.miguread.shelf.utils;

import android.text.TextUtils;

import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.MgReadSdkDateUtil;
import com.obletec.miguread.shelf.model.Bookmark;
import com.obletec.miguread.shelf.model.ContentInfo;
import com.obletec.miguread.shelf.model.LastestChapter;

import java.util.List;

/**
 * 书签的类型转换工具类
 */
public class BookMarkTypeCastUtil {

    /**
     * 将 ContentInfo 转换成 ShelfBookmark
     * 
     * @param contentInfo
     * @return
     */
    public static ShelfBookmark contentInfo2ShelfBookMark(ContentInfo contentInfo) {
        ShelfBookmark bookmark = new ShelfBookmark();
        // 用户标记
        bookmark.setUser(LoginPreferences.getUserID());

        // 基础数据设置
        bookmark.setContentId(contentInfo.getContentID());
        bookmark.setContentName(contentInfo.getContentName());
        bookmark.setContentType(contentInfo.getContentType());
        bookmark.setBigLogo(contentInfo.getBigLogo());
        bookmark.setBookmarkId(contentInfo.getBookmarkID());
        bookmark.setChapterId(contentInfo.getChapterID());
        bookmark.setChapterName(contentInfo.getChapterName());

        // Position arrives as a string and is parsed only when non-empty, otherwise the entity
        // keeps its default; a non-numeric value makes Long.parseLong throw NumberFormatException
        // out of this method.
        if (!TextUtils.isEmpty(contentInfo.getPosition())) {
            bookmark.setPosition(Long.parseLong(contentInfo.getPosition()));
        }

        // One converted server time feeds both update order and recently-read time, so both sort
        // keys agree; an empty time leaves both at their defaults.
        if (!TextUtils.isEmpty(contentInfo.getTime())) {
            long time = MgReadSdkDateUtil.serverDateConvertToTimeMillis(contentInfo.getTime());
            bookmark.setUpdateOrder(time);
            bookmark.setRecentlyReadTime(time);
        }

        bookmark.setIsUpdate(contentInfo.getIsUpdate());
        bookmark.setAuthorName(contentInfo.getAuthorName());
        bookmark.setBookLevel(contentInfo.getBookLevel());
        bookmark.setIsOffTheShelf(contentInfo.getIsOffTheShelf());

        // Only the latest chapter's name is copied, and a null LastestChapter leaves the last
        // chapter name unset.
        LastestChapter lastestChapter = contentInfo.getLastestChapter();

        // 最新章节
        if (lastestChapter != null) {
            bookmark.setLastChapterName(lastestChapter.getChapterName());
        }

        List<Bookmark> bookmarkList = contentInfo.getBookmarkList();

        /**
         * bookmarkList 代表是这 本 书 只有第一个 书签显示
         */
        if (bookmarkList != null && !bookmarkList.isEmpty()) {
            // The first bookmark takes precedence over the values set above: it replaces chapter,
            // position, bookmark ID and the top, steal and secret flags. Its time overwrites both
            // timestamps and is converted without the emptiness check applied to the content time.
            Bookmark first = bookmarkList.get(0);
            bookmark.setChapterId(first.getChapterID());
            bookmark.setChapterName(first.getChapterName());
            bookmark.setPosition((long) first.getPosition());
            bookmark.setBookmarkId(first.getBookmarkID());
            bookmark.setIsTop(first.getIsTop());
            bookmark.setIsSteal(first.getIsSteal());
            bookmark.setIsSecret(first.getIsSecret());

            long time = MgReadSdkDateUtil.serverDateConvertToTimeMillis(first.getTime());
            bookmark.setUpdateOrder(time);
            bookmark.setRecentlyReadTime(time);
        }

        // Status comes from the content record whether or not a bookmark override happened.
        bookmark.setStatus(contentInfo.getStatus());
        return bookmark;
    }

    /**
     * contentInfo2SysBookMark
     * 
     * @param contentInfo
     * @return
     */
    public static SystemBookmark contentInfo2SysBookMark(ContentInfo contentInfo) {
        SystemBookmark bookmark = new SystemBookmark();
        // 用户标记
        bookmark.setUser(LoginPreferences.getUserID());

        // 基础数据设置
        bookmark.setContentId(contentInfo.getContentID());
        bookmark.setContentName(contentInfo.getContentName());
        bookmark.setContentType(contentInfo.getContentType());
        bookmark.setBigLogo(contentInfo.getBigLogo());
        bookmark.setBookmarkId(contentInfo.getBookmarkID());
        bookmark.setChapterId(contentInfo.getChapterID());
        bookmark.setChapterName(contentInfo.getChapterName());

        if (!TextUtils.isEmpty(contentInfo.getPosition())) {
            bookmark.setPosition(Long.parseLong(contentInfo.getPosition()));
        }

        if (!TextUtils.isEmpty(contentInfo.getTime())) {
            long time = MgReadSdkDateUtil.serverDateConvertToTimeMillis(contentInfo.getTime());
            bookmark.setUpdateOrder(time);
            bookmark.setRecentlyReadTime(time);
        }

        bookmark.setIsUpdate(contentInfo.getIsUpdate());
        bookmark.setAuthorName(contentInfo.getAuthorName());
        // Unlike the shelf conversion, the off-the-shelf flag and the latest chapter name are not
        // copied into the system bookmark.
        bookmark.setBookLevel(contentInfo.getBookLevel());

        List<Bookmark> bookmarkList = contentInfo.getBookmarkList();

        /**
         * bookmarkList 代表是这 本 书 只有第一个 书签显示
         */
        if (bookmarkList != null && !bookmarkList.isEmpty()) {
            // Only chapter, position and bookmark ID come from the first bookmark here; its flags
            // and time are ignored, so both timestamps still come from the content time.
            Bookmark first = bookmarkList.get(0);
            bookmark.setChapterId(first.getChapterID());
            bookmark.setChapterName(first.getChapterName());
            bookmark.setPosition((long) first.getPosition());
            bookmark.setBookmarkId(first.getBookmarkID());
        }

        bookmark.setStatus(contentInfo.getStatus());
        return bookmark;
    }

    /**
     * shelfBookmark2SysBookMark
     * 
     * @param shelfBookmark
     * @return
     */
    public static SystemBookmark shelfBookmark2SysBookMark(ShelfBookmark shelfBookmark) {
        // Field-for-field copy with no parsing; the user is the current login rather than any user
        // held by the source.
        SystemBookmark bookmark = new SystemBookmark();
        // 用户标记
        bookmark.setUser(LoginPreferences.getUserID());

        // 基础数据设置
        bookmark.setContentId(shelfBookmark.getContentId());
        bookmark.setContentName(shelfBookmark.getContentName());
        bookmark.setContentType(shelfBookmark.getContentType());
        bookmark.setBigLogo(shelfBookmark.getBigLogo());
        bookmark.setBookmarkId(shelfBookmark.getBookmarkId());
        bookmark.setChapterId(shelfBookmark.getChapterId());
        bookmark.setChapterName(shelfBookmark.getChapterName());
        bookmark.setPosition(shelfBookmark.getPosition());
        bookmark.setUpdateOrder(shelfBookmark.getUpdateOrder());
        bookmark.setIsUpdate(shelfBookmark.getIsUpdate());
        bookmark.setAuthorName(shelfBookmark.getAuthorName());
        bookmark.setBookLevel(shelfBookmark.getBookLevel());

        bookmark.setStatus(shelfBookmark.getStatus());
        bookmark.setRecentlyReadTime(shelfBookmark.getRecentlyReadTime());
        return bookmark;
    }

    /**
     * systemBookmark2ShelfBookMark
     * 
     * @param systemBookmark
     * @return
     */
    public static ShelfBookmark systemBookmark2ShelfBookMark(SystemBookmark systemBookmark) {
        ShelfBookmark bookmark = new ShelfBookmark();
        // 用户标记
        bookmark.setUser(LoginPreferences.getUserID());

        // 基础数据设置
        bookmark.setContentId(systemBookmark.getContentId());
        bookmark.setContentName(systemBookmark.getContentName());
        bookmark.setContentType(systemBookmark.getContentType());
        bookmark.setBigLogo(systemBookmark.getBigLogo());
        bookmark.setBookmarkId(systemBookmark.getBookmarkId());
        bookmark.setChapterId(systemBookmark.getChapterId());
        bookmark.setChapterName(systemBookmark.getChapterName());
        bookmark.setPosition(systemBookmark.getPosition());

        // This value is overwritten below by the recently-read time.
        bookmark.setUpdateOrder(systemBookmark.getUpdateOrder());

        bookmark.setIsUpdate(systemBookmark.getIsUpdate());
        bookmark.setAuthorName(systemBookmark.getAuthorName());
        bookmark.setBookLevel(systemBookmark.getBookLevel());

        bookmark.setStatus(systemBookmark.getStatus());
        bookmark.setRecentlyReadTime(systemBookmark.getRecentlyReadTime());

        // Because this runs after the earlier setUpdateOrder, the result's update order always
        // equals the source's recently-read time. For example, a source with updateOrder 100 and
        // recentlyReadTime 250 yields 250 for both fields.
        bookmark.setUpdateOrder(systemBookmark.getRecentlyReadTime());
        return bookmark;
    }

}
