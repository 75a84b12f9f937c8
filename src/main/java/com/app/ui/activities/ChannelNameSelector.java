/*
 * Fills the new-channel name field from the channel store. It takes the category at position, then
 * that category's subcategories. If the subcategory list has items, it writes the label at index;
 * if it has none, it writes the category's own label. It returns false without touching the field
 * when either ItemList reports isEmpty(), and returns true once text has been set.
 */
package com.app.ui.activities;

import java.util.List;

import com.app.observable.BooleanCallback;
import com.app.observable.ItemList;
import com.calvilio.request.ChannelLabel;
import com.calvilio.request.ChannelSubCategory;

final class ChannelNameSelector implements BooleanCallback {
    final NewChannelActivity activity;
    final int position;
    final int index;

    ChannelNameSelector(NewChannelActivity activity, int position, int index) {
        this.activity = activity;
        this.position = position;
        this.index = index;
    }

    @Override
    public final boolean applySelection() {
        ItemList channelLabels = this.activity.channelStore.getChannelCategories();
        if (channelLabels.isEmpty()) {
            return false;
        }
        ChannelLabel channelLabel = (ChannelLabel) ((List) channelLabels.getValue()).get(this.position);
        ItemList channelSubCategories = this.activity.channelStore.getChannelSubCategories(channelLabel.id);
        if (channelSubCategories.isEmpty()) {
            return false;
        }
        if (((List) channelSubCategories.getValue()).size() > 0) {
            this.activity.nameField.setText(((ChannelSubCategory) ((List) channelSubCategories.getValue()).get(this.index)).label);
        } else {
            this.activity.nameField.setText(channelLabel.label);
        }
        return true;
    }
}
