/*
 * Shows and edits the user's own profile: mood text, a status spinner, the PIN with copy and share
 * buttons, and local time. onCreateView finds the views and builds the fade and rotate animations.
 * onResume starts three background tasks that fill the PIN, profile and status list from the
 * profile manager, and onPause stops them. The package-visible fields are read and written by
 * those tasks and by the listener classes. Saving goes through the DoneListener returned by
 * getSaveCallback.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.LocationTimezoneContainer;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.SpinnerSelectionListener;
import com.calvilio.request.UserProfileManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OwnProfileFragment extends Fragment {

    /**
     * Supplies the PIN, the own contact, the statuses and the save requests used by the refresh
     * tasks and the save callback.
     */
    final UserProfileManager api = Alaska.getProfileManager();
    /**
     * Maps displayed status names to server ids in insertion order. StatusRefreshTask rebuilds
     * this map, and its final entry, whose id is null, opens the status editor.
     */
    final LinkedHashMap<String, String> statusIds = new LinkedHashMap<>();
    /**
     * Holds the same names as the keys of statusIds, in the same order. The spinner adapter holds
     * this list, so it is cleared and refilled rather than replaced.
     */
    final ArrayList<String> statusNames = new ArrayList<>();
    private final DoneListener saveCallback = new ProfileSaveCallback(this);
    private final View.OnClickListener clickListener = new ProfileSaveClickListener(this);
    private final TextView.OnEditorActionListener editorActionListener = new ProfileEditorActionListener(this);
    private final View.OnKeyListener keyListener = new ProfileKeyListener(this);
    private final BackgroundTask profileRefresher = new ProfileRefreshTask(this);

    EditText moodInput;
    TextView pinView;
    HeadSpinnerAdapter statusAdapter;
    Spinner statusSpinner;
    SpinnerSelectionListener statusSelectionHandler;
    LocationTimezoneContainer locationContainer;
    RefreshListener listener;
    SharedPreferences prefs;
    private Animation rotateAnimation;
    private Animation rotateBackAnimation;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    private AnimationSet fadeOutSet;
    private AnimationSet fadeInSet;
    /**
     * Last PIN read by PinRefreshTask; it stays unset until the first refresh runs.
     */
    String pin;
    BackgroundTask pinRefresher = new PinRefreshTask(this);
    private final BackgroundTask statusRefresher = new StatusRefreshTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logLifecycleEvent("onCreate", (Class<?>) OwnProfileFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_own_profile_details, container, false);
        // Preferences are loaded once and reused; ProfileSaveCallback loads them the same way if
        // they are still null.
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        }
        AppLogger.logLifecycleEvent("onCreateView", (Class<?>) OwnProfileFragment.class);
        this.moodInput = (EditText) view.findViewById(R.id.own_profile_mood);
        this.moodInput.setOnKeyListener(keyListener);
        this.moodInput.setOnEditorActionListener(editorActionListener);
        MaxLengthWatcher.attach(this.moodInput, 160);
        TextView statusLabel = (TextView) LayoutInflater.from(Alaska.getInstance()).inflate(
                R.layout.list_item_status, null, false).findViewById(R.id.list_status_label);
        statusLabel.setText(R.string.profile_status_edit);
        this.pinView = (TextView) view.findViewById(R.id.my_pin);
        ((Button) view.findViewById(R.id.copy_pin_button)).setOnClickListener(new CopyPinClickListener(this));
        ((Button) view.findViewById(R.id.share_pin_button)).setOnClickListener(new SharePinClickListener(this));
        this.locationContainer = (LocationTimezoneContainer) view.findViewById(R.id.own_profile_location_container);
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInputFromInputMethod(this.moodInput.getWindowToken(), 0);
        this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeOutAnimation.setFillAfter(true);
        this.fadeOutAnimation.setDuration(300);
        this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        this.fadeInAnimation.setFillAfter(true);
        this.fadeInAnimation.setDuration(300);
        // Pivot type 1 means relative to the view itself, so with 0.5 both rotations turn about
        // the view's centre, one from 0 to 180 degrees and the other back.
        this.rotateAnimation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setFillAfter(true);
        this.rotateAnimation.setDuration(300);
        this.rotateBackAnimation = new RotateAnimation(180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.rotateBackAnimation.setFillAfter(true);
        this.rotateBackAnimation.setDuration(300);
        // The fade-out set pairs fading out with rotating back to 0, and the fade-in set pairs
        // fading in with rotating to 180. All of them run for 300 ms and keep their end state.
        this.fadeOutSet = new AnimationSet(true);
        this.fadeInSet = new AnimationSet(true);
        this.fadeOutSet.addAnimation(this.fadeOutAnimation);
        this.fadeOutSet.addAnimation(this.rotateBackAnimation);
        this.fadeOutSet.setFillAfter(true);
        this.fadeOutSet.setDuration(300);
        this.fadeInSet.addAnimation(this.fadeInAnimation);
        this.fadeInSet.addAnimation(this.rotateAnimation);
        this.fadeInSet.setFillAfter(true);
        this.fadeInSet.setDuration(300);
        this.statusSpinner = (Spinner) view.findViewById(R.id.own_profile_status_spinner);
        return view;
    }

    @Override
    public void onPause() {
        // Stopping all three tasks here pairs with starting them in onResume.
        this.pinRefresher.stop();
        this.profileRefresher.stop();
        this.statusRefresher.stop();
        AppLogger.logLifecycleEvent("onPause", (Class<?>) OwnProfileFragment.class);
        super.onPause();
    }

    @Override
    public void onResume() {
        this.pinRefresher.start();
        this.profileRefresher.start();
        this.statusRefresher.start();
        AppLogger.logLifecycleEvent("onResume", (Class<?>) OwnProfileFragment.class);
        if (this.prefs != null) {
            // Restores the saved status position. A missing adapter, or a position at or past the
            // last entry (the one that opens the editor), falls back to 0. With five entries, a
            // saved 4 becomes 0 and a saved 3 stays.
            int selectedStatusIndex = this.prefs.getInt("Status", 0);
            if (this.statusAdapter == null || selectedStatusIndex >= this.statusAdapter.getCount() - 1) {
                selectedStatusIndex = 0;
            }
            this.statusSpinner.setSelection(selectedStatusIndex);
        }
        super.onResume();
    }

    /**
     * Callers run this to save mood and status changes.
     */
    public final DoneListener getSaveCallback() {
        return saveCallback;
    }

    /**
     * ProfileSaveClickListener calls onRefresh on this listener after hiding the keyboard; a null
     * listener means no callback.
     */
    public final void setListener(RefreshListener listener) {
        this.listener = listener;
    }

}
