/*
 * Carries the outcome of a pairing attempt: a status code and, when present, an account with a
 * customer id and token. toJson and fromJson mirror each other, so a status without an account is
 * written with no account key and read back with an absent account.
 */
package com.cydara.zeroconf.mytv.pairing.types;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class PairingStatus {
    private static final String ACCOUNT = "account";
    private static final String STATUS = "status";

    public final Kind status;
    /**
     * Absent when the one-argument constructor or makeCancelled was used.
     */
    public final Optional<Account> account;

    public PairingStatus(Kind status) {
        this.status = status;
        this.account = Optional.absent();
    }

    public PairingStatus(Kind status, Account account) {
        this.status = status;
        this.account = Optional.of(account);
    }

    @Override
    public String toString() {
        return MoreObjects
                .toStringHelper(this)
                .add("status", this.status)
                .add("account", this.account)
                .toString();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add(STATUS, this.status.toJson());
        // The account key is left out entirely rather than written as JSON null.
        if (this.account.isPresent()) {
            json.add(ACCOUNT, account.get().toJson());
        }
        return json;
    }

    public static PairingStatus fromJson(JsonObject json) {
        // An unknown status string makes get() throw IllegalStateException, so fromJson rejects
        // statuses outside Kind.
        Kind status = Kind.fromJson(json.getAsJsonPrimitive(STATUS)).get();
        JsonElement accountJson = json.get(ACCOUNT);

        // A missing key and an explicit JSON null both count as no account.
        if (accountJson == null || accountJson.isJsonNull()) {
            return new PairingStatus(status);
        }

        // getAsJsonObject throws IllegalStateException if account holds a primitive or an array.
        Account account = Account.fromJson(accountJson.getAsJsonObject());
        return new PairingStatus(status, account);
    }

    public static PairingStatus makeCancelled() {
        return new PairingStatus(Kind.Cancelled);
    }

    /**
     * Status codes with their JSON strings. fromJson returns absent when nothing matches, for
     * example "PENDING".
     */
    public enum Kind {
        Completed("COMPLETED"),
        Cancelled("CANCELLED"),
        ErrorFetchingCustId("FETCH_CUSTID_ERROR"),
        ;

        private final String value;

        Kind(String value) {
            this.value = value;
        }

        public JsonPrimitive toJson() {
            return new JsonPrimitive(this.value);
        }

        public static Optional<Kind> fromJson(JsonPrimitive primitive) {
            String jsonString = primitive.getAsString();
            for (Kind kind : values()) {
                if (kind.value.equals(jsonString)) {
                    return Optional.of(kind);
                }
            }
            return Optional.absent();
        }
    }

    public static class Account {
        private static final String CUST_ID = "custId";
        private static final String TOKEN = "token";

        public final String custId;
        public final String token;

        public Account(String custId, String token) {
            this.custId = custId;
            this.token = token;
        }

        @Override
        public String toString() {
            return MoreObjects
                    .toStringHelper(this)
                    .add(CUST_ID, custId)
                    .add(TOKEN, token)
                    .toString();
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty(CUST_ID, custId);
            json.addProperty(TOKEN, token);
            return json;
        }

        /**
         * Both custId and token must be present as primitives; a missing key gives a
         * NullPointerException.
         */
        public static Account fromJson(JsonObject json) {
            String custId = json.getAsJsonPrimitive(CUST_ID).getAsString();
            String token = json.getAsJsonPrimitive(TOKEN).getAsString();
            return new Account(custId, token);
        }
    }

}
