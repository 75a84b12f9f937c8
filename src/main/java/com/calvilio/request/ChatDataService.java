/*
 * Builds a cache configuration describing each record type the chat client stores: its key fields,
 * whether single-record lookup and whole-list access are enabled, and default field values. It
 * then hands that configuration, with the connection and listener, to a CacheService. Each of the
 * fourteen types configured as lookup-only gets a dedicated ListCache, fetched once in the
 * constructor, and its getter reads entries straight from that cache. Other types go through small
 * helpers that build a CacheKey on every call and ask the service for one element, a whole list, a
 * filtered list or a SparseList-backed adapter context. Outgoing requests bypass the caches: all
 * three send methods forward the request's payload to the service's connection.
 */
package com.calvilio.request;

import com.app.data.DataModel;
import com.app.observable.AdapterContext;
import com.app.observable.ItemList;
import com.calvilio.events.ConnectionApi;
import com.app.request.cache.CacheConfig;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.app.request.cache.CacheService;
import com.app.request.cache.CacheSpec;
import com.app.request.model.JsonRecord;
import com.app.request.cache.sparse.SparseEventHandler;
import com.app.request.cache.sparse.SparseList;
import com.calvilio.list.remote.ElementFilter;
import com.app.request.cache.list.ListCache;
import com.app.util.GlobalData;
import com.app.util.TriState;
import com.app.request.ChannelDataServiceImpl;
import com.app.request.ChannelModel;
import com.app.request.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the data model, the request dispatcher and the channel and user-profile
 * data services, so callers holding any of these interfaces share the same CacheService and
 * caches.
 */
public class ChatDataService implements UserProfileManagerImpl, ChannelModel, ChannelDataServiceImpl, RequestDispatcher, DataModel {

    /**
     * All access in this class goes through this single service. The helpers below reach into its
     * connection and adapters fields directly, so it must be assigned before any of them run.
     */
    public final CacheService requests;
    /**
     * Each of these fourteen typed caches matches one spec that has lookup enabled and listing
     * disabled. Every spec configured that way has exactly one such field, and each field is
     * assigned once in the constructor, after requests exists.
     */
    private final ListCache<ChannelDetails> channelCache;
    private final ListCache<ChannelStats> channelStatsCache;
    private final ListCache<ChannelReport> commentCache;
    private final ListCache<GlobalData> globalCache;
    private final ListCache<ChatMessage> messageCache;
    private final ListCache<ChannelInfo> pinToUserCache;
    private final ListCache<ChannelDetails2> postCache;
    private final ListCache<PostImage> postImageCache;
    private final ListCache<SharedChannelPostImage> sharedChannelPostImageCache;
    private final ListCache<Sticker> stickerCache;
    private final ListCache<StickerImage> stickerImageCache;
    private final ListCache<PurchaseRecord> stickerPackCache;
    private final ListCache<Message> textMessageContextCache;
    private final ListCache<UserProfile> userCache;

