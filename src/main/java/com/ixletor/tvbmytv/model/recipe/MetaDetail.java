/*
 * Holds one language's text block of a recipe and flattens its detail sections into plain text.
 * order lists which keys of details are printed and in what sequence, and each value may be a
 * String or a List of lines.
 */
package com.ixletor.tvbmytv.model.recipe;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaDetail implements Serializable {

    public String name;
    public LinkedHashMap<String,Object> details;
    public List<String> order;
    public String lang;
    public String cp_cat_title;
    public String lib_title;
    public String last_clip;
    public String next_clip;
    public String description;


    public String getDetailString(){

        return getDetailString(false);
    }

    /**
     * The loop walks order, not details, so a key missing from order is skipped. A key absent from
     * details, or a value of another type, still adds an empty section followed by a blank line.
     * Example: order ["a"] and details {a: ["x","y"]} with titles on gives "a:\n\nx\ny\n\n\n".
     */
    public String getDetailString(Boolean include_title){

        StringBuilder content = new StringBuilder();


        if (order != null && details != null) {
            for (String key : order) {
                Object detail = details.get(key);

                String detailText = "";
                if (detail instanceof List){
                    detailText = getStringFromList((List<String>) detail);
                }

                if (detail instanceof String){
                    detailText = (String)detail;
                }

                if (include_title){
                    content.append(key);
                    content.append(":\n\n");
                }

                content.append(detailText);
                content.append("\n\n");

            }
        }

        return content.toString();
    }

    private String getStringFromList(List<String> objList){

        StringBuilder sbContent = new StringBuilder();
        for (String line : objList){
            sbContent.append(line);
            sbContent.append("\n");
        }
        return  sbContent.toString();

    }

}
