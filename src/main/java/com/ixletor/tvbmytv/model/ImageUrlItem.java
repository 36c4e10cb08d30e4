package com.ixletor.tvbmytv.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One poster of a programme or editorial item: its image sizes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageUrlItem implements Serializable {
    public ImageUrl url;
}