    public ChatDataService(ConnectionApi connector, CacheListener listener) {
        // Every spec below follows the same pattern: a fresh key-field list, a CacheSpec naming
        // the type, the two access flags, optional defaults, then addSpec. The type strings must
        // match those used in the CacheKey calls further down; cachedQuery, for one, fetches the
        // spec by key.type.
        CacheConfig config = new CacheConfig();
        List<String> idList = new ArrayList<>();
        idList.add("id");
        // With both flags on, a call event can be fetched singly by id through getCallEvent, and
        // the type is also configured for whole-list access.
        CacheSpec spec = new CacheSpec("callEvent", idList);
        spec.lookupEnabled = true;
        spec.listEnabled = true;
        config.addSpec(spec);
        List<String> idList1 = new ArrayList<>();
        idList1.add("id");
        CacheSpec spec1 = new CacheSpec("category", idList1);
        spec1.lookupEnabled = true;
        spec1.listEnabled = true;
        // Defaults are always written as strings, whatever the field's kind: booleans as "True" or
        // "False", counts as "0", arrays as "[]" and text as "".
        spec1.addDefault("canDelete", "True");
        config.addSpec(spec1);
        List<String> contactUri = new ArrayList<>();
        contactUri.add("userUri");
        // List-only and keyed on userUri. getCategoryContents scopes it by passing a category id
        // as the second CacheKey argument, so each category gets its own list.
        CacheSpec spec4 = new CacheSpec("categoryContents", contactUri);
        spec4.lookupEnabled = false;
        spec4.listEnabled = true;
        config.addSpec(spec4);
        List<String> idList3 = new ArrayList<>();
        idList3.add("uri");
        // Keyed on uri and lookup-only; this spec backs channelCache. It registers seven flag
        // defaults, of which only notificationsEnabled and officeHoursAlwaysAvailable default to
        // "True".
        CacheSpec spec5 = new CacheSpec("channel", idList3);
        spec5.lookupEnabled = true;
        spec5.listEnabled = false;
        spec5.addDefault("badge", "False");
        spec5.addDefault("flagged", "False");
        spec5.addDefault("hideUpdate", "False");
        spec5.addDefault("isBlocked", "False");
        spec5.addDefault("isPrivate", "False");
        spec5.addDefault("notificationsEnabled", "True");
        spec5.addDefault("officeHoursAlwaysAvailable", "True");
        config.addSpec(spec5);
        List<String> contactUri1 = new ArrayList<>();
        contactUri1.add("id");
        CacheSpec spec13 = new CacheSpec("channelCategory", contactUri1);
        spec13.lookupEnabled = true;
        spec13.listEnabled = true;
        config.addSpec(spec13);
        List<String> idList5 = new ArrayList<>();
        idList5.add("id");
        CacheSpec spec14 = new CacheSpec("channelConversation", idList5);
        spec14.lookupEnabled = true;
        spec14.listEnabled = true;
        config.addSpec(spec14);
        List<String> idList6 = new ArrayList<>();
        idList6.add("id");
        CacheSpec spec15 = new CacheSpec("channelInvitation", idList6);
        spec15.lookupEnabled = true;
        spec15.listEnabled = true;
        config.addSpec(spec15);
        List<String> idList7 = new ArrayList<>();
        idList7.add("id");
        CacheSpec spec16 = new CacheSpec("channelNotification", idList7);
        spec16.lookupEnabled = true;
        spec16.listEnabled = true;
        config.addSpec(spec16);
        List<String> searchId = new ArrayList<>();
        searchId.add("searchId");
        CacheSpec spec17 = new CacheSpec("channelSearchQuery", searchId);
        spec17.lookupEnabled = true;
        spec17.listEnabled = true;
        config.addSpec(spec17);
        List<String> idList8 = new ArrayList<>();
        idList8.add("id");
        // Lookup-only, so it backs channelStatsCache instead of going through query.
        CacheSpec spec18 = new CacheSpec("channelStats", idList8);
        spec18.lookupEnabled = true;
        spec18.listEnabled = false;
        config.addSpec(spec18);
        List<String> idList9 = new ArrayList<>();
        idList9.add("id");
        // List-only; getChannelSubCategories scopes each list by the parent uri placed in the
        // CacheKey.
        CacheSpec spec19 = new CacheSpec("channelSubCategory", idList9);
        spec19.lookupEnabled = false;
        spec19.listEnabled = true;
        config.addSpec(spec19);
        // The comment spec uses a three-field key in the order channelUri, postId, id, yet
        // getComment passes commentCache a single id string.
        List<String> channelUri = new ArrayList<>();
        channelUri.add("channelUri");
        channelUri.add("postId");
        channelUri.add("id");
        CacheSpec spec20 = new CacheSpec("comment", channelUri);
        spec20.lookupEnabled = true;
        spec20.listEnabled = false;
        // These are the same two defaults, commentCount "0" and isBlocked "False", that the
        // channelPostComment spec registers near the end of the constructor.
        spec20.addDefault("commentCount", "0");
        spec20.addDefault("isBlocked", "False");
        config.addSpec(spec20);
        List<String> idList11 = new ArrayList<>();
        idList11.add("id");
        CacheSpec spec23 = new CacheSpec("conferenceInvitation", idList11);
        spec23.lookupEnabled = true;
        spec23.listEnabled = true;
        // The only spec here whose default is a word other than True or False: invitations start
        // as "Pending".
        spec23.addDefault("status", "Pending");
        config.addSpec(spec23);
        List<String> contactUri2 = new ArrayList<>();
        contactUri2.add("uri");
        CacheSpec spec25 = new CacheSpec("contact", contactUri2);
        spec25.lookupEnabled = true;
        spec25.listEnabled = true;
        config.addSpec(spec25);
        List<String> contactUri3 = new ArrayList<>();
        contactUri3.add("conversationUri");
        // Keyed on conversationUri. Its five defaults give an empty draft, external id and owner,
        // zero messages and visible "True".
        CacheSpec spec26 = new CacheSpec("conversation", contactUri3);
        spec26.lookupEnabled = true;
        spec26.listEnabled = true;
        spec26.addDefault("draftMessage", "");
        spec26.addDefault("externalId", "");
        spec26.addDefault("numMessages", "0");
        spec26.addDefault("ownerUri", "");
        spec26.addDefault("visible", "True");
        config.addSpec(spec26);
        List<String> idList13 = new ArrayList<>();
        idList13.add("uri");
        CacheSpec spec32 = new CacheSpec("featuredChannel", idList13);
        spec32.lookupEnabled = true;
        spec32.listEnabled = true;
        config.addSpec(spec32);
        List<String> channelUri2 = new ArrayList<>();
        channelUri2.add("channelUri");
        channelUri2.add("id");
        // Two-field key, channelUri then id, with both lookup and list access enabled.
        CacheSpec spec33 = new CacheSpec("featuredPost", channelUri2);
        spec33.lookupEnabled = true;
        spec33.listEnabled = true;
        config.addSpec(spec33);
        List<String> idList14 = new ArrayList<>();
        idList14.add("id");
        CacheSpec spec34 = new CacheSpec("fileTransfer", idList14);
        spec34.lookupEnabled = true;
        spec34.listEnabled = true;
        config.addSpec(spec34);
        List<String> channelUri3 = new ArrayList<>();
        channelUri3.add("channelUri");
        channelUri3.add("id");
        // This spec and the next are list-only. Their getters scope them by userUri, giving each
        // user a separate list of flagged posts and of flagged comments.
        CacheSpec spec35 = new CacheSpec("flaggedChannelPost", channelUri3);
        spec35.lookupEnabled = false;
        spec35.listEnabled = true;
        config.addSpec(spec35);
        List<String> channelUri4 = new ArrayList<>();
        channelUri4.add("channelUri");
        channelUri4.add("postId");
        channelUri4.add("id");
        CacheSpec spec36 = new CacheSpec("flaggedChannelPostComment", channelUri4);
        spec36.lookupEnabled = false;
        spec36.listEnabled = true;
        config.addSpec(spec36);
        List<String> idList16 = new ArrayList<>();
        idList16.add("name");
        // Keyed on name instead of an id; lookup-only, so it backs globalCache, and getGlobal
        // passes the name straight through.
        CacheSpec spec37 = new CacheSpec("global", idList16);
        spec37.lookupEnabled = true;
        spec37.listEnabled = false;
        config.addSpec(spec37);
        List<String> contactUri4 = new ArrayList<>();
        contactUri4.add("uri");
        CacheSpec spec38 = new CacheSpec("localChannel", contactUri4);
        spec38.lookupEnabled = true;
        spec38.listEnabled = true;
        config.addSpec(spec38);
        List<String> idList18 = new ArrayList<>();
        idList18.add("id");
        CacheSpec spec39 = new CacheSpec("localStickerPack", idList18);
        spec39.lookupEnabled = true;
        spec39.listEnabled = true;
        config.addSpec(spec39);
        List<String> idList19 = new ArrayList<>();
        idList19.add("id");
        CacheSpec spec40 = new CacheSpec("location", idList19);
        spec40.lookupEnabled = true;
        spec40.listEnabled = true;
        config.addSpec(spec40);
        List<String> messageId = new ArrayList<>();
        messageId.add("conv");
        messageId.add("id");
        // Messages are keyed on conv plus id and default their type to "Text"; lookup-only, so
        // this spec backs messageCache.
        CacheSpec spec41 = new CacheSpec("message", messageId);
        spec41.lookupEnabled = true;
        spec41.listEnabled = false;
        spec41.addDefault("type", "Text");
        config.addSpec(spec41);
        List<String> idList21 = new ArrayList<>();
        idList21.add("id");
        CacheSpec spec43 = new CacheSpec("pendingContact", idList21);
        spec43.lookupEnabled = true;
        spec43.listEnabled = true;
        config.addSpec(spec43);
        List<String> idList22 = new ArrayList<>();
        idList22.add("id");
        CacheSpec spec44 = new CacheSpec("pendingPost", idList22);
        spec44.lookupEnabled = true;
        spec44.listEnabled = true;
        config.addSpec(spec44);
        List<String> idList23 = new ArrayList<>();
        idList23.add("id");
        CacheSpec spec45 = new CacheSpec("picture", idList23);
        spec45.lookupEnabled = true;
        spec45.listEnabled = true;
        config.addSpec(spec45);
        List<String> idList24 = new ArrayList<>();
        idList24.add("pin");
        // Keyed on pin alone, lookup-only; it backs pinToUserCache.
        CacheSpec spec46 = new CacheSpec("pinToUser", idList24);
        spec46.lookupEnabled = true;
        spec46.listEnabled = false;
        config.addSpec(spec46);
        List<String> contactUri5 = new ArrayList<>();
        contactUri5.add("uri");
        CacheSpec spec47 = new CacheSpec("platformDisabledUsers", contactUri5);
        spec47.lookupEnabled = true;
        spec47.listEnabled = true;
        config.addSpec(spec47);
        List<String> contactUri6 = new ArrayList<>();
        contactUri6.add("uri");
        CacheSpec spec48 = new CacheSpec("platformIgnoredUsers", contactUri6);
        spec48.lookupEnabled = true;
        spec48.listEnabled = true;
        config.addSpec(spec48);
        List<String> idList27 = new ArrayList<>();
        idList27.add("channelUri");
        idList27.add("id");
        // Posts use channelUri and id as their key and are lookup-only, backing postCache. The
        // list-only channelPost spec further down keys on id alone.
        CacheSpec spec49 = new CacheSpec("post", idList27);
        spec49.lookupEnabled = true;
        spec49.listEnabled = false;
        config.addSpec(spec49);
        List<String> imageId = new ArrayList<>();
        imageId.add("imageId");
        // This spec and sharedChannelPostImage below are both keyed on imageId and are
        // lookup-only, each backing its own cache.
        CacheSpec spec50 = new CacheSpec("postImage", imageId);
        spec50.lookupEnabled = true;
        spec50.listEnabled = false;
        config.addSpec(spec50);
        List<String> boxId = new ArrayList<>();
        boxId.add("boxId");
        CacheSpec spec51 = new CacheSpec("profileBox", boxId);
        spec51.lookupEnabled = true;
        spec51.listEnabled = true;
        config.addSpec(spec51);
        List<String> itemId = new ArrayList<>();
        itemId.add("itemId");
        CacheSpec spec52 = new CacheSpec("profileBoxItem", itemId);
        spec52.lookupEnabled = true;
        spec52.listEnabled = true;
        config.addSpec(spec52);
        List<String> idList31 = new ArrayList<>();
        idList31.add("id");
        CacheSpec spec53 = new CacheSpec("recentChannelPosts", idList31);
        spec53.lookupEnabled = true;
        spec53.listEnabled = true;
        config.addSpec(spec53);
        List<String> idList32 = new ArrayList<>();
        idList32.add("id");
        CacheSpec spec54 = new CacheSpec("recentUpdate", idList32);
        spec54.lookupEnabled = true;
        spec54.listEnabled = true;
        spec54.addDefault("tpaUri", "");
        config.addSpec(spec54);
        List<String> contactUri7 = new ArrayList<>();
        contactUri7.add("uri");
        CacheSpec spec56 = new CacheSpec("recommendedChannel", contactUri7);
        spec56.lookupEnabled = true;
        spec56.listEnabled = true;
        config.addSpec(spec56);
        List<String> imageId2 = new ArrayList<>();
        imageId2.add("imageId");
        CacheSpec spec57 = new CacheSpec("sharedChannelPostImage", imageId2);
        spec57.lookupEnabled = true;
        spec57.listEnabled = false;
        config.addSpec(spec57);
        List<String> idList34 = new ArrayList<>();
        idList34.add("id");
        CacheSpec spec58 = new CacheSpec("status", idList34);
        spec58.lookupEnabled = true;
        spec58.listEnabled = true;
        config.addSpec(spec58);
        List<String> idList35 = new ArrayList<>();
        idList35.add("id");
        CacheSpec spec59 = new CacheSpec("sticker", idList35);
        spec59.lookupEnabled = true;
        spec59.listEnabled = false;
        spec59.addDefault("hidden", "False");
        config.addSpec(spec59);
        List<String> idList36 = new ArrayList<>();
        idList36.add("id");
        CacheSpec spec61 = new CacheSpec("stickerImage", idList36);
        spec61.lookupEnabled = true;
        spec61.listEnabled = false;
        config.addSpec(spec61);
        List<String> idList37 = new ArrayList<>();
        idList37.add("id");
        CacheSpec spec62 = new CacheSpec("stickerPack", idList37);
        spec62.lookupEnabled = true;
        spec62.listEnabled = false;
        config.addSpec(spec62);
        List<String> idList38 = new ArrayList<>();
        idList38.add("id");
        CacheSpec spec63 = new CacheSpec("textMessageContext", idList38);
        spec63.lookupEnabled = true;
        spec63.listEnabled = false;
        config.addSpec(spec63);
        List<String> idList39 = new ArrayList<>();
        idList39.add("uri");
        CacheSpec spec64 = new CacheSpec("tpa", idList39);
        spec64.lookupEnabled = true;
        spec64.listEnabled = true;
        config.addSpec(spec64);
        List<String> idList40 = new ArrayList<>();
        idList40.add("id");
        CacheSpec spec65 = new CacheSpec("tpaDownloadInvitation", idList40);
        spec65.lookupEnabled = true;
        spec65.listEnabled = true;
        config.addSpec(spec65);
        List<String> messageId2 = new ArrayList<>();
        messageId2.add("userUri");
        messageId2.add("conversationUri");
        // Two-field key with userUri first and conversationUri second. getTypingUser passes only a
        // userUri as the id.
        CacheSpec spec66 = new CacheSpec("typingUser", messageId2);
        spec66.lookupEnabled = true;
        spec66.listEnabled = true;
        config.addSpec(spec66);
        List<String> idList42 = new ArrayList<>();
        idList42.add("uri");
        // Lookup-only, backing userCache. It carries fifteen defaults, the most of any spec; pins
        // and installedApps default to "[]" and maxVcardSize to "0".
        CacheSpec spec67 = new CacheSpec("user", idList42);
        spec67.lookupEnabled = true;
        spec67.listEnabled = false;
        spec67.addDefault("avatarHash", "");
        spec67.addDefault("currentStatus", "");
        spec67.addDefault("displayName", "");
        spec67.addDefault("ecoid", "");
        spec67.addDefault("emailAddress", "");
        spec67.addDefault("installedApps", "[]");
        spec67.addDefault("location", "");
        spec67.addDefault("maxVcardSize", "0");
        spec67.addDefault("nickname", "");
        spec67.addDefault("nowPlayingMessage", "");
        spec67.addDefault("personalMessage", "");
        spec67.addDefault("personalMessageTpaUri", "");
        spec67.addDefault("pin", "");
        spec67.addDefault("pins", "[]");
        spec67.addDefault("timezone", "");
        config.addSpec(spec67);
        List<String> idList43 = new ArrayList<>();
        idList43.add("userUri");
        idList43.add("type");
        idList43.add("typeUri");
        // Three-field key: userUri, type, typeUri. It is read here only as a whole list through
        // getUserBlockedItems.
        CacheSpec spec83 = new CacheSpec("userBlockedItem", idList43);
        spec83.lookupEnabled = true;
        spec83.listEnabled = true;
        config.addSpec(spec83);
        List<String> idList44 = new ArrayList<>();
        idList44.add("id");
        CacheSpec spec84 = new CacheSpec("userKeyExchange", idList44);
        spec84.lookupEnabled = true;
        spec84.listEnabled = true;
        config.addSpec(spec84);
        List<String> postId = new ArrayList<>();
        postId.add("id");
        // The last four specs are all list-only and are the ones served through cachedQuery. Each
        // getter puts a scoping id into the CacheKey, so different channels, posts or searches get
        // separate adapter contexts.
        CacheSpec spec85 = new CacheSpec("channelPost", postId);
        spec85.lookupEnabled = false;
        spec85.listEnabled = true;
        config.addSpec(spec85);
        List<String> postId2 = new ArrayList<>();
        postId2.add("id");
        CacheSpec spec86 = new CacheSpec("channelPostComment", postId2);
        spec86.lookupEnabled = false;
        spec86.listEnabled = true;
        spec86.addDefault("commentCount", "0");
        spec86.addDefault("isBlocked", "False");
        config.addSpec(spec86);
        List<String> id2 = new ArrayList<>();
        id2.add("id");
        CacheSpec spec89 = new CacheSpec("searchedChannel", id2);
        spec89.lookupEnabled = false;
        spec89.listEnabled = true;
        config.addSpec(spec89);
        List<String> id3 = new ArrayList<>();
        id3.add("id");
        CacheSpec spec90 = new CacheSpec("searchedChannelSubscriber", id3);
        spec90.lookupEnabled = false;
        spec90.listEnabled = true;
        config.addSpec(spec90);
        // Built only after every spec has been added, so the service is constructed with the
        // complete configuration. The cache lookups below depend on this assignment and must stay
        // after it.
        this.requests = new CacheService(connector, config, listener);
        // get() unwraps what getElementSource returns. The raw ListCache cast is unchecked, so
        // nothing at compile time ties the class argument to the field's type parameter; keep the
        // two in step when editing.
        this.channelCache = (ListCache) this.requests.getElementSource(new CacheKey("channel"), ChannelDetails.class).get();
        this.channelStatsCache = (ListCache) this.requests.getElementSource(new CacheKey("channelStats"), ChannelStats.class).get();
        this.commentCache = (ListCache) this.requests.getElementSource(new CacheKey("comment"), ChannelReport.class).get();
        this.globalCache = (ListCache) this.requests.getElementSource(new CacheKey("global"), GlobalData.class).get();
        this.messageCache = (ListCache) this.requests.getElementSource(new CacheKey("message"), ChatMessage.class).get();
        this.pinToUserCache = (ListCache) this.requests.getElementSource(new CacheKey("pinToUser"), ChannelInfo.class).get();
        this.postCache = (ListCache) this.requests.getElementSource(new CacheKey("post"), ChannelDetails2.class).get();
        this.postImageCache = (ListCache) this.requests.getElementSource(new CacheKey("postImage"), PostImage.class).get();
        this.sharedChannelPostImageCache = (ListCache) this.requests.getElementSource(new CacheKey("sharedChannelPostImage"), SharedChannelPostImage.class).get();
        this.stickerCache = (ListCache) this.requests.getElementSource(new CacheKey("sticker"), Sticker.class).get();
        this.stickerImageCache = (ListCache) this.requests.getElementSource(new CacheKey("stickerImage"), StickerImage.class).get();
        this.stickerPackCache = (ListCache) this.requests.getElementSource(new CacheKey("stickerPack"), PurchaseRecord.class).get();
        this.textMessageContextCache = (ListCache) this.requests.getElementSource(new CacheKey("textMessageContext"), Message.class).get();
        this.userCache = (ListCache) this.requests.getElementSource(new CacheKey("user"), UserProfile.class).get();
    }

