package com.app.j;

/**
 * Something whose bindings follow the screen: bound while it is shown, unbound while it is not.
 */
public interface Lifecycle {
    void bindAll();

    void unbindAll();
}
