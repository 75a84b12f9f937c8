package com.app.accounts;

import android.accounts.Account;

/**
 * Callback that is handed one Account per call.
 */
public interface AccountListener {
    void handleAccount(Account account);
}
