package com.huawei.sa.net;

import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.AccelerationBase;
import com.huawei.sa.utils.LogUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * The last handler of the heartbeat channel: hands the live channel to the accelerator (which
 * sends its final status over it on release) and logs what the heartbeat server answers.
 */
public class MessageHandler extends ChannelInboundHandlerAdapter {
    private static final String TAG = "MessageHandler";

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        AccelerationBase accelerator = AccelerationSDK.getInstance().getAccelerator();
        if (accelerator != null) {
            accelerator.onChannelContext(ctx);
        }
        super.channelActive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        LogUtils.d(TAG, "heartbeat server: " + msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtils.d(TAG, "heartbeat channel error: " + cause);
        ctx.close();
    }
}
