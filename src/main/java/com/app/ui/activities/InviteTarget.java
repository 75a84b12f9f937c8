package com.app.ui.activities;

/**
 * One entry of the invite screen's target list: its label, the PIN (null for text that is no PIN)
 * and its kind (0 a PIN, -1 invalid input).
 */
final class InviteTarget {
    final String label;
    final String pin;
    final int kind;

    InviteTarget(String label, String pin, int kind) {
        this.label = label;
        this.pin = pin;
        this.kind = kind;
    }
}
