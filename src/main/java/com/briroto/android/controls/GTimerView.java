package com.briroto.android.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dial for picking how long a location share lasts. Dragging around the dial sets the time in
 * 5-minute steps up to 4 hours; a running share can be turned down to zero, which stops it. In
 * duration mode the value is a duration; in modify mode it is the expire time of a running share.
 * Times come from the time provider, else the clock.
 */
public class GTimerView extends View
{
    /**
     * onCancel is part of the listener contract for controls that can cancel; this dial has no
     * cancel action, so it never calls it.
     */
    public interface OnDurationChangedListener
    {
        public void onDurationChanged(GTimerView timerView, int duration);
        default void onCancel(GTimerView timerView)
        {
        }
    }

    public interface OnExpireTimeChangedListener
    {
        public void onExpireTimeChanged(GTimerView timerView, long expire);
        default void onCancel(GTimerView timerView)
        {
        }
    }

    public interface OnUserActionCompleteListener
    {
        public void onUserActionComplete(GTimerView timerView);
    }

    public interface TimeProvider
    {
        public long getTime();
    }

    public GTimerView(Context context)
    {
        super(context);
    }

    public GTimerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GTimerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setOnDurationChangedListener(OnDurationChangedListener listener)
    {
        _durationListener = listener;
    }

    public void setOnExpireTimeChangedListener(OnExpireTimeChangedListener listener)
    {
        _expireListener = listener;
    }

    public void setOnUserActionCompleteListener(OnUserActionCompleteListener listener)
    {
        _actionListener = listener;
    }

    public void setTimeProvider(TimeProvider provider)
    {
        _timeProvider = provider;
    }

    /**
     * Picks a duration (ms) for a new share.
     */
    public void setDurationMode(int duration)
    {
        _modify = false;
        _duration = clamp(duration, STEP);
        invalidate();
    }

    /**
     * Picks a new expire time (ms since the epoch) for a running share.
     */
    public void setModifyMode(long expireTime)
    {
        _modify = true;
        _expireTime = expireTime;
        invalidate();
    }

    /**
     * Milliseconds from now until the picked end.
     */
    public int getDuration()
    {
        return _modify ? (int)Math.max(0, _expireTime - now()) : _duration;
    }

    public long getExpireTime()
    {
        return _modify ? _expireTime : now() + _duration;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setFromAngle(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                setFromAngle(event.getX(), event.getY());
                if (null != _actionListener)
                {
                    _actionListener.onUserActionComplete(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        RectF ring = new RectF(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setStrokeWidth(stroke);
        _paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, _paint);
        _paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        canvas.drawArc(ring, -90, 360f * getDuration() / MAX_DURATION, false, _paint);
        int minutes = getDuration() / 60000;
        String text = (minutes >= 60) ? (minutes / 60) + " h " + (minutes % 60) + " min" : minutes + " min";
        _paint.setStyle(Paint.Style.FILL);
        _paint.setStrokeWidth(0);
        _paint.setColor(Color.DKGRAY);
        _paint.setTextSize(size / 8);
        _paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + size / 24, _paint);
    }

    /**
     * The angle of the touch from 12 o'clock sets the time.
     */
    private void setFromAngle(float x, float y)
    {
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0)
        {
            angle += 360;
        }
        int duration = clamp((int)(angle / 360 * MAX_DURATION), _modify ? 0 : STEP);
        if (duration == getDuration())
        {
            return;
        }
        if (_modify)
        {
            _expireTime = now() + duration;
            if (null != _expireListener)
            {
                _expireListener.onExpireTimeChanged(this, _expireTime);
            }
        }
        else
        {
            _duration = duration;
        }
        if (null != _durationListener)
        {
            _durationListener.onDurationChanged(this, duration);
        }
        invalidate();
    }

    private static int clamp(int duration, int min)
    {
        int steps = Math.round(duration / (float)STEP);
        return Math.max(min, Math.min(MAX_DURATION, steps * STEP));
    }

    private long now()
    {
        return (null != _timeProvider) ? _timeProvider.getTime() : System.currentTimeMillis();
    }

    private static final int STEP = 5 * 60 * 1000;
    private static final int MAX_DURATION = 4 * 60 * 60 * 1000;
    private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDurationChangedListener _durationListener;
    private OnExpireTimeChangedListener _expireListener;
    private OnUserActionCompleteListener _actionListener;
    private TimeProvider _timeProvider;
    private boolean _modify;
    private int _duration = 30 * 60 * 1000;
    private long _expireTime;
}
