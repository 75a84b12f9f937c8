/*
 * Row holder whose createView makes an empty DpSizedView from the inflater's context, ignoring the
 * container, and whose bind leaves the view untouched whatever item comes in.
 */
package com.calvilio.ui.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PlaceholderMessageItem implements MessageHolder
{
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        DpSizedView view = new DpSizedView(inflater.getContext());
        
        return view;
    }
    
    @Override
    public final void bind(MessageItem2 item, boolean selected)
    {
    }
}