    /**
     * Single-record fetch for types without a dedicated ListCache. It delegates to
     * CacheService.getElement with the caller's key, id and record class.
     */
    private <T extends JsonRecord> T query(CacheKey key, String id, Class<T> type) {
        return this.requests.getElement(key, id, type);
    }

    /**
     * Returns the service's list for the key. Keys built with a second argument give a list scoped
     * to that id, such as one category's contents.
     */
    private <T extends JsonRecord> ItemList<T> queryAll(CacheKey key, Class<T> type) {
        return this.requests.getList(key, type);
    }

    // Reuses the adapter context registered for this key, creating and registering it on first use.
    private <T extends JsonRecord> AdapterContext<T> cachedQuery(CacheKey key, boolean forward, Class<T> type) {
        SparseEventHandler registry = this.requests.adapters;
        // registry.lists maps a CacheKey to its SparseList. Only the call that creates a context
        // uses its forward flag; later calls with the same key return the existing context,
        // whatever flag they pass.
        SparseList context = registry.lists.get(key);
        if (context == null) {
            // The spec is chosen by the key's type name alone; the id part of the key only
            // separates one context from another.
            CacheSpec spec = registry.config.getSpec(key.type);
            ConnectionApi connection = registry.connection;
            // The new context receives the registry's connection, so it communicates over the same
            // connection the service uses.
            context = new SparseList<>(spec, forward, key, connection, type);
            // Storing the context before returning lets the next call with this key reuse it
            // instead of building another.
            registry.lists.put(key, context);
        }
        // The SparseList is returned as the AdapterContext. Its raw type means the element class
        // is not checked against T at this point.
        return context;
    }

