/*
 * Caps an EditText at a fixed length by trimming any edit that would overflow it and showing a
 * centred toast with the field-full message. beforeTextChanged measures the overflow of the coming
 * edit and where to cut it. afterTextChanged then rewrites the text without those characters, so
 * it relies on the two calls arriving in pairs as TextWatcher delivers them.
 */
package com.app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.app.R;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

public final class MaxLengthWatcher implements TextWatcher {
  /** Hook up a new MaxLengthWatcher to a text field. */
  public static MaxLengthWatcher attach(final EditText text, final int maxLength) {
    final MaxLengthWatcher watcher = new MaxLengthWatcher(text, maxLength);
    text.addTextChangedListener(watcher);
    return watcher;
  }

  public void afterTextChanged(final Editable s) {
    // While the text is below the limit, any toast still on screen is dismissed.
    if (s.length() < this.maxLength)
      if (this.toast != null) {
        this.toast.cancel();
      }

    final EditText text = this.textRef.get();
    if (text != null) {
      final Context context = text.getContext();
      if (context != null) {
        if (this.excess > 0) {
          this.toast.setText(context.getString(R.string.this_field_is_full, this.maxLength));
          this.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
          this.toast.show();
          // Drops the excess characters starting at cutStart: "abcdefg" keeps s[0..5] plus
          // nothing, giving "abcde", and the cursor goes to 5. setText calls this watcher again
          // with a whole-text replacement of exactly the limit's length, which computes excess 0
          // and stops there.
          final CharSequence after = new StringBuilder(s.subSequence(0, this.cutStart)).append(s.subSequence(this.cutStart + this.excess, this.maxLength + this.excess));
          text.setText(after);
          text.setSelection(this.cutStart);
        }
      }
    }
  }

  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    // Overflow is the new length minus the limit: with max 5, text "abc" and 4 characters pasted
    // at 3 (count 0), excess = 3 + 4 - 0 - 5 = 2.
    this.excess = s.length() + after - count - this.maxLength;
    // cutStart is the end of the insert minus the overflow, here 3 + 0 + 5 - 3 = 5, so the front
    // of the inserted text is kept.
    if (this.excess > 0)
      this.cutStart = start + count + this.maxLength - s.length();
  }

  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

  /** Creates a new instance with the specified maximum. */
  private MaxLengthWatcher(final EditText text, final int maxLength) {
    // A negative limit fails with IllegalStateException.
    Preconditions.checkState(maxLength >= 0, "maxLength " + maxLength + " < 0");
    this.textRef = new WeakReference<EditText>(text);
    this.maxLength = maxLength;
    this.context = text.getContext();
    this.toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
  }

  private final WeakReference<EditText> textRef;
  private final int maxLength;
  private final Context context;
  private final Toast toast;

  private int cutStart = 0;
  private int excess = 0;
}
