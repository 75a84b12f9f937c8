/*
 * Single-method callback whose onDone is invoked to signal completion.
 */
package com.calvilio.ui.channels;

public interface DoneListener
{

    public abstract void onDone();
}
