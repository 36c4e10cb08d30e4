/*
 * Serializes a topic message as a JSON object with callerReferenceNo, api set to the topic, and
 * content, with no needResponse flag; topic init/hello gives api "init/hello".
 */
package com.cydara.lighty.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LightyOrphanMessage extends LightyTopicalMessage {
    public LightyOrphanMessage(String callerReferenceId, String topic, JsonElement content) {
        super(callerReferenceId, topic, content);
    }

    @Override
    public JsonElement toJson() {
        JsonObject result = new JsonObject();
        result.addProperty("callerReferenceNo", callerReferenceId);
        result.addProperty("api", this.topic);
        result.add("content", this.content);
        return result;
    }
}
