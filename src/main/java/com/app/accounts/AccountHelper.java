package com.app.accounts;

import android.accounts.AccountManager;
import android.content.Context;

/**
 * Holds the AccountManager obtained for the given context.
 */
public final class AccountHelper {
    public final AccountManager accountManager;

    public AccountHelper(Context context) {
        this.accountManager = AccountManager.get(context);
    }
}
