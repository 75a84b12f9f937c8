/*
 * Helpers for org.json objects: equality and a matching hash that both recurse into nested
 * objects, deep copying, a recursive merge where overrides win, conversion of collections to
 * JSONArray, and a subset match of an object against a map of expected values.
 */
package com.app.util;

import com.app.AppLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JSONObject} utilities
 */
public final class JsonUtil {

	/**
	 * Compare two JSONObjects.
	 *
	 * @param a the first JSONObject
	 * @param b the second JSONObject
	 * @return whether {@code a} equals {@code b}
	 */
	public static boolean jsonEquals(JSONObject a, JSONObject b) {
		if (a == b) return true;
		if (a == null && b == null) return true;
		if (b == null || a == null) return false;

		// Different classes or different key counts mean not equal; when the counts are equal,
		// finding every key of a in b also means b has no extra keys.
		if (a.getClass() != b.getClass()) return false;
		if (a.length() != b.length()) return false;

		Iterator<String> iterator = a.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// b.get throws JSONException for a key b lacks, and the catch below turns that into
			// false.
			try {
				Object aValue = a.get(key);
				Object bValue = b.get(key);

				if (aValue == null) return false;
				// Nested objects are compared recursively; any other value, arrays included, is
				// compared with equals.
				if (aValue instanceof JSONObject) {
					if (!(bValue instanceof JSONObject)
							|| !jsonEquals((JSONObject) aValue, (JSONObject) bValue)) {
						return false;
					}
				} else {
					if (!aValue.equals(bValue)) return false;
				}
			} catch (JSONException e) {
				// key missing in b
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Compute hash code for this {@code object}.
	 *
	 * @param object the JSONObject
	 * @return hashCode
	 */
	public static int jsonHash(JSONObject object) {
		if (object == null) {
			return 0;
		}
		// Each key folds in as 31 * result + key hash, and then the value's hash is added. For
		// {"a": 5}: 31 * 1 + 97 = 128, plus 5 gives 133.
		int result = 1;

		Iterator<String> iterator = object.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			try {
				Object cellValue = object.get(key);
				if (cellValue == null) {
					result = 31 * result + key.hashCode();
				} else if (cellValue instanceof JSONObject) {
					result = 31 * result + key.hashCode();
					result = result + jsonHash((JSONObject) cellValue);
				} else {
					result = 31 * result + key.hashCode();
					result = result + cellValue.hashCode();
				}
			} catch (JSONException e) {
				AppLogger.logError(e);
			}
		}
		return result;
	}

	/**
	 * Combines {@link JSONObject} overrides with a base {@link JSONObject} to
	 * create a new {@link JSONObject}.<br/>
	 * If both {@code overrides} and {@code base} hold same keys,
	 * {@code overrides} wins by default.
	 * @param overrides JSONObject to take precedence during merge
	 * @param base original JSONObject for merge
	 * @return merged {@link JSONObject}
	 */
	public static JSONObject merge(JSONObject overrides, JSONObject base) {
		JSONObject result;
		// With one side null, the result is a deep copy of the other.
		if (overrides == null) {
			result = deepCopy(base);
		} else if (base == null) {
			result = deepCopy(overrides);
		} else {
			result = deepCopy(base);

			Iterator<String> iterator = overrides.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					// optJSONObject returns non-null only when the copied base holds an object
					// under this key.
					Object baseValue = result.optJSONObject(key);
					Object overridesValue = overrides.get(key);
					// The two values are merged recursively only when both are objects; otherwise
					// the override replaces the base value. Base {"a":{"x":1,"y":2}} with
					// overrides {"a":{"y":3},"b":4} gives {"a":{"x":1,"y":3},"b":4}.
					if (baseValue != null && overridesValue instanceof JSONObject) {
						if (baseValue instanceof JSONObject) {
							JSONObject mergedResult = merge((JSONObject) overridesValue, (JSONObject) baseValue);
							result.put(key, mergedResult);
						}
					} else {
						result.put(key, overridesValue);
					}
				} catch (JSONException e) {
					AppLogger.logError(e);
				}
			}
		}
		return result;
	}

	/**
	 * Copies objects and arrays recursively; other values are returned unchanged.
	 */
	private static Object copyValue(Object value) {
		if (value instanceof JSONObject) {
			value = deepCopy((JSONObject) value);
		} else if (value instanceof JSONArray) {
			value = copyArray((JSONArray) value);
		}
		return value;
	}

	/**
	 * Converts any Collection, nested ones included, into a JSONArray of converted elements; other
	 * values, maps included, are returned as is.
	 */
	public static Object toJsonValue(Object value) {
		if(value instanceof Collection){
			Collection col = (Collection) value;
			JSONArray array = new JSONArray();
			for (Object o : col) {
				array.put(toJsonValue(o));
			}
			return array;
		}
		return value;
	}

	/**
	 * Builds a new object key by key through copyValue; if put throws, the error is logged and the
	 * keys copied so far are returned.
	 */
	public static JSONObject deepCopy(JSONObject value) {
		JSONObject copy = new JSONObject();
		try {
			Iterator<String> iterator = value.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				copy.put(key, copyValue(value.opt(key)));
			}
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
		return copy;
	}

	private static JSONArray copyArray(JSONArray value) {
		JSONArray copy = new JSONArray();
		try {
			for (int i = 0; i < value.length(); ++i) {
				copy.put(copyValue(value.get(i)));
			}
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
		return copy;

	}

	/**
	 * Checks whether {@code object} contains all key-value pairs of
	 * {@code checks}.
	 *
	 * @param object base JSONObject
	 * @param checks Map to look for in {@code object}
	 * @return true if and only if {@code object} matches {@code checks}.
	 */
	public static boolean matchesMap(JSONObject object,
									 Map<String, Object> checks) {
		// result holds the latest comparison, and compared records whether any key was compared at
		// all.
		boolean result = true;
		boolean compared = false;

		for (Map.Entry<String, Object> entry: checks.entrySet()) {
			String key = entry.getKey();
            // Keys that are missing from object or hold JSON null are skipped, so they neither
            // pass nor fail the match.
            if (!object.isNull(key)) {
                if (entry.getValue() instanceof String) {
                    compared = true;
                    result = ObjectUtils.areEqual(entry.getValue().toString(), object.optString(key));
                } else if (entry.getValue() instanceof Boolean) {
                    compared = true;
                    result = ObjectUtils.areEqual((boolean) entry.getValue(), object.optBoolean(key));
                } else if (entry.getValue() instanceof Double) {
                    compared = true;
                    result = ObjectUtils.areEqual((double) entry.getValue(), object.optDouble(key));
                } else if (entry.getValue() instanceof Integer) {
                    compared = true;
                    // Integer and Long expectations accept the stored value as a number or a
                    // numeric string. An empty string counts as 0, a non-numeric string lets
                    // NumberFormatException escape, and any other type counts as 0.
                    Object value = object.opt(key);
                    int intValue = 0;
                    if (value instanceof String) {
                        String strValue = (String) value;
                        intValue = strValue.isEmpty() ? 0 : Integer.parseInt(strValue);
                    } else if (value instanceof Number) {
                        intValue = ((Number) value).intValue();
                    }
                    result = ObjectUtils.areEqual((int) entry.getValue(), intValue);
                } else if (entry.getValue() instanceof Long) {
                    compared = true;
                    Object value = object.opt(key);
                    long longValue = 0;
                    if (value instanceof String) {
                        String strValue = (String) value;
                        longValue = strValue.isEmpty() ? 0 : Long.parseLong(strValue);
                    } else if (value instanceof Number) {
                        longValue = ((Number) value).longValue();
                    }
                    result = ObjectUtils.areEqual((long) entry.getValue(), longValue);
                } else {
                    compared = true;
                    result = ObjectUtils.areEqual(entry.getValue(), object.opt(key));
                }
            }
			// Stop at the first mismatch so that a later match cannot overwrite it.
			if (!result) {
				break;
			}
		}
		// Empty checks, or checks whose keys are all absent, give false. Example: object
		// {"id":"42"} with checks {id: 42, other: true} compares id as 42, skips other and returns
		// true.
		return compared && result;
	}
}
