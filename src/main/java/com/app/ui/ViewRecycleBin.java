/*
 * Holds recycled views of one type: those with a stable id keyed by that id, and the rest in a
 * plain list.
 */
package com.app.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ViewRecycleBin {
	Map<Long, View> idViews;
	ArrayList<View> scrapViews;
	
	public ViewRecycleBin() {
		this.scrapViews = new ArrayList<View>();
		this.idViews = new HashMap<Long, View>();
	}
}
