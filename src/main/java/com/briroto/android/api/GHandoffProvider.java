/*
 * A handoff provider, exposed only through its provider id.
 */
package com.briroto.android.api;

public interface GHandoffProvider
{
    public String getProviderId();
}
