/*
 * Runs after a category is created: it asks the service to move the host activity's userUriList
 * into the new category id, then finishes that activity, ignoring the category name.
 */
package com.app.ui.activities;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

final class CategoryAddedFinisher implements CategoryCreatedCallback {
    final CategoryPickerHost owner;

    CategoryAddedFinisher(final CategoryPickerHost param1CategoryPickerHost) {
        this.owner = param1CategoryPickerHost;
    }

    @Override
    public final void onCategoryCreated(final String ignored, final long param1Long) {
        ((ChatDataService) SelectCategoryActivity.service).send(InvitationsLoader.createRequestChangeCategory(this.owner.activity.userUriList, param1Long));
        this.owner.activity.finish();
    }
}
