package com.app.events;

/**
 * Whether the account's settings on the core are complete, so that setup is done.
 */
public final class SettingsState {
    public final boolean isComplete;

    public SettingsState(boolean isComplete) {
        this.isComplete = isComplete;
    }

    @Override
    public int hashCode() {
        return isComplete ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SettingsState && ((SettingsState) obj).isComplete == isComplete;
    }
}
