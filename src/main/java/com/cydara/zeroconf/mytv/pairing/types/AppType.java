/*
 * Maps each app role to the string used for it in JSON and back, and sorts roles into master and
 * slave. fromJson returns absent for an unrecognised string instead of throwing.
 */
package com.cydara.zeroconf.mytv.pairing.types;

import com.google.common.base.Optional;
import com.google.gson.JsonPrimitive;

public enum AppType {
    MytvSTBMaster("mytvSTBMaster"),
    MytvSTBSlave("mytvSTBSlave"),
    MytvMobileMaster("mytvMobileMaster"),
    MytvMobileSlave("mytvMobileSlave");

    private final String value;
    private boolean slave;

    AppType(String value) {
        this.value = value;
    }

    public JsonPrimitive toJson() {
        return new JsonPrimitive(this.value);
    }

    public static Optional<AppType> fromJson(JsonPrimitive primitive) {
        String jsonString = primitive.getAsString();
        for (AppType kind : values()) {
            if (kind.value.equals(jsonString)) {
                return Optional.of(kind);
            }
        }
        return Optional.absent();
    }

    public boolean isMaster() {
        return this == MytvMobileMaster || this == MytvSTBMaster;
    }

    public boolean canCommunicateWith(AppType appType) {
        boolean iAmMaster = this.isMaster();
        boolean canCommunicateToMaster = appType.isMaster();
        // XOR is true only for one master and one slave: MytvSTBMaster with MytvMobileSlave gives
        // true, while two masters or two slaves give false.
        return canCommunicateToMaster ^ iAmMaster;
    }

    public boolean isSlave() {
        return !this.isMaster();
    }
}
