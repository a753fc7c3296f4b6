/*
 * Static helpers that record user actions as analytics events: each builds a map of string
 * attributes and passes it with an event ID to EventAction.onEvent. Most public entry points check
 * for a non-null context and UEM_ENABLE, put event-specific keys into a HashMap, then call
 * onUemEvent, which adds account, account_type and phone_number from generateDefaultParams and
 * overwrites any caller keys of those names. onUemFromBEvent merges the other way round, and
 * onUemEventDirectly sends only the caller's map; the login and quit events use it so their own
 * account fields reach the event unchanged. The account fields are read again from
 * LoginPreferences on every call through getAccountType and getAccountNameByType, and the class
 * keeps no other state than two public static flags.
 */
package com.obletec.mgreadsdkbase.statistics.amber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.constans.UemConstants;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.zendarel.uem.statistics.event.EventAction;

import java.util.HashMap;

/**
 * UEM统计入口
 */
public class UemStatistics {

    private static final String TAG = "UemStatistics";
    /**
     * Global switch read by every reporting path. When false, no event reaches EventAction,
     * because even the methods that do not test it themselves end in onUemEvent or onLoginEvent,
     * which do.
     */
    public static boolean UEM_ENABLE = true;
    /**
     * Placeholder for account fields that are unknown or cleared, so the maps carry an empty value
     * rather than a missing key.
     */
    private static final String EMPTY_STRING = "";

    public static boolean NO_POINT_ENABLE = false;

