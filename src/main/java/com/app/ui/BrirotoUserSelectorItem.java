/*
 * Renders one selector row: an avatar with a colored border, a name and, for a user, an expiry
 * line plus the last update's age and the speed. setUser switches the row to TYPE_USER and fills
 * every text from the user and its active ticket. setType clears the user and shows a group icon
 * with one of two fixed labels. setExpanded reads the current type, so callers set the user or
 * type first and expand afterwards.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BrirotoManager;
import com.app.R;
import com.app.util.briroto.BrirotoUtils;
import com.briroto.android.api.GImage;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.ui.GLYAvatarView;

import java.util.concurrent.TimeUnit;

public class BrirotoUserSelectorItem extends CustomView
{

    private final LayoutInflater inflater;

    private LinearLayout avatarBorder;
    private GLYAvatarView avatar;
    private InlineImageTextView displayName;
    private TextView duration;
    private TextView updated;
    private TextView speed;

    /**
     * Null while the row shows one of the all-users types.
     */
    private GUser user;

    /**
     * Row kinds; TYPE_USER is the only one that shows detail lines.
     */
    static final int TYPE_ALL_USERS = 0;
    static final int TYPE_USER = 1;
    static final int TYPE_ALL_USERS_VIEW_ALL = 2;
    private int type = TYPE_USER;

    public BrirotoUserSelectorItem(Context context)
    {
        this(context, null);
    }

    public BrirotoUserSelectorItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and lookups happen once.
     */
    public BrirotoUserSelectorItem(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);

        inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(
                R.layout.view_briroto_user_selector_item, this);

        avatarBorder = (LinearLayout) view
                .findViewById(R.id.briroto_user_selector_item_avatar_border);

        avatar = (GLYAvatarView) view
                .findViewById(R.id.briroto_user_selector_item_avatar);

        // This default image is shown until a user's avatar is attached.
        avatar.setDefault((BitmapDrawable) getResources().getDrawable(
                R.drawable.default_avatar));

        displayName = (InlineImageTextView) view
                .findViewById(R.id.briroto_user_selector_item_display_name);
        duration = (TextView) view
                .findViewById(R.id.briroto_user_selector_item_duration);
        updated = (TextView) view
                .findViewById(R.id.briroto_user_selector_item_updated);
        speed = (TextView) view
                .findViewById(R.id.briroto_user_selector_item_speed);

    }

    /**
     * The avatar is reset and reattached only when a different user object arrives; the same
     * object just refreshes the texts. user must not be null, since it is dereferenced right away.
     */
    public final void setUser(GUser user)
    {
        if (this.user != user)
        {
            this.user = user;
            this.type = TYPE_USER;
            
            GImage image = this.user.getAvatar();

            // The default image goes in first, so the previous user's picture is replaced before
            // the new image is attached.
            avatar.setRawImage((BitmapDrawable) 
                    getResources().getDrawable(R.drawable.default_avatar));
            
            avatar.attachImage(image);
        }
                
        displayName.setText(this.user.getNickname());

        duration.setText(BrirotoUtils.getExpiryText(this.user,
                this.getContext()));

        final Context context = this.getContext();

        // Time since the last known location of an active ticket
        final GTicket ticket = BrirotoUtils.getTicket(this.user);
        String updatedText;
        // The age is shown only with an active ticket and a known location; otherwise the row
        // shows n/a.
        if (ticket != null && ticket.isActive() && this.user.getLocation() != null)
        {
            // Age in milliseconds between the Briroto clock and the location's timestamp. Zero or
            // negative (timestamp not behind the clock) shows "n/a".
            long age = BrirotoManager.getInstance().getBriroto().getTime()
                    - this.user.getLocation().getTime();
            if (age <= 0L)
            {
                updatedText = context.getString(
                        R.string.briroto_user_selector_item_updated_na);
            }
            else if (age < 60000L)
            {
                // Under a minute, shown in whole seconds: 45000 ms gives 45.
                updatedText = context.getString(
                        R.string.briroto_user_selector_item_updated_s_ago,
                        TimeUnit.MILLISECONDS.toSeconds(age));
            }
            else if (age < 3600000L)
            {
                // Under an hour, shown in whole minutes: 150000 ms gives 2.
                updatedText = context.getString(
                        R.string.briroto_user_selector_item_updated_m_ago,
                        TimeUnit.MILLISECONDS.toMinutes(age));
            }
            else if (age < 86400000L)
            {
                // Under a day, shown as hours plus the remaining minutes: 5400000 ms gives 1 hour
                // and 30 minutes.
                long hours = TimeUnit.MILLISECONDS.toHours(age);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(age)
                        - TimeUnit.HOURS.toMinutes(hours);
                updatedText = context.getString(
                        R.string.briroto_user_selector_item_updated_h_m, hours,
                        BrirotoUtils.formatMinutes(minutes));
            }
            else
            {
                // A day or more, truncated to whole days: 90000000 ms gives 1.
                updatedText = context.getString(
                        R.string.briroto_user_selector_item_updated_d_ago,
                        TimeUnit.MILLISECONDS.toDays(age));
            }
        }
        else
        {
            updatedText = context.getString(
                    R.string.briroto_user_selector_item_updated_na);
        }
        updated.setText(updatedText);

        // Uses the same condition as the age. The speed is printed as String.valueOf of the
        // location's value.
        final GTicket speedTicket = BrirotoUtils.getTicket(this.user);
        speed.setText(speedTicket != null && speedTicket.isActive()
                && this.user.getLocation() != null
                ? context.getString(R.string.briroto_user_selector_item_speed,
                        String.valueOf(this.user.getLocation().getSpeed()))
                : context.getString(R.string.briroto_user_selector_item_speed,
                        "N/A"));
    }

    /**
     * Clears the user and border and collapses the details before choosing a label. After this,
     * setUser with the former user reloads its avatar, because user is now null.
     */
    public final void setType(int type)
    {
        user = null;
        this.type = type;
        avatar.attachImage(null);
        avatar.setRawImage((BitmapDrawable) 
                getResources().getDrawable(R.drawable.ic_navigationbar_groups));
        // Resource 0 removes the border background.
        avatarBorder.setBackgroundResource(0);
        setExpanded(false);

        switch (this.type)
        {
            case TYPE_ALL_USERS:
                displayName.setText(getResources().getString(
                        R.string.briroto_user_selector_item_all_user_currently_sharing));
                break;

            case TYPE_ALL_USERS_VIEW_ALL:
                displayName.setText(getResources().getString(
                        R.string.briroto_user_selector_item_view_all_user_currently_sharing));
                break;

            default:
                break;
        }
    }

    /**
     * The value is used as a background resource id; -1 leaves the current border.
     */
    public void setColor(int color)
    {
        if (color != -1)
        {
            avatarBorder.setBackgroundResource(color);
        }
    }
    
    public GUser getUser()
    {
        return user;
    }

    public int getType()
    {
        return type;
    }

    /**
     * A user row always shows the expiry line, and expanded adds the age and the speed. Any other
     * type hides all three whatever expanded is.
     */
    public void setExpanded(boolean expanded)
    {
        if (type == TYPE_USER)
        {
            duration.setVisibility(View.VISIBLE);
            updated.setVisibility(expanded ? View.VISIBLE : View.GONE);
            speed.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        else
        {
            duration.setVisibility(View.GONE);
            updated.setVisibility(View.GONE);
            speed.setVisibility(View.GONE);
        }
    }

}
