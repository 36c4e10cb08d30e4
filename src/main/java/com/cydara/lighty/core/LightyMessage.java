package com.cydara.lighty.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A message of the Lighty protocol: one JSON object a line. Every message carries the caller's
 * reference ("callerReferenceNo"); the other keys tell its kind: "errorCode" an error, "api" a
 * request (with "needResponse") or an orphan message, and neither a response.
 */
public abstract class LightyMessage {
    static final String CALLER_REFERENCE_NO = "callerReferenceNo";
    static final String API = "api";
    static final String NEED_RESPONSE = "needResponse";
    static final String CONTENT = "content";
    static final String ERROR_CODE = "errorCode";

    public final String callerReferenceId;

    public LightyMessage(String callerReferenceId) {
        this.callerReferenceId = callerReferenceId;
    }

    public abstract JsonElement toJson();

    public static LightyMessage fromJson(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        String ref = o.has(CALLER_REFERENCE_NO) && !o.get(CALLER_REFERENCE_NO).isJsonNull()
                ? o.get(CALLER_REFERENCE_NO).getAsString() : null;
        JsonElement content = o.get(CONTENT);
        if (o.has(ERROR_CODE)) {
            return new LightyErrorMessage(ref, o.get(ERROR_CODE).getAsString(), content);
        }
        if (o.has(API)) {
            String topic = o.get(API).getAsString();
            if (o.has(NEED_RESPONSE) && o.get(NEED_RESPONSE).getAsBoolean()) {
                return new LightyRequestMessage(ref, topic, content);
            }
            return new LightyOrphanMessage(ref, topic, content);
        }
        return new LightyResponseMessage(ref, content);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LightyMessage)) {
            return false;
        }
        String theirs = ((LightyMessage) other).callerReferenceId;
        return callerReferenceId == null ? theirs == null : callerReferenceId.equals(theirs);
    }

    @Override
    public int hashCode() {
        return callerReferenceId == null ? 0 : callerReferenceId.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toJson();
    }
}
