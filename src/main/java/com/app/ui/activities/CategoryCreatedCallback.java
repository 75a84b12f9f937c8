/*
 * Receives the name and id of a newly created category.
 */
package com.app.ui.activities;

public interface CategoryCreatedCallback {
    void onCategoryCreated(final String p0, final long p1);
}
