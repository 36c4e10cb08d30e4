/*
 * Serializes a request as a JSON object with callerReferenceNo, api set to the topic, content and
 * needResponse true; that flag is the only field its JSON has beyond an orphan message's.
 */
package com.cydara.lighty.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LightyRequestMessage extends LightyTopicalMessage {
    public LightyRequestMessage(String callerReferenceId, String topic, JsonElement content) {
        super(callerReferenceId, topic, content);
    }

    @Override
    public JsonElement toJson() {
        JsonObject result = new JsonObject();
        result.addProperty("callerReferenceNo", callerReferenceId);
        result.addProperty("api", this.topic);
        result.addProperty("needResponse", true);
        result.add("content", this.content);
        return result;
    }
}
