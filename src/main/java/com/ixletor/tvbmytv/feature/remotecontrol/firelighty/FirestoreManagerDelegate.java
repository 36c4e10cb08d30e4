/*
 * Callbacks sent to whatever object is set as a FirestoreManager's delegate: commands, opponent
 * online state, pairing codes, pairing errors and pairing success.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

public interface FirestoreManagerDelegate {
    void onReceiveCommand(FireCommand command);
    void onOpponentStatusChanged(boolean isOnline);
    void onRequestPairingCode(String pairingCode,Integer secondsRemain);
    void onPairingError(PairingError error);
    void onPairSuccess();
    void onPairSuccessWithMethod(PairingMethod method,String deviceId,String deviceName);
}
