/*
 * Collects a title, category, assignee, priority and due time for a new item in the list named by
 * the listUri extra, and sends one add-item action with status "pending" to the group client.
 * onCreate binds the views and fills the priority spinner. It then fills the category and assignee
 * spinners from the list's items and the group's members, and installs a header bar whose add
 * button starts disabled. saveItem maps each spinner's selected row back to a value and picks one
 * of three send forms by assignee. A background task runs between onResume and onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListItem;
import com.calvilio.group.GroupMember;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.app.ui.ActivityHook;
import com.app.ui.DateRangeListener;
import com.app.ui.DateTimePickerView;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.HeadSpinnerAdapter;
import com.app.ui.InlineImageEditText;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.SpinnerSelectionListener;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * onCreate calls the overridable bindViews, populateSpinners and setupActionBar in that order, so
 * a subclass override runs inside that sequence and sees only fields set by earlier steps.
 */
public class NewListItemActivity extends BaseActivity2 {

    protected InlineImageEditText titleInput;
    protected ApiClient dataService;

    protected HeadSpinnerAdapter assignAdapter;

    protected HeadSpinnerAdapter priorityAdapter;

    protected HeaderButtonActionBar headerActionBar;
    private FooterActionBar footerActionBar;
    private ImageView dropShadow;

    protected Spinner categorySpinner;
    protected Spinner assignSpinner;
    protected Spinner prioritySpinner;
    /**
     * Maps each listed member's contactUri to its display name. populateSpinners fills it, and
     * saveItem searches it by value to recover the contact id for the chosen name.
     */
    protected final HashMap<String, String> assigneeIds = new HashMap<String, String>();
    protected HeadSpinnerAdapter categoryAdapter;
    protected final View.OnTouchListener spinnerTouchListener = new NewListItemTouchListener(this);
    private final TextWatcher titleWatcher = new NewListItemTextWatcher(this);
    private final CompoundButton.OnCheckedChangeListener dueCheckedListener = new NewListItemCheckedListener(
            this);
    private final DateRangeListener dueDateChangeListener = new NewListItemDateListener(this);
    /**
     * Started in onResume and stopped in onPause, so it runs only while the activity is resumed.
     */
    private final BackgroundTask liveUpdater = new NewListItemTask(this);

    protected Switch dueSwitch;
    protected DateTimePickerView dueDatePicker;
    protected String listUri;

    /**
     * saveItem sends this as the item's due date. This class never assigns it, so it stays 0
     * unless something else writes the field.
     */
    protected long dueTime;

    /**
     * Enables the add button only while a title has been entered.
     */
    static void updatePositiveButton(NewListItemActivity activity) {
        // headerActionBar is null until setupActionBar runs at the end of onCreate, so earlier
        // calls are ignored. length() counts raw characters, so a title of spaces enables the
        // button even though saveItem trims it and sends nothing.
        if (activity.headerActionBar != null) {
            activity.headerActionBar.setPositiveButtonEnabled(activity.titleInput.length() > 0);
        }
    }

    public NewListItemActivity() {
        addHook(new ActivityHook());
    }

    protected static long toSeconds(long millis) {
        // Integer division truncates toward zero: 1999 gives 1 and -1500 gives -1.
        return millis / 1000L;
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveUpdater.start();
    }

    @Override
    protected void onPause() {
        liveUpdater.stop();
        super.onPause();
    }

