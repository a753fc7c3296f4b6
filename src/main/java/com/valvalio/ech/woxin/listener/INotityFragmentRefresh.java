package com.valvalio.ech.woxin.listener;

/**
 * 页面返回后通知 Fragment 刷新.
 */
public interface INotityFragmentRefresh {

    void notityFragementRefresh();
}
