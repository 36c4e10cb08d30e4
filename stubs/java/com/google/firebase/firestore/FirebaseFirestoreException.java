// Stand-in for Cloud Firestore's exception, with its status code.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public enum Code {
        OK,
        CANCELLED,
        UNKNOWN,
        NOT_FOUND,
        PERMISSION_DENIED,
        UNAVAILABLE
    }

    private final Code code;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
