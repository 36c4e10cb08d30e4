/*
 * Adds a JSON payload to a message; equality needs the same concrete class, equal parent fields
 * and equal content, so content must be non-null when equals runs.
 */
package com.cydara.lighty.core;

import com.google.gson.JsonElement;

public abstract class LightyContentfulMessage extends LightyMessage {
    public final JsonElement content;

    @Override
    public boolean equals(final Object other) {
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        LightyContentfulMessage that = (LightyContentfulMessage) other;
        return super.equals(that) && content.equals(that.content);
    }

    public LightyContentfulMessage(String callerReferenceId, JsonElement content) {
        super(callerReferenceId);
        this.content = content;
    }
}
