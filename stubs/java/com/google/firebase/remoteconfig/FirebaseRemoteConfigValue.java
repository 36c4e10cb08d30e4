// Stand-in for Firebase Remote Config's value: a string read as text, boolean, number.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on");
    }

    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double asDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
