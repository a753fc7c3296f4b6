/*
 * Reader module contract: opens the reader and chapter lists, starts charge screens for a result,
 * holds subscription state, clears caches and reopens the last-read book from a SystemBookmark.
 */
package com.obletec.mgprotocol.service.sub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.io.Serializable;

public interface IModuleReaderProvider extends IModuleProvider {

    /**
     * Takes every book detail as a separate argument, so the caller must already hold the content,
     * chapter, product and CP names.
     */
    void startReader(Activity activity, String contentId, String chapterId, int trailChapterNum,
                     String contentName, String cpName, String productId, String chapterName, boolean isHk);

    void startChapterList(Context context, String contentId, String contentName, String cpName, String fileFormat);

    void startProductChargeActivityForResult(Context context, Intent intent, int requestCode);

    void setSubscribePrice(String chargetype);

    int reGetContent(String contentId, String cpName);

    /**
     * Takes the same requestCode, resultCode and Intent as an Activity result.
     */
    void notifyActivityResult(int requestCode, int resultCode, Intent data);

    void updateAutoSubscribeSwitch(boolean isSubscribeSwitchOn);

    void readResentlyBook(SystemBookmark resentlyBook, Context context);

    void clearAllCacheExceptUser(String startUserId);

    /**
     * whichBook is an untyped Object and target a Serializable, so implementations must cast them
     * to the types they expect.
     */
    void handleSunshineAndSubscribe2Result(String actType, boolean isSubscribe2Reader,
                                           String productId, int errorCode, Object whichBook,
                                           Bundle conBundle, Serializable target);
}
