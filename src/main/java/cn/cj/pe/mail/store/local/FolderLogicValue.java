package cn.cj.pe.mail.store.local;

/**
 * Figures of a local folder read in one query: counts and UID bounds (-1 when the folder holds
 * no such message). "Normal" messages are the ones synced in order, not found by a search.
 */
public class FolderLogicValue
{
    /** Messages of the folder that are not deleted. */
    public int folderMessageCount;
    public int folderMinUid = -1;
    public int folderNormalMinUid = -1;
    public int folderNormalMaxUid = -1;
    /** Bounds of the messages that are shown in the list. */
    public int showMinUid = -1;
    public int showMaxUid = -1;
}
