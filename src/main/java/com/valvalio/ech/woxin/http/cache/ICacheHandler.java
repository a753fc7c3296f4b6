/*
 * Lets a wrapped handler receive and read back its request's cache row and status.
 */
package com.valvalio.ech.woxin.http.cache;

import com.valvalio.ech.woxin.db.dao.localdb.ReqCache;

public interface ICacheHandler {
    public void setCacheStatus(boolean cacheStatus);

    public boolean reachCacheStatus();

    public void setReqCache(ReqCache reqCache);

    public ReqCache reachReqCache();
}
