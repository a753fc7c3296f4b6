/*
 * Holds one process-wide Netty TCP client that connects once and then keeps the link up through
 * ReconnectHandler. connect configures the shared Bootstrap and builds a pipeline of reconnect,
 * idle-detection, heartbeat and string codec handlers. It then blocks until the first connect
 * finishes. The same Bootstrap and HashedWheelTimer go to the reconnect handler, which reuses them
 * for every later attempt.
 */
package com.huawei.sa.net;

import com.huawei.sa.utils.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.HashedWheelTimer;

import java.util.concurrent.TimeUnit;

public final class SocketClient {
    private final HashedWheelTimer timer = new HashedWheelTimer();

    private final Bootstrap bootstrap = new Bootstrap();

    private final HeartbeatHandler heartbeatHandler = new HeartbeatHandler();

    /**
     * Never cleared; once set, later connect calls return at once.
     */
    private boolean started;

    private static final class PipelineInitializer extends ChannelInitializer<Channel> {
        private ReconnectHandler reconnectHandler;

        private PipelineInitializer(ReconnectHandler reconnectHandler){
            this.reconnectHandler =reconnectHandler;
        }

        @Override
        protected void initChannel(Channel channel)  {
            try {
                channel.pipeline().addLast(reconnectHandler.handlers());
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    }

    public static SocketClient getInstance() {
        return SocketClient.SingletonHolder.INSTANCE;
    }

    public void connect(int port, String host)  {
        // A later call returns here even if it passes a different host or port.
        if (started) {
            return;
        }

        NioEventLoopGroup group = new NioEventLoopGroup();
        // Configure the client.
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new LoggingHandler(LogLevel.INFO));

        final ReconnectHandler handler = new ReconnectHandler(bootstrap, timer, port, host, true) {

            @Override
            public ChannelHandler[] handlers() {
                // Order matters. The reconnect handler comes first so it sees the channel open and
                // close. The IdleStateHandler fires writer-idle after 10 seconds with no writes,
                // and it sits before heartbeatHandler so that event reaches it.
                return new ChannelHandler[]{
                        this,
                        new IdleStateHandler(0, 10, 0, TimeUnit.SECONDS),
                        heartbeatHandler,
                        new StringDecoder(),
                        new StringEncoder(),
                        new MessageHandler()
                };
            }
        };

        final ChannelInitializer<Channel> initializer = new PipelineInitializer(handler);

        ChannelFuture future;
        synchronized (bootstrap) {
            bootstrap.handler(initializer);
            future = bootstrap.connect(host, port);
        }


        // started becomes true even if this first connect then fails.
        started = true;
        try {
            // Blocks the calling thread until the connect attempt completes.
            future.sync();
        } catch (InterruptedException e) {
            // future est le ChannelFuture de la connexion
            LogUtils.d("xx", "future Blocking exception");
            LogUtils.printException(e);
        }
    }

    public boolean isStarted() {
        return started;
    }

    private static class SingletonHolder {
        private static final SocketClient INSTANCE = new SocketClient();
    }
}
