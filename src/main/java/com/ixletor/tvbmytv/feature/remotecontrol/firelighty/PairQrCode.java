/*
 * Holds the state of one QR-code pairing session, made up of the stbId string, the paired device's
 * description, a PairingStatus and the code's timestamps, and converts it to and from a map keyed
 * by the QRCODE_* constants. generateNewCodeValidFor starts a session by setting stbId, the timing
 * fields and the Initial status; isQrCodeExpired later compares the clock with the derived expiry.
 * The device description is nested: the map constructor builds a PairDeviceInfo from a sub-map,
 * and toMap writes it back through PairDeviceInfo.toMap.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class PairQrCode {
    static String QRCODE_PREFIX = "pairing:";
    static int QRCODE_EXPIRY_SECOND = 60; // in second

    static String QRCODE_STBID = "stbid";
    static String QRCODE_DEVICE_INFO = "deviceInfo";
    static String QRCODE_PAIRING_STATUS = "pairing_status";
    static String QRCODE_CREATED_DATETIME = "created_datetime";
    static String QRCODE_GENERATED_DATETIME = "qrcode_generated_datetime";
    static String QRCODE_VALID_SECONDS = "qrcode_valid_seconds";
    static String QRCODE_EXPIRED_DATETIME = "qrcode_expired_datetime";

    String stbId;
    PairDeviceInfo deviceInfo;
    PairingStatus pairingStatus;
    Timestamp createdDatetime;
    Timestamp qrCodeGeneratedDatetime;
    Integer qrcodeValidSeconds;
    Timestamp qrCodeExpiredDatetime;

    public PairQrCode() {

    }

    /**
     * Fields whose keys are absent or null stay null. Timestamp fields are cast and need Timestamp
     * values.
     */
    public PairQrCode(Map<String, Object> data) {
        if(data.get(QRCODE_STBID) != null) {
            stbId = data.get(QRCODE_STBID).toString();
        }
        if(data.get(QRCODE_DEVICE_INFO) != null) {
            // The nested value must be a Map; it is handed to the PairDeviceInfo map constructor,
            // which fills only the keys it finds.
            Map deviceInfoMap = (Map) data.get(QRCODE_DEVICE_INFO);
            PairDeviceInfo deviceInfo = new PairDeviceInfo(deviceInfoMap);
            this.deviceInfo = deviceInfo;
        }
        if(data.get(QRCODE_PAIRING_STATUS) != null) {
            // The status is read through its string form with Integer.parseInt, so it must be a
            // whole number such as 1; a number outside 0-3 makes PairingStatus.valueOf(int) return
            // null, leaving the field null.
            pairingStatus = PairingStatus.valueOf(Integer.parseInt(data.get(QRCODE_PAIRING_STATUS).toString()));
        }
        if(data.get(QRCODE_CREATED_DATETIME) != null) {
            createdDatetime = (Timestamp)data.get(QRCODE_CREATED_DATETIME);
        }
        if(data.get(QRCODE_GENERATED_DATETIME) != null) {
            qrCodeGeneratedDatetime = (Timestamp)data.get(QRCODE_GENERATED_DATETIME);
        }
        if(data.get(QRCODE_VALID_SECONDS) != null) {
            // Going through Double accepts integer or floating values; 60.0 becomes 60.
            Double temp = Double.parseDouble(data.get(QRCODE_VALID_SECONDS).toString());
            qrcodeValidSeconds = temp.intValue();
        }
        if(data.get(QRCODE_EXPIRED_DATETIME) != null) {
            qrCodeExpiredDatetime = (Timestamp)data.get(QRCODE_EXPIRED_DATETIME);
        }
    }

    /**
     * Stores the status as its integer value, the form the map constructor parses back, and the
     * device description as a nested map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> mapData = new HashMap<>();
        if(stbId != null) {
            mapData.put(QRCODE_STBID, stbId);
        }
        if(deviceInfo != null) {
            mapData.put(QRCODE_DEVICE_INFO,deviceInfo.toMap());
        }
        if(pairingStatus != null) {
            mapData.put(QRCODE_PAIRING_STATUS,pairingStatus.intValue());
        }
        if(createdDatetime != null) {
            mapData.put(QRCODE_CREATED_DATETIME,createdDatetime);
        }
        if(qrCodeGeneratedDatetime != null) {
            mapData.put(QRCODE_GENERATED_DATETIME,qrCodeGeneratedDatetime);
        }
        if(qrcodeValidSeconds != null) {
            mapData.put(QRCODE_VALID_SECONDS,qrcodeValidSeconds);
        }
        if(qrCodeExpiredDatetime != null) {
            mapData.put(QRCODE_EXPIRED_DATETIME, qrCodeExpiredDatetime);
        }
        return mapData;
    }

    /**
     * qrCodeExpiredDatetime must be set first, as it is dereferenced. Whole seconds are compared,
     * so with expiry at 1060 s the code is still valid at 1060.9 s and expired at 1061 s.
     */
    public Boolean isQrCodeExpired() {
        Timestamp now = new Timestamp(new Date());
        Log.d("fireLighty PairQrCode", "currentTimestamp: " + now.toDate() + "; pairCodeExpiredDatetime: " + qrCodeExpiredDatetime.toDate());
        if(now.getSeconds() > qrCodeExpiredDatetime.getSeconds()) {
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh session: status resets to Initial while deviceInfo and createdDatetime keep
     * their values. Expiry is the generation second plus seconds with nanoseconds dropped, e.g.
     * 1000.5 s plus 60 gives 1060.0 s; seconds and generatedDateTime must be non-null.
     */
    public void generateNewCodeValidFor(Integer seconds, String stbId, Timestamp generatedDateTime) {
        this.stbId = stbId;
        qrCodeGeneratedDatetime = generatedDateTime;
        qrcodeValidSeconds = seconds;
        qrCodeExpiredDatetime = new Timestamp(generatedDateTime.getSeconds()+seconds, 0);
        pairingStatus = PairingStatus.Initial;
    }

    @Override
    public String toString() {
        return "PairQrCode{" +
                "stbId='" + stbId + '\'' +
                ", deviceInfo=" + deviceInfo +
                ", pairingStatus=" + pairingStatus +
                ", createdDatetime=" + createdDatetime +
                ", qrCodeGeneratedDatetime=" + qrCodeGeneratedDatetime +
                ", qrcodeValidSeconds=" + qrcodeValidSeconds +
                ", qrCodeExpiredDatetime=" + qrCodeExpiredDatetime +
                '}';
    }

    public String getStbId() {
        return stbId;
    }

    public void setStbId(String stbId) {
        this.stbId = stbId;
    }

    public PairDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(PairDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public PairingStatus getPairingStatus() {
        return pairingStatus;
    }

    public void setPairingStatus(PairingStatus pairingStatus) {
        this.pairingStatus = pairingStatus;
    }

    public Timestamp getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Timestamp createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public Timestamp getQrCodeGeneratedDatetime() {
        return qrCodeGeneratedDatetime;
    }

    public void setQrCodeGeneratedDatetime(Timestamp qrCodeGeneratedDatetime) {
        this.qrCodeGeneratedDatetime = qrCodeGeneratedDatetime;
    }

    public Integer getQrcodeValidSeconds() {
        return qrcodeValidSeconds;
    }

    public void setQrcodeValidSeconds(Integer qrcodeValidSeconds) {
        this.qrcodeValidSeconds = qrcodeValidSeconds;
    }

    public Timestamp getQrCodeExpiredDatetime() {
        return qrCodeExpiredDatetime;
    }

    public void setQrCodeExpiredDatetime(Timestamp qrCodeExpiredDatetime) {
        this.qrCodeExpiredDatetime = qrCodeExpiredDatetime;
    }
}
