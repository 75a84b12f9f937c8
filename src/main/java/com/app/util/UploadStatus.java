/*
 * Upload states, each paired with a text label that fromLabel matches.
 */
package com.app.util;

public enum UploadStatus {
    STATUS_REMOTE("Remote"),
    STATUS_PENDING("Pending"),
    STATUS_CREATED("Created"),
    STATUS_FAILED("Failed");

    private final String label;

    private UploadStatus(String label) {
        this.label = label;
    }

    /**
     * Matching ignores case, so "failed" gives STATUS_FAILED; null or unknown labels give null.
     */
    public static UploadStatus fromLabel(String label) {
        if (label != null) {
            for(UploadStatus f : values()) {
                if (label.equalsIgnoreCase(f.label)) {
                    return f;
                }
            }
        }
        return null;
    }
}
