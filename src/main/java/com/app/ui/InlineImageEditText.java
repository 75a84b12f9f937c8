/*
 * Edit text whose setInlineImageSpans replaces each space-separated word equal to "mypin",
 * ignoring case, with pinText. It then drops the old inline image spans and has EmoticonManager
 * apply new ones to the result. The editable factory, text watcher, printer and image loader are
 * helper objects given this view, and the loader is started in the constructor.
 */
package com.app.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Printer;
import android.widget.EditText;

import com.app.observable.BackgroundTask2;
import com.app.util.emoticon.EmoticonManager;

import java.util.StringTokenizer;

/**
 * 
 * <p>
 * Subclass of EditText that will insert inline image spans when text is typed
 * in and also replaces the "mypin" macro with the associated text.
 * </p>
 */
public class InlineImageEditText extends EditText
{
    /**
     * Must be non-null before a "mypin" word is processed; its length drives the offset shift.
     */
    String pinText;
    
    private final Printer printer = new InlinePrinter(this);
    
    private final BackgroundTask2 imageLoader = new InlineImageLoader(this);

    public InlineImageEditText(Context context)
    {
        this(context, null);
    }

    public InlineImageEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InlineImageEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);

        setEditableFactory(new InlineEditableFactory(this));
        
        imageLoader.start();
        
        addTextChangedListener(new InlineTextWatcher(this));
    }
    
    /*package*/ final void setInlineImageSpans(final Editable editable)
    {
        // Offsets are found in this unchanged copy, so they go stale once a replacement changes
        // the editable; shift maps them back. Example: a 9-character pin in place of "mypin" adds
        // 4 to every later word's position.
        final String original = editable.toString();
        StringTokenizer st = new StringTokenizer(original, " ");

        int start = 0;
        // length change caused by earlier replacements
        int shift = 0;

        while (st.hasMoreTokens())
        {
            String word = st.nextToken();
            // Searching from the end of the previous word finds this occurrence rather than an
            // earlier identical word.
            int wordStart = original.indexOf(word, start);
            int end = wordStart + word.length();

            if ("mypin".equalsIgnoreCase(word))
            {
                editable.replace(wordStart + shift, end + shift, pinText);
                shift += pinText.length() - word.length();
            }

            start = end;
        }

        // Old image spans are cleared first, so repeated calls do not stack spans over the same
        // text.
        removeImageSpans(editable);
        EmoticonManager.forContext(getContext()).applyInlineImages(
                editable.toString(), getTextSize(), editable);
    }
    
    private static void removeImageSpans(final Editable editable)
    {
        final InlineDrawableSpan[] imageSpans = editable.getSpans(0, editable.length(), InlineDrawableSpan.class);
        
        for (InlineDrawableSpan imageSpan : imageSpans)
        {
            editable.removeSpan(imageSpan);
        }
    }
}
