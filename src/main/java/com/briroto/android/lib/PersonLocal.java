/*
 * Represents one address-book entry, built from an id, two keys, a display name and photo details;
 * contacts are added one at a time and then sorted with ContactAddressComparator. The avatar image
 * is made from the photo URI on demand by prepareAvatar, and getAvatar returns null until then.
 * First and last names are derived from the display name on each call, and the normalized getters
 * trim and lower-case those results for matching.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

import java.util.Collections;
import java.util.Locale;

/**
 * A person of the device's address book: display name, photo and addresses. The name is split
 * at its last space into first and last name.
 */
class PersonLocal implements GPerson
{
    public PersonLocal(long id, String key, String name, String photoUri, String photoKey)
    {
        _id = id;
        _key = key;
        _name = name;
        _photoUri = photoUri;
        _photoKey = photoKey;
    }

    public void addContact(GContact contact)
    {
        _contacts.addElement(contact);
    }

    public void sortContacts()
    {
        // Sorts in place the same vector that getContacts returns.
        Collections.sort(_contacts, new ContactAddressComparator());
    }

    public GArray<GContact> getContacts()
    {
        return _contacts;
    }

    public long getId()
    {
        return _id;
    }

    public GImage getAvatar()
    {
        return _avatar;
    }

    /**
     * The avatar is made from the photo only when it is first needed.
     */
    public void prepareAvatar()
    {
        // The avatar is created only once, and it stays null when there is no photo URI.
        if ((null == _avatar) && (null != _photoUri))
        {
            _avatar = LibFactory.createImage(_photoUri, null);
        }
    }

    public String getName()
    {
        return _name;
    }

    public String getFirstName()
    {
        // Split at the last space: "Anna Maria Berg" gives first name "Anna Maria" and last name
        // "Berg". A name without a space is all first name, with a null last name.
        int space = (null == _name) ? -1 : _name.lastIndexOf(' ');
        return (space < 0) ? _name : _name.substring(0, space);
    }

    public String getLastName()
    {
        int space = (null == _name) ? -1 : _name.lastIndexOf(' ');
        return (space < 0) ? null : _name.substring(space + 1);
    }

    public String getCompany()
    {
        // No company is kept, so getNormalizedCompany is null as well.
        return null;
    }

    public String getNormalizedName()
    {
        return normalize(getName());
    }

    public String getNormalizedFirstName()
    {
        return normalize(getFirstName());
    }

    public String getNormalizedLastName()
    {
        return normalize(getLastName());
    }

    public String getNormalizedCompany()
    {
        return normalize(getCompany());
    }

    private static String normalize(String text)
    {
        // Lower-casing uses the device's default locale, so some letters can map differently
        // between locales.
        return (null == text) ? null : text.trim().toLowerCase(Locale.getDefault());
    }

    private final long _id;
    final String _key;
    private final String _name;
    private final String _photoUri;
    final String _photoKey;
    private final GVector<GContact> _contacts = new GVector<GContact>();
    private GImage _avatar;
}
