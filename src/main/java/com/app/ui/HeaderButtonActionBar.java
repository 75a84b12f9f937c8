/*
 * Builds a header bar from one of three layouts: a title with a single positive button, a title
 * with a negative button only, or a title with both buttons. The constructor chooses the layout
 * once, based on which labels are non-null. Later setters change the texts, enabled states and
 * click listeners, and skip any button the chosen layout lacks.
 */
package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;

public class HeaderButtonActionBar extends CustomView
{

    /**
     * Each field stays null when the chosen layout has no such button, which every button setter
     * checks.
     */
    private Button negativeButton = null;
    private Button positiveButton = null;
    private TextView titleView = null;

    /**
     * A null negative label selects the single-positive layout. Otherwise initButtonsWithPositive
     * picks two buttons or negative only, depending on positiveButtonLabel.
     */
    public HeaderButtonActionBar(Context context, String title,
            String negativeButtonLabel, String positiveButtonLabel)
    {
        super(context);

        if (null != negativeButtonLabel)
        {
            // initButtonsWithPositive below inflates the layout
        }
        else
        {
            // we show a button only on the right

            LayoutInflater.from(context).inflate(
                    R.layout.view_actionbar_single_positive_button, this, true);

            titleView = (TextView) findViewById(R.id.header_action_bar_title);
            titleView.setText(title);

            positiveButton = (Button) findViewById(R.id.header_action_bar_positive_button);

            if (null != positiveButtonLabel)
            {
                positiveButton.setText(positiveButtonLabel);
            }

            // Returning here keeps initButtonsWithPositive from inflating a second layout into
            // this view.
            return;
        }

        initButtonsWithPositive(title, negativeButtonLabel, context,
                positiveButtonLabel);
    }

    /**
     * Negative button only, with the given label.
     */
    public HeaderButtonActionBar(Context context, String title,
            String negativeButtonLabel)
    {
        super(context);
        initButtons(title, negativeButtonLabel, context);
    }

    /**
     * Empty title, with the cancel string as the negative label.
     */
    public HeaderButtonActionBar(Context context)
    {
        super(context);
        initButtons("", getResources().getString(R.string.cancel_narrowbutton),
                context);
    }

    private void initButtons(final String title,
            final String negativeButtonLabel, final Context context)
    {
        initButtonsWithPositive(title, negativeButtonLabel, context, null);
    }

    /**
     * A non-null positive label inflates the two-button layout and labels that button; null
     * inflates the negative-only layout. The title and negative button are looked up the same way
     * in both cases.
     */
    private void initButtonsWithPositive(final String title,
            final String negativeButtonLabel, final Context context,
            final String positiveButtonLabel)
    {
        if (null != positiveButtonLabel)
        {
            LayoutInflater.from(context).inflate(
                    R.layout.view_actionbar_two_buttons, this, true);

            positiveButton = (Button) findViewById(R.id.header_action_bar_positive_button);
            positiveButton.setText(positiveButtonLabel);

        }
        else
        {
            LayoutInflater.from(context).inflate(
                    R.layout.view_actionbar_single_button, this, true);
        }

        titleView = (TextView) findViewById(R.id.header_action_bar_title);
        titleView.setText(title);

        negativeButton = (Button) findViewById(R.id.header_action_bar_negative_button);

        // findViewById returns null when the layout has no negative button, which leaves the field
        // null.
        if (null != negativeButton)
        {
            negativeButton.setText(negativeButtonLabel);
        }
    }

    public void setTitle(final String text)
    {
        titleView.setText(text);
    }
    
    public void setTitle(int resid)
    {
    	titleView.setText(resid);
    }

    public void setTitleFontSize(float size)
    {
        // The float is taken in TextView's default unit, scaled pixels.
        titleView.setTextSize(size);
    }

    public void setNegativeButtonLabel(final String label)
    {
        if (null != negativeButton)
        {
            negativeButton.setText(label);
        }
    }
    
    public void setPositiveButtonLabel(final String label)
    {
        if (null != positiveButton)
        {
            positiveButton.setText(label);
        }
    }

    public void setPositiveButtonEnabled(final boolean enabled)
    {
        if (null != positiveButton)
        {
            positiveButton.setEnabled(enabled);
        }
    }

    public void setNegativeButtonEnabled(final boolean enabled)
    {
        if (null != negativeButton)
        {
            negativeButton.setEnabled(enabled);
        }
    }
    
    public void setNegativeButtonOnClickListener(View.OnClickListener listener)
    {
        if (null != negativeButton)
        {
            negativeButton.setOnClickListener(listener);
        }
    }
    
    public void setPositiveButtonOnClickListener(View.OnClickListener listener)
    {
        if (null != positiveButton)
        {
            positiveButton.setOnClickListener(listener);
        }
    }

}
