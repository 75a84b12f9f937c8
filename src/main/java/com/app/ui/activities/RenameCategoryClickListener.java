/*
 * Confirm button of the rename-category dialog. It trims the new name and ignores empty input. It
 * shows the already-exists error for a name that SelectCategoryActivity.categoryNameExists reports
 * as taken. Otherwise it sends a category list-change request, holding the new name and the
 * existing category's id, through Alaska.getDataService, and then closes the dialog.
 */
package com.app.ui.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.InvitationsLoader;
import com.app.ui.dialogs.InputDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class RenameCategoryClickListener implements View.OnClickListener {
    final InputDialog dialog;
    final Context context;
    final ContactInfo category;

    RenameCategoryClickListener(final InputDialog param1InputDialog, final Context param1Context, final ContactInfo param1ContactInfo) {
        this.dialog = param1InputDialog;
        this.context = param1Context;
        this.category = param1ContactInfo;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("renameCategoryDialog RightButton Clicked", SelectCategoryActivity.class);
        final String str = this.dialog.getInputText().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (SelectCategoryActivity.categoryNameExists(str)) {
            this.dialog.showError(this.context.getResources().getString(R.string.contact_add_category_already_exists));
            return;
        }
        final JSONObject jSONObject = new JSONObject();
        final List<JSONObject> list = new LinkedList<>();
        try {
            // Only name and id are sent, with no canDelete flag as in the add request; the id
            // names the category to change.
            list.add(jSONObject.put("name", str)
                    .put("id", this.category.id));
            ((ChatDataService) Alaska.getDataService()).send(InvitationsLoader.createRequestListChange(list, "category"));
        } catch (final JSONException jSONException) {
            AppLogger.logError(jSONException);
        }
        // The dialog is dismissed even when building the JSON failed, leaving only the log entry.
        this.dialog.dismiss();
    }
}
