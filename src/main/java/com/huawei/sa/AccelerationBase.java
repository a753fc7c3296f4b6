/*
 * Provides a do-nothing base for accelerators: each Accelerator method and each extra hook here is
 * empty or returns null or false, so a subclass overrides only what it needs. It also holds
 * protected state for subclasses to share: the start and stop callbacks, the app info, the
 * context, two TcpPinger probes, the VPN service, a state string and counters for pings, failures
 * and retries.
 */
package com.huawei.sa;

import android.content.Context;

import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.LocalParameters;
import com.huawei.sa.model.SecureChannel;
import com.huawei.sa.model.ServerInfo;

import eu.faircode.netguard.ServiceSinkhole;

import io.netty.channel.ChannelHandlerContext;

public class AccelerationBase implements Accelerator {

    protected AccelerationCallBack stopCallback;

    protected AppInfo appInfo;

    protected AccelerationCallBack startCallback;

    protected Context appContext;

    protected TcpPinger pinger;
    protected TcpPinger backupPinger;
    protected ServiceSinkhole vpnService;

    /**
     * Volatile, so a state written on one thread is seen by readers on other threads without
     * locking. It starts as "None".
     */
    protected volatile String state = "None";

    protected static final String SLASH = "/";

    protected static final String HTTP_PREFIX = "http://";

    protected int pingCount = 20;

    protected int failCount = 0;

    protected int retryCount = 0;

    public void reset() {
    }

    public String getServerAddress() {
        return null;
    }

    public void onChannelContext(ChannelHandlerContext ctx) {
    }

    public LocalParameters getLocalParameters() {
        return null;
    }

    @Override
    public void startAcceleration(AppInfo appInfo, AccelerationCallBack callBack) {
    }

    @Override
    public void stopAcceleration(AccelerationCallBack callBack) {
    }

    @Override
    public boolean init(Context appContext, ServerInfo accelerateConfig, String userPhone, String token) {
        // Returns false, so init reports failure unless a subclass overrides it.
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void networkChanged(int networkType) {
    }

    public SecureChannel getSecureChannel() {
        return null;
    }

    public ServerInfo getServerInfo() {
        return null;
    }
}
