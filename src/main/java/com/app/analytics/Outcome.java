/*
 * Three results, True, False and Failed, each reported through toString as its label.
 */
package com.app.analytics;

// Success or failure result.
public enum Outcome {
    True("True"),
    False("False"),
    Failed("Failed");

    private String label;

    Outcome(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

}
