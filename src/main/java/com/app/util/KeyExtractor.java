package com.app.util;

/**
 * Utility to extract object's key from any {@link java.util.Collection}.
 *
 * @param <T> the object type
 */
public interface KeyExtractor<T> {
	/**
	 * Get {@link String} key for {@code object}
	 *
	 * @param object the object to get key for
	 * @return string key of object
	 */
	public String getKey(T object);
}
