/*
 * Browses external storage one folder per activity instance. Opening a folder starts a new
 * instance of this class for result with "extra_current_path", and a chosen path is handed back
 * through onActivityResult up the chain to the first instance's caller. Settings the chain shares
 * are static and reset only when an instance opens without a path. These cover save mode, the
 * suggested name, the conversation uri, sort, view mode, the root path and the two image fetchers.
 * refreshFiles loads the folder into both adapters, and refreshView decides which one the grid
 * shows.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.ActivityHook;
import com.app.ui.DarkTheme;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.ListHeaderView;
import com.app.ui.SpinnerSelectionListener;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;

import java.io.File;
import java.util.Arrays;

public class FilePickerActivity extends BaseSlidingMenuActivity {

    private FileListAdapter fileListAdapter;
    private FilePickerGridAdapter gridAdapter;

    /**
     * Both fetchers are built by the instance opened without a path and shared by the nested ones;
     * every instance's onDestroy clears their caches.
     */
    static ImageFetcher iconFetcher;
    static ImageFetcher thumbnailFetcher;

    /**
     * Set only when the external storage is mounted; atRoot compares each instance's path against
     * it.
     */
    private static String rootPath;
    private static boolean saveMode = false;
    private static String suggestedFilename = "";
    private boolean atRoot = false;

    /**
     * Computed once for the whole chain; for example a width of 1080 with spacing 12 and 3 columns
     * gives (1080 - 24) / 3 = 352.
     */
    static int gridItemWidth;
    /**
     * When true the grid shows fileListAdapter in one column; when false it shows gridAdapter in
     * the configured column count.
     */
    static boolean gridMode = true;

    LinearLayout sortingControls;
    private Spinner sortTypeSpinner;
    private Spinner sortOrderSpinner;
    
    GridView filesGrid;
    private ListHeaderView pathHeader;

    private FooterActionBar footerActionBar;
    
    private Spinner typeFilterSpinner;
    EditText filenameInput;
    String currentPath;
    boolean searchOpened = false;
    static String conversationUri = "";
    static SortOrder sortOrder = SortOrder.SortByName;
    static boolean sortAscending = true;
    /** Set by the type filter; hidden files are listed only while it is true. */
    static boolean showHidden = false;
    boolean folderOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A path extra marks a nested folder, which keeps the shared statics; without it the
        // shared state is reset and rebuilt.
        final String openPath = getIntent().getStringExtra(
                "extra_current_path");
        if (openPath != null) {
            currentPath = openPath;
            /*
             * we are simply opening a folder
             */
        } else {
            sortOrder = SortOrder.SortByName;
            sortAscending = true;
            gridMode = true;
            saveMode = getIntent().getBooleanExtra(
                    "extra_save_mode", false);
            conversationUri = getIntent().getStringExtra("extra_conversation_uri");
            if (saveMode) {
                suggestedFilename = getIntent().getStringExtra(
                        "extra_save_suggested_filename");
            }

            // Storage that is neither mounted nor mounted read-only calls finish, but the rest of
            // onCreate still runs. Only mounted storage sets rootPath and currentPath, both to the
            // same directory, so the first instance is at the root.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)
                    && !Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED_READ_ONLY)) {
                finish();
            } else {
                currentPath = rootPath = Environment
                        .getExternalStorageDirectory().toString();
            }
            
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int displayWidth = metrics.widthPixels; 
            
            final int itemSpacing = getResources().getDimensionPixelSize(R.dimen.file_picker_grid_item_spacing);
            final int numColumns = getResources().getInteger(R.integer.file_picker_grid_column_count);

            // Divides the screen width left after the gaps between columns evenly among the
            // columns.
            gridItemWidth = (displayWidth - (itemSpacing * (numColumns - 1))) / numColumns;
            
            iconFetcher = new ImageFetcher(this,  getResources().getDimensionPixelSize(R.dimen.file_picker_list_item_icon_size));
            iconFetcher.setImageCache(new ImageOptions());
            
            ImageOptions thumbnailCacheOptions = new ImageOptions();
            // Caps the thumbnail cache at a quarter, while the icon cache keeps the default
            // options.
            thumbnailCacheOptions.setCacheFraction(0.25f);
            
            thumbnailFetcher = new ImageFetcher(this,  gridItemWidth);
            thumbnailFetcher.setImageCache(thumbnailCacheOptions);
        }
        // Drives the rest of setup: the root skips the path header and the back action, and it
        // ignores dismissActivity.
        atRoot = TextUtils.equals(rootPath, currentPath);

        // The listener set is rebuilt before super.onCreate: the root gets ActivityHook and nested
        // folders get DarkTheme, then the two helpers add back the listeners the clear removed.
        listeners.clear();
        addListener(atRoot ? new ActivityHook() : new DarkTheme());
        setupListeners();
        setupMenu();
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        fileListAdapter = new FileListAdapter(this);
        gridAdapter = new FilePickerGridAdapter(this, this);
        
        typeFilterSpinner = (Spinner) findViewById(R.id.type_filter);
        filenameInput = (EditText) findViewById(R.id.filename_input);
        // Save mode swaps the type filter for a filename field filled with the suggested name, if
        // one was given.
        if (saveMode) {
            typeFilterSpinner.setVisibility(View.GONE);
            filenameInput = (EditText) findViewById(R.id.filename_input);
            filenameInput.setVisibility(View.VISIBLE);
            if (suggestedFilename != null) {
                filenameInput.setText(suggestedFilename);
            }
        } else if (atRoot) {
            typeFilterSpinner.setVisibility(View.VISIBLE);
            filenameInput.setVisibility(View.GONE);
            HeadSpinnerAdapter filterAdapter = new HeadSpinnerAdapter(this,
                    getString(R.string.file_picker_type),
                    Arrays.asList(getResources().getStringArray(
                            R.array.file_picker_filter_type_list)));

            typeFilterSpinner.setAdapter(filterAdapter);
            final SpinnerSelectionListener listener = new SpinnerSelectionListener(
                    filterAdapter, new HiddenFilesListener(this));

            typeFilterSpinner.setOnItemSelectedListener(listener);
            // Starts the filter on its last entry.
            typeFilterSpinner.setSelection(typeFilterSpinner.getAdapter()
                    .getCount() - 1);
        }

        sortingControls = (LinearLayout) findViewById(R.id.sorting_controls);

        final HeadSpinnerAdapter sortTypeAdapter = new HeadSpinnerAdapter(
                this, getString(R.string.file_picker_sort),
                Arrays.asList(getResources().getStringArray(
                        R.array.file_picker_sort_types)));
        
        final HeadSpinnerAdapter sortOrderAdapter = new HeadSpinnerAdapter(
                this, getString(R.string.file_picker_order),
                Arrays.asList(getResources().getStringArray(
                        R.array.file_picker_sort_order)));

        // The sort type position matches the SortOrder ordinal, as onResume's
        // setSelection(sortOrder.ordinal()) relies on.
        sortTypeSpinner = (Spinner) findViewById(R.id.sort_type_spinner);
        sortTypeSpinner.setAdapter(sortTypeAdapter);
        final SpinnerSelectionListener listener = new SpinnerSelectionListener(
                sortTypeAdapter, new SortOrderListener(this));
        sortTypeSpinner.setOnItemSelectedListener(listener);

        sortOrderSpinner = (Spinner) findViewById(R.id.sort_order_spinner);
        sortOrderSpinner.setAdapter(sortOrderAdapter);
        // Position 0 means ascending and 1 descending, matching onResume.
        final SpinnerSelectionListener sortOrderListener = new SpinnerSelectionListener(
                sortOrderAdapter, new SortDirectionListener(this));
        sortOrderSpinner.setOnItemSelectedListener(sortOrderListener);
        
        filesGrid = (GridView) findViewById(R.id.files);
        filesGrid.setOnItemClickListener(new FileItemClickListener(this));

        pathHeader = (ListHeaderView) findViewById(R.id.path);
        
        final HeaderButtonActionBar headerActionBar;
        // Save mode titles the header with the folder's name and adds a save button; otherwise
        // there is a fixed select-file title and only cancel.
        if (saveMode) {
            headerActionBar = new HeaderButtonActionBar(this,
                    currentPath != null ? new File(currentPath).getName() : "",
                    getString(R.string.cancel), 
                    getString(R.string.save));
            headerActionBar.setPositiveButtonOnClickListener(new SaveButtonListener(this));
        } else {
            headerActionBar = new HeaderButtonActionBar(this,
                        getString(R.string.file_picker_select_file),
                        getString(R.string.cancel));
        }
        
        headerActionBar.setNegativeButtonOnClickListener(new CancelButtonListener(this));
        
        final ActionBar bar = getActionBar();
        bar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        
        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.setBackActionAndOverflowEnabled(false);

        // Footer slots: 0 add folder (save mode only), 1 search (other modes only), 2 the view
        // toggle that refreshView relabels, 3 sort.
        if (saveMode) {
            footerActionBar.addItem(new ActionBarItem(this,
                    R.drawable.ic_file_picker_add_folder,
                    R.string.file_picker_add_folder), 0);
        } else {
            footerActionBar.addItem(new ActionBarItem(this,
                    R.drawable.ic_file_picker_search,
                    R.string.search), 1);
        }
        
        footerActionBar.addItem(new ActionBarItem(this,
                R.drawable.ic_file_picker_grid,
                R.string.file_picker_grid), 2);
        
        footerActionBar.addItem(new ActionBarItem(this,
                R.drawable.ic_file_picker_sort,
                R.string.file_picker_sort), 3);
        
        footerActionBar.setFooterActionBarListener(new FilePickerMenuAction(this));
    }
    
    @Override
    protected void onDestroy() {
        // The fetchers are static, so any instance that is destroyed, nested or not, clears the
        // caches the chain shares.
        if (iconFetcher != null) {
            iconFetcher.clearCache();
        }
        
        if (thumbnailFetcher != null) {
            thumbnailFetcher.clearCache();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled child results are ignored, so backing out of a nested folder leaves this one
        // open.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request 0 is a nested folder started by openDirectory. Its chosen path is forwarded with
        // this instance's transfer id, and this instance finishes too, so a pick unwinds the whole
        // chain.
        if (requestCode == 0) {
            final Intent result = new Intent();
            result.putExtra("extra_selected_file_path", intent.getStringExtra("extra_selected_file_path"));
            result.putExtra(
                    "extra_active_file_transfert_id",
                    getIntent().getStringExtra("extra_active_file_transfert_id"));
            setResult(RESULT_OK, result);
            finish();
        } else if (requestCode == 1) {
            final String resultFilePath = intent
                    .getStringExtra("extra_selected_file_path");
            if (new File(resultFilePath).isFile()) {
                returnSelection(resultFilePath);
            } else {
                openDirectory(resultFilePath);
            }
        }
    }
    
    @Override
    protected void onStart() {
        // The folder is listed again on every start, so changes made while the screen was hidden
        // show up.
        super.onStart();
        refreshFiles();
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Both flags are cleared each time the screen comes back to the front.
        folderOpened = searchOpened = false;
        
        // Restores the spinners from the shared statics, so a nested folder shows the sort chosen
        // in its parent, then applies it.
        sortTypeSpinner.setSelection(sortOrder.ordinal());
        sortOrderSpinner.setSelection(sortAscending ? 0 : 1);
        applySort();
    }

    @Override
    protected final void dismissActivity() {
        // The root instance ignores dismissal; only nested folders pass it to the superclass.
        if (!atRoot) {
            super.dismissActivity();
        }
    }

    final void openDirectory(String path) {
        // Hides the sort panel before the child folder opens.
        sortingControls.setVisibility(View.GONE);

        Intent explorerIntent = new Intent(FilePickerActivity.this,
                FilePickerActivity.class);
        explorerIntent.putExtra("extra_current_path", path);
        startActivityForResult(explorerIntent,
                0);
    }

    final void applySort() {
        ((FileListAdapter) filesGrid.getAdapter()).sort(sortOrder, sortAscending);
        sortingControls.setVisibility(View.GONE);
    }

    /**
     * Passes back the picked path together with the transfer id this instance was started with.
     */
    final void returnSelection(String resultFilePath) {
        final Intent result = new Intent();
        result.putExtra("extra_selected_file_path", resultFilePath);
        result.putExtra(
                "extra_active_file_transfert_id",
                getIntent().getStringExtra("extra_active_file_transfert_id"));
        setResult(RESULT_OK, result);
        finish();
    }

    final void refreshFiles() {
        pathHeader.setLeftLabel(currentPath);
        // The root hides the path header and the back action; nested folders show both.
        pathHeader.setVisibility(atRoot ? View.GONE : View.VISIBLE);
        footerActionBar.setBackActionEnabled(!atRoot);
        
        File currentDirectory = new File(currentPath);
        if (currentDirectory.isDirectory()) {
            // HiddenFileFilter decides what is listed, and a null listing is passed to both
            // adapters as null. A path that is not a directory leaves the adapters unchanged.
            final File[] files = currentDirectory.listFiles(new HiddenFileFilter());
            fileListAdapter.setFiles(files != null ? Arrays.asList(files) : null);
            gridAdapter.setFiles(files != null ? Arrays.asList(files) : null);
        }
    }

    /** Lists the folder again under the new hidden-files choice, keeping the chosen sort. */
    final void applyHiddenSetting() {
        refreshFiles();
        applySort();
    }

    /** Adds back the listener every ListenableActivity registers, which the clear removed. */
    private void setupListeners() {
        addListener(new NfcPushSetup());
    }

    /** Adds back the sliding-menu screen's transitions listener, which the clear removed. */
    private void setupMenu() {
        // transitionConfig is the sliding-menu transitions listener restored here.
        a(transitionConfig);
    }

    final void refreshView() {
        // Slot 2's icon and label follow gridMode, toggling between the grid and list versions.
        footerActionBar.updateAction(
                2,
                gridMode ? R.drawable.ic_file_picker_grid
                        : R.drawable.ic_file_picker_list,
                gridMode ? getString(R.string.file_picker_grid)
                        : getString(R.string.file_picker_list));

        // gridMode true gives one column with no spacing or padding and the list adapter; false
        // uses the configured columns with the spacing as both vertical gap and padding.
        filesGrid.setNumColumns(gridMode ? 1 : getResources().getInteger(R.integer.file_picker_grid_column_count));
                
        int padding = getResources().getDimensionPixelSize(R.dimen.file_picker_grid_item_spacing);
        filesGrid.setVerticalSpacing(gridMode ? 0 : padding);
        padding = gridMode ? 0 : padding;
        filesGrid.setPadding(padding, padding, padding, padding);
        filesGrid.setAdapter(gridMode ? fileListAdapter : gridAdapter);
        
    }
}
