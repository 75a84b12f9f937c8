/*
 * Handles the confirm button of the add-category input dialog. It trims the typed name and rejects
 * it if it is empty or if SelectCategoryActivity.categoryNameExists reports it as taken. Otherwise
 * it builds a one-element JSON list holding the name, a deletable flag and a fresh id from
 * SelectCategoryActivity.newCategoryId, and sends it through the shared service as a category
 * list-add request. Only after that send is the optional CategoryCreatedCallback told the new name
 * and id, and the dialog is closed last.
 */
package com.app.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.dialogs.InputDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AddCategoryClickListener implements View.OnClickListener {
    final Context context;
    final InputDialog dialog;
    final CategoryCreatedCallback callback;

    AddCategoryClickListener(final InputDialog param1InputDialog, final Context param1Context, final CategoryCreatedCallback param1CategoryCreatedCallback) {
        this.dialog = param1InputDialog;
        this.context = param1Context;
        this.callback = param1CategoryCreatedCallback;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("addCategoryDialog RightButton Clicked", SelectCategoryActivity.class);
        final String str = this.dialog.getInputText().trim();
        // Blank input leaves the dialog open and does nothing; because the text is trimmed first,
        // input made only of spaces also counts as empty.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (SelectCategoryActivity.categoryNameExists(str)) {
            // A duplicate name keeps the dialog open with an error, so the user can edit it and no
            // request is sent.
            this.dialog.showError(this.context.getResources().getString(R.string.contact_add_category_already_exists));
            return;
        }
        final long l = SelectCategoryActivity.newCategoryId();
        final JSONObject jSONObject = new JSONObject();
        final List<JSONObject> list = new LinkedList<>();
        try {
            list.add(jSONObject.put("name", str)
                    .put("canDelete", true)
                    .put("id", l));
            ((ChatDataService) SelectCategoryActivity.service).send(InvitationsLoader.createRequestListAdd(list, "category"));
            // Reached only when building the JSON did not throw, so the callback never runs for a
            // request that failed to build.
            if (this.callback != null) {
                this.callback.onCategoryCreated(str, l);
            }
        } catch (final JSONException jSONException) {
            AppLogger.logError(jSONException);
        }
        // The dialog is dismissed even after a JSONException, so a build failure closes it with
        // only the log entry left.
        this.dialog.dismiss();
    }
}
