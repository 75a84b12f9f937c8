package com.app.observable;

/**
 * Hears that an observed source has changed; the new value is read from the source itself.
 * Implementations override one of these methods; each passes on to the next.
 */
public interface ChangeListener {
    default void onChanged() {
        onSourceChanged();
    }

    default void onSourceChanged() {
        updateAvatar();
    }

    default void updateAvatar() {
    }
}
