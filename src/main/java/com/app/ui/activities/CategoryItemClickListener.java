/*
 * On a tap, looks up the category at the tapped position, sends a change-category request for the
 * screen's user URIs with that category's id, and closes the picker.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.InvitationsLoader;

/**
 * A tapped category takes the activity's users, and the picker closes.
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCategoryActivity activity;

    CategoryItemClickListener(final SelectCategoryActivity param1SelectCategoryActivity) {
        this.activity = param1SelectCategoryActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        AppLogger.logGestureEvent("categoriesList onItemClick", SelectCategoryActivity.class);
        // The adapter row is a ContactInfo, and its id is the category id sent below.
        final ContactInfo category = (ContactInfo) this.activity.categoriesAdapter.getItem(position);
        // With no user list no request is sent, but the screen still finishes.
        if (this.activity.userUriList != null) {
            ((ChatDataService) SelectCategoryActivity.service).send(InvitationsLoader.createRequestChangeCategory(this.activity.userUriList, category.id));
        }
        this.activity.finish();
    }
}
