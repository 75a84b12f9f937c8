/*
 * Distinguishes new purchases from restores in validation requests, where toString supplies the
 * lowercase "type" value.
 */
package com.app.store;

public enum PurchaseType {
    Purchase("purchase"), Restore("restore");

    private String label;

    private PurchaseType(final String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
