/*
 * Reconnects a client channel after it closes, using a Netty timer to wait a growing delay before
 * each new attempt. channelActive resets the attempt count. channelInactive schedules this object
 * as a TimerTask, and run rebuilds the bootstrap's pipeline from handlers() and connects again. A
 * failed connect fires channelInactive on the failed channel, which restarts the cycle with the
 * next delay. Subclasses choose the pipeline by implementing handlers().
 */
package com.huawei.sa.net;

import com.huawei.sa.utils.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.util.Timeout;
import io.netty.util.Timer;
import io.netty.util.TimerTask;
import io.netty.util.concurrent.Future;

import java.util.concurrent.TimeUnit;

@ChannelHandler.Sharable
public abstract class ReconnectHandler extends ChannelInboundHandlerAdapter
        implements HandlerProvider, TimerTask {

    private static final String TAG = "b";

    private final Bootstrap bootstrap;

    private final Timer timer;

    private final int port;

    private final String host;

    /**
     * Read in channelInactive and set only by the constructor; false turns off all scheduling.
     */
    private volatile boolean reconnect = true;

    /**
     * Grows on each close and returns to zero once a channel becomes active, so the delay starts
     * small again after a success.
     */
    private int reconnectAttempts;

    public ReconnectHandler(Bootstrap bootstrap,
                            Timer timer, int port, String host, boolean reconnect) {
        this.bootstrap = bootstrap;
        this.timer = timer;
        this.port = port;
        this.host = host;
        this.reconnect = reconnect;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {

        try {
            LogUtils.d(TAG, "The current link is activated and the number of re-connected attempts is reset to zero");
            reconnectAttempts = 0;
            ctx.fireChannelActive();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        try {
            LogUtils.d(TAG, "Link Close");

            if (reconnect) {
                LogUtils.d(TAG, "Link is closed and will be re-connected");
                if (reconnectAttempts < Integer.MAX_VALUE) {
                    reconnectAttempts++;
                    // Back-off delay in milliseconds, doubling with each attempt
                    int timeout = 2 << reconnectAttempts;
                    timer.newTimeout(this, timeout, TimeUnit.MILLISECONDS);
                }
            }
            // The event is forwarded whether or not a retry was scheduled.
            ctx.fireChannelInactive();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    @Override
    public void run(Timeout timeout) {
        try {
            ChannelFuture future;

            // Setting the handler and connecting happen as one step under the bootstrap lock.
            // SocketClient.connect takes the same lock, so neither side can swap the handler
            // before the other's connect uses it.
            synchronized (bootstrap) {
                bootstrap.handler(new ChannelInitializer<Channel>() {

                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(handlers());
                    }
                });
                future = bootstrap.connect(host, port);
            }

            future.addListener(new ReconnectListener());
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    private static class ReconnectListener implements ChannelFutureListener {

        @Override
        public void operationComplete(ChannelFuture future) throws Exception {
            handleConnectResult(future);
        }

        public void handleConnectResult (ChannelFuture future){
            try {
                if (!future.isSuccess()) {
                    LogUtils.d(TAG, "Link Re-connect failed");
                    // This reaches channelInactive in that channel's pipeline. When handlers()
                    // installed this handler there, the next attempt is scheduled with a longer
                    // delay.
                    future.channel().pipeline().fireChannelInactive();
                } else {
                    LogUtils.d(TAG, "Link Re-connect Success");
                }
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    }

}
