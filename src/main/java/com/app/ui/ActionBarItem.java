/*
 * A clickable compound view that inflates an icon, a name label and a badge into itself and fills
 * them from XML attributes or resource ids. Every constructor reaches the three-argument one,
 * which inflates the children first because the attribute handling writes into them. The name
 * shows only when it has text and minimal mode is off. setText and setMinimalMode both go through
 * one check, so the two conditions stay combined.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.ResourceIds;

public class ActionBarItem extends CustomView {

    private ImageView badgeView;

    private ImageView iconView;

    private TextView nameView;

    private boolean minimalMode = false;

    public ActionBarItem(final Context context) {
        this(context, null);
    }

    public ActionBarItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.initViews(context);

        // Without attributes the badge keeps its layout visibility and no text is set.
        if (attrs != null) {
            // Indices are read as 2 for the icon drawable, 1 for the name text and 0 for whether
            // the badge shows.
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ActionBarItem, defStyle, 0);

            final Drawable icon = a.getDrawable(2);
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            }

            // A missing text attribute gives null, which setText turns into an empty, hidden name.
            this.setText(a.getText(1));

            final boolean badgeOnIcon = a.getBoolean(0, false);
            this.badgeView.setVisibility(badgeOnIcon ? View.VISIBLE : View.GONE);

            a.recycle();
        }
    }

    // help me to create widget programatically
    public ActionBarItem(final Context context, final int imgW, final int text) {
        this(context);
        this.iconView.setImageResource(imgW);
        this.nameView.setText(text);
    }

    private void initViews(final Context context) {
        this.setClickable(true);

        LayoutInflater.from(context).inflate(R.layout.view_footer_actionbar_item, this, true);
        this.badgeView = (ImageView) this.findViewById(R.id.actionbar_badge);
        this.iconView = (ImageView) this.findViewById(R.id.actionbar_icon);
        this.nameView = (TextView) this.findViewById(R.id.actionbar_name);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        // Passing the state down lets the children's state-based drawables and colours follow the
        // item.
        this.iconView.setEnabled(enabled);
        this.nameView.setEnabled(enabled);
    }

    public void setText(final CharSequence text) {
        this.nameView.setText(text != null ? text : "");
        this.updateTextVisibility();
    }

    private void updateTextVisibility() {
        final CharSequence text = this.nameView.getText();

        // The name is hidden when empty or in minimal mode
        boolean isMinimal = (text == null) || (text.length() == 0) || this.minimalMode;

        this.nameView.setVisibility(isMinimal ? GONE : VISIBLE);
    }

    public void setIcon(final int iconRes) {
        this.iconView.setImageResource(iconRes);
    }

    public void setMinimalMode(final boolean isMinimal) {
        // An unchanged mode skips the visibility update.
        if (this.minimalMode != isMinimal) {
            this.minimalMode = isMinimal;
            this.updateTextVisibility();
        }
    }
}
