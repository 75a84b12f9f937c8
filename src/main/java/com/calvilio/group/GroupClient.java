/*
 * Sets up a client-side cache for group data over a ConnectionApi and gives access to it. The
 * constructor registers one CacheSpec per record type. Each spec names the key field, whether
 * single-record lookup and list queries are on, and any per-field default strings, and the config
 * then goes to a CacheService. The get methods wrap CacheService.getElement and the query methods
 * wrap getList. Each builds a CacheKey from the type name, and records held per parent add a
 * second scope string such as a URI. Outgoing requests skip the cache and go straight to the
 * service's connection.
 */
package com.calvilio.group;

import com.calvilio.events.ConnectionApi;
import com.app.observable.ItemList;
import com.app.request.cache.CacheConfig;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.app.request.cache.CacheService;
import com.app.request.cache.CacheSpec;
import com.app.request.model.JsonRecord;
import com.app.request.cache.list.ListCache;
import com.app.util.GlobalData;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.List;

public class GroupClient {

    /**
     * Cache of global records, keyed by name. getGlobal reads it through getEntry rather than
     * through fetch.
     */
    private final ListCache<GlobalData> globalCache;
    /**
     * Cache of groupPinToContact records, keyed by pin. As with global, its spec turns lookup on
     * and lists off.
     */
    private final ListCache<GroupPin> pinCache;
    /**
     * Public, so callers can reach the service and its connection. send depends on that connection
     * field.
     */
    public final CacheService service;

