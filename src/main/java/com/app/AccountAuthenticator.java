/*
 * Account authenticator for the platform account manager that does no account work. Every method
 * that returns a Bundle returns null, and getAuthTokenLabel returns the ACCOUNT_TYPE string.
 */
package com.app;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public final class AccountAuthenticator extends AbstractAccountAuthenticator
{
    /**
     * Used here only as the token label, never compared with any accountType argument.
     */
    private static final String ACCOUNT_TYPE = "com.calvilio.account";

    public AccountAuthenticator(Context context)
    {
        // The context goes only to the platform base class and is not kept here.
        super(context);
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType,
                             String authTokenType,
                             String[] requiredFeatures,
                             Bundle options)
    {
        // Returns null without calling the response, so adding an account yields no Bundle or
        // intent.
        return null;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                    Account account,
                                    Bundle options)
    {
        return null;
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
    {
        return null;
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account,
                               String authTokenType,
                               Bundle options)
    {
        // No token is issued or looked up, whatever account or token type is passed.
        return null;
    }

    @Override
    public final String getAuthTokenLabel(String authTokenType)
    {
        // The same label comes back for every authTokenType, including null.
        return ACCOUNT_TYPE;
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account,
                              String[] features)
    {
        // Feature queries get no result Bundle, whichever features are asked for.
        return null;
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account,
                                    String authTokenType,
                                    Bundle options)
    {
        // Credential updates are not handled and return no Bundle.
        return null;
    }
}