    protected final void setFooterVisible(boolean visible) {
        // Footer and drop shadow are hidden or shown together, and GONE also removes them from
        // layout. Both views are bound in onCreate, so calling this earlier throws
        // NullPointerException.
        footerActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        dropShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listUri = getIntent().getStringExtra("listUri");

        // When checkCondition returns true, onCreate returns before setContentView, so every view,
        // adapter and the header bar stay null.
        if (ActivityUtils
                .checkCondition(this, (listUri != null && !listUri.isEmpty()),
                        "No List URI specified in Intent")) {
            return;
        }

        setContentView(R.layout.activity_edit_list_item);
        hideTitle = false;

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        dropShadow = (ImageView) findViewById(R.id.drop_shadow);
        setFooterVisible(false);

        // dataService must be set before populateSpinners, which queries it; saveItem later casts
        // it to GroupClient.
        dataService = Alaska.getConnectionHelper();

        final Resources res = getResources();

        categoryAdapter = new HeadSpinnerAdapter(
                this,
                res.getString(R.string.group_add_list_item_category));
        assignAdapter = new HeadSpinnerAdapter(
                this,
                res.getString(R.string.group_add_list_item_assign_to));
        priorityAdapter = new HeadSpinnerAdapter(
                this,
                res.getString(R.string.group_add_list_item_priority));

        // bindViews must precede the priority setup below, which uses the prioritySpinner assigned
        // there.
        bindViews();

        // saveItem maps the selected index back through Priority.values()[index], so these names
        // must stay in the enum's declaration order. If LOW, NORMAL and HIGH are declared in that
        // order, picking the third row (index 2) yields HIGH.
        ArrayList<String> priorityNames = new ArrayList<String>();
        priorityNames.add(getString(Priority.LOW.stringResId));
        priorityNames.add(getString(Priority.NORMAL.stringResId));
        priorityNames.add(getString(Priority.HIGH.stringResId));
        priorityAdapter.replaceItems(priorityNames);

        priorityAdapter.setSelectedIndex(Priority.NORMAL.ordinal());
        prioritySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(priorityAdapter,
                null));
        prioritySpinner.setAdapter(priorityAdapter);
        prioritySpinner.setSelection(priorityAdapter.getSelectedIndex());

