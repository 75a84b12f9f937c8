/*
 * Implemented by the object that supplies quick share views by index and can close the quick share
 * UI.
 */
package com.app.ui;

public interface QuickShareHost
{

    public abstract void dismissQuickShare();

    public abstract QuickShareBaseView getQuickShareView(int i);
}
