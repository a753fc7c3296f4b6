/*
 * Sends a text heartbeat when an IdleStateHandler earlier in the pipeline reports that the channel
 * has written nothing for its idle period. User events that are not idle events are passed on.
 */
package com.huawei.sa.net;

import com.huawei.sa.AccelerationSDK;
import com.huawei.sa.utils.LogUtils;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.CharsetUtil;

@ChannelHandler.Sharable
public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
        try {
            if (evt instanceof IdleStateEvent) {
                IdleState state = ((IdleStateEvent) evt).state();
                // Reader-idle and all-idle events are consumed here and not passed on.
                if (IdleState.WRITER_IDLE.equals(state)) {
                    // The payload is "Heartbeat " followed by the accelerator's server address,
                    // encoded as UTF-8.
                    ctx.writeAndFlush(Unpooled.copiedBuffer(
                            "Heartbeat ".concat(AccelerationSDK.getInstance().getAccelerator().getServerAddress()),
                            CharsetUtil.UTF_8).duplicate());
                }
            } else {
                super.userEventTriggered(ctx, evt);
            }
        } catch (Exception e) {
            // Any failure, including one raised by the SDK lookups, is only logged and never
            // propagated.
            LogUtils.printException(e);
        }
    }

}
