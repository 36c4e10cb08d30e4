/*
 * Netty codec between JSON text and Gson trees: outbound JsonElements are written as compact
 * strings and inbound strings are parsed into a JsonElement, using one static Gson in both
 * directions.
 */
package com.cydara.lighty.core.netty;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.util.List;

public class StringToJsonCodec extends MessageToMessageCodec<String, JsonElement> {
    private static Gson gson = new Gson();

    @Override
    protected void encode(ChannelHandlerContext ctx, JsonElement msg, List<Object> out)
            throws Exception {
        out.add(gson.toJson(msg));
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, String msg, List<Object> out)
            throws Exception {
        out.add(gson.fromJson(msg, JsonElement.class));
    }
}
