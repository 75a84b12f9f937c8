package com.app.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.CalendarContract;

/**
 * Holds the AccountManager obtained for the given context.
 */
public final class AccountHelper {
    /** The app's account type; its authenticator adds no account, the app adds the user's own. */
    public static final String ACCOUNT_TYPE = "com.calvilio.account";

    public final AccountManager accountManager;

    public AccountHelper(Context context) {
        this.accountManager = AccountManager.get(context);
    }

    /**
     * Adds the signed-up user's account with the device calendar synced for it; an account
     * already there is left as it is.
     */
    public void addAccount(String name) {
        final Account account = new Account(name, ACCOUNT_TYPE);
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);
        }
    }
}
