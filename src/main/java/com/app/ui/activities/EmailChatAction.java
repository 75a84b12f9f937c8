/*
 * Sends the finished transcript as an email body through a system chooser. The subject names up to
 * two participants and includes formatted date text for the current time. It returns false while
 * the conversation or either looked-up participant is MAYBE.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.DateRangeUtils;
import com.app.util.TriState;

final class EmailChatAction
extends ChatCopyAction {
    final ConversationActivity activity;

    EmailChatAction(ConversationActivity conversationActivity) {
        super(conversationActivity);
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean handleBuiltText(StringBuilder stringBuilder) {
        Conversation conversation = (Conversation)this.activity.conversationSource.get();
        if (conversation.exists == TriState.MAYBE) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("message/rfc822");
        int participantCount = conversation.participants.size();
        String string = DateRangeUtils.formatDateRange(this.activity, System.currentTimeMillis(), 20);
        // A blank profile with state NO is used when there are too few participants, so the MAYBE
        // check below waits only on real lookups.
        UserProfile userProfile = new UserProfile();
        userProfile.state = TriState.NO;
        UserProfile userProfile2 = participantCount > 0 ? this.activity.profileManager.getUser(conversation.participants.get(0)) : userProfile;
        userProfile = participantCount >= 2 ? this.activity.profileManager.getUser(conversation.participants.get(1)) : userProfile;
        if (userProfile2.state == TriState.MAYBE || userProfile.state == TriState.MAYBE) {
            return false;
        }
        String string2 = MessageTextFormatter.getDisplayName2(userProfile2);
        String string3 = participantCount >= 2 ? MessageTextFormatter.getDisplayName2(userProfile) : "";
        // The subject format depends on the participant count. One participant uses the
        // two-participant format with one name. Two use the three-participant format with both
        // names. Zero, or three or more, use the multiple format; with zero, the first name comes
        // from the blank profile and the second is empty.
        string = participantCount == 1 ? String.format(this.activity.getResources().getString(R.string.conversation_email_chat_subject_two_participants), string2, string) : (participantCount == 2 ? String.format(this.activity.getResources().getString(R.string.conversation_email_chat_subject_three_participants), string2, string3, string) : String.format(this.activity.getResources().getString(R.string.conversation_email_chat_subject_multiple_participants), string2, string3, string));
        intent.putExtra("android.intent.extra.SUBJECT", string);
        intent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
        this.activity.startActivity(Intent.createChooser(intent, (CharSequence)this.activity.getResources().getString(R.string.group_conversation_slide_menu_email_chat)));
        return true;
    }
}
