// Stand-in for stickygridheaders' OnHeaderLongClickListener under its renamed name
// com.tonicartos.widget.stickygridheaders.j; bridges the real callback to the renamed one.
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.widget.AdapterView;

public interface j extends StickyGridHeadersGridView.OnHeaderLongClickListener {
	/** onHeaderLongClick with only the header id */
	boolean a(long headerId);

	@Override
	default boolean onHeaderLongClick(AdapterView<?> parent, View view, long headerId) {
		return a(headerId);
	}
}
