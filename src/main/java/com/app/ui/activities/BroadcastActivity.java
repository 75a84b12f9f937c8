/*
 * Builds the broadcast screen. The targets live in an observable list that the tag grid shows and
 * that the suggestion list filters against, together with the search text. Helper methods keep the
 * keyboard and the emoticon picker from showing at the same time, and the layout pass after a
 * picker toggle is posted to the handler. Two background tasks run only between onResume and
 * onPause. Contacts returned by the picker started with request code 0 are merged into the targets
 * without duplicates.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.LoadException;
import com.app.ui.EmoticonPicker;
import com.app.ui.HeaderButtonActionBar;
import com.app.util.ActivityUtils;
import com.app.util.ObservableValue;
import com.calvilio.request.UserProfileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one message to many contacts. Targets are picked from the contact picker or from the
 * suggestions matching the search field, and shown as tags; a selected tag can be removed.
 */
public class BroadcastActivity extends BaseActivity {
    /**
     * Contacts from this service feed the suggestions, and display names are looked up through it
     * while filtering.
     */
    final UserProfileManager chatService = Alaska.getUserProfileManager();

    /**
     * Changes always set a fresh list and never mutate the current one in place; the tag adapter
     * and the suggestion filter both read it.
     */
    final ObservableValue<List<String>> targetList = new ObservableValue<List<String>>(new ArrayList<String>());
    final ObservableValue<String> messageText = new ObservableValue<String>("");
    final ObservableValue<String> searchQuery = new ObservableValue<String>("");
    /**
     * Typed as Object and starts as an empty string, not null.
     */
    final ObservableValue<Object> selectedTarget = new ObservableValue<Object>("");

    HeaderButtonActionBar headerActionBar;
    View layoutRoot;
    TextView titleView;
    EditText messageInput;
    EditText searchInput;
    View searchOverlay;
    ListView suggestionList;
    GridView targetsView;
    View editControls;
    View emoticonButtonArea;
    private EmoticonPicker emoticonPicker;

    InviteTagAdapter targetAdapter;
    BroadcastSuggestionList suggestionSource;
    SuggestionAdapter suggestionAdapter;

    /**
     * These flags are tracked here rather than read from the views; setEmoticonsVisible and
     * setKeyboardVisible keep them from both being true.
     */
    boolean emoticonsVisible = false;
    boolean keyboardVisible = false;
    /**
     * Created while the activity is constructed, which is on the main thread, so the posted layout
     * and refresh runnables run there after the current event.
     */
    final Handler handler = new Handler();

    private final BackgroundTask positiveButtonUpdater = new PositiveButtonUpdater(this);
    private final BackgroundTask listVisibilityUpdater = new ListVisibilityUpdater(this);

    /**
     * Showing the picker first hides the keyboard, while hiding the picker leaves the keyboard as
     * it is. For example, with the keyboard up, showing the picker sets keyboardVisible false,
     * emoticonsVisible true and the picker to VISIBLE. The layout runnable is posted so it runs
     * after the current event rather than during it.
     */
    static void setEmoticonsVisible(BroadcastActivity activity, boolean visible) {
        activity.emoticonsVisible = visible;
        if (visible) {
            activity.setKeyboardVisible(false);
        }
        activity.emoticonPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.handler.post(new LayoutRunnable(activity));
    }

    /**
     * Returns a copy, so callers can change it without touching targetList.
     */
    final ArrayList<String> getTargets() throws LoadException {
        return new ArrayList<String>(targetList.get());
    }

    /**
     * A URI that is already present is ignored; otherwise a copied list with the URI appended
     * replaces the old one. For example, [a] plus b gives [a, b], and adding a again leaves [a,
     * b].
     */
    final void addTarget(String uri) {
        if (!targetList.get().contains(uri)) {
            List<String> targets = new ArrayList<String>(targetList.get());
            targets.add(uri);
            targetList.set(targets);
        }
    }

    /**
     * Removes only the first equal entry; a URI that is not present still sets an unchanged copy.
     */
    final void removeTarget(String uri) {
        List<String> targets = new ArrayList<String>(targetList.get());
        targets.remove(uri);
        targetList.set(targets);
    }

    /**
     * Hides the suggestions and the keyboard but leaves the search text as typed.
     */
    final void collapseSearch() {
        suggestionList.setVisibility(View.GONE);
        ActivityUtils.hideKeyboard(this);
    }

