/*
 * Runs the user's own profile screen: a name editor in the action bar's custom view, an
 * OwnProfileFragment, a one-action footer bar, and an emoticon picker that takes turns with the
 * soft keyboard. The static helpers take the activity as an argument and work on its
 * package-visible fields to toggle the footer and switch between keyboard and picker modes. Picker
 * state lives in a static volatile flag that onCreate resets. Showing the picker turns
 * slidingEnabled off, and hiding it turns slidingEnabled back on. Back runs saveName before
 * finish, so the fragment's save callback and any display-name change are applied before the
 * screen closes.
 */
package com.app.ui.activities;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.EmoticonPicker;
import com.app.ui.FooterActionBar;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.ObservingAvatarImageView;
import com.app.ui.OptionSelectedListener2;
import com.app.ui.SegmentedControl;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.MyProfileUpdatesFragment;
import com.calvilio.ui.channels.OwnProfileFragment;
import com.calvilio.ui.channels.RefreshListener;
import com.app.util.ActivityUtils;
import com.app.util.emoticon.EmoticonManager;
import com.google.common.base.Optional;

public class OwnProfileActivity extends SlidingActivity {
    FooterActionBar footerActionBar = null;
    ImageView dropShadow = null;
    OwnProfileFragment profileFragment = null;
    MyProfileUpdatesFragment unusedFragment = null;
    private SegmentedControl profileSelector;
    /**
     * Absent until onCreate finds the name EditText in the action bar's custom view; each use
     * checks isPresent first.
     */
    Optional<EditText> nameField = Optional.absent();
    LinearLayout ownProfileRoot;
    private LinearLayout emoticonButtonArea;
    LinearLayout keyboardButtonArea;
    int unusedCounter;
    UserProfileManager profileStore;
    private ImageButton emoticonButton;
    private ImageButton keyboardButton;
    private ObservingAvatarImageView avatarView;
    EmoticonPicker emoticonPicker;

    /**
     * Static, so every instance of this activity shares it; onCreate resets it to false, and the
     * show and hide helpers test it so repeated calls do nothing.
     */
    static volatile Boolean emoticonPickerVisible = false;
    /**
     * Bound to the looper of the thread that constructs the activity; used for the 300 ms delayed
     * picker steps.
     */
    final Handler handler = new Handler();

    private final View.OnFocusChangeListener focusListener = new OwnProfileFocusListener(this);
    final RefreshListener fragmentListener = new OwnProfileRefreshListener(this);
    private final OptionSelectedListener2 segmentListener = new OwnProfileSegmentListener(this);
    private final SelectionCallbacks footerListener = new OwnProfileFooterListener(this);
    View.OnLayoutChangeListener layoutListener = new OwnProfileLayoutListener(this);

