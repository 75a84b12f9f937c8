/*
 * Two-option toggle: the constructor inflates the layout, labels both options from styled
 * attributes and applies padding from dimension resources. onFinishInflate attaches a shared click
 * listener to both options and selects the left one. selectOption marks the option for index 0 or
 * 1 as activated, stores the index and notifies the OptionSelectedListener2 if one is set.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.ResourceIds;

public class SegmentedControl extends RelativeLayout {

  //Options
  LinearLayout leftOption;
  LinearLayout rightOption;
  private int selectedOption = 0;
  private OptionSelectedListener2 optionListener = null;

  public SegmentedControl(Context context) {
    this(context, null);
    // The framework calls onFinishInflate only after XML inflation, so this code-only constructor
    // calls it; without the call the options would get no listeners.
    onFinishInflate();
  }

  public SegmentedControl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @SuppressWarnings("all")
  public SegmentedControl(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(R.layout.view_segmented_control, this, true);
    TextView optionLeftText = (TextView) findViewById(R.id.optionLeftText);
    TextView optionRightText = (TextView) findViewById(R.id.optionRightText);

    // Index 0 labels the left option and index 1 the right one.
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.SegmentedControl, defStyle, 0);
    try {
      optionLeftText.setText(a.getString(0));
      optionRightText.setText(a.getString(1));
    } finally {
      a.recycle();
    }

    final int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.segmented_control_horizontal_padding);
    final int verticalPadding = getResources().getDimensionPixelSize(R.dimen.segmented_control_vertical_padding);
    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    leftOption = (LinearLayout) findViewById(R.id.optionLeft);
    leftOption.setOnClickListener(clickListener);

    rightOption = (LinearLayout) findViewById(R.id.optionRight);
    rightOption.setOnClickListener(clickListener);

    // If a listener is already set, it is told about this initial selection.
    selectOption(0);
  }

  public final void disableInteraction() {
    // Only focus and clicks are turned off; selectOption still works from code.
    leftOption.setFocusable(false);
    leftOption.setClickable(false);
    rightOption.setFocusable(false);
    rightOption.setClickable(false);
  }

  public final void selectOption(int rightPressed) {
    // Both are cleared first, so at most one stays activated; an index other than 0 or 1 leaves
    // neither activated but is still stored and reported.
    leftOption.setActivated(false);
    rightOption.setActivated(false);
    selectedOption = rightPressed;
    switch (selectedOption) {
      case 0:
        leftOption.setActivated(true);
        break;
      case 1:
        rightOption.setActivated(true);
        break;
    }

    if (null != optionListener) {
      // Runs on every call, even when the index is unchanged.
      optionListener.onOptionSelected(rightPressed);
    }
  }

  public int getSelectedOption() {
    return selectedOption;
  }

  public void setOnOptionSelectedListener(OptionSelectedListener2 optionListener) {
    this.optionListener = optionListener;
  }

  private final OnClickListener clickListener = new SegmentedControlClickListener(this);
}
