/*
 * Deserialises an EPG reply, keeping its content as an untyped map.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EpgResponse {
    public Map content;
}
