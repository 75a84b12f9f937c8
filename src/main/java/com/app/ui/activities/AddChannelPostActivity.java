/*
 * Builds the screen for writing a channel post, with a length-capped title and message, an
 * optional picked image and an emoticon picker that takes turns with the keyboard. onCreate reads
 * the channel and initiator extras, hides the image controls, disables the post button and hands
 * each view a listener helper built around this activity. Image pickers report back through
 * onActivityResult, which calls showSelectedImage. That method starts a background load, hides the
 * image controls, disables posting and sets uploadInProgress. showEmoticonPicker and
 * hideEmoticonPicker keep emoticonPickerVisible and the button icon in step, then post delayed
 * runnables on the shared handler.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.R;
import com.app.ui.ActivityHook;
import com.app.ui.EmoticonPicker;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.InlineImageEditText;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.ObservingImageView;
import com.app.ui.TextSelectListener;
import com.app.ui.voice.CallVolumeController;
import com.app.util.KeyboardUtil;

public class AddChannelPostActivity extends ListenableActivity implements TextSelectListener {
  /**
   * Its value, 1, is the same request code that onActivityResult compares as a literal for results
   * from the gallery-style picker.
   */
  public static int PICK_IMAGE_REQUEST = 1;

  ObservingImageView channelImage;
  ImageButton cropButton;

  ImageButton cancelImageButton;
  HeaderButtonActionBar headerActionBar;
  InlineImageEditText titleEditText;
  InlineImageEditText messageEditText;
  TextView messageCountView; // message text count
  String savedText;
  boolean imageScaled;
  EmoticonPicker emoticonPicker;
  ImageButton addPictureButton; // add picture button
  ImageButton addEmoticonButton; // add emoticon button

  String channelUri;

  /**
   * Set to true by showSelectedImage as soon as an image load starts.
   */
  boolean uploadInProgress = false;
  boolean pendingUpload = false;
  ProgressBar progressBar;
  boolean emoticonPickerVisible;
  /**
   * Created when the activity is constructed, so the delayed runnables it posts run on the thread
   * that built the activity.
   */
  final Handler handler = new Handler();
  com.cropimage.f imageCropper;
  boolean waitingForResult = false;
  /**
   * Stays -1 when the launching intent has no initiator extra.
   */
  int initiator = -1;

  /**
   * The hooks are added before onCreate runs, so they are in place for the whole lifecycle.
   */
  public AddChannelPostActivity() {
    addListener(new ActivityHook());
    addListener(new CallVolumeController());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_add_channel_post);
    // This is null if the launching intent carries no channelURI extra.
    channelUri = getIntent().getStringExtra("channelURI");
    initiator = getIntent().getIntExtra("initiator", -1);

    //set up the channel image and relevant buttons
    channelImage = (ObservingImageView) findViewById(R.id.channel_image_button);
    // The image, crop and cancel controls stay hidden until an image has been loaded.
    channelImage.setVisibility(View.GONE);

    cropButton = (ImageButton) findViewById(R.id.channel_image_crop_button);
    cropButton.setOnClickListener(new CropImageClickListener(this));
    cropButton.setVisibility(View.GONE);

    cancelImageButton = (ImageButton) findViewById(R.id.channel_image_cancel_button);
    cancelImageButton.setOnClickListener(new ClearImageClickListener(this));
    cancelImageButton.setVisibility(View.GONE);

    progressBar = (ProgressBar) findViewById(R.id.new_post_progress_bar);

    //Header button on action bar
    headerActionBar = new HeaderButtonActionBar(this,
        getResources().getString(R.string.add_channel_post),
        getResources().getString(R.string.cancel),
        getResources().getString(R.string.channel_post_action));

    headerActionBar.setPositiveButtonOnClickListener(new SaveChannelPostClickListener(this));
    headerActionBar.setNegativeButtonOnClickListener(new CloseOnClickListener(this));
    // Posting starts disabled. Nothing in this class turns it back on.
    headerActionBar.setPositiveButtonEnabled(false);

    //show header action bar
    ActionBar actionBar = getActionBar();
    actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

    //set up title editable text
    titleEditText = (InlineImageEditText) findViewById(R.id.channel_add_post_title);
    // Caps the title at 100 characters. The message below is capped at 400.
    MaxLengthWatcher.attach(titleEditText, 100);
    titleEditText.setOnTouchListener(new AddChannelPostTouchListener(this));

    // Initialise the message edit text along with a character count watcher
    messageEditText = (InlineImageEditText) findViewById(R.id.channel_add_post_message);
    MaxLengthWatcher.attach(messageEditText, 400);
    final ChannelPostTextWatcher messageTextWatcher
        = new ChannelPostTextWatcher(this);
    messageEditText.addTextChangedListener(messageTextWatcher);
    // Focus starts on the message, so an emoticon picked before the user touches the title goes
    // into the message.
    messageEditText.requestFocus();
    //Set focus change listener
    messageEditText.setOnFocusChangeListener(new ChannelPostFocusListener(this));
    //Set touch listener
    messageEditText.setOnTouchListener(new AddChannelPostTouchListener(this));

    //set up text count view
    messageCountView = (TextView) findViewById(R.id.channel_post_message_count);
    // The counter starts at 0, formatted into the channel_post_count string resource.
    messageCountView.setText(String.format(getResources()
        .getString(R.string.channel_post_count), 0));

    //set up two buttons
    //Add picture button
    addPictureButton = (ImageButton) findViewById(R.id.channel_post_add_picture);
    //Add picture button click listener
    addPictureButton.setOnClickListener(new ChannelAvatarClickListener(this));

    // Add emoticon button
    addEmoticonButton = (ImageButton) findViewById(R.id.channel_post_add_emoticon);
    //Set listener to the add emoticon button
    addEmoticonButton.setOnClickListener(new PostButtonClickListener2(this));

    // Initialise the emoticon picker
    emoticonPicker = (EmoticonPicker) findViewById(R.id.add_post_emoticon_picker);
    emoticonPicker.setVisibility(View.GONE);
    // Picked emoticons come back through onTextSelected, because this activity is the picker's
    // TextSelectListener.
    emoticonPicker.setEmoticonPickerListener(this);
  }

  /**
   * Handle the result of the image pickers.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request 1 with result code 10 carries the picked file in the imageUrl extra. A null path is
    // ignored, and the screen is left as it was.
    if (requestCode == 1 && resultCode == 10) {
      String avatarPath = data.getStringExtra("imageUrl");
      if (avatarPath != null) {
        showSelectedImage(avatarPath);
      }
    }

    // Request 2 with RESULT_OK (-1) carries the path in the extras bundle under path.
    if (requestCode == 2 && resultCode == -1) {
      //show path
      showSelectedImage(data.getExtras().getString("path"));
    }
  }

  /**
   * Start loading the selected image and show the progress bar meanwhile.
   * @param imageFilePath: selected avatar image path
   */
  private void showSelectedImage(final String imageFilePath) {
    // The load task starts first. The lines after it then put the screen into its loading state:
    // no background, spinner shown, image controls hidden.
    new AddChannelPostImageCallback(this, this, channelImage, imageFilePath).startTask(new String[0]);
    channelImage.setBackgroundDrawable(null);
    progressBar.setVisibility(View.VISIBLE);

    channelImage.setVisibility(View.GONE);

    cropButton.setVisibility(View.GONE);
    cancelImageButton.setVisibility(View.GONE);

    // Posting stays disabled while the image loads.
    headerActionBar.setPositiveButtonEnabled(false);

    uploadInProgress = true;
  }

  /**
   * Hide the keyboard and show the emoticon picker.
   */
  final void showEmoticonPicker() {
    // The keyboard is hidden first, and the runnable is posted 200 ms later rather than run at
    // once.
    KeyboardUtil.hideKeyboard(this);
    emoticonPickerVisible = true;
    addEmoticonButton.setBackgroundResource(R.drawable.add_post_keyboard);
    handler.postDelayed(new AddChannelPostRunnable(this), 200);
  }

  /**
   * Insert text into the edit text.
   */
  @Override
  public final void onTextSelected(final String text) {
    // Only a focused EditText gets the text. If focus is on another view, nothing is inserted and
    // the picker stays open.
    final View focusedView = getCurrentFocus();
    if (focusedView instanceof EditText) {
      if (focusedView == messageEditText) {
        EmoticonPicker.insertText(messageEditText, text);
      } else if (focusedView == titleEditText) {
        EmoticonPicker.insertText(titleEditText, text);
      }
      // This also runs when the focused EditText is neither field, so the picker closes without
      // inserting anything.
      hideEmoticonPicker();
    }
  }

  /**
   * Hide the emoticon picker and update UI.
   */
  final void hideEmoticonPicker() {
    // Mirrors showEmoticonPicker: clear the flag, restore the emoticon icon, then post the hide
    // runnable after 100 ms.
    emoticonPickerVisible = false;
    addEmoticonButton.setBackgroundResource(R.drawable.add_channel_post_add_emoticon);
    handler.postDelayed(new AddChannelPostHideRunnable(this), 100);
  }
}
