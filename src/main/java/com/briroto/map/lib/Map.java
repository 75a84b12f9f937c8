/*
 * Builds the list of users to show from the attached briroto, invite mapping, conversation and
 * tracked tickets, and passes it with the camera target to the marker view. The attach methods and
 * trackTicket only store state; update() rebuilds the user list from that state and redraws.
 * onCreateView calls update() once, so state attached before the view exists shows at once.
 * center() and centerOnUser() set the target through moveTo, which moves the camera and redraws.
 */
package com.briroto.map.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ui.activities.Invite;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GLocation;
import com.calvilio.request.Conversation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Map of the people sharing their location in a conversation: the users behind the
 * conversation's invite codes, the users of tracked tickets and the user of this device. There
 * are no map tiles here; each known position is drawn as a marker around the camera target.
 * Follow mode 1 re-centers on every update.
 */
public class Map extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _view = new MapMarkersView(inflater.getContext());
        update();
        return _view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With the view gone, redraw() skips drawing until a new view is created.
        _view = null;
    }

    public GoogleMap getMap()
    {
        return _map;
    }

    public void attachBriroto(GBriroto briroto)
    {
        _briroto = briroto;
    }

    public void attachConversation(Conversation conversation)
    {
        _conversation = conversation;
    }

    public void attachUserMapping(List<Invite> mapping)
    {
        _mapping = mapping;
    }

    public void setFollowMode(int mode)
    {
        _followMode = mode;
    }

    public void trackTicket(GTicket ticket)
    {
        // Null and already tracked tickets are ignored, so each ticket is listed once.
        if ((null != ticket) && !_tickets.contains(ticket))
        {
            _tickets.add(ticket);
        }
    }

    /**
     * Collects the users to show and redraws.
     */
    public void update()
    {
        _users.clear();
        // Without a briroto the list stays empty and nothing is redrawn, so the view keeps what it
        // last drew.
        if (null == _briroto)
        {
            return;
        }
        addUser(_briroto.getUserManager().getSelf());
        if (null != _mapping)
        {
            for (int i = 0; i < _mapping.size(); ++i)
            {
                Invite invite = _mapping.get(i);
                // With no conversation every mapped invite counts. Otherwise only members in its
                // participants, or the local user, are added.
                if ((null == _conversation) || _conversation.participants.contains(invite.memberKey)
                        || invite.memberKey.equals(_conversation.localUserUri))
                {
                    addUser(_briroto.getUserManager().findUserByInviteCode(invite.inviteCode));
                }
            }
        }
        Enumeration<GUser> tracked = _briroto.getUserManager().getTracking();
        while (tracked.hasMoreElements())
        {
            GUser user = tracked.nextElement();
            // A tracked user is added when it holds any tracked ticket's code. addUser keeps a
            // user who matches two tickets from appearing twice.
            for (int i = 0; i < _tickets.size(); ++i)
            {
                if (null != user.findTicketByInviteCode(_tickets.get(i).getCode()))
                {
                    addUser(user);
                }
            }
        }
        if (1 == _followMode)
        {
            center(false);
        }
        redraw();
    }

    /**
     * Moves the camera to the middle of the shown positions.
     */
    public void center(boolean animate)
    {
        double lat = 0;
        double lng = 0;
        int count = 0;
        // Averages the coordinates of users with a known location: users at (10, 20) and (12, 24)
        // give a target of (11, 22).
        for (int i = 0; i < _users.size(); ++i)
        {
            GLocation location = _users.get(i).getLocation();
            if ((null != location) && location.hasLocation())
            {
                lat += location.getLatitude();
                lng += location.getLongitude();
                ++count;
            }
        }
        // With no located users, the camera and target stay as they were.
        if (count > 0)
        {
            moveTo(lat / count, lng / count, animate);
        }
    }

    public void centerOnUser(GUser user, boolean animate)
    {
        GLocation location = (null != user) ? user.getLocation() : null;
        if ((null != location) && location.hasLocation())
        {
            moveTo(location.getLatitude(), location.getLongitude(), animate);
        }
    }

    /**
     * The target is stored first so that the following redraw() passes the new target to the view.
     */
    private void moveTo(double lat, double lng, boolean animate)
    {
        _target = new LatLng(lat, lng);
        if (animate)
        {
            _map.animateCamera(CameraUpdateFactory.newLatLng(_target));
        }
        else
        {
            _map.moveCamera(CameraUpdateFactory.newLatLng(_target));
        }
        redraw();
    }

    private void addUser(GUser user)
    {
        // Ignores null users and duplicates, so a user reached through several routes appears
        // once.
        if ((null != user) && !_users.contains(user))
        {
            _users.add(user);
        }
    }

    private void redraw()
    {
        if (null != _view)
        {
            _view.setMarkers(_target, _users);
        }
    }

    private final GoogleMap _map = new GoogleMap();
    private final List<GTicket> _tickets = new ArrayList<GTicket>();
    private final List<GUser> _users = new ArrayList<GUser>();
    private GBriroto _briroto;
    private Conversation _conversation;
    private List<Invite> _mapping;
    private int _followMode;
    private LatLng _target;
    private MapMarkersView _view;
}
