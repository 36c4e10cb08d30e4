/*
 * Deserialises a response whose content array becomes a list of ProgrammeItem, ignoring unknown
 * fields.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.model.ProgrammeItem;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgrammeItemResponse {
    public List<ProgrammeItem> content;
}
