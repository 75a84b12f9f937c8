/*
 * Checks the channel search screen against two channels held in the core, "Home Cooking" from
 * Channels.holdChannel and "Fast Cars". The first test reaches SearchResultsChannelsActivity
 * through the search button in the Channel updates section's action bar, searches "recipes" and
 * expects one row, a header that counts it and, on a click, the preview of Channels.URI. The
 * second test builds the search screen straight from a searchId extra that matches nothing, and
 * expects an empty, complete result.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import com.app.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Finding a channel (the channel tabs' search button, SearchResultsChannelsActivity) and opening its preview, over the core stand-in; joining there is in DiscoverChannelsTest. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSearchJoinTest {
    @Test
    public void searchListsTheMatchingChannelAndOpensItsPreview() throws Exception {
        Channels.holdChannel();
        // A second channel, so the single result below shows that the search left a channel out.
        Channels.hold("channel", null, new JSONObject().put("uri", "bbmc://channel/cars").put("displayName", "Fast Cars"));
        MainActivity main = Steps.openSection("Channel updates");
        ViewGroup bar = (ViewGroup) main.getActionBar().getCustomView();
        Steps.touch(bar.getChildAt(bar.getChildCount() - 1)); // the search button
        SearchResultsChannelsActivity screen = Robolectric.buildActivity(SearchResultsChannelsActivity.class,
                Steps.started(main, SearchResultsChannelsActivity.class)).setup().get();
        screen.searchEditText.setText("recipes");
        // Sending IME_ACTION_SEARCH to the field starts the search the way the keyboard's search
        // key would.
        screen.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) screen.findViewById(R.id.search_results_listView);
        View row = Steps.row(results, "Home Cooking");
        // Only Home Cooking, whose description holds "Recipes", is listed; Fast Cars is not.
        assertEquals(1, results.getCount());
        // the header above counts the rows listed
        TextView count = (TextView) screen.findViewById(R.id.search_results_number_of_matches);
        // The header is set after the rows, so the looper is given a few turns before it is read.
        Steps.pump(10);
        // The plural is looked up with quantity 1 and the count "1" as its text, the same call
        // that gives the header its wording.
        assertEquals(screen.getResources().getQuantityString(R.plurals.search_number_of_results, 1, "1"), count.getText().toString());
        // A click with the row's own position and id, as a tap on that row would give.
        results.performItemClick(row, results.getPositionForView(row), results.getItemIdAtPosition(results.getPositionForView(row)));
        Intent opened = Steps.started(screen, PreviewChannelActivity.class);
        assertEquals(Channels.URI, opened.getStringExtra("bbm_channel_uri"));
    }

    @Test
    public void searchWithoutMatchesShowsNoResults() throws Exception {
        Channels.holdChannel();
        SearchResultsChannelsActivity screen = Robolectric.buildActivity(SearchResultsChannelsActivity.class,
                new Intent().putExtra("searchId", "motorbikes")).setup().get();
        TextView count = (TextView) screen.findViewById(R.id.search_results_number_of_matches);
        // The header stays empty until the search answers, so the loop waits for any text.
        for (int i = 0; i < 250 && count.getText().length() == 0; i++) {
            Steps.pump();
        }
        assertEquals(screen.getResources().getQuantityString(R.plurals.search_number_of_results, 0, "0"), count.getText().toString());
        // isComplete separates "searched and found nothing" from "still searching", which the zero
        // count alone would not.
        assertTrue(screen.searchResults.isComplete());
        assertEquals(0, screen.resultsAdapter.getCount());
    }
}
