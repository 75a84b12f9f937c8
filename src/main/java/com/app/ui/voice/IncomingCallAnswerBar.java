/*
 * A SeekBar that acts as a three-way slider for an incoming call: releasing below the left
 * threshold rejects, and releasing above the right threshold accepts. initAnimations reads
 * positions and thresholds from resources and builds three animator sets on the progress property:
 * two one-shot hints and an idle loop that nudges the thumb to either side. AnswerBarSeekListener
 * handles drags, settles the bar and sets accepted or rejected. touching, accepted and rejected
 * are shared with the listener classes, which check them before restarting the idle loop.
 */
package com.app.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.app.AppLogger;
import com.app.R;

public class IncomingCallAnswerBar extends SeekBar {
    public IncomingCallAnswerBar(Context context) {
        super(context);
        // initAnimations dereferences thumb, so setThumb must already have run by the time the
        // superclass constructor returns.
        initAnimations();
    }

    public IncomingCallAnswerBar(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        initAnimations();
    }

    public IncomingCallAnswerBar(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        initAnimations();
    }

    public final boolean isAccepted() {
        return accepted;
    }

    public final boolean isRejected() {
        return rejected;
    }

    public final void startAcceptHint() {
        // Hints run only while the bar is untouched and undecided, and only after the idle loop
        // and the opposite hint are cancelled.
        if (!touching && !accepted && !rejected) {
            idleAnimator.cancel();
            rejectHintAnimator.cancel();
            acceptHintAnimator.start();
        }
    }

    public final void startRejectHint() {
        if (!touching && !accepted && !rejected) {
            idleAnimator.cancel();
            acceptHintAnimator.cancel();
            rejectHintAnimator.start();
        }
    }

    public final void startIdleAnimation() {
        if (!accepted && !rejected) {
            idleAnimator.start();
        }
    }

    public void setAnswerBarListener(AnswerBarListener answerbarlistener) {
        answerBarListener = answerbarlistener;
    }

    /**
     * Empty, so outside code cannot replace AnswerBarSeekListener, which initAnimations installs
     * through super; clients observe the bar through setAnswerBarListener.
     */
    @Override
    public void setOnSeekBarChangeListener(android.widget.SeekBar.OnSeekBarChangeListener onseekbarchangelistener) {
    }

    @Override
    public void setThumb(Drawable drawable) {
        super.setThumb(drawable);
        thumb = drawable;
        // The thumb must be a LayerDrawable holding the four layer ids below, or the cast or the
        // setAlpha calls throw. All four layers start hidden, and AnswerBarSeekListener fades them
        // with progress.
        LayerDrawable layerDrawable = (LayerDrawable)drawable;
        acceptThumb = layerDrawable.findDrawableByLayerId(R.id.acceptThumb);
        acceptMaxThumb = layerDrawable.findDrawableByLayerId(R.id.acceptMaxThumb);
        rejectThumb = layerDrawable.findDrawableByLayerId(R.id.rejectThumb);
        rejectMaxThumb = layerDrawable.findDrawableByLayerId(R.id.rejectMaxThumb);
        acceptThumb.setAlpha(0);
        acceptMaxThumb.setAlpha(0);
        rejectThumb.setAlpha(0);
        rejectMaxThumb.setAlpha(0);
    }

