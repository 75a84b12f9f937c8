/*
 * A person with a list of contacts, an avatar and name parts. Contacts are added and then sorted,
 * and each name part also has a normalized getter.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * Specific interface update for GPerson.
 */
public interface GPerson extends GCommon
{
    /** @skip */ public void addContact(GContact contact);
    /** @skip */ public void sortContacts();
    
    /** @skip */ public GArray<GContact> getContacts();

    /** @skip */ public long getId();

    /**
     * The avatar is a GImage, the same type GInvitePrivate uses.
     */
    public GImage getAvatar();
    public String getName();
    public String getFirstName();
    public String getLastName();
    /**
     * The company is returned alongside the name parts and also has a normalized form.
     */
    public String getCompany();

    /** @skip */ public String getNormalizedName();
    /** @skip */ public String getNormalizedFirstName();
    /** @skip */ public String getNormalizedLastName();
    /** @skip */ public String getNormalizedCompany();

    /** @skip */ public void prepareAvatar();
}
