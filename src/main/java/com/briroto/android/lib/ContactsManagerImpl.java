package com.briroto.android.lib;

/**
 * Address book of the library; it holds no state of its own, contacts are read through the
 * contacts provider registered with the content resolver.
 */
class ContactsManagerImpl implements GContactsManager
{
}
