/*
 * Lets the user choose how long a group chat keeps its history. onCreate requires a non-empty
 * groupConversationUri extra and stops before loading the layout without one. It then sets a
 * header with cancel and done buttons and fills historyOptions with eight choices, from one day up
 * to forever. HistoryOptionAdapter shows these in the list. selectedOption starts null and is
 * package-visible for the listener objects built with this activity. ChatHistoryRefreshTask runs
 * only between onResume and onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.app.observable.BackgroundTask;
import com.app.ui.HeaderButtonActionBar;
import com.app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatHistorySettingsActivity extends BaseActivity2
{
    String groupConversationUri;
    final List<HistoryOption> historyOptions = new ArrayList<HistoryOption>();
    HistoryOptionAdapter historyAdapter;
    protected ApiClient accountManager;
    private ListView historyList;
    /**
     * Null means no choice has been made yet; nothing here preselects an option.
     */
    HistoryDuration selectedOption = null;
    /**
     * Holds this same activity, so the adapter below gets the activity twice, once as owner and
     * once as context.
     */
    private Context context;
    private final BackgroundTask lifecycleListener = new ChatHistoryRefreshTask(this);

    public GroupChatHistorySettingsActivity()
    {
        super(GroupConversationActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        accountManager = Alaska.getConnectionHelper();
        // Without extras the URI stays null and the check below fails.
        if (getIntent().getExtras() != null)
        {
            groupConversationUri = getIntent().getStringExtra("groupConversationUri");
        }
        // The check runs before setContentView, so on failure no layout or header is set up.
        if (ActivityUtils.validate(this,
                groupConversationUri != null && ! groupConversationUri.isEmpty(),
                "GroupChatHistorySettingsActivity invoked without group conversation uri"))
        {
            return;
        }
        setContentView(R.layout.activity_group_chat_history_setting);
        HeaderButtonActionBar headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_chat_history_title),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.done));
        headerBar.setNegativeButtonOnClickListener(new HistorySettingsCancelListener(this));
        headerBar.setPositiveButtonOnClickListener(new HistorySettingsConfirmListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Options are added in increasing length, which fixes list positions: index 0 is one day,
        // index 6 is one month and index 7 is forever.
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_days_1),
                HistoryDuration.DAYS_ONE));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_days_2),
                HistoryDuration.DAYS_TWO));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_days_3),
                HistoryDuration.DAYS_THREE));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_weeks_1),
                HistoryDuration.WEEKS_ONE));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_weeks_2),
                HistoryDuration.WEEKS_TWO));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_weeks_3),
                HistoryDuration.WEEKS_THREE));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_months_1),
                HistoryDuration.MONTHS_ONE));
        historyOptions.add(new HistoryOption(this,
                getResources().getString(R.string.group_chat_history_forever),
                HistoryDuration.FOREVER));
        // Built after historyOptions is filled; it receives the activity, so it can read that
        // list.
        historyAdapter = new HistoryOptionAdapter(this, context);

        historyList = (ListView)findViewById(R.id.history_list);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The refresh task runs only while the screen is in the foreground; onPause stops it
        // before the superclass pauses.
        lifecycleListener.start();
    }

    @Override
    public void onPause()
    {
        lifecycleListener.stop();
        super.onPause();
    }

}
