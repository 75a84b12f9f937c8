/*
 * Zoomable image view that draws its drawable through a matrix. onMeasure fits and centres the
 * image when the view size changes and records the fitted content size. fixTrans clamps the matrix
 * translation so that smaller content stays inside the view and larger content leaves no gap at
 * the edges. Touch and pinch events go to listener objects, built in init and given this view,
 * which can reach its package-visible fields.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ObservingImageView {
    /**
     * The single matrix passed to setImageMatrix. It is changed in place and set again after
     * fitting.
     */
    Matrix imageMatrix;

    int mode = 0;

    // Remember some things for zooming
    PointF last = new PointF();
    PointF start = new PointF();
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * Scratch array for the matrix's nine values, reused by fixTrans.
     */
    float[] matrixValues;
    int viewWidth;
    int viewHeight;
    /**
     * fixTrans multiplies the fitted size by this value. onMeasure refits the image only while it
     * equals 1.
     */
    float superMinScale = 1f;

    // These are set within onMeasure
    protected float matchViewWidth;
    protected float matchViewHeight;
    /**
     * The last size that caused a refit, so onMeasure skips the work when the size is unchanged.
     */
    int prevViewWidth;
    int prevViewHeight;

    ScaleGestureDetector scaleDetector;
    Context context;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new TouchImageScaleListener(this));
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // The MATRIX scale type makes the view draw with imageMatrix instead of fitting the image
        // itself.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new TouchImageListener(this));
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    final void fixTrans() {
        imageMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        // Each axis is clamped against the fitted size times superMinScale, not against the
        // current zoom.
        float fixTransX = getFixTrans(transX, viewWidth, matchViewWidth * superMinScale);
        float fixTransY = getFixTrans(transY, viewHeight, matchViewHeight * superMinScale);

        if (fixTransX != 0 || fixTransY != 0)
            imageMatrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Returns the shift that brings trans back into range. Content smaller than the view may sit
     * anywhere from 0 to the spare space. Larger content must cover the view, so trans must lie
     * between viewSize minus contentSize and 0. For a view of 100 and content of 150, trans 10
     * gives -10 and trans -70 gives 20.
     */
    private static float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Drag deltas are dropped on any axis whose content fits inside the view, so that axis does
     * not move.
     */
    static float getFixDragTrans(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used here, not the measured size set by the parent call.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Rescales image on rotation
        if (prevViewWidth == viewWidth && prevViewHeight == viewHeight || viewWidth == 0 || viewHeight == 0)
            return;
        prevViewHeight = viewHeight;
        prevViewWidth = viewWidth;

        // Fit content within view
        if (superMinScale == 1) {
            // Fit to screen.
            Drawable drawable = getDrawable();
            // Without a drawable, or with a zero intrinsic size, both the fit and fixTrans are
            // skipped. The previous sizes are already updated, so a drawable set later is not
            // fitted until the size changes.
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;
            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();


            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio keeps the whole image visible. A 400x200 image in a 200x200 view
            // gets scale 0.5 and size 200x100, leaving 50 px spare above and below.
            float scale = Math.min(scaleX, scaleY);

            imageMatrix.setScale(scale, scale);
            // Center the image
            float leftOverY = (viewHeight - (scale * bmHeight));
            float leftOverX = (viewWidth - (scale * bmWidth));
            float redundantYSpace = leftOverY / 2;
            float redundantXSpace = leftOverX / 2;
            imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

            // This equals the scaled image size, which is 200 x 100 in the example above.
            matchViewWidth = viewWidth - 2 * redundantXSpace;
            matchViewHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(imageMatrix);
        }
        // Center within view
        fixTrans();
    }

}
