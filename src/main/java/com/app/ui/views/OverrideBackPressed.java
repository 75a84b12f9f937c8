/*
 * RelativeLayout that inflates a wrapper layout into itself, lets a caller place any layout in its
 * contents stub, and handles the BACK key in dispatchKeyEventPreIme, before an input method can
 * consume it. It starts tracking BACK on the first down event and calls the Activity's
 * onBackPressed on a tracked, uncanceled up event.
 */
package com.app.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.app.R;

public class OverrideBackPressed extends RelativeLayout {
  /**
   * Kept for the Activity cast in dispatchKeyEventPreIme, so the view must be created with an
   * Activity context.
   */
  private Context context;

  public OverrideBackPressed(Context context) {
    super(context);
    initLayout(context);
  }

  public OverrideBackPressed(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLayout(context);
  }

  public OverrideBackPressed(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLayout(context);
  }

  private void initLayout(Context context) {
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(
      Context.LAYOUT_INFLATER_SERVICE
    );

    inflater.inflate(R.layout.override_back_pressed, this);
    this.context = context;
  }

  public void setViewStub(int layoutId) {
    // A ViewStub replaces itself when inflated, so after one call the contents id no longer finds
    // a stub; the layout resource has to be set before inflate.
    ViewStub stub = (ViewStub)findViewById(R.id.contents);
    stub.setLayoutResource(layoutId);
    stub = (ViewStub)findViewById(R.id.contents);
    stub.inflate();
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
    Log.d("appdebug", "dispatchKeyEventPreIme(" + event + ")");
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      KeyEvent.DispatcherState state = getKeyDispatcherState();

      if (state != null) {
        // Consuming the first down event starts tracking. Repeated downs, untracked or canceled
        // ups and a null dispatcher state all fall through to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
          event.getRepeatCount() == 0) {
          state.startTracking(event, this);
          return true;
        }
        else if (event.getAction() == KeyEvent.ACTION_UP &&
          !event.isCanceled() && state.isTracking(event)) {
          Activity activity = (Activity)context;
          activity.onBackPressed();
          return true;
        }
      }
    }
    return super.dispatchKeyEventPreIme(event);
  }
}
