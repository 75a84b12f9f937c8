/*
 * Inflates the slide-menu list-item layout into itself and gives every instance the same height.
 * The first measure uses the parent's specs and caches the result in a static field, and every
 * later measure forces that height with EXACTLY.
 */
package com.app.ui.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.app.R;
import com.app.ui.CustomView;

public class SlidingMenuItemView extends CustomView {
  /**
   * -1 means no instance has been measured yet; because the field is static, the first item's
   * height applies to all items in the process.
   */
  private static int measuredHeight = -1;

  public SlidingMenuItemView(
    Context context,
    AttributeSet attrs,
    int defStyle
  ) {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(R.layout.list_item_slide_menu, this, true);
  }

  public SlidingMenuItemView(
    Context context,
    AttributeSet attrs
  ) {
    this(context, attrs, 0);
  }

  public SlidingMenuItemView(Context context) {
    this(context, null);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (measuredHeight == -1) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      measuredHeight = getMeasuredHeight();
    }
    else {
      super.onMeasure(
        widthMeasureSpec,
        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
      );
    }
  }
}
