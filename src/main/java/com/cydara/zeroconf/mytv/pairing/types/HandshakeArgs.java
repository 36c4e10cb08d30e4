/*
 * Holds the handshake payload, an app role plus a protocol version, and converts it to and from a
 * JsonObject with the keys appType and protocolVersion.
 */
package com.cydara.zeroconf.mytv.pairing.types;

import com.google.common.base.MoreObjects;
import com.google.gson.JsonObject;

public class HandshakeArgs {
    private static final String PROTOCOL_VERSION = "protocolVersion";
    private static final String APP_TYPE = "appType";

    public final String protocolVersion;
    public final AppType appType;

    public HandshakeArgs(AppType appType) {
        // Locally built handshakes always carry version "1". Other versions only come in through
        // fromJson.
        this(appType, "1");
    }

    private HandshakeArgs(AppType appType, String protocolVersion) {
        this.appType = appType;
        this.protocolVersion = protocolVersion;
    }

    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add("protocolVersion", this.protocolVersion)
                .add("appType", this.appType)
                .toString();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add(APP_TYPE, this.appType.toJson());
        json.addProperty(PROTOCOL_VERSION, this.protocolVersion);
        return json;
    }

    public static HandshakeArgs fromJson(JsonObject json) {
        // Optional.get throws IllegalStateException when the appType string matches no AppType. A
        // missing key gives a null primitive and then a NullPointerException.
        AppType appType = AppType.fromJson(json.getAsJsonPrimitive(APP_TYPE)).get();
        String version = json.getAsJsonPrimitive(PROTOCOL_VERSION).getAsString();
        return new HandshakeArgs(appType, version);
    }
}
