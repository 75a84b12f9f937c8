/*
 * Lets the user pick a contact category from a list fed by the service's observable updates, with
 * a footer action for adding one. An optional user_uri_list is read from the intent first, else
 * from saved state, and is written back in onSaveInstanceState so it survives recreation. Static
 * helpers work on the service's category list without an activity instance, and the add and rename
 * input dialogs hand the entered name to their positive click listeners. Item clicks and footer
 * actions go to listener objects built with this activity.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.DefaultPosition;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.ActivityHook;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.ui.dialogs.InputDialog;
import com.app.ui.voice.CallVolumeController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCategoryActivity extends ListenableActivity {
  /**
   * Static, so it is fetched once when the class loads and shared by the static helpers.
   */
  static final UserProfileManager service = Alaska.getService();
  private FooterActionBar footerBar;
  private ListView categoriesList;
  CategoryListAdapter categoriesAdapter;
  ArrayList<String> userUriList = null;
  private final AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);
  private final SelectionCallbacks footerListener = new CategoryPickerHost(this);

  {
    addListener(new ActivityHook());
    addListener(new CallVolumeController());
  }

  // Case-insensitive check whether a category with this name already exists.
  static boolean categoryNameExists(String name) {
    // Null or empty names return false without reading the category list.
    if (TextUtils.isEmpty(name)) {
      return false;
    }
    // Both sides are trimmed and case is ignored, so " Work " matches an existing "work".
    String trimmedName = name.trim();
    for (ContactInfo category : (List<ContactInfo>)service.getCategories().get()) {
      if (trimmedName.equalsIgnoreCase(category.name.trim())) {
        return true;
      }
    }
    return false;
  }

  // True when every element of candidates is also in collection.
  static boolean matchesUserUris(Collection collection, Collection candidates) {
    // The size check counts duplicates: candidates [a, a] against collection [a] return false even
    // though a is present.
    if (candidates.size() > collection.size()) {
      return false;
    }
    // Copying into a HashSet keeps each lookup constant-time instead of scanning the collection
    // for every candidate.
    HashSet set = new HashSet<>(collection);
    for (Object candidate : candidates) {
      if (!set.contains(candidate)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the highest id plus one: ids 3 and 7 give 8, and an empty list gives 1 because the
   * maximum starts at 0.
   */
  static long newCategoryId() {
    ItemList categories = Alaska.getService().getCategories();
    long maxId = 0L;
    for (ContactInfo category : (List<ContactInfo>)categories.get()) {
      maxId = Math.max(maxId, category.id);
    }
    return maxId + 1L;
  }

  /**
   * Builds a one-element list holding {"id": category.id} and sends it as a remove request for
   * "category"; if the JSON fails, the error is logged and nothing is sent.
   */
  public static void deleteCategory(ContactInfo category) {
    JSONObject deleteData = new JSONObject();
    List<JSONObject> deleteDataList = new LinkedList<JSONObject>();

    try {
      deleteDataList.add(deleteData.put("id", category.id));
      ChatDataService chatDataService = (ChatDataService)service;
      chatDataService.deleteRequest(InvitationsLoader.createRequestListRemove(deleteDataList, "category"));
    } catch (JSONException e) {
      AppLogger.logError(e);
    }
  }

  public static void createCategory(Context context, DialogInterface.OnDismissListener onDismissListener, CategoryCreatedCallback callback) {
    InputDialog dialog = new InputDialog(context);

    dialog.setTitle(R.string.contact_add_category);
    dialog.setHint(R.string.contact_add_category_hint);
    // Names are limited to 64 characters; the dismiss listener is set only when one is given.
    dialog.setMaxLength(64);
    if (onDismissListener != null) {
      dialog.setOnDismissListener(onDismissListener);
    }
    dialog.setNegativeButton(R.string.cancel);
    dialog.setPositiveButton(R.string.add);
    // The listener gets the dialog, the context and the callback, so it can read the entered name
    // and report the new category.
    dialog.setPositiveListener(new AddCategoryClickListener(dialog, context, callback));
    dialog.show();
  }

  public static void renameCategory(Context context, ContactInfo category, DialogInterface.OnDismissListener onDismissListener) {
    InputDialog dialog = new InputDialog(context);

    dialog.setTitle(R.string.contact_rename_category);
    // The field starts with the current name, so the user edits it rather than retyping it.
    dialog.setInitialText(category.name);
    dialog.setHint(R.string.contact_add_category_hint);
    dialog.setMaxLength(64);
    if (onDismissListener != null) {
      dialog.setOnDismissListener(onDismissListener);
    }
    dialog.setNegativeButton(R.string.cancel);
    dialog.setPositiveButton(R.string.save);
    dialog.setPositiveListener(new RenameCategoryClickListener(dialog, context, category));
    dialog.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_category);
    getWindow().setBackgroundDrawable(null);
    footerBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
    // The add action is placed at index 0 of the footer bar.
    footerBar.addAction(new ActionBarItem(this, R.drawable.add, R.string.contact_add_category), 0);
    footerBar.setBackActionAndOverflowEnabled(false);
    footerBar.setFooterActionBarListener(footerListener);
    categoriesList = (ListView)findViewById(R.id.categorieslist);

    // An intent extra wins over saved state; if neither is present, userUriList stays null.
    if (getIntent().hasExtra("user_uri_list")) {
      userUriList = getIntent().getStringArrayListExtra("user_uri_list");
    } else if (savedInstanceState != null && savedInstanceState.containsKey("user_uri_list")) {
      userUriList = savedInstanceState.getStringArrayList("user_uri_list");
    }

    HeaderButtonActionBar headerActionBar = new HeaderButtonActionBar(this, getTitle().toString(), getResources().getString(R.string.cancel_narrowbutton));
    headerActionBar.setNegativeButtonOnClickListener(new CategoryPickerCancelListener(this));
    ActionBar actionBar = getActionBar();
    actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    // The adapter follows the service's observable updates, requested with DEFAULT_ON_BOTTOM.
    categoriesAdapter = new CategoryListAdapter(this, service.observeUpdates(DefaultPosition.DEFAULT_ON_BOTTOM));
    categoriesList.setAdapter(categoriesAdapter);
    categoriesList.setOnItemClickListener(itemClickListener);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves userUriList even when null, so a recreated activity sees the same value.
    outState.putStringArrayList("user_uri_list", userUriList);
  }
}
