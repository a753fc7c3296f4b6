/*
 * Central manager for mail accounts. It looks accounts up in Preferences, builds IMAP and SMTP
 * URIs from a login name and password, and fills new accounts with folder names and polling and
 * push settings. It checks server settings off the caller's path and reports results to a Handler
 * as Message.what codes. It also tears every account down on logout. Login setup runs
 * getUseLoginAccount, then findProviderForDomain, then finishAutoSetup when providers.xml lists
 * the domain, or onManualSetup otherwise; hosts can first be overridden from the
 * CommonImapEmail.xml asset map that the constructor loads. getUseLoginAccount records its inputs
 * in instance fields, so the shared instance carries state between calls.
 */
package com.melteza.account.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.LinearLayout;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageList;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.mail.AuthenticationFailedException;
import cn.cj.pe.mail.CertificateValidationException;
import cn.cj.pe.mail.ConnectionSecurity;
import cn.cj.pe.mail.ImapSmtpErrorHandle;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;
import cn.cj.pe.mail.store.imap.ImapLoginOperate;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.task.CheckSettingTask;

import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.activity.SendEmailNameSettingActivity;
import com.melteza.account.loginThread.CheckSettingThread;
import com.melteza.account.loginThread.CheckSettingTreadListener;
import com.melteza.account.synchroOldVersion.util.ExtProtocolUtil;
import com.melteza.managers.SettingManager;
import com.melteza.managers.UpdateManager;
import com.melteza.protect.PasswordManager;
import com.melteza.utils.MigAccountInfoUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.service.LoadContactService;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.skin.BottomSkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class AccountManager {
    /**
     * Shared instance created lazily by getInstance; every caller gets the same object and the
     * state in the fields below.
     */
    private static AccountManager instance = null;
    protected Dialog mDialog;
    /**
     * Reset to zero by init each time getInstance is called, not only when the instance is first
     * built.
     */
    protected int mCount;
    protected LinearLayout view;
    /**
     * Store and transport URIs built by the latest getUseLoginAccount; set to null at its start
     * and left null if encoding or URI construction fails.
     */
    private URI uri;
    private URI uri_smtp;
    private String desStr;
    /**
     * Inputs of the last getUseLoginAccount call; mIsSSL is also overwritten by modifyPassword.
     */
    private String mEmail;
    private String mPsw;
    private boolean mIsSMLogin = false;
    private int mAccountType;
    private boolean mIsSSL;
    /**
     * URL-encoded user from the last getUseLoginAccount: the local part for SM logins, the full
     * address otherwise.
     */
    private String userEnc;
    private String domain;
    private ServerSettings settings_incoming;
    /**
     * Outer key is the email element's domain attribute and inner key the server's name attribute.
     * getUseLoginAccount looks up "@" plus the domain, while isCommonImapEmail uses its argument
     * exactly as given.
     */
    @NonNull
    HashMap<String, HashMap<String, CommonImapEmailServer>> commonImapEmailServerMap = new HashMap<>();

    /**
     * Checks for null once outside and again inside the class lock before creating the instance.
     * init runs on every call afterwards, so mCount is zero after each getInstance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        instance.init();
        return instance;
    }

    private AccountManager() {
        // The asset map is filled before the instance is handed out, so the first
        // getUseLoginAccount can already use the overrides.
        initCommonImapEmail();
    }

    private void init() {
        mCount = 0;
    }

    /**
     * True only for a non-empty key present exactly as passed; no "@" is added here, unlike the
     * lookup in getUseLoginAccount.
     */
    public boolean isCommonImapEmail(String domain) {
        return !TextUtils.isEmpty(domain) && commonImapEmailServerMap.containsKey(domain);
    }

    /**
     * Replaces the map, then pull-parses the asset. An email start tag opens a new per-domain map,
     * a server start tag a new entry, and port, host and ssl tags fill the current entry through
     * nextText. A server end tag files the entry under its name, and an email end tag files the
     * domain map. Any parse or IO exception is printed and leaves whatever had been filed up to
     * that point.
     */
    public void initCommonImapEmail() {
        commonImapEmailServerMap = new HashMap();
        InputStream inputStream = null;
        try {
            inputStream = AppInfo.getApp().getAssets().open("CommonImapEmail.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            HashMap<String, CommonImapEmailServer> serverMap = null;
            CommonImapEmailServer emailServer = null;
            String domain = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("email".equals(xmlPullParser.getName())) {
                            serverMap = new HashMap<>();
                            domain = xmlPullParser.getAttributeValue(null, "domain");
                        } else if ("server".equals(xmlPullParser.getName())) {
                            emailServer = new CommonImapEmailServer();
                            String name = xmlPullParser.getAttributeValue(null, "name");
                            emailServer.name = name;
                        } else if ("port".equals(xmlPullParser.getName())) {
                            // port, host and ssl write into the current emailServer, so they are
                            // expected inside a server element.
                            emailServer.port = xmlPullParser.nextText();
                        } else if ("host".equals(xmlPullParser.getName())) {
                            emailServer.host = xmlPullParser.nextText();
                        } else if ("ssl".equals(xmlPullParser.getName())) {
                            // parseBoolean yields true only for "true" in any letter case; other
                            // text gives false.
                            emailServer.isSsl = Boolean.parseBoolean(xmlPullParser.nextText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if ("email".equals(xmlPullParser.getName())) {
                            // Filed at the end tag so the map already holds all of that element's
                            // servers; a later email element with the same domain replaces the
                            // earlier map.
                            commonImapEmailServerMap.put(domain, serverMap);
                        } else if ("server".equals(xmlPullParser.getName())) {
                            serverMap.put(emailServer.name, emailServer);
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser stands on that element's end tag, so next moves past
                // it without the END_TAG branch seeing port, host or ssl.
                eventType = xmlPullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the asset stream is released whether parsing finished or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public Account getDefaultAccount(Context context) {
        return Preferences.getPreferences(context).getDefaultAccount();
    }


    /**
     * True whenever at least one account is stored, because getGodAccount falls back to the first
     * account.
     */
    public boolean isHaveAccountLogin(Context context) {
        if (getGodAccount(context) == null) {
            return false;
        }
        return true;
    }

    public void setDefaultAccount(Context context, @NonNull Account account) {
        Preferences.getPreferences(context).setDefaultAccount(account);
    }

    /**
     * 返回账号类型为1的账号，没有则返回第一个账号
     *
     * @return Account
     */
    public Account getGodAccount(Context context) {
        Account account = null;
        Preferences p = Preferences.getPreferences(context);
        Account[] allAccountLists = p.getAccounts();
        if (allAccountLists == null || allAccountLists.length < 1) {
            return null;
        }
        // Scans in storage order, and the first account of type 1 wins even if later ones also
        // have type 1.
        for (Account a : allAccountLists) {
            if (a.getAccountType() == 1) {
                account = a;
                break;
            }
        }
        // With no type 1 account, the first stored account is returned instead.
        if (account == null && allAccountLists.length >= 1) {
            account = allAccountLists[0];
        }
        return account;
    }

    /**
     * 根据查询账号信息
     *
     * @param context     Context
     * @param emailString 邮箱或者电话号码
     * @param protocol    协议
     * @return Account
     */
    public Account getAccountForEmail(Context context, @NonNull String emailString, @NonNull String protocol) {
        if (TextUtils.isEmpty(emailString) || TextUtils.isEmpty(protocol)) {
            return null;
        }
        Preferences p = Preferences.getPreferences(context);
        Account[] allAccountLists = p.getAccounts();
        if (allAccountLists == null || allAccountLists.length < 1) {
            return null;
        }
        for (Account a : allAccountLists) {
            if (emailString.equals(a.getEmail()) || emailString.equals(a.getPhoneNum() + "@139.com")) {
                if (a.getStoreUri().startsWith("imap") && protocol.startsWith("imap")) {
                    return a;
                }
                if (a.getStoreUri().startsWith("pop") && protocol.startsWith("pop")) {
                    return a;
                }
            }
        }
        return null;
    }


    /**
     * 根据电话号码查询账号信息
     *
     * @param context     Context
     * @param phoneNumber 电话号码
     * @return Account
     */
    public Account getAccountForPhone(Context context, @NonNull String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        Preferences p = Preferences.getPreferences(context);
        Account[] allAccountLists = p.getAccounts();
        if (allAccountLists == null || allAccountLists.length < 1) {
            return null;
        }
        for (Account a : allAccountLists) {
            // Returns the first account whose phone number equals the argument exactly; later
            // duplicates are never reached.
            if (phoneNumber.equals(a.getPhoneNum())) {
                return a;
            }
        }
        return null;
    }

    /**
     * 根据联系人账号ID查询账号信息
     *
     * @param context          Context
     * @param contactAccountId 联系人账号ID
     * @return Account
     */
    public Account getAccountForContactAccountId(Context context, @NonNull String contactAccountId) {
        if (TextUtils.isEmpty(contactAccountId)) {
            return null;
        }
        Preferences p = Preferences.getPreferences(context);
        Account[] allAccountLists = p.getAccounts();
        if (allAccountLists == null || allAccountLists.length < 1) {
            return null;
        }
        for (Account a : allAccountLists) {
            // Same first-match scan as getAccountForPhone, keyed on the contact account id.
            if (contactAccountId.equals(a.getContactAccountId())) {
                return a;
            }
        }
        return null;
    }

    @NonNull
    public Account[] getAllAccounts(Context context) {
        // Declared non-null; callers below read .length without a null check.
        return Preferences.getPreferences(context).getAccounts();
    }


    public Account getAccount(Context context, String uuid) {
        return Preferences.getPreferences(context).getAccount(uuid);
    }

    /**
     * Reads the password out of the account's store URI. A null account, an empty URI or a URI
     * that throws while decoding all give "".
     */
    public String getAccountPassword(Context context, Account account) {
        if (account == null) {
            return "";
        }
        if (TextUtils.isEmpty(account.getStoreUri())) {
            return "";
        }
        ServerSettings settings;
        try {
            settings = Store.decodeStoreUri(account.getStoreUri());
        } catch (Exception e) {
            return "";
        }
        return settings.password;
    }

    public String getGodAccountPassword(Context context) {
        // With no accounts getGodAccount returns null, which getAccountPassword turns into "".
        return getAccountPassword(context, getGodAccount(context));
    }

    @NonNull
    public String getGodAccountEmail(Context context) {
        // Returns "" rather than null when no account is stored.
        Account account = getGodAccount(context);
        if (account == null) {
            return "";
        }
        return account.getEmail();

    }

    public String getGodAccountPhoneNumber(Context context) {

        Account account = getGodAccount(context);
        if (account == null) {
            return "";
        }
        return account.getPhoneNum();

    }

    /**
     * Cancels the account through MessagingController first, then removes it from Preferences; a
     * null account is ignored.
     */
    public void delete(Account selectedAccount, @NonNull Context context) {
        if (selectedAccount == null) {
            return;
        }
        MessagingController.getInstance(AppInfo.getApp()).notifyAccountCancel(context, selectedAccount);
        Preferences.getPreferences(context).deleteAccount(selectedAccount);
    }

    /**
     * Creates a new IMAP account from a login name and password. Default hosts are imap.<domain>
     * and smtp.<domain>, with ports chosen by useSSL; these are overridden from the asset map when
     * the domain is listed there. The URIs then go to finishAutoSetup if providers.xml knows the
     * domain, otherwise to onManualSetup. Returns null only for an empty name or password. If URI
     * building fails, the account is still created and both setup paths return early on the null
     * URIs; finishAutoSetup still sets the type to 2 first.
     */
    public Account getUseLoginAccount(@NonNull Context context, @NonNull String userName, String password, boolean isSMLogin, int accountType, boolean useSSL) {

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return null;
        }

        mEmail = userName;
        mPsw = password;
        mIsSMLogin = isSMLogin;
        mAccountType = accountType;
        mIsSSL = useSSL;
        String[] emailParts = SplitEmailUtil.splitEmail(userName);
        String domain = emailParts[1];
        // Subdomains collapse to the base domain, e.g. "mail.carrier.example" becomes
        // "carrier.example", so the hosts become imap.carrier.example and smtp.carrier.example.
        if (domain.endsWith(".carrier.example")) {
            domain = "carrier.example";
        }

        uri = null;
        uri_smtp = null;
        try {
            String userEnc;
            // Encoding keeps reserved characters from breaking the user info, e.g. a password
            // "a:b" becomes "a%3Ab", so the colon separator stays unambiguous.
            String passwordEnc = URLEncoder.encode(password, "UTF-8");
            if (mIsSMLogin) {
                userEnc = URLEncoder.encode(emailParts[0], "UTF-8");
            } else {
                userEnc = URLEncoder.encode(userName, "UTF-8");
            }
            this.userEnc = userEnc;
            String host_incoming = "imap." + domain;
            String host_smtp = "smtp." + domain;
            // Defaults are 993 and 465 with SSL, and 143 and 25 without. smtpSSL is a separate
            // copy so the asset can set SSL differently for each protocol.
            String port_incoming = useSSL ? "993" : "143";
            String port_smtp = useSSL ? "465" : "25";
            boolean smtpSSL = useSSL;

            // The lookup key has an "@" prefix. The matched entry is read for both an "imap" and
            // an "smtp" server, so the asset must supply both.
            if (commonImapEmailServerMap.containsKey("@" + domain)) {
                HashMap<String, CommonImapEmailServer> stringCommonImapEmailServerHashMap = commonImapEmailServerMap.get("@" + domain);
                CommonImapEmailServer commonImapEmailServer = stringCommonImapEmailServerHashMap.get("imap");
                host_incoming = commonImapEmailServer.host;
                port_incoming = commonImapEmailServer.port;
                // Overwrites the useSSL parameter, so the IMAP scheme follows the asset while
                // mIsSSL keeps the caller's value.
                useSSL = commonImapEmailServer.isSsl;
                CommonImapEmailServer commonImapEmailServer2 = stringCommonImapEmailServerHashMap.get("smtp");
                host_smtp = commonImapEmailServer2.host;
                port_smtp = commonImapEmailServer2.port;
                smtpSSL = commonImapEmailServer2.isSsl;
            }
            uri = new URI("imap" + (useSSL ? "+ssl" : ""),
                    userEnc + ":" + passwordEnc, host_incoming,
                    Integer.valueOf(port_incoming), null, null, null);

            // The SMTP user info carries a third colon-separated field, AUTOMATIC, after the
            // password.
            uri_smtp = new URI("smtp" + (smtpSSL ? "+ssl" : ""), userEnc + ":"
                    + passwordEnc + ":" + "AUTOMATIC", host_smtp,
                    Integer.valueOf(port_smtp), null, null, null);

        } catch (UnsupportedEncodingException enc) {
            LogUtil.e("139PE", "Couldn't urlencode username or password.", enc);
        } catch (URISyntaxException use) {
            LogUtil.e("139PE", "Couldn't set up the URL.", use);
        }
        // Created as IMAP under the full login name before any server is checked.
        Account account = Preferences.getPreferences(context).newAccount(userName, "imap");
        account.setAccountType(accountType);
        account.setSMLogin(isSMLogin);
        // Only for this domain is the local part stored as the phone number; the test uses the
        // domain after the carrier collapse above.
        if (domain.endsWith("dev1.mailhost.example")) {
            account.setPhoneNum(emailParts[0]);
        }


        // Uses the possibly collapsed domain, so subdomain logins find the base domain's provider
        // entry.
        AccountProvider provider = findProviderForDomain(context, domain);

        if (provider == null) {
            onManualSetup(userName, password, account, context, uri, uri_smtp);
        } else {
            finishAutoSetup(userName, password, account, provider, uri, uri_smtp);
        }
        return account;
    }

    /**
     * Does no network work: it builds an INBOX-only search for this account and opens MessageList
     * with it, and it always returns true.
     */
    public boolean login(@NonNull Account account, @NonNull Context context, boolean addFlag) {

        MessagingController.getInstance(AppInfo.getApp()).updateShowCityFolder(account);
        LocalSearch search = new LocalSearch("INBOX");
        search.addAllowedFolder("INBOX");
        search.addAccountUuid(account.getUuid());
        LogUtil.i("time", "13---" + System.currentTimeMillis());
        MessageList.actionDisplaySearch(context, search, true, false, addFlag);
        return true;
    }

    /**
     * Streams providers.xml. A provider start tag whose domain matches ignoring case begins a
     * provider, incoming and outgoing tags fill its URI and username templates, and the matching
     * provider end tag returns it. Until a match, provider is null, so incoming and outgoing tags
     * of other providers are skipped. Parse and URI errors are logged and give null, the same as
     * no match.
     */
    public AccountProvider findProviderForDomain(@NonNull Context context, @NonNull String domain) {
        try {
            XmlResourceParser xml = context.getResources().getXml(R.xml.providers);
            int xmlEventType;
            AccountProvider provider = null;
            while ((xmlEventType = xml.next()) != XmlResourceParser.END_DOCUMENT) {
                if (xmlEventType == XmlResourceParser.START_TAG && "provider".equals(xml.getName()) && domain.equalsIgnoreCase(getXmlAttribute(xml, "domain", context))) {
                    provider = new AccountProvider();
                    provider.id = getXmlAttribute(xml, "id", context);
                    provider.label = getXmlAttribute(xml, "label", context);
                    provider.domain = getXmlAttribute(xml, "domain", context);
                    provider.note = getXmlAttribute(xml, "note", context);
                } else if (xmlEventType == XmlResourceParser.START_TAG && "incoming".equals(xml.getName()) && provider != null) {
                    provider.incomingUriTemplate = new URI(getXmlAttribute(xml, "uri", context));
                    provider.incomingUsernameTemplate = getXmlAttribute(xml, "username", context);
                } else if (xmlEventType == XmlResourceParser.START_TAG && "outgoing".equals(xml.getName()) && provider != null) {
                    provider.outgoingUriTemplate = new URI(getXmlAttribute(xml, "uri", context));
                    provider.outgoingUsernameTemplate = getXmlAttribute(xml, "username", context);
                } else if (xmlEventType == XmlResourceParser.END_TAG && "provider".equals(xml.getName()) && provider != null) {
                    return provider;
                }
            }
        } catch (Exception e) {
            LogUtil.e("139PE", "Error while trying to load provider settings.", e);
        }
        return null;
    }

    /**
     * An attribute can hold a string resource reference or a literal; a resource id of 0, the
     * default, means read it as literal text.
     */
    private String getXmlAttribute(@NonNull XmlResourceParser xml, String name, @NonNull Context context) {
        int resId = xml.getAttributeResourceValue(null, name, 0);
        String value;
        if (resId == 0) {
            value = xml.getAttributeValue(null, name);
        } else {
            value = context.getString(resId);
        }

        return value;
    }

    /**
     * Rebuilds the account's URIs from the provider templates. Scheme, host and port come from the
     * template URIs, the usernames get $email, $user (encoded local part) and $domain substituted,
     * and the encoded password is appended. storeUri and transportUri are only used when a
     * URISyntaxException sends the account to onManualSetup.
     */
    public void finishAutoSetup(@NonNull String email, String password,
                                @NonNull Account account, AccountProvider provider,
                                URI storeUri, URI transportUri) {
        // Set before the null checks, so even an early return leaves the account as type 2.
        account.setAccountType(2);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(email) || account == null || storeUri == null || transportUri == null || provider == null) {
            return;
        }
        String[] emailParts = SplitEmailUtil.splitEmail(email);
        String user = emailParts[0];
        String domain = emailParts[1];
        try {
            String userEnc = URLEncoder.encode(user, "UTF-8");
            String passwordEnc = URLEncoder.encode(password, "UTF-8");

            /*
             * Build the username and password for the receiving uri
             */
            String incomingUsername = provider.incomingUsernameTemplate;
            URI incomingUriTemplate = provider.incomingUriTemplate;
            incomingUsername = incomingUsername.replaceAll("\\$email", email);
            incomingUsername = incomingUsername.replaceAll("\\$user", userEnc);
            incomingUsername = incomingUsername.replaceAll("\\$domain", domain);
            // A template without a port has getPort -1, and passing -1 leaves the port out of the
            // built URI.
            URI incomingUri = new URI(incomingUriTemplate.getScheme(), incomingUsername + ":" + passwordEnc, incomingUriTemplate.getHost(), incomingUriTemplate.getPort(), null, null, null);
            /*
             * Build the username and password for the sending uri
             */
            String outgoingUsername = provider.outgoingUsernameTemplate;
            URI outgoingUriTemplate = provider.outgoingUriTemplate;
            URI outgoingUri;
            if (outgoingUsername != null) {
                outgoingUsername = outgoingUsername.replaceAll("\\$email", email);
                outgoingUsername = outgoingUsername.replaceAll("\\$user", userEnc);
                outgoingUsername = outgoingUsername.replaceAll("\\$domain", domain);
                outgoingUri = new URI(outgoingUriTemplate.getScheme(), outgoingUsername + ":" + passwordEnc, outgoingUriTemplate.getHost(), outgoingUriTemplate.getPort(), null, null, null);
            } else {
                // No username template: leave the user info out of the URI
                outgoingUri = new URI(outgoingUriTemplate.getScheme(), null, outgoingUriTemplate.getHost(), outgoingUriTemplate.getPort(), null, null, null);
            }
            if (account == null) {
                account = Preferences.getPreferences(AppInfo.getApp()).newAccount(email, "imap");
            }
            // Create account and set values
            account.setEmail(email);
            account.setStoreUri(incomingUri.toString());
            account.setTransportUri(outgoingUri.toString());
            // Folder names come from localized strings of the running app, not from the server.
            account.setDraftsFolderName(AppInfo.getApp().getString(R.string.pe_sdk_special_mailbox_name_drafts));
            account.setTrashFolderName(AppInfo.getApp().getString(R.string.pe_sdk_special_mailbox_name_trash));
            account.setArchiveFolderName(AppInfo.getApp().getString(R.string.pe_sdk_special_mailbox_name_archive));
            // Hosts under one listed domain get a fixed spam folder name; all others use the
            // localized string.
            if (incomingUriTemplate.getHost().toLowerCase().endsWith(".yahoo.com")) {
                account.setSpamFolderName("Bulk Mail");
            } else {
                account.setSpamFolderName(AppInfo.getApp().getString(R.string.pe_sdk_special_mailbox_name_spam));
            }
            account.setSentFolderName(AppInfo.getApp().getString(R.string.pe_sdk_special_mailbox_name_sent));
            account.setDeletePolicy(2);

            if (incomingUri.toString().startsWith("pop3")) {
                account.setDeletePolicy(2);
            }


            account.setName(SplitEmailUtil.splitEmail(email)[0]);
            account.setDescription(AppInfo.getApp().getResources().getString(R.string.pe_sdk_account_description2));
            account.setNotifyNewMail(true);
            account.setShowOngoing(true);
            if (account.getAccountType() == 1) {
                account.setAutomaticCheckIntervalMinutes(-2);
            } else {
                account.setAutomaticCheckIntervalMinutes(15);
            }
            // Only addresses at these four listed domains use first-class folder push; all others
            // push no folders.
            if (email.contains("@gmail.") || email.contains("@vendor-mail.") || email.contains("@qq.") ||
                    email.contains("@sina.")) {
                account.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
            } else {
                account.setFolderPushMode(Account.FolderMode.NONE);
            }


        } catch (UnsupportedEncodingException enc) {
            // This really shouldn't happen since the encoding is hardcoded to UTF-8
            LogUtil.e("139PE", "Couldn't urlencode username or password.", enc);
        } catch (URISyntaxException use) {
            /*
             * If there is some problem with the URI we give up and go on to
             * manual setup.
             */
            onManualSetup(email, password, account, AppInfo.getApp(), storeUri, transportUri);
        }
    }

    /**
     * Flags modify_password in common prefs, swaps the password inside both the transport and
     * store URIs, and writes them back. It then starts an incoming-only check with isModefyPsw
     * true, so a failed check never deletes the account. runingTime -100 makes checkSettings skip
     * its 15-second limit on success.
     */
    public void modifyPassword(@NonNull Context context, @NonNull Handler mHandler, @NonNull Account account, String newPassword, boolean useSSl) {
        // commit writes synchronously, so the flag is stored before the check thread starts.
        SharedPreferencesUtil.getCommonPreference(context).edit().putBoolean("modify_password", true).commit();
        mIsSSL = useSSl;
        account.getEmail();
        ServerSettings transportServer = Transport.decodeTransportUri(account.getTransportUri());
        transportServer = transportServer.newPassword(newPassword);
        String transportUriStr = Transport.createTransportUri(transportServer);
        account.setTransportUri(transportUriStr);
        ServerSettings storeServer = Store.decodeStoreUri(account.getStoreUri());
        storeServer = storeServer.newPassword(newPassword);
        String storeUriStr = Store.createStoreUri(storeServer);
        account.setStoreUri(storeUriStr);
        checkSettings(context, account, mHandler, true, false, true, false, -100);
    }

    /**
     * Fills in the account from the given store and transport URIs.
     *
     * @param email the user's email address
     */
    public void onManualSetup(@NonNull String email, String password, Account account, @NonNull Context context, URI storeUri, URI transportUri) {
        // Uses the email address as the login name.
        onManualSetup(email, password, email, account, context, storeUri, transportUri);
    }


    /**
     * Stores the caller's URIs unchanged and fills folder names, compression, name, description,
     * polling and push settings. It returns without changes when email is empty, the account is
     * null or either URI is null.
     */
    public void onManualSetup(@NonNull String email, String password, String loginName, Account account, @NonNull Context context, URI storeUri, URI transportUri) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(email) || account == null || storeUri == null || transportUri == null) {
            return;
        }
        String[] emailParts = SplitEmailUtil.splitEmail(email);
        String user = emailParts[0];
        String domain = emailParts[1];

        account.setEmail(email);
        // Store the default uris
        account.setStoreUri(storeUri.toString());
        account.setTransportUri(transportUri.toString());
        account.setDraftsFolderName(context.getString(R.string.pe_sdk_special_mailbox_name_drafts));
        account.setTrashFolderName(context.getString(R.string.pe_sdk_special_mailbox_name_trash));
        account.setSentFolderName(context.getString(R.string.pe_sdk_special_mailbox_name_sent));
        account.setArchiveFolderName(context.getString(R.string.pe_sdk_special_mailbox_name_archive));

        if (domain.endsWith(".yahoo.com")) {
            account.setSpamFolderName("Bulk Mail");
        } else {
            account.setSpamFolderName(context.getString(R.string.pe_sdk_special_mailbox_name_spam));
        }


        try {
            ConnectionSecurity security;
            if (storeUri.getScheme().contains("ssl")) {
                security = ConnectionSecurity.SSL_TLS_OPTIONAL;
            } else {
                security = ConnectionSecurity.NONE;
            }
            String userName = storeUri.getHost();
            Integer port = Integer.valueOf(storeUri.getPort());
            String authType;
            if (port != 143 && port != 993) {
                authType = "POP3";
                account.setDeletePolicy(2);
            } else {
                authType = "IMAP";
                account.setDeletePolicy(2);
            }

            HashMap<String, String> importedExtras = new HashMap<String, String>();
            if (authType.equals("IMAP")) {
                importedExtras.put("autoDetectNamespace", "true");
            }

            // Compression is switched on for all three network types.
            account.setCompression("MOBILE", true);
            account.setCompression("WIFI", true);
            account.setCompression("OTHER", true);

            // If the stored URI string can't be parsed, the exception is printed and the settings
            // below this point are not applied.
            URI uriForStore = new URI(account.getStoreUri());
            // For a webdav store the transport URI is set to the store URI, so both point at the
            // same server.
            if (uriForStore.getScheme().startsWith("webdav")) {
                account.setTransportUri(account.getStoreUri());
            }


            account.setName(SplitEmailUtil.splitEmail(email)[0]);
            account.setDescription(context.getResources().getString(R.string.pe_sdk_account_description2));
            account.setNotifyNewMail(true);
            account.setShowOngoing(true);
            // is139Account accounts get -2; all others get a 15-minute check interval.
            if (account.is139Account()) {
                account.setAutomaticCheckIntervalMinutes(-2);
            } else {
                account.setAutomaticCheckIntervalMinutes(15);
            }
            if (email.contains("@gmail.") || email.contains("@vendor-mail.") || email.contains("@qq.") || email.contains("@sina.")) {
                account.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
            } else {
                account.setFolderPushMode(Account.FolderMode.NONE);

            }
        } catch (URISyntaxException use) {
            use.printStackTrace();
        } catch (Exception e) {
            // Any other exception is logged through failure and the remaining settings are
            // skipped.
            failure(e, context);
        }
    }

    /**
     * @return 默认帐号的名称
     */
    private String getOwnerName(Context context) {
        // Any exception or missing default account yields "" instead of null.
        String name = null;
        try {
            name = getDefaultAccountName(context);
        } catch (Exception e) {
            LogUtil.e("139PE", "Could not get default account name", e);
        }

        if (name == null) {
            name = "";
        }

        return name;
    }

    private String getDefaultAccountName(Context context) {
        String name = null;
        Account account = Preferences.getPreferences(context).getDefaultAccount();
        if (account != null) {
            name = account.getName();
        }
        return name;
    }

    /**
     * Indicates that there was an error with the user supplied account
     * information.
     */
    private void failure(@NonNull Exception use, @NonNull Context context) {
        LogUtil.e("139PE", "Failure", use);
        String message = context.getString(R.string.pe_sdk_account_setup_bad_uri, use.toString());
    }


    /**
     * Checks incoming or outgoing settings on a background thread.
     */
    public void checkSettings(@NonNull Context context, Account account, @NonNull final Handler mHandler, boolean checkIncoming, boolean checkOutgoing, final boolean isModefyPsw, final boolean isAddAccount, final long runingTime) {
        // Runs CheckSettingThread on its own thread and reports only through mHandler. On success
        // it sends what=1 with obj [account, runingTime], or what=27 when runingTime is not -100
        // and more than 15 s have passed since AppInfo.baseTime. On failure handleFail sends the
        // error code, and the account is deleted for an add-account check that is not a password
        // change.
        Thread mCheckSetting = new CheckSettingThread(account, checkIncoming, checkOutgoing, isModefyPsw,
                new CheckSettingTreadListener() {

                    @Override
                    public void onSucess() {
                        Message m = mHandler.obtainMessage();
                        // E.g. baseTime 10 000 ms ago gives 10 s, which is under the limit, so
                        // what=1; 20 000 ms gives what=27 with no obj. -100, as passed by
                        // modifyPassword, skips the test.
                        if (runingTime != -100 && (System.currentTimeMillis() - AppInfo.baseTime > 15 * 1000)) {// 超过15s
                            m.what = 27;
                            mHandler.sendMessage(m);
                            return;
                        }
                        LogUtil.i("AccountLogin", "AccountManager->checkSettings->onSucess()");
                        LogicLog.i("FImap_Login", "连接IMAP接口成功");
                        m.what = 1;

                        List<Object> objs = new ArrayList<>();
                        objs.add(account);
                        objs.add(runingTime);
                        m.obj = objs;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        handleFail(mHandler, e, account, runingTime);

                        // Deletion comes after handleFail, which still reads the account's phone
                        // number for its log upload.
                        if (!isModefyPsw && isAddAccount) {
                            delete(account, context);
                        }
                    }

                });
        // Named so the check thread can be told apart in thread dumps.
        ThreadUtil.setThreadName(mCheckSetting, "T_CheckSettingThread");
        mCheckSetting.start();
    }


    /**
     * 同步
     */
    public void checkSettings2(@NonNull final Context context, final Account account, boolean checkIncoming, boolean checkOutgoing, final boolean isModefyPsw, final boolean isAddAccount, final CheckSettingTreadListener listener) {

        // Same check as checkSettings, but results go to the caller's listener instead of a
        // Handler, and there is no time limit.
        Thread mCheckSetting = new CheckSettingThread(account, checkIncoming, checkOutgoing, isModefyPsw,
                new CheckSettingTreadListener() {

                    @Override
                    public void onSucess() {
                        if (listener != null) {
                            listener.onSucess();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                        // The account is deleted before the caller's listener hears of the
                        // failure, so by then it is already gone from Preferences.
                        if (!isModefyPsw) {
                            if (isAddAccount) {
                                delete(account, context);
                            }
                        }
                        if (listener != null) {
                            listener.onFail(e);
                        }

                    }
                });
        // run instead of start, so the check executes on the calling thread and no new thread is
        // created.
        mCheckSetting.run();
    }

    /**
     * Variant built on CheckSettingTask with the same success message as checkSettings but no time
     * limit. On failure it deletes the account for any check that is not a password change, not
     * only when adding one.
     */
    public void checkSetting(@NonNull Context context, Account account, @NonNull final Handler mHandler, boolean checkIncoming, boolean checkOutgoing, final boolean isModefyPsw, final long runingTime) {
        CheckSettingTask checkTask = new CheckSettingTask(account, checkIncoming, checkOutgoing, isModefyPsw, new CheckSettingTask.CheckSettingListener() {
            @Override
            public void onSucess() {
                LogUtil.i("AccountLogin", "AccountManager->checkSettings->onSucess()");
                LogicLog.i("FImap_Login", "连接IMAP接口成功");
                Message m = mHandler.obtainMessage();
                m.what = 1;

                List<Object> objs = new ArrayList<>();
                objs.add(account);
                objs.add(runingTime);
                m.obj = objs;
                mHandler.sendMessage(m);
            }

            @Override
            public void onFail(Throwable e) {
                handleFail(mHandler, e, account, runingTime);

                if (!isModefyPsw) {
                    delete(account, context);
                }
            }
        });
        checkTask.execute();
    }


    /**
     * Clears the contact cache on a pool thread so logout does not wait for it.
     */
    private void clearContactCacheThread() {
        CommonThreadPool.getInstance()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        ContactManager.getInstance().cleanContactCache();
                    }
                }, "T_clearContactCacheThread");
    }

    public void logOut(Account account) {
        if (account != null) {
            account.is139Account();
        }
        // Logs out of every account through the context overload, whichever account is passed in.
        logOut(BaseApp.app);
    }



    /**
     * Resets app-wide state: the contact service, update time, lock, HTTP token and notice flags.
     * It records the logout phone number, then deletes every stored account and clears the skin.
     */
    public void logOut(@NonNull Context context) {
        AppInfo.getApp().stopService(new Intent(AppInfo.getApp(), LoadContactService.class));
        UpdateManager.getInstance().saveLastUpdateTime(0);
        PasswordManager.getInstance().clearLock();
        SettingManager.getInstance().saveHttpTokenTime(0);
        SettingManager.getInstance().saveHttpToken("");
        SettingManager.getInstance().saveShowAddSizeNotices(true);
        clearContactCacheThread();
        // Must run before the loop below, because once the accounts are deleted
        // getGodAccountPhoneNumber returns "".
        ContactPreferencesUtil.getInstance().saveLogoutNum(getInstance().getGodAccountPhoneNumber(context));
        SettingManager.getInstance().saveShowNoticesDaystr("");

        MigAccountInfoUtil.getInstance().cleanAll();

        Account[] allAccount = getAllAccounts(context);
        Preferences p = Preferences.getPreferences(AppInfo.getApp());
        SharedPreferences.Editor editor = p.getPreferences().edit();

        // Walks from the last account to the first. Each account's INBOX isAllMail flag is set
        // false in one shared editor that is written once after the loop.
        for (int i = allAccount.length - 1; i >= 0; i--) {// 删除账号数据
            editor.putBoolean("isAllMail:" + allAccount[i].getUuid() + ":INBOX", false);
            delete(allAccount[i], context);
            ProvinceManager.getInstance().removeAccountHasp(allAccount[i].getUuid());
        }
        editor.commit();
        // The account list is refreshed only after the editor's flags have been committed.
        p.refreshAccounts(false);
        BottomSkinManager.getInstances().cleanSkin();


    }

    /**
     * Builds a form body describing the account's servers. It carries the address, both passwords
     * encrypted with a key derived from a fixed seed and the current timestamp, hosts, ports,
     * protocols, SSL flags and the app version. The timestamp sent is the one used for the key.
     * Returns null if UTF-8 encoding is unsupported.
     */
    public StringEntity buildAccountRequestData(Context context, @NonNull Account a) {

        String storeUri = a.getStoreUri();
        String transportUri = a.getTransportUri();
        ServerSettings recSettings = Store.decodeStoreUri(storeUri);
        ServerSettings sendSettings = Transport.decodeTransportUri(transportUri);
        //server send password and receive password
        long timestamp = System.currentTimeMillis();
        String key = ExtProtocolUtil.getKey("KEY_SEED_PLACEHOLDER", String.valueOf(timestamp));
        String encryptRecPwd = ExtProtocolUtil.encryptPwd(recSettings.password, key);
        String encryptSendPwd = ExtProtocolUtil.encryptPwd(sendSettings.password, key);

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ver", AndroidUtil.getVerName(context)));

        // add account settings from client
        params.add(new BasicNameValuePair("address", a.getEmail()));
        params.add(new BasicNameValuePair("recv_pwd", encryptRecPwd));
        params.add(new BasicNameValuePair("recv_server", recSettings.host));
        params.add(new BasicNameValuePair("recv_port", recSettings.port + ""));
        // Any store scheme not starting with "imap" is reported as pop3.
        if (storeUri.startsWith("imap")) {
            params.add(new BasicNameValuePair("recv_proto", "imap"));
        } else {
            params.add(new BasicNameValuePair("recv_proto", "pop3"));
        }
        if (storeUri.contains("+ssl:")) {
            params.add(new BasicNameValuePair("recv_ssl", "1"));
        } else {
            params.add(new BasicNameValuePair("recv_ssl", "0"));
        }
        params.add(new BasicNameValuePair("send_pwd", encryptSendPwd));
        params.add(new BasicNameValuePair("send_server", sendSettings.host));
        params.add(new BasicNameValuePair("send_port", sendSettings.port + ""));
        if (transportUri.contains("+ssl:")) {
            params.add(new BasicNameValuePair("send_ssl", "1"));
        } else {
            params.add(new BasicNameValuePair("send_ssl", "0"));
        }
        // The sending protocol is always reported as smtp.
        params.add(new BasicNameValuePair("send_proto", "smtp"));
        params.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
        StringEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(params, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return entity;
    }

    public boolean isMainAccount(String path) {
        Account account = getGodAccount(AppInfo.getApp());
        return account.equals(path);
    }


    @NonNull
    public List<Account> get139AccountList() {
        List<Account> accountArrayList = new ArrayList<>();
        Account[] accounts = getAllAccounts(AppInfo.getApp());
        if (accounts.length == 0) {
            return accountArrayList;
        }
        for (Account account1 : accounts) {
            if (account1.is139Account()) {
                accountArrayList.add(account1);
            }
        }

        return accountArrayList;
    }

    /**
     * Returns null when no accounts are stored, but an empty list when accounts exist and all are
     * is139Account.
     */
    public List<Account> getNot139AccountList() {
        List<Account> accountArrayList = new ArrayList<>();
        Account[] accounts = getAllAccounts(AppInfo.getApp());
        if (accounts.length == 0) {
            return null;
        }
        for (Account account1 : accounts) {
            if (!account1.is139Account()) {
                accountArrayList.add(account1);
            }
        }

        return accountArrayList;
    }

    @NonNull
    public List<Account> getAllAccountList() {
        Account[] accounts = getAllAccounts(AppInfo.getApp());
        List<Account> accountList = new ArrayList<>();

        if (accounts.length == 0) {
            return accountList;
        }

        Collections.addAll(accountList, accounts);

        return accountList;
    }

    /**
     * First is139Account account in storage order, or null.
     */
    public Account getFirst139Account() {
        List<Account> accountArrayList = get139AccountList();
        if (accountArrayList != null && accountArrayList.size() > 0) {
            return accountArrayList.get(0);
        }
        return null;
    }

    public boolean isHas139Account() {
        List<Account> accountArrayList = get139AccountList();
        if (accountArrayList != null && accountArrayList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * First stored account, or null when none are stored.
     */
    public Account getFirstAccount() {
        List<Account> accountArrayList = getAllAccountList();
        if (accountArrayList != null && accountArrayList.size() > 0) {
            return accountArrayList.get(0);
        }
        return null;
    }

    /**
     * For each is139Account account, classifies the local part of its current send address and
     * stores the matching send-name type.
     */
    public void setAllAccountDefLoginType() {
        List<Account> accountArrayList = get139AccountList();
        for (Account account1 : accountArrayList) {
            String emailParts = SplitEmailUtil.splitEmail(account1.getSendEmailName(false))[0];
            uploadLoginType(account1, emailParts);
        }
    }

    public void setLoginType(Account path) {
        String emailParts = SplitEmailUtil.splitEmail(path.getSendEmailName(false))[0];
        uploadLoginType(path, emailParts);
    }

    /**
     * Maps the local part's login type to a send-name type: PHONENUMBER gives 1, ALIAS gives 2 and
     * anything else gives 3. The send name is then updated from the account.
     */
    private void uploadLoginType(Account path, String emailParts) {
        AccountLoginActivity.LoginType loginType1 = AccountLoginActivity.getLoginType(emailParts);
        if (loginType1 == AccountLoginActivity.LoginType.PHONENUMBER) {
            path.updateSendEmailNameType(1);
        } else if (loginType1 == AccountLoginActivity.LoginType.ALIAS) {
            path.updateSendEmailNameType(2);
        } else {
            path.updateSendEmailNameType(3);
        }
        SendEmailNameSettingActivity.updateSendEmailName(path);
    }

    /**
     * is139Account accounts are classified by the local part of their email address rather than
     * their send name; all others are fixed to type 1.
     */
    public void setDefLoginType(Account path) {
        if (path.is139Account()) {
            String emailParts = SplitEmailUtil.splitEmail(path.getEmail())[0];
            uploadLoginType(path, emailParts);
        } else {
            path.updateSendEmailNameType(1);
        }
    }

    /**
     * Turns a failed check into one Message. error_msg in its data bundle comes from
     * ImapSmtpErrorHandle, and what is chosen by exception type and errno text. Only the generic
     * authentication failure, what=3, carries obj [account, runingTime]. After sending, it uploads
     * a login log with the account's phone number.
     */
    private void handleFail(Handler mHandler, Throwable es, Account account, long runingTime) {
        Message m = mHandler.obtainMessage();
        String err = "";
        if (es != null) {
            // Concatenating with "" turns a null message into the text "null", so the contains
            // checks below never see null.
            err = "" + es.getMessage();
            ImapSmtpErrorHandle.ImapLoginResult result = ImapSmtpErrorHandle.getInstance().convertError2Object(err);
            m.getData().putString("error_msg", result.toErrorString());
            LogUtil.i("CommonLoginTest", "登录失败,错误信息: " + result.toErrorString() + "\t, err: " + err);
        }
        if (es instanceof AuthenticationFailedException) {
            LogicLog.i("FImap_Login", "连接IMAP验证登录接口失败 AuthenticationFailedException异常", ((AuthenticationFailedException) es).getMessage());

            // The errno tokens are tested in this order, so a message holding two of them takes
            // the first one listed.
            if (err.contains("errno:1425")) {// IP登录限制
                LogUtil.i("CommonLoginTest", "连接IMAP接口失败，IP限制");
                m.what = 4;
            } else if (err.contains("errno:1455")) {//异网用户短信未认证错误码
                LogUtil.i("CommonLoginTest", "连接IMAP接口失败，异网用户短信未认证错误码");
                m.what = 7;
            } else if (err.contains("errno:1412")) {// 沉默用户登录限制
                LogUtil.i("CommonLoginTest", "连接IMAP接口失败，沉默用户登录限制");
                m.what = 5;
            } else if (err.contains("errno:1459")) {// UMC故障
                LogUtil.i("CommonLoginTest", "连接IMAP接口失败，UMC故障");
                m.what = 9;
            } else if (err.contains("errno:1458")) {
                LogUtil.i("CommonLoginTest", "连接IMAP接口失败，用备用密码功能（UMC非故障期间临时备用密码不可验证）");
                m.what = 10;
            } else {
                m.what = 3;

                List<Object> objs = new ArrayList<>();
                objs.add(account);
                objs.add(runingTime);
                m.obj = objs;
            }
        } else if (es instanceof CertificateValidationException) {
            LogicLog.i("FImap_Login", "连接IMAP验证登录接口失败 CertificateValidationException异常", es.getMessage());
            LogUtil.i("CommonLoginTest", "连接IMAP失败返回错误2 -" + es.getMessage());
            m.what = 5;
        } else {
            LogicLog.i("FImap_Login", "Error while testing settings", es.getMessage());
            // A host lookup failure and the final fallback both give 5; only a timeout cause gives
            // 28.
            if (err.contains("查找主机地址失败")) {
                m.what = 5;
            } else if (es.getCause() != null && es.getCause().toString().contains("SocketTimeoutException")) {
                m.what = 28;
            } else {
                m.what = 5;
            }
        }

        mHandler.sendMessage(m);

        ImapLoginOperate.uploadLoginLog(account.getPhoneNum(),"",
                "","",
                "错误:" + es.toString());
    }


    /**
     * One provider entry from providers.xml, created by findProviderForDomain. The URI templates
     * supply scheme, host and port, and the username templates may contain $email, $user and
     * $domain.
     */
    public class AccountProvider implements Serializable {

        private static final long serialVersionUID = 8511656164616538989L;
        public String id;
        public String label;
        public String domain;
        public URI incomingUriTemplate;
        public String incomingUsernameTemplate;
        public URI outgoingUriTemplate;
        public String outgoingUsernameTemplate;
        public String note;

    }

    /**
     * One server element from CommonImapEmail.xml. name is its inner map key, and
     * getUseLoginAccount reads "imap" and "smtp". port is kept as text and parsed with
     * Integer.valueOf when the URI is built.
     */
    class CommonImapEmailServer {

        String name;
        String host;
        String port;
        boolean isSsl;
    }
}
