/*
 * Inflates the location/timezone layout into this RelativeLayout and passes location text to its
 * InlineImageTextView child.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.app.R;

public class LocationTimezoneContainer extends RelativeLayout {
    private InlineImageTextView locationView;


    public LocationTimezoneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_location_timezone_container, this, true);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setLocation relies on this lookup; until onFinishInflate runs, locationView is null.
        locationView = (InlineImageTextView) findViewById(R.id.location);
    }


    public void setLocation(final String location){
        locationView.setText(location);
    }

}
