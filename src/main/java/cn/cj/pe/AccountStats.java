/*
 * Serializable counters for one account: size, unread and flagged message counts, and
 * availability.
 */
package cn.cj.pe;

import java.io.Serializable;

public class AccountStats implements Serializable {

    private static final long serialVersionUID = -5706839923710842234L;

    /**
     * Starts at -1, which no real size of zero or more can take.
     */
    public long      size                = -1;
    public int       unreadMessageCount  = 0;
    public int       flaggedMessageCount = 0;
    public boolean   available           = true;

}
