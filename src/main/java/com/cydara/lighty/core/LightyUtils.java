package com.cydara.lighty.core;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

public class LightyUtils {
    private static EventLoopGroup sharedEventLoopGroup;

    /**
     * One event loop group for every Lighty connection and server of the process.
     */
    public static synchronized EventLoopGroup getSharedEventLoopGroup() {
        if (sharedEventLoopGroup == null) {
            sharedEventLoopGroup = new NioEventLoopGroup(1);
        }
        return sharedEventLoopGroup;
    }
}
