/*
 * A deserializable channel type that adds nothing to LiveChannel; unknown JSON properties are
 * ignored.
 */
package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InteractiveChannel extends LiveChannel implements Serializable, Cloneable {
}
