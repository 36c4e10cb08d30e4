/*
 * Adds a topic string to a content message; two messages are equal only with the same class, equal
 * parent fields, equal content and equal topic, and topic must be non-null.
 */
package com.cydara.lighty.core;

import com.google.gson.JsonElement;

public abstract class LightyTopicalMessage extends LightyContentfulMessage {
    public final String topic;

    @Override
    public boolean equals(final Object other) {
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        LightyTopicalMessage that = (LightyTopicalMessage) other;
        return super.equals(that) && topic.equals(that.topic);
    }
    public LightyTopicalMessage(String callerReferenceId, String topic, JsonElement content) {
        super(callerReferenceId, content);
        this.topic = topic;
    }
}
