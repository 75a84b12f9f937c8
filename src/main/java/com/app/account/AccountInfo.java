package com.app.account;

import android.content.Context;

import com.app.Alaska;

/**
 * The signed-in account of this device.
 */
public final class AccountInfo {
    private static AccountInfo instance;

    private AccountInfo() {
    }

    public static synchronized AccountInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AccountInfo();
        }
        return instance;
    }

    /** The URI of the account's own contact; "" while the profile is not known yet. */
    public final String getUserUri() {
        return Alaska.getUserProfileManager().getSelfContact().uri;
    }
}