    /**
     * Passes the filter through to CacheService.getFilteredList. Only the three sticker-related
     * find methods call it.
     */
    private <T extends JsonRecord> ItemList<T> filteredQuery(CacheKey key, Class<T> type, ElementFilter<T> filter) {
        return this.requests.getFilteredList(key, type, filter);
    }

    /**
     * Sends request.request over the service's connection with no caching or bookkeeping. send and
     * sendRequest both delegate here, so all three entry points behave identically.
     */
    @Override
    public void deleteRequest(BaseRequest request) {
        this.requests.connection.sendMessage(request.request);
    }

    /**
     * Delegates to deleteRequest, which performs the actual send.
     */
    @Override
    public void send(BaseRequest request) {
        deleteRequest(request);
    }

    /**
     * Same path as send: it forwards to deleteRequest.
     */
    @Override
    public void sendRequest(BaseRequest request) {
        deleteRequest(request);
    }

    public CallMessage getCallEvent(String id) {
        return query(new CacheKey("callEvent"), id, CallMessage.class);
    }

    public ContactInfo getCategory(String id) {
        return query(new CacheKey("category"), id, ContactInfo.class);
    }

    public ItemList<ContactInfo> getCategories() {
        return queryAll(new CacheKey("category"), ContactInfo.class);
    }

