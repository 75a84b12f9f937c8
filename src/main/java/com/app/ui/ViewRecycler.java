/*
 * Stores discarded views per view type, creating each type's bin the first time that type is seen.
 */
package com.app.ui;

import android.util.SparseArray;
import android.view.View;

public final class ViewRecycler {
	final SparseArray<ViewRecycleBin> viewCache;

	public ViewRecycler() {
		viewCache = new SparseArray<ViewRecycleBin>();
	}
	
	public final void addScrapView(int type, long id, View view) {
		ViewRecycleBin recycleBin = this.viewCache.get(type);
		
		if (recycleBin == null) {
			recycleBin = new ViewRecycleBin();
			this.viewCache.put(type, recycleBin);
		}
		
		// An id of -1, or an id already stored, sends the view to the plain list, so only the
		// first view for each id is kept by id.
		if (id != -1L && ! recycleBin.idViews.containsKey(id)) {
			recycleBin.idViews.put(id, view);
		} else {
			recycleBin.scrapViews.add(view);
		}
	}
}
