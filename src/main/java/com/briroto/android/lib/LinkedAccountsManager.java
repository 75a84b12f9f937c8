/*
 * Builds profile objects for linking Facebook, Twitter and Evernote accounts and keeps the list of
 * linked accounts read from the library's config. start loads the list, refresh reloads it from
 * the config contents, and stop clears it. Lookups use only the in-memory list, matching accounts
 * by their "type" value.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GC;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

/**
 * Accounts of other services linked to the user; kept in the config contents under
 * "linked_accounts", each an object with its "type" and properties.
 */
public class LinkedAccountsManager implements GLinkedAccountsManagerPrivate
{
    public static GPrimitive createFacebookAccountProfile(String token)
    {
        // Each profile is an object holding its type plus the service's credentials; Facebook adds
        // only "token".
        GPrimitive profile = createProfile(GC.LINKED_ACCOUNT_TYPE_FACEBOOK());
        profile.put(Helpers.staticString("token"), token);
        return profile;
    }

    public static GPrimitive createTwitterAccountProfile(String oauthToken, String oauthTokenSecret, String userId, String screenName)
    {
        GPrimitive profile = createProfile(GC.LINKED_ACCOUNT_TYPE_TWITTER());
        profile.put(Helpers.staticString("oauth_token"), oauthToken);
        profile.put(Helpers.staticString("oauth_token_secret"), oauthTokenSecret);
        profile.put(Helpers.staticString("user_id"), userId);
        profile.put(Helpers.staticString("screen_name"), screenName);
        return profile;
    }

    public static GPrimitive createEvernoteAccountProfile(String token)
    {
        GPrimitive profile = createProfile(GC.LINKED_ACCOUNT_TYPE_EVERNOTE());
        profile.put(Helpers.staticString("token"), token);
        return profile;
    }

    private static GPrimitive createProfile(String type)
    {
        GPrimitive profile = new Primitive(GPrimitive.OBJECT);
        profile.put(Helpers.staticString("type"), type);
        return profile;
    }

    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        refresh();
    }

    public void stop()
    {
        _briroto = null;
        _accounts.removeAllElements();
    }

    public GArray<GPrimitive> getAccounts()
    {
        // Callers get a clone, so changing it does not alter the kept list.
        return _accounts.clone();
    }

    public GPrimitive getAccountProperty(String type, String property)
    {
        for (int i = 0; i < _accounts.size(); ++i)
        {
            GPrimitive account = _accounts.elementAt(i);
            // The first account whose type matches answers; null when no type matches.
            if (Helpers.safeEquals(type, account.getString(Helpers.staticString("type"))))
            {
                return account.get(property);
            }
        }
        return null;
    }

    public void refresh()
    {
        // The list is emptied first, so a refresh while stopped, or with no "linked_accounts"
        // entry, leaves it empty.
        _accounts.removeAllElements();
        if (null == _briroto)
        {
            return;
        }
        GPrimitive stored = _briroto.getConfig().getContents().get(Helpers.staticString("linked_accounts"));
        int count = (null != stored) ? stored.size() : 0;
        for (int i = 0; i < count; ++i)
        {
            // Accounts are taken by index from the stored array in its order; get(i) returns each
            // entry as it is, with no copy made here.
            _accounts.addElement(stored.get(i));
        }
    }

    private GBrirotoPrivate _briroto;
    private final GVector<GPrimitive> _accounts = new GVector<GPrimitive>();
}
