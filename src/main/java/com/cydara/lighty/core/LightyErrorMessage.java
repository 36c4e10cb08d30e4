package com.cydara.lighty.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An error, with the caller reference of the message that caused it (if any) and a description
 * as content.
 */
public class LightyErrorMessage extends LightyContentfulMessage {
    public final String errorCode;

    public LightyErrorMessage(String callerReferenceId, String errorCode, JsonElement content) {
        super(callerReferenceId, content);
        this.errorCode = errorCode;
    }

    @Override
    public JsonElement toJson() {
        JsonObject result = new JsonObject();
        result.addProperty(CALLER_REFERENCE_NO, callerReferenceId);
        result.addProperty(ERROR_CODE, errorCode);
        result.add(CONTENT, content);
        return result;
    }
}
