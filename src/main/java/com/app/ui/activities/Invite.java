package com.app.ui.activities;

/**
 * Links a chat member (the sender URI) to the location-sharing invite code found in the message.
 */
public final class Invite {
    final BrirotoViewerActivity activity;
    public final String memberKey;
    public final String inviteCode;

    Invite(BrirotoViewerActivity activity, String memberKey, String inviteCode) {
        this.activity = activity;
        this.memberKey = memberKey;
        this.inviteCode = inviteCode;
    }
}
