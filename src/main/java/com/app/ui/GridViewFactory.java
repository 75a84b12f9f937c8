package com.app.ui;

/**
 * Cell view factory of a sectioned grid.
 */
public interface GridViewFactory extends ItemFilter {
}
