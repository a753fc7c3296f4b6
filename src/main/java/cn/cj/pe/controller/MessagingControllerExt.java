/*
 * Process-wide singleton that queues messaging listeners, rebuilds inbox conversation grouping for
 * accounts, and keeps a folder cache with a timeout for each account and conversation. Listeners
 * go in through addListener and come out all at once, removed from the queue, through
 * getAllListener. Both grouping methods open the local INBOX folder and write thread ids back
 * through it. updateSeeionMessage also brackets its work with a preference flag keyed by account,
 * set to false first and back to true at the end. The folder cache is a two-level map from account
 * to conversation id to a TimeOutCache; addCache fills it and getCacheFolder reads it.
 */
package cn.cj.pe.controller;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.TimeOutCache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessagingControllerExt
{
    /**
     * Set once by getInstance; the constructor is private, so this is the only instance.
     */
    private static MessagingControllerExt instance;
    /**
     * Guarded by this object's monitor in addListener and getAllListener; add does not look for an
     * existing entry, so duplicates are kept.
     */
    LinkedList<MessagingListener> mMessagingListeners = new LinkedList<>();

    /**
     * Maps an account to a map from conversation id to cache; entries are created lazily in
     * addCache and never removed by this class.
     */
    private Map<Account, Map<String, TimeOutCache>> mCache = new ArrayMap<Account, Map<String, TimeOutCache>>();

    private MessagingControllerExt()
    {
    }

    public static MessagingControllerExt getInstance()
    {
        // The unlocked check skips the monitor once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each building an instance.
        if (instance == null)
        {
            synchronized (MessagingControllerExt.class)
            {
                if (instance == null)
                {
                    instance = new MessagingControllerExt();
                }
            }
        }
        return instance;
    }

    public void addListener(MessagingListener listener)
    {
        synchronized (this)
        {
            mMessagingListeners.add(listener);
        }
    }

    public List<MessagingListener> getAllListener()
    {

        synchronized (this)
        {
            List<MessagingListener> list = new ArrayList<MessagingListener>();
            while (true)
            {
                // Drains the queue: pollFirst removes each listener, so the result holds the
                // listeners in insertion order and the field is empty afterwards. A second call
                // with no addListener in between returns an empty list.
                MessagingListener listener = mMessagingListeners.pollFirst();
                if (listener == null)
                {
                    break;
                }
                list.add(listener);
            }
            return list;
        }

    }

    /**
     * 重新计算收件箱的会话分组, 期间将该帐户的初始化状态标记为未完成
     */
    public void updateSeeionMessage(@NonNull final Account account, final boolean isSeeion,
                                    boolean runAsync)
    {
        // The same body runs inline or on the pool; with runAsync false the caller's thread does
        // the database work and the method returns only when it is done.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The flag is written before the folder is touched, so anyone reading this
                    // account's flag sees false for the whole rebuild; the key is the account
                    // UUID.
                    SharedPreferencesUtil
                            .getAccountEmailInit(AppInfo.getApp())
                            .edit()
                            .putBoolean(account.getUuid(), false).apply();// 锁定更新状态
                    LocalStore.LocalFolder localFolder = account.getLocalStore()
                            .getFolder("INBOX");
                    // open(0) must come before getFolderId and updateGrandFromThreads.
                    localFolder.open(0);
                    localFolder
                            .updateGrandFromThreads(localFolder.getFolderId(), isSeeion);
                    localFolder.close();
                    SharedPreferencesUtil
                            .getAccountEmailInit(AppInfo.getApp())
                            .edit()
                            .putBoolean(account.getUuid(), true).apply();// 解锁更新状态
                    LogUtil.writeDataLog("updateSeeionMessage : " + account.getEmail());
                } catch (MessagingException e)
                {
                    // On a MessagingException from any step above, only the trace is printed; the
                    // steps after the failing one do not run, including setting the flag back to
                    // true.
                    e.printStackTrace();
                }
            }
        };
        if (runAsync)
        {
            CommonThreadPool.getInstance().submit(runnable);
        }
        else
        {
            runnable.run();
        }
    }

    /**
     * Runs synchronously on the caller's thread for every account and gives old inbox mail a
     * shared rootId per filtered subject. A MessagingException for one account is printed and the
     * loop moves on to the next account.
     */
    public void updateOldMessageThread()
    {

        List<Account> accountList = AccountManager.getInstance().getAllAccountList();
        // Read once before the loop, so every account in this pass uses the same setting.
        boolean dialogueEmailEnabled = AppConfig.getDialogueEmailEnabled();
        for (Account account : accountList)
        {
            try
            {
                LocalStore.LocalFolder localFolder = account.getLocalStore()
                        .getFolder("INBOX");
                localFolder.open(0);

                // 根据主旨分组, 相同主旨的邮件共用同一个rootId
                List<LocalStore.TempThreadInfo> infos = localFolder.queryForNewThread();
                // Built fresh for each account, so subjects never group across accounts; it maps a
                // filtered subject to the first info that carried it.
                Map<String, LocalStore.TempThreadInfo> mapTemp = new ArrayMap<String, LocalStore.TempThreadInfo>(1);
                for (LocalStore.TempThreadInfo mailInfo : infos)
                {
                    String fliterSubject = localFolder.fliterSubject(mailInfo.subject);
                    // Mails whose filtered subject is empty take no part in grouping, but they
                    // stay in infos and go to updateRootForOldMail with the rootId they were
                    // queried with.
                    if ((TextUtils.isEmpty(fliterSubject)))
                    {
                        continue;
                    }

                    if (!mapTemp.containsKey(fliterSubject))
                    {
                        // 从未遇到过的新主体
                        mailInfo.rootId = LocalStore.getMaxThreadGrand();
                        mapTemp.put(fliterSubject, mailInfo);
                    }
                    else
                    {
                        // 遇到过相同的主体
                        LocalStore.TempThreadInfo sorMaiT4 = mapTemp.get(fliterSubject);
                        mailInfo.rootId = sorMaiT4.rootId;

                        // Example: if the first and third infos filter to the same subject, the
                        // third copies the first's rootId, and copies its grand only when dialogue
                        // mail is enabled; otherwise it keeps its own grand.
                        if (dialogueEmailEnabled)
                        {
                            mailInfo.grand = sorMaiT4.grand;
                        }
                    }
                }
                // Writes the whole list back in one call, after every rootId has been decided.
                localFolder.updateRootForOldMail(infos);
            } catch (MessagingException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the per-account map and the per-conversation cache on first use, then makes the
     * folder the cache's target. A later call for the same pair reuses that cache and only
     * replaces the target; 30000L is passed only when the cache is first built.
     */
    public void addCache(Account account, String sessionThreadId, Folder folder)
    {
        Map<String, TimeOutCache> map = mCache.get(account);
        if (map == null)
        {
            map = new ArrayMap<String, TimeOutCache>();
            mCache.put(account, map);
        }
        TimeOutCache cache = map.get(sessionThreadId);
        if (cache == null)
        {
            // 缓存有效期30秒
            cache = new TimeOutCache(30000L);
            map.put(sessionThreadId, cache);
        }
        cache.setTarget(folder);
    }

    public List<Folder> getCacheFolder(Account account, String sessionThreadId)
    {
        Map<String, TimeOutCache> map = mCache.get(account);
        // Returns null when nothing was ever cached for this account or conversation; otherwise it
        // returns whatever getNotTimeout yields, so callers must handle both cases.
        if (map == null || map.get(sessionThreadId) == null)
        {
            return null;
        }
        return map.get(sessionThreadId).getNotTimeout();

    }

}
