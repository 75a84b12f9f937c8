package com.app.ui;

/**
 * Base class whose show, hide and selection hooks all do nothing; subclasses override only the
 * ones they need.
 */
public abstract class SelectionCallbacks
{

    public SelectionCallbacks()
    {
    }

    public void onHide()
    {
    }

    public void onSelected(int i)
    {
    }

    public void onShow()
    {
    }
}
