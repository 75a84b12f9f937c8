/*
 * Sender and receiver roles in a message exchange, whose labels toString returns for analytics.
 */
package com.app.analytics;

// Roles associated with a message-exchange.
public enum MessageRole {
    Sender("Sender"),
    Receiver("Receiver");

    private String label;

    MessageRole(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