    /**
     * 上报统计事件，附加默认账号参数
     * 
     * @param eventID
     * @param params
     * @param context
     */
    public static void onUemEvent ( String eventID, HashMap<String, String> params, Context context ) {

        // An empty event ID, a null context or a disabled switch drops the event silently, with no
        // log and no exception.
        if ( TextUtils.isEmpty( eventID ) || ( context == null ) || !UEM_ENABLE ) {
            return;
        }

        // A null map is replaced so that putAll and the log line below cannot fail. Otherwise the
        // caller's own HashMap is written into, so after this call it also holds the three default
        // account keys.
        if ( params == null ) {
            params = new HashMap<String, String>();
        }
        try {
            // The defaults are copied after the caller's entries, so they win. Example: a caller
            // map holding account=x ends up with the account value computed by
            // generateDefaultParams.
            params.putAll( generateDefaultParams() );
            EventAction.onEvent( eventID, params, context );
            NLog.i( TAG, "onUemEvent: eventId=" + eventID + " params=" + params.toString() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * 上报统计事件，调用方参数覆盖默认账号参数
     *
     * @param eventID
     * @param params
     * @param context
     */
    public static void onUemFromBEvent ( String eventID, HashMap<String, String> params, Context context ) {

        // Same guard as onUemEvent: an empty event ID, a null context or a disabled switch ends
        // the call with nothing sent.
        if ( TextUtils.isEmpty( eventID ) || ( context == null ) || !UEM_ENABLE ) {
            return;
        }

        if ( params == null ) {
            params = new HashMap<String, String>();
        }
        try {
            // Starts from a new defaults map and copies the caller's entries over it, so caller
            // values win and the caller's map is left unmodified. Example: caller
            // {phone_number=123} gives phone_number=123 with account and account_type taken from
            // the defaults.
            HashMap<String, String> paramsTemp = generateDefaultParams();
            paramsTemp.putAll( params );
            EventAction.onEvent( eventID, paramsTemp, context );
            NLog.i( TAG, "onUemEvent: eventId=" + eventID + " result=" + paramsTemp.toString() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * 直接调用UEM接口上报，不添加其他属性参数
     * 
     * @param eventID
     * @param params
     * @param context
     */
    public static void onUemEventDirectly ( String eventID, HashMap<String, String> params,
            Context context ) {

        // Same guard as the other senders; an event that passes it is sent with exactly the
        // caller's keys and no account defaults added.
        if ( TextUtils.isEmpty( eventID ) || ( context == null ) || !UEM_ENABLE ) {
            return;
        }

        if ( params == null ) {
            params = new HashMap<String, String>();
        }
        try {
            // The map goes to EventAction untouched, which lets onLoginEvent send account fields
            // it derived itself without the defaults replacing them.
            EventAction.onEvent( eventID, params, context );
            NLog.i( TAG, "onUemEvent: eventId=" + eventID + " params=" + params.toString() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登录事件: 针对登录失败无法获取到相关值，所以使用默认值，载入账号相关信息
     * 
     * @param context
     * @param resultCode 登录结果码
     */
    public static void onUserLoginEvent ( Context context, String resultCode ) {

        // The literal is passed into onLoginEvent's sid parameter, which is used there as the
        // event ID.
        onLoginEvent( context, "user_login", resultCode );
    }
    /**
     * 用户退出事件: 从本地登录信息中读取账号参数
     * 
     * @param context
     * @param resultCode 退出结果码
     */
    public static void onUserQuitEvent( Context context, String resultCode ) {

        // Account type, account and phone number all come from the stored login preferences at the
        // time of the call.
        onLoginEvent( context, "user_quit", resultCode );
    }
    /**
     * 用户退出事件: 手动提供账号参数的入口
     * 
     * @param context
     * @param resultCode 退出结果码
     * @param accountType
     * @param account
     */
    public static void onUserQuitEvent ( Context context, String resultCode,
            String accountType, String account, String tpPhoneNumber ) {

        // If either the account type or the account is empty, both supplied values are ignored and
        // the stored login data is used instead; in that case tpPhoneNumber is ignored as well.
        if ( TextUtils.isEmpty( accountType ) || TextUtils.isEmpty( account ) ) {
            // 未传递登录类型错误上报
            onLoginEvent( context, "user_quit", resultCode );
        } else {
            onLoginEvent( context, "user_quit", resultCode,
                    accountType, account, tpPhoneNumber );
        }
    }

    /**
     * 用户阅读事件: 按书籍类型补充sid
     * 
     * @param context
     * @param params
     */
    public static void onUserReadEvent ( Context context, HashMap<String, String> params ) {

        // Unlike onUemEvent, a null params map here means nothing is sent at all.
        if (!UEM_ENABLE || context == null || params == null) {
            return;
        }

        // The sid is chosen from the caller's book_type value. Only four type strings are matched.
        // An unknown or missing type, or a matching constant that is empty, leaves any sid the
        // caller already put in the map unchanged. The caller's map is modified in place.
        String sid = EMPTY_STRING;
        String type = params.get("book_type");
        if (!TextUtils.isEmpty(type)) {
            if ("ebook".equals(type)) {
                if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_BOOK)) {
                    sid = UemConstants.SID_USER_READ_BOOK;
                    params.put("sid", sid);
                }
            } else if ("listen".equals(type)) {
                if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_LISTEN)) {
                    sid = UemConstants.SID_USER_READ_LISTEN;
                    params.put("sid", sid);
                }
            } else if ("comic".equals(type)) {
                if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_COMIC)) {
                    sid = UemConstants.SID_USER_READ_COMIC;
                    params.put("sid", sid);
                }
            } else if ("magazine".equals(type)) {
                if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_MAGAZINE)) {
                    sid = UemConstants.SID_USER_READ_MAGAZINE;
                    params.put("sid", sid);
                }
            }
        }

        // The map, which may now hold a sid, also receives the default account keys before it is
        // sent.
        onUemEvent( "user_read", params, context );
    }

    /**
     * 下单事件
     * 
     * @param context
     * @param params
     */
    public static void onOrderEvent ( Context context, HashMap<String, String> params ) {

        // params is not replaced when null here, unlike in onUemEvent, so callers must pass a map.
        if (!UEM_ENABLE || context == null) {
            return;
        }

        String sid = EMPTY_STRING;
        // The branch is chosen by the shared static UemConstants.SID_ORDER_CONTENT_TYPE, not by a
        // parameter, so the sid depends on whatever value was last stored there. An empty value,
        // or one not matched below, adds no sid.
        if (!TextUtils.isEmpty(UemConstants.SID_ORDER_CONTENT_TYPE)) {
            if ("1".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                // 电子书
                if (!TextUtils.isEmpty(UemConstants.SID_ORDER_BOOK)) {
                    // Example: when the content type is "1" and SID_ORDER_BOOK is non-empty, it
                    // becomes the sid. The download sid in the else branch is used only when
                    // SID_ORDER_BOOK is empty.
                    sid = UemConstants.SID_ORDER_BOOK;
                    params.put("sid", sid);
                } else {
                    // 点播
                    if (!TextUtils.isEmpty(UemConstants.SID_ORDER_BOOK_DOWNLOAD)) {
                        sid = UemConstants.SID_ORDER_BOOK_DOWNLOAD;
                        params.put("sid", sid);
                    }
                }
            } else if ("5".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                if (!TextUtils.isEmpty(UemConstants.SID_ORDER_LISTEN)) {
                    sid = UemConstants.SID_ORDER_LISTEN;
                    params.put("sid", sid);
                }
            } else if ("2".equals(UemConstants.SID_ORDER_CONTENT_TYPE) || "2".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                // 动漫
                if (!TextUtils.isEmpty(UemConstants.SID_ORDER_COMIC)) {
                    // The comic sid is added only when its constant is non-empty; otherwise the
                    // map keeps whatever sid it had.
                    sid = UemConstants.SID_ORDER_COMIC;
                    params.put("sid", sid);
                }
            } else if ("3".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                // Same fallback pattern as the "1" branch: the download sid is tried only when
                // SID_ORDER_MAGAZINE is empty.
                if (!TextUtils.isEmpty(UemConstants.SID_ORDER_MAGAZINE)) {
                    sid = UemConstants.SID_ORDER_MAGAZINE;
                    params.put("sid", sid);
                } else {
                    // 点播
                    if (!TextUtils.isEmpty(UemConstants.SID_ORDER_MAGAZINE_DOWNLOAD)) {
                        sid = UemConstants.SID_ORDER_MAGAZINE_DOWNLOAD;
                        params.put("sid", sid);
                    }
                }
            }
        }

        // The map is sent through onUemEvent, so default account keys are added to it.
        onUemEvent( "user_order", params, context );
    }

    /**
     * 渠道投放事件
     * 
     * @param context
     * @param name
     * @param uid
     */
    public static void onDrainageEvent ( Context context, String name, String uid ) {

        if (!UEM_ENABLE || context == null) {
            return;
        }

        // The uid is stored under deepLinkUID even when it is null, because HashMap accepts null
        // values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deepLinkUID", uid);
        onUemEvent("user_drainage", params, context);
    }
    /**
     * 生成默认参数值: 账号、账号类型、手机号码
     * 
     * @return
     */
    public static HashMap<String, String> generateDefaultParams () {

        String account = EMPTY_STRING;
        String type = EMPTY_STRING;
        // The account type is computed once and used both to pick the account name and, when
        // logged in, as account_type.
        String accountType = getAccountType();
        String tpPhoneNumber = EMPTY_STRING;
        String currentAccount = getAccountNameByType(accountType);
        // For account type "1" the account name is also used as the phone number.
        if ("1".equals(accountType)) {
            tpPhoneNumber = currentAccount;
        }

        // A non-empty bound mobile replaces that phone number. Example: type "1" with account name
        // A gives phone A, but with bound mobile B the phone becomes B.
        String pringaryMobile = LoginPreferences.getTPBindedMobile();
        if( !TextUtils.isEmpty( pringaryMobile ) ) {
            tpPhoneNumber = pringaryMobile;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // Only a logged-in state exposes the derived values. When logged out, the map always holds
        // an empty account, account_type "0" and an empty phone, even though the preferences were
        // still read above.
        if (MiguModuleServiceManager.isLogin()) {
            account = currentAccount;
            type = accountType;
            params.put("account", account);
            params.put("account_type", type);
            params.put("phone_number", tpPhoneNumber);
        } else {
            params.put("account", account);
            params.put("account_type", "0");
            params.put("phone_number", EMPTY_STRING);
        }
        return params;
    }

    /**
     * 生成登录信息参数: 手机号码默认为账号（移动用户一般为手机号码）
     * 
     * @param context
     * @param sid
     * @param resultCode
     */
    private static void onLoginEvent ( Context context, String sid, String resultCode ) {

        // Same guard as the six-argument overload, checked early so the preferences are not read
        // when nothing will be sent.
        if ( !UEM_ENABLE || ( context == null ) || TextUtils.isEmpty( sid ) ) {
            return;
        }

        String accountType = getAccountType();
        String tpPhoneNumber = LoginPreferences.getTPBindedMobile();
        // The stored bound mobile is passed as the explicit phone number; the overload falls back
        // to the account only when it is empty.
        onLoginEvent( context, sid, resultCode, accountType, getAccountNameByType( accountType ), tpPhoneNumber );
    }

    private static void onLoginEvent ( Context context, String sid, String resultCode,
            String accountType, String account, String tpPhoneNumber ) {

        if ( !UEM_ENABLE || ( context == null ) || TextUtils.isEmpty( sid ) ) {
            return;
        }

        // Type "0" clears the account before the checks below, so no account name is sent for that
        // type.
        if ( "0".equals( accountType ) ) {
            account = EMPTY_STRING;
        }

        // 针对登录异常情况进行处理
        if ( TextUtils.isEmpty( account )
                && "99".equals( accountType )
                && ( TextUtils.isEmpty( resultCode ) || "1".equals( resultCode ) ) ) {
            // Reached only when the account is empty, the type is the fallback "99" from
            // getAccountType, and the result code is empty or "1". Example: resultCode "1" with no
            // stored account drops the event and only logs this line.
            NLog.i( TAG, "UEM LOGIN: Account or Account type is empty when login fails, do not uem statistic!" );
            return;
        }

        // The phone rule matches generateDefaultParams: the account for type "1", replaced by a
        // non-empty supplied phone. Example: type "1", account A, empty phone gives A.
        String tpPhoneNum = EMPTY_STRING;
        if ( "1".equals( accountType ) ) {
            tpPhoneNum = account;
        }
        if ( !TextUtils.isEmpty( tpPhoneNumber ) ) {
            tpPhoneNum = tpPhoneNumber;
        }

        // result_code is stored even when null, since HashMap allows null values.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put( "account", account );
        params.put( "account_type", accountType );
        params.put( "phone_number", tpPhoneNum );
        params.put( "result_code", resultCode );

        // Sent directly so that the generated defaults cannot overwrite the account fields derived
        // here.
        onUemEventDirectly( sid, params, context );
    }

    /**
     * 分享统计
     * 
     * @param context 应用程序上下文
     * @param bookId 书籍ID
     * @param sharePlatform 分享平台
     */
    public static void onUserShareEvent ( Context context, String bookId, String sharePlatform ) {

        // sharePlatform is not checked and may be sent as null. Keys are sent verbatim, including
        // share_paltform.
        if ( context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty( bookId ) ) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "book_id", bookId );
            params.put( "share_paltform", sharePlatform );
            onUemEvent( "user_share", params, context );
            NLog.i( "joker uem", "bookid is : " + bookId + " , sharePlatorm is " + sharePlatform );
        } else {
            // This error log fires for any failed guard, including a null context or a disabled
            // switch, not only for an empty bookId.
            NLog.e( "joker uem", "bookid is null , sharePlatorm is " + sharePlatform + "    wtf" );
        }

    }