    /**
     * Focus moves to the message field before the keyboard opens, so the soft keyboard types into
     * it.
     */
    final void prepareMessageEdit() {
        messageInput.requestFocus();
        setEmoticonsVisible(this, false);
        showKeyboard();
    }

    final void showKeyboard() {
        setKeyboardVisible(true);
    }

    /**
     * Opening the keyboard closes the picker if it is shown, and closing the keyboard never
     * reopens it. This only calls setEmoticonsVisible with false, which does not call back here,
     * so the two methods cannot loop.
     */
    final void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
        if (visible) {
            if (emoticonsVisible) {
                setEmoticonsVisible(this, false);
            }
            ActivityUtils.showKeyboard(this);
        } else {
            ActivityUtils.hideKeyboard(this);
        }
    }

    /**
     * Redraws the target tags, e.g. after the selection changed.
     */
    final void refresh() {
        targetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast);

        // The custom header has a title, a cancel button and a send button; DISPLAY_SHOW_CUSTOM
        // below makes it replace the standard action bar content.
        headerActionBar = new HeaderButtonActionBar(this,
                getString(R.string.broadcast_activity_title),
                getString(R.string.cancel_narrowbutton),
                getString(R.string.send));
        // One listener serves cancel, send and the contact add button, so it has to tell them
        // apart by the clicked view.
        ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
        headerActionBar.setNegativeButtonOnClickListener(toolbarListener);
        headerActionBar.setPositiveButtonOnClickListener(toolbarListener);
        // Send starts disabled, since there are no targets and no text yet.
        headerActionBar.setPositiveButtonEnabled(false);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        layoutRoot = findViewById(R.id.broadcast_root);
        titleView = (TextView) findViewById(R.id.broadcast_title);
        findViewById(R.id.broadcast_contact_add).setOnClickListener(toolbarListener);

        targetsView = (GridView) findViewById(R.id.broadcast_targets);
        targetAdapter = new InviteTagAdapter(this, targetList, this);
        targetsView.setAdapter(targetAdapter);
        targetsView.setOnItemClickListener(new GridItemClickListener(this));

        searchOverlay = findViewById(R.id.broadcast_search_overlay);
        searchInput = (EditText) findViewById(R.id.broadcast_search_input);
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        searchInput.setOnFocusChangeListener(new BroadcastSearchFocusListener(this));

        suggestionList = (ListView) findViewById(R.id.broadcast_suggestions);
        // Suggestions are the contacts filtered by the search text, with the current targets left
        // out.
        suggestionSource = new BroadcastSuggestionList(this, chatService.getContacts());
        suggestionAdapter = new SuggestionAdapter(this, suggestionSource, this);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new ListItemClickListener(this));

        messageInput = (EditText) findViewById(R.id.broadcast_message_input);
        messageInput.addTextChangedListener(new TargetTextWatcher(this));
        messageInput.setOnFocusChangeListener(new TitleFocusListener(this));
        messageInput.setOnClickListener(new BroadcastEditClickListener(this));

        editControls = findViewById(R.id.broadcast_edit_controls);
        emoticonButtonArea = findViewById(R.id.emoticon_button_area);
        emoticonButtonArea.setOnClickListener(new EmoticonAreaClickListener(this));
        findViewById(R.id.emoticon_button).setOnClickListener(new BroadcastEmoticonClickListener(this));
        findViewById(R.id.keyboard_button_area).setOnClickListener(new KeyboardAreaClickListener(this));
        findViewById(R.id.keyboard_button).setOnClickListener(new KeyboardToggleClickListener(this));

        emoticonPicker = (EmoticonPicker) findViewById(R.id.emoticon_picker);
        emoticonPicker.setEmoticonPickerListener(new EmoticonSelectionListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tasks start here and stop in onPause, so they run only while the screen is in
        // front; the refresh is posted so it runs after onResume returns.
        positiveButtonUpdater.start();
        listVisibilityUpdater.start();
        handler.post(new RefreshRunnable(this));
    }

    @Override
    protected void onPause() {
        // The tasks are stopped before super.onPause.
        positiveButtonUpdater.stop();
        listVisibilityUpdater.stop();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the contact picker started by the add button.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // Each returned URI goes through addTarget, so picking a contact that is already a
            // target changes nothing; a missing list is ignored.
            ArrayList<String> selected = data.getStringArrayListExtra("com.calvilio.selectedcontacts");
            if (selected != null) {
                for (String uri : selected) {
                    addTarget(uri);
                }
            }
        }
    }
}