    /**
     * The category id becomes the CacheKey's scope, so each category's contents form a separate
     * list.
     */
    public ItemList<UserInfo> getCategoryContents(String id) {
        return queryAll(new CacheKey("categoryContents", id), UserInfo.class);
    }

    /**
     * Reads from the dedicated channelCache instead of building a CacheKey; get() unwraps the
     * entry, which is then cast back to ChannelDetails.
     */
    public ChannelDetails getChannel(String uri) {
        return (ChannelDetails) this.channelCache.getEntry(uri).get();
    }

    /**
     * Fetches the channel through getChannel and returns its state object, calling getState on the
     * result directly.
     */
    public TriState getChannelObservable(String chUri) {
        return getChannel(chUri).getState();
    }

    public ItemList<ChannelLabel> getChannelCategories() {
        return queryAll(new CacheKey("channelCategory"), ChannelLabel.class);
    }

    public ChannelInvitation getChannelInvitation(String id) {
        return query(new CacheKey("channelInvitation"), id, ChannelInvitation.class);
    }

    public Notification2 getChannelNotification(String id) {
        return query(new CacheKey("channelNotification"), id, Notification2.class);
    }

    public ItemList<Notification2> getChannelNotifications() {
        return queryAll(new CacheKey("channelNotification"), Notification2.class);
    }

