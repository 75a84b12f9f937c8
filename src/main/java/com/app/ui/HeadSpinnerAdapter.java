/*
 * Backs a spinner of strings whose closed view shows a fixed label with the current value, and
 * whose drop-down marks the selected row. Items are kept in case-insensitive order, except pinned
 * positions, which hold their place. setItemsWithPinned loads a list that way, and insertSorted
 * adds one item while preserving it. SpinnerSelectionListener writes the selected index and the
 * previous one (headPosition), which getView and getDropDownView read when drawing.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeadSpinnerAdapter extends ArrayAdapter<String> implements ListAdapter {
	private final LayoutInflater inflater;
	private final String headLabel;
	/**
	 * MIN_VALUE means nothing has been chosen yet.
	 */
	private int selectedIndex = Integer.MIN_VALUE;
	private boolean enabled = true;
    /**
     * Positions skipped by the duplicate check in containsItem; replaced by setItemsWithPinned.
     */
    private List<Integer> pinnedPositions = new ArrayList<Integer>();
	
	public HeadSpinnerAdapter(Context context, String headLabel) {
		super(context, R.layout.list_item_spinner_head);
		this.headLabel = headLabel;
		this.inflater = LayoutInflater.from(context);
	}
	
	public HeadSpinnerAdapter(Context context, String headLabel, List<String> items) {
		super(context, R.layout.list_item_spinner_head, items);
		this.headLabel = headLabel;
		this.inflater = LayoutInflater.from(context);
	}

    // Set items in the adapter, pinned items will not be sorted and will always stay in a fixed position
    public final void setItemsWithPinned(List<String> items, List<Integer> pinned) {
        // Pinned items are placed with add at their index, so each position may not exceed the
        // number already placed; in practice that means ascending positions from 0, such as [0,
        // 1]. The caller's items list is edited and sorted in place. Example: [Zed, All, beta,
        // Custom] with pinned [0] gives [Zed, All, beta, Custom], and with nothing pinned it gives
        // [All, beta, Custom, Zed].
        ArrayList<String> updList = new ArrayList<String>();
        // A null or empty list leaves both the adapter and the pinned positions unchanged.
        if(items != null && !items.isEmpty()) {
            if(pinned != null) {
                pinnedPositions = pinned;
                ArrayList<String> temp = new ArrayList<String>(items);
                // Pin pinned positions and remove them from the non-pinned list
                for(Integer pos: pinned) {
                    updList.add(pos, temp.get(pos));
                    if(!items.isEmpty()) items.remove(temp.get(pos));
                }
            }

            // Sort alphabetically
            Collections.sort(items, new IgnoreCaseComparator(this));

            // Add the remaining items to the list
            updList.addAll(items);
            // Set string array as adapter items
            replaceItems(updList);
        }
    }
	
	public final void replaceItems(ArrayList<String> items) {
		super.clear();
		super.addAll(items);
	}
	
	public final void insertSorted(String item, ArrayList<Integer> pinned) {
        ArrayList<String> updList = new ArrayList<String>();
		// Skips empty items and any item already present when case is ignored. Otherwise it sorts
		// the new item together with the unpinned current items, then reinserts each pinned item
		// at its position: [Zed, All, beta] with pinned [0], plus Cat, becomes [Zed, All, beta,
		// Cat].
		if(!containsItem(item) && !TextUtils.isEmpty(item)) {
            updList.add(item);
            for(int i=0; i<getCount(); i++) {
                if(pinned==null || !pinned.contains(i)) {
                    updList.add(getItem(i));
                }
            }
            Collections.sort(updList, new IgnoreCaseSortComparator(this));
            if(pinned != null) {
                for(Integer pos: pinned) {
                    updList.add(pos, getItem(pos));
                }
            }
            replaceItems(updList);
        }
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HeadViewHolder holder;

		if (convertView == null) {
			holder = new HeadViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_spinner_head, parent, false);
			
			holder.valueView = (InlineImageTextView) convertView.findViewById(R.id.spinner_head_current_value);
			holder.labelView = (TextView) convertView.findViewById(R.id.spinner_head_label);
			holder.markView = (ImageView) convertView.findViewById(R.id.spinner_head_mark);
			
			convertView.setTag(holder);
		} else {
			holder = (HeadViewHolder) convertView.getTag();
		}
		
		String currentVal;
		
		// An unset or stale index falls back to 0, and that fallback is saved in selectedIndex.
		if (selectedIndex < getCount() && selectedIndex >= 0) {
			currentVal = this.getItem(selectedIndex);
		} else {
			selectedIndex = 0;
			currentVal = this.getItem(selectedIndex);
		}
		
		holder.valueView.setTextColor( enabled
				? getContext().getResources().getColor(R.color.cascades_spinner_text_color)
				: getContext().getResources().getColor(R.color.cascades_spinner_text_color_disabled));
		holder.labelView.setTextColor( enabled 
				? getContext().getResources().getColor(R.color.cascades_spinner_text_color)
				: getContext().getResources().getColor(R.color.cascades_spinner_text_color_disabled));
		holder.valueView.setText(currentVal);
		holder.labelView.setText(headLabel);
		
		return convertView;
	}
	
	public final void setSelectedIndex(int indx) {
		selectedIndex = indx;
	}
	
	public final void selectItem(String item) {
		// Searches from the end with case-sensitive matching, so with duplicates the last match
		// wins, and an absent item leaves the selection unchanged.
		for (int i=this.getCount()-1; i>=0; --i) {
			if (TextUtils.equals(this.getItem(i), item)) {
				selectedIndex = i;
				break;
			}
		}
    }

	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final int getHeadPosition() {
		return headPosition;
	}
	
	public final boolean containsItem(String item) {
		if (!TextUtils.isEmpty(item)) {
            // Compares lower-cased text and skips pinned positions, so Apple matches an unpinned
            // apple but not a pinned one.
            for( int i=0; i < getCount(); ++i )
			    if( !pinnedPositions.contains(i) && TextUtils.equals(this.getItem(i).toLowerCase(), item.toLowerCase()) )
				    return true;
		}
		return false;
	}
	
	private int headPosition;
	
	public final void setHeadPosition(int position) {
		this.headPosition = position;
	}
	
	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder holder;
		
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_spinner_item, parent, false);
			
			holder.labelView = (InlineImageTextView) convertView.findViewById(R.id.spinner_item_label);
			holder.imageView = (ImageView) convertView.findViewById(R.id.spinner_item_image);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		final String item = getItem(position); 
		holder.labelView.setText(item);
		// INVISIBLE rather than GONE keeps the image's space on every row.
		holder.imageView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
		convertView.setActivated(selectedIndex == position ? true : false);

		return convertView;
	}
	
	public final void setEnabledState(boolean enabled) {
		this.enabled = enabled;
		// Redraws the rows so that the text colours chosen in getView follow the new state.
		notifyDataSetChanged();
	}
}
