/*
 * Contract for objects that can reload their state on request through refresh.
 */
package com.app.util;

public interface Refreshable {
    void refresh();
}