    /**
     * The order of steps matters. Every spec is added to config before the CacheService is built,
     * and the two ListCache fields can only be taken from the service after that.
     */
    public GroupClient(ConnectionApi connection,
                       CacheListener callbacks) {
        // One cache spec per group record type, keyed by its primary key field
        CacheConfig config = new CacheConfig();

        // Each spec takes the record type name and a one-element key list, and lookupEnabled and
        // listEnabled are set directly as fields. Global records have lookup on and lists off.
        List<String> key1 = new ArrayList<>();
        key1.add("name");
        CacheSpec spec1 = new CacheSpec("global", key1);
        spec1.lookupEnabled=true;
        spec1.listEnabled = false;
        config.addSpec(spec1);

        // Groups are keyed by uri, so the id passed to getGroup is matched against that field.
        List<String> key2 = new ArrayList<>();
        key2.add("uri");
        CacheSpec spec2 = new CacheSpec("group", key2);
        spec2.lookupEnabled=true;
        spec2.listEnabled = true;
        // Defaults are registered as strings, with booleans written as True or False. Here isAdmin
        // and isProtected default to False, while allowNonAdminToInvite and both
        // show-in-message-app fields default to True.
        spec2.addDefault("allowNonAdminToInvite", "True");
        spec2.addDefault("canRequestAdminByPassword", "False");
        spec2.addDefault("deletePictureFromMessageAppInvoked", "False");
        spec2.addDefault("ignoreUpdatesForThisGroup", "False");
        spec2.addDefault("isAdmin", "False");
        spec2.addDefault("isCalendarUpdated", "False");
        spec2.addDefault("isChatsUpdated", "False");
        spec2.addDefault("isGroupUpdated", "False");
        spec2.addDefault("isListsUpdated", "False");
        spec2.addDefault("isMembersUpated", "False");
        spec2.addDefault("isPicturesUpdated", "False");
        spec2.addDefault("isProtected", "False");
        spec2.addDefault("showThisGroupsChatMessagesInTheMessageApp", "True");
        spec2.addDefault("showThisGroupsPicturesInTheMessageApp", "True");
        config.addSpec(spec2);

        List<String> key3 = new ArrayList<>();
        key3.add("uri");
        CacheSpec spec3 = new CacheSpec("groupCalendarAppointment", key3);
        spec3.lookupEnabled=false;
        spec3.listEnabled = true;
        // Appointment defaults are allDayEvent False and freeBusyStatus Free, and reminder gets
        // the string -1.
        spec3.addDefault("allDayEvent", "False");
        spec3.addDefault("freeBusyStatus", "Free");
        spec3.addDefault("reminder", "-1");
        config.addSpec(spec3);

        List<String> key4 = new ArrayList<>();
        key4.add("uri");
        CacheSpec spec4 = new CacheSpec("groupContact", key4);
        spec4.lookupEnabled=true;
        spec4.listEnabled = true;
        config.addSpec(spec4);

        // Inactive contacts have lookup off, so queryContactsInactive only reads them as a list
        // per URI scope.
        List<String> key5 = new ArrayList<>();
        key5.add("uri");
        CacheSpec spec5 = new CacheSpec("groupContactInactive", key5);
        spec5.lookupEnabled=false;
        spec5.listEnabled = true;
        config.addSpec(spec5);

        List<String> key6 = new ArrayList<>();
        key6.add("uri");
        CacheSpec spec6 = new CacheSpec("groupConversation", key6);
        spec6.lookupEnabled=true;
        spec6.listEnabled = true;
        // numMessages defaults to the string 0, not to a number.
        spec6.addDefault("numMessages", "0");
        config.addSpec(spec6);

        List<String> key7 = new ArrayList<>();
        key7.add("uri");
        CacheSpec spec7 = new CacheSpec("groupEventsUpcoming", key7);
        spec7.lookupEnabled=false;
        spec7.listEnabled = true;
        spec7.addDefault("allDayEvent", "False");
        config.addSpec(spec7);

        List<String> key8 = new ArrayList<>();
        // Both invitation types are keyed by invitationId rather than uri, with lookup and lists
        // on.
        key8.add("invitationId");
        CacheSpec spec8 = new CacheSpec("groupInvitation", key8);
        spec8.lookupEnabled=true;
        spec8.listEnabled = true;
        spec8.addDefault("groupIsProtected", "False");
        spec8.addDefault("isForRestore", "False");
        config.addSpec(spec8);

        List<String> key9 = new ArrayList<>();
        key9.add("invitationId");
        CacheSpec spec9 = new CacheSpec("groupInvitationSent", key9);
        spec9.lookupEnabled=true;
        spec9.listEnabled = true;
        config.addSpec(spec9);

        List<String> key10 = new ArrayList<>();
        key10.add("uri");
        CacheSpec spec10 = new CacheSpec("groupList", key10);
        spec10.lookupEnabled=false;
        spec10.listEnabled = true;
        config.addSpec(spec10);

        // List comments are keyed by messageId, as are group messages and picture comments below.
        List<String> key11 = new ArrayList<>();
        key11.add("messageId");
        CacheSpec spec11 = new CacheSpec("groupListComment", key11);
        spec11.lookupEnabled=false;
        spec11.listEnabled = true;
        config.addSpec(spec11);

        List<String> key12 = new ArrayList<>();
        key12.add("itemId");
        CacheSpec spec12 = new CacheSpec("groupListItem", key12);
        spec12.lookupEnabled=false;
        spec12.listEnabled = true;
        config.addSpec(spec12);

        List<String> key13 = new ArrayList<>();
        key13.add("uri");
        CacheSpec spec13 = new CacheSpec("groupMember", key13);
        spec13.lookupEnabled=false;
        spec13.listEnabled = true;
        config.addSpec(spec13);

        List<String> key14 = new ArrayList<>();
        key14.add("messageId");
        CacheSpec spec14 = new CacheSpec("groupMessage", key14);
        spec14.lookupEnabled=false;
        spec14.listEnabled = true;
        config.addSpec(spec14);

        List<String> key15 = new ArrayList<>();
        key15.add("uri");
        CacheSpec spec15 = new CacheSpec("groupPicture", key15);
        spec15.lookupEnabled=false;
        spec15.listEnabled = true;
        config.addSpec(spec15);

        List<String> key16 = new ArrayList<>();
        key16.add("messageId");
        CacheSpec spec16 = new CacheSpec("groupPictureComment", key16);
        spec16.lookupEnabled=false;
        spec16.listEnabled = true;
        spec16.addDefault("isFavourite", "False");
        config.addSpec(spec16);

        List<String> key17 = new ArrayList<>();
        key17.add("shareStatusId");
        CacheSpec spec17 = new CacheSpec("groupPictureShareStatus", key17);
        spec17.lookupEnabled=true;
        spec17.listEnabled = true;
        config.addSpec(spec17);

        // Pin-to-contact records are lookup-only and keyed by pin. The constructor later casts
        // this type's element source for pinCache.
        List<String> key18 = new ArrayList<>();
        key18.add("pin");
        CacheSpec spec18 = new CacheSpec("groupPinToContact", key18);
        spec18.lookupEnabled=true;
        spec18.listEnabled = false;
        config.addSpec(spec18);

        List<String> key19 = new ArrayList<>();
        key19.add("restoreStatusId");
        CacheSpec spec19 = new CacheSpec("groupRestoreStatus", key19);
        spec19.lookupEnabled=true;
        spec19.listEnabled = true;
        config.addSpec(spec19);

        // Updates are keyed by updateId and only listed, through queryUpdates.
        List<String> key20 = new ArrayList<>();
        key20.add("updateId");
        CacheSpec spec20 = new CacheSpec("groupUpdates", key20);
        spec20.lookupEnabled=false;
        spec20.listEnabled = true;
        config.addSpec(spec20);

        // The two element-source calls below depend on the service being created here, after all
        // twenty specs are added.
        this.service = new CacheService(connection, config, callbacks);

        // The value returned by get() is cast unchecked to ListCache. If the source for global is
        // not a ListCache at runtime, the constructor throws ClassCastException.
        this.globalCache = (ListCache<GlobalData>) service.getElementSource(new CacheKey("global"), GlobalData.class).get();
        this.pinCache = (ListCache<GroupPin>) service.getElementSource(new CacheKey("groupPinToContact"), GroupPin.class).get();
    }

