/*
 * Finds the sender, date and body TextViews in onFinishInflate and sets their text; the date
 * arrives as a millisecond long and is formatted with TimeUtils.formatDateShort using this view's
 * context.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.util.TimeUtils;

/**
 * The MessageView displays a message's sender, date and body.
 */
public class MessageView extends RelativeLayout {

    /*
     * Views.
     */
    protected TextView senderView;
    protected TextView dateView;
    protected TextView bodyView;

    /**
     * Set only after all three lookups, so clearText does nothing before inflation instead of
     * dereferencing null views. The setters do not check it.
     */
    private boolean inflated = false;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        senderView = (TextView) findViewById(R.id.message_sender);
        dateView = (TextView) findViewById(R.id.message_date);
        bodyView = (TextView) findViewById(R.id.message_body);
        inflated = true;
    }

    public void setSenderText(final String text) {
        senderView.setText(text);
    }

    public void setDateText(final long date) {
        // Formatting is left entirely to TimeUtils; this view only passes the raw value and its
        // context.
        dateView.setText(TimeUtils.formatDateShort(getContext(), date));
    }

    public void setBodyText(final String text) {
        bodyView.setText(text);
    }

    public void clearText() {
        if (inflated) {
            senderView.setText("");
            dateView.setText("");
            bodyView.setText("");
        }
    }
}