    /**
     * 笔记统计
     * 
     * @param context 应用程序上下文
     * @param bookId 书籍id
     * @param noteOperateType 笔记操作类型
     */
    public static void onNoteOperationEvent ( Context context, String bookId, String noteOperateType ) {

        // Both bookId and the operation type must be non-empty; if either is empty, only the else
        // branch's log line runs.
        if ( context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty( bookId )
                && !StringUtil.isNullOrEmpty( noteOperateType ) ) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "book_id", bookId );
            params.put( "operation_type", noteOperateType );
            onUemEvent( "user_note", params, context );
            NLog.i( "joker uem", "bookid is : " + bookId + " , noteOperateType is " + noteOperateType );
        } else {
            // As in onUserShareEvent, this message is logged for any failed guard.
            NLog.e( "joker uem", "bookid is null , noteOperateType is " + noteOperateType + "    wtf" );
        }

    }

    /**
     * 获取账号类型
     * 
     * @return
     */
    public static String getAccountType () {

        // "99" is the result whenever the login type is -1, or when the login type falls through
        // to the last section with no stored account type.
        String defaultAccountType = "99";
        int loginType = LoginPreferences.getLastLoginType();

        // Login type 4 is checked first and returns "0" without reading any other preference.
        if ( 4 == loginType ) {
            return "0";
        }

        // 未登录类型
        if ( -1 == loginType ) {
            return defaultAccountType;
        }

        // 获取最新的登录账号类型
        String accountType = LoginPreferences.getAccountType();

        // 第三方登录类型
        if ( 5 == loginType ) {
            // temp stays -1 when the stored string fails to parse, which reaches the default case.
            // Examples: "20" gives "3", "abc" gives "6", and an empty string gives "6" through the
            // else branch.
            int temp = -1;
            String type = LoginPreferences.getThirdPartyType();
            if ( !TextUtils.isEmpty( type ) ) {
                try {
                    temp = Integer.valueOf( type );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                switch ( temp ) {
                case 2:
                    accountType = "5";
                    break;
                case 20:
                    accountType = "3";
                    break;
                case 31:
                    accountType = "4";
                    break;
                case 38:
                    accountType = "9";
                    break;
                default:
                    accountType = "6";
                }
            } else {
                accountType = "6";
            }
            return accountType;
        }

        // 已登录类型
        if ( LoginPreferences.getGuestAccountFlag() && !StringUtil.isNullOrEmpty( LoginPreferences.getTouristPwd() ) ) {
            // 弱登录
            return "6";
        } else if ( !TextUtils.isEmpty( accountType ) ) {
            // Any login type other than 4, -1 or 5 reaches here. A guest flag with a non-empty
            // tourist password returns "6" before this point. Otherwise the stored type is mapped:
            // "3" to "1", "5" to "3", "6" to "5", "2" and "4" stay the same, any other non-empty
            // value becomes "6", and an empty value becomes "99".
            if ( "2".equals( accountType ) ) {
                accountType = "2";
            } else if ( "3".equals( accountType ) ) {
                accountType = "1";
            } else if ( "4".equals( accountType ) ) {
                accountType = "4";
            } else if ( "5".equals( accountType ) ) {
                accountType = "3";
            } else if ( "6".equals( accountType ) ) {
                accountType = "5";
            } else {
                accountType = "6";
            }
        } else {
            // 未知
            accountType = defaultAccountType;
        }
        // Every path above returns a non-null string.
        return accountType;
    }

    /**
     * 根据账号类型获取账号
     * 
     * @param accountType
     * @return
     */
    public static String getAccountNameByType ( String accountType ) {

        String accountName;

        // For types "3", "4", "5" and "9" the login id is tried first and the bound mobile second.
        // Every other type, including null, uses the bound mobile.
        if ( !"3".equals( accountType )
                && !"4".equals( accountType )
                && !"5".equals( accountType )
                && !"9".equals( accountType ) ) {
            accountName = LoginPreferences.getTPBindedMobile();
        } else {
            accountName = LoginPreferences.getLoginId();

            if ( TextUtils.isEmpty( accountName ) ) {
                accountName = LoginPreferences.getTPBindedMobile();
            }
        }
        // The stored account name is the final fallback. Example: type "5" with an empty login id
        // and mobile M gives M; if M were also empty, the account name would be returned.
        return TextUtils.isEmpty( accountName ) ? LoginPreferences.getAccountName() : accountName;
    }

    /**
     * 根据账号类型获取账号
     *
     * @return
     */
    public static String getAccountNameByType () {

        // Derives the type from the current preferences, so the result always matches what
        // getAccountType returns at this moment.
        String accountType = getAccountType();
        return getAccountNameByType(accountType);
    }

    public static void onAddBookMarkEvent( String bookId, String bookType, String num, String state,
            String sid ) {

        // && binds tighter than ||, so state "03" sends the event even with an empty bookId or
        // bookType. Any other state needs both of them non-empty.
        if ( ( "03".equals( state ) )
                || !TextUtils.isEmpty( bookId ) && !TextUtils.isEmpty( bookType ) ) {
            HashMap<String, String> params = null;
            // The numeric book type is turned into a name, and unmatched codes are sent as
            // "other". Example: "5" gives listen.
            String type = "other";
            if ( "5".equals( bookType ) )
                type = "listen";
            else if ( "2".equals( bookType )
                    || "2".equals( bookType ) )
                type = "comic";
            else if ( "3".equals( bookType ) )
                type = "magazine";
            else if( "1".equals( bookType ) )
                type = "ebook";

            params = new HashMap<String, String>();
            params.put( "book_id", bookId );
            params.put( "book_type", type );
            params.put( "del_num", num );
            params.put( "oper_type", state );

            // A sid is attached only for state "01", and only when it is non-empty.
            if ( "01".equals( state ) && !TextUtils.isEmpty( sid ) ) {
                params.put( "sid", sid );
            }
            // No context parameter is taken; the application object serves as the context, and the
            // enable switch is checked inside onUemEvent.
            onUemEvent( "user_collect",
                    params, MgReadApplicationUtils.getApplication() );
        }
    }

    public static void onSearchEvent( String keyWord, String query, String subId ) {

        // The keyword is required. The optional keys are left out of the map when empty, rather
        // than being sent as empty values.
        if ( TextUtils.isEmpty( keyWord ) ) {
            return ;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put( "key_word", keyWord );
        if ( !TextUtils.isEmpty( query ) ) {
            map.put( "query_type", query );
        }
        if( !TextUtils.isEmpty( subId ) ) {
            map.put( "sid", subId );
        }
        onUemEvent( "user_search",
                map, MgReadApplicationUtils.getApplication() );
    }

    /**
     * The sid argument is used as the event ID, so an empty sid is dropped inside onUemEvent even
     * though opertionType was valid.
     */
    public static void onUserOpertionEvent ( Context context, String opertionType, String sid ) {

        if ( context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty( opertionType ) ) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "operation_type", opertionType );
            onUemEvent( sid, params, context );
        }

    }

    public static void onBookDownloadEvent ( Context context, String bookId, String bookType ) {

        // Both bookId and bookType must be non-empty, or nothing is sent.
        if ( context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty( bookId )
                && !StringUtil.isNullOrEmpty( bookType ) ) {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "book_id", bookId );
            params.put( "book_type", bookType );
            onUemEvent( "user_download", params, context );
        }

    }

    public static void onReadingDurationEvent ( Context context ) {

        if ( context != null && UEM_ENABLE ) {

            // An empty map is passed on purpose, so the event carries only the three default
            // account keys.
            HashMap<String, String> params = new HashMap<String, String>();
            onUemEvent( "user_readtime", params, context );
        }

    }

    public static void onRecentReadEvent ( Context context ) {

        if ( context != null && UEM_ENABLE ) {

            // As with the reading-duration event, only the default account keys are sent.
            HashMap<String, String> params = new HashMap<String, String>();
            onUemEvent("user_recentlyread", params, context);
        }

    }

    public static void onClickAttentionEvent ( Context context ) {

        if ( context != null && UEM_ENABLE ) {

            // An empty map is passed, so only the default account keys are sent.
            HashMap<String, String> params = new HashMap<String, String>();
            onUemEvent("user_like", params, context);
        }

    }

    public static void onMiguSentencesEvent ( Context context ) {

        if ( context != null && UEM_ENABLE ) {

            // An empty map is passed, so only the default account keys are sent.
            HashMap<String, String> params = new HashMap<String, String>();
            onUemEvent("user_onesentence", params, context);
        }

    }

    /**
     * 阅读卡自定义event
     * 
     * @param context
     */
    public static void onYueDuKaClickEvent ( Context context, String sid ) {

        // The sid is the event ID; an empty sid is not checked here but is dropped by onUemEvent.
        if ( context != null && UEM_ENABLE ) {
            onUemEvent( sid, new HashMap<String, String>(), context );
        }
    }

    /**
     * 通用统计（无传递自定义参数）
     * 
     * @param context
     * @param sid
     */
    public static void onBaseParamsEvent ( Context context, String sid ) {

        // A fresh empty map is passed on purpose, so only the default account keys are sent under
        // the given event ID.
        if ( context != null && UEM_ENABLE ) {
            onUemEvent( sid, new HashMap<String, String>(), context );
        }
    }

    public static void onUserPlayVideoEvent ( Context context, String srcType, String playRegion, String playQuality ) {

        if ( context != null && UEM_ENABLE ) {
            // A null attribute skips the event, but empty strings are still sent.
            if ( srcType != null && playRegion != null && playQuality != null ) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put( "src_type", srcType );
                params.put( "play_region", playRegion );
                params.put( "play_quality", playQuality );
                onUemEvent( "user_play_video", params, context );
            }
        }
    }

    /**
     * 新版签到页面展现(没有传递自定义参数)
     *
     * @param context
     */
    public static void onNewSignInEvent ( Context context, String sid ) {
        if ( context != null && UEM_ENABLE ) {
            // The sid is the event ID, and the event carries only the default account keys.
            onUemEvent( sid, new HashMap<String, String>(), context );
        }
    }
    /**
     * 分类页展现，携带自定义参数
     *
     * @param context
     * @param sid
     */
    public static void onClassifyEvent ( Context context, String sid,  HashMap<String, String> params ) {
            // The sid is checked here, but params is not; a null map is replaced inside
            // onUemEvent, and a non-null one receives the default keys in place.
            if ( context != null && !TextUtils.isEmpty( sid ) && UEM_ENABLE ) {
                onUemEvent( sid, params, context );
            }
    }

    /**
     * 发现页接通用参数统计
     *
     * @param context
     * @param sid
     * @param contentId
     * @param contentType
     * @param position
     */
    public static void onDiscoverBaseParamsEvent ( Context context, String sid, String contentId, String contentType, String position ) {
        // The sid is not checked here; an empty one is dropped by onUemEvent.
        if (context != null && UEM_ENABLE) {
            if (!StringUtil.isNullOrEmpty(contentId)
             && !StringUtil.isNullOrEmpty(contentType)
             && !StringUtil.isNullOrEmpty(position)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put( "content_id", contentId);
                params.put( "content_type", contentType);
                params.put( "position", position);
                onUemEvent( sid, params, context );
            }
        }
    }

    /**
     * 发现页-tab页滑动统计
     *
     * @param context
     * @param sid
     * @param subId
     */
    public static void onDiscoverTabSlipParamsEvent ( Context context, String sid, String subId ) {
        if (context != null && UEM_ENABLE) {
            if (!StringUtil.isNullOrEmpty(subId)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put( "slip_id", subId);
                onUemEvent( sid, params, context );
            }
        }
    }

    /**
     * 发现页接通用统计时间
     *
     * @param context
     * @param sid
     * @param contentId
     * @param contentType
     * @param position
     * @param operationType
     * @param startTime
     * @param endTime
     */
    public static void onDiscoverPlayDurationParamsEvent ( Context context, String sid, String contentId, String contentType, String position, String operationType
            , String startTime, String endTime) {
        if (context != null && UEM_ENABLE) {
            // All six values must be non-empty. If any is missing, nothing is sent and nothing is
            // logged.
            if (!StringUtil.isNullOrEmpty(contentId)
                    && !StringUtil.isNullOrEmpty(contentType)
                    && !StringUtil.isNullOrEmpty(position)
                    && !StringUtil.isNullOrEmpty(operationType)
                    && !StringUtil.isNullOrEmpty(startTime)
                    && !StringUtil.isNullOrEmpty(endTime)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put( "content_id", contentId);
                params.put( "content_type", contentType);
                params.put( "position", position);
                params.put( "operation_type", operationType);
                params.put( "start_time", startTime);
                params.put( "end_time", endTime);
                onUemEvent( sid, params, context );
            }
        }
    }

    /**
     * 书籍下架补偿统计
     *
     * @param context
     * @param srcType
     */
    public static void onBookSoldOutAndCompensateEvent ( Context context, String srcType ) {
        // Only null is rejected, so an empty srcType is still sent.
        if(context != null && UEM_ENABLE && srcType != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "src_type", srcType);
            onUemEvent( "yd_book_off_Shelves_get_compensate", params, context );
        }
    }

    /**
     * 手机信息统计事件
     *
     * @param imei
     */
    public static void onPhoneInfoEvent ( String imei) {
        // The value is sent with the application object as the context, so only an empty value or
        // a disabled switch stops it.
        if(TextUtils.isEmpty(imei)){
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put( "imei", imei);
        onUemEvent( "phone_info", params, MgReadApplicationUtils.getApplication() );
    }

    public static void onUserClickAuthorWordsLink( Context context, String contentId, String contentType ) {
        // Null values are rejected, but empty strings still pass.
        if( context != null && UEM_ENABLE && contentId != null && contentType != null ) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "content_id", contentId );
            params.put( "content_type", contentType );
            onUemEvent( "yd_book_readPage_authorWord_bookLink_click", params, context );
        }
    }

    public static void onUserClickAuthorWordsShelf( Context context, String bookStoreId, String eventType ){
        // bookStoreId is reported as content_id and eventType as content_type, the same keys the
        // link-click event uses.
        if( context != null && UEM_ENABLE && bookStoreId != null && eventType != null ) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put( "content_id", bookStoreId );
            params.put( "content_type", eventType );
            onUemEvent( "yd_book_readPage_authorWord_addBookShelf_click", params, context );
        }
    }

    /**
     * 发现页用户点击分享、转发、喜欢等操作统计
     *
     * @param context
     * @param sid
     * @param contentId
     * @param contentType
     * @param position
     * @param shareType
     */
    public static void onDiscoverUserShareEvent ( Context context, String sid, String contentId, String contentType, String position, String shareType ) {
        if (context != null && UEM_ENABLE) {
            // All four values must be non-empty, and the sid is the event ID.
            if (!StringUtil.isNullOrEmpty(contentId)
                    && !StringUtil.isNullOrEmpty(contentType)
                    && !StringUtil.isNullOrEmpty(position)
                    && !StringUtil.isNullOrEmpty(shareType)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put( "content_id", contentId);
                params.put( "content_type", contentType);
                params.put( "position", position);
                params.put( "share_type", shareType);
                onUemEvent( sid, params, context );
            }
        }
    }

    public static void onLuckBagClickEvent( Context context ){
        if( context != null && UEM_ENABLE ){
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_redpacket_read_menu", new HashMap<String, String>(), context );
        }
    }

    public static void onSquareActivityOpenEvent( Context context ){
        if( context != null && UEM_ENABLE ){
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_redpacket_square", new HashMap<String, String>(), context );
        }
    }

    public static void onVisitorClickLoginButton( Context context ){
        if( context != null && UEM_ENABLE ){
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_book_readPage_charge_chapter_visitors_login", new HashMap<String, String>(), context );
        }
    }

    public static void onListeningBookActivityUemEvent ( Context context, String sid ) {
        if( context != null && UEM_ENABLE ){
            // The sid is the event ID; the map holds only the default account keys.
            onUemEvent( sid, new HashMap<String, String>(), context );
        }
    }

    public static void onUploadBookChannelEvent ( Context context, int editStartCount, String editStartTabs
                                                        , int editEndCount, String editEndTabs ) {
        if ( context != null && UEM_ENABLE ) {
            HashMap<String, String>  params = new HashMap<>();
            // The int counts are sent as decimal strings, and the tab strings are sent as given,
            // even when null.
            params.put( "edit_start_count", String.valueOf( editStartCount ) );
            params.put( "edit_start_tabs", editStartTabs );
            params.put( "edit_end_count", String.valueOf( editEndCount ) );
            params.put( "edit_end_tabs", editEndTabs );
            onUemEvent( "yd_book_channel_customize_tab", params, context );
        }
    }

    public static void onChapterAdRequested( Context context ) {
        if ( context != null && UEM_ENABLE ) {
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_book_readPage_chapter_ad_requested",
                    new HashMap<String, String>(), context );
        }
    }

    public static void onChapterAdArrival( Context context ) {
        if ( context != null && UEM_ENABLE ) {
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_book_readPage_chapter_ad_arrival", new HashMap<String, String>(), context );
        }
    }

    public static void onChapterAdLoaded( Context context ) {
        if ( context != null && UEM_ENABLE ) {
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_book_readPage_chapter_ad_loaded", new HashMap<String, String>(), context );
        }
    }

    public static void onChapterAdExposure( Context context ) {
        if ( context != null && UEM_ENABLE ) {
            // Fixed event ID with an empty map, so only the default account keys are sent.
            onUemEvent( "yd_book_readPage_chapter_ad_exposure", new HashMap<String, String>(), context );
        }
    }

    public static void onReadPageUemEvent ( Context context, String sid ) {
        if ( context != null && UEM_ENABLE ) {
            // Delegates with a fresh map, so callers without attributes share one path with the
            // three-argument overload.
            onReadPageUemEvent( context, sid, new HashMap<String, String>() );
        }
    }

    public static void onReadPageUemEvent ( Context context, String sid, HashMap<String, String> params ) {
        if ( context != null && UEM_ENABLE ) {
            // The caller's map is passed through, so it receives the default account keys in
            // place.
            onUemEvent( sid, params, context );
        }
    }

    public static void onBookRecommendDialogShow ( Context context, String windowId ) {
        if ( context != null && UEM_ENABLE ) {
            HashMap<String, String> params = new HashMap<>();
            // windowId is not checked and may be sent as null.
            params.put( "windowId", windowId );
            onUemEvent( "yd_homepage_bookstore_show_window", params, context );
        }
    }

    public static void onBookRecommendDialogClick ( Context context, String windowId ) {
        if ( context != null && UEM_ENABLE ) {
            HashMap<String, String> params = new HashMap<>();
            // windowId is not checked and may be sent as null.
            params.put("windowId", windowId);
            onUemEvent( "yd_homepage_bookstore_click_window", params, context );
        }
    }

    public static void onDiscoverCommentEvent ( Context context, @NonNull String sid, @NonNull String type
            , @NonNull String source, @Nullable String level ) {
        // The @NonNull annotations are not enforced at runtime, so a null type or source would be
        // stored as a null value. level is added only when it is non-empty.
        if ( ( context != null ) && UEM_ENABLE ) {
            HashMap<String, String> params = new HashMap<>();
            params.put( "feed_type", type );
            params.put( "come_from", source );
            if ( !TextUtils.isEmpty( level ) ) {
                params.put( "level", level );
            }
            // The sid is the event ID; an empty one is dropped by onUemEvent.
            onUemEvent( sid, params, context );
        }
    }

}
