/*
 * Netty codec between JSON trees and message objects: each outbound message becomes one JSON
 * element through its own toJson, and each inbound element is rebuilt through
 * LightyMessage.fromJson.
 */
package com.cydara.lighty.core.netty;

import com.google.gson.JsonElement;
import com.cydara.lighty.core.LightyMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;

import java.util.List;

public class JsonToLightyMessageCodec
    extends MessageToMessageCodec<JsonElement, LightyMessage> {

    @Override
    protected void encode(ChannelHandlerContext ctx, LightyMessage msg, List<Object> out)
            throws Exception {
        out.add(msg.toJson());
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, JsonElement msg, List<Object> out)
            throws Exception {
        out.add(LightyMessage.fromJson(msg));
    }

}
