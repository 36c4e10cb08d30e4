/*
 * Holds the Recipe list of a detail response; unknown JSON properties are ignored.
 */
package com.ixletor.tvbmytv.model.recipe;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeDetailResponse {

    public List<Recipe> content;

}
