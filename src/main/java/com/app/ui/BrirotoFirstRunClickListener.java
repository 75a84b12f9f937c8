/*
 * On click, hides the first-run layout of QuickShareBrirotoView, stores that the first experience
 * is over, and then starts a location request.
 */
package com.app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

final class BrirotoFirstRunClickListener implements View.OnClickListener {

    final QuickShareBrirotoView view;
    final RelativeLayout layout;
    final SharedPreferences preferences;
    
    BrirotoFirstRunClickListener(QuickShareBrirotoView view, RelativeLayout layout, SharedPreferences preferences) {
        super();
        this.view = view;
        this.layout = layout;
        this.preferences = preferences;
    }

    @Override
    final public void onClick(View v) {
        layout.setVisibility(View.GONE);        
        // commit() writes synchronously, so the flag is stored before the location request begins.
        preferences.edit().putBoolean("briroto_first_experience", false).commit();
        view.acquireFreshLocation(true);
    }
}
