/*
 * Single no-argument callback, updateList, that returns nothing.
 */
package cn.cj.pe.fragment;

public   interface IRefreshMessageListFragmentListener {
    public void updateList(); // 刷新消息列表
}
