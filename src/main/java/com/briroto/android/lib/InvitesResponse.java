/*
 * Parses the invites reply into public fields that applyInvites reads. startPair records the
 * current pair name, which primitive matches against, and opens a location profile on loc_profile.
 * startObject and endObject bracket each invite object, and endObject keeps an invite only when it
 * has both a ticket id and a code. Primitives are routed by their length argument to top-level
 * status fields, location profile settings, or fields of the current invite.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GVector;
import com.briroto.android.lib.json.GJsonPrimitive;

public class InvitesResponse extends ResponseHandlerBase
{
    public GVector<GInvitePrivate> invites;
    public LocationProfile locationProfile;
    public long lastRefreshTime;
    public long postRate;
    public boolean refreshHistory;
    /**
     * Set only between startObject(4) and endObject(4); length 4 primitives write into it.
     */
    private GInvitePrivate currentInvite;

    public InvitesResponse() {
        invites = new GVector<GInvitePrivate>();
        // Zero and false are the values applyInvites treats as not sent.
        lastRefreshTime = 0;
        postRate = 0;
        refreshHistory = false;
    }

    @Override
    public boolean startObject(int object)
    {
        if (object == 4) {
            currentInvite = new Invite();
        }
        return true;
    }

    @Override
    public boolean endObject(int object)
    {
        if (1 == object) {
            // Ending object 1 pops this handler off the stack set by getHandler.
            handlerStack.popHandler();
        }
        else if (object == 4) {
            // Example: an invite with an id but no ticket_id is dropped.
            if (currentInvite.getTicketId() != null && currentInvite.getCode() != null) {
                invites.addElement(currentInvite);
            }
            currentInvite = null;
        }
        return true;
    }

    @Override
    public boolean startPair(int length, String name)
    {
        pairName = name;
        // Profile fields at length 3 are ignored until this line creates the profile.
        if (2 == length && pairName.equals("loc_profile")) {
            locationProfile = new LocationProfile();
        }
        return true;
    }

    @Override
    public boolean primitive(int length, GJsonPrimitive primitive)
    {
        switch (length) {
            case 1: {
                if (pairName.equals("result")) {
                    result = primitive.ownString(true);
                }
                break;
            }
            case 2: {
                if (pairName.equals("last_refresh")) {
                    // A reply without last_refresh leaves this at 0.
                    lastRefreshTime = primitive.getLong();
                }
                else if (pairName.equals("post_rate")) {
                    postRate = primitive.getLong();
                }
                else if (pairName.equals("refresh_history")) {
                    // When true, applyInvites syncs the history manager.
                    refreshHistory = primitive.getBool();
                }
                else if (pairName.equals("time")) {
                    _time = primitive.getLong();
                }
                else if (pairName.equals("error")) {
                    errorCode = primitive.ownString(true);
                }
                else if (pairName.equals("error_detail")) {
                    errorDetail = primitive.ownString(true);
                }
                break;
            }
            case 3: {
                if (locationProfile != null) {
                    if (pairName.equals("mode")) {
                        // Mode arrives as a string parsed by parseMode; the other numeric settings
                        // arrive as longs, narrowed to int where the setter takes an int.
                        int mode = LocationProfile.parseMode(primitive.getString(true));
                        locationProfile.setLocationMode(mode);
                    }
                    else if (pairName.equals("dist")) {
                        locationProfile.setDistance(primitive.getDouble());
                    }
                    else if (pairName.equals("accuracy")) {
                        locationProfile.setAccuracy(primitive.getDouble());
                    }
                    else if (pairName.equals("activity")) {
                        locationProfile.setActivity((int) primitive.getLong());
                    }
                    else if (pairName.equals("pause")) {
                        locationProfile.setPause(primitive.getBool());
                    }
                    else if (pairName.equals("enable")) {
                        locationProfile.setMode((int)primitive.getLong());
                    }
                    else if (pairName.equals("source")) {
                        locationProfile.setSource((int)primitive.getLong());
                    }
                    else if (pairName.equals("freq")) {
                        locationProfile.setFrequency((int)primitive.getLong());
                    }
                }
                break;
            }

            case 4: {
                if (pairName.equals("id")) {
                    String code = primitive.ownString(true);
                    // Stored in cleaned form, which is the code applyInvites later looks up with
                    // findInviteByCode.
                    currentInvite.setCode(TicketCode.cleanupInviteCode(code));
                }
                else if (pairName.equals("ticket_id")) {
                    currentInvite.setTicketId(primitive.ownString(true));
                }
                else if (primitive.getType() == 2) {
                    if (pairName.equals("viewers")) {
                        int value = (int)primitive.getLong();
                        currentInvite.setViewers(value);
                    }
                    else if (pairName.equals("viewing")) {
                        int value = (int)primitive.getLong();
                        currentInvite.setViewing(value);
                    }
                    else if (pairName.equals("last_view")) {
                        currentInvite.setLastViewTime(primitive.getLong());
                    }
                }
                break;
            }
        }
        return true;
    }
}
