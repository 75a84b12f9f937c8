/*
 * Central construction point of the library: each static method builds one concrete implementation
 * and returns it through its interface type. Methods that take an Android Context first wrap its
 * application context in a HAL context holder. A few methods do extra work: registering a contacts
 * provider with the content resolver, initializing a file-backed storage unit, and deleting a
 * stored user directory.
 */
package com.briroto.android.lib;

import android.content.Context;

import com.briroto.android.api.GApiStatus;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrackBuilder;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GLocationProfile;
import com.briroto.android.core.GRegion;
import com.briroto.android.core.GStorageUnit;
import com.briroto.android.hal.GContactsProvider;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

public class LibFactory
{
    public static GApiStatus createApiStatus(String verstr)
    {
        return new ApiStatusChecker(verstr);
    }

    public static GBriroto createBriroto(Context context, String appid, String product, String version)
    {
        // The application context is used instead of the passed one, so the created object does
        // not keep a reference to an activity or service context.
        GContextHolder holder = HalFactory.createContextHolder(context.getApplicationContext());
        // BrirotoFactory passes (apiKey, product, server); BrirotoImpl takes (baseUrl, apiKey, prefix).
        return new BrirotoImpl(holder, version, appid, product);
    }

    public static GBriroto createBriroto(GContextHolder holder, String appid, String product, String version)
    {
        // Uses the same argument order as the Context overload, for callers that already own a
        // context holder.
        return new BrirotoImpl(holder, version, appid, product);
    }

    public static GLocationPrivate createLocation(long time, double lat, double lon)
    {
        // Only time and position are given; the five remaining float arguments are passed as NaN.
        return new Location(time, lat, lon, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    public static GRegion createRegion(double lat, double lon, double radius, String name)
    {
        return new CircularRegion(lat, lon, radius, 0.0, name);
    }

    public static GLocationProfile createProfile(int interval, int period, int distance, int priority, double upd, int accuracy)
    {
        LocationProfile profile = new LocationProfile();
        profile.setInterval(interval);
        profile.setMode(period);
        profile.setSource(distance);
        profile.setPriority(priority);
        profile.setDistance(upd);
        profile.setDelay(accuracy);
        return profile;
    }

    public static GTrackPrivate createTrack()
    {
        return new LocationBuffer();
    }

    public static GUserPrivate createUser()
    {
        return new UserImpl();
    }

    public static GTicketPrivate createTicket(boolean invite)
    {
        return new TicketImpl(invite);
    }

    public static GGroupPrivate createGroup(boolean managed)
    {
        return new GroupImpl(managed);
    }

    public static GInvite createInvite(int type, String name, String addr)
    {
        // May return null, because Invite.createInvite rejects an unguessable type or an invalid
        // group address.
        return Invite.createInvite(type, name, addr);
    }

    public static GPlace createPlace(double lat, double lon, String address)
    {
        return new PlaceImpl(lat, lon, address);
    }

    public static GGroupMemberPrivate createGroupMember(GUser user, GTicket ticket)
    {
        return new GroupMember(user, ticket);
    }

    public static GContactsManager createContactsManager()
    {
        return new ContactsManagerImpl();
    }

    public static GContactsProvider createLocalContactsProvider(GBriroto briroto, Context context)
    {
        // The provider is also registered, wrapped, with the content resolver. briroto must be a
        // GBrirotoPrivate or the cast throws.
        GContactsProvider provider = HalFactory.createLocalContactsProvider(context);
        ((GBrirotoPrivate)briroto).getContentResolver().registerProvider(new ContactsProviderWrapper(provider));
        return provider;
    }

    public static GCalendarManager createCalendarManager()
    {
        return new CalendarManagerImpl();
    }

    public static GCalendarEvent createCalendarEvent(String name,
        boolean allDay, long start, String location, GInvite invite,
        GArray<GInvite> invites)
    {
        return new CalendarEventImpl(name, allDay, start, location, invite, invites);
    }

    public static GSearchEngine createSearchEngine()
    {
        return new SearchEngineImpl();
    }

    public static GMemoryCache createMemoryCache(int sizeItems, int sizeKb)
    {
        return new LruMemoryCache(sizeItems, sizeKb);
    }

    public static GNotificationCenter createNotificationCenter(Context context, String tracker)
    {
        // As in createBriroto, the holder is built from the application context, not the caller's
        // context.
        GContextHolder holder = HalFactory.createContextHolder(context.getApplicationContext());
        return new NotificationCenterImpl(holder, tracker);
    }

    public static PersistentChannel createPersistentChannel(GHandler notifier)
    {
        return new PersistentChannel(notifier);
    }
    
    public static GExtensionManager createExtensionManager()
    {
        return new ExtensionManagerImpl();
    }

    public static GPerson createPerson(long id, String key, String name, String photoUri, String photoKey)
    {
        return new PersonLocal(id, key, name, photoUri, photoKey);
    }

    public static GConfigPrivate createConfig()
    {
        return new ConfigImpl();
    }

    public static GImagePrivate createImage(GDrawable bmp)
    {
        // Same as the two-argument overload with a null URL.
        return new ImageImpl(null, bmp);
    }

    public static GImagePrivate createImage(String url, GDrawable bmp)
    {
        return new ImageImpl(url, bmp);
    }

    public static GEventSink createEventSink(String tracker)
    {
        return new EventSinkImpl(tracker);
    }

    public static GStorageUnit createStorage(Context context, String name)
    {
        // create context holder
        GContextHolder holder = HalFactory.createContextHolder(context.getApplicationContext());

        // create storage with provided name
        CacheIndexFiles cifs = new CacheIndexFiles();
        // The unit is initialized before it is returned, with the application-context holder, the
        // caller's name and null for the other two arguments.
        cifs.initialize(holder, null, null, name);
        return cifs;
    }

    /**
     * Works on the base directory from HalFactory.openDirectory; if that returns null, nothing is
     * deleted and no error is reported.
     */
    public static void wipeUsers(Context context, String id)
    {
        // open base dir
        GDirectory dir = HalFactory.openDirectory(context, null, true);

        // custom deletion of the wrapping store
        if (null != dir)
            UserManagerImpl.deleteUserStore(dir, id);
    }

    public static GBrirotoLite createBrirotoLite(GBriroto briroto)
    {
        // The lite API is built around an existing instance passed in by the caller.
        return new LiteBriroto(briroto);
    }

    public static GTicketLite createTicketLite(int mode, String addr, GPlace destination)
    {
        return new TicketLiteImpl(mode, addr, destination);
    }

    public static GUri createUri(String url)
    {
        // Parsing is left to ParsedUri.parse, so any failure behavior is that method's.
        return ParsedUri.parse(url);
    }

    public static GTrackBuilder createTrackBuilder()
    {
        return new TrackBuilderImpl();
    }
}