    // Only gestures that start on the thumb move the bar.
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // A decided bar consumes every event, so it can no longer be dragged.
        if (accepted || rejected) {
            return true;
        }
        // Returning true consumes the event without passing it to SeekBar.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            if (!thumb.getBounds().contains((int)motionevent.getX(), (int)motionevent.getY())) {
                AppLogger.logInfo("onTouchEvent() - block ACTION_DOWN");
                // touching stays false, so the MOVE and UP events of this gesture are consumed
                // below as well.
                return true;
            }
            touching = true;
        } else if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
            // An UP or CANCEL without a matching DOWN on the thumb is swallowed.
            if (!touching) {
                AppLogger.logInfo("onTouchEvent() - block ACTION_UP");
                return true;
            }
            touching = false;
        } else if (motionevent.getAction() == MotionEvent.ACTION_MOVE && !touching) {
            return true;
        }
        return super.onTouchEvent(motionevent);
    }

    public final void stopAnimations() {
        // end() jumps running animations to their final values instead of stopping them where they
        // are. Each end restarts the idle loop through its listener, so the loop is cancelled last.
        idleAnimator.end();
        acceptHintAnimator.end();
        rejectHintAnimator.end();
        idleAnimator.cancel();
    }

    private void initAnimations() {
        // Progress scale: 0 is the reject end, midpoint is the resting spot, and maxPosition is
        // the accept end.
        midpoint = getResources().getInteger(R.integer.incoming_call_answerbar_midpoint);
        maxPosition = getResources().getInteger(R.integer.incoming_call_answerbar_max);
        leftThreshold = getResources().getInteger(R.integer.incoming_call_answerbar_left_threshold);
        rightThreshold = getResources().getInteger(R.integer.incoming_call_answerbar_right_threshold);
        // Thumb offset and side padding of half the thumb width leave room for the thumb when
        // progress is at either end.
        int i = thumb.getIntrinsicWidth() / 2;
        setThumbOffset(i);
        setPadding(i, getPaddingTop(), i, getPaddingBottom());
        i = getResources().getInteger(R.integer.incoming_call_answerbar_hint_offset);
        int j = getResources().getInteger(R.integer.incoming_call_answerbar_hint_duration);
        int k = getResources().getInteger(R.integer.incoming_call_answerbar_hint_reset_duration);
        acceptHintAnimator = new AnimatorSet();
        // The accept hint moves to the midpoint plus the hint offset over the hint duration, then
        // back to the midpoint over the reset duration; the reject hint mirrors it on the minus
        // side.
        acceptHintAnimator.play(ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint + i
        }).setDuration(j)).before(ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint
        }).setDuration(k));
        acceptHintAnimator.addListener(new AcceptHintListener(this));
        rejectHintAnimator = new AnimatorSet();
        rejectHintAnimator.play(ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint - i
        }).setDuration(j)).before(ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint
        }).setDuration(k));
        rejectHintAnimator.addListener(new RejectHintListener(this));
        j = getResources().getInteger(R.integer.incoming_call_answerbar_idle_hint_delay);
        k = getResources().getInteger(R.integer.incoming_call_answerbar_idle_hint_duration);
        // A single-value ValueAnimator changes nothing and only holds the sequence for the idle
        // delay before the swing.
        ValueAnimator valueanimator = ValueAnimator.ofInt(new int[] {
            0
        });
        valueanimator.setDuration(j);
        ObjectAnimator objectanimator = ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint + i
        });
        objectanimator.setInterpolator(new LinearInterpolator());
        objectanimator.setDuration(k);
        ObjectAnimator objectanimator1 = ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint - i
        });
        objectanimator1.setInterpolator(new LinearInterpolator());
        // Twice the duration for twice the distance keeps the linear swing at one speed: with
        // midpoint 100, offset 20 and duration 300, 100 to 120 takes 300 ms, 120 to 80 takes 600
        // ms and 80 to 100 takes 300 ms.
        objectanimator1.setDuration(k + k);
        ObjectAnimator objectanimator2 = ObjectAnimator.ofInt(this, "progress", new int[] {
            midpoint
        });
        objectanimator2.setInterpolator(new LinearInterpolator());
        objectanimator2.setDuration(k);
        idleAnimator = new AnimatorSet();
        idleAnimator.playSequentially(new Animator[] {
            valueanimator, objectanimator, objectanimator1, objectanimator2
        });
        // IdleAnimationListener restarts the set each time it ends, turning one pass into a loop.
        idleAnimator.addListener(new IdleAnimationListener(this));
        super.setOnSeekBarChangeListener(new AnswerBarSeekListener(this, (byte)0));
    }

    private Drawable thumb;
    /**
     * Only ever set to true, by AnswerBarSeekListener on a decisive release; with either flag set,
     * touches are blocked and no listener restarts the idle loop.
     */
    boolean accepted;
    boolean rejected;
    int leftThreshold;
    int rightThreshold;
    int maxPosition;
    int midpoint;
    AnimatorSet idleAnimator;
    AnimatorSet acceptHintAnimator;
    AnimatorSet rejectHintAnimator;
    Drawable acceptThumb;
    Drawable acceptMaxThumb;
    Drawable rejectThumb;
    Drawable rejectMaxThumb;
    /**
     * Set by an ACTION_DOWN on the thumb and cleared on ACTION_UP or ACTION_CANCEL.
     */
    boolean touching;
    AnswerBarListener answerBarListener;
}
