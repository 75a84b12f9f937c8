/*
 * Shows channel search results. A query comes from the searchId extra or from the search field in
 * the custom action bar. search() sends a channelSearchQuery add request for it, gets an
 * AdapterContext of results from the service and binds it to the list through
 * ChannelResultsAdapter. A ChannelSearchTask is restarted for each accepted query. The message bar
 * switches between a searching state and an error state with a retry on network failure, and it is
 * hidden when the result count header shows. Adapter bindings follow onResume and onPause, and the
 * image loader is shut down in onDestroy.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.AdapterContext;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelSearchResult;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.util.ActivityUtils;
import com.calvilio.util.image.BitmapUtils;
import com.calvilio.util.image.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchResultsChannelsActivity extends BaseActivity {
  Context appContext;
  EditText searchEditText;
  TextView resultsText;
  private ListView resultsList;
  private Button cancelButton;
  ImageView clearButton;
  private TextView matchCountText;
  private RelativeLayout countHeader;
  RelativeLayout messageBar;
  TextView messageText;
  ImageView messageImage;
  ProgressBar progressBar;
  private BackgroundTask searchTask;
  ChannelResultsAdapter resultsAdapter;
  AdapterContext<ChannelSearchResult> searchResults;
  BitmapUtils imageLoader;
  /**
   * search() skips empty queries and any query equal to this one when case is ignored.
   */
  private String currentQuery = "";
  /**
   * Both caches start with room for 100 entries and are cleared on every onResume.
   */
  final HashMap<String, ChannelDetails> channelCache = new HashMap<String, ChannelDetails>(100);
  final HashMap<String, String> queryCache = new HashMap<String, String> (100);
  /**
   * When true, search() runs even for an empty or repeated query; search() itself never resets it.
   */
  boolean forceSearch = false;
  final View.OnClickListener clickListener = new SearchClickListener(this);

  // Picks the screen that opens a channel from the results.
  static Class getChannelActivityClass(ChannelDetails channel) {
    // Subscriber wins over owner: a channel that is both opens ViewSubscribedChannelActivity, and
    // one that is neither opens PreviewChannelActivity.
    return channel.isSubscriber ? ViewSubscribedChannelActivity.class
        : channel.isOwner ? OwnedChannelLobbyActivity.class : PreviewChannelActivity.class;
  }

  void showError(String error) {
    messageBar.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    messageImage.setVisibility(View.VISIBLE);
    messageText.setTextColor(getResources().getColor(R.color.red));
    // Only the exact string "NetworkFailure" gets the localized message and the retry listener on
    // the image; any other error text is shown as given.
    if (error.compareTo("NetworkFailure") == 0) {
      messageText.setText(R.string.error_network_failure);
      messageImage.setOnClickListener(new RetrySearchClickListener(this));
    } else {
      messageText.setText(error);
    }
  }

  // Searches for the typed text, or puts the focus back into the field when it was already searched.
  void submitSearch() {
    findViewById(R.id.search_results_message_bar).setVisibility(View.GONE);
    String query = searchEditText.getText().toString().trim();
    // Compares against resultsText, which mirrors the last accepted query, after trimming and
    // ignoring case; typing " Music " after "music" only refocuses the field and forces the
    // keyboard open.
    if (!query.equalsIgnoreCase(resultsText.getText().toString().trim())) {
      search(query);
    } else {
      searchEditText.setFocusable(true);
      if (searchEditText.requestFocus()) {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        searchEditText.setSelection(searchEditText.getText().length());
      }
    }
  }

  void showSearching() {
    messageBar.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    messageImage.setVisibility(View.GONE);
    messageText.setText(getResources().getString(R.string.search_results_searching));
    messageText.setTextColor(getResources().getColor(R.color.black));
  }

  void updateResultCount() {
    // An existing but empty adapter shows 0; otherwise the count comes from searchResults.size().
    if (resultsAdapter != null && resultsAdapter.getCount() == 0) {
      showResultCount(0);
    } else {
      showResultCount(searchResults.size());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extra = getIntent().getExtras();

    setContentView(R.layout.activity_search_results_channels);
    appContext = getApplicationContext();
    // Avatars are decoded at the avatar dimension, drawn circular without animation, and use the
    // storage drawable's bitmap as placeholder, which assumes that drawable is a BitmapDrawable.
    imageLoader = new BitmapUtils(this, appContext.getResources().getDimensionPixelSize(R.dimen.channel_search_result_avatar_size));
    ImageOptions options = new ImageOptions();
    imageLoader.setOptions(options);
    imageLoader.circular = true;
    imageLoader.animate = false;
    imageLoader.placeholder = ((BitmapDrawable)Alaska.getService().storage.getDrawable()).getBitmap();
    ActionBar actionBar = getActionBar();
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    LayoutInflater inflater = getLayoutInflater();
    View view = inflater.inflate(R.layout.view_actionbar_search_channels, ((ViewGroup)findViewById(R.id.channel_actionbar_root)));
    searchEditText = (EditText)view.findViewById(R.id.search_channels_edit_text);
    resultsText = (TextView)view.findViewById(R.id.search_channels_results_text);
    resultsText.setFocusable(false);
    clearButton = (ImageView)view.findViewById(R.id.search_channels_clear_button);
    clearButton.setOnClickListener(new ClearButtonClickListener(this, searchEditText));
    cancelButton = (Button)view.findViewById(R.id.search_channels_cancel_button);
    cancelButton.setOnClickListener(new CancelButtonClickListener(this));
    searchEditText.setOnEditorActionListener(new ChannelSearchEditorListener(this));
    searchEditText.setOnClickListener(new SearchEditClickListener(this));
    actionBar.setCustomView(view);

    countHeader = (RelativeLayout)findViewById(R.id.search_results_count_header);
    resultsList = (ListView)findViewById(R.id.search_results_listView);
    resultsList.setOnItemClickListener(new ResultItemClickListener(this));
    matchCountText = (TextView)findViewById(R.id.search_results_number_of_matches);
    messageBar = (RelativeLayout)findViewById(R.id.search_results_message_bar);
    progressBar = (ProgressBar)findViewById(R.id.search_channel_progress_bar);
    messageImage = (ImageView)findViewById(R.id.search_results_message_image);
    messageText = (TextView)findViewById(R.id.search_results_message_text);

    String searchString = extra.getString("searchId");
    // The first search runs before the text watcher is attached, and currentQuery then holds the
    // accepted query.
    search(searchString);

    if (ActivityUtils.isLargeScreen()) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)clearButton.getLayoutParams();
      params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    // The watcher is attached before setText, so filling the field with currentQuery fires it
    // once.
    searchEditText.addTextChangedListener(new ChannelSearchTextWatcher(this));
    searchEditText.setText(currentQuery);
    searchEditText.setOnKeyListener(new SearchKeyListener(this));
  }

  private void restartSearch() {
    // Stops the previous task before starting a new one, so searches started here never overlap.
    if (searchTask != null) {
      searchTask.stop();
    }
    searchTask = new ChannelSearchTask(this);
    searchTask.start();
  }

  private void search(String query) {
    // Runs when the query is non-empty and differs from currentQuery ignoring case, or when
    // forceSearch is set; with currentQuery "Music", "music" is skipped unless forced.
    if (!(!query.equalsIgnoreCase(currentQuery) && !query.isEmpty() || forceSearch)) {
      return;
    }

    resultsList.invalidate();
    currentQuery = query;
    // resultsText keeps the accepted query, and submitSearch compares new input against it.
    resultsText.setText(currentQuery);
    JSONObject recentSearchList = new JSONObject();
    try {
      // Clears the old count before new results arrive.
      matchCountText.setText("");
      recentSearchList.put("query", currentQuery);
      recentSearchList.put("searchId", currentQuery);
      List<JSONObject> recentSearchListList = new ArrayList();
      recentSearchListList.add(recentSearchList);
      ChatDataService chatDataService = (ChatDataService)Alaska.getService();
      chatDataService.deleteRequest(InvitationsLoader.createRequestListAdd(recentSearchListList, "channelSearchQuery"));
      // searchResults is replaced before the task restarts and before the adapter is built, so
      // both work on this query's result set.
      searchResults = Alaska.getService().getSearchedChannels(currentQuery, false);
      restartSearch();
      resultsAdapter = new ChannelResultsAdapter(this, searchResults);
      resultsList.setAdapter(resultsAdapter);
      // If the result set is already complete, the count header is hidden here.
      if (searchResults.isComplete()) {
        countHeader.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      AppLogger.logDebug("error in searching: "+e);
    }
    searchEditText.setCursorVisible(false);
    ActivityUtils.hideSoftInput(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clearing on resume keeps cached entries from before a pause from being reused.
    channelCache.clear();
    queryCache.clear();
    if (resultsAdapter != null) {
      // bindAll here pairs with unbindAll in onPause, so the adapter is bound only while the
      // screen is in front.
      resultsAdapter.bindAll();
    }
    ActivityUtils.hideSoftInput(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (resultsAdapter != null) {
      resultsAdapter.unbindAll();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (imageLoader != null) {
      // The loader's resources are released when the activity is destroyed.
      imageLoader.shutdown();
    }
  }

  public final void hideMessageBar() {
    messageBar.setVisibility(View.GONE);
  }

  private void showResultCount(int matchCount) {
    countHeader.setVisibility(View.VISIBLE);
    messageBar.setVisibility(View.GONE);
    // matchCount selects the plural form and is also the shown number; for example 1 picks the
    // singular string and 5 the plural.
    matchCountText.setText(getResources().
        getQuantityString(R.plurals.search_number_of_results, matchCount, String.valueOf(matchCount)));
  }

  @Override
  protected final void dismissActivity() {
    ActivityUtils.hideSoftInput(this);
    onBackPressed();
  }
}
