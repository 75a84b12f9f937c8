/*
 * A two-option segmented control. The constructors chain to the three-argument one, which inflates
 * the layout into this view, labels both options and applies padding. onFinishInflate finds the
 * two options, gives both one shared click listener and selects the left. selectOption keeps
 * exactly one option activated and reports the position.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ResourceIds;

public class TwoButtonSegmentedControl extends RelativeLayout {
	private OnOptionSelectedListener selectionListener = null;
	private final OnClickListener clickListener;
	LinearLayout rightOption;
	LinearLayout leftOption;

	public TwoButtonSegmentedControl(final Context context) {
		// The shorter constructors pass null attributes and style 0 down the chain.
		this(context, null);
	}
	
	public TwoButtonSegmentedControl(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoButtonSegmentedControl(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		clickListener = new TwoButtonClickListener(this);		
		
		// Attaches the layout's views to this control. The option views are looked up in
		// onFinishInflate.
		LayoutInflater.from(context).inflate(R.layout.view_two_segment_control, this, true);
		final TextView chatButton = (TextView) findViewById(R.id.optionLeftText);
		final TextView streamsButton = (TextView) findViewById(R.id.optionRightText);
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.ThreeButtonSegmentControl, defStyle, 0);

		try {
			chatButton.setText("Preview");
			a.getString(2);
			streamsButton.setText("Channel");
		} finally {
			// Recycling in finally returns the TypedArray even if setText throws.
			a.recycle();
		}
		
		Resources resources = getResources();
		int horizontalPadding = resources.getDimensionPixelSize(R.dimen.segmented_control_horizontal_padding);
		int verticalPadding = resources.getDimensionPixelSize(R.dimen.segmented_control_vertical_padding);
		setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftOption = (LinearLayout) findViewById(R.id.optionLeft);
		leftOption.setOnClickListener(clickListener );
		
		rightOption = (LinearLayout) findViewById(R.id.optionRight);
		rightOption.setOnClickListener(clickListener );
		
		// No listener can be set this early, so this first selection is never reported.
		selectOption(0);	
	}
	
	public final void selectOption(final int position) {
		// Needs the options found in onFinishInflate. Clearing both first leaves one active: 0
		// picks the left, and any other value, negatives included, picks the right.
		leftOption.setActivated(false);
		rightOption.setActivated(false);

		if (position==0){
			leftOption.setActivated(true);
		}else{
			rightOption.setActivated(true);
		}
		
		
		if (selectionListener != null) {
			final OnOptionSelectedListener listener = selectionListener;
			listener.onOptionSelected(position);
		}
	}

	/**
	 * Replaces any earlier listener, and null stops the reporting.
	 */
	public void setOnOptionSelectedListener(final OnOptionSelectedListener listener) {
		selectionListener = listener;
	}
}
