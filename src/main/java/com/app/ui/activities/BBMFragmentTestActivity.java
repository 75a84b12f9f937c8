/*
 * Sets an empty LinearLayout with a fixed id as the whole screen, so other code can find that
 * container by id.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class BBMFragmentTestActivity extends Activity {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LinearLayout view = new LinearLayout(this);
    view.setId(0x12345678);
    setContentView(view);
  }
}
