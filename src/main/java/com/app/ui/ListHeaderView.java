/*
 * Inflates a two-label header layout into this LinearLayout and sets up each label from the
 * ListHeaderView styled attributes, which can either hide a label (GONE) or give its starting
 * text. After construction, the setters replace label text only when it differs, and the getters
 * return the underlying TextViews so callers can style them directly.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ResourceIds;

/**
 * ListHeaderView is a view used to display contextual information about
 * a list of data.
 */
public class ListHeaderView extends LinearLayout {

    private final TextView leftLabelView;
    private final TextView rightLabelView;

    public ListHeaderView(Context context) {
        this(context, null);
    }

    public ListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is attached to this view as root, so its children become children of this
        // LinearLayout. This must run before the findViewById lookups below, which would otherwise
        // return null.
        LayoutInflater.from(context).inflate(R.layout.view_list_header, this, true);

        leftLabelView = (TextView) findViewById(R.id.label);
        rightLabelView = (TextView) findViewById(R.id.count);

        // With null attrs, as passed by the one-argument constructor, and no style values, both
        // show flags fall back to true and getString returns null for both labels.
        final TypedArray styleArray = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.ListHeaderView, defStyle, 0);

        try {
            // attribute indices: 0 left label, 1 right label, 2 show left label, 3 show right label
            final boolean showLeftLabel = styleArray.getBoolean(2, true);
            // A label hidden here stays GONE; the setters below change only its text, never its
            // visibility.
            if (showLeftLabel) {
                final String leftLabelValue = styleArray.getString(0);
                setLeftLabel(leftLabelValue);
            } else leftLabelView.setVisibility(View.GONE);

            final boolean showRightLabel = styleArray.getBoolean(3, true);
            if (showRightLabel) {
                final String rightLabelValue = styleArray.getString(1);
                setRightLabel(rightLabelValue);
            } else rightLabelView.setVisibility(View.GONE);
        } finally {
            // Recycle the TypedArray, always.
            styleArray.recycle();
        }
    }

    public void setLeftLabel(String label) {
        // equals(null) is false, so a null label always reaches setText, which TextView shows as
        // empty text. An equal value skips the redundant update.
        if (!leftLabelView.getText().equals(label)) {
            leftLabelView.setText(label);
        }
    }

    public void setRightLabel(String label) {
        if (!rightLabelView.getText().equals(label)) {
            rightLabelView.setText(label);
        }
    }

    /**
     * The right label is the only one with a visibility setter; the left one can be changed only
     * through getLeftLabel().
     */
    public void setRightLabelViewVisibility(int visibility) {
        rightLabelView.setVisibility(visibility);
    }

    public TextView getLeftLabel() {
        return leftLabelView;
    }

    public TextView getRightLabel() {
        return rightLabelView;
    }
}
