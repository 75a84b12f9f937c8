/*
 * Two states a group member can be in: active or inactive.
 */
package com.calvilio.ui.channels;

public enum MemberState
{
    ACTIVE_MEMBER,
    INACTIVE_MEMBER
}
