package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

/**
 * How a set-top box was paired. The string value is what the pairing documents carry in their
 * "pairingMethod" field (BossId is followed by ":" and the boss id there); the int value is what
 * onPairSuccessWithMethod sends back to the listeners.
 */
public enum PairingMethod {
    SuperApp_StbId(0, "SuperApp_StbId"),
    StbId(1, "StbId"),
    BossId(2, "BossId"),
    QrCode(3, "QrCode");

    private final int intValue;
    private final String stringValue;

    PairingMethod(int intValue, String stringValue) {
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public int intValue() {
        return intValue;
    }

    public String stringValue() {
        return stringValue;
    }
}
