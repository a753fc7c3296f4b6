/*
 * Single callback that hands an int count to its listener.
 */
package com.valvalio.ech.woxin.kedaxunfei.listener;

public interface NumberRefreshListener {
    void refresh(int num);
}
