package com.briroto.android.api;

import com.briroto.android.core.GPrimitive;

public interface GLinkedAccountsManager
{
    public GPrimitive getAccounts();
}
