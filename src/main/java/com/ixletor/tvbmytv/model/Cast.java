package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A person in a programme's credits (cast, producer, supervisor, writer).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cast implements Serializable {
    public String name_tc;
    public String name_en;
}
