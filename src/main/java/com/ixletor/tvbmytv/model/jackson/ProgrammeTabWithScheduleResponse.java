/*
 * Deserialises a programme tab reply whose content array holds OlympicEventSchedule entries;
 * unknown fields are ignored.
 */
package com.ixletor.tvbmytv.model.jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixletor.tvbmytv.model.OlympicEventSchedule;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgrammeTabWithScheduleResponse {
    public List<OlympicEventSchedule> content;
}
