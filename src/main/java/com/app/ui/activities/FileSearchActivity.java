/*
 * Searches files: a search field and a done button in a custom action bar feed a text watcher, and
 * results appear in a grid below a header. Result refreshes run through postResultsUpdate, which
 * queues a SearchResultsUpdater on the handler created with the activity.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.app.R;
import com.app.ui.ActivityHook;
import com.app.ui.ListHeaderView;
import com.app.ui.voice.CallVolumeController;

public class FileSearchActivity extends ListenableActivity {

    FileSearchAdapter resultAdapter;
    ListHeaderView resultHeader;
    GridView resultGrid;

    private EditText searchInput;
    private Button doneButton;
    /**
     * Created when the activity is constructed, so posted updates run on that thread's looper,
     * Android's main thread for activities.
     */
    final Handler handler = new Handler();

    /**
     * Queues the result refresh instead of running it inline, so callers on other threads reach
     * the views through the handler.
     */
    static void postResultsUpdate(FileSearchActivity activity) {
        activity.handler.post(new SearchResultsUpdater(activity));
    }

    public FileSearchActivity() {
        super();
        // CallVolumeController is registered at construction, before onCreate, which adds
        // ActivityHook ahead of super.onCreate.
        addListener(new CallVolumeController());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        addListener(new ActivityHook());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_search);

        resultHeader = (ListHeaderView) findViewById(R.id.search_result_header);

        resultGrid = (GridView) findViewById(R.id.search_result);
        resultAdapter = new FileSearchAdapter(this, getApplicationContext());
        resultGrid.setAdapter(resultAdapter);

        resultGrid.setOnItemClickListener(new FileSearchItemClickListener(this));
        
        final ActionBar actionBar = getActionBar();
        // The custom view must be set first, because the done button and search field are looked
        // up inside it below.
        actionBar.setCustomView(R.layout.view_actionbar_search);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        doneButton = (Button) actionBar.getCustomView().findViewById(R.id.button_done);
        doneButton.setOnClickListener(new DoneButtonListener(this));
        searchInput = (EditText) actionBar.getCustomView().findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new FileSearchTextWatcher(this));

    }
}
