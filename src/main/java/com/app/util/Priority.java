package com.app.util;

/**
 * Available {@link HttpLoader} priorities.
 */
public enum Priority {
    /**
     * Declaration order is sort order: HIGH compares lowest, so it sorts first.
     */
    HIGH, MEDIUM, LOW
}
