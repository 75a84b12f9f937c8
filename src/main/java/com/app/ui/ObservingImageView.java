/*
 * Shows an image drawn from an ItemSource<DrawableHolder>. Each convenience overload wraps its
 * argument in a new ObservableValue and passes it to the ItemSource overload, which stores it and
 * activates imageObserver; the resource overload instead deactivates the observer and sets the
 * image directly. When the current drawable is an AnimatedDrawable, onDraw advances its frames and
 * posts animationTick to keep drawing. Once animation is disallowed, or a limited-length animation
 * passes 8 seconds, onDraw makes a single attempt to swap in a still bitmap of the current frame.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.AppLogger;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;
import com.app.util.ObservableValue;
import com.google.common.base.Preconditions;

/**
 * ObservingImageView is an ImageView that shows an observable image and drives animated drawables.
 */
public class ObservingImageView extends ImageView {
    /**
     * Flag indicating whether animations may run.
     */
    protected boolean animationAllowed = true;
    /**
     * Package-private; null until the first setObservableImage call that goes through the
     * ItemSource overload.
     */
    ItemSource<DrawableHolder> observableImage;
    /**
     * Flag indicating whether animations stop after a limited length.
     */
    protected boolean limitedLengthAnimation = true;
    /**
     * A Handler object to which we post the AnimationTick Runnable.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    /*
     * Observes the current image.
     */
    protected final BackgroundTask imageObserver
            = new ImageViewUpdater(this);
    /*
     * Posted after each animation frame.
     */
    private final Runnable animationTick = new InvalidateRunnable(this);
    /**
     * Flag indicating whether the animation has been replaced by a still bitmap.
     */
    private boolean animationStopped = false;

    public ObservingImageView(final Context context) {
        super(context);
    }

    public ObservingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservingImageView(final Context context, final AttributeSet attrs, final int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    /**
     * Registers an observable image whose value changes should be reflected by this view.
     *
     * @param oImage
     *         the observable image to register
     */
    public void setObservableImage(final ItemSource<DrawableHolder> oImage) {
        // A null source throws NullPointerException here.
        Preconditions.checkNotNull(oImage);

        // Passing the same instance again does nothing; only a different source replaces the
        // stored one and reactivates imageObserver.
        if (oImage != observableImage) {
            observableImage = oImage;
            imageObserver.activate();
        }
    }

    public ItemSource<DrawableHolder> getObservableImage() {
        return observableImage;
    }

    public void setObservableImage(final Bitmap bmp) {
        Preconditions.checkNotNull(bmp);

        // Each call builds a new ObservableValue, so the identity check above always sees a new
        // source and reactivates the observer.
        setObservableImage(new ObservableValue<DrawableHolder>(new DrawableHolder(getResources(), bmp)));
    }

    public void setObservableImage(final String src) {
        Preconditions.checkNotNull(src);

        setObservableImage(new ObservableValue<DrawableHolder>(new DrawableHolder(getResources(), src)));
    }

    public void setObservableImage(final AnimatedDrawable drawable) {
        Preconditions.checkNotNull(drawable);

        setObservableImage(new ObservableValue<DrawableHolder>(new DrawableHolder(drawable)));
    }

    public void setObservableImage(final DrawableHolder drawableHolder) {
        setObservableImage(new ObservableValue<DrawableHolder>(drawableHolder));
    }

    public void setObservableImage(final int resource) {
        // Stops imageObserver and then shows the resource directly, without DrawableHolder or
        // ObservableValue; observableImage still refers to the previous source.
        imageObserver.deactivate();

        setImageResource(resource);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable drawable = getDrawable();

        if (drawable != null
                && drawable instanceof AnimatedDrawable) {
            final AnimatedDrawable animatedDrawable = (AnimatedDrawable) drawable;
            final long currentTime = SystemClock.uptimeMillis();

            // A start time of 0 means not started, so the first draw stamps it with uptimeMillis
            // and the 8-second window counts from there.
            if (animatedDrawable.getStartTime() == 0L) {
                animatedDrawable.setStartTime(currentTime);
            }
            // limited-length animations run for at most 8 seconds
            if (animationAllowed && (!limitedLengthAnimation || currentTime - animatedDrawable.getStartTime() <= 8000L)) {
                // Frame timing uses currentTimeMillis while the window uses uptimeMillis, and each
                // clock is compared only with its own values. Example: with frameDuration 100 and
                // lastFrameTime 1000, a draw at 1050 keeps the frame, and a draw at 1100 advances
                // it and records 1100.
                final long curMS = System.currentTimeMillis();
                final long frameDuration = animatedDrawable.getFrameDuration();

                // lastFrameTime 0 means no frame has been shown yet, so the first draw advances at
                // once.
                if (animatedDrawable.getLastFrameTime() == 0L || curMS >= animatedDrawable.getLastFrameTime() + frameDuration) {
                    animatedDrawable.setLastFrameTime(curMS);
                    animatedDrawable.nextFrame();
                }
                // Each draw inside the window posts animationTick again, one frame duration ahead.
                handler.postDelayed(animationTick, frameDuration);
            } else if (!animationStopped) {
                try {
                    final int viewHeight = getHeight();
                    final int viewWidth = getWidth();
                    final Bitmap stillBitmap;

                    // Before layout, width and height are 0, so the frame is copied at its own
                    // size instead of being scaled to the view.
                    if (viewHeight > 0 && viewWidth > 0) {
                        stillBitmap = Bitmap.createScaledBitmap(animatedDrawable.getFrameBitmap(),
                                viewWidth,
                                viewHeight,
                                false);
                    } else {
                        stillBitmap = Bitmap.createBitmap(animatedDrawable.getFrameBitmap());
                    }
                    // Goes through the Bitmap overload, which wraps the still frame in a new
                    // DrawableHolder and reactivates imageObserver.
                    setObservableImage(stillBitmap);
                } catch (final OutOfMemoryError e1) {
                    // The OutOfMemoryError is only logged; animationStopped is still set below, so
                    // no second attempt is made.
                    AppLogger.logErrorMessage("Cannot stop animation");
                }
                // Nothing in this class sets it back to false, so each view makes this attempt at
                // most once.
                animationStopped = true;
            }
        }
        // Runs for every drawable, animated or not, after any frame or still-bitmap work above.
        super.onDraw(canvas);
    }

    /**
     * false removes the 8-second limit, so frames keep advancing while animationAllowed stays
     * true.
     */
    public void setLimitedLengthAnimation(final boolean flag) {
        limitedLengthAnimation = flag;
    }

    public final boolean getAnimationAllowed() {
        return animationAllowed;
    }

    public void setAnimationAllowed(final boolean animate) {
        animationAllowed = animate;
    }

    /**
     * Acts only when animations are allowed, the drawable is an AnimatedDrawable, the length is
     * limited and more than 8 seconds have passed since its start time. Clearing the start time
     * makes the next onDraw stamp a new one, which restarts the 8-second window.
     */
    public final void resetAnimation() {
        if (animationAllowed) {
            final Drawable drawable = getDrawable();

            if (drawable != null && drawable instanceof AnimatedDrawable) {
                final AnimatedDrawable ad = (AnimatedDrawable) drawable;
                final long curTime = SystemClock.uptimeMillis();

                if (limitedLengthAnimation
                        && curTime - ad.getStartTime() > 8000L) {
                    ad.setStartTime(0L);

                    // Requests a redraw so onDraw picks up the cleared start time.
                    invalidate();
                }
            }
        }
    }
}
