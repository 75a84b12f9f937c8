/*
 * A callback with no arguments and no result, run through invoke.
 */
package com.calvilio.invite;

public interface InviteCallback
{
    void invoke();
}
