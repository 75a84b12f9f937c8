/*
 * A server error with a type code, a message and detail text.
 */
package com.briroto.android.api;

public interface GServerError
{
    public int getType();
    public String getError();
    public String getErrorDetails();
}
