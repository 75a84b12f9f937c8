/*
 * Grid cell that looks up its avatar, name and splat children once it is inflated, then hands them
 * out so an adapter can fill the cell without searching it again.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;

/**
 * Cell of the contacts grid (layout list_item_contact_grid): avatar, name and unread splat.
 */
public class ContactsGridItem extends LinearLayout {

    private ObservingImageView contactAvatar;
    private TextView contactName;
    private View contactSplat;

    public ContactsGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the inflated children, so before onFinishInflate each getter returns
        // null. An id missing from the layout also leaves its field null.
        contactAvatar = (ObservingImageView) findViewById(R.id.contact_avatar);
        contactName = (TextView) findViewById(R.id.contact_name);
        contactSplat = findViewById(R.id.contact_splat);
    }

    public final ObservingImageView getContactAvatar() {
        return contactAvatar;
    }

    public final TextView getContactName() {
        return contactName;
    }

    public final View getContactSplat() {
        return contactSplat;
    }
}
