/*
 * Deserialises a delete-history reply that may carry a content block, an error block or both, each
 * with a status_code string and a message; an absent block stays null.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeleteFirestoreHistoryResponse {
    public Content content;
    public Error error;
    public static class Content {
        @JsonProperty("status_code")
        public String statusCode;
        public String message;
    }
    public static class Error {
        @JsonProperty("status_code")
        public String statusCode;

        public String message;
    }
}