    /**
     * Served from channelStatsCache, the dedicated cache for the lookup-only channelStats spec.
     */
    public ChannelStats getChannelStats(String id) {
        return (ChannelStats) this.channelStatsCache.getEntry(id).get();
    }

    public ItemList<ChannelSubCategory> getChannelSubCategories(String parentUri) {
        return queryAll(new CacheKey("channelSubCategory", parentUri), ChannelSubCategory.class);
    }

    /**
     * Served from commentCache with the caller's single id string, even though the comment spec
     * lists three key fields.
     */
    public ChannelReport getComment(String id) {
        return (ChannelReport) this.commentCache.getEntry(id).get();
    }

    public ConferenceInvitation getConferenceInvitation(String id) {
        return query(new CacheKey("conferenceInvitation"), id, ConferenceInvitation.class);
    }

    /**
     * The "contact" key yields ChannelPostMenuAction records, the same class that getContacts
     * lists.
     */
    public ChannelPostMenuAction getContact(String accountUri) {
        return query(new CacheKey("contact"), accountUri, ChannelPostMenuAction.class);
    }

    /**
     * Same pattern as the other observable getters: it resolves the record first, then returns its
     * getState result.
     */
    public TriState getContactObservable(String accountUri) {
        return getContact(accountUri).getState();
    }

