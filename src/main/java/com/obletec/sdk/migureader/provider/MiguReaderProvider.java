/*
 * Entry point for the reader module, exposed through IModuleReaderProvider at the ARouter route
 * /migureader/reader. It starts the reader, chapter-list and product-charge activities by putting
 * the caller's arguments into Intent extras, and sends a local broadcast after login.
 * Subscription-related calls go to the MiguReaderClient singleton only when getInstance returns
 * non-null; otherwise they do nothing, and reGetContent returns 0. The class keeps no state of its
 * own and both init methods are empty, so no call order is required.
 */
package com.obletec.sdk.migureader.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.service.sub.IModuleReaderProvider;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.MgReadSdkReaderMainActivity;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.productcharge.MiguReaderClient;
import com.obletec.sdk.migureader.productcharge.ProductChargeActivity;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListActivity;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListCache;

import java.io.Serializable;

@Route(path = "/migureader/reader")
public class MiguReaderProvider implements IModuleReaderProvider
{

    @Override
    public void init(Context context) 
    {
    }

    @Override
    public void init() {
    }

    @Override
    public void doRefresh(boolean isLogin) 
    {
        // Nothing is sent on logout. After a login, receivers registered with
        // LocalBroadcastManager in this process for this exact action string are notified, with no
        // extras attached.
        if(isLogin)
        {
            LocalBroadcastManager.getInstance(ApplicationUtil.getApplication()).sendBroadcast(
                    new Intent("AUTHENTICATE_SUCCESScom.ophone.reader.ui"));
        }
    }

    @Override
    public String getModuleName() 
    {
        return "migu_module_reader";
    }

    @Override
    public String getModuleVersion() 
    {
        // No version name or code is reported: callers get null and 0, and getContentView likewise
        // returns no fragment.
        return null;
    }

    @Override
    public int getModuleVersionCode() 
    {
        return 0;
    }

    @Override
    public Fragment getContentView(FragmentManager fragmentManager, Bundle bundle) 
    {
        return null;
    }

    @Override
    public void startReader(Activity activity, String contentId, String chapterId, int chapterNum, String bookName, String authorName, 
            String bigLogo, String bookCover, boolean isFromBookShelf) 
    {
        // The reader is started from the given Activity, so unlike startChapterList no
        // FLAG_ACTIVITY_NEW_TASK is needed.
        Intent intent = new Intent(activity, MgReadSdkReaderMainActivity.class);
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("CHAPTER_ID_TAG", chapterId);
        intent.putExtra("CHAPTER_NUM_TAG", chapterNum);
        intent.putExtra("BOOKNAME_TAG", bookName);
        intent.putExtra("AUTHOR_NAME_TAG",authorName);
        intent.putExtra("BIG_LOGO_TAG", bigLogo);
        intent.putExtra("BOOK_COVER_TAG", bookCover);
        intent.putExtra("from_bookshelf", isFromBookShelf);
        activity.startActivity(intent);
    }

    @Override
    public void readResentlyBook(SystemBookmark systemBookmark, Context context) 
    {
        
    }

    @Override
    public void startChapterList(Context context, String contentId, String bookName, String authorName, String logoUrl) 
    {
        // The list opens whenever the network is up, or when offline if a cached chapter list
        // exists for contentId; only offline with no cache shows the network error toast instead.
        if (!NetState.getInstance().isNetWorkConnected() && !ChapterListCache.isChapterListExist(contentId))
        {
            ToastUtil.showMessage(context, context.getString(R.string.network_error_hint));
        }
        else
        {
            Intent chapterListIntent = new Intent(context, ChapterListActivity.class);
            chapterListIntent.putExtra("CONTENT_ID_TAG", contentId);
            chapterListIntent.putExtra("BOOK_NAME_TAG", bookName);
            chapterListIntent.putExtra("BIG_LOGO_TAG", logoUrl);
            chapterListIntent.putExtra("AUTHOR_NAME_TAG",authorName);
            // context may be any Context here, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from a non-Activity context.
            chapterListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chapterListIntent);
        }
    }

    @Override
    public void startProductChargeActivityForResult(Context context, Intent intent, int requestCode) 
    {
        // Offline, the call returns without a toast or a result, so the caller's onActivityResult
        // is never invoked for requestCode. Online, setClass replaces any component on the
        // caller's own intent object, and context must be an Activity or the cast throws
        // ClassCastException.
        if (NetState.getInstance().isNetWorkConnected())
        {
            intent.setClass(context, ProductChargeActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void clearAllCacheExceptUser(String loginId) 
    {
        BookChapterCache.clearAllCacheExceptUser(loginId);
    }

    @Override
    public int reGetContent(String contentId, String chapterId) 
    {
        // Returns 0 when no MiguReaderClient instance exists; otherwise the client's own result is
        // passed through.
        int ret = 0;
        if (MiguReaderClient.getInstance() != null)
        {
            ret = MiguReaderClient.getInstance().reGetContent(contentId, chapterId);
            return ret;
        }
        return ret;
    }

    @Override
    public void setSubscribePrice(String price) 
    {
        if (MiguReaderClient.getInstance() != null)
        {
            MiguReaderClient.getInstance().setSubscribePrice(price);
        }
    }

    @Override
    public void handleSunshineAndSubscribe2Result(String productId, boolean isMonthlyProduct, String chapterId, int chapterNum, Object catalog,
            Bundle data, Serializable startIntentFor) 
    {
        if (MiguReaderClient.getInstance() != null)
        {
            MiguReaderClient.getInstance().handleSunshineAndSubscribe2Result(productId, isMonthlyProduct, chapterId, chapterNum, catalog, data,
                    startIntentFor);
        }
    }

    @Override
    public void notifyActivityResult(int requestCode, int resultCode, Intent subScribeDate) 
    {
        // The request code, result code and data go to the client's onProductActivityResult
        // unchanged; with no client the result is dropped.
        if (MiguReaderClient.getInstance() != null)
        {
            MiguReaderClient.getInstance().onProductActivityResult(requestCode, resultCode, subScribeDate);
        }
    }

    @Override
    public void updateAutoSubscribeSwitch(boolean switchOn) 
    {
        if (MiguReaderClient.getInstance() != null)
        {
            MiguReaderClient.getInstance().updateAutoSubscribeSwitch(switchOn);
        }
    }
    
}
