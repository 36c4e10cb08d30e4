/*
 * Runs the shared lifecycle of one pairing session, either as a client through connect or as a
 * one-connection server through serveOnce, never both, since each claims the single listener slot.
 * When the session opens, lightySessionOpenedSuccessfully records the channel, advances the
 * subclass state and sends init/hello with our handshake args; the peer's hello is checked by
 * tryHandshakeWith. Local errors are sent to the peer and then trigger shutdown, which closes
 * whichever server and connection channels exist. Any error, including a peer's error message or
 * the session closing, reaches the listener at most once, posted through NsdUtils.postOnUiThread.
 */
package com.cydara.zeroconf.mytv.pairing;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.gson.JsonPrimitive;
import com.cydara.lighty.core.LightyErrorMessage;
import com.cydara.lighty.core.LightyMessage;
import com.cydara.lighty.core.LightyOrphanMessage;
import com.cydara.lighty.core.LightyRequestMessage;
import com.cydara.lighty.core.netty.LightySession;
import com.cydara.lighty.core.netty.Protocol;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;
import com.cydara.zeroconf.nsd.util.NsdUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPromise;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * Self is the concrete subclass returned by thiz, AppL the listener that receives errors, and S
 * the subclass state type, compared by reference.
 */
public abstract class DevicePairingBase<Self, AppL extends DevicePairing.ErrorCodeListener<Self, DevicePairing.Error>, S>
	implements LightySession.Listener {
	private static final Logger logger = LoggerFactory.getLogger(DevicePairingBase.class);

	/**
	 * Set when the session opens; errorAndDisconnect dereferences it, so it must be set before any
	 * error is sent.
	 */
	protected LightySession session;

	/**
	 * Peer handshake args, null until a successful tryHandshakeWith sets them once.
	 */
	private final AtomicReference<HandshakeArgs>
		theirInfo = new AtomicReference<>();
	private final AtomicReference<AppL>
		pairingEventListener = new AtomicReference<>();

	/**
	 * Ensures at most one listener callback is ever posted, whatever its source.
	 */
	private final AtomicBoolean
		listenerClosed = new AtomicBoolean();

	private final AtomicReference<Channel>
		channelRef = new AtomicReference<>();

	/**
	 * Futures for the client or accepted connection and for the listening server; shutdown closes
	 * the channel of each one that completes successfully.
	 */
	private final AtomicReference<ChannelFuture>
		connectionChannel = new AtomicReference<>(),
		bindingServerChannel = new AtomicReference<>();

	protected final EventLoopGroup reactor;
	protected final HandshakeArgs ourInfo;

	/**
	 * Plain, non-atomic field; the open and handshake checks compare it by reference against the
	 * expected from state.
	 */
	protected S state;

	protected final Runnable shutdownRunnable = new Runnable() {
		@Override
		public void run() {
			shutdown();
		}
	};


	protected DevicePairingBase(EventLoopGroup reactor, HandshakeArgs ourInfo, S state) {
		this.reactor = reactor;
		this.ourInfo = ourInfo;
		this.state = state;
	}

	public final ChannelFuture connect(String host, int port, AppL listener) {
		// The listener slot is shared with serveOnce, so a second connect or serveOnce on the same
		// instance throws AssertionError.
		if (!this.pairingEventListener.compareAndSet(null, listener)) {
			throw new AssertionError("Don't reuse DevicePairing instances.");
		} else {
			final Bootstrap bootstrap = new Bootstrap().group(this.reactor);
			ChannelFuture cf = bootstrap.channel(NioSocketChannel.class)
					.handler(Protocol.clientLightySession(this))
					.connect(host, port);
			Preconditions.checkState(this.connectionChannel.compareAndSet(null, cf));
			return cf;
		}
	}

	public final HandshakeArgs getRemoteHandshakeArgs() {
		return this.theirInfo.get();
	}

	protected final boolean tryHandshakeWith(LightyOrphanMessage orphanedInfo, S from, S to) {
		if (this.state != from) {
			errorAndDisconnect(DevicePairing.KnownError.DuplicatedHandshake, Optional.<LightyMessage>of(orphanedInfo), "Duplicated handshake.");
			return false;
		}
		// The hello content must be a JSON object, or getAsJsonObject throws.
		final HandshakeArgs theirInfo = HandshakeArgs.fromJson(orphanedInfo.content.getAsJsonObject());
		if (!this.ourInfo.protocolVersion.equals(theirInfo.protocolVersion)) {
			errorAndDisconnect(DevicePairing.KnownError.ProtocolVersionMismatch, Optional.<LightyMessage>of(orphanedInfo),
					"Expecting protocol version {}, got {}.", this.ourInfo.protocolVersion, theirInfo.protocolVersion);
			return false;
		}
		if (!this.ourInfo.appType.canCommunicateWith(theirInfo.appType)) {
			errorAndDisconnect(DevicePairing.KnownError.AppTypeMismatch, Optional.<LightyMessage>of(orphanedInfo),
					"Cannot communicate: ourType = {}, theirType = {}.", this.ourInfo.appType, theirInfo.appType);
			return false;
		}
		// theirInfo stays null on every rejection path above; a second successful handshake would
		// throw IllegalStateException.
		Preconditions.checkState(this.theirInfo.compareAndSet(null, theirInfo));
		this.state = to;
		return true;
	}

	public final ChannelFuture serveOnce(AppL listener) {
		if (!this.pairingEventListener.compareAndSet(null, listener)) {
			throw new AssertionError("Don't reuse DevicePairing instances.");
		} else {
			// Local to this call, so only the first connection this server accepts is piped into
			// the session.
			final AtomicBoolean acceptedOnce = new AtomicBoolean(false);
			ChannelFuture bindFuture = new ServerBootstrap().group(this.reactor)
					.channel(NioServerSocketChannel.class)
					.childHandler(new ChannelInitializer<SocketChannel>() {

						@Override
						protected void initChannel(SocketChannel ch)
								throws Exception {
							// Only the first incoming connection is served.
							if (acceptedOnce.compareAndSet(false, true)) {
								// Stored as an already-succeeded future so shutdown closes this
								// child channel the same way as a client connection.
								connectionChannel.set(ch.newSucceededFuture());
								Protocol.setupLightyMessagePipeline(
										ch, DevicePairingBase.this);
							} else {
								getLogger().info("Rejecting connection from {} since we have already accepted once before.", ch.remoteAddress());
								ch.close();
							}
						}
					}).localAddress("0.0.0.0", 0).bind();
			this.bindingServerChannel.set(bindFuture);
			return bindFuture;
		}
	}

	public final void shutdown() {
		// Pending futures get a listener, so channels close once they finish connecting or
		// binding; failed futures are ignored.
		tryShutdownChannel(this.bindingServerChannel.get());
		tryShutdownChannel(this.connectionChannel.get());
	}

	@Override protected void finalize() throws Throwable {
		this.shutdown();
		super.finalize();
	}

	static void tryShutdownChannel(ChannelFuture f) {
		if (f != null) {
			f.addListener(new ChannelFutureListener() {
				@Override
				public void operationComplete(ChannelFuture future) throws Exception {
					if (future.isSuccess()) {
						future.channel().close();
					}
				}
			});
		}
	}

	public Channel getChannel() {
		return this.channelRef.get();
	}

	interface Action2<A, B> {
		void action2(A a, B b);
	}

	protected ChannelFuture withChannel(final Action2<Channel, ChannelPromise> action) {
		final Channel ch = getChannel();
		// Needs a channel set by lightySessionOpenedSuccessfully; the action runs later on the
		// channel's event loop and must complete the returned promise itself.
		final ChannelPromise p = ch.newPromise();
		ch.eventLoop().execute(new Runnable() {
			@Override
			public void run() {
				action.action2(ch, p);
			}
		});
		return p;
	}


	protected AppL getPairingEventListener() {
		return this.pairingEventListener.get();
	}

	protected final void lightySessionOpenedSuccessfully(LightySession session, Channel ch, S from, S to) {
		// A second open on the same instance fails here with IllegalStateException, as does a
		// state other than from.
		Preconditions.checkState(channelRef.compareAndSet(null, ch), "The impossible happened: channel != null");

		this.session = session;
		Preconditions.checkState(this.state == from);
		this.state = to;

		// The completion listener only logs, so a failed send is not reported to the pairing
		// listener here.
		session.sendOrphanMessage(DevicePairing.TOPIC_INIT_HELLO, this.ourInfo.toJson(), getChannel())
				.addListener(new ChannelFutureListener() {
					@Override
					public void operationComplete(ChannelFuture future) throws Exception {
						getLogger().debug("sendInitHello done.");
					}
				});
	}

	@Override
	public void lightySessionClosed(LightySession session) {
		// When errorAndDisconnect has already reported its error, this one is dropped by
		// tryCloseListener, so the listener sees the real cause rather than a reset.
		this.tryCallListenerWithErrorCode(DevicePairing.KnownError.ConnectionResetByPeer);
	}

	@Override
	public void lightySessionExceptionCaught(LightySession session, Throwable cause) {
		getLogger().warn("exceptionCaught", cause);
	}

	@Override
	public void lightySessionOnRequest(LightySession session,
			LightyRequestMessage msg) {
		this.unexpected(msg);
	}

	@Override
	public void lightySessionOnOrphanMessage(LightySession session,
			LightyOrphanMessage msg) {
		this.unexpected(msg);
	}

	@Override
	public void lightySessionOnErrorMessage(LightySession session,
			LightyErrorMessage msg) {
		getLogger().error("lightySessionOnError: {}", msg);
		// The session is not shut down here; only the listener is told.
		tryCallListenerWithErrorCode(DevicePairing.errorFromCode(msg.errorCode));
	}

	protected void unexpected(LightyMessage msg) {
		this.errorAndDisconnect(DevicePairing.KnownError.UnknownApi, Optional.of(msg), "Entered an unexpected state.");
	}

	protected final void errorAndDisconnect(final DevicePairing.Error error, Optional<LightyMessage> causingMessage, String message, Object ... params) {
		// Placeholders are filled in order: "Expecting protocol version {}, got {}." with "1" and
		// "2" gives "Expecting protocol version 1, got 2.".
		final String msgFormatted = MessageFormatter.arrayFormat(message, params).getMessage();
		getLogger().warn(msgFormatted);
		this.session.sendError(
				causingMessage,
				error.getCode(),
				new JsonPrimitive(msgFormatted),
				getChannel()
				).addListener(new ChannelFutureListener() {
					// Runs whether or not the send succeeded; notifying before shutdown means the
					// close that follows cannot report ConnectionResetByPeer in its place.
					@Override public void operationComplete(ChannelFuture future) throws Exception {
						tryCallListenerWithErrorCode(error);
						shutdown();
					}
				});
	}

	protected final boolean tryCloseListener(final Runnable runnable) {
		// The first caller wins; later runnables are never posted, and false tells the caller its
		// notification was dropped.
		if (listenerClosed.compareAndSet(false, true)) {
			NsdUtils.postOnUiThread(runnable);
			return true;
		} else {
			return false;
		}
	}


	protected final void tryCallListenerWithErrorCode(final DevicePairing.Error error) {
		tryCloseListener(new Runnable() {
			@Override
			public void run() {
				// The listener was set by connect or serveOnce, which every session must go
				// through first.
				getPairingEventListener().onPairingSessionError(thiz(), error);
			}
		});
	}

	protected Logger getLogger() {
		return logger;
	}

	@SuppressWarnings("unchecked")
	protected Self thiz() {
		return (Self) this;
	}

}
