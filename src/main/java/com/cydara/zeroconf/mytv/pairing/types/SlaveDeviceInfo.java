/*
 * Describes a slave device by id, manufacturer, OS, OS version and model. It is built through
 * Builder or parsed from JSON. toJson nests the fields under a slaveDeviceInfo key, and the
 * protected tagless pair reads and writes the bare field object so other code can embed it without
 * that wrapper.
 */
package com.cydara.zeroconf.mytv.pairing.types;

import com.google.common.base.MoreObjects;
import com.google.gson.JsonObject;

public class SlaveDeviceInfo {
    private static final String DEVICE_ID = "deviceId";
    private static final String MANUFACTURER = "manufacturer";
    private static final String OS = "os";
    /**
     * This wire key is snake_case, unlike the camelCase deviceId, so it must stay exactly as
     * written to match peers.
     */
    private static final String OS_VERSION = "os_version";
    private static final String MODEL = "model";
    private static final String SLAVE_DEVICE_INFO = "slaveDeviceInfo";

    public final String deviceId;
    public final String manufacturer;
    public final String os;
    public final String osVersion;
    public final String model;

    /**
     * Private, so instances come only from Builder.build or fromTaglessJson.
     */
    private SlaveDeviceInfo(
            String deviceId,
            String manufacturer,
            String os,
            String osVersion,
            String model) {
        this.deviceId = deviceId;
        this.manufacturer = manufacturer;
        this.os = os;
        this.osVersion = osVersion;
        this.model = model;
    }

    /**
     * Only deviceId is included; the other fields are left out of log output.
     */
    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add(DEVICE_ID, this.deviceId)
                .toString();
    }

    /**
     * Setters return the builder for chaining. Fields never set stay null, and build does no
     * validation.
     */
    public static class Builder {
        private String deviceId;
        private String manufacturer;
        private String os;
        private String model;
        private String osVersion;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setOs(String os) {
            this.os = os;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public SlaveDeviceInfo build() {
            return new SlaveDeviceInfo(deviceId, manufacturer, os, osVersion, model);
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Produces {"slaveDeviceInfo": {...}}, the shape fromJson expects.
        json.add(SLAVE_DEVICE_INFO, toTaglessJson());
        return json;
    }

    protected JsonObject toTaglessJson() {
        JsonObject json = new JsonObject();
        json.addProperty(DEVICE_ID, this.deviceId);
        json.addProperty(MANUFACTURER, this.manufacturer);
        json.addProperty(OS, this.os);
        json.addProperty(OS_VERSION, this.osVersion);
        json.addProperty(MODEL, this.model);
        return json;
    }

    public static SlaveDeviceInfo fromJson(JsonObject json) {
        // getAsJsonObject returns null if the slaveDeviceInfo key is absent, and fromTaglessJson
        // then fails with a NullPointerException.
        return fromTaglessJson(json.getAsJsonObject(SLAVE_DEVICE_INFO));
    }

    /**
     * All five keys must be present as string primitives; a null field written by toTaglessJson
     * comes back as JSON null and cannot be read here.
     */
    protected static SlaveDeviceInfo fromTaglessJson(JsonObject json) {
        return new SlaveDeviceInfo(
                json.getAsJsonPrimitive(DEVICE_ID).getAsString(),
                json.getAsJsonPrimitive(MANUFACTURER).getAsString(),
                json.getAsJsonPrimitive(OS).getAsString(),
                json.getAsJsonPrimitive(OS_VERSION).getAsString(),
                json.getAsJsonPrimitive(MODEL).getAsString()
                );
    }
}
