package cn.cj.pe.mail.store.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The numeric UIDs of a local folder, ascending.
 */
public class FolderUidObject
{
    /** Every message of the folder. */
    public List<Integer> allUidList = new ArrayList<Integer>();
    /** Messages synced in order. */
    public List<Integer> normalUidList = new ArrayList<Integer>();
    /** Messages that came in through a search. */
    public List<Integer> searchUidList = new ArrayList<Integer>();
}
