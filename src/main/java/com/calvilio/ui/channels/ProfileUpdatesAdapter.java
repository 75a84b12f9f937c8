/*
 * Adapter for the viewer's own profile updates that phrases each row in the first person. Rows are
 * bound through the ProfileUpdatesViewHolder stored in each view's tag. The holder receives a
 * formatted date and an HTML message chosen by the update's type.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ProfileUpdate;
import com.app.ui.InlineImageTextView;
import com.app.util.TimeUtils;

public final class ProfileUpdatesAdapter extends ProfileUpdatesAdapter2
{

    public ProfileUpdatesAdapter(MyProfileUpdatesFragment myprofileupdatesfragment, Context context, ItemSource itemsource)
    {
        super(myprofileupdatesfragment, context, itemsource);
        owner = myprofileupdatesfragment;
    }

    @Override
    protected final void bindProfileUpdate(View view, ProfileUpdate profileupdate)
    {
        ProfileUpdatesViewHolder profileupdatesviewholder = (ProfileUpdatesViewHolder)view.getTag();
        // The timestamp is formatted in the medium date style for the adapter's context.
        profileupdatesviewholder.date.setText(TimeUtils.formatDateMedium(context, profileupdate.timestamp));
        String s = context.getString(R.string.update_list_you); //read from XML
        String title = null;
        // Update types are matched case-insensitively. PersonalMessage, DisplayName and
        // NowPlayingMessage insert the update's value, HTML-escaped because the message is
        // rendered as HTML. Avatar and NewContact use only the subject string.
        if(profileupdate.type.equalsIgnoreCase("PersonalMessage"))
            title = context.getString(R.string.update_list_personalmessage, new Object[] {
                s, TextUtils.htmlEncode(profileupdate.value)
            });
        else if(profileupdate.type.equalsIgnoreCase("Avatar"))
        {
            title = context.getString(R.string.update_list_avatar, new Object[] {
                s
            });
        } else
        if(profileupdate.type.equalsIgnoreCase("NewContact"))
        {
            title = context.getString(R.string.update_list_newcontact, new Object[] {
                s
            });
        } else
        if(profileupdate.type.equalsIgnoreCase("DisplayName"))
        {
            title = context.getString(R.string.update_list_displayname, new Object[] {
                s, TextUtils.htmlEncode(profileupdate.value)
            });
        } else
        if(profileupdate.type.equalsIgnoreCase("NowPlayingMessage"))
        {
            title = context.getString(R.string.update_list_nowplayingmessage, new Object[] {
                s, TextUtils.htmlEncode(profileupdate.value)
            });
        }
        ((InlineImageTextView)profileupdatesviewholder.message).setHtmlText(title);
    }
    
    final MyProfileUpdatesFragment owner;
}
