package com.obletec.sdk.migureader.ui;

import com.obletec.mgreadsdkbase.model.BookMark;

/**
 * 书签操作回调
 */
public interface BookMarkOperateObserver {

    /** 删除书签 */
    void deleteBookMark(BookMark bookMarkInfo);

}
