package com.app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Animated GIF as a drawable. The view that shows it paces the frames: it stamps the start and
 * last frame times and calls nextFrame; the drawable draws its current frame.
 */
public class AnimatedDrawable extends Drawable {

    /** Used when the GIF does not give its length. */
    private static final int DEFAULT_FRAME_DURATION = 100;

    private final Movie movie;
    private final Bitmap frameBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int frameTime;
    private long startTime;
    private long lastFrameTime;

    private AnimatedDrawable(Movie movie) {
        this.movie = movie;
        this.frameBitmap = Bitmap.createBitmap(Math.max(1, movie.width()), Math.max(1, movie.height()), Bitmap.Config.ARGB_8888);
        prepare();
    }

    /** Null when the file is not a readable GIF. */
    public static AnimatedDrawable fromFile(String path) {
        Movie movie = Movie.decodeFile(path);
        return movie == null ? null : new AnimatedDrawable(movie);
    }

    /** Null when the bytes are not a readable GIF. */
    public static AnimatedDrawable fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        return movie == null ? null : new AnimatedDrawable(movie);
    }

    /** Renders the current frame into the frame bitmap. */
    public final void prepare() {
        frameBitmap.eraseColor(0);
        movie.setTime(frameTime);
        movie.draw(new Canvas(frameBitmap), 0, 0);
    }

    public final void nextFrame() {
        int duration = movie.duration();
        frameTime = duration > 0 ? (int) ((frameTime + getFrameDuration()) % duration) : 0;
        prepare();
        invalidateSelf();
    }

    /** Goes to the given time of the animation and restarts its pacing from there. */
    public final void seekTo(long time) {
        int duration = movie.duration();
        frameTime = duration > 0 ? (int) (time % duration) : 0;
        startTime = 0L;
        lastFrameTime = 0L;
        prepare();
        invalidateSelf();
    }

    public final long getFrameDuration() {
        return DEFAULT_FRAME_DURATION;
    }

    public final Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getLastFrameTime() {
        return lastFrameTime;
    }

    public final void setLastFrameTime(long lastFrameTime) {
        this.lastFrameTime = lastFrameTime;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frameBitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frameBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
