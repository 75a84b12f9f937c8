/*
 * Measures the frame rate of its own redraws. Each draw counts a frame, records the longest gap
 * between two draws, shows both in a child TextView and calls invalidate so drawing continues
 * without stop. reset restarts the count and the timer.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class FpsMeter extends CustomView {

	private final TextView fpsText;
	private long frameCount;
	private long startTime;
	private long worstFrameTime;
	private long frameTime;
	private long lastFrameTime;

	public FpsMeter(Context context){
		this(context, null);
	}

	public FpsMeter(final Context context, final AttributeSet attrs){
		this(context, attrs, 0);
	}


	public FpsMeter(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		frameCount = 0;
		worstFrameTime = 0;
		frameTime = 0;
		fpsText = new TextView(context);
		fpsText.setPadding(20, 20, 20, 20);
		fpsText.setTextColor(0xFF5566FF);
		// touchListener is declared further down, but field initializers run before the
		// constructor body, so it is already set here.
		setOnTouchListener(touchListener);

		this.setBackgroundColor(Color.BLACK);
		addView(fpsText);
		reset();
	}

	@Override
	public void draw(Canvas canvas) {
		frameCount++;
		lastFrameTime = frameTime;
		frameTime = System.currentTimeMillis();
		if (frameTime - lastFrameTime > worstFrameTime) {
			worstFrameTime = frameTime - lastFrameTime;
		}
		// Truncates to one decimal: 59.87 becomes 598, then 59.8.
		fpsText.setText(((double)((long)(10*getFps())))/10+" fps, worst frame = "+worstFrameTime);
		super.draw(canvas);
		// Requests the next frame, so the meter keeps itself drawing.
		invalidate();
	}

	private double getFps() {
		long diffTime = frameTime - startTime;
		// Frames per second from elapsed milliseconds. For example, 120 frames over 2000 ms gives
		// 60.
		return 1000 * (double) frameCount / (double)  diffTime;
	}

	public final void reset() {
		frameCount = 0;
		startTime = System.currentTimeMillis();
		frameTime = startTime;
		lastFrameTime = frameTime;
		worstFrameTime = 0;
	}

	@Override /* CustomView */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fpsText.layout(0, 0, right - left, bottom - top);
	}

	private final View.OnTouchListener touchListener = new FpsMeterTouchListener(this);
}
