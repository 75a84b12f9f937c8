/*
 * Grid adapter that shows the emoticon picker's emoticons as fixed-size ImageViews. Each position
 * i is mapped through the picker's indexByCode to an index into its emoticons list. Each cell's
 * image comes from EmoticonManager at the picker's item height, and the cell's tag holds that
 * emoticon's code.
 */
package com.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;
import com.app.util.emoticon.EmoticonInfo;
import com.app.util.emoticon.EmoticonManager;
import com.app.util.emoticon.EmoticonType;

final class EmoticonPickerAdapter extends BaseAdapter
{

    private EmoticonPickerAdapter(EmoticonPicker emoticonpicker)
    {
        picker = emoticonpicker;
    }


    @Override
    public final int getCount()
    {
        // The count follows indexByCode, so each position below the count must have an entry
        // there.
        return picker.indexByCode.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Resolves the position the same way getView does, through indexByCode.
        return picker.emoticons.get((Integer)picker.indexByCode.get(i));
    }

    @Override
    public final long getItemId(int i)
    {
        // Every item reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled views are reused as they are. Only new views get the layout size and id, so
        // every cell is columnWidth by itemHeight.
        if (view == null)
        {
            view = new ImageView(picker.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(picker.columnWidth, picker.itemHeight));
            ((ImageView)view).setId(R.id.emoticon_image);
        }
        ((ImageView)view).setImageDrawable(EmoticonManager.getInstance(picker.getContext()).getDrawable(((Integer)picker.indexByCode.get(Integer.valueOf(i))).intValue(), picker.itemHeight, EmoticonType.EMOTICONS));
        // The tag carries the emoticon's code, so code that receives the view can read it.
        view.setTag(((EmoticonInfo)picker.emoticons.get(((Integer)picker.indexByCode.get(Integer.valueOf(i))).intValue())).code);
        return view;
    }

    final EmoticonPicker picker;

    /**
     * The byte argument is ignored; it only selects this constructor, which delegates to the
     * private one.
     */
    EmoticonPickerAdapter(EmoticonPicker emoticonpicker, byte ignored)
    {
        this(emoticonpicker);
    }
}
