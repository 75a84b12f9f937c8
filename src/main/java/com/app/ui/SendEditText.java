/*
 * Text field whose keyboard can show its editor action, such as send, rather than a plain newline
 * key. The three constructors only pass through to the inline-image parent.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class SendEditText extends InlineImageEditText {
	public SendEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SendEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SendEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection ic = super.onCreateInputConnection(outAttrs);
		// The flag is cleared after the parent has filled outAttrs, because clearing it before the
		// super call would be overwritten. This lets a multi-line field still show its enter
		// action.
		outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		return ic;
	}
}
