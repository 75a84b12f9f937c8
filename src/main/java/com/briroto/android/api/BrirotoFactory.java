package com.briroto.android.api;

import android.content.Context;

import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.lib.GTicketPrivate;
import com.briroto.android.lib.LibFactory;
import com.briroto.android.lib.LinkedAccountsManager;

/**
 * Static API factory that creates the Briroto platform object. Only the platform
 * object created by the first call is used, all future calls are ignored.
 */
public abstract class BrirotoFactory
{
    /**
     * Builds a GApiStatus instance.
     *@param apiKey Private API key for the server.
     *@return The new GApiStatus instance.
     */
    public static synchronized GApiStatus createApiStatus(String apiKey)
    {
        return LibFactory.createApiStatus(apiKey);
    }

    /**
     * Initializes Briroto if it hasn't been initialized yet. Any 
     * interactions with Briroto SDK thereafter will use the instance 
     * created by this call.
     * @param context Android context.
     * @param apiKey Private API key for the server.
     * @return The new instance of Briroto.
     */
    public static synchronized GBriroto createBriroto(Context context, String apiKey, String product)
    {
        // This is the same as the four-argument form with a null server.
        return createBriroto(context, apiKey, product, null);
    }

    /**
     * Initializes Briroto if it hasn't been initialized yet. Any
     * interactions with Briroto SDK thereafter will use the instance
     * created by this call.
     * @param context Android context.
     * @param apiKey Private API key for the server.
     * @param server Server URL.
     * @return The new instance of Briroto.
     */
    public static synchronized GBriroto createBriroto(Context context, String apiKey, String product, String server)
    {
        // Once BrirotoService._briroto is set, it is returned as is, and context, apiKey, product
        // and server are all ignored. Being synchronized keeps this check from interleaving with
        // the other synchronized factory calls.
        return (BrirotoService._briroto != null) ? BrirotoService._briroto :
                LibFactory.createBriroto(context, apiKey, product, server);
    }

    /**
     * Builds a GInvite from an invite code.
     * @param state Invite state, either being received or sent.
     * @param inviteCode Public invite code or short URL to redeem and retrieve the full invite.
     * @param product Optional product name to define the desired behavior and style for the Briroto being shared.
     * @return The new instance of GInvite.
     */
    public static GInvite createInvite(int state, String inviteCode, String product)
    {
        return LibFactory.createInvite(state, inviteCode, product);
    }

    /**
     * Builds a GInvite from a full invite URL.
     * @param inviteUrl Full invite URL.
     * @return New instance of GInvite.
     */
    public static GInvite createPublicInvite(String inviteUrl)
    {
        // The URL goes in the third (product) slot with a null invite code, and the state is fixed
        // at 7.
        return LibFactory.createInvite(7, null, inviteUrl);
    }

    /**
     * Creates a ticket with the given duration, message and destination.
     */
    public static GTicket createTicket(int durationInSeconds, String message, GPlace destination)
    {
        // Values are applied in this order to a fresh ticket. None of them is checked here, so a
        // null message or destination goes straight to the setters.
        GTicketPrivate ticket = LibFactory.createTicket(false);
        ticket.setDuration(durationInSeconds);
        ticket.setMessage(message);
        ticket.setDestination(destination);
        return ticket;
    }

    /**
     * Creates a place based on interface available in this SDK.
     * @param latitude The latitude of the res. area's location.
     * @param longitude The longitude of the res. area's location.
     * @param address The address of the high-res area.
     * @return A set of coordinates and address that make up a place.
     */
    public static GPlace createPlace(double latitude, double longitude, String address)
    {
        return LibFactory.createPlace(latitude, longitude, address);
    }
    
    /**
     * Creates image to be used as avatar picture for a user.
     * @param drawable Image to read data from.
     * @return Image instance.
     */
    public static GImage createImage(GDrawable drawable)
    {
        return LibFactory.createImage(drawable);
    }

    /**
     * Instantiates a GPrimitive which can be used in
     * addTicketInvite/updateTicketInvite calls.
     * @param token Facebook provided token to identify the user's account.
     * @return Parsable primitive to pass in to addTicketInvite/updateTicketInvite.
     */
    public static GPrimitive createFacebookAccountProfile(String token)
    {
        return LinkedAccountsManager.createFacebookAccountProfile(token);
    }

    /**
     * Instantiates a GPrimitive which can be used in
     * addTicketInvite/updateTicketInvite calls.
     * @param oauthToken Token obtained by the app from "3 legged" auth request
     * @param oauthTokenSecret Token obtained by the app from "3 legged" auth request
     * @param userId Twitter user ID of user associated with access tokens
     * @param screenName Twitter screen name of user associated with access tokens
     * @return Parsable primitive to pass in to addTicketInvite/updateTicketInvite.
     */
    public static GPrimitive createTwitterAccountProfile(String oauthToken, String oauthTokenSecret, String userId, String screenName)
    {
        return LinkedAccountsManager.createTwitterAccountProfile(oauthToken, oauthTokenSecret, userId, screenName);
    }

    /**
     * Instantiates a GPrimitive which can be used in
     * addTicketInvite/updateTicketInvite calls.
     * @param token Evernote provided token to identify the user's account.
     * @return Parsable primitive to pass in to addTicketInvite/updateTicketInvite.
     */
    public static GPrimitive createEvernoteAccountProfile(String token)
    {
        return LinkedAccountsManager.createEvernoteAccountProfile(token);
    }

    /**
     * Builds a default GTrackBuilder instance.
     * @return The new instance of track builder.
     */
    public static GTrackBuilder createTrackBuilder()
    {
        return LibFactory.createTrackBuilder();
    }
}
