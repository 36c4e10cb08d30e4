/*
 * Builds the nested map tree for a registration request, reads and prunes values in it, and
 * converts it to and from org.json objects. The constructor links four maps into one tree rooted
 * at registerMap. put writes into one of them chosen by prefix, while get and remove search the
 * whole tree recursively. toJSONObject and toJSONObjectWithoutEmptyMap serialise the tree through
 * the static wrap and hashMap2JSONObject helpers, which drop empty and "-" strings. toRegisterMap
 * and toRegisterMapBasicInfo go the other way: they turn a JSONObject into plain maps and lists,
 * then copy a fixed set of known keys into the tree, merging with what it already holds.
 */
package com.cydara.sharedLib.activation.utils;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterObject implements Serializable {

	/**
	 * Root of the tree. After construction it holds customerMap under CUSTOMER, and it is the map
	 * that get, remove and the JSON conversions start from.
	 */
	private Map<String, Object> registerMap = new HashMap<String, Object>();	// register map
	/**
	 * Nested in registerMap. It also holds addressMap and debitMethodMap, each wrapped in a
	 * one-element Object[] under ADDRESSES and DEBIT_METHODS.
	 */
	private Map<String, Object> customerMap = new HashMap<String, Object>();	// customer map
	/**
	 * Reachable from the root only through customerMap's ADDRESSES array, so its values appear in
	 * output only while that key is present; debitMethodMap relies on DEBIT_METHODS in the same
	 * way.
	 */
	private Map<String, Object> addressMap = new HashMap<String, Object>();		// address map
	private Map<String, Object> debitMethodMap = new HashMap<String, Object>();	// debitMethod map

	/**
	 * put matches these prefixes case-insensitively to choose its target map. DEBIT_METHODS and
	 * ADDRESSES below are instead keys inside customerMap.
	 */
	public static final String REGISTER = "register";
	public static final String CUSTOMER = "customer";
	public static final String ADDRESS = "address";
	public static final String DEBIT_METHOD = "debit_method";
	public static final String DEBIT_METHODS = "debit_methods";

	public static final String ADDRESSES = "addresses";

	/**
	 * Register
	 */
	public static final String KIND = "kind";
	/**
	 * Top-level keys. Neither tempMapToRegisterMap method copies them, so they enter the tree only
	 * through put with the REGISTER prefix.
	 */
	public static final String LOCALE = "locale";
	public static final String CAMPAIGN_ID = "campaign_id";
	public static final String BASIC_CAMPAIGN_ID = "basic_campaign_id";
	public static final String IS_MYTV_MIGRATION = "is_mytv_migration";  // for mytv user migration
	public static final String PLATFORM = "platform";
	public static final String GUEST_DEVICE_ID = "guest_device_id";

	/**
	 * Customer
	 */
	public static final String EMAIL = "email";
	public static final String TITLE = "title";
	/**
	 * The stored key names differ from the constant names: SURNAME is last_name and GIVEN_NAME is
	 * first_name; below, ID_NUMBER is id_value and LANGUAGE_PREFERENCE is language.
	 */
	public static final String SURNAME = "last_name";
	public static final String GIVEN_NAME = "first_name";
	public static final String CHINESE_NAME = "chinese_name";
	public static final String YEAR_OF_BIRTH = "year_of_birth";
	public static final String MONTH_OF_BIRTH = "month_of_birth";
	public static final String AREA_CODE = "area_code";
	public static final String HOME_NUMBER = "home_number";
	public static final String MOBILE_NUMBER = "mobile_number";
	public static final String ID_NUMBER = "id_value";
	public static final String ID_TYPE = "id_type";
	public static final String LANGUAGE_PREFERENCE = "language";
	public static final String BILL_TYPE = "bill_type";
	public static final String IS_ADULT = "is_adult";
	public static final String ACCEPTS_ADULT_CONTENT = "accepts_adult_content";
	public static final String ACCEPTS_PROMOTIONAL_INFO = "accepts_promotional_info";
	public static final String ACCEPTS_PICS = "accepts_pics";
	public static final String ACCEPTS_TERMS_OF_SERVICE = "accepts_terms_of_service";
	public static final String ACCEPTS_TELEMARKETING = "accepts_telemarketing";
	
	/**
	 * Address
	 */
	public static final String FLOOR = "floor";
	public static final String STREET_NUMBER = "street_number";
	public static final String STREET = "street";
	public static final String BLOCK = "block";
	public static final String BLOCK_KEY = "block_key";
	public static final String FLAT = "flat";
	public static final String FLAT_KEY = "flat_key";
	public static final String BUILDING = "building";
	public static final String ESTATE = "estate";
	public static final String LOT = "lot";
	public static final String DISTRICT = "district";
	public static final String REGION = "region";
	public static final String TERRITORY = "territory";
	
	/**
	 * Debit Method
	 */
	public static final String CARD_NUMBER = "card_number";
	public static final String CARD_ISSUER = "card_issuer";
	public static final String CARD_HOLDER = "card_holder";
	public static final String EXPIRY_DATE = "expiry_date";
	public static final String PAYMENT_METHOD = "payment_method";

    public static final String REFERENCE_NUMBER = "reference_number";
	public static final String VERIFICATION_CODE = "verification_code";
	public static final String PIN = "pin";
	public static final String THREE_HK_REFERENCE_NUMBER = "htcl_hard_bundle_reference_number";
	
	public RegisterObject() {
		super();
		
		//put keys into maps
		customerMap.put(ADDRESSES, new Object[]{addressMap});
		customerMap.put(DEBIT_METHODS, new Object[]{debitMethodMap});
		registerMap.put(CUSTOMER, customerMap);
	}

	
	/**
	 * Put data
	 * @param prefix
	 * @param key
	 * @param obj
	 */
	public void put(String prefix, String key, Object obj) {
		// Null values are dropped rather than stored, so a stored key never maps to null and get
		// can treat null as not found.
		if (obj == null)
			return;
		
		// A prefix other than the four names leaves map null, and the value is discarded without
		// any error.
		Map<String, Object> map = null;
		if (REGISTER.equalsIgnoreCase(prefix)) {
			map = registerMap;
		} else if (CUSTOMER.equalsIgnoreCase(prefix)) {
			map = customerMap;
		} else if (ADDRESS.equalsIgnoreCase(prefix)) {
			map = addressMap;
		} else if (DEBIT_METHOD.equalsIgnoreCase(prefix)) {
			map = debitMethodMap;
		}
		
		if (map != null) {
			if (obj instanceof String) {
					map.put(key, obj);
			}
			else
				map.put(key, obj);
		}
	}
	
	/**
	 * get value of the specific key
	 * @param key
	 */
	public Object get(String key) {
		// Searches from the root, so a key is found whichever nested map holds it. For example,
		// get(FLOOR) misses registerMap and customerMap, then reaches addressMap through the
		// ADDRESSES array.
		return getKey(registerMap, key);
	}
	
	/**
	 * get value of the specific key
	 * @param map
	 * @param key
	 */
	private Object getKey(Map map, String key) {
		// Depth-first search. A key held directly by this map wins; otherwise each Map, List or
		// Object[] value is searched in the map's iteration order, and the first non-null result
		// is returned. HashMap order is unspecified, so a key present in two nested maps may
		// resolve to either one.
		Object ret = null;
		if (map.containsKey(key)) {
			ret = map.get(key);
		} else {
			Collection v = map.values();
			for (Iterator i = v.iterator(); i.hasNext();) {
				Object obj = i.next();
				if (obj instanceof Map) {
					ret = getKey((Map) obj, key);
				}
				if (obj instanceof List) {
					ret = getKey((List) obj, key);
				}
				if (obj instanceof Object[]) {
					ret = getKey((Object[]) obj, key);
				}
				if (ret != null)
					break;
			}
		}
		return ret;
	}
	
	/**
	 * get value of the specific key
	 * @param list
	 * @param key
	 */
	private Object getKey(List list, String key) {
		// Only the first element that is a Map, List or array is searched. Its result is returned
		// even when null, so later elements are never reached.
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof Map) {
				return getKey((Map) obj, key);		
			}
			if (obj instanceof List) {
				return getKey((List) obj, key);		
			}
			if (obj instanceof Object[]) {
				return getKey((Object[]) obj, key);		
			}
		}
		return null;
	}
	
	/**
	 * get value of the specific key
	 * @param array
	 * @param key
	 */
	private Object getKey(Object[] array, String key) {
		// Same rule as the List form. With the constructor's one-element arrays, this searches
		// just the wrapped map.
		for (int i = 0; i < array.length; i++) {
			Object obj = array[i];
			if (obj instanceof Map) {
				return getKey((Map) obj, key);		
			}
			if (obj instanceof List) {
				return getKey((List) obj, key);		
			}
			if (obj instanceof Object[]) {
				return getKey((Object[]) obj, key);		
			}
		}
		return null;
	}
	
	/**
	 * remove key from register map
	 * @param key
	 */
	public void remove(String key) {
		removeKey(registerMap, key);
	}
	
	/**
	 * remove key from map
	 * @param map
	 * @param key
	 */
	private void removeKey(Map map, String key) {
		// Unlike getKey, once a map lacks the key the search descends into every nested Map and
		// Object[] value, so the key is removed from every branch that holds it; List values are
		// not searched. Removal happens only in nested maps, never in the map being iterated, so
		// the values iterator stays valid.
		if (map.containsKey(key)) {
			map.remove(key);
		} else {
			Collection v = map.values();
			for (Iterator i = v.iterator(); i.hasNext();) {
				Object obj = i.next();
				if (obj instanceof Map) {
					removeKey((Map) obj, key);		
				}
				if (obj instanceof Object[]) {
					removeKey((Object[]) obj, key);		
				}
			}
		}
	}
	
	/**
	 * remove key from array
	 * @param array
	 * @param key
	 */
	private void removeKey(Object[] array, String key) {
		// Only Map elements are visited; arrays or lists nested inside the array are skipped.
		for (int i = 0; i < array.length; i++) {
			Object obj = array[i];
			if (obj instanceof Map) {
				removeKey((Map) obj, key);		
			}
		}
	}

	/**
	 * Convert register map to JSONObject
	 * @return
	 */
	public JSONObject toJSONObject() {
		// A JSONException is printed and null is returned, so callers must handle a null result.
		// The NullPointerException thrown for a null key is not caught here.
		JSONObject obj = null;
		try {
			obj = hashMap2JSONObject(registerMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Remove empty map in maps
	 * @return
	 */
	public JSONObject toJSONObjectWithoutEmptyMap() {
		// Pruning changes debitMethodMap itself, so blank and "-" entries are removed from the
		// object, not only from this output. Once DEBIT_METHODS has been removed, this lookup
		// returns null and the block is skipped.
		Object[] debitMethods = (Object[]) getKey(registerMap, DEBIT_METHODS);
		if (debitMethods != null && debitMethods.length != 0) {
			// Only the first element is checked, matching the one-element array the constructor
			// builds.
			Map map = (Map) debitMethods[0];
			Iterator i = map.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				if (e.getValue() instanceof String) {
					if (((String)e.getValue()).isEmpty() 
							|| "-".equalsIgnoreCase((String)e.getValue())) {
						// Removing through the iterator avoids a ConcurrentModificationException
						// while walking the entry set.
						i.remove();
					}
				}
			}
			
			// Removing the key when nothing is left keeps an empty debit method object out of the
			// JSON. The removal is permanent, so later put(DEBIT_METHOD, ...) calls no longer
			// reach the tree.
			if (map.size() == 0) {
				removeKey(registerMap, DEBIT_METHODS);
			}
		}

		Object[] addresses = (Object[]) getKey(registerMap, ADDRESSES);
		if (addresses != null && addresses.length != 0) {
			// Address values are not pruned first, so a map holding only empty strings is kept
			// here even though the serialiser then writes it as an empty object.
			Map map = (Map) addresses[0];
			if (map.size() == 0) {
				removeKey(registerMap, ADDRESSES);
			}
		}
		
		return toJSONObject();
	}


    // Converts a map to a JSONObject, skipping empty and "-" string values
    public static JSONObject hashMap2JSONObject(Map map) throws JSONException
    {
        // Keys must be Strings, and a null key throws NullPointerException. Each remaining value
        // goes through wrap, so nested maps are filtered the same way; for example, {floor="-",
        // street="X"} gives {"street":"X"}.
        String key;
        JSONObject json = new JSONObject();

        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();

            key = (String) entry.getKey();

            if (key == null)
            {
                throw new NullPointerException("key == null");
            }
            
            if (entry.getValue() instanceof String) {
				if (((String)entry.getValue()).isEmpty() 
						|| "-".equalsIgnoreCase((String)entry.getValue())) {
					continue;
				}
            }

            json.put(key, wrap(entry.getValue()));
        }

        return json;
    }


    /**
     * java.lang.reflect.Array lets this accept primitive arrays as well as Object[], and each
     * element is wrapped in index order. For example, the constructor's Object[]{addressMap}
     * becomes a one-element JSONArray holding the address JSONObject. A non-array value throws
     * JSONException.
     */
    public static Object getJSONArray(Object value) throws JSONException {

        JSONArray jArray = new JSONArray();

        // Number of elements in the array
        if (!value.getClass().isArray()) {
            throw new JSONException("Not a primitive array: " +
                    value.getClass());
        }
        final int length = Array.getLength(value);

        // Get the JSONObject's
        for (int i = 0; i < length; ++i) {
            jArray.put(wrap(Array.get(value, i)));
        }
        return jArray;
    }

    /**
     * Checks run in a fixed order: JSON types pass through unchanged, then collections, arrays,
     * maps, boxed primitives and strings are handled. Other classes from java.* packages become
     * their toString text. Any other type, and any exception raised while converting, yields null.
     */
    public static Object wrap(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                return new JSONArray((Collection) o);
            } else if (o.getClass().isArray()) {
                return getJSONArray(o);
            }
            if (o instanceof Map) {
                return hashMap2JSONObject((Map) o);
            }
            if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            }
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


	/**
	 * Return a register map
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public Map<String, Object> toRegisterMap(JSONObject json) 
			throws JSONException {
		// The JSONObject.NULL sentinel gives an empty map, which leaves the tree unchanged. Values
		// merge into the existing tree without clearing it, and the live registerMap is returned,
		// not a copy.
		Map map = new HashMap();
		if (json != JSONObject.NULL)
			map = toMap(json);
		
		tempMapToRegisterMap(map);
		
		return registerMap;
	}


	public Map<String, Object> toRegisterMapBasicInfo(JSONObject json)
			throws JSONException {
		// Same flow as toRegisterMap, but only the name, contact and birth fields are copied.
		Map map = new HashMap();
		if (json != JSONObject.NULL)
			map = toMap(json);

		tempMapToRegisterMapBasicInfo(map);

		return registerMap;
	}

	/**
	 * Convert JSON to a map
	 * @param object
	 * @return
	 * @throws JSONException
	 */
	public Map<String, Object> toMap(JSONObject object) throws JSONException {
	    // Nested JSONObjects and JSONArrays become HashMaps and ArrayLists recursively. Other
	    // values, including JSONObject.NULL, are kept as they are.
	    Map<String, Object> map = new HashMap<String, Object>();

	    Iterator keysItr = object.keys();
	    while(keysItr.hasNext()) {
	        String key = (String) keysItr.next();
	        Object value = object.get(key);

	        if(value instanceof JSONArray) {
	            value = toList((JSONArray) value);
	        }

	        else if(value instanceof JSONObject) {
	            value = toMap((JSONObject) value);
	        }
	        map.put(key, value);
	    }
	    return map;
	}

	/**
	 * Convert JSON to a List
	 * @param array
	 * @return
	 * @throws JSONException
	 */
	public List<Object> toList(JSONArray array) throws JSONException {
	    List<Object> list = new ArrayList<Object>();
	    for(int i = 0; i < array.length(); i++) {
	        Object value = array.get(i);
	        if(value instanceof JSONArray) {
	            value = toList((JSONArray) value);
	        }

	        else if(value instanceof JSONObject) {
	            value = toMap((JSONObject) value);
	        }
	        list.add(value);
	    }
	    return list;
	}


	/**
	 * To RegisterMap
	 * @param map
	 */
	@SuppressWarnings("rawtypes")
	public void tempMapToRegisterMap(Map<String, Object> map) {
		// Keys match case-insensitively and are stored under the constant's own spelling; for
		// example, an input key ID_VALUE lands under id_value in the customer map. Keys not listed
		// here are ignored.
		Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			
			String key = entry.getKey();
			Object val = entry.getValue();
			
			// JSONObject.NULL is skipped as well as Java null, because put filters only Java null.
			if (val == null || val == JSONObject.NULL)
				continue;
			
			if (ID_TYPE.equalsIgnoreCase(key)) {
				put(CUSTOMER, ID_TYPE, val);
			} else if (ID_NUMBER.equalsIgnoreCase(key)) {
				put(CUSTOMER, ID_NUMBER, val);
			} else if (LANGUAGE_PREFERENCE.equalsIgnoreCase(key)) {
				put(CUSTOMER, LANGUAGE_PREFERENCE, val);
			} else if (HOME_NUMBER.equalsIgnoreCase(key)) {
				put(CUSTOMER, HOME_NUMBER, val);
			} else if (YEAR_OF_BIRTH.equalsIgnoreCase(key)) {
				put(CUSTOMER, YEAR_OF_BIRTH, val);
			} else if (MONTH_OF_BIRTH.equalsIgnoreCase(key)) {
				put(CUSTOMER, MONTH_OF_BIRTH, val);
			} else if (IS_ADULT.equalsIgnoreCase(key)) {
				put(CUSTOMER, IS_ADULT, val);
			} else if (ACCEPTS_ADULT_CONTENT.equalsIgnoreCase(key)) {
				put(CUSTOMER, ACCEPTS_ADULT_CONTENT, val);
			} else if (ACCEPTS_TELEMARKETING.equalsIgnoreCase(key)) {
				put(CUSTOMER, ACCEPTS_TELEMARKETING, val);
			} else if (ACCEPTS_PROMOTIONAL_INFO.equalsIgnoreCase(key)) {
				put(CUSTOMER, ACCEPTS_PROMOTIONAL_INFO, val);
			} else if (ACCEPTS_PICS.equalsIgnoreCase(key)) {
				put(CUSTOMER, ACCEPTS_PICS, val);
			} else if (BILL_TYPE.equalsIgnoreCase(key)) {
				put(CUSTOMER, BILL_TYPE, val);
			} else if (ADDRESSES.equalsIgnoreCase(key)) {
				// The value must be a List, as toMap produces, and its first element must be a
				// Map. Only that first address is copied.
				List list = (List) val;
				if (list.size() > 0) {
					Map firstAddress = (Map) list.get(0);
					
					Iterator addressIter = firstAddress.entrySet().iterator();
					while (addressIter.hasNext()) {
						Map.Entry addressEntry = (Map.Entry) addressIter.next();
						
						String addressKey = (String) addressEntry.getKey();
						Object addressVal = addressEntry.getValue();
						
						// Address values are not checked for JSONObject.NULL, so such a value
						// passes put and is stored. REGION is not among the copied keys, and any
						// other address key not listed here is dropped.
						if (FLAT_KEY.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, FLAT_KEY, addressVal);
						} else if (FLAT.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, FLAT, addressVal);
						} else if (FLOOR.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, FLOOR, addressVal);
						} else if (BLOCK_KEY.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, BLOCK_KEY, addressVal);
						} else if (BLOCK.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, BLOCK, addressVal);
						} else if (BUILDING.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, BUILDING, addressVal);
						} else if (ESTATE.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, ESTATE, addressVal);
						} else if (STREET_NUMBER.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, STREET_NUMBER, addressVal);
						} else if (STREET.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, STREET, addressVal);
						} else if (LOT.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, LOT, addressVal);
						} else if (DISTRICT.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, DISTRICT, addressVal);
						} else if (TERRITORY.equalsIgnoreCase(addressKey)) {
							put(ADDRESS, TERRITORY, addressVal);
						}
					}
				}
				
			}
			
		}
	}


	/**
	 * To RegisterMap for basic info
	 * @param map
	 */
	@SuppressWarnings("rawtypes")
	public void tempMapToRegisterMapBasicInfo(Map<String, Object> map) {
		// Copies values case-insensitively into the customer map, as tempMapToRegisterMap does.
		// YEAR_OF_BIRTH and MONTH_OF_BIRTH are handled by both methods.
		Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();

			String key = entry.getKey();
			Object val = entry.getValue();

			if (val == null || val == JSONObject.NULL)
				continue;

			if (TITLE.equalsIgnoreCase(key)) {
				put(CUSTOMER, TITLE, val);
			} else if (SURNAME.equalsIgnoreCase(key)) {
				put(CUSTOMER, SURNAME, val);
			} else if (GIVEN_NAME.equalsIgnoreCase(key)) {
				put(CUSTOMER, GIVEN_NAME, val);
			} else if (CHINESE_NAME.equalsIgnoreCase(key)) {
				put(CUSTOMER, CHINESE_NAME, val);
			} else if (EMAIL.equalsIgnoreCase(key)) {
				put(CUSTOMER, EMAIL, val);
			} else if (AREA_CODE.equalsIgnoreCase(key)) {
				put(CUSTOMER, AREA_CODE, val);
			} else if (YEAR_OF_BIRTH.equalsIgnoreCase(key)) {
				put(CUSTOMER, YEAR_OF_BIRTH, val);
			} else if (MONTH_OF_BIRTH.equalsIgnoreCase(key)) {
				put(CUSTOMER, MONTH_OF_BIRTH, val);
			}
		}
	}

	
}
