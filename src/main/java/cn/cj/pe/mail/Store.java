package cn.cj.pe.mail;

import android.app.Application;

import cn.cj.pe.Account;
import cn.cj.pe.mail.store.ImapStore;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.Pop3Store;
import cn.cj.pe.mail.store.UnavailableStorageException;

import java.util.HashMap;
import java.util.List;

/**
 * A mail store: the server's (IMAP, POP3) or the local one. Remote stores are kept per store URI,
 * local stores per account.
 */
public abstract class Store
{
    private static HashMap<String, Store> sStores = new HashMap<String, Store>();
    private static HashMap<String, LocalStore> sLocalStores = new HashMap<String, LocalStore>();

    protected final Account mAccount;

    protected Store(Account account)
    {
        mAccount = account;
    }

    public Account getAccount()
    {
        return mAccount;
    }

    /** The remote store of the account's store URI. */
    public static synchronized Store getRemoteInstance(Account account) throws MessagingException
    {
        String uri = account.getStoreUri();
        if (uri == null)
        {
            throw new MessagingException("Account has no store URI");
        }
        if (uri.startsWith("local"))
        {
            throw new RuntimeException("Asked to get non-local Store object but given LocalStore URI");
        }
        Store store = sStores.get(uri);
        if (store == null)
        {
            if (uri.startsWith("imap"))
            {
                store = new ImapStore(account);
            } else if (uri.startsWith("pop3"))
            {
                store = new Pop3Store(account);
            }
            if (store != null)
            {
                sStores.put(uri, store);
            }
        }
        if (store == null)
        {
            throw new MessagingException("Unable to locate an applicable Store for " + uri);
        }
        return store;
    }

    public static synchronized LocalStore getLocalInstance(Account account, Application application)
            throws MessagingException
    {
        LocalStore store = sLocalStores.get(account.getUuid());
        if (store == null)
        {
            store = new LocalStore(account, application);
            sLocalStores.put(account.getUuid(), store);
        }
        return store;
    }

    /** Forgets every remote store, closing their connections. */
    public static synchronized void removeStoresCache()
    {
        for (String uri : new java.util.ArrayList<String>(sStores.keySet()))
        {
            removeStoresCache(uri);
        }
    }

    public static synchronized void removeStoresCache(String storeUri)
    {
        Store store = sStores.remove(storeUri);
        if (store instanceof ImapStore)
        {
            ((ImapStore) store).closeConnections();
        }
    }

    public static ServerSettings decodeStoreUri(String uri)
    {
        return ServerSettings.decode(uri);
    }

    public static String createStoreUri(ServerSettings server)
    {
        return ServerSettings.encode(server);
    }

    public abstract Folder getFolder(String name);

    /** A folder object of its own, shared with no other caller. */
    public Folder getFolderNoCache(String name)
    {
        return getFolder(name);
    }

    /** A folder object for a flag sync, which runs beside the mail sync. */
    public Folder getFolderSyncflag(String name)
    {
        return getFolderNoCache(name);
    }

    public boolean exists(String name) throws MessagingException
    {
        return getFolder(name).exists();
    }

    /** The names of the store's folders. */
    public List<Object> getFolderNames(boolean forceListAll) throws MessagingException
    {
        List<Object> names = new java.util.ArrayList<Object>();
        for (Folder folder : getPersonalNamespaces(forceListAll))
        {
            names.add(folder.getName());
        }
        return names;
    }

    /** The name of the folder with the local id. */
    public String getFolderNameById(String folderId) throws MessagingException
    {
        return mAccount.getLocalStore().getFolderById(Long.parseLong(folderId)).getName();
    }

    public abstract List<? extends Folder> getPersonalNamespaces(boolean forceListAll)
            throws MessagingException;

    public abstract void checkSettings() throws MessagingException;

    public boolean isCopyCapable()
    {
        return false;
    }

    public boolean isMoveCapable()
    {
        return false;
    }

    public boolean isExpungeCapable()
    {
        return false;
    }

}
