/*
 * Serializable contract for programme items that expose an id, a title, a description and an image
 * looked up by key.
 */
package com.ixletor.tvbmytv.model;

import java.io.Serializable;

public interface BaseProgrammeItem extends Serializable {
    String getDescription();

    String getId();

    String getTitle();

    String getImage(String key);
}
