/*
 * Names the pairing progress states with fixed integers 0 to 3 and maps an integer back to its
 * state.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import java.util.HashMap;
import java.util.Map;

public enum PairingStatus {
    Initial(0),
    AddedDeviceInfo(1),
    CodeIsExpired(2),
    Success(3);

    private int intValue;
    private static Map map = new HashMap<>();

    private PairingStatus(int value) {
        this.intValue = value;
    }

    static {
        for (PairingStatus status : PairingStatus.values()) {
            map.put(status.intValue, status);
        }
    }

    /**
     * Looks up the table filled by the static block; an unknown number returns null instead of
     * throwing.
     */
    public static PairingStatus valueOf(int value) {
        return (PairingStatus) map.get(value);
    }

    public int intValue() {
        return intValue;
    }
}
