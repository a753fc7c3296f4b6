/*
 * Shelf module contract over two bookmark kinds, ShelfBookmark shelf entries and SystemBookmark
 * reading positions, with contentId lookups, insert, update and delete, plus recently-read listing
 * and launching.
 */
package com.obletec.mgprotocol.service.sub;

import android.app.Activity;

import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.List;

public interface IModuleShelfProvider extends IModuleProvider {

    ShelfBookmark queryShelfBookMarkUniqueByContentId(String contentId);

    SystemBookmark querySystemBookMarkUniqueByContentId(String contentId);

    void deleteBookFromShelf(ShelfBookmark bookmark);

    /**
     * Besides the bookmark, takes trailChapterNum and the page offset within the current chapter
     * as separate ints.
     */
    void insertSystemBookMark(SystemBookmark item, int trailChapterNum, int offsetOfCurrentChapterPage);

    void updateSystemBookMark(SystemBookmark shelfBookmark);

    /**
     * 调用之前先进行判断是否需要请求上架
     *
     * @param shelfBookmark
     * @param mgShelfCallBack
     */
    void addBookToShelf(ShelfBookmark shelfBookmark, IMgShelfCallBack mgShelfCallBack);

    void updateBookToShelf(ShelfBookmark withMarkInfo);

    List<SystemBookmark> getRecentlyRead();

    /**
     * Returns a single SystemBookmark, unlike getRecentlyRead, which returns a list.
     */
    SystemBookmark getResentlySystemBookmark();

    void startRecentlyRead(Activity activity);
}
