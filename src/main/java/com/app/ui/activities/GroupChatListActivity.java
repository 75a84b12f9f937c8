/*
 * Lists the chats of one group under a header with the group's icon, name, description and member
 * count. The constructor builds chatItems as a filter over accountManager's conversations before
 * onCreate runs, so the list source exists before any view does. onCreate wires the custom action
 * bar, a footer with one new-chat action and the chat list with click and long-click listeners,
 * then sends a "Chats" action for groupUri. showChatMenu fills the slide menu for one position.
 * The adapter is bound between onResume and onPause and released in onDestroy.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversation;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.ChatsAdapter;
import com.app.ui.FooterActionBar;
import com.app.ui.InlineImageTextView;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.GroupUtils;

public class GroupChatListActivity extends BaseActivity2
{
    InlineImageTextView groupName, groupDescription;
    TextView memberCount;
    ObservingImageView groupIcon;
    ListView chatList;
    /**
     * Static, so every instance of this activity shares the one client taken when the class is
     * loaded.
     */
    static final ApiClient accountManager = Alaska.getConnectionHelper();
    private ActionBar actionBar;
    private ChatsAdapter adapter;
    private FooterActionBar footerBar;
    Context context;
    /**
     * Shared with the listeners; positions passed to showChatMenu index into this adapter.
     */
    KeyedListAdapter<GroupConversation, String> chatItems;
    private final BackgroundTask lifecycleListener = new GroupChatRefreshTask(this);
    private final SelectionCallbacks footerListener = new GroupChatMenuListener(this);

    /**
     * Fills the slide menu with the chat's title and a delete entry for the chat at the given position.
     */
    static void showChatMenu(GroupChatListActivity activity, int position)
    {
        SlideMenuFragment menu = activity.secondaryFragment;
        SlidingMenuItem deleteItem = new SlidingMenuItem(
                Integer.valueOf(R.drawable.ic_overflow_delete),
                activity.getResources().getString(R.string.group_chat_list_delete_chat),
                null);
        // The menu gets three slots: null first, then a title entry with no icon and no listener,
        // then the delete entry. Only the bottom click listener is set, with the position fixed at
        // the moment the menu is built.
        menu.setItems(null,
                new SlidingMenuItem(null,
                        GroupUtils.getChatTitle(activity, activity.chatItems.getItem(position)), null),
                deleteItem);
        menu.setBottomClickListener(new GroupChatDeleteListener(activity, position));
    }

    public GroupChatListActivity()
    {
        super(MainActivity.class);
        GroupChatFilter chatFilter = new GroupChatFilter(this, accountManager.queryConversations());
        chatItems = new GroupChatListAdapter(this, chatFilter);
    }

    public final void openGroupProfile()
    {
        Intent intent = new Intent(this, GroupProfileActivity.class);
        // groupUri is inherited from BaseActivity2 and passed on under the "groupUri" extra key.
        intent.putExtra("groupUri", groupUri);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        context = getBaseContext();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_chats);

        actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_group);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        groupIcon = (ObservingImageView)actionBar.getCustomView().
                findViewById(R.id.actionbar_group_icon);
        groupName = (InlineImageTextView)actionBar.getCustomView().
                findViewById(R.id.actionbar_group_name);
        groupDescription = (InlineImageTextView)actionBar.getCustomView().
                findViewById(R.id.actionbar_group_description);
        memberCount = (TextView)actionBar.getCustomView().
                findViewById(R.id.actionbar_group_member_number);
        // Tapping the group icon is the way into the group profile.
        groupIcon.setOnClickListener(new GroupIconClickListener(this));

        footerBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        footerBar.addAction(
                new ActionBarItem(this, R.drawable.ic_tab_add, R.string.slide_menu_new_chat), 0);
        footerBar.setOverflowEnabled(false);
        footerBar.setFooterActionBarListener(footerListener);

        chatList = (ListView)findViewById(R.id.groupChatslist);
        adapter = new ChatsAdapter(this, chatItems);
        // Items are loaded before the adapter is attached, so the list has content on its first
        // layout.
        adapter.initItems();
        chatList.setAdapter(adapter);
        chatList.setOnItemClickListener(new GroupChatItemClickListener(this));
        chatList.setOnItemLongClickListener(new GroupChatItemLongClickListener(this));

        ((GroupClient)accountManager).send(ActionFactory.create(groupUri, "Chats"));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        lifecycleListener.start();
        // Binding happens after the refresh task starts; onPause reverses both, stopping the task
        // first and unbinding last.
        adapter.bindAll();
    }

    @Override
    protected void onPause()
    {
        lifecycleListener.stop();
        super.onPause();
        adapter.unbindAll();
    }

    @Override
    public void onDestroy()
    {
        // Released once and set to null, so a later call does nothing, and a null adapter is
        // skipped.
        if(adapter != null)
        {
            adapter.release();
            adapter = null;
        }
        super.onDestroy();
    }
}
