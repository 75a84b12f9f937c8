/*
 * Hides the soft keyboard and clears focus whenever a touch reaches a view this is attached to,
 * provided the fragment is attached and some view in the window holds focus.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnTouchListener implements View.OnTouchListener 
{
	final ContactsFragment fragment;
	
    HideKeyboardOnTouchListener( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) 
    {
        // isAdded is checked first, so getActivity is only dereferenced while the fragment is
        // attached.
        if ( fragment.isAdded() && fragment.getActivity().getWindow() != null && fragment.getActivity().getWindow().getCurrentFocus() != null )
        {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            if ( imm != null )
            {
                imm.hideSoftInputFromWindow( fragment.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0 );
            }
            fragment
        	.getActivity()
        	.getWindow()
        	.getCurrentFocus()
        	.clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the grid still scrolls and its items
        // still respond.
        return false;
    }
}
