/*
 * Lazily creates one shared Jackson ObjectMapper under a class-wide lock, and turns any object
 * into JSON text, returning null rather than throwing when serialization fails.
 */
package com.cydara.devicepairing.shared_lib.singletons;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectMapperSingleton{
	private static ObjectMapper mInstance;

	public static synchronized ObjectMapper getInstance() {
		if (mInstance == null) {
            mInstance = new ObjectMapper();
            return mInstance;
        }
        return mInstance;
	}

	public static String toStringOrNull(Object content){
		try {
			return getInstance().writeValueAsString(content);
		} catch (JsonProcessingException e) {
			return null;
		}
	}
}
