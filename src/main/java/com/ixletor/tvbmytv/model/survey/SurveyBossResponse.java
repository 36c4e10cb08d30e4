/*
 * Holds survey entries as untyped maps, defaulting to an empty list.
 */
package com.ixletor.tvbmytv.model.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SurveyBossResponse {

    public List<Map> surveys = new ArrayList<>();
}
