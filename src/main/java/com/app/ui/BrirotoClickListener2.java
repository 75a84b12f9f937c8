/*
 * Click handler for the QuickShareBrirotoView buttons, picked by view id; send, update and retry
 * each log the gesture and then call back into the view.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;
import com.app.R;

final class BrirotoClickListener2 implements View.OnClickListener {

    private final QuickShareBrirotoView view;
    
    BrirotoClickListener2(QuickShareBrirotoView view) {
        super();
        this.view = view;
    }

    @Override
    final public void onClick(View v) {
        // Any other id matches no case and the click is ignored.
        switch (v.getId()) {
        case R.id.quick_share_briroto_send:
            AppLogger.logGestureEvent("Send clicked", QuickShareBrirotoView.class);
            // A disabled button fires no further clicks, so a second tap cannot start another
            // send.
            view.sendButton.setEnabled(false);
            view.sendNewTicket();
            break;
        case R.id.quick_share_briroto_update:
            AppLogger.logGestureEvent("Update clicked", QuickShareBrirotoView.class);
            view.checkUpdateLocation();
            view.actions.onDismiss();
            break;
        case R.id.quick_share_briroto_retry:
            AppLogger.logGestureEvent("Retry clicked", QuickShareBrirotoView.class);
            view.acquireFreshLocation(false);
            break;
        }
    }
}
