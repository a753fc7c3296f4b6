package cn.cj.pe.mail.store;

import cn.cj.pe.Account;
import cn.cj.pe.mail.MessagingException;

import java.util.HashMap;
import java.util.Map;

/**
 * Folder name and id pairs of the local stores, cached per account.
 */
public class FolderCacheManager
{
    /** A folder of the local store by name and id. */
    public static class TempFolderInfo
    {
        public String folderName;
        public long folderId;
    }

    /**
     * The folder ids by name; a name is read from the store once.
     */
    public static class FolderNameIdCache
    {
        private static final Map<String, Map<String, Long>> sCache = new HashMap<String, Map<String, Long>>();

        public static synchronized long getFolderId(Account account, String folderName)
        {
            Map<String, Long> ids = sCache.get(account.getUuid());
            if (ids == null)
            {
                ids = new HashMap<String, Long>();
                sCache.put(account.getUuid(), ids);
            }
            Long id = ids.get(folderName);
            if (id == null)
            {
                try
                {
                    LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
                    folder.open(cn.cj.pe.mail.Folder.OPEN_MODE_RO);
                    id = folder.getId();
                    ids.put(folderName, id);
                } catch (MessagingException e)
                {
                    return -1;
                }
            }
            return id;
        }
    }
}
