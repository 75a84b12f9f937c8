package com.app.util;

/**
 * Creates records of a class through its public no-argument constructor.
 */
public final class Factory {
    private Factory() {
    }

    public static <T> T create(Class<T> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }
}
