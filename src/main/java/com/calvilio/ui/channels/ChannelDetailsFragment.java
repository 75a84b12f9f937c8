/*
 * A fragment showing one channel's profile, identified by a uri that is set before display and
 * survives recreation through the saved state. A holder loads the channel from the profile
 * manager, and three background tasks, activated in onResume and deactivated in onPause, keep the
 * views current: one fills the text fields once the channel exists, the others react to permission
 * and location changes. The owner edits phone, e-mail and web address in place, and saveChanges
 * sends only the trimmed values that differ from the loaded channel, as one channel list change.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.BaseChannelActivity;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.app.util.StringUtils;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.PostalAddress;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's profile: picture, name, description, location, chat hours and contact details. The
 * owner can change the picture and edit the phone number, e-mail and web address.
 */
public class ChannelDetailsFragment extends Fragment {
    /**
     * Bundle key for the uri; onCreateView reads it back only when there is a saved state.
     */
    private static final String CHANNEL_URI_KEY = "channelUri";

    BaseChannelActivity activity;
    /**
     * The holder reads this at load time, so it must be set through setChannelUri, or restored,
     * before the channel is needed.
     */
    String channelUri;
    View rootView;
    ObservingImageView avatarImage;
    ImageView placeholderView;
    ImageView defaultAvatarView;
    // Put back into an edit field that is left empty
    String defaultValue = "";
    String imageUrl;
    boolean imageScaled;

    /**
     * The shared profile manager; the holder loads the channel through it and saveChanges sends
     * edits through it.
     */
    final UserProfileManager channelDetailsLoader = Alaska.getModel();
    /**
     * Built with this fragment so that each load reads channelUri through getChannelUri.
     */
    final AsyncLoader<ChannelDetails> channelHolder = new ChannelDetailsHolder(this);
    /**
     * These three tasks hold this fragment and are switched on and off in pairs by onResume and
     * onPause.
     */
    private final BackgroundTask permissionCallback = new PermissionChangeCallback(this);
    private final BackgroundTask locationCallback = new PostsRefreshCallback(this);
    private final BackgroundTask detailsCallback = new ChannelDetailsBinder(this);

    public final void setChannelUri(String channelUri) {
        this.channelUri = channelUri;
    }

