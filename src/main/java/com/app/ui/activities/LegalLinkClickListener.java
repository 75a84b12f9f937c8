/*
 * Click handler for links on the legal screen: a clicked Button carries its URL in its tag, and
 * the handler opens it with a VIEW intent started from LegalActivity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.app.AppLogger;

final class LegalLinkClickListener implements View.OnClickListener {
    final LegalActivity activity;

    LegalLinkClickListener(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedLink) {
        AppLogger.logGestureEvent("mOnClickListener Clicked", LegalActivity.class);
        // Clicks from a null view or any view that is not a Button are ignored.
        if (clickedLink != null && (clickedLink instanceof Button)) {
            // The tag must hold the URL as a String, or this cast fails.
            String urlStr = (String) ((Button) clickedLink).getTag();
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlStr));
            this.activity.startActivity(intent);
        }
    }
}
