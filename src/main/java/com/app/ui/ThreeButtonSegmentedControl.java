/*
 * Three-option segmented control that inflates three option layouts, labels them from styled
 * attributes, and marks the chosen option by its activated state. All three options share one
 * click listener that is given this control. selectOption records the index, updates the
 * activation and notifies the listener. The option views are looked up only in onFinishInflate, so
 * selectOption must not run before that.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ResourceIds;

public class ThreeButtonSegmentedControl extends RelativeLayout {
	LinearLayout leftOption;
	LinearLayout middleOption;
	LinearLayout rightOption;
	private int selectedOption = 0;
	private SelectionListener3 optionListener = null;
	private final View.OnClickListener clickListener = new ThreeButtonClickListener(this);

	public ThreeButtonSegmentedControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater vi = LayoutInflater.from(context);
		vi.inflate(R.layout.view_three_segment_control, this, true);
		
		TextView tv1 = (TextView) findViewById(R.id.optionLeftText);
		TextView tv2 = (TextView) findViewById(R.id.optionMiddleText);
		TextView tv3 = (TextView) findViewById(R.id.optionRightText);
		
		// The three labels are read by index 0, 1 and 2 from the ThreeButtonSegmentControl
		// attribute set. An attribute that is not set gives null.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
				ResourceIds.ThreeButtonSegmentControl, defStyle, 0);
		
		try {
			tv1.setText(attributes.getString(0));
			tv2.setText(attributes.getString(1));
			tv3.setText(attributes.getString(2));
		} finally {
			// The TypedArray must be recycled after use, and the finally block does this even if
			// setting a label throws.
			attributes.recycle();
		}
		
		final int hozInset = getResources().getDimensionPixelSize(R.dimen.segmented_control_horizontal_padding);
		final int verInset = getResources().getDimensionPixelSize(R.dimen.segmented_control_vertical_padding);
		// This padding comes from dimension resources and overrides any padding given in XML.
		setPadding(hozInset, verInset, hozInset, verInset);
	}

	public ThreeButtonSegmentedControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThreeButtonSegmentedControl(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// find and init views
		leftOption = (LinearLayout) findViewById(R.id.optionLeft);
		leftOption.setOnClickListener(clickListener);

		middleOption = (LinearLayout) findViewById(R.id.optionMiddle);
		middleOption.setOnClickListener(clickListener);

		rightOption = (LinearLayout) findViewById(R.id.optionRight);
		rightOption.setOnClickListener(clickListener);

		// The control starts on the left option, which also notifies a listener if one is already
		// set.
		selectOption(0);
	}

	public final void selectOption(int index) {
		// Any index is stored, even one outside 0 to 2. Such an index activates no option but is
		// still reported to the listener and by getSelectedOption.
		selectedOption = index;

		leftOption.setActivated(false);
		middleOption.setActivated(false);
		rightOption.setActivated(false);

		switch (index) {
		case 0:
			leftOption.setActivated(true);
			break;
		case 1:
			middleOption.setActivated(true);
			break;
		case 2:
			rightOption.setActivated(true);
			break;

		}
		// The listener is notified on every call, including a reselection of the current index.
		if (optionListener != null)
			optionListener.onOptionSelected(index);
	}

	/**
	 * @param listener
	 *            the optionListener to set
	 */
	public void setOnOptionSelectedListener(SelectionListener3 listener) {
		this.optionListener = listener;
	}

	/**
	 * Returns the current selection's index (0, 1, 2)
	 */
	public int getSelectedOption() {
		return selectedOption;
	}

}
