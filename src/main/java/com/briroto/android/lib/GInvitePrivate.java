/*
 * Adds setters for invite fields to the public GInvite, along with persistence through
 * GPersistable, so the library can fill an invite from other data. setBriroto links the invite to
 * the private Briroto object.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GServerError;
import com.briroto.android.core.GPersistable;

/**
 * @skip
 * 
 * Specific interface update for invites.
 */
public interface GInvitePrivate extends GInvite, GPersistable
{
    public void setBriroto(GBrirotoPrivate briroto);
    /**
     * The ticket id is both read and set here; setTicketId is declared below.
     */
    public String getTicketId();
    
    public void setLastViewTime(long last_view_time);
    public void setCreatedTime(long created_time);
    public void setAddress(String address);
    public void setName(String name);
    public void setText(String text);
    public void setUrl(String url);
    public void setState(int state);
    public void setViewing(int viewing);
    public void setViewers(int viewers);
    public void setError(GServerError error);
    /**
     * Person and avatar are the fields that get paired getters in this interface, which returns
     * the library's GPerson.
     */
    public void setPerson(GPerson person);
    public void setType(int type);
    public void setCode(String code);
    public void setTicketId(String ticket_id);
    public void setAvatar(GImage avatar);
    public GImage getAvatar();
    public GPerson getPerson();
    /**
     * Message is both set and read here.
     */
    public void setMessage(String message);
    public String getMessage();
}
