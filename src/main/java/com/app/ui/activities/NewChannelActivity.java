/*
 * Runs the create-channel screen. onCreate sets up a custom header with a cancel button, binds the
 * views, and attaches small listener classes that call back into this activity. A picture picked
 * on another screen comes back through onActivityResult, which hands its path to a loader that
 * fills the preview. A background selector starts the category choice at index 0. createChannel
 * reads the form, turns the category index into an id from the channel store, sends a single
 * create request and closes. refreshPreview decides which picture view shows based only on whether
 * imagePath is empty.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.ObservingImageView;
import com.calvilio.request.ChannelCreateRequest;
import com.calvilio.request.ChannelLabel;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;

import java.util.List;

/**
 * Creates a channel: picture, name, category and whether it is open or invite only.
 */
public class NewChannelActivity extends BaseActivity {

    /**
     * Supplies the loaded category list and receives the create request.
     */
    final UserProfileManager channelStore = Alaska.getModel();

    HeaderButtonActionBar headerBar;
    EditText titleField;
    // Shows the category the channel is filed under
    TextView nameField;
    CheckBox openCheck;
    CheckBox inviteOnlyCheck;
    Button createButton;
    ProgressBar loadingView;
    ObservingImageView imagePreview;
    ImageView placeholderView;

    /**
     * Empty means no picture is chosen; refreshPreview and the create request both read it as is.
     */
    String imagePath = "";
    boolean imageScaled;
    /**
     * Index into the store's category list. It is turned into an id only at send time, so a list
     * that loads late still resolves.
     */
    int categoryPosition = 0;

    /**
     * GONE also frees the spinner's layout space, unlike INVISIBLE.
     */
    static void hideLoading(NewChannelActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the picked picture in place of the placeholder.
     */
    final void refreshPreview() {
        // The two views are always set to opposite states, so exactly one of placeholder and
        // preview is visible.
        placeholderView.setVisibility(imagePath.isEmpty() ? View.VISIBLE : View.GONE);
        imagePreview.setVisibility(imagePath.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_channel);

        headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.main_create_channel),
                getResources().getString(R.string.cancel_narrowbutton));
        // The header carries only a title and a cancel button; creating goes through the separate
        // create button below.
        headerBar.setNegativeButtonOnClickListener(new NewChannelCloseListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        placeholderView = (ImageView) findViewById(R.id.new_channel_placeholder);
        imagePreview = (ObservingImageView) findViewById(R.id.new_channel_image);
        loadingView = (ProgressBar) findViewById(R.id.new_channel_loading);
        // Both the placeholder and the preview open the picker, so a chosen picture can still be
        // replaced.
        placeholderView.setOnClickListener(new NewChannelPictureClickListener(this));
        imagePreview.setOnClickListener(new NewChannelPictureClickListener(this));
        titleField = (EditText) findViewById(R.id.new_channel_name);
        nameField = (TextView) findViewById(R.id.new_channel_category);
        openCheck = (CheckBox) findViewById(R.id.new_channel_open);
        inviteOnlyCheck = (CheckBox) findViewById(R.id.new_channel_invite_only);
        openCheck.setOnCheckedChangeListener(new NewChannelCheckListener(this));
        createButton = (Button) findViewById(R.id.new_channel_create);
        createButton.setOnClickListener(new NewChannelCreateClickListener(this));

        // The first category is preselected once the categories have loaded
        BackgroundTask2.run(new ChannelNameSelector(this, categoryPosition, 0));
        // Sets the starting state; with imagePath still empty, the placeholder shows and the
        // preview is hidden.
        refreshPreview();
    }

    /**
     * Sends the new channel; nothing is sent without a name.
     */
    final void createChannel() {
        // Trimmed first, so a name of only spaces counts as empty. The method then returns without
        // sending or closing, and the screen stays open.
        String name = titleField.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        String categoryId = "";
        List<ChannelLabel> categories = channelStore.getChannelCategories().get();
        // If categories haven't loaded or the index is past the end, the request is sent with an
        // empty category id. For example, index 2 with two categories gives "".
        if (categories.size() > categoryPosition) {
            categoryId = categories.get(categoryPosition).id;
        }
        ChannelCreateRequest request = RequestFactory.createChannelCreate(categoryId, true, true, name,
                imagePath, inviteOnlyCheck.isChecked(), openCheck.isChecked(), false);
        channelStore.send(request);
        // Closes right after handing over the request; its outcome is not awaited here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetChannelAvatarActivity answers 10 with the picture's path
        if (resultCode == 10 && data != null && data.getStringExtra("imageUrl") != null) {
            // The same path is passed to the loader's constructor and to startTask.
            String path = data.getStringExtra("imageUrl");
            new NewChannelImageLoader(this, this, imagePreview, path).startTask(path);
        }
    }
}