    public ItemList<ChannelPostMenuAction> getContacts() {
        return queryAll(new CacheKey("contact"), ChannelPostMenuAction.class);
    }

    public Conversation getConversation(String convUri) {
        return query(new CacheKey("conversation"), convUri, Conversation.class);
    }

    public TriState getConversationObservable(String convUri) {
        return getConversation(convUri).getState();
    }

    public ItemList<Conversation> getConversations() {
        return queryAll(new CacheKey("conversation"), Conversation.class);
    }

    public ItemList<ChannelPostMenuShare> getFeaturedChannels() {
        return queryAll(new CacheKey("featuredChannel"), ChannelPostMenuShare.class);
    }

    public ItemList<ContactMenuAction> getFeaturedPosts() {
        return queryAll(new CacheKey("featuredPost"), ContactMenuAction.class);
    }

    public FileTransfer getFileTransfer(String id) {
        return query(new CacheKey("fileTransfer"), id, FileTransfer.class);
    }

    /**
     * Scoped by userUri, so every user has a separate list of flagged channel posts.
     */
    public ItemList<ChannelKey> getFlaggedChannelPosts(String userUri) {
        return queryAll(new CacheKey("flaggedChannelPost", userUri), ChannelKey.class);
    }

    public ItemList<PostKey> getFlaggedChannelPostComments(String userUri) {
        return queryAll(new CacheKey("flaggedChannelPostComment", userUri), PostKey.class);
    }

    /**
     * The name is the global spec's only key field, so it is passed to globalCache unchanged.
     */
    public GlobalData getGlobal(String name) {
        return (GlobalData) this.globalCache.getEntry(name).get();
    }

    public UriRef getLocalChannel(String channelUri) {
        return query(new CacheKey("localChannel"), channelUri, UriRef.class);
    }

    public TriState getLocalChannelObservable(String channelUri) {
        return getLocalChannel(channelUri).getState();
    }

    public ItemList<UriRef> getLocalChannels() {
        return queryAll(new CacheKey("localChannel"), UriRef.class);
    }

    public PostalAddress getLocation(String id) {
        return query(new CacheKey("location"), id, PostalAddress.class);
    }

    /**
     * Served from messageCache with a single id string, although the message spec keys on conv and
     * id.
     */
    public ChatMessage getMessage(String id) {
        return (ChatMessage) this.messageCache.getEntry(id).get();
    }

    public ContactInvitation getPendingContact(String id) {
        return query(new CacheKey("pendingContact"), id, ContactInvitation.class);
    }

    public ItemList<ContactInvitation> getPendingContacts() {
        return queryAll(new CacheKey("pendingContact"), ContactInvitation.class);
    }

    public ItemList<PictureUpload> getPendingPosts() {
        return queryAll(new CacheKey("pendingPost"), PictureUpload.class);
    }

    public FileTransfer2 getPicture(String id) {
        return query(new CacheKey("picture"), id, FileTransfer2.class);
    }

    /**
     * The pin is the pinToUser spec's sole key field and is used directly as the cache id.
     */
    public ChannelInfo getPinToUser(String pin) {
        return (ChannelInfo) this.pinToUserCache.getEntry(pin).get();
    }

