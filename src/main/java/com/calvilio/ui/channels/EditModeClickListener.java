/*
 * Switches the channel details screen into edit mode. The clicked control and the read-only phone,
 * email and website sections, with their dividers, are hidden. The matching edit labels and text
 * fields are shown.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.R;

final class EditModeClickListener implements View.OnClickListener {
    final ChannelDetailsFragment owner;
    final View clickedView;

    EditModeClickListener(ChannelDetailsFragment fragment, View clickedView) {
        this.owner = fragment;
        this.clickedView = clickedView;
    }

    @Override
    public final void onClick(View v) {
        // The view given at construction is hidden, not the v argument, so the control that opened
        // edit mode can't be pressed again. Nothing in this listener switches the sections back.
        clickedView.setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.phone_section).setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.phone_divider).setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.email_section).setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.email_divider).setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.website_section).setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.website_divider).setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.phone_edit_label).setVisibility(View.VISIBLE);
        owner.rootView.findViewById(R.id.phone_edit_text).setVisibility(View.VISIBLE);
        owner.rootView.findViewById(R.id.email_edit_label).setVisibility(View.VISIBLE);
        owner.rootView.findViewById(R.id.email_edit_text).setVisibility(View.VISIBLE);
        owner.rootView.findViewById(R.id.website_edit_label).setVisibility(View.VISIBLE);
        owner.rootView.findViewById(R.id.website_edit_text).setVisibility(View.VISIBLE);
    }
}
