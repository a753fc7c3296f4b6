/*
 * Single callback that receives the MessageReference to refresh with.
 */
package cn.cj.pe.fragment;

import cn.cj.pe.activity.MessageReference;

public interface IRefreshView {

    public void refresh(MessageReference ref);
}
