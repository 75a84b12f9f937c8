/*
 * Text view that turns links found by LinkifyUtil into bold clickable spans, while the plain or
 * HTML formatter still processes the rest of the text. Links are swapped for numbered placeholders
 * before formatting and restored afterwards, so each link keeps its exact text and span. When no
 * click listener is set, touches off the links pass to the parent. A view with the id profile_mood
 * copies its text to the clipboard when clicked.
 */
package com.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.R;
import com.app.util.LinkifyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for inline image textview that automatically links the text
 * and shows the links in bold.
 */
public class LinkifyTextView extends InlineImageTextView
		implements View.OnClickListener
{

	/**
	 * Stored by setOnClickListener, while the view itself registers defaultClickListener.
	 */
	View.OnClickListener userClickListener;
	boolean spanClicked;

	public LinkifyTextView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		initOG();

		setMovementMethod(LinkMovementMethod.getInstance());
		setLinkTextColor(getResources().getColor(R.color.blue_link));
	}

	@Override
	protected final Spannable toHtmlSpannable(final CharSequence text)
	{
		return buildLinkedText(text, new HtmlTextFormatter(this));
	}

	@Override
	protected final Spannable toSpannable(final CharSequence text)
	{
		return buildLinkedText(text, new PlainTextFormatter(this));
	}

	private Spannable buildLinkedText(final CharSequence text,
			final SpanTextFormatter formatter)
	{
		final Spannable spannable = LinkifyUtil.linkify(getContext(), text);
		List<ClickableSpan> spans = Arrays.asList(spannable.getSpans(0,
				spannable.length(), ClickableSpan.class));
		// The offset bookkeeping below holds only when spans are taken in order of position.
		Collections.sort(spans, new SpanOrderComparator(this, spannable));

		// Replace each link with a "#n$s" placeholder so the formatter keeps it
		int offset = 0;
		int spanCount = 0;
		StringBuilder modifiedText = new StringBuilder(text);
		List<String> spanStrList = new ArrayList<String>();
		for (ClickableSpan span : spans)
		{
			int spanStart = spannable.getSpanStart(span);
			int spanEnd = spannable.getSpanEnd(span);
			// offset maps positions in the linkified text into modifiedText. Example: a
			// 20-character link replaced by "#1$s" makes offset -16 for the next link.
			String spanStr = modifiedText.substring(spanStart + offset, spanEnd
					+ offset);
			spanStrList.add(spanStr);

			spanCount++;
			String replace = "#" + spanCount + "$s";
			modifiedText.replace(spanStart + offset, spanEnd + offset, replace);
			offset = offset + replace.length() - (spanEnd - spanStart);
		}

		SpannableStringBuilder ob = new SpannableStringBuilder(
				formatter.format(modifiedText.toString()));

		// Placeholders are looked up in number order; the first one missing after formatting is
		// logged and ends the loop, so later placeholders stay as text.
		for (int i = 1; i <= spanCount; i++)
		{
			int index = ob.toString().indexOf("#" + i + "$s");
			if (index == -1)
			{
				AppLogger
						.logWarningMessage(
								"InlineImageUtil insertHtmlAndInlineImages Html.fromHtml loses part of text",
								modifiedText, text);
				break;
			}
			// The placeholder length is the digit count plus 3 for "#", "$" and "s", so "#12$s" is
			// 5 characters.
			ob.replace(index, index + Integer.toString(i).length() + 3,
					spanStrList.get(i - 1));
			int end = index + spanStrList.get(i - 1).length();
			int spanFlags = spannable.getSpanFlags(spans.get(i - 1));
			// Both the click wrapper and the bold style reuse the original link's span flags.
			ob.setSpan(new LinkSpanWrapper(this, spans.get(i - 1)), index, end,
					spanFlags);
			ob.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index,
					end, spanFlags);
		}

		return ob;

	}

	@Override
	public void setOnClickListener(OnClickListener l)
	{
		// A non-null listener goes to userClickListener while the view registers the shared
		// default. Null clears the view's listener and leaves userClickListener as it was.
		if (l != null)
		{
			super.setOnClickListener(defaultClickListener);
			userClickListener = l;
		}
		else
		{
			super.setOnClickListener(l);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Without a click listener of its own, a touch that starts off the links goes on to the
		// parent (a list row takes the tap or long press).
		if (userClickListener == null && event.getActionMasked() == MotionEvent.ACTION_DOWN && getLayout() != null)
		{
			// Converts the touch point to layout coordinates by removing the padding and adding
			// the scroll.
			int line = getLayout().getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
			float x = event.getX() - getTotalPaddingLeft() + getScrollX();
			int offset = getLayout().getOffsetForHorizontal(line, x);
			// a point beside the line's text maps to the line's end, which may be a link's
			if (x < getLayout().getLineLeft(line) || x > getLayout().getLineRight(line)
					|| ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length == 0)
				return false;
		}
		return super.onTouchEvent(event);
	}

	public final boolean isSpanClicked()
	{
		return spanClicked;
	}

	public void setSpanClicked(boolean value)
	{
		this.spanClicked = value;
	}

	private static final View.OnClickListener defaultClickListener = new DefaultClickListener();

	/**
	 * Returns 0 when the app's package has no resource of that name and type.
	 */
	public int getResID(String resName, String resType) {
		return getContext().getResources().getIdentifier(resName, resType, getContext().getPackageName());
	}

	/**
	 * Runs from the constructor, so the id checked is the one set by layout attributes.
	 */
	public void initOG() {

		if (getId() == getResID("profile_mood", "id")){
			this.setOnClickListener(this);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		if (this.getId() == getResID("profile_mood", "id"))
		{

			// ClipData exists from Honeycomb on; older versions use the text clipboard service.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("label", this.getText().toString());
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard =
						(android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(this.getText());
			}

			CharSequence text = "تم نسخ الحالة إلى الحافظة";
			int duration = Toast.LENGTH_SHORT;

			// A short toast is shown after the copy.
			Toast toast = Toast.makeText(getContext(), text, duration);
			toast.show();
		}


	}



}
