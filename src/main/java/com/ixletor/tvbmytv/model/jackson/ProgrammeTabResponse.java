/*
 * Deserialises a programme tab reply, mapping its content array to ProgrammeVideo objects and
 * ignoring unknown fields.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.model.ProgrammeVideo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgrammeTabResponse {
    public List<ProgrammeVideo> content;
}
