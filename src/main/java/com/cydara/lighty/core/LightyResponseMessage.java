package com.cydara.lighty.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The answer to a request, carrying the request's caller reference.
 */
public class LightyResponseMessage extends LightyContentfulMessage {
    public LightyResponseMessage(String callerReferenceId, JsonElement content) {
        super(callerReferenceId, content);
    }

    @Override
    public JsonElement toJson() {
        JsonObject result = new JsonObject();
        result.addProperty(CALLER_REFERENCE_NO, callerReferenceId);
        result.add(CONTENT, content);
        return result;
    }
}
