/*
 * A refresh of this background task only asks the owning fragment to update its empty view.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask;

final class ChannelsRefreshTask extends BackgroundTask {

    final MyChannelsFragment owner;

    ChannelsRefreshTask(MyChannelsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void refresh() {
        owner.updateEmptyView();
    }

}
