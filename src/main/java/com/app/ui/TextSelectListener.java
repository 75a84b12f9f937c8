/*
 * Callback that receives chosen text; EmoticonPickerItemClickListener passes it an emoticon's
 * text.
 */
package com.app.ui;

public interface TextSelectListener
{

    public abstract void onTextSelected(String s);
}
