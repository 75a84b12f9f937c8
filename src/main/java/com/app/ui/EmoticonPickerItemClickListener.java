/*
 * When a grid cell is tapped, looks up that position's emoticon through indexByCode, the same way
 * the adapter does, and passes its text to the picker's listener.
 */
package com.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.app.util.emoticon.EmoticonInfo;

final class EmoticonPickerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // With no listener set, the tap is neither logged nor handled.
        if (picker.listener != null)
        {
            AppLogger.logGestureEvent("Emoticon Clicked", EmoticonPicker.class);
            // The position is the grid position, so this resolves to the same emoticon the adapter
            // drew in that cell.
            EmoticonInfo emoticoninfo = (EmoticonInfo)picker.emoticons.get((Integer)picker.indexByCode.get(i));
            picker.listener.onTextSelected(emoticoninfo.text);
        }
    }

    final EmoticonPicker picker;

    EmoticonPickerItemClickListener(EmoticonPicker emoticonpicker)
    {
        picker = emoticonpicker;
    }
}
