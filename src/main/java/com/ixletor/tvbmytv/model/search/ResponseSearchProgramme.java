/*
 * Wraps the list of SearchProgramme entries returned by a programme search.
 */
package com.ixletor.tvbmytv.model.search;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseSearchProgramme implements Serializable {
    public ArrayList<SearchProgramme> programmes;
}
