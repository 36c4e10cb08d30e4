/*
 * Builds a Tag Manager variable by trimming the text in the pattern parameter. The delimiter and
 * expression parameters each hold a space-separated list of regexes, paired by position and
 * applied one nesting level at a time. separator splits on the first delimiter and drops the parts
 * that match the first expression. It then recurses into the kept parts with the remaining pairs
 * and rejoins them with the first delimiter.
 */
package com.ixletor.tvbmytv.manager.gtm.functionCall;

import com.google.android.gms.tagmanager.CustomVariableProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class scnName implements CustomVariableProvider {

    @Override
    public String getValue(Map<String, Object> map) {
        String scnNameString = map.get("pattern").toString();
        String delimiterString = map.get("delimiter").toString();
        String patternValueString = map.get("expression").toString();
        // Because the lists are split on a single space, no delimiter or expression can itself
        // contain a space.
        String[] delimiterStringarray = delimiterString.split(" ");
        String[] patternValueStringarray = patternValueString.split(" ");
        List<String> delimiterList = new ArrayList<String>(Arrays.asList(delimiterStringarray));
        List<String> patternValueList = new ArrayList<>(Arrays.asList(patternValueStringarray));
        return separator(scnNameString, delimiterList, patternValueList);
    }

    // Splits by the first delimiter, drops parts matching the first pattern and
    // recurses into the remaining parts with the rest of the delimiters/patterns.
    private String separator(String string, List<String> delimiter, List<String> pattern){
        String result = "";
        String[] splitInputArray = string.split(delimiter.get(0));
        List<String> splitInput = new ArrayList<String>(Arrays.asList(splitInputArray));
        for(int i=0; i<splitInput.size(); i++){
            if(splitInput.get(i).matches(pattern.get(0))){
                // Decrementing i re-checks the element that has shifted into the removed slot.
                splitInput.remove(i);
                i--;
            }else if(delimiter.size()>1){
                String currentDelimiter = delimiter.get(0);
                String currentPattern = pattern.get(0);
                // Both lists are shortened for the nested call and restored right after, so each
                // sibling part sees the same lists.
                delimiter.remove(0);
                pattern.remove(0);
                splitInput.set(i, separator(splitInput.get(i), delimiter, pattern));
                delimiter.add(0, currentDelimiter);
                pattern.add(0, currentPattern);
            }
        }
        // Example: text home_page-main_x, delimiters - and _, expressions zzz and x. The nested
        // pass turns main_x into main, so the result is home_page-main.
        for(int i=0; i<splitInput.size(); i++){
            if(i==0){
                result = splitInput.get(i);
            } else {
                result += delimiter.get(0) + splitInput.get(i);
            }
        }
        return result;
    }

}
