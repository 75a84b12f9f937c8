/*
 * Runs the new group screen. onCreate installs a header with cancel and create buttons and shows
 * the grid icon at iconPosition. It also sets the invite switch from optionChecked and gives it a
 * listener. onActivityResult records the icon the picker returns, as either a grid position or a
 * picture path, and keeps the preview in step. createGroup reads the name, description and icon
 * state, sends a single request through the group client and closes.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.app.Alaska;
import com.app.R;
import com.app.ui.HeaderButtonActionBar;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupCreateNewRequest;
import com.calvilio.group.GroupRequests;

/**
 * Creates a group from a name, a description, an icon (from the grid, the gallery or the camera)
 * and whether members other than administrators may invite.
 */
public class NewGroupActivity extends BaseActivity
{
    HeaderButtonActionBar headerBar;
    ImageView groupIcon;
    EditText nameInput;
    EditText descriptionInput;
    /**
     * Starts true and is pushed into the switch in onCreate; it goes into the request as is.
     */
    boolean optionChecked = true;
    int iconPosition = 0;
    /**
     * Non-empty only after a camera or gallery picture loads. A grid pick clears it, so a grid
     * pick after a photo sends the grid icon.
     */
    String iconPath = "";
    final ApiClient groupClient = Alaska.getConnectionHelper();

    /**
     * Sends the new group; a picked picture is sent as its path, otherwise the grid position.
     */
    static void createGroup(NewGroupActivity activity)
    {
        // Trimmed first; a blank name makes the method return without sending, and the screen
        // stays open.
        String name = activity.nameInput.getText().toString().trim();
        if (name.isEmpty())
        {
            return;
        }
        // Every request gets the grid position; withCustomIcon is added on top only when a picture
        // path is set.
        GroupCreateNewRequest request = GroupRequests.createGroup(activity.optionChecked, name)
                .withDescription(activity.descriptionInput.getText().toString())
                .withIcon(activity.iconPosition);
        if (!activity.iconPath.isEmpty())
        {
            request.withCustomIcon(activity.iconPath);
        }
        activity.groupClient.send(request);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);

        headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.new_group_title),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.create));
        headerBar.setNegativeButtonOnClickListener(new NewGroupCancelListener(this));
        headerBar.setPositiveButtonOnClickListener(new NewGroupCreateListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        groupIcon = (ImageView) findViewById(R.id.new_group_icon);
        TypedArray icons = getResources().obtainTypedArray(R.array.group_icons);
        groupIcon.setImageDrawable(icons.getDrawable(iconPosition));
        // A TypedArray must be recycled once read; the drawable was already taken from it.
        icons.recycle();
        groupIcon.setOnClickListener(new NewGroupIconClickListener(this));
        nameInput = (EditText) findViewById(R.id.new_group_name);
        descriptionInput = (EditText) findViewById(R.id.new_group_description);
        Switch inviteSwitch = (Switch) findViewById(R.id.new_group_allow_invite);
        inviteSwitch.setChecked(optionChecked);
        inviteSwitch.setOnCheckedChangeListener(new NewGroupCheckedListener(this));
    }

    /**
     * GroupsIconActivity answers 200 with a grid icon, 300 with a cropped camera picture and 400
     * with a gallery picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry an Intent are handled; anything else leaves
        // the icon as it was.
        if (requestCode != 1 || data == null)
        {
            return;
        }
        if (resultCode == 200)
        {
            iconPosition = data.getIntExtra("group_icon_position", 0);
            // Drops any earlier picture path so that createGroup falls back to the grid icon.
            iconPath = "";
            groupIcon.setImageResource(data.getIntExtra("group_icon_resource_id", 0));
        }
        else if (resultCode == 300 || resultCode == 400)
        {
            String path = data.getStringExtra("picture_location");
            // A missing extra or an unreadable file gives null, and then the previous icon and
            // path stay unchanged.
            Drawable picture = path == null ? null : Drawable.createFromPath(path);
            if (picture != null)
            {
                iconPath = path;
                groupIcon.setImageDrawable(picture);
            }
        }
    }
}
