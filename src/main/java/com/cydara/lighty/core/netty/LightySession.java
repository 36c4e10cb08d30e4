package com.cydara.lighty.core.netty;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.cydara.lighty.core.LightyErrorMessage;
import com.cydara.lighty.core.LightyMessage;
import com.cydara.lighty.core.LightyOrphanMessage;
import com.cydara.lighty.core.LightyRequestMessage;
import com.cydara.lighty.core.LightyResponseMessage;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.Promise;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One Lighty conversation over a channel. It hands incoming requests, orphan and error messages to
 * its listener, matches responses (and errors) to the requests sent here by caller reference, and
 * sends messages of each kind.
 */
public class LightySession extends SimpleChannelInboundHandler<LightyMessage> {

    public interface Listener {
        void lightySessionOpened(LightySession session, ChannelFuture f);

        void lightySessionClosed(LightySession session);

        void lightySessionExceptionCaught(LightySession session, Throwable cause);

        void lightySessionOnRequest(LightySession session, LightyRequestMessage msg);

        void lightySessionOnOrphanMessage(LightySession session, LightyOrphanMessage msg);

        void lightySessionOnErrorMessage(LightySession session, LightyErrorMessage msg);
    }

    private final Listener listener;
    private final AtomicLong nextReference = new AtomicLong();
    private final Map<String, Promise<LightyResponseMessage>> pendingRequests = new ConcurrentHashMap<>();

    public LightySession(Listener listener) {
        this.listener = listener;
    }

    private String newReference() {
        return Long.toString(nextReference.incrementAndGet());
    }

    public ChannelFuture sendOrphanMessage(String topic, JsonElement content, Channel channel) {
        return channel.writeAndFlush(new LightyOrphanMessage(newReference(), topic, content));
    }

    /**
     * The promise is completed with the response to this request, or failed when the peer answers
     * with an error, the write fails or the channel closes first.
     */
    public ChannelFuture sendRequest(String topic, JsonElement content, final Promise<LightyResponseMessage> promise, Channel channel) {
        final String reference = newReference();
        pendingRequests.put(reference, promise);
        ChannelFuture f = channel.writeAndFlush(new LightyRequestMessage(reference, topic, content));
        f.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (!future.isSuccess() && pendingRequests.remove(reference) != null) {
                    promise.tryFailure(future.cause());
                }
            }
        });
        return f;
    }

    public ChannelFuture sendResponse(LightyRequestMessage request, JsonElement content, Channel channel, ChannelPromise promise) {
        return channel.writeAndFlush(new LightyResponseMessage(request.callerReferenceId, content), promise);
    }

    public ChannelFuture sendError(Optional<LightyMessage> causingMessage, String errorCode, JsonElement content, Channel channel) {
        String reference = causingMessage.isPresent() ? causingMessage.get().callerReferenceId : null;
        return channel.writeAndFlush(new LightyErrorMessage(reference, errorCode, content));
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        listener.lightySessionOpened(this, ctx.channel().newSucceededFuture());
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        for (String reference : pendingRequests.keySet()) {
            Promise<LightyResponseMessage> p = pendingRequests.remove(reference);
            if (p != null) {
                p.tryFailure(new IOException("Lighty session closed"));
            }
        }
        listener.lightySessionClosed(this);
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        listener.lightySessionExceptionCaught(this, cause);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, LightyMessage msg) {
        if (msg instanceof LightyResponseMessage) {
            Promise<LightyResponseMessage> p = msg.callerReferenceId == null ? null : pendingRequests.remove(msg.callerReferenceId);
            if (p != null) {
                p.trySuccess((LightyResponseMessage) msg);
            }
        } else if (msg instanceof LightyErrorMessage) {
            LightyErrorMessage error = (LightyErrorMessage) msg;
            Promise<LightyResponseMessage> p = msg.callerReferenceId == null ? null : pendingRequests.remove(msg.callerReferenceId);
            if (p != null) {
                p.tryFailure(new IOException("Lighty error " + error.errorCode));
            }
            listener.lightySessionOnErrorMessage(this, error);
        } else if (msg instanceof LightyRequestMessage) {
            listener.lightySessionOnRequest(this, (LightyRequestMessage) msg);
        } else if (msg instanceof LightyOrphanMessage) {
            listener.lightySessionOnOrphanMessage(this, (LightyOrphanMessage) msg);
        }
    }
}
