/*
 * Frames outbound data by copying each buffer into the output and appending one newline byte, so
 * every message ends with '\n'.
 */
package com.cydara.lighty.core.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class NewlineAppender
    extends MessageToByteEncoder<ByteBuf> {

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) throws Exception {
        out.writeBytes(msg);
        out.writeByte('\n');
    }


}
