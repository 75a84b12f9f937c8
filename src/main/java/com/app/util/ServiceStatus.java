/*
 * Service states, each paired with a text label that fromLabel matches.
 */
package com.app.util;

public enum ServiceStatus {
    STATUS_NOT_ALLOWED("NotAllowed"),
    STATUS_ENABLED("Enabled"),
    STATUS_DISABLED("Disabled"),
    STATUS_INITIALIZING("Initializing");

    private final String label;

    private ServiceStatus(String label) {
        this.label = label;
    }

    /**
     * Matching ignores case, so "enabled" gives STATUS_ENABLED; a null or unknown label gives
     * null.
     */
    public static ServiceStatus fromLabel(String label) {
        if (label != null) {
            for(ServiceStatus f : values()) {
                if (label.equalsIgnoreCase(f.label)) {
                    return f;
                }
            }
        }
        return null;
    }
}