    final String getChannelUri() {
        return this.channelUri;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only be attached to a BaseChannelActivity; any other
        // activity fails here with ClassCastException.
        this.activity = (BaseChannelActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On recreation the saved uri replaces whatever was set before; on a first creation the
        // value from setChannelUri stays.
        if (savedInstanceState != null) {
            this.channelUri = savedInstanceState.getString(CHANNEL_URI_KEY);
        }
        this.rootView = inflater.inflate(R.layout.fragment_channel_details, container, false);
        this.rootView.setOnTouchListener(new TouchHideKeyboardListener(this));
        this.avatarImage = (ObservingImageView) this.rootView.findViewById(R.id.channel_details_avatar);
        this.placeholderView = (ImageView) this.rootView.findViewById(R.id.channel_details_avatar_placeholder);
        this.defaultAvatarView = (ImageView) this.rootView.findViewById(R.id.channel_details_avatar_frame);
        this.rootView.findViewById(R.id.phone_section).setOnLongClickListener(new PhoneLongClickListener(this));
        this.rootView.findViewById(R.id.email_section).setOnLongClickListener(new EmailLongClickListener(this));
        this.rootView.findViewById(R.id.website_section).setOnLongClickListener(new WebsiteLongClickListener(this));
        View editButton = this.rootView.findViewById(R.id.channel_details_edit);
        editButton.setOnClickListener(new EditModeClickListener(this, editButton));
        // Each of the three contact edit fields gets its own focus listener instance.
        int[] editIds = { R.id.phone_edit_text, R.id.email_edit_text, R.id.website_edit_text };
        for (int id : editIds) {
            this.rootView.findViewById(id).setOnFocusChangeListener(new EditTextFocusListener(this));
        }
        this.rootView.findViewById(R.id.channel_details_description).setOnFocusChangeListener(new FocusHideKeyboardListener(this));
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreateView; a null uri is saved as null.
        outState.putString(CHANNEL_URI_KEY, this.channelUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.detailsCallback.activate();
        this.permissionCallback.activate();
        this.locationCallback.activate();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.detailsCallback.deactivate();
        this.permissionCallback.deactivate();
        this.locationCallback.deactivate();
    }

    /**
     * Only the owner of a loaded channel may change its picture.
     */
    final TriState canChangeAvatar() {
        // Only a MAYBE state defers the answer; any other state, NO included, is answered from
        // isOwner alone.
        ChannelDetails channel = this.channelHolder.get();
        if (channel.triState == TriState.MAYBE) {
            return TriState.MAYBE;
        }
        return channel.isOwner ? TriState.YES : TriState.NO;
    }

    final void setAvatarEnabled(boolean enabled) {
        // Enabling installs a fresh click listener; disabling removes it and also hides the edit
        // button.
        this.avatarImage.setOnClickListener(enabled ? new ChangeAvatarClickListener(this) : null);
        this.rootView.findViewById(R.id.channel_details_edit).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    final void reloadAvatar() {
        String path = this.channelHolder.get().imagePath;
        // A blank path keeps the placeholder visible and the current image unchanged.
        if (!StringUtils.isBlank(path)) {
            this.placeholderView.setVisibility(View.GONE);
            this.avatarImage.setObservableImage(path);
        }
    }

    /**
     * Fills the text views from the channel.
     */
    final void bindChannel(ChannelDetails channel) {
        setText(R.id.channel_details_name, channel.displayName);
        setText(R.id.channel_details_description, channel.description);
        setText(R.id.channel_details_schedule, ChannelUtils.scheduleText(this.activity, channel));
        // Both the read-only text and the edit field get the value, so editing starts from the
        // loaded one, and saveChanges later compares against that same value.
        bindContact(R.id.phone_section, R.id.phone_divider, R.id.channel_details_phone, R.id.phone_edit_text, channel.phoneNumber);
        bindContact(R.id.email_section, R.id.email_divider, R.id.channel_details_email, R.id.email_edit_text, channel.contactEmailAddress);
        bindContact(R.id.website_section, R.id.website_divider, R.id.channel_details_website, R.id.website_edit_text, channel.webAddress);
    }

    private void setText(int id, String text) {
        ((TextView) this.rootView.findViewById(id)).setText(text);
    }

    private void bindContact(int sectionId, int dividerId, int textId, int editId, String value) {
        // The row and its divider are hidden together when the value is blank, so an empty contact
        // leaves no gap or stray line.
        int visibility = StringUtils.isBlank(value) ? View.GONE : View.VISIBLE;
        this.rootView.findViewById(sectionId).setVisibility(visibility);
        this.rootView.findViewById(dividerId).setVisibility(visibility);
        setText(textId, value);
        setText(editId, value);
    }

    final void updateLocation(PostalAddress address) {
        // Blank parts are skipped before joining, e.g. only city "Oslo" and country "Norway" set
        // gives "Oslo, Norway" with no empty separators.
        List<String> parts = new ArrayList<String>();
        String[] fields = { address.street, address.city, address.region, address.postalCode, address.country };
        for (String field : fields) {
            if (!StringUtils.isBlank(field)) {
                parts.add(field);
            }
        }
        setText(R.id.channel_details_location, StringUtils.join(parts, ", "));
    }

    final void showPhoneMenu(SlideMenuFragment menu) {
        showCopyMenu(menu, new PhoneMenuItemListener(this));
    }

    final void showEmailMenu(SlideMenuFragment menu) {
        showCopyMenu(menu, new EmailMenuItemListener(this));
    }

    final void showWebsiteMenu(SlideMenuFragment menu) {
        showCopyMenu(menu, new WebsiteMenuItemListener(this));
    }

    /**
     * All three menus show the same single copy item; only the listener, which handles the click,
     * differs.
     */
    private void showCopyMenu(SlideMenuFragment menu, OnSlideMenuItemClickListener listener) {
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        items.add(new SlidingMenuItem(R.id.slide_menu_item_channels_details_context_copy, null, getString(R.string.copy), null));
        menu.setItems(items);
        menu.setItemClickListener(listener);
    }

    /**
     * Sends the owner's edits of the contact details; nothing is sent when nothing changed.
     */
    public final void saveChanges() {
        ChannelDetails channel = this.channelHolder.get();
        // A non-owner's edits are dropped without a message.
        if (!channel.isOwner) {
            return;
        }
        try {
            JSONObject changes = new JSONObject();
            // Each field is compared with the value from the loaded channel, and only differing
            // ones go into the JSON.
            putChange(changes, "phoneNumber", R.id.phone_edit_text, channel.phoneNumber);
            putChange(changes, "contactEmailAddress", R.id.email_edit_text, channel.contactEmailAddress);
            putChange(changes, "webAddress", R.id.website_edit_text, channel.webAddress);
            // The uri is added after the emptiness check, so it never makes an unchanged form look
            // changed; the one change object goes out in a list tagged "channel".
            if (changes.length() > 0) {
                changes.put("uri", channel.uri);
                List<JSONObject> updates = new ArrayList<JSONObject>();
                updates.add(changes);
                this.channelDetailsLoader.send(RequestFactory.createRequestListChange(updates, "channel"));
            }
        } catch (JSONException e) {
            // A JSON failure is logged and nothing is sent.
            AppLogger.logError(e);
        }
    }

    private void putChange(JSONObject changes, String name, int editId, String oldValue) throws JSONException {
        // Trimmed before comparing, so " 555 " against a loaded "555" sends nothing; clearing a
        // field sends "", and a null loaded value always differs, so that field is sent even when
        // left empty.
        String value = ((EditText) this.rootView.findViewById(editId)).getText().toString().trim();
        if (!value.equals(oldValue)) {
            changes.put(name, value);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetChannelAvatarActivity answers 10 with the picture's path
        if (requestCode == 1 && resultCode == 10 && data != null && data.getStringExtra("imageUrl") != null) {
            // Only request 1 answered with 10 and a non-null path reaches here; any other result
            // leaves the avatar as it is.
            String path = data.getStringExtra("imageUrl");
            new AvatarImageLoader(this, this.activity, this.avatarImage, path, this.avatarImage).startTask(path);
        }
    }
}
