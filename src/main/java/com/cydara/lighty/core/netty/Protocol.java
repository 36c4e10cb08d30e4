package com.cydara.lighty.core.netty;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

/**
 * The Lighty wire format: UTF-8 JSON, one message a line.
 */
public class Protocol {
    private static final int MAX_LINE_LENGTH = 64 * 1024;

    /**
     * The handler for a client Bootstrap: it sets up each new channel as a Lighty session.
     */
    public static ChannelHandler clientLightySession(final LightySession.Listener listener) {
        return new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                setupLightyMessagePipeline(ch, listener);
            }
        };
    }

    /**
     * Lines in, messages out: bytes are split into lines, decoded to JSON and then to Lighty
     * messages for the session; messages written by the session go the other way, each ended
     * with a newline.
     */
    public static LightySession setupLightyMessagePipeline(SocketChannel ch, LightySession.Listener listener) {
        LightySession session = new LightySession(listener);
        ChannelPipeline p = ch.pipeline();
        p.addLast(new NewlineAppender());
        p.addLast(new LineBasedFrameDecoder(MAX_LINE_LENGTH));
        p.addLast(new StringDecoder(CharsetUtil.UTF_8));
        p.addLast(new StringEncoder(CharsetUtil.UTF_8));
        p.addLast(new StringToJsonCodec());
        p.addLast(new JsonToLightyMessageCodec());
        p.addLast(session);
        return session;
    }
}
