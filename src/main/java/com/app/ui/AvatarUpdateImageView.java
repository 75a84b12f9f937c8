/*
 * An image view that, on every measure, scrolls its content to a vertical offset derived from its
 * width, until a caller marks it as manually scrolled.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.app.R;

public class AvatarUpdateImageView extends SquaredObservingImageView {

    private boolean manuallyScrolled = false;

    public AvatarUpdateImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int dimmestSpec) {
        super.onMeasure(widthMeasureSpec, dimmestSpec);
        if (!this.manuallyScrolled) {
            // Show the vertical middle of the image within the collapsed picture height
            final float topScrollY = this.getMeasuredWidth()
                    - this.getResources().getDimension(R.dimen.updates_fragment_collapsed_picture_height);
            // Width 1080 and collapsed height 400 give (1080 - 400) / 2 = 340, rounded to the
            // nearest pixel.
            this.scrollTo(0, Math.round(topScrollY / 2f));
        }
    }

    public void setIsManuallyScrolled(final boolean isScrolled) {
        this.manuallyScrolled = isScrolled;
    }

}
