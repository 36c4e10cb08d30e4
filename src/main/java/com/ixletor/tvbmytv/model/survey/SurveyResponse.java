/*
 * Wraps the list of survey definitions under results.
 */
package com.ixletor.tvbmytv.model.survey;

import java.util.List;

public class SurveyResponse {

    public List<SurveyMonkey> results;
}
