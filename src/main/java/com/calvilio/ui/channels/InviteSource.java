/*
 * Two named constants, with no fields or behaviour of their own.
 */
package com.calvilio.ui.channels;

public enum InviteSource {
    InivteToBBM,
    FoundFriends
}
