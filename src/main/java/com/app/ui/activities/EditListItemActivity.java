/*
 * Edits one existing list item. The superclass builds the form and populateSpinners fills it from
 * the stored item, adding a spinner of the group's lists. saveListItem compares each field with
 * the stored item and sends one update action for each field that changed. If another list was
 * picked, it instead saves the form into that list and sends a delete for this one. The footer's
 * mark-complete and delete helpers send a single action and close the screen at once.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClearSplatListItemRequest;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListItem;
import com.calvilio.group.ActionFactory;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.InlineImageTextView;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SpinnerSelectionListener;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class EditListItemActivity extends NewListItemActivity {
    
    /**
     * Picks which of the group's lists holds the item. bindViews makes it visible, and
     * populateSpinners gives it headSpinnerAdapter and the current list as its selection.
     */
    private Spinner listNameSpinner;
    /**
     * Shown only when a last editor's name can be found; otherwise populateSpinners sets it to
     * GONE.
     */
    private InlineImageTextView lastEditedByView;
    /**
     * Same show-or-hide rule as lastEditedByView, but for the item's creator.
     */
    private InlineImageTextView addedByView;
    private FooterActionBar footerActionBar;
    private final SelectionCallbacks footerCallbacks = new FooterActionHandler(this);

    /**
     * Maps list uri to list name for every group list whose exists flag is not NO. saveListItem
     * walks it by name to recover the chosen list's uri, so if two lists share a name, the
     * HashMap's iteration order decides which uri wins.
     */
    protected final HashMap<String, String> memberNames = new HashMap<String, String>();
    /**
     * Created in onCreate before super.onCreate runs, so it already exists if the inherited setup
     * calls populateSpinners, which fills and reads it.
     */
    protected HeadSpinnerAdapter headSpinnerAdapter;

    /**
     * Read from the "itemId" intent extra, or from saved state when the intent lacks it. onCreate
     * ends the activity when it is null or empty, so the other methods can rely on it.
     */
    String itemId;

    /**
     * Sends one update that sets status to "Completed" and closes the screen right after handing
     * the action to send.
     */
    static void markItemCompleted(EditListItemActivity activity) {
        ((ApiClient) activity.dataService)
                .send(ActionFactory.updateListItem(activity.listUri, activity.itemId).setStatus("Completed"));
        activity.finish();
    }

    /**
     * Passes setRemoveDeletedItem(false), whereas the move branch of saveListItem deletes with
     * true.
     */
    static void deleteListItem(EditListItemActivity activity) {
        ((ApiClient) activity.dataService)
                .send(ActionFactory.deleteItem(activity.listUri, activity.itemId).setRemoveDeletedItem(false));
        activity.finish();
    }

    /**
     * Reads the whole form and turns it into actions. A different list selection leads to a
     * save-there-and-delete-here move. Otherwise each changed field becomes its own update action,
     * so a save that changes title, category and priority sends three actions.
     */
    static void saveListItem(EditListItemActivity activity) {
        String title = activity.titleInput.getText().toString().trim();
        // A blank title, e.g. "   ", is written back as "" and nothing is saved; the method
        // returns without finish, so the screen stays open.
        if (TextUtils.isEmpty(title)) {
            activity.titleInput.setText(title);
            return;
        }

        // The item's current list uri, taken from the data service, is what the spinner choice is
        // compared against.
        String currentListUri = activity.dataService.getList(activity.listUri, activity.groupUri).uri;
        String selectedListName = activity.headSpinnerAdapter
                .getItem(activity.headSpinnerAdapter.getSelectedIndex());
        String selectedListUri = null;
        // Reverse lookup from the chosen name to its uri in memberNames; selectedListUri stays
        // null if no entry matches.
        for (String uri : activity.memberNames.keySet()) {
            if (TextUtils.equals(selectedListName, activity.memberNames.get(uri))) {
                selectedListUri = uri;
                break;
            }
        }

        // Another list was picked: the item goes there and leaves this list
        if (!TextUtils.isEmpty(selectedListUri) && !TextUtils.equals(selectedListUri, currentListUri)) {
            // Moves the item by saving the form under the chosen list and then deleting it here
            // with removal on. This branch returns before the per-field updates and before finish
            // below.
            activity.saveItem(selectedListUri);
            ((ApiClient) activity.dataService)
                    .send(ActionFactory.deleteItem(activity.listUri, activity.itemId).setRemoveDeletedItem(true));
            return;
        }

        // The stored item is the baseline that every field below is compared with.
        GroupListItem item = activity.dataService.getListItem(activity.itemId, activity.listUri);
        // Uses the spinner index as a Priority ordinal, the same mapping populateSpinners uses
        // when it selects priority.ordinal().
        Priority priority = Priority.values()[activity.priorityAdapter.getSelectedIndex()];

        String assigneeName = activity.assignAdapter.getItem(activity.assignAdapter.getSelectedIndex());
        String assigneeId = null;
        // The "not assigned" label becomes an empty name with a null id, which leads to the
        // clearing branch further down.
        if (TextUtils.equals(assigneeName, activity.getString(AssignOption.NOT_ASSIGNED.stringResId))) {
            assigneeName = "";
        } else if (activity.assigneeIds.containsValue(assigneeName)) {
            for (String id : activity.assigneeIds.keySet()) {
                if (TextUtils.equals(assigneeName, activity.assigneeIds.get(id))) {
                    assigneeId = id;
                    break;
                }
            }
        }

        String category = activity.categoryAdapter.getItem(activity.categoryAdapter.getSelectedIndex());
        // The "none" label is stored as an empty category, so choosing it clears the category.
        if (TextUtils.equals(category, activity.getString(CategoryOption.NONE.stringResId))) {
            category = "";
        }

        // The form's due time and the stored dueDate are compared as raw longs, with no unit
        // conversion here.
        long dueTime = activity.dueTime;
        String oldTitle = item.title;
        Priority oldPriority = Priority.fromLabel(item.priority);
        String oldAssigneeName = item.assignedToName;
        String oldAssigneeId = item.assignedToId;
        String oldCategory = item.category;
        long oldDueTime = item.dueDate;

        // Each check sends its own updateListItem action only when that field differs from the
        // stored value.
        if (!TextUtils.equals(oldTitle, title)) {
            ((ApiClient) activity.dataService)
                    .send(ActionFactory.updateListItem(activity.listUri, activity.itemId).setItemName(title));
        }
        if (!priority.equals(oldPriority)) {
            ((ApiClient) activity.dataService)
                    .send(ActionFactory.updateListItem(activity.listUri, activity.itemId)
                            .setPriority(Priority.toLabel(priority)));
        }
        if (!TextUtils.equals(category, oldCategory)) {
            ((ApiClient) activity.dataService)
                    .send(ActionFactory.updateListItem(activity.listUri, activity.itemId).setCategory(category));
        }
        if (dueTime != oldDueTime) {
            ((ApiClient) activity.dataService)
                    .send(ActionFactory.updateListItem(activity.listUri, activity.itemId).setDueDate(dueTime));
        }
        // Turning the due switch off clears a stored due date by sending 0. This runs after the
        // dueTime check, so when both fire in one save, 0 is the last due value sent.
        if (!activity.dueSwitch.isChecked() && oldDueTime > 0L) {
            ((ApiClient) activity.dataService)
                    .send(ActionFactory.updateListItem(activity.listUri, activity.itemId).setDueDate(0L));
        }
        // With a contact chosen, an update is sent only if the contact id changed, and it also
        // blanks the free-text assignee.
        if (!TextUtils.isEmpty(assigneeId)) {
            if (!TextUtils.equals(assigneeId, oldAssigneeId)) {
                ((ApiClient) activity.dataService)
                        .send(ActionFactory.updateListItem(activity.listUri, activity.itemId)
                                .setAssignedToContact(assigneeId).setAssignedToString(""));
            }
        } else if (!TextUtils.equals(assigneeName, oldAssigneeName) || !TextUtils.isEmpty(oldAssigneeId)) {
            // An empty name clears both the text and the contact; any other name is stored as text
            // with the contact cleared.
            if (TextUtils.isEmpty(assigneeName)) {
                ((ApiClient) activity.dataService)
                        .send(ActionFactory.updateListItem(activity.listUri, activity.itemId)
                                .setAssignedToString("").setAssignedToContact(""));
            } else {
                ((ApiClient) activity.dataService)
                        .send(ActionFactory.updateListItem(activity.listUri, activity.itemId)
                                .setAssignedToString(assigneeName).setAssignedToContact(""));
            }
        }
        // Reached only on the same-list path; the blank-title and move branches return earlier.
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent extra takes priority over saved state, so a relaunch with a new "itemId" wins
        // over a restored one.
        if (getIntent().getExtras() != null
                && !getIntent().getExtras().isEmpty() && getIntent().getExtras().containsKey("itemId")) {
            itemId = getIntent().getStringExtra("itemId");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("itemId")) {
            itemId = savedInstanceState.getString("itemId");
        }
        
        // With no id, finishIfFalse ends the activity and onCreate returns before any view or data
        // setup.
        if (ActivityUtils.finishIfFalse(this, itemId != null && !itemId.isEmpty(), "No Item Id specified in Intent")) {
            return;
        }

        // Built before super.onCreate so that it exists for any inherited setup step that fills
        // the spinners.
        headSpinnerAdapter = new HeadSpinnerAdapter(this, getString(R.string.group_add_list_item_list));

        // footerActionBar is assigned only after this call returns, which is why populateSpinners
        // null-checks it.
        super.onCreate(savedInstanceState);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

        GroupListItem item = dataService.getListItem(itemId, listUri);
        
        // The mark-complete action goes in slot 0 only for items that are not yet "Completed";
        // delete always takes slot 1.
        if (!TextUtils.equals(item.status, "Completed")) {
            footerActionBar.addAction(
                    new ActionBarItem(this,
                            R.drawable.mark_complete,
                            R.string.slide_menu_mark_complete), 0);
        }

        footerActionBar.addAction(new ActionBarItem(this,
                R.drawable.remove_item, 
                R.string.slide_menu_delete_item), 1);
        // Back and overflow are turned off, so the footer carries only these item actions.
        footerActionBar.setBackActionAndOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerCallbacks);
        setFooterVisible(true);
        
        ((ApiClient) dataService).send(new GroupClearSplatListItemRequest(itemId, listUri));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the item id from saved state when the recreated intent does not
        // carry it.
        outState.putString("itemId", itemId);
    }

    @Override
    protected final void populateSpinners() {
        // The inherited adapters are filled first, then the item's stored values are selected in
        // them below.
        super.populateSpinners();
        
        GroupListItem item = dataService.getListItem(itemId, listUri);
        // Drops the mark-complete slot once the item is "Completed". The null check covers runs
        // made before onCreate has assigned the footer.
        if (footerActionBar != null
                && TextUtils.equals(item.status, "Completed")) {
            footerActionBar.removeAction(0);
        }
        
        GroupList list = dataService.getList(listUri, groupUri);
        String listName = list.name;
        
        ArrayList<String> listNames = new ArrayList<String>();
        // Only lists whose exists flag is not NO appear in the spinner and in memberNames.
        final ItemList<GroupList> groupLists = dataService.queryLists(groupUri);
        for (int index = 0; index < groupLists.size(); ++index) {
            GroupList groupList = groupLists.get(index);
            if (groupList.exists != TriState.NO) {
                memberNames.put(groupList.uri, groupList.name);
                listNames.add(groupList.name);
            }
        }
        headSpinnerAdapter.replaceItems(listNames);
        // Preselects the item's current list, the value saveListItem compares the selection
        // against to detect a move.
        headSpinnerAdapter.selectItem(listName);

        // The selection listener gets no extra callback here; the choice is only read back from
        // the adapter on save.
        listNameSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(headSpinnerAdapter, null));
        listNameSpinner.setAdapter(headSpinnerAdapter);
        listNameSpinner.setSelection(headSpinnerAdapter.getSelectedIndex());

        titleInput.setText(item.title);

        String category = item.category;
        // An empty category leaves the spinner on whatever the superclass selected.
        if (!TextUtils.isEmpty(category)) {
            categoryAdapter.selectItem(category);
            categorySpinner.setSelection(categoryAdapter.getSelectedIndex());
        }

        // A free-text assignee name wins. Otherwise the contact id is looked up in assigneeIds,
        // which gives null when the id is unknown or empty.
        String assignName = TextUtils.isEmpty(item.assignedToName) ? this.assigneeIds
                .get(item.assignedToId) : item.assignedToName;

        assignAdapter.selectItem(assignName);
        assignSpinner.setSelection(assignAdapter.getSelectedIndex());

        // the due time is stored in seconds
        long dueTs = item.dueDate * 1000;
        // Only a positive stored value turns the switch on; for example a dueDate of 90 becomes
        // 90000 ms. A value of 0 or less leaves the switch off and the picker untouched.
        if (dueTs > 0) {
            dueSwitch.setChecked(true);
            Date dueDate = new Date(dueTs);
            // Passes the instant through a Calendar and back; the picker receives the same moment
            // as dueTs.
            Calendar dueCal = Calendar.getInstance();
            dueCal.setTime(dueDate);
            dueDatePicker.setDate(dueCal.getTime());
        } else {
            dueSwitch.setChecked(false);
        }

        Priority priority = Priority.fromLabel(item.priority);

        // Selects by ordinal, matching the Priority.values() lookup in saveListItem.
        priorityAdapter.setSelectedIndex(priority.ordinal());
        prioritySpinner.setSelection(priorityAdapter.getSelectedIndex());


        String lastEditedBy = null;
        String lastEditorId = item.lastEditorId;
        // A stored editor id takes priority and is resolved to the contact's display name;
        // otherwise the stored editor name is used.
        if (!TextUtils.isEmpty(lastEditorId)) {
            lastEditedBy = dataService.getContact(lastEditorId).displayName;
        } else if (!TextUtils.isEmpty(item.lastEditorName)) {
            lastEditedBy = item.lastEditorName;
        }

        // Shows the label only when one of the two sources gave a non-empty name.
        if (!TextUtils.isEmpty(lastEditedBy)) {
            lastEditedByView.setVisibility(View.VISIBLE);
            lastEditedByView
                    .setText(getString(R.string.list_item_edit_last_edited_by,
                            lastEditedBy));
        } else {
            lastEditedByView.setVisibility(View.GONE);
        }

        String addedBy = null;
        String creatorId = item.creatorId;
        // Same rule as for the last editor: the creator id is resolved to a contact name first,
        // and the stored creator name is the fallback.
        if (!TextUtils.isEmpty(creatorId)) {
            addedBy = dataService.getContact(creatorId).displayName;
        } else if (!TextUtils.isEmpty(item.creatorName)) {
            addedBy = item.creatorName;
        }

        if (!TextUtils.isEmpty(addedBy)) {
            addedByView.setVisibility(View.VISIBLE);
            addedByView.setText(getString(R.string.list_item_edit_added_by,
                    addedBy));
        } else {
            addedByView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        // The list selector is made visible here and shares the inherited spinnerTouchListener
        // with the other spinners.
        listNameSpinner = (Spinner) findViewById(R.id.list_item_list_name);
        listNameSpinner.setVisibility(View.VISIBLE);
        listNameSpinner.setOnTouchListener(spinnerTouchListener);

        // Both labels start out visible; populateSpinners hides whichever has no name to show.
        lastEditedByView = (InlineImageTextView) findViewById(R.id.list_item_last_edited_by);
        lastEditedByView.setVisibility(View.VISIBLE);
        addedByView = (InlineImageTextView) findViewById(R.id.list_item_added_by);
        addedByView.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void setupActionBar() {
        // A custom header with an edit title, a cancel button and a save button stands in for the
        // standard action bar title.
        headerActionBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_edit_list_title), 
                getResources().getString(R.string.cancel_narrowbutton), 
                getResources().getString(R.string.save));
        
        headerActionBar.setNegativeButtonOnClickListener(new NegativeClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new PositiveClickListener(this));
        
        final ActionBar bar = getActionBar();
        bar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        // Only the custom view is displayed, so the header's buttons are the sole controls in the
        // action bar.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

}