    /**
     * The footer and its drop shadow always change together, and INVISIBLE rather than GONE keeps
     * their space in the layout.
     */
    static void setFooterHidden(OwnProfileActivity activity, boolean hidden) {
        if (hidden) {
            activity.footerActionBar.setVisibility(View.INVISIBLE);
            activity.dropShadow.setVisibility(View.INVISIBLE);
        } else {
            activity.footerActionBar.setVisibility(View.VISIBLE);
            activity.dropShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entering emoticon mode hides the keyboard and shows the picker only 300 ms later through
     * ShowEmoticonPickerRunnable; leaving hides the picker at once and then shows the keyboard.
     */
    static void setEmoticonMode(OwnProfileActivity activity, boolean emoticonMode) {
        if (emoticonMode) {
            ActivityUtils.hideKeyboard(activity);
            activity.handler.postDelayed(new ShowEmoticonPickerRunnable(activity), 300L);
        } else {
            activity.hideEmoticonPicker();
            ActivityUtils.showKeyboard(activity);
        }
    }

    /**
     * Requesting layout on the root triggers a new pass, which reaches the layout listeners
     * registered on it; sliding stays off until hideEmoticonPicker turns it back on.
     */
    static void showEmoticonPicker(OwnProfileActivity activity) {
        if (!emoticonPickerVisible) {
            emoticonPickerVisible = true;
            activity.ownProfileRoot.requestLayout();
            activity.slidingEnabled = false;
            activity.emoticonPicker.setVisibility(View.VISIBLE);
            activity.keyboardButtonArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showEmoticonPicker: it clears the flag, turns sliding back on, collapses the picker
     * and keyboard-button area with GONE, then posts HideEmoticonPickerRunnable 300 ms later.
     */
    protected final void hideEmoticonPicker() {
        if (emoticonPickerVisible) {

            emoticonPickerVisible = false;
            slidingEnabled = true;
            emoticonPicker.setVisibility(View.GONE);
            keyboardButtonArea.setVisibility(View.GONE);
            handler.postDelayed(new HideEmoticonPickerRunnable(this), 300);
        }
    }

    final void saveAndClose() {
        saveName();
        finish();
    }

    final void saveName() {
        if (profileFragment != null) {
            profileFragment.getSaveCallback().onDone();
        }
        if (nameField.isPresent()) {
            String value = nameField.get().getText().toString();
            // Text that needs emoticon conversion is converted and written back into the field
            // before the checks below, so the stored name is the converted one.
            if (EmoticonManager.needsConversion(value)) {
                value = EmoticonManager.getInstance(this).convert(value);
                nameField.get().setText(value);
            }
            // Any error currently shown on the field blocks the update.
            boolean shouldUpdate = nameField.get().getError() == null;
            // Only a changed, non-blank name is stored: with a current name "abc", the text "abc"
            // or "   " leaves profileStore untouched, while "abcd" is saved.
            if (shouldUpdate && value != null && !value.equals(getProfile().displayName) && !value.trim().isEmpty()) {
                profileStore.setDisplayName(value);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that leaving always saves; other keys return false and
        // super.onKeyDown is not called for them.
        boolean handled = false;
        switch (keyCode) {
            // Back key
            case 4:
                saveAndClose();
                handled = true;
                break;

            default:
                break;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emoticonPickerVisible = false;
        ownProfileRoot = (LinearLayout) findViewById(R.id.ownProfileRoot);
        profileStore = Alaska.getUserProfileManager();
        // The findViewById lookups below resolve against this layout, so they must come after
        // setContentView.
        setContentView(R.layout.activity_own_profile);
        ownProfileRoot = (LinearLayout) findViewById(R.id.ownProfileRoot);
        ownProfileRoot.addOnLayoutChangeListener(layoutListener);

        ownProfileRoot.addOnLayoutChangeListener(layoutListener);
        ownProfileRoot.setOnClickListener(new OwnProfileRootClickListener(this));
        keyboardButtonArea = (LinearLayout) findViewById(R.id.keyboard_button_area);
        emoticonButtonArea = (LinearLayout) findViewById(R.id.emoticon_button_area);
        emoticonButtonArea.setOnClickListener(new OwnProfileEmoticonAreaListener(this));
        emoticonButton = (ImageButton) findViewById(R.id.emoticon_button);
        emoticonButton.setOnClickListener(new OwnProfileEmoticonButtonListener(this));
        keyboardButtonArea.setOnClickListener(new OwnProfileKeyboardAreaListener(this));
        keyboardButton = (ImageButton) findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(new OwnProfileKeyboardButtonListener(this));
        footerActionBar = ((FooterActionBar) findViewById(R.id.footer_action_bar));
        // The single barcode action is registered under 0, and overflow is off, so the footer
        // shows just this one button.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.qrcode, R.string.showbarcode), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        this.dropShadow = ((ImageView) findViewById(R.id.drop_shadow));

        profileSelector = (SegmentedControl) findViewById(R.id.profileFragmentSelector);
        profileSelector.setOnOptionSelectedListener(segmentListener);
        getActionBar().setCustomView(R.layout.view_actionbar_profile);
        // Show the custom view only
        getActionBar().setDisplayOptions(16);
        // fromNullable lets onCreate continue if the custom view has no name field; the field then
        // stays absent, and saveName skips the name.
        nameField = Optional.fromNullable((EditText) getActionBar().getCustomView().findViewById(R.id.actionbar_profile_name));
        if (nameField.isPresent()) {
            EditText nameEditText = nameField.get();
            nameEditText.setText(getProfile().displayName);
            nameEditText.setOnFocusChangeListener(focusListener);

            nameEditText.setOnEditorActionListener(new OwnProfileEditorActionListener(this, nameEditText));

            // Caps the editable name at 64 characters.
            MaxLengthWatcher.attach(nameEditText, 64);
        }
        getActionBar().setDisplayShowHomeEnabled(false);
        ownProfileRoot.addOnLayoutChangeListener(layoutListener);
        ownProfileRoot.setOnClickListener(new OwnProfileBackgroundClickListener(this));

        // The fragment gets fragmentListener before it is added, so the listener is already set
        // when the transaction commits it into profileFragmentContainer.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        profileFragment = new OwnProfileFragment();
        profileFragment.setListener(fragmentListener);
        fragmentTransaction.add(R.id.profileFragmentContainer, profileFragment);

        fragmentTransaction.commit();



        // The avatar lives in the same custom action-bar view as the name field and observes the
        // user through OwnProfileAvatarObserver.
        avatarView = (ObservingAvatarImageView) getActionBar().getCustomView().findViewById(R.id.actionbar_profile_avatar);
        avatarView.setObservableUser(new OwnProfileAvatarObserver(this));

        avatarView.setOnClickListener(new OwnProfileAvatarClickListener(this));
        emoticonPicker = ((EmoticonPicker) findViewById(R.id.emoticon_picker));

        emoticonPicker.setEmoticonPickerListener(new OwnProfileEmoticonPickerListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden only if the input service exists, is active and some view has
        // focus, because the focused view supplies the window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if ((inputMethodManager.isActive()) && (getCurrentFocus() != null)) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Queries profileStore on each call; onCreate and saveName both read displayName through it.
     */
    private UserProfile getProfile() {
        return this.profileStore.getSelfContact();
    }
}