    /**
     * Single-record read shared by every get method. The key picks the cache, id picks the record
     * inside it, and type is the class the record is returned as.
     */
    private <T extends JsonRecord> T fetch(CacheKey key, String id, Class<T> type) {
        return service.getElement(key, id, type);
    }

    /**
     * List read shared by every query method. It follows the same key rules as fetch but takes no
     * id.
     */
    private <T extends JsonRecord> ItemList<T> query(CacheKey key, Class<T> type) {
        return service.getList(key, type);
    }

    /**
     * Sends only the request's body over the service's connection. No cache entry is read or
     * changed here.
     */
    public void send(GroupRequest request) {
        service.connection.sendMessage(request.body);
    }

    /**
     * Looks the key up in the global cache, which is keyed by name, and returns the entry's value.
     */
    public GlobalData getGlobal(String key) {
        return globalCache.getEntry(key).getValue();
    }

    /**
     * Group is a top-level type, so the CacheKey has no scope and id is matched against the
     * group's uri.
     */
    public Group getGroup(String id) {
        return fetch(new CacheKey("group"), id, Group.class);
    }

    /**
     * Returns only the TriState of the record getGroup yields. The other Result methods follow the
     * same pattern with their own getter.
     */
    public TriState getGroupResult(String id) {
        return getGroup(id).getState();
    }

    public ItemList<Group> queryGroups() {
        return query(new CacheKey("group"), Group.class);
    }

    /**
     * Appointments are cached per scope. For example, CacheKey(groupCalendarAppointment, uri)
     * picks one set and id picks one appointment inside it.
     */
    public CalendarEventData getCalendarAppointment(String id,
        String uri) {
        return fetch(
            new CacheKey("groupCalendarAppointment", uri),
            id,
            CalendarEventData.class);
    }

    public TriState getCalendarAppointmentResult(String id,
        String uri) {
        return getCalendarAppointment(id, uri).getState();
    }

    public ItemList<CalendarEventData> queryCalendarAppointments(String uri) {
        return query(new CacheKey("groupCalendarAppointment", uri), CalendarEventData.class);
    }

    /**
     * Contacts use one unscoped groupContact cache, and id is matched against the uri key.
     */
    public Contact getContact(String id) {
        return fetch(new CacheKey("groupContact"), id, Contact.class);
    }

    /**
     * Inactive contacts can only be read as a list, which matches their spec turning lookup off.
     */
    public ItemList<GroupContactInactive> queryContactsInactive(String uri) {
        return query(
            new CacheKey("groupContactInactive", uri),
            GroupContactInactive.class);
    }

    /**
     * Conversations are unscoped, so one cache holds every groupConversation and id is its uri.
     */
    public GroupConversation getConversation(String id) {
        return fetch(new CacheKey("groupConversation"), id, GroupConversation.class);
    }

