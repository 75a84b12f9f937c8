package com.briroto.android.api;

import com.briroto.android.hal.Helpers;

/**
 * Public constants of the API; GCP adds the private ones.
 */
public class GC
{
    // Linked account types and properties.
    public static String LINKED_ACCOUNT_TYPE_FACEBOOK() { return Helpers.staticString("facebook"); }
    public static String LINKED_ACCOUNT_TYPE_TWITTER() { return Helpers.staticString("twitter"); }
    public static String LINKED_ACCOUNT_TYPE_EVERNOTE() { return Helpers.staticString("evernote"); }
    public static String LINKED_ACCOUNT_PROPERTY_INVITE_CLIENT_SEND() { return Helpers.staticString("invite_client_send"); }
}
