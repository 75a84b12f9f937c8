/*
 * Shows a two-page overlay in a ViewFlipper: lifting a finger on the first page slides to the
 * second, and lifting it on the second closes the activity.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.app.R;

public class FirstLaunchOverlayActivity extends Activity {

	private ViewFlipper viewFlipper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_launch_overlay);
		
		viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
	
		// Pages enter from the right and leave to the left on each showNext.
		viewFlipper.setInAnimation(this, R.anim.in_from_right);
	    viewFlipper.setOutAnimation(this, R.anim.out_to_left);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			// A release on child index 1 finishes, so any child after the second is never shown.
			if (viewFlipper.getDisplayedChild() == 1) {
				finish();
			} else {
			    viewFlipper.showNext();
			}
			break;
		}
		default:
		}
		
		return super.onTouchEvent(event);
	}

}