    public TriState getConversationResult(String id) {
        return getConversation(id).getState();
    }

    public ItemList<GroupConversation> queryConversations() {
        return query(new CacheKey("groupConversation"), GroupConversation.class);
    }

    /**
     * Returns a GroupEvent from the groupEventsUpcoming cache scoped by uri.
     */
    public GroupEvent getEventUpcoming(String id, String uri) {
        return fetch(new CacheKey("groupEventsUpcoming", uri), id, GroupEvent.class);
    }

    public ItemList<GroupEvent> queryEventsUpcoming(String uri) {
        return query(new CacheKey("groupEventsUpcoming", uri), GroupEvent.class);
    }

    /**
     * Invitations are unscoped and keyed by invitationId, so id must be that invitation id.
     */
    public GroupInvitation getInvitation(String id) {
        return fetch(new CacheKey("groupInvitation"), id, GroupInvitation.class);
    }

    public ItemList<GroupInvitation> queryInvitations() {
        return query(new CacheKey("groupInvitation"), GroupInvitation.class);
    }

    /**
     * Sent invitations use their own cache type, separate from received ones in groupInvitation.
     */
    public GroupInvitationSent getInvitationSent(String id) {
        return fetch(new CacheKey("groupInvitationSent"), id, GroupInvitationSent.class);
    }

    public ItemList<GroupInvitationSent> queryInvitationsSent() {
        return query(new CacheKey("groupInvitationSent"), GroupInvitationSent.class);
    }

    /**
     * Scoped the same way as appointments: uri picks the set of lists and id picks one list.
     */
    public GroupList getList(String id,
        String uri) {
        return fetch(
            new CacheKey("groupList", uri),
            id,
            GroupList.class);
    }

    public TriState getListResult(String id,
        String uri) {
        return getList(id, uri).getState();
    }

    public ItemList<GroupList> queryLists(String uri) {
        return query(new CacheKey("groupList", uri), GroupList.class);
    }

    /**
     * The scope string here is the messageId argument, and the cached comments are themselves
     * keyed by messageId.
     */
    public ItemList<GroupListComment> queryListComments(String messageId) {
        return query(new CacheKey("groupListComment", messageId), GroupListComment.class);
    }

    public GroupListItem getListItem(String id, String uri) {
        return fetch(new CacheKey("groupListItem", uri), id, GroupListItem.class);
    }

    public ItemList<GroupListItem> queryListItems(String uri) {
        return query(new CacheKey("groupListItem", uri), GroupListItem.class);
    }

    /**
     * Members are list-only and scoped by uri.
     */
    public ItemList<GroupMember> queryMembers(String uri) {
        return query(new CacheKey("groupMember", uri), GroupMember.class);
    }

    /**
     * Messages are list-only, scoped by uri and keyed by messageId.
     */
    public ItemList<GroupMessage> queryMessages(String uri) {
        return query(new CacheKey("groupMessage", uri), GroupMessage.class);
    }

    /**
     * Pictures come from the groupPicture cache scoped by uri, and getPictureResult reads their
     * TriState.
     */
    public Picture getPicture(String id, String uri) {
        return fetch(new CacheKey("groupPicture", uri), id, Picture.class);
    }

    public TriState getPictureResult(String id, String uri) {
        return getPicture(id, uri).getState();
    }

    public ItemList<Picture> queryPictures(String uri) {
        return query(new CacheKey("groupPicture", uri), Picture.class);
    }

    /**
     * Picture comments are returned as Message records scoped by messageId, and their spec
     * defaults isFavourite to False.
     */
    public ItemList<Message> queryPictureComments(String messageId) {
        return query(new CacheKey("groupPictureComment", messageId), Message.class);
    }

    /**
     * Unscoped list of restore statuses, keyed by restoreStatusId.
     */
    public ItemList<GroupRestore> queryRestoreStatuses() {
        return query(new CacheKey("groupRestoreStatus"), GroupRestore.class);
    }

    /**
     * The updateId string passed in scopes the list, and the records come back as GroupUpdate.
     */
    public ItemList<GroupUpdate> queryUpdates(String updateId) {
        return query(new CacheKey("groupUpdates", updateId), GroupUpdate.class);
    }
}
