package com.cydara.sharedLib.activation.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperSingleton {

    private static ObjectMapper mInstance = null; // singleton

    /**
     * Lazily creates one shared mapper. Synchronized so that concurrent first calls cannot build
     * two instances.
     */
    public static synchronized ObjectMapper getInstance(){
        if(mInstance == null) {
            mInstance = new ObjectMapper();
        }
        return mInstance;
    }

    /**
     * Use to convert list or object to <String>Json.
     * Return null if conversion fail.
     * @param data - object or list to convert
     */
    public static String toStringOrNull(Object data) {
        // Returns null instead of throwing when serialization fails, so callers must handle null.
        try {
            ObjectMapper mapper = getInstance();
            return mapper.writeValueAsString(data);
        } catch (JsonProcessingException e) {
            // conversion failed, fall through to null
        }
        return null;
    }

    /**
     * Logs the object as pretty-printed json.
     * @param tag - or category - used by Log.d()
     * @param object - object or list to convert to json for logging.
     */
    public static void logBeautifulJson(String tag, Object object){
        // A serialization failure only prints a stack trace, and nothing is logged under the tag.
        try {
            ObjectMapper mapper = ObjectMapperSingleton.getInstance();
            Log.d(tag,
                    mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object)
            );
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


}
