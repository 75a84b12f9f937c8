/*
 * Labels a conversation as single or multi-person for analytics; toString yields the label.
 */
package com.app.analytics;

// Conversation Type for analytics.
public enum ConversationType {
    SingleChat("Single"),
    MultiChat("Multi Person");

    private String label;

    ConversationType(String label) {
        this.label = label;
    }

    /**
     * Maps a multi-chat flag to a label: true gives "Multi Person" and false gives "Single".
     */
    public static final String typeName(boolean conversationType) {
        return conversationType ? MultiChat.toString() : SingleChat.toString();
    }

    @Override
    public final String toString() {
        return label;
    }
}
