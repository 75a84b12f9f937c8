/*
 * Stores the contact-upload answer in shared preferences and then passes the click to a wrapped
 * listener. Any button but the positive one counts as a refusal and also marks both friend-finding
 * screens as already shown.
 */
package com.app.setup;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.app.Alaska;

final class ContactUploadChoiceListener implements DialogInterface.OnClickListener 
{
	final DialogInterface.OnClickListener delegate;
	ContactUploadChoiceListener(DialogInterface.OnClickListener delegate){
		this.delegate = delegate;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean choice = which==DialogInterface.BUTTON_POSITIVE;
		SharedPreferences.Editor editor = Alaska.getPreferences().edit();
		editor.putBoolean("has_shown_contact_upload", true);
		editor.putBoolean("icerberg_upload_allowed", choice);
		
		if ( !choice ) {
			// if we decline, FRE add and FRE invite should not be shown.
			editor.putBoolean("has_shown_pyk_add", true);
			editor.putBoolean("has_shown_pyk_invite", true);
		}

		// Committed before the delegate runs, so the delegate already sees the new values.
		editor.commit();
		delegate.onClick(dialog, which);
	}
}
