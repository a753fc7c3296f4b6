/*
 * Supplies the array of Netty handlers to install in a channel pipeline.
 */
package com.huawei.sa.net;

import io.netty.channel.ChannelHandler;

public interface HandlerProvider {
    ChannelHandler[] handlers();
}
