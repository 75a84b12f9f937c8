/*
 * Shows one user's profile screen: an editable name and avatar in the action bar, a details
 * fragment below them, a footer of profile actions, and an emoticon picker that can stand in for
 * the soft keyboard. onCreate reads "user_uri" from the Intent, builds the views, adds a
 * ProfileDetailsFragment and fills the header through bindUser, using the profile the manager
 * holds for that uri. Helpers such as refreshUser, commitNickname and setEmoticonMode are static
 * and take the activity as an argument, which lets callers reach private members like saveNickname
 * and bindUser. The profile load task runs only between onResume and onPause, and the nickname
 * edit is sent as a list-change request on pause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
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
import com.calvilio.ui.channels.ProfileDetailsFragment;
import com.calvilio.ui.channels.ProfileUpdatesFragment;
import com.app.util.ActivityUtils;
import com.app.util.emoticon.EmoticonManager;
import com.google.common.base.Optional;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {
	/**
	 * Read only by updateTabState: any non-zero value hides the footer and its drop shadow, and
	 * zero shows them.
	 */
	int keyboardState;

	private SegmentedControl fragmentSelector;
	LinearLayout profileRoot;
	String userUri;
	ImageView revertButton;
	UserProfileManager dataStore;
	/**
	 * removeFragments clears both fragment fields after removing them, so null here means there is
	 * nothing left to remove.
	 */
	ProfileDetailsFragment profileFragment = null;
	ProfileUpdatesFragment secondaryFragment2 = null;
	FooterActionBar footerActionBar = null;
	ImageView dropShadow = null;
	UserProfile userData;
	boolean dirty = false;
	LinearLayout keyboardButtonArea;
	private ImageButton keyboardButton;
	private ImageButton emoticonButton;
	private LinearLayout emoticonButtonArea;
	EmoticonPicker emoticonPicker;
	/**
	 * Runs the delayed picker show and the layout request after the picker hides; both are posted
	 * with a 300 ms delay.
	 */
	final Handler mainHandler = new Handler();
	final Handler uiHandler = new Handler();
	/**
	 * Per instance, so each ProfileActivity tracks its own shown/hidden state. The guards in
	 * show and hide make repeated calls do nothing.
	 */
	volatile Boolean emoticonPickerShown = false;

	/**
	 * Stays absent until onCreate looks up the action-bar views, and fromNullable leaves it absent
	 * if a view is not found, which the isPresent checks in bindUser and onPause then skip.
	 */
	Optional<ObservingAvatarImageView> avatarHolder = Optional.absent();
	Optional<EditText> nameHolder = Optional.absent();

	// Removes both profile fragments from the given transaction and hides their views.
	static void removeFragments(ProfileActivity activity, FragmentTransaction transaction) {
		if (activity.profileFragment != null) {
			transaction.remove(activity.profileFragment);
			// The view can still be null if the fragment has not created it yet, so it is checked
			// before it is hidden.
			if (activity.profileFragment.getView() != null) {
				activity.profileFragment.getView().setVisibility(View.GONE);
			}
			activity.profileFragment = null;
		}
		if (activity.secondaryFragment2 != null) {
			transaction.remove(activity.secondaryFragment2);
			if (activity.secondaryFragment2.getView() != null) {
				activity.secondaryFragment2.getView().setVisibility(View.GONE);
			}
			activity.secondaryFragment2 = null;
		}
	}

	/**
	 * Delegates to the private saveNickname, which sends nothing when the field shows an error,
	 * the name is null or it equals the stored display name.
	 */
	static void commitNickname(ProfileActivity activity, String nickname) {
		activity.saveNickname(nickname);
	}

	/**
	 * Re-runs bindUser for the given profile, which refreshes the revert button, name, avatar and
	 * footer actions.
	 */
	static void refreshUser(ProfileActivity activity, UserProfile user) {
		activity.bindUser(user);
	}

	static void setFooterHidden(ProfileActivity activity, boolean hidden) {
		// Unlike GONE, INVISIBLE keeps the space of the footer and shadow in the layout, so the
		// content above does not shift when they toggle.
		if (hidden) {
			activity.footerActionBar.setVisibility(View.INVISIBLE);
			activity.dropShadow.setVisibility(View.INVISIBLE);
		} else {
			activity.footerActionBar.setVisibility(View.VISIBLE);
			activity.dropShadow.setVisibility(View.VISIBLE);
		}
	}

	// Switches between the emoticon picker and the soft keyboard.
	static void setEmoticonMode(ProfileActivity activity, boolean showEmoticons) {
		if (showEmoticons) {
			// The keyboard is hidden first and the picker is shown 300 ms later on mainHandler, so
			// the picker appears after the keyboard has had time to close.
			ActivityUtils.hideKeyboard(activity);
			activity.mainHandler.postDelayed(new ShowPickerRunnable(activity), 300L);
		} else {
			// The reverse path hides the picker first and then raises the keyboard.
			activity.hideEmoticonPicker();
			ActivityUtils.showKeyboard(activity);
		}
	}

	static void showEmoticonPicker(ProfileActivity activity) {
		// The flag turns repeat calls into no-ops. Sliding stays off while the picker is open, and
		// hideEmoticonPicker turns it back on.
		if (!activity.emoticonPickerShown) {
			activity.emoticonPickerShown = true;
			activity.slidingEnabled = false;
			activity.profileRoot.requestLayout();
			activity.emoticonPicker.setVisibility(View.VISIBLE);
			activity.keyboardButtonArea.setVisibility(View.VISIBLE);
		}
	}

	public ProfileActivity() {
	 	super(MainActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Becomes true only if the setup block runs. It gates the binding of the emoticon and
		// keyboard controls, which would otherwise be looked up in a layout that was never set.
		boolean initSuccess = false;
		super.onCreate(savedInstanceState);

		dataStore = Alaska.getProfileManager();

		Intent passedInIntent = getIntent();
		userUri = passedInIntent.getStringExtra("user_uri");

		// The setup below runs only when checkCondition returns false; the condition passed to it
		// is that the uri is non-null and non-empty.
		if (!ActivityUtils.checkCondition(
			this, userUri != null && !userUri.isEmpty(),
				"ProfileActivity invoked without user uri"
		)) {

			initSuccess = true;
			
			setContentView(R.layout.activity_profile);

			profileRoot = (LinearLayout)findViewById(R.id.profileRoot);
            profileRoot.addOnLayoutChangeListener(layoutListener);
			profileRoot.addOnLayoutChangeListener(layoutListener);
			profileRoot.setOnClickListener(new RootViewClickListener(this));
	
			footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
			// The QR-code action takes slot 0, and bindUser later fills slot 1 or slot 2.
			footerActionBar.addAction(new ActionBarItem(this, R.drawable.qrcode, R.string.show), 0);
			footerActionBar.setOverflowEnabled(false);
			footerActionBar.setFooterActionBarListener(footerListener);
				
			dropShadow = (ImageView)findViewById(R.id.drop_shadow);
		
			fragmentSelector = (SegmentedControl)findViewById(R.id.profileFragmentSelector);
			fragmentSelector.setOnOptionSelectedListener(optionListener);
	
			getActionBar().setCustomView(R.layout.view_actionbar_profile);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			// The avatar, name and revert views live in the action bar's custom view rather than
			// the activity layout, so they are found through getCustomView.
			avatarHolder = Optional.fromNullable((ObservingAvatarImageView)getActionBar().getCustomView().findViewById(R.id.actionbar_profile_avatar));
			avatarHolder.get().setOnClickListener(clickListener);
			nameHolder = Optional.fromNullable((EditText)getActionBar().getCustomView().findViewById(R.id.actionbar_profile_name));
			revertButton = (ImageView)getActionBar().getCustomView().findViewById(R.id.actionbar_profile_revert);
	        getActionBar().setDisplayShowHomeEnabled(false);
	
			EditText displayName;
	
			if (nameHolder.isPresent()) {
				displayName = nameHolder.get();
				displayName.setOnFocusChangeListener(focusListener);
				MaxLengthWatcher.attach(displayName, 64);
				displayName.setOnKeyListener(keyListener);
			}
		
			revertButton.setOnClickListener(clickListener);	
			
			// The details fragment gets the same "user_uri" through its arguments and is placed in
			// profileFragmentContainer.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Bundle args = new Bundle();
			args.putString("user_uri", userUri);
			
			profileFragment = new ProfileDetailsFragment();
			profileFragment.setArguments(args);
			ft.add(R.id.profileFragmentContainer, profileFragment);
			ft.commit();
	
			// getProfileUser asks the manager afresh on each call; nothing here caches the
			// profile.
			UserProfile mainProfile = getProfileUser();	
			
			bindUser(mainProfile);
		}
		
		if (initSuccess) {
			keyboardButtonArea = (LinearLayout)findViewById(R.id.keyboard_button_area);
			emoticonButtonArea = (LinearLayout)findViewById(R.id.emoticon_button_area);
			emoticonButtonArea.setOnClickListener(new EmoticonAreaClickListener2(this));
			emoticonButton = (ImageButton)findViewById(R.id.emoticon_button);
			emoticonButton.setOnClickListener(new EmoticonButtonClickListener(this));
	 		keyboardButtonArea.setOnClickListener(new KeyboardButtonClickListener(this));
			keyboardButton = (ImageButton)findViewById(R.id.keyboard_button);
			keyboardButton.setOnClickListener(new KeyboardButtonClickListener(this));
			emoticonPicker = (EmoticonPicker)findViewById(R.id.emoticon_picker);
			emoticonPicker.setEmoticonPickerListener(new EmoticonInsertListener(this));
		}	

	}

	/**
	 * Field initialisers run during construction, before onCreate, so these listeners and tasks
	 * already exist when onCreate attaches them, even those declared further down.
	 */
	private final View.OnClickListener clickListener = new ActionBarClickListener(this);

	private final View.OnKeyListener keyListener = new EnterKeyListener(this);

	private final View.OnFocusChangeListener focusListener = new DisplayNameFocusListener(this);

	private final OptionSelectedListener2 optionListener = new ProfileTabSelectListener(this);

	private final BackgroundTask userSubscription = new ProfileLoadTask(this);


	@Override
	public void onResume() {
		super.onResume();
		// Paired with dispose in onPause, so the load task is active only while the activity is in
		// the foreground.
		userSubscription.activate();
	}

	@Override 
    public void onPause() { 
		// Order: hide the keyboard, normalise the name and save it unless it still has forbidden
		// characters, then dispose the subscription before super.onPause().
		ActivityUtils.hideKeyboard(this);
		if (nameHolder.isPresent()) {
			String name = nameHolder.get().getText().toString();

			// Example: "a,b" has a forbidden comma, so it goes through replaceEmoticons and the
			// result is written back to the field. If a ':' or ',' still remains afterwards, the
			// save is skipped and the field keeps the changed text.
			if (hasForbiddenChars(name)) {
				name = EmoticonManager.getInstance(this).replaceEmoticons(name);
				nameHolder.get().setText(name);
			}

			if (!hasForbiddenChars(name)) {
				saveNickname(name);
			}
		}
		userSubscription.dispose();
		super.onPause(); 
	}

    /**
     * Sends the nickname as a one-item list change of type "user", shaped like [{"nickname": new
     * name, "uri": profile uri}]. A JSONException is logged, not thrown, and nothing is sent.
     */
    private void saveNickname(String nickname) {
		// Save UI state changes to the contact object
		if (nameHolder.get().getError() != null) return;
		// A null name, or one equal to the stored displayName, sends no request, so an unchanged
		// name costs nothing.
		if ((nickname == null) || nickname.equals((getProfileUser().displayName)))
			return;
		String contactUri = getProfileUser().uri;
		JSONObject item = new JSONObject();
		List<JSONObject> items = new LinkedList<JSONObject>();
		try {
			items.add(item.put("nickname", nickname).put("uri", contactUri));
			((ChatDataService)dataStore).send(InvitationsLoader.createRequestListChange(items, "user"));
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
	}
	
	public static boolean hasForbiddenChars(String name) {
		// Matches any single ':' or ',', and find succeeds on the first hit anywhere: "x:y" gives
		// true and "xy" gives false. The pattern is compiled again on every call.
		Pattern p = Pattern.compile("[:,]");
		Matcher m = p.matcher(name);
		return  m.find();
	}
	
	View.OnLayoutChangeListener layoutListener = new KeyboardLayoutListener(this);

	private final SelectionCallbacks footerListener = new ProfileMenuActionListener(this);
	
	private void bindUser(UserProfile ud) {
		if (revertButton != null) {
			// The revert button shows only when ud.nickname is non-empty.
			revertButton.setVisibility((ud.nickname.isEmpty() ? View.GONE : View.VISIBLE));
		}
		
		if (nameHolder.isPresent()) {
			nameHolder.get().setText(MessageTextFormatter.getDisplayName2(ud));
		}
		if (avatarHolder.isPresent()) {
			avatarHolder.get().setObservableImage(dataStore.fetchConversation(ud.uri, ud.avatarHash));
		}
		
		if (footerActionBar != null) {
			String contactUri = ud.uri;
			// Filters the manager's contacts against this profile's uri; only the number of
			// matches is used.
			NameMatchFilter existingConversations = new NameMatchFilter(
				this, dataStore.getContacts(), contactUri
			);
			int count = existingConversations.getItems().size();
			// Slots 1 and 2 exclude each other. With at least one match, the invite action at slot
			// 2 is removed and open-chat goes into slot 1. With none, slot 1 is removed and invite
			// goes into slot 2.
			if (count > 0) {
				footerActionBar.removeAction(2);
				footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_open_chat, R.string.openchat), 1);
			}
			else {
				footerActionBar.removeAction(1);
				footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_invites, R.string.invite), 2);
			}
		}
	}

	/**
	 * The footer's actions are for the details tab (0); the updates tab hides it.
	 */
	final void updateTabState() {
		setFooterHidden(this, keyboardState != 0);
	}

	/**
	 * Mirrors showEmoticonPicker: the flag guard turns repeat calls into no-ops, and the layout
	 * request is posted on mainHandler with a 300 ms delay.
	 */
	final void hideEmoticonPicker() {
		if (emoticonPickerShown) {
			emoticonPickerShown = false;
			slidingEnabled = true;

			emoticonPicker.setVisibility(View.GONE);
			keyboardButtonArea.setVisibility(View.GONE);
			mainHandler.postDelayed(new LayoutRequestRunnable(this), 300);
		}
	}

	final UserProfile getProfileUser() {
		// Looked up on each call, so callers always get the manager's current profile for userUri.
		return dataStore.getUserProfile(userUri);
	}

}
