/*
 * Holds one pairing-code record and converts it to and from a string-keyed map whose keys are the
 * PAIR_COMMAND_* constants. A caller fills it either from a stored map through the map constructor
 * or by calling generateNewCodeValidFor, which creates a random code and derives its expiry from a
 * generation time and a validity length. The expiry checks then compare the current clock against
 * the stored timestamps, so those timestamps must be set before either check is called. toMap
 * writes back only the fields that are non-null, so a map that is read and written again keeps the
 * same set of keys.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class PairCommand {
    /**
     * Time limits in seconds; isPairCodeRequestLimitTimeExpired compares elapsed time against the
     * 600-second window.
     */
    static int PAIR_CODE_REQUEST_LIMIT_COUNT = 3;
    static int PAIR_CODE_REQUEST_LIMIT_WITHIN_SECOND = 600;
    static int PAIR_CODE_EXPIRY_SECOND = 60;

    /**
     * Map keys shared by the map constructor and toMap; renaming one changes the stored field name
     * in both directions.
     */
    static String PAIR_COMMAND_PAIR_CODE = "pair_code";
    static String PAIR_COMMAND_CREATED_DATETIME = "created_datetime";
    static String PAIR_COMMAND_PAIR_CODE_GENERATED_DATETIME = "pair_code_generated_datetime";
    static String PAIR_COMMAND_CODE_VALID_SECONDS = "code_valid_seconds";
    static String PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME = "pair_code_expired_datetime";
    static String PAIR_COMMAND_PAIRING_METHOD = "pairing_method";

    static String FIRE_COMMAND_API_PAIRING_CODE_REQUEST = "pairing_code_request";
    static String FIRE_COMMAND_API_PAIRING_CODE_MATCH_SUCCESS = "pairing_code_match_success";
    static String FIRE_COMMAND_API_PAIRING_CODE_CHECK = "pairing_code_check";
    static String FIRE_COMMAND_API_PAIRING_CODE_INVALID = "pairing_code_invalid";
    static String FIRE_COMMAND_API_PAIRING_CODE_FORCE_EXPIRE = "pairing_code_force_expire";
    static String FIRE_COMMAND_API_PAIRING_CODE_EXCEED_REQUEST_LIMIT = "pairing_code_exceed_request_limit";

    String pairCode;
    Timestamp createdDatetime;
    Timestamp pairCodeGeneratedDatetime;
    Integer codeValidSeconds;
    Timestamp pairCodeExpiredDatetime;
    String pairingMethod;

    public PairCommand() {

    }

    /**
     * Each field is set only when its key has a non-null value, so absent keys leave the field
     * null. Timestamp fields are cast directly and need Timestamp values; any other type throws
     * ClassCastException.
     */
    public PairCommand(Map<String, Object> data) {
        if(data.get(PAIR_COMMAND_PAIR_CODE) != null) {
            pairCode = data.get(PAIR_COMMAND_PAIR_CODE).toString();
        }
        if(data.get(PAIR_COMMAND_PAIR_CODE_GENERATED_DATETIME) != null) {
            pairCodeGeneratedDatetime = (Timestamp)data.get(PAIR_COMMAND_PAIR_CODE_GENERATED_DATETIME);
        }
        // The valid-seconds value goes through its string form and Double so that either an
        // integer or a floating value is accepted; 60 and 60.0 both give 60, and 59.9 truncates to
        // 59.
        if(data.get(PAIR_COMMAND_CODE_VALID_SECONDS) != null) {
            Double temp = Double.parseDouble(data.get(PAIR_COMMAND_CODE_VALID_SECONDS).toString());
            codeValidSeconds = temp.intValue();
        }
        if(data.get(PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME) != null) {
            pairCodeExpiredDatetime = (Timestamp)data.get(PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME);
        }
        if(data.get(PAIR_COMMAND_CREATED_DATETIME) != null) {
            createdDatetime = (Timestamp)data.get(PAIR_COMMAND_CREATED_DATETIME);
        }
        if(data.get(PAIR_COMMAND_PAIRING_METHOD) != null) {
            pairingMethod = data.get(PAIR_COMMAND_PAIRING_METHOD).toString();
        }
    }

    /**
     * Null fields are left out, so the map carries only the fields that were set.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> mapData = new HashMap<>();
        if(pairCode != null) {
            mapData.put(PAIR_COMMAND_PAIR_CODE, pairCode);
        }
        if(pairCodeGeneratedDatetime != null) {
            mapData.put(PAIR_COMMAND_PAIR_CODE_GENERATED_DATETIME,pairCodeGeneratedDatetime);
        }
        if(codeValidSeconds != null) {
            mapData.put(PAIR_COMMAND_CODE_VALID_SECONDS,codeValidSeconds);
        }

        if(pairCodeExpiredDatetime != null) {
            mapData.put(PAIR_COMMAND_PAIR_CODE_EXPIRED_DATETIME, pairCodeExpiredDatetime);
        }
        if(createdDatetime != null) {
            mapData.put(PAIR_COMMAND_CREATED_DATETIME,createdDatetime);
        }
        if(pairingMethod != null) {
            mapData.put(PAIR_COMMAND_PAIRING_METHOD,pairingMethod);
        }
        return mapData;
    }

    /**
     * pairCodeExpiredDatetime must be non-null, since both the log line and the comparison
     * dereference it. Only whole seconds are compared: with expiry at 1000 s, a current time of
     * 1000.9 s is not expired and 1001 s is.
     */
    public Boolean isPairCodeExpired() {
        Timestamp now = new Timestamp(new Date());
        Log.d("fireLighty PairCommand", "currentTimestamp: " + now.toDate() + "; pairCodeExpiredDatetime: " + pairCodeExpiredDatetime.toDate());
        if(now.getSeconds() > pairCodeExpiredDatetime.getSeconds()) {
            return true;
        }
        return false;
    }

    /**
     * Requires pairCodeGeneratedDatetime to be set. Returns true once more than 600 whole seconds
     * have passed since generation: generated at 1000 s, the result is false at 1600 s and true at
     * 1601 s.
     */
    public Boolean isPairCodeRequestLimitTimeExpired() {
        Timestamp now = new Timestamp(new Date());
        if(now.getSeconds() - pairCodeGeneratedDatetime.getSeconds() > PAIR_CODE_REQUEST_LIMIT_WITHIN_SECOND) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the code and its timestamps together but leaves createdDatetime unchanged. Both
     * seconds and generatedDateTime must be non-null. The expiry keeps only whole seconds, so
     * generated at 1000.5 s with 60 gives expiry 1060.0 s.
     */
    public void generateNewCodeValidFor(Integer seconds, Timestamp generatedDateTime, String pairingMethod) {
        pairCode = generateNewCode();
        pairCodeGeneratedDatetime = generatedDateTime;
        codeValidSeconds = seconds;
        pairCodeExpiredDatetime = new Timestamp(generatedDateTime.getSeconds()+seconds, 0);
        this.pairingMethod = pairingMethod;
    }

    // Four-digit code in the range 1000-9999
    private static String generateNewCode() {
        SecureRandom random = new SecureRandom();
        int num = random.nextInt(9000) + 1000;
        return String.format("%04d", num);
    }

    @Override
    public String toString() {
        return "PairCommand{" +
                "pairCode='" + pairCode + '\'' +
                ", createdDatetime=" + createdDatetime +
                ", pairCodeGeneratedDatetime=" + pairCodeGeneratedDatetime +
                ", codeValidSeconds=" + codeValidSeconds +
                ", pairCodeExpiredDatetime=" + pairCodeExpiredDatetime +
                ", pairingMethod=" + pairingMethod +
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

    public Timestamp getPairCodeGeneratedDatetime() {
        return pairCodeGeneratedDatetime;
    }

    public void setPairCodeGeneratedDatetime(Timestamp pairCodeGeneratedDatetime) {
        this.pairCodeGeneratedDatetime = pairCodeGeneratedDatetime;
    }

    public Integer getCodeValidSeconds() {
        return codeValidSeconds;
    }

    public void setCodeValidSeconds(Integer codeValidSeconds) {
        this.codeValidSeconds = codeValidSeconds;
    }

    public Timestamp getPairCodeExpiredDatetime() {
        return pairCodeExpiredDatetime;
    }

    public void setPairCodeExpiredDatetime(Timestamp pairCodeExpiredDatetime) {
        this.pairCodeExpiredDatetime = pairCodeExpiredDatetime;
    }

    public String getPairingMethod() {
        return pairingMethod;
    }

    public void setPairingMethod(String pairingMethod) {
        this.pairingMethod = pairingMethod;
    }
}