        populateSpinners();
        setupActionBar();
    }

    protected void bindViews() {
        titleInput = (InlineImageEditText) findViewById(R.id.list_item_title);
        titleInput.addTextChangedListener(titleWatcher);

        MaxLengthWatcher.attach(titleInput, 512);

        categorySpinner = (Spinner) findViewById(R.id.list_item_category_spinner);
        categorySpinner.setOnTouchListener(spinnerTouchListener);
        assignSpinner = (Spinner) findViewById(R.id.list_item_assign_to_spinner);
        assignSpinner.setOnTouchListener(spinnerTouchListener);
        dueSwitch = (Switch) findViewById(R.id.list_item_due_switch);
        dueSwitch.setOnCheckedChangeListener(dueCheckedListener);
        dueDatePicker = (DateTimePickerView) findViewById(R.id.list_item_due_date);
        dueDatePicker.setOnDateTimePickerViewChangeListener(dueDateChangeListener);
        prioritySpinner = (Spinner) findViewById(R.id.list_item_priority_spinner);
        prioritySpinner.setOnTouchListener(spinnerTouchListener);
    }

    protected void setupActionBar() {
        final Resources res = getResources();

        headerActionBar = new HeaderButtonActionBar(
                this,
                res.getString(R.string.group_add_list_item_button),
                res.getString(R.string.cancel_narrowbutton),
                res.getString(R.string.add));
        // Add starts disabled because the title starts empty; updatePositiveButton enables it once
        // the field has text.
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new NewListItemCancelClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new NewListItemConfirmClickListener(this));

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    protected final void saveItem(String listUri) {
        // Trimming means a title of only spaces counts as empty and goes to the else branch.
        final String title = titleInput.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            // A selected index beyond the enum's size throws ArrayIndexOutOfBoundsException.
            final Priority priority = Priority.values()[priorityAdapter.getSelectedIndex()];

            // Do we have an assignee?
            String assignee = assignAdapter
                    .getItem(assignAdapter.getSelectedIndex());
            String category = categoryAdapter.getItem(categoryAdapter
                    .getSelectedIndex());
            // The NONE row is matched by its displayed text and turned into null, which the sends
            // below replace with an empty string.
            if (TextUtils.equals(category,
                    getString(CategoryOption.NONE.stringResId))) {
                category = null;
            }
            // There are three cases: NOT_ASSIGNED sends no assignee, and a name in assigneeIds
            // sends the matching contact id. Any other name, such as a former assignee added in
            // populateSpinners, is sent as a plain string.
            if (!TextUtils.equals(assignee,
                    getString(AssignOption.NOT_ASSIGNED.stringResId))) {
                if (assigneeIds.containsValue(assignee)) {
                    // Need to look up the assignee's contact id
                    String assigneeId = null;
                    // This is a linear scan for the key whose value equals the name. If two
                    // members share a display name, HashMap iteration order decides which contact
                    // id is used.
                    for (String key : assigneeIds.keySet()) {
                        if (TextUtils
                                .equals(assignee, assigneeIds.get(key))) {
                            assigneeId = key;
                            break;
                        }
                    }
                    ((GroupClient) dataService)
                    .send(ActionFactory
                            .addListItem(
                                    listUri, title,
                                    Priority.toLabel(priority),
                                    "pending")
                                    .setAssignedToContact(assigneeId)
                                    .setDueDate(dueTime)
                                    .setCategory(
                                            category == null ? ""
                                                    : category));
                } else {
                    ((GroupClient) dataService)
                            .send(ActionFactory
                                    .addListItem(
                                            listUri, title,
                                            Priority.toLabel(priority),
                                            "pending")
                                    .setAssignedToString(assignee)
                                    .setDueDate(dueTime)
                                    .setCategory(
                                            category == null ? ""
                                                    : category));
                }
            } else {
                ((GroupClient) dataService)
                        .send(ActionFactory
                                .addListItem(
                                        listUri, title,
                                        Priority.toLabel(priority),
                                        "pending")
                                .setDueDate(dueTime)
                                .setCategory(
                                        category == null ? "" : category));
            }
            // The activity closes only after a send; an empty title keeps it open.
            finish();
        } else {
            // Writing the trimmed text back empties a field that held only spaces, so "   "
            // becomes "".
            titleInput.setText(title);
        }
    }

    protected void populateSpinners() {
        // The existing items of this list supply both the category names and the names of former
        // assignees.
        final ItemList<GroupListItem> items = dataService.queryListItems(listUri);

        // Rows 0 and 1 are the two option rows inserted at the front of each list below, and they
        // are passed to the adapter as pinned.
        final ArrayList<Integer> skippable = new ArrayList<Integer>();
        skippable.add(0);
        skippable.add(1);

        ArrayList<String> categories = new ArrayList<String>();
        // Collects distinct non-empty categories in first-seen order; item categories Food, empty,
        // Food, Tools give Food, Tools.
        for (int i = 0; i < items.size(); i++) {
            GroupListItem item = items.get(i);
            if (!TextUtils.isEmpty(item.category)) {
                if (!categories.contains(item.category)) {
                    categories.add(item.category);
                }
            }
        }
        // These are inserted after the loop so the options land at indices 0 and 1, matching
        // skippable; the example becomes NEW_CATEGORY, NONE, Food, Tools.
        categories.add(0, getString(CategoryOption.NEW_CATEGORY.stringResId));
        categories.add(1, getString(CategoryOption.NONE.stringResId));

        categoryAdapter.setItemsWithPinned(categories, skippable);
        categoryAdapter.selectItem(getString(CategoryOption.NONE.stringResId));

        categorySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(categoryAdapter,
                new NewListItemCategoryListener(this)));
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(categoryAdapter.getSelectedIndex());

        ArrayList<String> names = new ArrayList<String>();
        // Add group members to assignAdapter
        final ItemList<GroupMember> members = dataService.queryMembers(groupUri);
        for (int i = 0; i < members.size(); i++) {
            GroupMember member = members.get(i);
            Contact contact = dataService.getContact(member.contactUri);
            // Members whose record state (exists) is NO are left out; every other state is listed.
            if (!TriState.NO.equals(member.exists)) {
                assigneeIds.put(member.contactUri, contact.displayName);
                // Member names are not de-duplicated, so two members with the same display name
                // each get a row.
                names.add(contact.displayName);
            }
        }

        // Add those which may have previously been assigned but are no longer of
        // group member status.
        for (int i = 0; i < items.size(); i++) {
            GroupListItem item = items.get(i);
            // Only names not yet listed are appended. These have no entry in assigneeIds, so
            // saveItem sends them as plain strings.
            if (!TextUtils.isEmpty(item.assignedToName)) {
                if (!names.contains(item.assignedToName)) {
                    names.add(item.assignedToName);
                }
            }
        }
        // As with categories, the two option rows are inserted last so they sit at the skippable
        // indices 0 and 1.
        names.add(0, getString(AssignOption.ADD_NEW.stringResId));
        names.add(1, getString(AssignOption.NOT_ASSIGNED.stringResId));

        assignAdapter.setItemsWithPinned(names, skippable);
        assignAdapter.selectItem(getString(AssignOption.NOT_ASSIGNED.stringResId));
        assignSpinner
                .setOnItemSelectedListener(new SpinnerSelectionListener(assignAdapter,
                        new NewListItemAssignListener(this)));
        assignSpinner.setAdapter(assignAdapter);
        assignSpinner.setSelection(assignAdapter.getSelectedIndex());
    }
}
