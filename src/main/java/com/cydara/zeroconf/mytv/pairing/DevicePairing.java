/*
 * Holds the pairing protocol's shared constants and error model, and creates master or slave
 * sessions. Errors are identified by string codes: known codes map to KnownError constants and any
 * other code is wrapped in UnknownError, so errorFromCode always returns an Error. asMaster and
 * asSlave check the handshake app type before building a session on the shared event loop group.
 */
package com.cydara.zeroconf.mytv.pairing;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.cydara.lighty.core.LightyUtils;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevicePairing {
	private static final Logger logger = LoggerFactory.getLogger(DevicePairing.class);

	public interface ErrorCodeListener<A, E> {
		void onPairingSessionError(A sender, E reason);
	}

	public static final String PROTOCOL_VERSION = "1";

	public static final String
		TOPIC_INIT_HELLO = "init/hello",
		TOPIC_INFORM_STATUS = "pairing/status",
		TOPIC_REQUEST_SLAVE_INFO = "pairing/request/slaveDeviceInfo";

	public static interface Error {
		public String getCode();
	}

	/**
	 * Each constant's code is the exact string sent in error messages and matched by fromCode.
	 */
	public enum KnownError implements Error {
		ProtocolVersionMismatch("20001"),
		ConnectionResetByPeer("20002"),
		AppTypeMismatch("20004"),
		NeedsHandshake("20005"),
		DuplicatedHandshake("20006"),
		UnknownApi("20011");

		private final String value;

		private KnownError(String value) {
			this.value = value;
		}

		/**
		 * @return Some(KnownError) if there's such a match. None elsewise.
		 */
		public static Optional<Error> fromCode(String errorCode) {
			for (KnownError x : values()) {
				if (x.value.equals(errorCode)) {
					return Optional.<Error>of(x);
				}
			}
			return Optional.absent();
		}

		@Override
		public String getCode() {
			return this.value;
		}
	}

	public static class UnknownError implements Error {
		private final String value;

		UnknownError(String value) {
			this.value = value;
		}

		@Override
		public String getCode() {
			return value;
		}

		@Override
		public String toString() {
			return MoreObjects.toStringHelper(this)
					.add("kind", "UnknownError").add("code", getCode()).toString();
		}
	}

	public static DevicePairingMaster asMaster(HandshakeArgs handshakeArgs) {
		// Throws IllegalArgumentException when the app type is not a master type, before the
		// session is constructed.
		Preconditions.checkArgument(handshakeArgs.appType.isMaster());
		return new DevicePairingMaster(LightyUtils.getSharedEventLoopGroup(), handshakeArgs);
	}

	public static DevicePairingSlave asSlave(HandshakeArgs handshakeArgs) {
		Preconditions.checkArgument(handshakeArgs.appType.isSlave());
		return new DevicePairingSlave(LightyUtils.getSharedEventLoopGroup(), handshakeArgs);
	}

	static Error errorFromCode(String errorCode) {
		// E.g. "20005" yields NeedsHandshake, while "99999" yields an UnknownError whose getCode
		// returns "99999"; the fallback object is built even when a known code matches.
		return KnownError.fromCode(errorCode).or(new UnknownError(errorCode));
	}

}
