/*
 * Names the properties attached to analytics events, each with a label that toString returns.
 * StickerSentTask uses these labels as the keys of its JSON payload, so editing a label renames
 * the key it reports. Constants are grouped by what they measure: chat starts, time spent in
 * screens, file transfers, list counts, new updates, Briroto and stickers.
 */
package com.app.analytics;

// List of event properties to be tracked.
public enum EventProperty {
    /**
     * New chats by kind; the multi-chat participant sum and average sit with them.
     */
    StartChatOneOnOne("New 1:1 Chats"),
    StartMultiChat("New Multi Chats - Count of Participants"),
    StartGroupChat("New Group Chats"),
    MultiChatParticipantSum("New Multi Chats - Sum of Participants"),
    MultiChatParticipantAverage("New Multi Chats - Average Participants"),

    TimeInApp("Total Time in Application"),

    /**
     * Time spent in each main tab.
     */
    TimeInChatsTab("Time in Chats Tab"),
    TimeInContactsTab("Time in Contacts Tab"),
    TimeInGroupsTab("Time in Groups Tab"),
    TimeInRecentUpdatesTab("Time in Recent Updates Tab"),

    /**
     * Time spent in each group screen.
     */
    TimeInGroupLobby("Time in Group Lobby"),
    TimeInGroupDiscussion("Time in Group Discussion"),
    TimeInGroupPhoto("Time in Group Photo"),
    TimeInGroupEvents("Time in Group Event"),
    TimeInGroupLists("Time in Group Lists"),

    /**
     * Sent file transfers as a count, a total size and an average size.
     */
    FileTransfertSent("File Transfers - Number of Transfers"),
    FileTransfertSentTotalSize("File Transfers - Total Size"),
    FileTransfertSentAverageSize("File Transfers - Average Size"),

    /**
     * D to R times reported as a sum, an average and a count.
     */
    DToRSumTime("D to R Time - Sum"),
    DToRAverageTime("D to R Time - Average"),
    DToRCount("D to R Time - Count"),

    NumberOfContacts("Number of contacts"),
    NumberOfActiveChats("Number of active chats"),
    NumberOfActiveGroupChats("Number of active group chats"),
    NumberOfGroups("Number of groups"),

    /**
     * New updates and invites, split between individual and group ones.
     */
    NumberOfNewUpdates("Number of new updates"),
    NumberOfNewGroupUpdates("Number of new group updates"),
    NumberOfNewInvites("Number of new invites"),
    NumberOfNewGroupInvites("Number of new group invites"),

    /**
     * Its label matches the constant name, unlike the other labels here, which are spaced phrases.
     */
    DailyEventTimeSpanned("DailyEventTimeSpanned"),

    // Briroto properties
    BrirotoSentNumber("Briroto sent messages"),
    BrirotoSentDurationSum("Briroto sent duration sum in minutes"),
    BrirotoSentDurationAvg("Briroto sent duration average in minutes"),
    TimeInBrirotoViewer("Briroto map views"),

    //Sticker Event Properties
    StickerId("Sticker ID"),
    StickerStoreInvokeSource("Invoke Source"),
    StickerPackId("Sticker Pack ID"),
    StickerPrice("Sticker Price"),
    StickerSelectionSource("Source"),
    StickerDetailsSource("Sticker Details Source"),
    StickerSourceStickerId("Source Sticker ID"),
    StickerSourcePreviousStickerPackId("Source Previous Sticker Pack ID"),
    StickerSourceStoreGridLocation("Source Store Grid Location"),
    StickerSourceStickerDetailsViewed("Source Sticker Details Viewed"),
    StickerSuccessfulPurchase("Successful Purchase"),
    StickerLocation("Sticker Location"),
    StickerTimeToRead("Time To Read"),
    /**
     * Shares its name with the ConversationType enum, so StickerSentTask writes
     * EventProperty.ConversationType for the key and ConversationType.typeName for the value.
     */
    ConversationType("Conversation"),
    ConversationRole("Conversation Role"),
    ParticipantCount("Participant Count"),
    Participants("Participants");

    private String label;

    EventProperty(String label) {
        this.label = label;
    }

    /**
     * Returns the label, not the constant name.
     */
    @Override
    public final String toString() {
        return label;
    }
}
