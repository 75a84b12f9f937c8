/*
 * EditText that applies fixed hint and text colors and a color background in every constructor, so
 * views inflated from XML and views built in code look alike.
 */
package com.app.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.app.R;

public class SetupEditText extends EditText {

	public SetupEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupStyle();
	}

	public SetupEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupStyle();
	}

	public SetupEditText(Context context) {
		super(context);
		setupStyle();
	}
	
	private void setupStyle(){
		setHintTextColor(getResources().getColor(R.color.setup2_edittext_fg));
		setTextColor(getResources().getColor(R.color.setup2_edittext_hint));
		setBackgroundResource(R.color.setup2_edittext_bg);
	}
	
	/**
	 * Only forwards to EditText, so focus handling is unchanged.
	 */
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
