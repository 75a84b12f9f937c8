package com.lornerex.install;

import com.app.R;

/** Resolve the layout ids we'll use in our app. */
public final class LayoutIds {

	/** Our own layouts */
	
    public static final int app_store_interstitial = R.layout.app_store_interstitial;
    
    /**
     * Each constant holds the R.layout id of the same name.
     */
    public static final int bottom_bar_light = R.layout.bottom_bar_light;
    
    public static final int bottom_buttons_light = R.layout.bottom_buttons_light;

}
