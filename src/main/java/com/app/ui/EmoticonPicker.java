/*
 * Shows the emoticons loaded by EmoticonManager in a grid and holds the TextSelectListener set for
 * it. The constructor maps codes to list positions, derives the column width from the display
 * width and the item height from the first emoticon's aspect ratio, then sets the adapter. Each
 * measure and visibility change is copied into static fields, so the last picker's place, size and
 * visibility can be read without a reference to it.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.R;
import com.app.util.emoticon.EmoticonInfo;
import com.app.util.emoticon.EmoticonManager;
import com.app.util.emoticon.EmoticonType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonPicker extends LinearLayout {
    /**
     * Static, so they hold the values of whichever picker was last measured or had its visibility
     * set; null and -1 until the first measure.
     */
    public static boolean visible = false;
    public static int[] windowLocation = null;
    public static int lastMeasuredWidth = -1;
    public static int lastMeasuredHeight = -1;
    List<EmoticonInfo> emoticons = new ArrayList();
    final Map<Integer, Integer> indexByCode = new HashMap();
    TextSelectListener listener = null;
    int columnWidth;
    int itemHeight;

    public EmoticonPicker(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmoticonPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode()) {
            this.emoticons = EmoticonManager.getInstance(this.getContext()).getEmoticons();

            for (int index = 0; index < this.emoticons.size(); ++index) {
                EmoticonInfo emoticonInfo = (EmoticonInfo) this.emoticons.get(index);
                // Negative codes get no entry; other codes are stored under code minus one, so an
                // emoticon with code 3 at index 5 maps 2 to 5.
                if (emoticonInfo.code >= 0) {
                    this.indexByCode.put(Integer.valueOf(emoticonInfo.code - 1), Integer.valueOf(index));
                }
            }

            LayoutInflater.from(context).inflate(R.layout.view_emoticon_picker, this, true);
            GridView gridView = (GridView) this.findViewById(R.id.emoticon_grid);
            gridView.setOnItemClickListener(new EmoticonPickerItemClickListener(this));
            int columnCount = this.getResources().getInteger(R.integer.emoticon_picker_visible_columns_count);
            int columnSpacing = this.getResources().getDimensionPixelSize(R.dimen.emoticon_picker_icon_spacing);
            int displayWidth = this.getResources().getDisplayMetrics().widthPixels;
            // Spacing counts once more than the columns, covering both edges: a 1080 display with
            // 7 columns and 8 spacing gives (1080 - 64) / 7 = 145.
            this.columnWidth = (displayWidth - columnSpacing * (columnCount + 1)) / columnCount;
            if (this.emoticons.size() > 0) {
                Drawable firstEmoticon = EmoticonManager.getInstance(this.getContext()).getDrawable(0, -1.0F, EmoticonType.EMOTICONS);
                float ratio = (float) firstEmoticon.getIntrinsicWidth() / (float) firstEmoticon.getIntrinsicHeight();
                // A first drawable 64 wide and 48 high gives a ratio of 1.333, so a 145 column
                // yields an item 108 high; with no emoticons itemHeight stays 0.
                this.itemHeight = (int) ((float) this.columnWidth / ratio);
            }

            gridView.setAdapter(new EmoticonPickerAdapter(this, (byte) 0));
        }

    }

    public void setEmoticonPickerListener(TextSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        windowLocation = new int[2];
        this.getLocationInWindow(windowLocation);
        lastMeasuredWidth = this.getMeasuredWidth();
        lastMeasuredHeight = this.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches reach the grid.
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        visible = visibility == 0;
    }

    public static void insertText(EditText text, String insertion) {
        // A space follows each insertion. The selection ends are clamped to 0 and ordered, so a
        // reversed or missing selection still works: "hi" with the cursor at 1 and ":)" becomes
        // "h:) i".
        insertion = insertion + " ";
        int start = Math.max(text.getSelectionStart(), 0);
        int end = Math.max(text.getSelectionEnd(), 0);
        Editable editable = text.getText();
        editable.replace(Math.min(start, end), Math.max(start, end), insertion, 0, insertion.length());
    }
}
