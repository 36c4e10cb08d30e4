/*
 * Describes the device that takes part in pairing and converts that description to and from a map
 * keyed by the PAIR_INFO_* constants. The two plain constructors fill the device fields from the
 * running Android build and stamp the current time, while the map constructor rebuilds an instance
 * from stored data without reading the build at all. toMap writes only non-null fields, and
 * PairQrCode uses it to nest this description inside its own map.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.os.Build;

import com.google.firebase.Timestamp;
import com.ixletor.tvbmytv.manager.TrackingHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class PairDeviceInfo {
    /**
     * Map keys shared by the map constructor and toMap; PairQrCode nests the resulting map under
     * its own deviceInfo key.
     */
    static String PAIR_INFO_PAIR_CODE = "pair_code";
    static String PAIR_INFO_CREATED_DATETIME = "created_datetime";
    static String PAIR_INFO_DEVICE_ID = "device_id";
    static String PAIR_INFO_DEVICE_NAME = "device_name";
    static String PAIR_INFO_DEVICE_MODEL = "device_model";
    static String PAIR_INFO_DEVICE_LOCALIZED_MODEL = "device_localized_model";
    static String PAIR_INFO_DEVICE_SYSTEM_NAME = "device_system_name";
    static String PAIR_INFO_DEVICE_SYSTEM_VERSION = "device_system_version";
    static String PAIR_INFO_PAIRING_METHOD = "pairing_method";

    String pairCode;
    Timestamp createdDatetime;
    String deviceId;
    String deviceName;
    String deviceModel;
    String deviceLocalizedModal;
    String deviceSystemName;
    String deviceSystemVersion;
    String pairingMethod;

    /**
     * Fills the fields from the current build but leaves pairCode and deviceId null, so toMap
     * omits both; pairingMethod is the empty string, which toMap still writes.
     */
    public PairDeviceInfo () {
        // deviceName and deviceModel both come from Build.MODEL, so they are equal unless set
        // later.
        deviceName = Build.MODEL;
        deviceModel = Build.MODEL;
        // Combines three build values with ' - ' separators: brand B, manufacturer M and model X
        // give 'B - M - X'.
        deviceLocalizedModal = Build.BRAND + " - " + Build.MANUFACTURER + " - " + Build.MODEL;
        deviceSystemName = "Android";
        deviceSystemVersion = Build.VERSION.RELEASE;
        createdDatetime = new Timestamp(new Date());
        pairingMethod = "";
    }

    /**
     * Same as the no-argument constructor except that pairingMethod comes from the argument and
     * deviceId is taken from TrackingHelper.getTrackingPrimaryId(); pairCode still stays null.
     */
    public PairDeviceInfo (String pairingMethod) {
        deviceName = Build.MODEL;
        deviceModel = Build.MODEL;
        deviceLocalizedModal = Build.BRAND + " - " + Build.MANUFACTURER + " - " + Build.MODEL;
        deviceSystemName = "Android";
        deviceSystemVersion = Build.VERSION.RELEASE;
        createdDatetime = new Timestamp(new Date());
        this.pairingMethod = pairingMethod;
        deviceId = TrackingHelper.getTrackingPrimaryId();
    }

    /**
     * Nothing here reads the build, so any key missing from data leaves its field null, unlike the
     * other constructors. Values other than the creation time are turned into strings with
     * toString().
     */
    public PairDeviceInfo(Map<String, Object> data) {
        if(data.get(PAIR_INFO_PAIR_CODE) != null) {
            pairCode = data.get(PAIR_INFO_PAIR_CODE).toString();
        }
        // The creation time is accepted as a Timestamp or a Date; a present value of any other
        // type is replaced with the current time rather than failing, while an absent key leaves
        // the field null.
        if(data.get(PAIR_INFO_CREATED_DATETIME) != null) {
            Object created = data.get(PAIR_INFO_CREATED_DATETIME);
            if(created instanceof Timestamp) {
                createdDatetime = (Timestamp) created;
            } else if(created instanceof Date) {
                createdDatetime = new Timestamp((Date) created);
            } else {
                createdDatetime = new Timestamp(new Date());
            }
        }
        if(data.get(PAIR_INFO_DEVICE_ID) != null) {
            deviceId = data.get(PAIR_INFO_DEVICE_ID).toString();
        }
        if(data.get(PAIR_INFO_DEVICE_NAME) != null) {
            deviceName = data.get(PAIR_INFO_DEVICE_NAME).toString();
        }
        if(data.get(PAIR_INFO_DEVICE_MODEL) != null) {
            deviceModel = data.get(PAIR_INFO_DEVICE_MODEL).toString();
        }
        if(data.get(PAIR_INFO_DEVICE_LOCALIZED_MODEL) != null) {
            deviceLocalizedModal = data.get(PAIR_INFO_DEVICE_LOCALIZED_MODEL).toString();
        }
        if(data.get(PAIR_INFO_DEVICE_SYSTEM_NAME) != null) {
            deviceSystemName = data.get(PAIR_INFO_DEVICE_SYSTEM_NAME).toString();
        }
        if(data.get(PAIR_INFO_DEVICE_SYSTEM_VERSION) != null) {
            deviceSystemVersion = data.get(PAIR_INFO_DEVICE_SYSTEM_VERSION).toString();
        }
        if(data.get(PAIR_INFO_PAIRING_METHOD) != null) {
            pairingMethod = data.get(PAIR_INFO_PAIRING_METHOD).toString();
        }
    }

    /**
     * Each key is written only for a non-null field, so an instance from the map constructor
     * writes back the keys that held non-null values, and the nested form inside PairQrCode.toMap
     * follows the same rule.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> mapData = new HashMap<>();
        if(pairCode != null) {
            mapData.put(PAIR_INFO_PAIR_CODE, pairCode);
        }
        if(createdDatetime != null) {
            mapData.put(PAIR_INFO_CREATED_DATETIME,createdDatetime);
        }
        if(deviceId != null) {
            mapData.put(PAIR_INFO_DEVICE_ID,deviceId);
        }
        if(deviceName != null) {
            mapData.put(PAIR_INFO_DEVICE_NAME,deviceName);
        }
        if(deviceModel != null) {
            mapData.put(PAIR_INFO_DEVICE_MODEL, deviceModel);
        }
        if(deviceLocalizedModal != null) {
            mapData.put(PAIR_INFO_DEVICE_LOCALIZED_MODEL, deviceLocalizedModal);
        }
        if(deviceSystemName != null) {
            mapData.put(PAIR_INFO_DEVICE_SYSTEM_NAME,deviceSystemName);
        }
        if(deviceSystemVersion != null) {
            mapData.put(PAIR_INFO_DEVICE_SYSTEM_VERSION,deviceSystemVersion);
        }
        if(pairingMethod != null) {
            mapData.put(PAIR_INFO_PAIRING_METHOD,pairingMethod);
        }
        return mapData;
    }

    @Override
    public String toString() {
        return "PairDeviceInfo{" +
                "pairCode='" + pairCode + '\'' +
                ", createdDatetime=" + createdDatetime +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceLocalizedModal='" + deviceLocalizedModal + '\'' +
                ", deviceSystemName='" + deviceSystemName + '\'' +
                ", deviceSystemVersion='" + deviceSystemVersion + '\'' +
                ", pairingMethod='" + pairingMethod + '\'' +
                '}';
    }

    public String getPairCode() {
        return pairCode;
    }

    public void setPairCode(String pairCode) {
        this.pairCode = pairCode;
    }

    public Timestamp getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Timestamp createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceLocalizedModal() {
        return deviceLocalizedModal;
    }

    public void setDeviceLocalizedModal(String deviceLocalizedModal) {
        this.deviceLocalizedModal = deviceLocalizedModal;
    }

    public String getDeviceSystemName() {
        return deviceSystemName;
    }

    public void setDeviceSystemName(String deviceSystemName) {
        this.deviceSystemName = deviceSystemName;
    }

    public String getDeviceSystemVersion() {
        return deviceSystemVersion;
    }

    public void setDeviceSystemVersion(String deviceSystemVersion) {
        this.deviceSystemVersion = deviceSystemVersion;
    }

    public String getPairingMethod() {
        return pairingMethod;
    }

    public void setPairingMethod(String pairingMethod) {
        this.pairingMethod = pairingMethod;
    }
}
