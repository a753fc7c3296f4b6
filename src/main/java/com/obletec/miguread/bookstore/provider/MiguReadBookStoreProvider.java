/*
 * Module provider registered with ARouter at /migustore/book_store. It forwards the host's refresh
 * and channel-update calls to the MgBookStoreCallBack set through setBookStoreCallBack. When no
 * callback is set, the forwarded calls are dropped without notice.
 */
package com.obletec.miguread.bookstore.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.sub.IModuleBookStoreProvider;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.miguread.bookstore.interfaces.MgBookStoreCallBack;

import java.util.List;

@Route(path = "/migustore/book_store")
public class MiguReadBookStoreProvider implements IModuleBookStoreProvider {
    private MgBookStoreCallBack mBookStoreCallBack;

    public MgBookStoreCallBack getBookStoreCallBack() {
        return mBookStoreCallBack;
    }

    /**
     * The callback is kept until it is replaced, and passing null stops all forwarding.
     */
    public void setBookStoreCallBack(MgBookStoreCallBack bookStoreCallBack) {
        mBookStoreCallBack = bookStoreCallBack;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void init() {
        // Shows the module name as a short toast through the application context, so no activity
        // is needed.
        Toast.makeText(MgReadApplicationUtils.getApplication(),getModuleName(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doRefresh(boolean needLogin) {
        // needLogin is not read, so every refresh goes to doFreshAfterLogin.
        if (mBookStoreCallBack != null) {
            mBookStoreCallBack.doFreshAfterLogin();
        }

    }

    @Override
    public void updateChannel(List<NodeInfo> nodes, String bottomTag) {
        // The nodes and bottomTag are passed on unchanged.
        if (mBookStoreCallBack != null) {
            mBookStoreCallBack.updateChannels(nodes, bottomTag);
        }

    }

    @Override
    public String getModuleName() {
        return "migu_module_book_store";
    }

    @Override
    public int getModuleVersionCode() {
        return 0;
    }

    @Override
    public String getModuleVersion() {
        return null;
    }

    @Override
    public Fragment getContentView(FragmentManager fm, Bundle params) {
        return null;
    }
}
