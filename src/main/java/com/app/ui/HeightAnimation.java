/*
 * Animation that grows a view's layout height from zero toward a target height, requesting a new
 * layout on each frame.
 */
package com.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    final int targetHeight;
    final int startHeight;
    final View view;

    public HeightAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = 0;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: target 200 at interpolated time 0.25 gives (200-0)*0.25+0 = 50 px; at exactly 1
        // the height becomes WRAP_CONTENT, so the final size follows the content.
        view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)((targetHeight-startHeight)*interpolatedTime)+startHeight;
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