    public TriState getPinToUserObservable(String pin) {
        return getPinToUser(pin).getState();
    }

    /**
     * Reads the lookup-only post spec through postCache, separate from the list-only channelPost
     * contexts further down.
     */
    public ChannelDetails2 getPost(String id) {
        return (ChannelDetails2) this.postCache.getEntry(id).get();
    }

    public PostImage getPostImage(String id) {
        return (PostImage) this.postImageCache.getEntry(id).get();
    }

    public ItemList<RecentChannelPosts> getRecentChannelPosts() {
        return queryAll(new CacheKey("recentChannelPosts"), RecentChannelPosts.class);
    }

    public ProfileUpdate getRecentUpdate(String id) {
        return query(new CacheKey("recentUpdate"), id, ProfileUpdate.class);
    }

    public ItemList<ProfileUpdate> getRecentUpdates() {
        return queryAll(new CacheKey("recentUpdate"), ProfileUpdate.class);
    }

    public SharedChannelPostImage getSharedChannelPostImage(String id) {
        return (SharedChannelPostImage) this.sharedChannelPostImageCache.getEntry(id).get();
    }

    public ItemList<ChannelInvite> getStatuses() {
        return queryAll(new CacheKey("status"), ChannelInvite.class);
    }

    /**
     * The packUri argument is used as the id key of stickerCache.
     */
    public Sticker getSticker(String packUri) {
        return (Sticker) this.stickerCache.getEntry(packUri).get();
    }

    /**
     * Filtering goes through filteredQuery, not through stickerCache, even though a dedicated
     * cache exists for this type.
     */
    public ItemList<Sticker> findStickers(StickerFilter filter) {
        return filteredQuery(new CacheKey("sticker"), Sticker.class, filter);
    }

    public ItemList<StickerImage> findStickerImages(StickerImageFilter filter) {
        return filteredQuery(new CacheKey("stickerImage"), StickerImage.class, filter);
    }

    public PurchaseRecord getStickerPack(String packUri) {
        return (PurchaseRecord) this.stickerPackCache.getEntry(packUri).get();
    }

    /**
     * The ContactEntry argument is passed where an ElementFilter of PurchaseRecord is expected,
     * filtering the stickerPack records.
     */
    public ItemList<PurchaseRecord> findStickerPacks(ContactEntry filter) {
        return filteredQuery(new CacheKey("stickerPack"), PurchaseRecord.class, filter);
    }

    public Message getTextMessageContext(String uid) {
        return (Message) this.textMessageContextCache.getEntry(uid).get();
    }

    /**
     * Only userUri is passed, although the typingUser spec is keyed on userUri and
     * conversationUri.
     */
    public ConversationParticipant getTypingUser(String userUri) {
        return query(new CacheKey("typingUser"), userUri, ConversationParticipant.class);
    }

    public TriState getTypingUserObservable(String userUri) {
        return getTypingUser(userUri).getState();
    }

    /**
     * Served from userCache. Of the lookup-only types, this spec carries the most defaults.
     */
    public UserProfile getUser(String uri) {
        return (UserProfile) this.userCache.getEntry(uri).get();
    }

    public ItemList<ContactTypeRef> getUserBlockedItems() {
        return queryAll(new CacheKey("userBlockedItem"), ContactTypeRef.class);
    }

    /**
     * The channel id scopes the context. The refresh flag becomes the SparseList's forward flag,
     * but only on the call that first creates the context for that id.
     */
    public AdapterContext<ChannelPost> getChannelPosts(String id, boolean refresh) {
        return cachedQuery(new CacheKey("channelPost", id), refresh, ChannelPost.class);
    }

    /**
     * The post id scopes the comment context. As with the other cachedQuery getters, refresh only
     * matters on the creating call.
     */
    public AdapterContext<ChannelComment> getChannelPostComments(String id, boolean refresh) {
        return cachedQuery(new CacheKey("channelPostComment", id), refresh, ChannelComment.class);
    }

    /**
     * Each search id gets its own context, reused on later calls with the same id.
     */
    public AdapterContext<ChannelSearchResult> getSearchedChannels(String id, boolean refresh) {
        return cachedQuery(new CacheKey("searchedChannel", id), refresh, ChannelSearchResult.class);
    }

    /**
     * Scoped by the given uri, one context per searched channel; the refresh flag is applied only
     * when the context is first created.
     */
    public AdapterContext<SearchedChannelSubscriber> getSearchedChannelSubscribers(String uri, boolean refresh) {
        return cachedQuery(new CacheKey("searchedChannelSubscriber", uri), refresh, SearchedChannelSubscriber.class);
    }
}
