/*
 * Carries a single integer frequency cap setting.
 */
package com.ixletor.tvbmytv.model.survey;

public class SurveySetting {

    public int frequency_cap;

}
