/*
 * Chooses where the default category sorts: by name, first or last.
 */
package com.calvilio.request;

public enum DefaultPosition {
    NONE,
    DEFAULT_ON_TOP,
    DEFAULT_ON_BOTTOM
}
