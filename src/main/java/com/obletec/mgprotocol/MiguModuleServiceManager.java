/*
 * A static facade that lets modules call each other's features through fixed route paths for
 * login, shelf, reader, web, main and book_store. Each method asks MiguServiceLauncher for the
 * provider under one path, checks it against the expected sub-interface with instanceof and
 * forwards the arguments unchanged. When no provider of the right type is found, the call does
 * nothing or returns false, null or 0, so callers must handle those defaults. Apart from
 * refreshAllAfterLogin and the early returns on a null context, every method goes through
 * MiguServiceLauncher.getInstance(), which throws until MiguServiceLauncher.init() has run. The
 * class keeps no state of its own.
 */
package com.obletec.mgprotocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgprotocol.service.sub.IModuleBookStoreProvider;
import com.obletec.mgprotocol.service.sub.IModuleLoginProvider;
import com.obletec.mgprotocol.service.sub.IModuleMainProvider;
import com.obletec.mgprotocol.service.sub.IModuleReaderProvider;
import com.obletec.mgprotocol.service.sub.IModuleShelfProvider;
import com.obletec.mgprotocol.service.sub.IModuleWebProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MiguModuleServiceManager {

    public static boolean isLogin() {
        // The instanceof test also covers a null lookup result, so a missing login module yields
        // false instead of a NullPointerException.
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        if(service instanceof IModuleLoginProvider)
            return ((IModuleLoginProvider) service).isLogin();
        return false;
    }

    public static void startLoginActivity(Context context) {

        // Without a login provider no screen opens, and the caller gets no signal that nothing
        // happened.
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        if(service instanceof IModuleLoginProvider)
            ((IModuleLoginProvider) service).startLoginActivity(context);
    }


    public static void startLoginActivityWithAgent(Context context,  LoginAgent loginAgent) {

        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        if(service instanceof IModuleLoginProvider)
            ((IModuleLoginProvider) service).startLoginActivityWithAgent(context,loginAgent);

    }

    /**
     * The agent is handed to the provider as is; without a login module it is never used.
     */
    public static void triggerVisitLogin(LoginAgent loginAgent){
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        if(service instanceof IModuleLoginProvider)
            ((IModuleLoginProvider) service).triggerVisitLogin(loginAgent);
    }


    /**
     * 自动登录
     */
    public static void autoLoginWithAgent(String account, String passwd, LoginAgent loginAgent, String... params){
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        // Logs the provider that was found, or null, under the mgdebug tag before dispatch; the
        // account and password are forwarded but not logged.
        Log.d("mgdebug","autoLoginWithAgent"+service);
        if(service instanceof IModuleLoginProvider)
              ((IModuleLoginProvider) service).autoLoginWithAgent(account,passwd,loginAgent,params);
    }



    /**
     * 根据标志位来判断让回退到哪里
     */
    public static boolean isFromYiJiLogin(){
        // A missing login provider reads as false.
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        Log.d("mgdebug","autoLoginWithAgent"+service);
        if(service instanceof IModuleLoginProvider)
            return ((IModuleLoginProvider) service).isFromYijiLogin();
        return false;
    }

    /**
     * 设置为true表示是从易迹登录的界面跳转到登录的 反之 反之
     */
    public static boolean setIsFromYiJiLogin(boolean isFromYiJiLogin){
        // False here can mean either that the provider returned false or that no login provider
        // exists, and callers cannot tell these apart.
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
        Log.d("mgdebug","autoLoginWithAgent"+service);
        if(service instanceof IModuleLoginProvider)
            return ((IModuleLoginProvider) service).setIsFromYijiLogin(isFromYiJiLogin);
        return false;
    }


    public static void addBookToShelf(ShelfBookmark shelfBookmark, IMgShelfCallBack callBack){

        // Without a shelf provider the callback is never invoked, so a caller waiting on it gets
        // no result at all.
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(service instanceof IModuleShelfProvider)
            ((IModuleShelfProvider) service).addBookToShelf(shelfBookmark,callBack);
    }

    public static void updateBookToShelf(ShelfBookmark shelfBookmark){

        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(service instanceof IModuleShelfProvider)
            ((IModuleShelfProvider) service).updateBookToShelf(shelfBookmark);
    }


    /**
     * Forwards to insertSystemBookMark; chapterUpdate and version are passed as given, with no
     * range checks here.
     */
    public static void insertSysBookMark(SystemBookmark systemBookmark,int chapterUpdate , int version){

        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(service instanceof IModuleShelfProvider)
            ((IModuleShelfProvider) service).insertSystemBookMark(systemBookmark,chapterUpdate,version);
    }

    public static void updateSysBookMark(SystemBookmark systemBookmark){

        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(service instanceof IModuleShelfProvider)
            ((IModuleShelfProvider) service).updateSystemBookMark(systemBookmark);
    }

    /**
     * Null is returned both when no shelf provider exists and when the provider itself returns
     * null, with no way to tell which.
     */
    public static ShelfBookmark queryUniqueByContentId(String contentId){
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(service instanceof IModuleShelfProvider) {
            return ((IModuleShelfProvider) service).queryShelfBookMarkUniqueByContentId(contentId);
        }

        return null;
    }

    public static SystemBookmark querySystemBookMarkUniqueByContentId(String contentId){
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(service instanceof IModuleShelfProvider) {
            return ((IModuleShelfProvider) service).querySystemBookMarkUniqueByContentId(contentId);
        }

        return null;
    }


    /**
     * Opens the recent-reading screen through the shelf provider, not the reader; without a shelf
     * provider nothing opens.
     */
    public static void startRecentlyRead(Activity activity){
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(moduleProvider instanceof IModuleShelfProvider) {
            ((IModuleShelfProvider) moduleProvider).startRecentlyRead(activity);
        }
    }




    /**
     * 从Intent中读取参数启动阅读器
     */
    public static void startReader(Activity activity, Intent intent){

        // Extras are read only after a reader provider is found, so an Intent is not inspected
        // when the reader module is absent.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            // getLongExtra gives 0 when READER_OFFSET is missing; the boxed Long is then narrowed
            // with intValue(), which keeps only the low 32 bits, so 4294967297 becomes 1. Missing
            // string extras arrive as null and a missing from_bookshelf as false, and the provider
            // receives them unchanged.
            Long readerOffSetValue = intent.getLongExtra("READER_OFFSET",0);
            ((IModuleReaderProvider) moduleProvider).startReader(activity,intent.getStringExtra("CONTENT_ID_TAG"),
                    intent.getStringExtra("CHAPTER_ID_TAG"),readerOffSetValue.intValue(),
                    intent.getStringExtra("BOOKNAME_TAG"),
                    intent.getStringExtra("AUTHOR_NAME_TAG"),
                    intent.getStringExtra("BIG_LOGO_TAG"),
                    intent.getStringExtra("BIG_LOGO_TAG"),
                    intent.getBooleanExtra("from_bookshelf",false));
        }
    }

    /**
     * Takes all nine reader arguments directly from the caller and forwards them in the same
     * order.
     */
    public static void startReader(Activity  activity,String paramContentid, String paramChapterid,int readOffsetValue,String bookName,String authorName,String BigLogoUrl,String smallLogoUrl,boolean isFromShelf){
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            ((IModuleReaderProvider) moduleProvider).startReader(activity,paramContentid,paramChapterid,readOffsetValue,bookName,authorName,BigLogoUrl,smallLogoUrl,isFromShelf);
        }
    }


    /**
     * 重新获取正文
     */
    public static int reGetContent( String contentID, String chapterID){
        // A result of 0 is returned when no reader provider exists; any other value comes from the
        // provider.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            return ((IModuleReaderProvider) moduleProvider).reGetContent(contentID,chapterID);

        }

        return 0;
    }


    /**
     * The price string is forwarded without parsing or validation.
     */
    public static void setSubscribePrice(String subscribePrice){

        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            ((IModuleReaderProvider) moduleProvider).setSubscribePrice(subscribePrice);

        }

    }


    public static void handleSunshineAndSubscribe2Result(	String reader,
                                                           boolean subscribe_result,
                                                           String content_id,
                                                           int requestMsgID,
                                                           Object rspInfo,
                                                           Bundle extendBundle,
                                                           Serializable queueEntityTag) {

        // All seven arguments, including the untyped rspInfo and the Serializable tag, are passed
        // through unchanged and in the same order.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            ((IModuleReaderProvider) moduleProvider).handleSunshineAndSubscribe2Result(  reader,
                    subscribe_result,
                    content_id,
                     requestMsgID,
                     rspInfo,
                     extendBundle,
                     queueEntityTag);

        }
    }


    /**
     * 扩展 接站activityresult的消息
     */
    public static void notifyActivityResult(int requestCode, int resultCode, Intent intent){
        // Callers forward their own onActivityResult arguments; codes are not filtered here, so
        // the reader provider decides which ones it handles.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            ((IModuleReaderProvider) moduleProvider).notifyActivityResult( requestCode, resultCode, intent);

        }

    }


    /**
     * 扩展设置是否开启自动订阅
     */
    public static void updateAutoSubscribeSwitch(boolean isAuto){
        // The switch value goes only to the reader provider; no other module is told.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            ((IModuleReaderProvider) moduleProvider).updateAutoSubscribeSwitch(isAuto);

        }
    }

    /**
     * 扩展启动目录的统一方法
     */
    public static void startChapterList(Context currentcontext, HashMap<String,String> params){

        // The map is read only after a reader provider is found, so a null params map is never
        // touched when the module is absent.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            // Lookups are by exact key, e.g. contentID and not contentId; a missing key gives
            // null, which is passed on.
            String contentId =  params.get("contentID");
            String contentName = params.get("contentName");
            String authorName = params.get("authorName");
            String bigLogo = params.get("bigLogo");
            ((IModuleReaderProvider) moduleProvider).startChapterList(currentcontext, contentId, contentName,  authorName,bigLogo);
        }
    }


    /**
     * 去阅读器埋点打开产品包
     */
    public static void startProductChargeActivityForResult(Context activity, Intent intent, int requestCode){
        // Although named activity, any Context is accepted and handed on with the Intent and
        // request code unchanged.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
            ((IModuleReaderProvider) moduleProvider).startProductChargeActivityForResult(activity, intent, requestCode);
        }

    }


    /**
     * 获取最近阅读列表
     */
    public static List<SystemBookmark> getRecentlyRead(){
        // Returns null, not an empty list, when no shelf provider exists, so callers must
        // null-check before iterating.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(moduleProvider instanceof IModuleShelfProvider) {
            return ((IModuleShelfProvider) moduleProvider).getRecentlyRead();
        }

        return null;
    }



    /**
     * 获取最近阅读条目
     */
    public static SystemBookmark getResentlySystemBookmark(){
        // Null when no shelf provider exists; a non-null bookmark from here can be passed to
        // readResentlyBook.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");
        if(moduleProvider instanceof IModuleShelfProvider) {
            return ((IModuleShelfProvider) moduleProvider).getResentlySystemBookmark();
        }

        return null;
    }


    public static void readResentlyBook(SystemBookmark systemBookmark, Context context){
        // The bookmark usually comes from the shelf route, but opening it goes through the reader
        // route, so both modules must be present for the full flow.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
             ((IModuleReaderProvider) moduleProvider).readResentlyBook(systemBookmark,context);
        }
    }

    /**
     * 除了用户ID外 清除所有的缓存
     */
    public static void clearAllCacheExceptUser(String userId){
        // Only the reader provider is asked to clear its caches; shelf and the other modules are
        // not called.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");
        if(moduleProvider instanceof IModuleReaderProvider) {
                 ((IModuleReaderProvider) moduleProvider).clearAllCacheExceptUser(userId);
        }

    }


    /**
     * 统一处理js方法
     */
    public static boolean onJsCall(Context context,HashMap<String, String> params) {
        // False when no web provider exists, so callers cannot tell an unhandled call from a
        // missing module.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
        if(moduleProvider instanceof IModuleWebProvider) {
            return ((IModuleWebProvider) moduleProvider).onJsCall(context, params);
        }

        return false;

    }

    /**
     * Same as the two-argument form, but also forwards the webview, typed as Object, so any
     * webview type is accepted and passed on untouched.
     */
    public static boolean onJsCall(Context context,HashMap<String, String> params,Object webview) {
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
        if(moduleProvider instanceof IModuleWebProvider) {
            return ((IModuleWebProvider) moduleProvider).onJsCall(context, params,webview);
        }

        return false;

    }


    public static void onUrlCall(Context context, String schemeUrl, HashMap<String, String> params){

        // A null context returns before the lookup, so this path never reaches getInstance() and
        // cannot throw there.
        if(context == null) {
            return ;
        }

        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
        if(moduleProvider instanceof IModuleWebProvider) {
           ((IModuleWebProvider) moduleProvider).onUrlCall(context,schemeUrl,params);

        }


    }

    public static void refreshAllAfterLogin(boolean isImportAndSubscribe){
        // Unlike the other methods this skips MiguServiceLauncher's map and resolves each of the
        // seven paths through ARouter, including /migumine/mine, which no other method here uses.
        // Null results are skipped, but the cast is unchecked, so a path resolving to a
        // non-IModuleProvider would throw ClassCastException.
        for (String path:MiguServiceLauncher.getAllModule()) {
            IModuleProvider service = (IModuleProvider) ARouter.getInstance().build(path).navigation();
            if(service != null) {
                service.doRefresh(isImportAndSubscribe);
            }
        }

    }


    /**
     * 启动外部页面
     */
    public static void launchExternalWebPage(Activity currentActivity,String externalUrl,Bundle bundle){
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
        if(moduleProvider instanceof IModuleWebProvider) {
            ((IModuleWebProvider) moduleProvider).launchExternalWebpage(currentActivity,externalUrl,bundle);

        }
    }


    /**
     * The index is forwarded without bounds checks; its meaning is left to the main provider.
     */
    public static void onTabChange(int index) {

        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");
        if(moduleProvider instanceof IModuleMainProvider) {
            ((IModuleMainProvider) moduleProvider).onTabChange(index);

        }
    }

    /**
     * 回到首页
     */
    public static void gotoHomePage(Activity context){

        // A null or finishing Activity returns early, so the main provider is never asked to
        // navigate from a screen that is closing.
        if(context == null || context.isFinishing()) {
            return ;
        }

        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");
        if(moduleProvider instanceof IModuleMainProvider) {
            ((IModuleMainProvider) moduleProvider).gotoHomePage(context);

        }
    }






    public static void updateChannels(List<NodeInfo> nodeInfoList,String selectChannelName){
        // Forwards to updateChannel on the book_store provider; the list and the selected name go
        // through without checks.
        IModuleProvider moduleProvider = MiguServiceLauncher.getInstance().getModuleProvider("/migustore/book_store");
        if(moduleProvider instanceof IModuleBookStoreProvider) {
            ((IModuleBookStoreProvider) moduleProvider).updateChannel(nodeInfoList,selectChannelName);

        }
    }




}
