/*
 * Combines an EditText and a clear button, inflated from a layout, into one search field whose
 * hint and button text come from two styled attributes. init attaches text, focus, editor-action
 * and click listeners, each built with this view, and setListener stores the SearchListener in a
 * package field they can read. getText and getWindowToken delegate to the inner EditText.
 */
package com.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ResourceIds;

public class SearchEditText extends CustomView {
  LinearLayout cancelMarkContainer;
  Context context;
  private CharSequence hintText = null;
  private CharSequence cancelText = null;

  public SearchEditText(Context context) {
    super(context);
    init(context, null);
  }

  public SearchEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * Stays null until setListener is called.
   */
  SearchListener listener = null;
  private void init(Context context, AttributeSet attrs) {
    this.context = context;

    // Index 0 holds the hint and index 1 the cancel text; the array is recycled right after both
    // are read.
    TypedArray a = context.obtainStyledAttributes(attrs,ResourceIds.SearchEditText);

    hintText = a.getText(0);
    cancelText = a.getText(1);
    a.recycle();

    final View view = LayoutInflater.from(context).inflate(R.layout.view_search_edit_text, this, true);
    searchInput = (EditText)view.findViewById(R.id.search_contacts);
    clearButton = (Button)view.findViewById(R.id.search_contacts_cancel);
    cancelMarkContainer = (LinearLayout) view.findViewById(R.id.search_contacts_cancel_mark);

    // Empty or missing attributes leave the layout's own hint and button text in place.
    if(!TextUtils.isEmpty(hintText)) {
      searchInput.setHint(hintText);
    }

    if(!TextUtils.isEmpty(cancelText)) {
      clearButton.setText(cancelText);
    }

    searchInput.addTextChangedListener(new SearchTextWatcher(this));
    searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
    searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    clearButton.setOnClickListener(new SearchCancelClickListener(this));
    cancelMarkContainer.setOnClickListener(new SearchCancelMarkClickListener(this));
  }

  public SearchListener getListener() {
    return listener;
  }
  public void setListener(SearchListener listener) {
    this.listener = listener;
  }
  public Editable getText () {
    return searchInput.getText();
  }

  @Override
  public IBinder getWindowToken() {
    // Returns the inner input's token, not this container's.
    return searchInput.getWindowToken();
  }

  Button clearButton;
  EditText searchInput;
}
