/*
 * RelativeLayout that fills itself from the shadow_frame layout in every constructor and lets
 * callers swap in their own content layout through a ViewStub.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.app.R;

public class ShadowFrame extends RelativeLayout {
	
	public ShadowFrame (Context context, AttributeSet set) {
		super(context, set);
		inflateViews(context);
	}
	
	public ShadowFrame (Context context) {
		super(context);
		inflateViews(context);
	}
	
	public ShadowFrame (Context context, AttributeSet set, int style) {
		super(context, set, style);
		inflateViews(context);
	}
	
	protected void inflateViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shadow_frame, this);
	}
	
	public void setViewStub(int layout) {	
		// Works once per frame: an inflated ViewStub leaves the hierarchy, so a second call finds
		// no stub with this id.
		ViewStub viewStub = (ViewStub) this.findViewById(R.id.contents);
		viewStub.setLayoutResource(layout);
		viewStub.inflate();
	}
}
