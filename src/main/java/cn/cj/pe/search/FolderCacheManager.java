/*
 * Keeps an in-memory, per-account map from folder name to folder id, built from the account's
 * local store. saveFolderInfoCache fills an account's entry once, on a pool thread when called
 * from the main thread. updataFolderCache drops the entry so the next save reloads it. The two
 * getters read the map and return a fallback when the account or folder is absent, including
 * before a background load has finished.
 */
package cn.cj.pe.search;

import cn.cj.pe.Account;
import cn.cj.pe.mail.MessagingException;

import ralrivia.common.CommonThreadPool;
import ralrivia.utils.ThreadUtil;

import java.util.HashMap;
import java.util.List;

public class FolderCacheManager {
    /**
     * Lazily created single instance shared through getInstance.
     */
    private static FolderCacheManager cacheManager;
    /**
     * Outer key is the account, inner map is folder name to folder id; an account appears only
     * after a successful load.
     */
    private HashMap<Account, HashMap<String, Long>> foldeCache = new HashMap<Account, HashMap<String, Long>>();

    public static FolderCacheManager getInstance() {
        if (cacheManager == null) {
            synchronized (FolderCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new FolderCacheManager();
                }
            }
        }
        return cacheManager;
    }

    /**
     * Removing the entry is what lets a later saveFolderInfoCache read the store again.
     */
    public void updataFolderCache(Account account) {
        if (!foldeCache.isEmpty() && foldeCache.containsKey(account)) {
            foldeCache.remove(account);
        }
    }

    public void saveFolderInfoCache(final Account account) {
        // Already-loaded accounts are skipped, so the store is read once per cached entry.
        if(!foldeCache.isEmpty() && foldeCache.containsKey(account)){
            return;
        }
        Runnable runnable = new Runnable(){
            @Override
            public void run(){
                try {
                    HashMap<String, Long> map = new HashMap<String, Long>();
                    List<cn.cj.pe.mail.store.FolderCacheManager.TempFolderInfo> folderinfo = account.getLocalStore().getPersonalNamespaces();
                    for(cn.cj.pe.mail.store.FolderCacheManager.TempFolderInfo folderInfo:folderinfo){
                        String folderName = folderInfo.folderName;
                        long folderId = folderInfo.folderId;
                        // When two folders share a name, the first id listed is kept.
                        if(!map.containsKey(folderName)){
                            map.put(folderName, folderId);
                        }
                    }
                    // The map is stored only after the whole list is read; a MessagingException
                    // leaves the account uncached, so a later call retries.
                    foldeCache.put(account, map);
                } catch (MessagingException e) {
                    e.printStackTrace();
                }

            }
        };
        // Load off the main thread when called from it
        if(ThreadUtil.isMainThread()){
            CommonThreadPool.getInstance().submit(runnable, "saveFolderInfoCache");
        } else{
            // Off the main thread the load runs synchronously, so the entry exists when this
            // returns.
            runnable.run();
        }


    }

    public String getFolderNameById(Account account, long FolderId){
        if(!foldeCache.isEmpty() && foldeCache.containsKey(account)){
            HashMap<String, Long> map = foldeCache.get(account);
            // Ids are values, so the reverse lookup scans every name; with duplicate ids, which
            // name is returned depends on HashMap iteration order.
            if(!map.isEmpty() && map.containsValue(FolderId)){
                for (String folderName:map.keySet()){
                    if(FolderId == map.get(folderName)){
                        return folderName;
                    }
                }
            }
        }
        return "";
    }

    public long getFolderIdByName(Account account, String folderName){
        if(!foldeCache.isEmpty() && foldeCache.containsKey(account)){
            HashMap<String, Long> map = foldeCache.get(account);
            if(!map.isEmpty() && map.containsKey(folderName)){
                return map.get(folderName);
            }
        }
        // -1 means the account is uncached or the name is unknown.
        return -1;
    }
}
