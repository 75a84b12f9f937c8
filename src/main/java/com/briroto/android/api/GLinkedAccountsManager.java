/*
 * Linked accounts as GPrimitive entries, with a property lookup by a type such as
 * GC.LINKED_ACCOUNT_TYPE_FACEBOOK() and a refresh.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;

public interface GLinkedAccountsManager
{
    public GArray<GPrimitive> getAccounts();
    public GPrimitive getAccountProperty(String type, String property);
    public void refresh();
}
