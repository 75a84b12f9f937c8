package com.calvilio.ui.messages;

import android.content.Context;
import android.view.View;

/*
 * A blank view that can be dp-sized
*/
final class DpSizedView extends View{
  private int heightDp = 16;
  private int widthDp = 16;

  public DpSizedView(Context context) {
    super(context);
  }
  
  /*
   * Creates a spacer that is 16dp wide and 8dp tall.
   */
  public DpSizedView(Context context, byte w) {
    // The byte argument only selects this constructor; its value is never read.
    super(context);
    widthDp = 16;
    heightDp = 8; 
  }
  
  /*
   * Converts dp sizes to pixels.
   */
  private int dpToPx(int dp){
    // Scales by the vertical screen dpi over 160. At a ydpi of 320, 16dp becomes 32px.
    return Math.round(getContext().getResources().
        getDisplayMetrics().ydpi / 160f * dp);
  }
  
  /*
   * Applies size
   * (non-Javadoc)
   * @see android.view.View#onMeasure(int, int)
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // getDefaultSize keeps the dp size under UNSPECIFIED and takes the spec size under AT_MOST or
    // EXACTLY.
    setMeasuredDimension(
        getDefaultSize(dpToPx(widthDp), widthMeasureSpec), 
        getDefaultSize(dpToPx(heightDp), heightMeasureSpec));
  }
}
