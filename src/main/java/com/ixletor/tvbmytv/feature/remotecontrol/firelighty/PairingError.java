/*
 * Names pairing failure reasons, each tied to a fixed integer from 0 to 7 that intValue() returns.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

public enum PairingError {
    ReceiverNotFound(0),
    CodeInvalid(1),
    ExceedCodeRequestLimit(2),
    CodeForceExpiredByUser(3),
    QrCodeIsExpired(4),
    QrCodeNoneIsInitialState(5),
    QrCodeNotFoundUnderPath(6),
    DocNotFoundWithBossId(7);

    private int intValue;
    private PairingError(int value) {
        this.intValue = value;
    }

    public int intValue() {
        return intValue;
    }
}
